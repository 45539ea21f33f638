/*
 * Drives a screen with a banner and four task rows, each labeled completed or pending from the
 * server's status reply. Startup in afterInitViews loads the banner and, in parallel, chains four
 * dictionary lookups, the GJJ and SHE_BAO check over OkHttp, a communication check, an optional
 * promote submission and finally the status query, each step started from the reply of the one
 * before. Replies from AsyncTaskRunner arrive on the ActivityHandler, whose switch routes by the
 * number passed to execute, so each number must match its case there. fundStatus, securityStatus
 * and communicationFlag are shared between these steps and decide whether the promote request is
 * sent.
 */
package com.lornera.jubao.view.activity.credit;

import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.common.NetUtil;
import com.lornera.jubao.util.ScreenUtils;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.beans.credit.CreditBaseBean;
import com.lornera.jubao.beans.credit.CreditCommunicationBean;
import com.lornera.jubao.beans.credit.CreditDictionaryBean;
import com.lornera.jubao.beans.credit.CreditDictionaryItemBean;
import com.lornera.jubao.beans.credit.CreditMainBannerListBean;
import com.lornera.jubao.beans.credit.CreditPromoteStatusBean;
import com.lornera.jubao.beans.credit.data.CreditBannerDataBean;
import com.lornera.jubao.beans.credit.data.CreditPromoteStatusDataBean;
import com.lornera.jubao.credit.CreditUrls;
import com.lornera.jubao.credit.model.ContactInfo;
import com.lornera.jubao.credit.model.CreditCommunicationRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.activity.loan.LoanChooseFundProvinceActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提额申请
 */

public class CreditPromoteAmountActivity extends TitleBarActivity {
    /**
     * Created in afterInitViews. Every AsyncTaskRunner in this class posts its reply to it, so
     * no request may start before it exists.
     */
    private ActivityHandler handler;

    @BindView(R.id.listmenu_credit_baseinfo)
    ListMenuItem listmenuCreditBaseinfo;
    @BindView(R.id.listmenu_credit_fund)
    ListMenuItem listmenuCreditFund;
    @BindView(R.id.listmenu_credit_security)
    ListMenuItem listmenuCreditSecurity;
    @BindView(R.id.listmenu_credit_communication)
    ListMenuItem listmenuCreditCommunication;
    /**
     * updateStatusMenu shows completedText for a status of "1" and pendingText for any other
     * value.
     */
    String completedText = "已完成";
    String pendingText = "待完成";
    /**
     * fundStatus and securityStatus become "1" when the check in requestSocialSecurityStatus
     * returns "ok" for GJJ and SHE_BAO respectively, and "0" otherwise; they are sent as code and
     * value in the promote request.
     */
    String fundStatus = "0";
    String securityStatus = "0";
    /**
     * Static, so one value is shared by every instance and outlives this activity. Only a tag-3
     * reply with code "0000" sets it to "1". It is sent as label in the promote request, and while
     * it is "1" requestSocialSecurityStatus skips the communication check.
     */
    public static String communicationFlag = "0";

    private final CreditApi apiService = ServiceFactory.getCreditService();

    /**
     * Passed as the query parameter of each dictionary request; handleDictResponse does not read
     * it and takes the key from the returned items instead.
     */
    private String currentDictKey;
    /**
     * Filled one by one by the dictionary chain; the base-info row opens its screen only once all
     * four lists are non-null.
     */
    private ArrayList<CreditDictionaryItemBean> unitSizeItems;
    private ArrayList<CreditDictionaryItemBean> businessPositionItems;
    private ArrayList<CreditDictionaryItemBean> salaryRangeItems;
    private ArrayList<CreditDictionaryItemBean> industryCategoryItems;

    @BindView(R.id.iv_promote_banner)
    ImageView ivPromoteBanner;
    /**
     * Only index 5, the sixth entry, is ever shown or clicked.
     */
    private ArrayList<CreditMainBannerListBean> bannerList;

    /**
     * Submits the three flags through submitBase on a background runner; the tag-5 reply goes to
     * handleAccreditWaitResponse, which then refreshes the status rows.
     */
    private void requestPromoteDetail() {
        ContactInfo contactInfo = buildPromoteRequest();
        DataLoader<CreditBaseBean, ContactInfo> loader = new DataLoader<CreditBaseBean, ContactInfo>() {
            @Override
            public LoadResult<CreditBaseBean> load(ContactInfo param) {
                return apiService.submitBase(param);
            }
        };
        AsyncTaskRunner<CreditBaseBean, ContactInfo> runner = new AsyncTaskRunner<CreditBaseBean, ContactInfo>(handler, contactInfo);
        runner.execute(loader, 5);
    }

    /**
     * Example: GJJ "ok", SHE_BAO not "ok" and communicationFlag "0" give code "1", value "0",
     * label "0", with name set to the user id.
     */
    private ContactInfo buildPromoteRequest() {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.name = getAppUser().owner.userId;
        contactInfo.code = fundStatus;
        contactInfo.value = securityStatus;
        contactInfo.label = communicationFlag;
        return contactInfo;
    }

    /**
     * Second link of the dictionary chain. Every dictionary request uses tag 2, so all replies
     * reach handleDictResponse, which tells them apart by the key inside the data.
     */
    private void requestBusinessPositionDict() {
        this.currentDictKey = "business_position";
        DataLoader<CreditDictionaryBean, String> loader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String param) {
                return apiService.queryDictionary(param);
            }
        };
        AsyncTaskRunner<CreditDictionaryBean, String> runner = new AsyncTaskRunner<CreditDictionaryBean, String>(handler, this.currentDictKey);
        runner.execute(loader, 2);
    }

    /**
     * Last dictionary link; its reply makes handleDictResponse start requestSocialSecurityStatus.
     */
    private void requestIndustryCategoryDict() {
        this.currentDictKey = "industry_category";
        DataLoader<CreditDictionaryBean, String> loader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String param) {
                return apiService.queryDictionary(param);
            }
        };
        AsyncTaskRunner<CreditDictionaryBean, String> runner = new AsyncTaskRunner<CreditDictionaryBean, String>(handler, this.currentDictKey);
        runner.execute(loader, 2);
    }

    /**
     * Third dictionary link; its reply starts the industry_category request.
     */
    private void requestSalaryRangeDict() {
        this.currentDictKey = "salary_range";
        DataLoader<CreditDictionaryBean, String> loader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String param) {
                return apiService.queryDictionary(param);
            }
        };
        AsyncTaskRunner<CreditDictionaryBean, String> runner = new AsyncTaskRunner<CreditDictionaryBean, String>(handler, this.currentDictKey);
        runner.execute(loader, 2);
    }

    /**
     * Sends an empty parameter; the tag-6 reply goes to handleBannerResponse. It runs beside the
     * dictionary chain and changes none of that chain's state.
     */
    private void requestBanners() {
        DataLoader<CreditBannerDataBean, String> loader = new DataLoader<CreditBannerDataBean, String>() {
            @Override
            public LoadResult<CreditBannerDataBean> load(String param) {
                return apiService.queryBannerData(param);
            }
        };
        AsyncTaskRunner<CreditBannerDataBean, String> runner = new AsyncTaskRunner<CreditBannerDataBean, String>(handler, "");
        runner.execute(loader, 6);
    }

    /**
     * Handles the reply to submitCommunicationInfo (tag 1). Here errorCode carries the status
     * code and errorMessage the text for the user: the code picks the screen, and the text goes into
     * "msg" or the toast. Codes not listed only show the toast.
     */
    private void handleCommunicationResult(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditCommunicationBean> result = (LoadResult<CreditCommunicationBean>) msg.obj;
        String errorCode = result.errorCode;
        String errorMessage = result.errorMessage;
        CreditCommunicationBean creditCommunicationBean = result.data;
        // 1006 opens CreditcommunicationActivity with no extras.
        if (result.errorCode.equals("1006")) {
            EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this, CreditcommunicationActivity.class);
            startActivity(intent);
        } else if (result.errorCode.equals("1008")) {
            EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this, CreditCommunicationFinshActivity.class);
            intent.putExtra("code", result.errorCode);
            startActivity(intent);
        } else if (result.errorCode.equals("0000")) {
            EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this, CreditCommunicationFinshActivity.class);
            intent.putExtra("code", result.errorCode);
            startActivity(intent);
        } else if (result.errorCode.equals("1004") || result.errorCode.equals("1009") || result.errorCode.equals("1010")) {
            EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this, CreditCommunicationFinshActivity.class);
            intent.putExtra("code", result.errorCode);
            intent.putExtra("msg", result.errorMessage);
            startActivity(intent);
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * Each status field drives one row: userInfoStatus the base-info row, carrieroperatorStatus
     * the communication row, pubFundStatus the fund row and insuranceStatus the security row. "1"
     * shows completedText in gray (#666666); any other value, such as "0" or "2", shows
     * pendingText in red (#CC3A39).
     */
    private void updateStatusMenu(CreditPromoteStatusDataBean data) {
        if (data.userInfoStatus.equals("1")) {
            listmenuCreditBaseinfo.setInfo(completedText);
            listmenuCreditBaseinfo.setInfoTextColor(Color.parseColor("#666666"));
        } else {
            listmenuCreditBaseinfo.setInfo(pendingText);
            listmenuCreditBaseinfo.setInfoTextColor(Color.parseColor("#CC3A39"));
        }
        if (data.carrieroperatorStatus.equals("1")) {
            listmenuCreditCommunication.setInfo(completedText);
            listmenuCreditCommunication.setInfoTextColor(Color.parseColor("#666666"));
        } else {
            listmenuCreditCommunication.setInfo(pendingText);
            listmenuCreditCommunication.setInfoTextColor(Color.parseColor("#CC3A39"));
        }
        if (data.pubFundStatus.equals("1")) {
            listmenuCreditFund.setInfo(completedText);
            listmenuCreditFund.setInfoTextColor(Color.parseColor("#666666"));
        } else {
            listmenuCreditFund.setInfo(pendingText);
            listmenuCreditFund.setInfoTextColor(Color.parseColor("#CC3A39"));
        }
        if (data.insuranceStatus.equals("1")) {
            listmenuCreditSecurity.setInfo(completedText);
            listmenuCreditSecurity.setInfoTextColor(Color.parseColor("#666666"));
        } else {
            listmenuCreditSecurity.setInfo(pendingText);
            listmenuCreditSecurity.setInfoTextColor(Color.parseColor("#CC3A39"));
        }
    }


    /**
     * Reply to submitCommunicationStatus (tag 3). Only code "0000" sets the shared flag to "1";
     * any other code resets it to "0", even if an earlier reply set it. If any of the three flags
     * is then "1", the promote request goes out and the status refresh follows its reply.
     * Otherwise the status is refreshed at once. Example: fund "0", security "0" and code "1008"
     * give flag "0" and a direct requestPromoteStatus.
     */
    private void handleCommunicationFinish(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditCommunicationBean> result = (LoadResult<CreditCommunicationBean>) msg.obj;
        String errorCode = result.errorCode;
        String errorMessage = result.errorMessage;
        CreditCommunicationBean creditCommunicationBean = result.data;
        if (result.errorCode.equals("0000")) {
            communicationFlag="1";
        } else {
            communicationFlag="0";
        }
        //提额状态
        if (fundStatus.equals("1") || securityStatus.equals("1") || communicationFlag.equals("1")) {
            requestPromoteDetail();
        }else {
            requestPromoteStatus();
        }
    }

    /**
     * On failure the chain stops here with loading hidden, so the GJJ and SHE_BAO check and the
     * status refresh do not run. On success the key of the first item picks the list to store and
     * the next request: unit_size, then business_position, then salary_range, then
     * industry_category, then requestSocialSecurityStatus. An unknown key ends the chain and hides
     * loading.
     */
    private void handleDictResponse(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditDictionaryBean> result = (LoadResult<CreditDictionaryBean>) msg.obj;
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
            return;
        }
        CreditDictionaryBean dictionaryBean = result.data;
        ArrayList<CreditDictionaryItemBean> items = dictionaryBean.data.items;
        // Routing follows the key the server returned, not currentDictKey.
        String dictKey = items.get(0).dictKey;
        switch (dictKey) {
            case "unit_size":
                this.unitSizeItems = items;
                requestBusinessPositionDict();
                break;
            case "business_position":
                this.businessPositionItems = items;
                requestSalaryRangeDict();
                break;
            case "salary_range":
                this.salaryRangeItems = items;
                requestIndustryCategoryDict();
                break;
            case "industry_category":
                this.industryCategoryItems = items;
                requestSocialSecurityStatus();
                break;
            default:
                hideLoading();
                break;
        }
    }

    /**
     * Ends the startup chain: the loading indicator shown in requestUnitSizeDict is hidden here
     * whether or not the query worked, and the rows are repainted only on success.
     */
    private void handlePromoteStatusResponse(Message msg) {
        hideLoading();
        @SuppressWarnings("unchecked")
        LoadResult<CreditPromoteStatusBean> result = (LoadResult<CreditPromoteStatusBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        CreditPromoteStatusBean promoteStatusBean = result.data;
        CreditPromoteStatusDataBean data = promoteStatusBean.data;
        updateStatusMenu(data);
    }

    /**
     * Reply to the promote submission (tag 5). On success the status is queried again so the rows
     * reflect it; on failure only a toast appears and the rows keep their old labels.
     */
    private void handleAccreditWaitResponse(Message msg) {
        hideLoading();
        @SuppressWarnings("unchecked")
        LoadResult<CreditBaseBean> result = (LoadResult<CreditBaseBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        requestPromoteStatus();
    }

    /**
     * Keeps the banners whose adType equals the literal in the loop and loads the sixth of them
     * into ivPromoteBanner, with the same drawable as placeholder and error image. Example: eight
     * banners with six matches load the sixth match; five matches mean Picasso is not called at
     * all.
     */
    private void handleBannerResponse(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditBannerDataBean> result = (LoadResult<CreditBannerDataBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        CreditBannerDataBean cb = result.data;//服务器返回的banner数组
        List<CreditMainBannerListBean> banners = cb.data.banners;
        //普通banner集合
        bannerList = new ArrayList<>();
        //遍历获取普通banner
        if (banners != null && banners.size() > 0) {
            // bannerList is rebuilt just before this loop on every successful reply, even one
            // without banners, so the click handler never sees entries from an earlier reply.
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i).adType.equals("普通")) {
                    bannerList.add(banners.get(i));
                }
            }
        }
        if (banners != null && bannerList.size() >= 6) {
            Picasso.with(this).load(bannerList.get(5).url)//加载的url
                    .placeholder(R.drawable.credit_promote_img)//加载中的图片
                    .error(R.drawable.credit_promote_img)//加载失败的图片

                    .into(ivPromoteBanner);//图片显示的控件
        }
    }

    /**
     * Asks the server which screen to open for channelType, which is "GJJ" or "SHE_BAO" from the
     * two row clicks.
     */
    private void checkJumpStatus(final String channelType){
        Map<String, String> map = new HashMap<String, String>();

        map.put("userNo", getAppUser().owner.userId);
        map.put("channelType", channelType);
        map.put("versions", "2.0");
        // The sign covers userNo, channelType and versions, and the form body posts those same
        // three values next to it, so the map and the body must be changed together.
        String dataSign = ScreenUtils.getSign(map); // 添加数据签名

        // Without a network only a toast appears and no request is sent.
        if (NetUtil.isNetworkAvailable(this)) {
            showLoading();

            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build();
                FormBody body = new FormBody.Builder()
                        .add("userNo",getAppUser().owner.userId)
                        .add("channelType",channelType)
                        .add("sign",dataSign)
                        .add("versions", "2.0")
                        .build();
                Request request = new Request.Builder()
                        .url(CreditUrls.startQueryUrl)
                        .post(body)
                        .build();
                Call call = okHttpClient.newCall(request);
                // Callbacks run on an OkHttp thread, so the toast and hideLoading are posted with
                // runOnUiThread.
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(CreditPromoteAmountActivity.this, "网络请求超时", Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                        Log.e("获取验页面跳转状态失败",""+e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseString = response.body().string();
                        Log.i("获取验页面跳转状态成功",responseString);
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            int code = jsonObject.getInt("code");
                            // 10000 and 10001 open the result screen with channelType and the
                            // numeric code; 10006 opens the province choice with version 1; 10008
                            // opens the waiting screen. Any other code opens nothing, but loading
                            // is still hidden below.
                            switch (code){
                                case 10000:
                                    EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this,CreditAccreditResultActivity.class);
                                    intent.putExtra("channelType",channelType);
                                    intent.putExtra("code",code);
                                    startActivity(intent);
                                    break;
                                case 10001:
                                    EkIntent intent1 = new EkIntent(CreditPromoteAmountActivity.this,CreditAccreditResultActivity.class);
                                    intent1.putExtra("channelType",channelType);
                                    intent1.putExtra("code",code);
                                    startActivity(intent1);
                                    break;
                                case 10006:
                                    EkIntent intent2 = new EkIntent(CreditPromoteAmountActivity.this,LoanChooseFundProvinceActivity.class);
                                    intent2.putExtra("channelType",channelType);
                                    intent2.putExtra("version",1);
                                    startActivity(intent2);
                                    break;
                                case 10008:
                                    EkIntent intent3 = new EkIntent(CreditPromoteAmountActivity.this,CreditWaitForAccreditActivity.class);
                                    intent3.putExtra("channelType",channelType);
                                    startActivity(intent3);
                                    break;
                            }

                        } catch (JSONException e){
                            // A body that is not JSON or has no int code is logged here and
                            // execution falls through to hiding loading.
                            e.printStackTrace();
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                });
        } else {
            hideLoading();
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the GJJ and SHE_BAO results for the user, signed the same way as checkJumpStatus,
     * and stores them as fundStatus and securityStatus. It is reached from the end of the
     * dictionary chain and from the sticky "promote" event. With communicationFlag "0" it next
     * runs the communication check (tag 3). With "1" the any-of-three test below always passes, so
     * the promote request is sent directly.
     */
    private void requestSocialSecurityStatus() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userNo", getAppUser().owner.userId);
        map.put("versions", "2.0");
        String dataSign = ScreenUtils.getSign(map); // 添加数据签名

        if (NetUtil.isNetworkAvailable(this)) {
            String url = CreditUrls.checkUserInfoUrl;
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            FormBody body = new FormBody.Builder()
                    .add("userNo",getAppUser().owner.userId)
                    .add("versions", "2.0")
                    .add("sign",dataSign)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed request still refreshes the status rows, leaving the fund and
                    // security flags unchanged.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CreditPromoteAmountActivity.this,"网络请求超时",Toast.LENGTH_SHORT).show();
                            requestPromoteStatus();
                        }
                    });
                    Log.e("获取非必要用户信息状态失败",""+e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseString = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // getString throws when either key is absent. The catch then skips the
                        // promote request and only refreshes the status.
                        String GJJ = jsonObject.getString("GJJ");
                        String SHE_BAO = jsonObject.getString("SHE_BAO");
                        // Only the exact string "ok" counts; any other value sets the flag to "0".
                        if ("ok".equals(SHE_BAO)){
                            securityStatus = "1";

                        } else {
                            securityStatus = "0";
                        }
                        if ("ok".equals(GJJ)) {
                            fundStatus = "1";

                        } else {
                            fundStatus = "0";

                        }
                        // A flag other than "0" or "1" matches neither branch and nothing further
                        // is requested.
                        if (communicationFlag.equals("0")) {
                            submitCommunicationStatus();
                        }else if (communicationFlag.equals("1")){
                            //提额状态
                            if (fundStatus.equals("1")||securityStatus.equals("1")||communicationFlag.equals("1")){
                                requestPromoteDetail();
                            }else {
                                requestPromoteStatus();
                            }
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                        requestPromoteStatus();
                    }
                }
            });
        } else {
            // Without a network none of the later steps run and the rows keep their labels.
            Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the user's productName as mobile, the other fields blank and path "app/". The tag-1
     * reply opens a screen chosen from its code in handleCommunicationResult. The request matches
     * submitCommunicationStatus exactly; only the tag, and so the handler, differs.
     */
    private void submitCommunicationInfo() {
        CreditCommunicationRequest request = new CreditCommunicationRequest();
        request.mobile = getAppUser().productName;
        request.cid = "";
        request.name = "";
        request.password = "";
        request.verifyCode = "";
        request.verifyCode = "";
        request.path = "app/";

        DataLoader<CreditCommunicationBean, CreditCommunicationRequest> loader = new DataLoader<CreditCommunicationBean, CreditCommunicationRequest>() {
            @Override
            public LoadResult<CreditCommunicationBean> load(CreditCommunicationRequest param) {
                return apiService.communicate(param);
            }
        };
        AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest> runner = new AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest>(handler, request);
        runner.execute(loader, 1);
    }

    /**
     * Startup form of the same request: tag 3 sends the reply to handleCommunicationFinish, which
     * updates the flag instead of opening screens.
     */
    private void submitCommunicationStatus() {
        CreditCommunicationRequest request = new CreditCommunicationRequest();
        request.mobile = getAppUser().productName;
        request.cid = "";
        request.name = "";
        request.password = "";
        request.verifyCode = "";
        request.verifyCode = "";
        request.path = "app/";

        DataLoader<CreditCommunicationBean, CreditCommunicationRequest> loader = new DataLoader<CreditCommunicationBean, CreditCommunicationRequest>() {
            @Override
            public LoadResult<CreditCommunicationBean> load(CreditCommunicationRequest param) {
                return apiService.communicate(param);
            }
        };
        AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest> runner = new AsyncTaskRunner<CreditCommunicationBean, CreditCommunicationRequest>(handler, request);
        runner.execute(loader, 3);
    }


    /**
     * First link of the dictionary chain and the only place startup shows the loading indicator;
     * it stays up until a later handler hides it.
     */
    private void requestUnitSizeDict() {
        showLoading();
        this.currentDictKey = "unit_size";
        DataLoader<CreditDictionaryBean, String> loader = new DataLoader<CreditDictionaryBean, String>() {
            @Override
            public LoadResult<CreditDictionaryBean> load(String param) {
                return apiService.queryDictionary(param);
            }
        };
        AsyncTaskRunner<CreditDictionaryBean, String> runner = new AsyncTaskRunner<CreditDictionaryBean, String>(handler, this.currentDictKey);
        runner.execute(loader, 2);
    }

    /**
     * Queries the four status fields for the user id; the tag-4 reply repaints the rows in
     * handlePromoteStatusResponse.
     */
    private void requestPromoteStatus() {

        String userNo = getAppUser().owner.userId;

        DataLoader<CreditPromoteStatusBean, String> loader = new DataLoader<CreditPromoteStatusBean, String>() {
            @Override
            public LoadResult<CreditPromoteStatusBean> load(String param) {
                return apiService.queryPromoteStatus(param);
            }
        };
        AsyncTaskRunner<CreditPromoteStatusBean, String> runner = new AsyncTaskRunner<CreditPromoteStatusBean, String>(handler, userNo);
        runner.execute(loader, 4);
    }

    /**
     * The layout must be set before ButterKnife.bind, which looks up the five annotated views by
     * id and fails on a missing one.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_promote_amount);
        super.initViews();

        ButterKnife.bind(this);
        setTitleText("提额");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This clears every sticky event on the default bus, not only StringHolder, so a "promote"
        // event is not delivered again to a later instance.
        EventBus.getDefault().removeAllStickyEvents();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering delivers any sticky StringHolder already posted, so userEventBus can run during
     * this call.
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();
        //注册
        EventBus.getDefault().register(this);

        // Tags match the second argument of each runner.execute: 1 communication click, 2
        // dictionaries, 3 startup communication check, 4 status, 5 promote submission, 6 banner.
        // Any other tag is ignored.
        this.handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:{
                        handleCommunicationResult(msg);
                    }
                    break;

                    case 2:
                        //处理数据字典返回结果
                        handleDictResponse(msg);
                        break;
                    case 3:{
                        handleCommunicationFinish(msg);
                    }
                    break;
                    case 4:
                        handlePromoteStatusResponse(msg);
                        break;
                    case 5:
                        handleAccreditWaitResponse(msg);
                        break;
                    case 6:
                        handleBannerResponse(msg);
                        break;
                }
            }
        };
        // Both requests post to handler, so they must stay after its creation.
        requestBanners();
        requestUnitSizeDict();
    }

    @Override
    public void initListeners() {
        super.initListeners();

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditPromoteAmountActivity.this.finish();
            }
        });
        listmenuCreditCommunication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCommunicationInfo();
            }
        });
        listmenuCreditBaseinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditPromoteAmountActivity.this, CreditBasicInfoActivity.class);

                // Until all four dictionary lists have arrived, a click does nothing and shows no
                // message.
                if (unitSizeItems != null && businessPositionItems != null && industryCategoryItems != null && salaryRangeItems != null) {
                    intent.putExtra("itemsUnitSize", unitSizeItems);
                    intent.putExtra("items_business_position", businessPositionItems);
                    intent.putExtra("items_industry_category", industryCategoryItems);
                    intent.putExtra("items_salary_range", salaryRangeItems);
                    startActivity(intent);
                }
            }
        });
        //公积金
        listmenuCreditFund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The fund and security rows share checkJumpStatus; only channelType differs.
                    checkJumpStatus("GJJ");
            }
        });
        //社保
        listmenuCreditSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkJumpStatus("SHE_BAO");
            }
        });
        // Opens the same sixth filtered banner the image shows, with its adName, and only when its
        // linkUrl is non-null and non-empty.
        ivPromoteBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //adName为banner名、linkUrl为跳转链接
                if (bannerList!=null&&bannerList.size()>=6&&bannerList.get(5).linkUrl!=null&&!bannerList.get(5).linkUrl.equals("")) {
                    openWebPage(bannerList.get(5).adName,bannerList.get(5).linkUrl);

                }


            }
        });
    }


    /**
     * Sticky, so a StringHolder posted before this activity registered is still delivered on
     * registration. Only the value "promote" restarts the GJJ and SHE_BAO check and the steps
     * after it; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void userEventBus(StringHolder holder) {
        if (holder.value.equals("promote")) {
            Log.i("bus", "============================111");
            requestSocialSecurityStatus();
        }


    }
}
