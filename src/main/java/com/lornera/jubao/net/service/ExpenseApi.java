/*
 * Declares expense lookups: a code for a member, project lists by type, and money options per
 * project, channel and version; only fetchExpenseCode takes a ProductSummary.
 */
package com.lornera.jubao.net.service;

import com.lornera.jubao.beans.ExpMoneyBean;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.model.ProductSummary;

import java.util.List;

public interface ExpenseApi {
    LoadResult<String> fetchExpenseCode(ProductSummary summary,String memberId,String type);

    LoadResult<List<ExpProjectBean>> fetchExpProjects(Integer type);

    LoadResult<List<ExpMoneyBean>> fetchExpMoneys(String projectId, String channel,String version);
}
