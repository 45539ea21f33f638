package com.lornera.jubao.net.service;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.beans.AppHomeNewsAllBean;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResDistrictBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.home.NewBeeTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers get this through ServiceFactory.getMainService, which returns the ResourceRepository
 * instance.
 */
public interface MainApi {

    LoadResult<MarketMemberTaskBean> fetchMarketTasks(ProductSummary summary);

    LoadResult<AppHomeNewsAllBean> fetchHomeNews(ProductSummary summary, int page, int capacity);

    LoadResult<String> queryTask(ProductSummary summary, String name);

    LoadResult<String> queryTaskPaged(ProductSummary summary, String name, int page);

    LoadResult<AppUpdateBean> fetchAppUpdate();

    LoadResult<UrlBean> getResourceUrl(AppResourceBean.AppResourceItem appResourceItem);

    /**
     * The result type is the same SsoToken that SsoRequest stores with setToken.
     */
    LoadResult<SsoToken> getSsoToken(ProductSummary summary, String name, String notifyUri);

    LoadResult<List<NoticeItem>> getNewsList(String name, Integer type);

    LoadResult<List<ActOpenLetterBean>> getOpenLetters(ProductSummary summary);

    LoadResult<UrlBean> getResourceUrlForUser(String name, String phone);

    LoadResult<List<AppResourceBean>> getResources(String name, String phone);

    void refresh();

    /**
     * Province, city and district lookups each take one String key and return a single bean. The
     * fetch methods return ArrayList rather than List.
     */
    LoadResult<AppResProvinceBean> getProvinceByCode(String name);

    LoadResult<ArrayList<AppResProvinceBean>> fetchProvinces();

    LoadResult<ArrayList<AppResProvinceBean>> fetchProvinceList();

    LoadResult<NewBeeTaskBean> getNewBeeTask(ProductSummary summary);

    LoadResult<AppResCityBean> getCityByCode(String name);

    LoadResult<String> fetchSecret();

    LoadResult<String> fetchAppKey();

    LoadResult<List<AppActivityBean>> getActivities(String name, Integer type);

    LoadResult<ArrayList<AppResCityBean>> fetchCityList();

    LoadResult<AppResDistrictBean> getDistrictByCode(String name);

    LoadResult<ArrayList<AppResDistrictBean>> fetchDistrictList();

    /**
     * getUrl and getMsUrl both return BankInfo from the same four app identifiers. This one also
     * takes a containNr flag, while getMsUrl takes a ProductSummary instead.
     */
    LoadResult<BankInfo> getUrl(String appVersion, String appName, String appCode, String pinyinCode, boolean containNr);

    LoadResult<String> fetchVersion();

    LoadResult<BankInfo> getMsUrl(String appVersion, String appName, String appCode, String pinyinCode, ProductSummary summary);

}
