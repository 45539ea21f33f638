/*
 * Serves the app's resource and task calls behind MainApi from one shared instance. Most methods
 * make a single call on the AppInfoApi or AccountApi client and wrap the ApiResponse with
 * BaseRepository's requestCharge or toMappedResult, so code "1000" decides success. The province,
 * city, district and credit-data methods instead read plain lists or strings, where a non-null
 * reply counts as success (fetchCreditProvinceData also needs it non-empty), and the by-code
 * lookups scan those lists. refresh is the one call that runs on its own thread and writes its
 * result to preferences instead of returning it.
 */
package com.lornera.jubao.repository;

import android.text.TextUtils;

import com.lornera.jubao.api.AccountApi;
import com.lornera.jubao.api.AppInfoApi;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActOpenLetterBean;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.beans.AppHomeNewsAllBean;
import com.lornera.jubao.beans.AppNewsBean;
import com.lornera.jubao.beans.AppResCityBean;
import com.lornera.jubao.beans.AppResDistrictBean;
import com.lornera.jubao.beans.AppResProvinceBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.AppUpdateBean;
import com.lornera.jubao.beans.MarketMemberTaskBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.UrlMsBean;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.config.ApiResponse;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.home.NewBeeTaskBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResourceRepository extends BaseRepository implements MainApi {

    /**
     * Created lazily by getInstance and then shared; the two API clients below live as long as it
     * does.
     */
    private static ResourceRepository instance;
    private AppInfoApi resourceRequests = new AppInfoApi();
    private AccountApi taskRequests = new AccountApi();

    private ResourceRepository() {
        // 私有化构造函数
    }

    /**
     * Takes the class lock on every call, so concurrent first calls still create exactly one
     * instance.
     */
    public static ResourceRepository getInstance() {
        synchronized (ResourceRepository.class) {
            if (instance == null) {
                instance = new ResourceRepository();
            }
        }
        return instance;
    }

    @Override
    public LoadResult<UrlBean> getResourceUrl(AppResourceBean.AppResourceItem params) {
        // A null or empty channel is replaced with "MemberClub" on the caller's own object, so the
        // caller sees the change too.
        params.channel = TextUtils.isEmpty(params.channel) ? "MemberClub" : params.channel;
        ApiResponse<UrlBean> rsp = resourceRequests.getSignUrl(params);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<MarketMemberTaskBean> fetchMarketTasks(ProductSummary params) {
        LoadResult<MarketMemberTaskBean> result = new LoadResult<>();
        // With null params or an empty product code no request is sent and the default LoadResult,
        // not a success, comes back.
        if (params != null && !CommonUtil.isEmpty(params.productCode)) {
            ApiResponse<MarketMemberTaskBean> rsp = taskRequests.getMemberTask(params);
            return requestCharge(rsp);
        }
        return result;
    }

    @Override
    public LoadResult<AppHomeNewsAllBean> fetchHomeNews(ProductSummary params, int pageIndex, int pageSize) {
        // A null summary is replaced by a fresh one with an empty productName so the request
        // always has params.
        if (params == null) {
            params = new ProductSummary();
            params.productName = "";
        }
        // Zero means use the default: pageIndex 0 and pageSize 0 become 1 and 10, while 3 and 20
        // pass through unchanged; negative values are not changed either.
        pageIndex = pageIndex == 0 ? 1 : pageIndex;
        pageSize = pageSize == 0 ? 10 : pageSize;
        ApiResponse<AppHomeNewsAllBean> rsp = taskRequests.getLatestNews(params, pageIndex, pageSize);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> queryTask(ProductSummary params, String groupName) {
        // groupName goes straight to markGrant; queryTaskPaged below sends the same pair plus
        // status to recordLabel.
        ApiResponse<String> rsp = taskRequests.markGrant(params, groupName);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<String> queryTaskPaged(ProductSummary params, String groupName, int status) {
        ApiResponse<String> rsp = taskRequests.recordLabel(params, groupName, status);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<SsoToken> getSsoToken(ProductSummary params, String productCode, String productType) {
        ApiResponse<SsoToken> rsp = taskRequests.getAutoAuthCode(params, productCode, productType);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<AppResProvinceBean> getProvinceByCode(String params) {
        LoadResult<AppResProvinceBean> result = new LoadResult<>();
        // Fetches the whole loan province list on every call and scans it; with a null or empty
        // list, or no code equal to params, the result is a failure with no data and no error
        // code.
        ArrayList<AppResProvinceBean> rsp = resourceRequests.getLoanProvinces();
        if (rsp == null || rsp.size() == 0) {
            return result;
        }
        for (AppResProvinceBean province : rsp) {
            // The first matching code wins and stops the loop.
            if (province.code.equals(params)) {
                result.data = province;
                result.success = true;
                break;
            }
        }
        return result;
    }

    @Override
    public LoadResult<List<AppActivityBean>> getActivities(String type, Integer sceneId) {
        ApiResponse<List<AppActivityBean>> rsp = resourceRequests.getActivities(type, sceneId);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<List<AppResourceBean>> getResources(String resourceIds, String userId) {
        ApiResponse<List<AppResourceBean>> rsp = resourceRequests.encodeRequest(resourceIds, userId);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<BankInfo> getMsUrl(String userId, String userName, String mobile, final String cardNo, ProductSummary user) {
        // The reply's url is stored in bankName and the caller's cardNo is copied into cardNo, so
        // callers read the link from bankName.
        final ApiResponse<UrlMsBean> rsp = taskRequests.getSignJumpUrl(userId, userName, mobile, user);
        return toMappedResult(rsp, new ResultMapper<BankInfo, UrlMsBean>() {
            @Override
            public BankInfo convert(UrlMsBean data) {
                BankInfo bankInfo = null;
                if (data != null) {
                    bankInfo = new BankInfo();
                    bankInfo.bankName = data.url;
                    bankInfo.cardNo = cardNo;
                }
                return bankInfo;
            }
        });
    }

    @Override
    public LoadResult<BankInfo> getUrl(String userName, String cardNo, String mobile, final String bankName, boolean isLogoff) {
        final ApiResponse<UrlBean> rsp = resourceRequests.getSignUrlByIds(userName, cardNo, mobile, isLogoff);
        return toMappedResult(rsp, new ResultMapper<BankInfo, UrlBean>() {
            @Override
            public BankInfo convert(UrlBean data) {
                BankInfo bankInfo = null;
                if (data != null) {
                    bankInfo = new BankInfo();
                    // BankInfo fields are reused here: url goes in bankName, the bankName argument
                    // in cardNo and formData in bankCode.
                    bankInfo.bankName = data.url;
                    bankInfo.cardNo = bankName;
                    bankInfo.bankCode = data.formData;
                }
                return bankInfo;
            }
        });
    }

    @Override
    public void refresh() {
        // Returns at once; the domain-name fetch runs on a new thread and reaches callers only
        // through PreferenceUtils, which is written only when the code is "1000".
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResponse<Map<String, String>> rsp = taskRequests.getDomainNames();
                LoadResult<Map<String, String>> result = requestCharge(rsp);
                if (result.success) {
                    PreferenceUtils.saveDomainNames(result.data);
                }
            }
        }).start();
    }

    @Override
    public LoadResult<AppUpdateBean> fetchAppUpdate() {
        ApiResponse<AppUpdateBean> rsp = resourceRequests.checkAppUpdate();
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<List<ActOpenLetterBean>> getOpenLetters(ProductSummary params) {
        ApiResponse<List<ActOpenLetterBean>> rsp = taskRequests.getOpenLetter(params);
        // super.requestCharge resolves to the same BaseRepository method the other calls use, as
        // this class does not override it.
        return super.requestCharge(rsp);
    }

    @Override
    public LoadResult<AppResCityBean> getCityByCode(String params) {
        LoadResult<AppResCityBean> result = new LoadResult<>();
        // Same scan as getProvinceByCode, over the loan city list.
        ArrayList<AppResCityBean> rsp = resourceRequests.getLoanCities();
        if (rsp == null || rsp.size() == 0) {
            return result;
        }
        for (AppResCityBean city : rsp) {
            if (city.code.equals(params)) {
                result.data = city;
                result.success = true;
                break;
            }
        }
        return result;
    }

    @Override
    public LoadResult<List<NoticeItem>> getNewsList(String type, Integer sceneId) {
        ApiResponse<List<AppNewsBean>> response = resourceRequests.getNews(type, sceneId);
        return toMappedResult(response, new ResultMapper<List<NoticeItem>, List<AppNewsBean>>() {
            @Override
            public List<NoticeItem> convert(List<AppNewsBean> data) {
                List<NoticeItem> notices = new ArrayList<>();
                // toMappedResult only calls this with non-null data, so the loop needs no null
                // check; each news item becomes one NoticeItem, in the same order.
                for (AppNewsBean news : data) {
                    NoticeItem noticeItem = new NoticeItem();
                    noticeItem.author = news.author;
                    noticeItem.content = news.content;
                    noticeItem.description = news.description;
                    noticeItem.identifier = news.identifer;
                    // isHome and isQuestion may be null: only 1 gives true, while null, 0 or 2
                    // give false.
                    noticeItem.home = news.isHome != null && news.isHome == 1;
                    noticeItem.question = news.isQuestion != null && news.isQuestion == 1;
                    noticeItem.newsId = news.newsId;
                    noticeItem.metaDescription = news.metaDescription;
                    noticeItem.metaKeywords = news.metaKeyWords;
                    noticeItem.sortOrder = news.sortOrder;
                    noticeItem.status = news.status;
                    noticeItem.thumbnail = news.thumbnail;
                    noticeItem.title = news.title;
                    noticeItem.url = news.url;
                    notices.add(noticeItem);
                }
                return notices;
            }
        });
    }

    @Override
    public LoadResult<UrlBean> getResourceUrlForUser(String userId, String resourceId) {
        // Unlike getResourceUrl, builds its own params and always uses the "MemberClub" channel.
        AppResourceBean.AppResourceItem params = new AppResourceBean.AppResourceItem();
        params.userId = userId;
        params.resource_id = resourceId;
        params.channel = "MemberClub";
        ApiResponse<UrlBean> response = resourceRequests.getSignUrl(params);
        return requestCharge(response);
    }

    @Override
    public LoadResult<ArrayList<AppResProvinceBean>> fetchProvinces() {
        LoadResult<ArrayList<AppResProvinceBean>> result = new LoadResult<>();
        // getProvinces is a different source from the loan list used by fetchProvinceList; an
        // empty list still counts as success and only null fails.
        ArrayList<AppResProvinceBean> response = resourceRequests.getProvinces();
        if (response != null) {
            result.success = true;
            result.data = response;
        }
        return result;
    }

    @Override
    public LoadResult<NewBeeTaskBean> getNewBeeTask(ProductSummary params) {
        ApiResponse<NewBeeTaskBean> rsp = taskRequests.getNewbeeTask(params);
        return requestCharge(rsp);
    }

    @Override
    public LoadResult<AppResDistrictBean> getDistrictByCode(String params) {
        LoadResult<AppResDistrictBean> result = new LoadResult<>();
        // Same scan again, over the loan district list.
        ArrayList<AppResDistrictBean> rsp = resourceRequests.getLoanDistricts();
        if (rsp == null || rsp.size() == 0) {
            return result;
        }
        for (AppResDistrictBean district : rsp) {
            if (district.code.equals(params)) {
                result.data = district;
                result.success = true;
                break;
            }
        }
        return result;
    }

    @Override
    public LoadResult<ArrayList<AppResProvinceBean>> fetchProvinceList() {
        LoadResult<ArrayList<AppResProvinceBean>> result = new LoadResult<>();
        ArrayList<AppResProvinceBean> rsp = resourceRequests.getLoanProvinces();
        // Reads the same loan province list as getProvinceByCode; only null fails, so an empty
        // list is a success with empty data.
        if (rsp != null) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

    @Override
    public LoadResult<String> fetchCreditProvinceData() {
        LoadResult<String> result = new LoadResult<>();
        String rsp = resourceRequests.getCreditProvinceData();
        // Only a non-empty string counts as success. fetchCreditCityData and fetchCreditAreaData
        // also accept "".
        if (rsp != null && !TextUtils.isEmpty(rsp)) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

    @Override
    public LoadResult<ArrayList<AppResCityBean>> fetchCityList() {
        LoadResult<ArrayList<AppResCityBean>> result = new LoadResult<>();
        ArrayList<AppResCityBean> rsp = resourceRequests.getLoanCities();
        // Only null fails; an empty city list is returned as a success.
        if (rsp != null) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

    @Override
    public LoadResult<String> fetchCreditCityData() {
        LoadResult<String> result = new LoadResult<>();
        String rsp = resourceRequests.getCreditCityData();
        // Any non-null string, "" included, is a success here.
        if (rsp != null) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

    @Override
    public LoadResult<ArrayList<AppResDistrictBean>> fetchDistrictList() {
        LoadResult<ArrayList<AppResDistrictBean>> result = new LoadResult<>();
        ArrayList<AppResDistrictBean> rsp = resourceRequests.getLoanDistricts();
        // Only null fails; an empty district list is returned as a success.
        if (rsp != null) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

    @Override
    public LoadResult<String> fetchCreditAreaData() {
        LoadResult<String> result = new LoadResult<>();
        String rsp = resourceRequests.getCreditAreaData();
        // As in fetchCreditCityData, "" counts as a success.
        if (rsp != null) {
            result.success = true;
            result.data = rsp;
        }
        return result;
    }

}
