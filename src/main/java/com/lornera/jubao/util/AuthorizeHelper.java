/*
 * Runs two background server checks behind a loading dialog and reports the outcome to the
 * caller's callback. authorize and checkStatus each store the callback, the activity and a new
 * dialog in static fields. Each then wraps an api call in a DataLoader and hands it to an
 * AsyncTaskRunner with a code, 1 or 2. The single messageHandler routes by that code to
 * handleAuthResult or handleCheckResult, which dismiss the dialog and then either call back or
 * show a toast. Because all state is static, a second call made before the first result arrives
 * replaces the dialog and callback that the first result will use.
 */
package com.lornera.jubao.util;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.GanNanCheckBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoAllBean;
import com.lornera.jubao.beans.depository.DepAuthorizeInfoBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.view.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class AuthorizeHelper {

    private static EkBaseActivity context;
    private static LoadingDialog dialog;
    private static DepositoryApi apiService;
    private static AuthorizeCallback authCallback;
    private static CheckCallback checkCallback;
    // what == 1: authorization info loaded, what == 2: check result loaded
    private static ActivityHandler messageHandler = new ActivityHandler(context) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleAuthResult(msg, authCallback);
                    break;
                case 2:
                    handleCheckResult(msg, checkCallback);
                    break;
            }
        }
    };

    /**
     * context must be an EkBaseActivity, or the cast below throws ClassCastException after the
     * dialog is built but before it is shown. type is passed unchanged to fetchAllAuthorizeInfo.
     */
    public static void authorize(final Context context, final ProductSummary product, AuthorizeCallback callback, final int type) {
        authCallback = callback;
        apiService = ServiceFactory.getDataService();
        dialog = new LoadingDialog(context, R.style.primaryProgressDialog);
        AuthorizeHelper.context = (EkBaseActivity)context;
        DataLoader cool = new DataLoader<List<DepAuthorizeInfoAllBean>, String>() {
            @Override
            public LoadResult<List<DepAuthorizeInfoAllBean>> load(String s) {
                return apiService.fetchAllAuthorizeInfo(product,type);
            }
        };
        AsyncTaskRunner runner = new AsyncTaskRunner<>(messageHandler, null);
        dialog.show();
        // The dialog is shown before the load starts, so it stays up while the request runs. The 1
        // here is the code messageHandler sends to handleAuthResult.
        runner.execute(cool, 1);
    }

    public static void checkStatus(Context context, final ProductSummary product, CheckCallback callback) {
        checkCallback = callback;
        apiService = ServiceFactory.getDataService();
        dialog = new LoadingDialog(context, R.style.primaryProgressDialog);
        AuthorizeHelper.context = (EkBaseActivity)context;
        DataLoader cool = new DataLoader<GanNanCheckBean, String>() {
            @Override
            public LoadResult<GanNanCheckBean> load(String s) {
                return apiService.checkGanNan(product, 0);
            }
        };
        AsyncTaskRunner runner = new AsyncTaskRunner<>(messageHandler, null);
        dialog.show();
        // Code 2 routes the result to handleCheckResult.
        runner.execute(cool, 2);
    }

    private static void handleAuthResult(Message msg, AuthorizeCallback authCallback) {
        // Dismisses first so the dialog closes on every outcome. That includes a success with null
        // data, where no callback runs and no toast appears.
        dialog.dismiss();
        LoadResult result = (LoadResult) msg.obj;
        if (result.success) {
            if (result.data != null) {
                try {
                    // only the first entry with id "1" is evaluated
                    DepAuthorizeInfoAllBean allBean = ((List<DepAuthorizeInfoAllBean>) result.data).get(0);
                    for (DepAuthorizeInfoBean bean : allBean.authList) {
                        if (bean.id.equals("1")) {
                            // Status 0 passes a one-element list holding the matching bean, and
                            // status 1 calls onAuthorized. Any other status calls nothing, and the
                            // break stops the loop after the first id "1" in every case.
                            if (bean.status == 0) {
                                List<DepAuthorizeInfoBean> authBeanList = new ArrayList<>();
                                authBeanList.add(bean);
                                authCallback.onUnauthorized(authBeanList);
                            } else if (bean.status == 1) {
                                if (authCallback != null)
                                    authCallback.onAuthorized();
                            }

                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the block, such as an empty result list or a null authList,
                    // is printed and swallowed, so the caller gets no callback.
                    e.printStackTrace();
                }
            }
        } else {
            // On failure the toast shows the error message, not the error code.
            Toast toast = Toast.makeText(context.getApplicationContext(), result.errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    private static void handleCheckResult(Message msg, CheckCallback callback) {
        // A successful result must carry a GanNanCheckBean, because the authStatus read below is
        // outside any try block.
        dialog.dismiss();
        LoadResult res = (LoadResult)msg.obj;
        if (res.success) {
            GanNanCheckBean bean = (GanNanCheckBean)res.data;
            // Only authStatus 2 counts as approved. Any other status goes to onError with the
            // message and code from the result.
            if (bean.authStatus == 2) {
                callback.onApproved();
            } else {
                callback.onError(res.errorMessage, res.errorCode);
            }
        } else {
            Toast toast = Toast.makeText(context.getApplicationContext(), res.errorMessage, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.show();
        }
    }

    /**
     * onError is called for a successful response whose authStatus is not 2. A failed request
     * shows a toast instead and calls neither method.
     */
    public interface CheckCallback {
        void onApproved();
        void onError(String errorMsg, String errorCode);
    }

    /**
     * onUnauthorized receives a list holding only the id "1" entry. Failures, missing data and
     * statuses other than 0 or 1 call neither method.
     */
    public interface AuthorizeCallback {

        void onUnauthorized(List<DepAuthorizeInfoBean> authInfo);

        void onAuthorized();
    }
}
