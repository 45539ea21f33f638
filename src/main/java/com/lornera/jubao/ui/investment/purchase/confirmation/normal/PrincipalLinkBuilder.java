/*
 * Builds clickable link spans for agreement and disclosure texts: each public method returns a
 * ColorfulClickTextView.SpanItem made of a bracketed label, a text color taken from app resources
 * and a click listener that opens a web page through the given activity. Most addresses are built
 * inside the listener from an ApiConfig.config host plus a fixed path, so they are read at tap
 * time rather than when the span is built. One address comes from preferences and one is a
 * literal. The first five builders use the blue color and the last three use the red one.
 */
package com.lornera.jubao.ui.investment.purchase.confirmation.normal;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkBaseActivity;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.config.PreferenceUtils;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.widget.ColorfulClickTextView;

public class PrincipalLinkBuilder {
    /**
     * Builds the transfer-agreement link. The id is checked only when tapped, so a span built with
     * a null or empty id shows normally but does nothing. With id "42" the page is web host +
     * "/project/transfer/agreementtemplate/42".
     */
    public static ColorfulClickTextView.SpanItem transferAgreementLink(final EkBaseActivity activity, final String id) {
        return new ColorfulClickTextView.SpanItem("《相关协议》", blueColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isEmpty(id)) {
                    String url = ApiConfig.config.getJBHWebHost() + "/project/transfer/agreementtemplate/" + id;
                    activity.openWebPage("相关协议", url);
                }
            }
        });
    }

    /**
     * Same as transferAgreementLink except for the path segment: id "42" opens web host +
     * "/project/project/agreementtemplate/42".
     */
    public static ColorfulClickTextView.SpanItem agreementLink(final EkBaseActivity activity, final String id) {
        return new ColorfulClickTextView.SpanItem("《相关协议》", blueColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtil.isEmpty(id)) {
                    String url = ApiConfig.config.getJBHWebHost() + "/project/project/agreementtemplate/" + id;
                    activity.openWebPage("相关协议", url);
                }
            }
        });
    }

    /**
     * Needs no id. Unlike the other builders, the page title passed here keeps the book-title
     * brackets.
     */
    public static ColorfulClickTextView.SpanItem riskDisclosureLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《风险揭示》", blueColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConfig.config.getJBHBaseHost() + "/jbhP2P/finance/riskDisclosure.html";
                activity.openWebPage("《风险揭示》", url);
            }
        });
    }

    public static ColorfulClickTextView.SpanItem accountAuthLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《账户结算授权声明》", blueColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the contract url is stored in preferences
                String url = PreferenceUtils.getString("ganjinContract", "");
                // The preference lookup defaults to "", so a missing key gives a link that opens
                // nothing. When a URL is present, the page opens with an empty title.
                if (!CommonUtil.isEmpty(url)) {
                    activity.openWebPage("", url);
                }
            }
        });
    }

    /**
     * Uses the API host, not the web host that the agreement links use.
     */
    public static ColorfulClickTextView.SpanItem smartServiceLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《智能投资服务说明》", blueColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConfig.config.getJBHApiHost() + "/app/account/Mobileprotocol/";
                activity.openWebPage("智能投资服务说明", url);
            }
        });
    }

    /**
     * Resolves the shared blue through ContextCompat on each call, so every span reads the
     * resource afresh.
     */
    private static int blueColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary_txt_blue_light);
    }

    /**
     * Red links start here. The label and the page title differ only by the brackets.
     */
    public static ColorfulClickTextView.SpanItem registerAgreementLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《星辰理财用户协议》", redColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiConfig.config.getJBHWebHost() + "/common/login/mobile-register-rules/mobile";
                activity.openWebPage("星辰理财用户协议", url);
            }
        });
    }

    public static ColorfulClickTextView.SpanItem infoAuthLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《信息授权协议》", redColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web host plus a fixed rules path; no id or session data goes into the URL.
                String url = ApiConfig.config.getJBHWebHost() + "/common/rules/mobile-information-auth-protocol";
                activity.openWebPage("信息授权协议", url);
            }
        });
    }

    public static ColorfulClickTextView.SpanItem privacyPolicyLink(final EkBaseActivity activity) {
        return new ColorfulClickTextView.SpanItem("《星辰理财用户隐私协议》", redColor(activity), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is a fixed literal that does not depend on ApiConfig hosts, and the
                // page title is a single space.
                activity.openWebPage(" ", "https://testwap.example/app/action/policy.html");
            }
        });
    }

    /**
     * Red text color for the registration-related links, resolved the same way as blueColor.
     */
    private static int redColor(Context context) {
        return ContextCompat.getColor(context, R.color.primary_txt_red_thick);
    }
}
