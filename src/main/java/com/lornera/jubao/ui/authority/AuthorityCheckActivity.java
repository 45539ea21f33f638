/*
 * Shows the authorization notice for the type given in the common parameters. The presenter loads
 * the instruction HTML, the button label and the agreement text, and showCheckInfo fills the views
 * and turns each protocol name in the agreement text into a link. Submitting needs the checkbox to
 * be checked. When the presenter reports success, onAuthorityPassed opens the screen named by the
 * incoming path with its parameters and closes this one.
 */
package com.lornera.jubao.ui.authority;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.lornera.jubao.ui.investment.stable.list.ProductListActivity;
import com.lornera.jubao.view.activity.DefaultActivity;

import java.util.List;

@Route(path = "/activity/authority")
public class AuthorityCheckActivity extends DefaultActivity implements AuthorityCheckView {

    /**
     * Created when the field is initialized and holds this activity as its view.
     */
    private AuthorityCheckPresenter presenter = new AuthorityCheckPresenter(this);
    private LinearLayout authLayout;
    private TextView contentText;
    private CheckBox checkBox;
    private Button submitButton;
    private TextView backText;
    /**
     * This default instance is replaced in afterInitViews by the parsed common parameters.
     */
    private InParamsBean inParams = new InParamsBean();

    /**
     * Finds each protocol name in authCheckBox with indexOf and makes that first occurrence
     * clickable; a tap opens the protocol URL titled with its name. The protocol list must be
     * non-null and each name must occur in the text, because setSpan rejects a start index of -1.
     * Example: a name of length 6 found at index 4 gets the span from 4 to 10.
     */
    private SpannableString buildProtocolText(AuthorityCheckBean checkBean) {
        SpannableString resultSpannable = new SpannableString(checkBean.authCheckBox);
        List<AuthorityCheckBean.Protocol> protocols = checkBean.protocol;
        if (protocols.size() > 0) {
            for (int i = 0; i < protocols.size(); i++) {
                String protocolName = protocols.get(i).protocolName;
                String protocolUrl = protocols.get(i).protocolUrl;
                int startIndex = checkBean.authCheckBox.indexOf(protocolName);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        openWebPage(protocolName, protocolUrl);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ActivityCompat.getColor(AuthorityCheckActivity.this, R.color.primary_txt_blue_light));
                        //去掉下划线
                        ds.setUnderlineText(false);
                    }
                };
                resultSpannable.setSpan(clickableSpan, startIndex, startIndex + protocolName.length(), 0);
            }
        }
        return resultSpannable;
    }

    @Override
    public void showCheckInfo(AuthorityCheckBean checkBean) {
        contentText.setText(Html.fromHtml(checkBean.authInstruction));
        submitButton.setText(checkBean.authButtonValue);
        authLayout.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the protocol
        // names are drawn but do not respond.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setText(buildProtocolText(checkBean), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_authority_all);
        super.initViews();
        authLayout = findViewById(R.id.ll_auth_root);
        contentText = findViewById(R.id.tv_auth_check_content);
        backText = findViewById(R.id.tv_auth_check_back);
        checkBox = findViewById(R.id.checkbox_auth_check);
        submitButton = findViewById(R.id.btn_auth_check_submit);
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The type in these parameters is used for both the load request and the submit request.
        inParams = getCommonParam(InParamsBean.class);
        setTitleText("平台共享授权说明");
        presenter.loadCheckInfo(inParams.type);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An unchecked box only shows a toast and sends nothing.
                if (!checkBox.isChecked()) {
                    showToast("请同意用户协议");
                } else {
                    presenter.submitAuthority(inParams.type);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The title bar's left button and the back text below both just finish the activity.
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backText.setText("<<返回");
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Routes on inParams.path. The stable detail path opens the product detail screen through
     * startActivityNeedUser, the more path opens the product list, and any other path only
     * finishes. path must be non-null, since a switch on a null String throws
     * NullPointerException. param must hold the listed keys with String and Integer values, or the
     * casts and intValue calls throw.
     */
    @Override
    public void onAuthorityPassed() {
        //提交授权后页面跳转
        switch (inParams.path) {
            case "/invest/stable/detail":
                EkIntent detailIntent = new EkIntent(AuthorityCheckActivity.this, InvIncomeProductDetailActivity.class);
                detailIntent.putExtra("INTENT_KEY_PARAM_COMMEN", (String) inParams.param.get("INTENT_KEY_PARAM_COMMEN"));
                detailIntent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", ((Integer) inParams.param.get("INTENT_KEY_PARAM_COMMENSECOND")).intValue());
                startActivityNeedUser(detailIntent, true);
                break;
            case "/invest/stable/more":
                Intent gnListIntent = new Intent(AuthorityCheckActivity.this, ProductListActivity.class);
                gnListIntent.putExtra("productType", ((Integer) inParams.param.get("productType")).intValue());
                gnListIntent.putExtra("productTypeName", (String) inParams.param.get("productTypeName"));
                startActivity(gnListIntent);
                break;
        }
        // Runs for every path, so this screen closes whether or not another one was opened.
        finish();
    }
}
