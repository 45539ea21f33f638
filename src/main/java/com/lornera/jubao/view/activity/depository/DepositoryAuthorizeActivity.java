/*
 * Lets the user switch the bank-depository investment authorization on or off. The permission
 * record comes from the launching intent or, if it is absent, from an asynchronous query;
 * showAuthorizeInfo then renders it and decides whether the confirm button applies or cancels.
 * Each network call runs through an AsyncTaskRunner bound to uiHandler with a message code. The
 * handler hides the loading indicator and routes the result to onQueryResult, onUrlResult or
 * onCancelResult. authorizeInfo, applyOrCancel and authorized are shared across these steps, so
 * afterInitViews creates uiHandler before loadIntentData can start a request.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.model.ProductSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行存管投资授权页面
 */

public class DepositoryAuthorizeActivity extends TitleBarActivity {
    /**
     * Launches the page. The isApply extra is only a starting value: showAuthorizeInfo recomputes
     * applyOrCancel from the record's status whenever it shows a non-null record.
     */
    public static void start(Context context, int isApply, int busineType, DepAuthorizeInfoBean authorizeInfo) {
        Intent intent = new Intent(context, DepositoryAuthorizeActivity.class);
        intent.putExtra("INTENT_KEY_NEEDUSER", true);
        intent.putExtra(applyOrCancelKey, isApply);
        intent.putExtra(businessTypeKey, busineType);
        intent.putExtra(authorizeInfoKey, authorizeInfo);
        context.startActivity(intent);
    }

    /**
     * Extra keys shared by start and loadIntentData; both sides must use the same string values.
     */
    public static String businessTypeKey = "businessTypeKey";        // 业务类型
    public static String applyOrCancelKey = "applyOrCancleKey";        // 开启或关闭权限
    public static String authorizeInfoKey = "depAuthorizeInfoBeanKey";
    private LinearLayout layoutRoot;
    private TextView titleView;
    private ToggleButton authorizeToggle;
    private Button confirmButton;
    private ActivityHandler uiHandler;

    private DepositoryApi depositoryService;
    private int businessType;
    private DepAuthorizeInfoBean authorizeInfo; // 当前投资权限，是开启或者关闭的权限
    private int applyOrCancel; // 申请投资授权或者取消授权
    /**
     * Set from the status at display time (true when status is 1). The toggle listener compares
     * against it to tell whether the user changed anything.
     */
    private boolean authorized = false;

    /**
     * Each code is passed to a runner's execute and selects the matching result handler in
     * uiHandler.
     */
    private static final int LOAD_AUTHORIZE_INFO = 0x0001; // 获取投资授权权限信息
    private static final int APPLY_AUTHORIZE_INFO = 0x0002;          // 提交开通授权
    private static final int CANCEL_AUTHORIZE_INFO = 0x0003;//提交关闭授权

    @Override
    public void initViews() {
        setContentView(R.layout.activity_depository_authorize);
        super.initViews();
        layoutRoot = (LinearLayout) findViewById(R.id.ll_depository_auth_root);
        titleView = (TextView) findViewById(R.id.tv_depository_auth_title);
        authorizeToggle = (ToggleButton) findViewById(R.id.tb_depository_auth);
        confirmButton = (Button) findViewById(R.id.depository_confirm_correct);
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        depositoryService = ServiceFactory.getDataService();
        uiHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message l_msg) {
                // Runs for every result, success or not, so the indicator shown by showLoading
                // before each request is dismissed.
                hideLoading();
                switch (l_msg.what) {
                    case LOAD_AUTHORIZE_INFO:
                        onQueryResult(l_msg); // 获取投资授权权限信息结果
                        break;
                    case APPLY_AUTHORIZE_INFO:
                        onUrlResult(l_msg); // 提交开通授权接口返回结果
                        break;
                    case CANCEL_AUTHORIZE_INFO:
                        onCancelResult(l_msg); // 提交关闭授权接口返回结果
                        break;
                }
            }
        };
        loadIntentData();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both actions send a one-element list holding the current record with status
                // forced to 1. Only the service method called, submitAuthorizeInfo or
                // queryAuthorizeResult, tells apply from cancel.
                final List<DepAuthorizeInfoBean> authorizeList = new ArrayList<>();
                authorizeInfo.status = 1;
                authorizeList.add(authorizeInfo);
                // applyOrCancel 1 submits an apply request and 0 a cancel request; any other value
                // does nothing.
                if (applyOrCancel == 1) { // 点击申请授权,继续申请授权接口
                    applyAuthorize(authorizeList, businessType);
                } else if (applyOrCancel == 0) { // 点击关闭授权，去关闭授权
                    cancelAuthorize(authorizeList, businessType);
                }
            }
        });
    }

    // 获取投资授权权限信息接口返回结果
    private void onQueryResult(Message l_msg) {
        LoadResult result = (LoadResult) l_msg.obj;
        // On failure the server message is shown as a toast; an empty or null result list leaves
        // the page as it is.
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data == null || ((List<?>) result.data).isEmpty()) {
        } else {
            // Only the first bundle of the returned list is read.
            DepAuthorizeInfoAllBean authorizeInfoAllBean = ((List<DepAuthorizeInfoAllBean>) result.data).get(0);
            if (authorizeInfoAllBean != null && authorizeInfoAllBean.authList != null && !authorizeInfoAllBean.authList.isEmpty()) {// 投资授权权限列表
                // Picks the entry whose id is "1". If none matches, authorizeInfo keeps its
                // previous value, which on this path is null, so showAuthorizeInfo keeps the
                // layout hidden.
                for (DepAuthorizeInfoBean di : authorizeInfoAllBean.authList) {
                    if (di.id.equals("1")) { // 找到投资授权id为1的权限信息
                        authorizeInfo = di;
                        break;
                    }
                }
                showAuthorizeInfo(authorizeInfo);
            }
        }
    }

    private void applyAuthorize(final List<DepAuthorizeInfoBean> depAuthorizeInfo, final int businessType) {
        DataLoader<UrlBean, String> loader = new DataLoader<UrlBean, String>() {
            @Override
            public LoadResult<UrlBean> load(String s) {
                ProductSummary userNo = getAppUser().toSummary();
                return depositoryService.submitAuthorizeInfo(userNo, depAuthorizeInfo, businessType);
            }
        };

        AsyncTaskRunner<UrlBean, String> runner = new AsyncTaskRunner<>(uiHandler, null);
        showLoading();
        runner.execute(loader, APPLY_AUTHORIZE_INFO);
    }

    // 提交开通投资授权接口返回结果
    private void onUrlResult(Message l_msg) {
        LoadResult result = (LoadResult) l_msg.obj;
        // Continuing needs both url and formData; if either is empty nothing happens and the page
        // stays open.
        if (!result.success) {
            showToast(result.errorMessage);
        } else if (result.data == null
                || TextUtils.isEmpty(((UrlBean) result.data).url)
                || TextUtils.isEmpty(((UrlBean) result.data).formData)) {
        } else {
            // Opens the depository page by posting formData to url, then finishes this page so
            // back navigation skips it.
            openUrlWithForm("投资授权", ((UrlBean) result.data).url, ((UrlBean) result.data).formData);
            // 关闭页面
            finish();
        }
    }

    private void cancelAuthorize(final List<DepAuthorizeInfoBean> depAuthorizeInfo, final int businessType) {
        DataLoader<String, String> loader = new DataLoader<String, String>() {
            @Override
            public LoadResult<String> load(String s) {
                ProductSummary userNo = getAppUser().toSummary();
                // Cancel sends the same list and business type to queryAuthorizeResult.
                // onCancelResult ignores its String payload and checks only success.
                return depositoryService.queryAuthorizeResult(userNo, depAuthorizeInfo, businessType);
            }
        };

        AsyncTaskRunner<String, String> runner = new AsyncTaskRunner<>(uiHandler, null);
        showLoading();
        runner.execute(loader, CANCEL_AUTHORIZE_INFO);
    }

    // 提交取消授权接口返回结果
    private void onCancelResult(Message l_msg) {
        LoadResult result = (LoadResult) l_msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showToast("已成功取消授权");
            finish();
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // When the extras are missing, the defaults are business type 1 and applyOrCancel 0
        // (cancel).
        businessType = intent.getIntExtra(businessTypeKey, 1); // 业务类型
        applyOrCancel = intent.getIntExtra(applyOrCancelKey, 0); // 1 授权  0 取消授权
        // A record passed in skips the network query; otherwise the page stays hidden until
        // loadAuthorizeInfo's result arrives.
        authorizeInfo = (DepAuthorizeInfoBean) intent.getSerializableExtra(authorizeInfoKey);
        if (authorizeInfo == null) { // 获取投资授权权限信息
            loadAuthorizeInfo();
        } else {
            showAuthorizeInfo(authorizeInfo);
        }
        setTitleText("投资授权");
    }

    //获取投资授权权限信息接口
    private void loadAuthorizeInfo() {

        DataLoader<List<DepAuthorizeInfoAllBean>, String> loader = new DataLoader<List<DepAuthorizeInfoAllBean>, String>() {
            @Override
            public LoadResult<List<DepAuthorizeInfoAllBean>> load(String s) {
                ProductSummary userNo = getAppUser().toSummary();
                return depositoryService.fetchAllAuthorizeInfo(userNo, businessType);
            }
        };

        AsyncTaskRunner<List<DepAuthorizeInfoAllBean>, String> runner = new AsyncTaskRunner<>(uiHandler, null);
        showLoading();
        runner.execute(loader, LOAD_AUTHORIZE_INFO);
    }

    public void showAuthorizeInfo(DepAuthorizeInfoBean dai) {
        // Hidden first so that a null record leaves the page empty instead of showing stale text.
        layoutRoot.setVisibility(View.GONE);
        if (dai != null) {
            layoutRoot.setVisibility(View.VISIBLE);
            titleView.setText(dai.name);
            authorizeToggle.setChecked(dai.status == 1);
            authorized = dai.status == 1;
            // Status 0 maps to 1 (apply) and any other status maps to 0 (cancel). Example: status
            // 1 gives authorized true and a cancel action.
            applyOrCancel = authorizeInfo.status != 0 ? 0 : 1;
            // The listener is attached after setChecked, so setting the initial state does not
            // trigger it.
            authorizeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Confirm is enabled only while the toggle differs from the shown state. With
                    // authorized true, unchecking enables it and checking again disables it.
                    confirmButton.setEnabled(false);
                    if (authorized != isChecked)
                        confirmButton.setEnabled(true);
                }
            });
        }
    }

}
