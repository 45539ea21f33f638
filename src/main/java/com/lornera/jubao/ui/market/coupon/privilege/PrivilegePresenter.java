/*
 * Loads coupon lists and experience projects in the background and hands the results to a
 * PrivilegeView. Both load methods show loading, then run an AsyncTaskRunner tied to one
 * ActivityHandler. Its handleMessage first hides loading and ends the refresh, then routes code 1
 * to the coupon result and code 2 to the project result. Coupon results are filtered by the page's
 * type and copied into a list that the view's adapter holds by reference.
 */
package com.lornera.jubao.ui.market.coupon.privilege;

import android.app.Activity;
import android.os.Message;

import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ExpProjectBean;
import com.lornera.jubao.model.CouponInfo;
import com.lornera.jubao.net.service.ExpenseApi;
import com.lornera.jubao.net.service.MarketApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.AccountProvider;

import java.util.ArrayList;
import java.util.List;

public class PrivilegePresenter extends AccountProvider {
    private PrivilegeView view;
    
    private MarketApi privilegeApi;
    private ExpenseApi expProjectApi;
    /**
     * Read once from the view at construction and used for every later filtering.
     */
    private int filterType;
    
    private ActivityHandler handler;
    private boolean loaded;
    
    /**
     * getPrivileges hands this list out and the adapter displays it, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<CouponInfo> privileges = new ArrayList<CouponInfo>();
    
    public PrivilegePresenter(PrivilegeView view){
        this.view = view;
        privilegeApi = ServiceFactory.getRepayService();
        expProjectApi = ServiceFactory.getStatisticsService();
        filterType = view.getFilterType();
        setupHandler();
    }
    
    /**
     * A filter of 1 keeps couponType 1, any other filter keeps couponType 2, and null types are
     * dropped. For types [1, 2, null, 3], filter 1 gives [1] and filter 0 gives [2].
     */
    private List<CouponInfo> filterByType(List<CouponInfo> privileges, int filterType){
        List<CouponInfo> filterList = new ArrayList<CouponInfo>();
        for(CouponInfo privilege: privileges){
            if(filterType == 1){
                if(privilege.couponType != null && privilege.couponType.intValue() == 1){
                    filterList.add(privilege);
                }
            }else{
                if(privilege.couponType != null && privilege.couponType.intValue() == 2){
                    filterList.add(privilege);
                }
            }
        }
        return filterList;
    }
    
    private void handleListResult(Message msg){
        LoadResult<List<CouponInfo>> result = (LoadResult<List<CouponInfo>>)msg.obj;
        if(!result.success){
            view.showMessage(result.errorMessage);
        }else{
            // This is set on any success, so needsLoad turns false even when no coupons came back.
            loaded = true;
            // A null or empty list leaves the previous coupons and the display as they were.
            if(result.data != null && !result.data.isEmpty()){
                List<CouponInfo> filterList = filterByType(result.data, filterType);
                privileges.clear();
                privileges.addAll(filterList);
                view.refreshList();
            }
        }
    }
    
    private void handleExpResult(Message msg){
        view.hideLoading();
        LoadResult<List<ExpProjectBean>> result = (LoadResult<List<ExpProjectBean>> ) msg.obj;
        if(!result.success){
            view.showMessage(result.errorMessage);
        }else{
            if(result.data == null || result.data.size() == 0){
                view.showMessage("暂无体验金产品");
            }else{
                view.showExpProjects(result.data);
            }
        }
    }
    
    public void setupHandler(){
        // view.getContext must return an Activity for this cast to succeed.
        handler = new ActivityHandler((Activity)view.getContext()) {
            
            @Override
            public void handleMessage(Message msg) {
                view.hideLoading();
                view.onLoadComplete();
                
                // Codes other than 1 and 2 do nothing beyond hiding loading and ending the
                // refresh.
                switch(msg.what){
                case 1:
                    handleListResult(msg);
                    break;
                case 2:
                    handleExpResult(msg);
                    break;
                }
            }
        };
    }
    
    public void loadPrivileges(){
        DataLoader<List<CouponInfo>, Integer> loader = new DataLoader<List<CouponInfo>, Integer>(){
            @Override
            public LoadResult<List<CouponInfo>> load(Integer param) {
                return privilegeApi.fetchPointCardList(getSession().toSummary(), param.intValue());
            }
        };
        
        AsyncTaskRunner<List<CouponInfo>, Integer> runner 
            = new AsyncTaskRunner<List<CouponInfo>, Integer>(handler, 1);
        
        // Loading is shown before execute, and every message the handler receives hides it again,
        // whether the load succeeded or failed.
        view.showLoading();
        runner.execute(loader, 1);
    }
    
    public void loadExpProjects(){
        DataLoader<List<ExpProjectBean>, Integer> loader = new DataLoader<List<ExpProjectBean>, Integer>(){
            @Override
            public LoadResult<List<ExpProjectBean>> load(Integer param) {
                return expProjectApi.fetchExpProjects(param);
            }
        };
        
        AsyncTaskRunner<List<ExpProjectBean>, Integer> runner 
            = new AsyncTaskRunner<List<ExpProjectBean>, Integer>(handler, null);
        
        view.showLoading();
        runner.execute(loader, 2);
    }
    
    public List<CouponInfo> getPrivileges(){
        return privileges;
    }
    
    public boolean isLoaded(){
        return loaded;
    }
}
