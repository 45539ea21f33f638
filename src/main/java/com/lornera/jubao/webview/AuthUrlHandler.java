/*
 * Intercepts single sign-on links in the web view. When a loaded URL has a fixed host and the path
 * /auth, it builds an SsoRequest from it. A logged-out user is sent to the login screen; otherwise
 * a grant is fetched from MainApi in the background. One specific client name gets a bank
 * authorization URL loaded in the same web view. Every other client gets an SSO token, which is
 * either loaded as a page or handed back through SsoRequest's pending-grant stack. URLs it does
 * not claim fall through to the parent handler.
 */
package com.lornera.jubao.webview;

import android.content.Intent;
import android.util.Log;

import com.eking.curtain.jsbridge.BridgeWebView;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.model.BankInfo;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.service.model.sso.SsoRequest;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.view.activity.ActLoginActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.URI;

public class AuthUrlHandler extends AbstractBridgeHandler {
    private MainApi authService;

    public AuthUrlHandler(BridgeWebView.UrlHandler handler, EkBaseActivity appContext, BridgeWebView webView) {
        super(handler, appContext, webView);
        this.authService = ServiceFactory.getMainService();
    }

    /**
     * Returns true when the URL is claimed. That happens for a logged-out user, and for every
     * logged-in request as soon as the fetch has started, before its outcome is known.
     */
    private boolean handleAuthUrl(String url) {
        boolean ret = false;
        SsoRequest request;
        try {
            URI uri = new URI(url);
            // Any other host or path returns false so the rest of the handler chain can try the
            // URL.
            if (uri == null || !"app.portal-two.example".equals(uri.getHost()) || !"/auth".equals(uri.getPath())) {
                return ret;
            }
            request = new SsoRequest(uri);
        } catch (Exception e) {
            // A malformed URL or a failing SsoRequest constructor is logged and leaves the URL
            // unclaimed.
            Log.e("UniWebView", e.getMessage());
            return ret;
        }
        if (request == null) {
            this.appContext.showToast("登录授权失败");
        } else if (!EkApp.getInstance().isLoggedIn()) {
            // The request is saved on the stack before this activity finishes so it can be resumed
            // after login.
            request.pushToStack();
            this.appContext.startActivity(new Intent(this.appContext, ActLoginActivity.class));
            this.appContext.finish();
            ret = true;
        } else {
            this.appContext.showLoading();
            if (request.getClientName().equals("MsFund")) {
                // unwrapResult runs before ioToMain, so a failed result or null data becomes
                // onError and shows the generic failure toast.
                RxUtils.createObservable(new RxUtils.ResultSupplier<BankInfo>() {
                    @Override
                    public LoadResult<BankInfo> fetch() {
                        return authService.fetchBankAuthUrl(request.getRedirectUri(), request.getClientName(), request.getClientId(), "", appContext.getAppUser().toSummary());
                    }
                })
                        .compose(RxUtils.unwrapResult())
                        .compose(RxUtils.ioToMain())
                        .subscribe(new Observer<BankInfo>() {

                            private void handleBankInfo(BankInfo bankInfo) {
                                appContext.hideLoading();
                                // The bankName field is used as the URL to load. A null info or
                                // field only hides the loading indicator.
                                if (bankInfo == null || bankInfo.bankName == null) {
                                } else {
                                    webView.loadUrl(bankInfo.bankName);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BankInfo bankInfo) {
                                this.handleBankInfo(bankInfo);
                            }

                            @Override
                            public void onError(Throwable t) {
                                appContext.hideLoading();
                                appContext.showToast("登录授权失败");
                            }

                            @Override
                            public void onComplete() {
                                appContext.hideLoading();
                            }
                        });
            } else {
                // There is no unwrapResult here: the raw LoadResult reaches handleSsoResult, which
                // picks its own toast for a failure and for missing data.
                RxUtils.createObservable(new RxUtils.ResultSupplier<SsoToken>() {
                    @Override
                    public LoadResult<SsoToken> fetch() {
                        return authService.fetchSsoToken(appContext.getAppUser().toSummary(), request.getClientId(), request.getRedirectUri());
                    }
                })
                        .compose(RxUtils.ioToMain())
                        .subscribe(new Observer<LoadResult<SsoToken>>() {

                            private void handleSsoResult(LoadResult<SsoToken> result) {
                                appContext.hideLoading();

                                if (!result.success) {
                                    appContext.showToast(result.errorMessage);
                                } else if (result.data == null) {
                                    appContext.showToast("登录授权失败");
                                } else if ("default".equals(result.data.grantType)) {
                                    // A grantType of default opens the token URL in this web view.
                                    // Any other grant type is stored on the request, pushed,
                                    // launched as a pending grant, and then this activity
                                    // finishes.
                                    webView.loadUrl(result.data.tokenUrl);
                                } else {
                                    request.setToken(result.data);
                                    request.pushToStack();
                                    SsoRequest.launchPendingGrant();
                                    appContext.finish();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(LoadResult<SsoToken> ss) {
                                this.handleSsoResult(ss);
                            }

                            @Override
                            public void onError(Throwable t) {
                                appContext.hideLoading();
                                appContext.showToast("登录授权失败");
                            }

                            @Override
                            public void onComplete() {
                                // hideLoading also runs in onNext, so on success it is called
                                // twice.
                                appContext.hideLoading();
                            }
                        });

            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean handleUrl(String url) {
        boolean ret = this.handleAuthUrl(url);
        if (ret) {
            return true;
        } else {
            return super.handleUrl(url);
        }
    }

}
