/*
 * Declares the app-wide calls for home content, tasks, notices, resources and their URLs, single
 * sign-on tokens, update checks and province, city and district data. It also adds default methods
 * that give screens their own names for these calls. Every default forwards its arguments
 * unchanged to one abstract method, so a change there reaches every alias at once.
 * ServiceFactory.getMainService and getMainApi both return ResourceRepository as the
 * implementation.
 */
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

public interface MainApi {

    LoadResult<MarketMemberTaskBean> fetchMarketTasks(ProductSummary summary);

    /**
     * getPageContent and fetchNews both forward here with page and capacity in the same order.
     */
    LoadResult<AppHomeNewsAllBean> fetchHomeNews(ProductSummary summary, int page, int capacity);

    /**
     * grantAccess forwards here; queryTaskPaged is the same call with a page added, and no default
     * reaches it.
     */
    LoadResult<String> queryTask(ProductSummary summary, String name);

    LoadResult<String> queryTaskPaged(ProductSummary summary, String name, int page);

    LoadResult<AppUpdateBean> fetchAppUpdate();

    /**
     * fetchResource and getAppResourceUrl forward the resource item here.
     */
    LoadResult<UrlBean> getResourceUrl(AppResourceBean.AppResourceItem appResourceItem);

    LoadResult<SsoToken> getSsoToken(ProductSummary summary, String name, String notifyUri);

    /**
     * Six defaults, getNotices through fetchTips, land here. Because type is a boxed Integer, they
     * pass a null type on without unboxing it.
     */
    LoadResult<List<NoticeItem>> getNewsList(String name, Integer type);

    LoadResult<List<ActOpenLetterBean>> getOpenLetters(ProductSummary summary);

    /**
     * fetchUrl and fetchSignUrl both reach this with name and phone unchanged.
     */
    LoadResult<UrlBean> getResourceUrlForUser(String name, String phone);

    /**
     * Four defaults, getAppResources, fetchResources, fetchResourceList and fetchAppResources,
     * forward here, so all four are one call.
     */
    LoadResult<List<AppResourceBean>> getResources(String name, String phone);

    /**
     * The only member that returns nothing, so a caller gets no LoadResult to inspect after it.
     */
    void refresh();

    LoadResult<AppResProvinceBean> getProvinceByCode(String name);

    /**
     * fetchProvinces and fetchProvinceList have the same shape and result type but are separate
     * abstract methods, so an implementation is free to make them differ.
     */
    LoadResult<ArrayList<AppResProvinceBean>> fetchProvinces();

    LoadResult<ArrayList<AppResProvinceBean>> fetchProvinceList();

    LoadResult<NewBeeTaskBean> getNewBeeTask(ProductSummary summary);

    LoadResult<AppResCityBean> getCityByCode(String name);

    LoadResult<String> fetchCreditCityData();

    LoadResult<String> fetchCreditProvinceData();

    LoadResult<List<AppActivityBean>> getActivities(String name, Integer type);

    LoadResult<ArrayList<AppResCityBean>> fetchCityList();

    LoadResult<AppResDistrictBean> getDistrictByCode(String name);

    LoadResult<ArrayList<AppResDistrictBean>> fetchDistrictList();

    /**
     * The boolean containNr is what separates this from getMsUrl, which takes a ProductSummary in
     * that position; the fetchResourceDetail overloads rely on that difference.
     */
    LoadResult<BankInfo> getUrl(String appVersion, String appName, String appCode, String pinyinCode, boolean containNr);

    LoadResult<String> fetchCreditAreaData();

    LoadResult<BankInfo> getMsUrl(String appVersion, String appName, String appCode, String pinyinCode, ProductSummary summary);

    // The names the screens call, each the same call as the one it returns.

    default LoadResult<MarketMemberTaskBean> fetchMemberTask(ProductSummary summary) { return fetchMarketTasks(summary); }

    default LoadResult<AppHomeNewsAllBean> getPageContent(ProductSummary summary, int page, int capacity) { return fetchHomeNews(summary, page, capacity); }

    default LoadResult<AppHomeNewsAllBean> fetchNews(ProductSummary summary, int page, int capacity) { return fetchHomeNews(summary, page, capacity); }

    default LoadResult<List<AppResourceBean>> getAppResources(String name, String phone) { return getResources(name, phone); }

    default LoadResult<List<AppResourceBean>> fetchResources(String name, String phone) { return getResources(name, phone); }

    default LoadResult<List<AppResourceBean>> fetchResourceList(String name, String phone) { return getResources(name, phone); }

    default LoadResult<List<AppResourceBean>> fetchAppResources(String name, String phone) { return getResources(name, phone); }

    default LoadResult<List<NoticeItem>> getNotices(String name, Integer type) { return getNewsList(name, type); }

    default LoadResult<List<NoticeItem>> fetchNotices(String name, Integer type) { return getNewsList(name, type); }

    default LoadResult<List<NoticeItem>> fetchNoticeList(String name, Integer type) { return getNewsList(name, type); }

    default LoadResult<List<NoticeItem>> getNoticeList(String name, Integer type) { return getNewsList(name, type); }

    default LoadResult<List<NoticeItem>> queryNotices(String name, Integer type) { return getNewsList(name, type); }

    default LoadResult<List<NoticeItem>> fetchTips(String name, Integer type) { return getNewsList(name, type); }

    /**
     * This overload is chosen when the fifth argument is a boolean: fetchResourceDetail(v, n, c,
     * p, true) goes to getUrl.
     */
    default LoadResult<BankInfo> fetchResourceDetail(String appVersion, String appName, String appCode, String pinyinCode, boolean containNr) { return getUrl(appVersion, appName, appCode, pinyinCode, containNr); }

    /**
     * This overload is chosen when the fifth argument is a ProductSummary. A literal null also
     * lands here, because null cannot be a boolean, so fetchResourceDetail(v, n, c, p, null) calls
     * getMsUrl.
     */
    default LoadResult<BankInfo> fetchResourceDetail(String appVersion, String appName, String appCode, String pinyinCode, ProductSummary summary) { return getMsUrl(appVersion, appName, appCode, pinyinCode, summary); }

    /**
     * Same forwarding as the ProductSummary overload of fetchResourceDetail.
     */
    default LoadResult<BankInfo> fetchBankAuthUrl(String appVersion, String appName, String appCode, String pinyinCode, ProductSummary summary) { return getMsUrl(appVersion, appName, appCode, pinyinCode, summary); }

    default LoadResult<UrlBean> fetchUrl(String name, String phone) { return getResourceUrlForUser(name, phone); }

    default LoadResult<UrlBean> fetchSignUrl(String name, String phone) { return getResourceUrlForUser(name, phone); }

    default LoadResult<String> grantAccess(ProductSummary summary, String name) { return queryTask(summary, name); }

    default LoadResult<UrlBean> fetchResource(AppResourceBean.AppResourceItem appResourceItem) { return getResourceUrl(appResourceItem); }

    default LoadResult<UrlBean> getAppResourceUrl(AppResourceBean.AppResourceItem appResourceItem) { return getResourceUrl(appResourceItem); }

    /**
     * fetchSsoToken passes notifyUri through as given.
     */
    default LoadResult<SsoToken> fetchSsoToken(ProductSummary summary, String name, String notifyUri) { return getSsoToken(summary, name, notifyUri); }

    /**
     * getProvince, getCity and getDistrict each pass their one String unchanged to the matching
     * ByCode lookup.
     */
    default LoadResult<AppResProvinceBean> getProvince(String name) { return getProvinceByCode(name); }

    default LoadResult<AppResCityBean> getCity(String name) { return getCityByCode(name); }

    default LoadResult<AppResDistrictBean> getDistrict(String name) { return getDistrictByCode(name); }

    /** The credit region lists as JSON text (CreditBasicInfoActivity parses them as CreditApplyIdentityInfoActivity does). */
    default LoadResult<String> getProvinceData() { return fetchCreditProvinceData(); }

    default LoadResult<String> getCityData() { return fetchCreditCityData(); }

    default LoadResult<String> getAreaData() { return fetchCreditAreaData(); }
}
