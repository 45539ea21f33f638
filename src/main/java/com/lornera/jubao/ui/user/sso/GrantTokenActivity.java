/*
 * Single-sign-on grant screen for a client described by an SsoRequest passed in as the activity's
 * common parameter. initViews binds the views and loads the session and API; initListeners then
 * calls requestToken, which reuses a cached token or fetches one through an Rx chain. A token
 * whose grantType is "default" opens its tokenUrl at once; otherwise the layout is made visible
 * and the user must tick the agreement box before requestGrant queries the server and, on success,
 * opens the same URL. The screen finishes after opening the page.
 */
package com.lornera.jubao.ui.user.sso;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.rx.BaseObserver;
import com.lornera.jubao.rx.RxUtils;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.service.model.sso.SsoRequest;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.view.activity.TitleBarActivity;

public class GrantTokenActivity extends TitleBarActivity implements BaseView {
    private LinearLayout rootLayout;
    private CheckBox agreeCheckBox;
    private Button grantButton;

    /**
     * Set in initViews; holds the client name, client id, redirect URI and the token that
     * requestGrant later reads.
     */
    private SsoRequest session;
    private MainApi ssoService;

    /**
     * 无需授权时直接打开 tokenUrl，否则展示授权界面
     */
    private void handleToken (SsoToken token) {
        // Any other grantType, null included, needs explicit consent; calling equals on the
        // literal keeps a null grantType from throwing.
        if ("default".equals(token.grantType)) {
            openWebPage(session.getClientName(), token.tokenUrl);
            finish();
        } else {
            rootLayout.setVisibility(View.VISIBLE);
            agreeCheckBox.setText(buildGrantHint(session.getClientName()));
            grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                    // Without the box ticked a toast is shown and no request is sent, so tapping
                    // again retries the check.
                    if (!agreeCheckBox.isChecked()) {
                        showToast("您必须同意授权");
                    } else {
                        requestGrant();
                    }
                }
            });
        }
    }

    private SpannableString buildGrantHint (String clientName) {
        String grantPrefix = "授权";
        // A null name becomes empty, giving a zero-length span, so nothing is highlighted.
        if (clientName == null) {
            clientName = "";
        }
        // With a client name "App" the text is "授权 App 获取您的金禾通信息"; the span then runs from 3
        // (prefix length 2 plus the space) to 6, covering exactly "App".
        String grantContent = String.format(grantPrefix + " %s " +
                "获取您的金禾通信息", clientName);
        SpannableString grantHint = new SpannableString(grantContent);
        // 高亮前缀和空格之后的应用名
        grantHint.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(this, R.color.primary_txt_red_thick)),
                grantPrefix.length() + 1, grantPrefix.length() + 1 + clientName.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return grantHint;
    }

    private void requestToken () {
        // A token already on the session is reused without a network call.
        if (session.hasToken()) {
            handleToken(session.getToken());
        } else {
            RxUtils.createObservable(new RxUtils.ResultSupplier<SsoToken>() {
                @Override
                public LoadResult<SsoToken> fetch () {
                    SsoRequest ssoSession = session;
                    // Uses the current user's summary plus the session's client id and redirect
                    // URI; the LoadResult is unwrapped before onNext and the chain is bound to
                    // this screen's lifecycle.
                    return ssoService.fetchSsoToken(getAppUser().toSummary(),
                            ssoSession.getClientId(), ssoSession.getRedirectUri());
                }
            }).compose(RxUtils.unwrapResult())
                    .compose(RxUtils.ioToMain())
                    .compose(RxUtils.bindLifecycle((BaseView) this))
                    .subscribe(new BaseObserver<SsoToken>(this, true) {
                        @Override
                        public void onNext (SsoToken token) {
                            // Cached before handling because requestGrant reads the token back
                            // from the session instead of receiving it.
                            session.setToken(token);
                            GrantTokenActivity.this.handleToken(token);
                        }
                    });
        }
    }

    private void requestGrant () {
        RxUtils.createObservable(new RxUtils.ResultSupplier<String>() {
            @Override
            public LoadResult<String> fetch () {
                SsoRequest ssoSession = session;
                // The returned string is not used; only a successful result lets onNext open the
                // page.
                return ssoService.queryTask(getAppUser().toSummary(),
                        ssoSession.getClientId());
            }
        }).compose(RxUtils.unwrapResult())
                .compose(RxUtils.ioToMain())
                .compose(RxUtils.bindLifecycle((BaseView) this))
                .subscribe(new BaseObserver<String>(this, true) {
                    @Override
                    public void onNext (String extraParam) {
                        // handleToken only wires this grant path after the token is on the
                        // session, so getToken is set here.
                        openWebPage(session.getClientName(), session.getToken().tokenUrl);
                        GrantTokenActivity.this.finish();
                    }
                });
    }

    @Override
    public void initViews () {
        super.initViews();
        setContentView(R.layout.activity_user_sso_grant);

        rootLayout = (LinearLayout) findViewById(R.id.root_user_sso_grant);
        agreeCheckBox = (CheckBox) findViewById(R.id.cbx_user_sso_info);
        grantButton = (Button) findViewById(R.id.btn_user_sso_grant);

        // requestToken reads session and ssoService, so these assignments must happen before
        // initListeners triggers it.
        session = getCommonParam(SsoRequest.class);
        super.setTitleText(session.getClientName());
        ssoService = ServiceFactory.getMainApi();
    }

    @Override
    public Context getContext () {
        return this;
    }

    @Override
    public void initListeners () {
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Leaves the grant screen without opening any page.
                finish();
            }
        });
        requestToken();
    }
}
