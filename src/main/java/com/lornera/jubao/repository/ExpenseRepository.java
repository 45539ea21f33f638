/*
 * Exposes expense project enrolment, project listing and money records as LoadResult values
 * through a single lazily built instance. Each method forwards to one ExpApi call and wraps the
 * answer with the inherited toLoadResult.
 */
package com.lornera.jubao.repository;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.api.ExpApi;
import com.lornera.jubao.net.service.ExpenseApi;

import java.util.List;

public class ExpenseRepository extends BaseRepository implements ExpenseApi{

    private static ExpenseRepository instance;

    /**
     * The class lock on every call keeps concurrent first calls from creating two instances.
     */
    public static ExpenseRepository getInstance(){
        synchronized (ExpenseRepository.class) {
            if (instance == null) {
                instance = new ExpenseRepository();
            }
        }
        return instance;
    }

    private ExpApi expenseApi;

    private ExpenseRepository(){
        expenseApi = new ExpApi();
    }

    @Override
    public LoadResult<String> fetchExpenseCode(ProductSummary ps, String expenseName, String payWayName) {

        // Enrolment goes through enrollProject, and its String answer is wrapped as it is.
        return toLoadResult(expenseApi.enrollProject(ps,expenseName,payWayName));
    }

    @Override
    public LoadResult<List<ExpProjectBean>> fetchExpProjects(Integer projectCategory) {

        return toLoadResult(expenseApi.getProjects(projectCategory));
    }

    @Override
    public LoadResult<List<ExpMoneyBean>> fetchExpMoneys(String startDate, String endDate, String period) {
        // A null period stays null instead of becoming the text "null"; a non-null one passes
        // unchanged, so "3" stays "3".
        String v = period == null ? null: String.valueOf(period);

        return toLoadResult(expenseApi.getMoneyRecords(startDate,endDate,v));
    }
}
