/*
 * Maps server auth result codes to user-facing reactions. registerHandlers gives JBHAuthManager
 * one handler per group of codes. Each handler's care tests a code and handle shows a dialog with
 * the server message, usually with a button that routes to the screen where the user can resolve
 * the issue. The risk handler also fetches a questionnaire URL in the background. The private
 * helpers at the end drive loading indicators and refreshes on whichever activity type the context
 * turns out to be.
 */
package com.lornera.jubao.auth;

import android.content.Context;
import android.view.View;

import com.belvolia.fincloud.mobile.frame.core.router.RoadMap;
import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.belvolia.fincloud.mobile.lib.app.ToastUtil;
import com.belvolia.fincloud.mobile.lib.view.dialog.DialogBox;
import com.belvolia.fincloud.mobile.lib.view.dialog.DialogBuilder;
import com.belvolia.fincloud.mobile.lib.view.dialog.MsgBoxBuilder;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.belvolia.jubao.base.modular.auth.JBHAuthHandler;
import com.belvolia.jubao.base.modular.auth.JBHAuthManager;
import com.belvolia.jubao.base.ui.SimpleActivity;
import com.belvolia.jubao.jinjiao.ui.products.details.Refreshable;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActRiskValueBean;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.rx.ApiException;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.ui.account.open.dialog.JuBaoOpenAccountDialog;
import com.lornera.jubao.ui.account.open.dialog.P2pOpenAccountDialog;
import com.lornera.jubao.ui.account.open.multiple.MultipleAuthActivity;
import com.lornera.jubao.view.activity.ActApproveActivity;
import com.lornera.jubao.view.activity.ActMyBankCardActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.activity.depository.unbind.UnbindHomeActivity;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class AuthHandlerRegistry {

    /**
     * No code is claimed by two handlers; the sixteen codes tested across all care methods are
     * distinct.
     */
    public static void registerHandlers(){
        JBHAuthManager.registerAuthHandler(new GenericPromptHandler());

        JBHAuthManager.registerAuthHandler(new ApproveInfoHandler());
        JBHAuthManager.registerAuthHandler(new WalletBindHandler());
        JBHAuthManager.registerAuthHandler(new UnbindCardHandler());
        JBHAuthManager.registerAuthHandler(new OpenAccountPromptHandler());
        JBHAuthManager.registerAuthHandler(new BankCardAuthHandler());
        JBHAuthManager.registerAuthHandler(new UnbindHomeHandler());

        JBHAuthManager.registerAuthHandler(new RiskAssessmentHandler());
        JBHAuthManager.registerAuthHandler(new PurchaseNoticeHandler());
        JBHAuthManager.registerAuthHandler(new PurchaseConfirmHandler());

        JBHAuthManager.registerAuthHandler(new JBHOpenAccountHandler());
        JBHAuthManager.registerAuthHandler(new P2pOpenAccountHandler());
    }


    /**
     * Handles 2032, 2027 and 2023, which need no follow-up. The user only sees the message.
     */
    public static class GenericPromptHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            // Comparing the decimal string gives the same result as comparing the int itself. For
            // example, 2027 becomes "2027" and matches.
            String sCode = String.valueOf(code);
            return "2032".equals(sCode)
                    || "2027".equals(sCode)
                    || "2023".equals(sCode);
        }

        @Override
        public void handle(Context context, int code, String message) {
            // No button is set here, so the dialog offers no route onward.
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .build().show();

        }
    }


    /**
     * Handles code 2024. The positive button opens ActApproveActivity with the same context that
     * showed the dialog, then closes the dialog.
     */
    public static class ApproveInfoHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            return "2024".equals(String.valueOf(code));
        }

        @Override
        public void handle(Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("去完善信息", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {

                            Router.getInstance().route(context, ActApproveActivity.class);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }

    /**
     * Handles code 2026. The button opens WalletBindCardActivity.
     */
    public static class WalletBindHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            return "2026".equals(String.valueOf(code));
        }

        @Override
        public void handle(Context context, int code, String message) {

            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("前往开通", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {

                            Router.getInstance().route(context, WalletBindCardActivity.class);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }

    /**
     * Handles code 2025. The button opens ActMyBankCardActivity, the same target as
     * BankCardAuthHandler's code 2030, but with the label "去绑卡".
     */
    public static class UnbindCardHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            return "2025".equals(String.valueOf(code));
        }

        @Override
        public void handle(Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("去绑卡", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {

                            Router.getInstance().route(context, ActMyBankCardActivity.class);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }



    /**
     * Handles code 2029. The button opens MultipleAuthActivity with argument 1, the same argument
     * P2pOpenAccountHandler passes for code 2070.
     */
    public static class OpenAccountPromptHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            return "2029".equals(String.valueOf(code));
        }

        @Override
        public void handle(Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("前往开通", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {
                            MultipleAuthActivity.start(context, 1);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }



    /**
     * Handles code 2030. The button routes to the bank card screen with the label "去认证".
     */
    public static class BankCardAuthHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            return "2030".equals(String.valueOf(code));
        }

        @Override
        public void handle(Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("去认证", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {

                            Router.getInstance().route(context, ActMyBankCardActivity.class);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }



    /**
     * Handles 2033 and 2052 with one dialog whose "确定" button opens UnbindHomeActivity.
     */
    public static class UnbindHomeHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            String sCode = String.valueOf(code);
            return "2033".equals(sCode)
                    || "2052".equals(sCode);
        }

        @Override
        public void handle(Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("提示")
                    .setContent(message)
                    .setPositiveBtn("确定", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {
                            // Unlike the plain Router.route calls in the other handlers, this
                            // route goes through RoadMap so it can carry request code 111.
                            RoadMap.Builder
                                    .from(context, UnbindHomeActivity.class)
                                    .withRequestCode(111)
                                    .build()
                                    .route();
                            dialog.dismiss();

                        }
                    }).build().show();
        }
    }



    /**
     * Handles 2062 and 2065 with a two-button dialog. The negative button only dismisses. The
     * positive button dismisses, loads the account's risk value and opens its questionnaire page
     * in a web view.
     */
    public static class RiskAssessmentHandler implements JBHAuthHandler {

        @Override
        public boolean care(int code) {
            String sCode = String.valueOf(code);
            return "2062".equals(sCode)
                    || "2065".equals(sCode);
        }

        @Override
        public void handle(final Context context, int code, String message) {
            String sCode = String.valueOf(code);
            // Each label is picked by testing for 2062, so any other code this handler receives
            // gets the second set. For example, 2065 yields "购买确认", "取消" and "重新评估".
            String title = "2062".equals(sCode)? "温馨提示" : "购买确认";
            String negative = "2062".equals(sCode)? "暂不去" : "取消";
            String positive = "2062".equals(sCode)? "马上去" : "重新评估";

            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle(title)
                    .setContent(message)
                    .setNegativeBtn(negative, new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(DialogBox dialog, View v) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveBtn(positive, new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(final DialogBox dialog, View v) {
                            dialog.dismiss();

                            // fetch builds the account summary and calls fetchRiskValue. The
                            // result is then passed through unwrapResult and ioToMain before
                            // subscribers see it.
                            RxUtils.createObservable(new RxUtils.ResultSupplier<ActRiskValueBean>() {
                                @Override
                                public LoadResult<ActRiskValueBean> fetch() {
                                    EkApp app = EkApp.getInstance();
                                    // When there is no account, a null summary is passed on to
                                    // fetchRiskValue.
                                    ProductSummary ps =
                                            null == app.getAccount() ? null : app.getAccount().toSummary();
                                    return ServiceFactory.getDataService().fetchRiskValue(ps);
                                }
                            })
                                    .compose(RxUtils.unwrapResult())
                                    .compose(RxUtils.<ActRiskValueBean>ioToMain())
                                    .doOnSubscribe(new Consumer<Disposable>() {
                                        @Override
                                        public void accept(@NonNull Disposable disposable) throws Exception {
                                            showLoadingOn(context);
                                        }
                                    })
                                    .doFinally(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            hideLoadingOn(context);
                                        }
                                    })
                                    .subscribe(new Consumer<ActRiskValueBean>() {
                                        @Override
                                        public void accept(@NonNull ActRiskValueBean riskValueBean) throws Exception {
                                            // The web view is told to show its title and close
                                            // control, to load questionUrl, and to use request
                                            // code 0. The model is passed to the activity as a
                                            // Serializable extra.
                                            WebViewSettingModel model = new WebViewSettingModel();
                                            model.showTitle = true;
                                            model.showClose=true;
                                            model.url = riskValueBean.questionUrl;
                                            model.requestCode = 0;

                                            RoadMap.Builder
                                                    .from(context, UniversalJsWebViewActivity.class)
                                                    .withSerializable("INTENT_KEY_PARAM_COMMEN", model)
                                                    .build()
                                                    .route();
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            // Only an ApiException produces a toast with its
                                            // message. Any other error ends with just the loading
                                            // indicator hidden.
                                            if (null != throwable
                                                    && throwable instanceof ApiException) {
                                                ToastUtil.show(throwable.getMessage());
                                            }
                                        }
                                    });
                        }
                    }).build().show();
        }
    }


    /**
     * Handles code 2066 with a message-only dialog titled "购买提示".
     */
    public static class PurchaseNoticeHandler implements JBHAuthHandler {
        @Override
        public boolean care(int code) {
            return "2066".equals(String.valueOf(code));
        }

        @Override
        public void handle(final Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("购买提示")
                    .setContent(message)
                    .build()
                    .show();
        }
    }


    /**
     * Handles code 2064. "确定" first lets the host screen reload through dismissHost, then closes
     * the dialog.
     */
    public static class PurchaseConfirmHandler implements JBHAuthHandler {
        @Override
        public boolean care(int code) {
            return "2064".equals(String.valueOf(code));
        }

        @Override
        public void handle(final Context context, int code, String message) {
            DialogBuilder.from(context, MsgBoxBuilder.class)
                    .withStyle(2)
                    .setTitle("购买确认")
                    .setContent(message)
                    .setPositiveBtn("确定", new DialogBuilder.OnDialogBoxClickListener() {
                        @Override
                        public void onClick(final DialogBox dialog, View v) {
                            dismissHost(context);
                            dialog.dismiss();
                        }
                    }).build().show();
        }
    }


    /**
     * Handles code 2071 with a custom layout dialog. It is shown before its message and confirm
     * listener are set. Confirming opens MultipleAuthActivity with argument 2.
     */
    public static class JBHOpenAccountHandler implements JBHAuthHandler {
        @Override
        public boolean care(int code) {
            return "2071".equals(String.valueOf(code));
        }

        @Override
        public void handle(final Context context, int code, String message) {
            JuBaoOpenAccountDialog dlg = new JuBaoOpenAccountDialog(context,R.layout.dialog_open_ju_bao_account);
            dlg.show();
            dlg.setMessage(message);
            dlg.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MultipleAuthActivity.start(context, 2);
                    dlg.dismiss();
                }
            });
        }
    }

    /**
     * Handles code 2070 like JBHOpenAccountHandler, but with the P2P layout and argument 1 for
     * MultipleAuthActivity.
     */
    public static class P2pOpenAccountHandler implements JBHAuthHandler {
        @Override
        public boolean care(int code) {
            return "2070".equals(String.valueOf(code));
        }

        @Override
        public void handle(final Context context, int code, String message) {
            final P2pOpenAccountDialog dlg = new P2pOpenAccountDialog(context,R.layout.dialog_open_p2p_account);
            dlg.show();
            dlg.setMessage(message);
            dlg.setConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MultipleAuthActivity.start(context, 1);
                    dlg.dismiss();
                }
            });
        }
    }


    /**
     * Despite its name, this closes nothing. An EkBaseActivity reruns onExtraInit, a Refreshable
     * is refreshed, and any other context is left as it is.
     */
    private static void dismissHost(Context context) {
        if (context instanceof EkBaseActivity) {
            ((EkBaseActivity) context).onExtraInit();
        } else if (context instanceof Refreshable) {
            ((Refreshable) context).refresh();
        }
    }

    /**
     * EkBaseActivity is checked before SimpleActivity. Contexts of neither type show no indicator.
     */
    private static void showLoadingOn(Context context) {
        if (context instanceof EkBaseActivity) {
            ((EkBaseActivity) context).showLoading();
        } else if (context instanceof SimpleActivity) {
            ((SimpleActivity) context).showLoading();
        }
    }

    /**
     * Mirrors showLoadingOn. SimpleActivity hides its indicator with cancelLoading, not with a
     * hideLoading method.
     */
    private static void hideLoadingOn(Context context) {
        if (context instanceof EkBaseActivity) {
            ((EkBaseActivity) context).hideLoading();
        } else if (context instanceof SimpleActivity) {
            ((SimpleActivity) context).cancelLoading();
        }
    }
}
