/*
 * Turns result URLs on the pay.example host into app actions: a toast, a broadcast, analytics
 * events, or a screen opened with values taken from the URL's query. A single lazily created
 * instance fills a static table that maps a lower-cased path plus its success flag to a Route2.
 * Each Route2 holds an optional activity class, an optional callback and a set of typed RouteExtra
 * defaults. navigate asks matchRoute for the route, runs its callback first, then, if the route
 * names an activity, copies each extra into an EkIntent and starts it. The extra objects are
 * shared by all calls, so matchRoute resets and refills them on every match and navigate reads
 * them right after.
 */
package com.lornera.jubao.view.activity.depository;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.account.bindcard.DepositoryOpenSuccessActivity;
import com.lornera.jubao.ui.account.withdraw.DepWithdrawSuccessActivity;
import com.lornera.jubao.ui.investment.p2p.collective.pay.PayResultActivity;
import com.lornera.jubao.ui.investment.purchase.success.InvIncomeSuccessActivity;
import com.lornera.jubao.ui.investment.stable.detail.InvIncomeProductDetailActivity;
import com.evtelin.EventTracker;
import com.evtelin.page.AnalyticsTracker;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class DepositoryRouter {

    /**
     * Created on the first getInstance call and kept from then on.
     */
    private static DepositoryRouter instance;
    /**
     * Keyed by strings such as "/account/wallet/chargeresult?success=true", the exact form
     * matchRoute builds from a URL; filled once by registerRoutes.
     */
    private static Map<String, Route2> routes;

    /**
     * Every route that uses this callback registers a msg extra, which the get("msg") lookup below
     * depends on to return an extra rather than null.
     */
    public Route2.RouteCallback errorToastCallback = new Route2.RouteCallback() {

        @Override
        public void onRouteMatched(Route2 route) {
            // String concatenation turns whatever value the extra holds into text for the toast.
            Toast.makeText(EkApp.getAppContext(), "" + route.getExtras().get("msg").getValue(), Toast.LENGTH_SHORT)
                    .show();
        }
    };

    private DepositoryRouter() {
        // Runs after all instance field initializers, so the callbacks declared lower in the class
        // are already set when the routes reference them.
        registerRoutes();
    }

    public static DepositoryRouter getInstance() {
        // Locks on the class object on every call, so two threads calling at once still build only
        // one instance and one route table.
        synchronized (DepositoryRouter.class) {
            if (instance == null) {
                instance = new DepositoryRouter();
            }
        }
        return instance;
    }

    private void registerRoutes() {
        // Each path is registered with success=true and success=false; a route with a null
        // activity only runs its callback, and navigate still reports it as handled.
        routes = new HashMap<String, Route2>();

        // No extras are registered, so query values on this URL are ignored and the toast text is
        // fixed.
        routes.put(
                "/account/auth/authresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(new Route2.RouteCallback() {

                            @Override
                            public void onRouteMatched(Route2 route) {
                                Toast.makeText(EkApp.getAppContext(), "授权成功！", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .build()
        );

        // msg starts as null and is filled from the query's msg value, which errorToastCallback
        // then shows.
        routes.put(
                "/account/auth/authresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////bind card
        routes.put(
                "/account/bankcard/bindresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(DepositorySuccessActivity.class)
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_title", "绑卡成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_name", "绑卡成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_msg", "您已成功绑定银行卡"))
                        .setCallback(openSuccessCallback).build()
        );

        // Extras with a null default are filled from query names of the same spelling;
        // dep_success_name keeps its literal unless the query also carries a dep_success_name
        // value, since any registered key can be overridden.
        routes.put(
                "/account/bankcard/bindresult?success=false",
                new Route2.RouteBuilder().setActivity(DepositoryBindFailActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "errorCode", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "dep_success_name", "绑定失败"))
                        .build()
        );

        // Reuses the success screen with unbind text and sends only the dirty broadcast instead of
        // the open-success analytics.
        routes.put(
                "/account/bankcard/unbindresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(DepositorySuccessActivity.class)
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_title", "解绑成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_name", "解绑成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_msg", "您已成功解绑银行卡"))
                        .setCallback(dirtyBroadcastCallback).build()
        );

        routes.put(
                "/account/bankcard/unbindresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////open depository
        routes.put(
                "/account/depository/openresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(DepositoryOpenSuccessActivity.class)
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_title", "开通成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_name", "开通成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_msg", "您已成功开通存管通账户"))
                        .setCallback(openSuccessCallback).build()
        );

        // businessType is registered here as a string extra, so a businessType query value reaches
        // the fail screen as a String.
        routes.put(
                "/account/depository/openresult?success=false",
                new Route2.RouteBuilder().setActivity(DepositoryFailActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "errorCode", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "dep_success_name", "开通失败"))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "businessType", null))
                        .build()
        );

        routes.put(
                "/account/depository/signresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(DepositorySuccessActivity.class)
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_title", "开通成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_name", "开通成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_msg", "您已成功开通存管通账户"))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .setCallback(openSuccessCallback).build()
        );

        // Has both an activity and a callback: navigate shows the msg toast first and then opens
        // the fail screen.
        routes.put(
                "/account/depository/signresult?success=false",
                new Route2.RouteBuilder().setActivity(DepositoryFailActivity.class)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "errorCode", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "dep_success_name", "开通失败"))
                        .build()
        );

        // ///////////////////////////////top up
        routes.put(
                "/account/wallet/chargeresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(DepositorySuccessActivity.class)
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_title", "充值成功"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_name", "充值申请成功，等待银行处理"))
                        .addExtra(
                                new RouteExtra(RouteExtra.TYPE_STRING,
                                        "dep_success_desc", "money"))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "money", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .setCallback(topUpTrackCallback).build()
        );

        // Failure keys with a null activity open no screen; the user only sees the msg toast.
        routes.put(
                "/account/wallet/chargeresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////withdraw
        routes.put(
                "/account/wallet/withdrawresult?success=true",
                new Route2.RouteBuilder().setActivity(DepWithdrawSuccessActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "money", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "bank", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "line2", null))
                        .setCallback(dirtyBroadcastCallback).build()
        );

        routes.put(
                "/account/wallet/withdrawresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////purchase
        routes.put(
                "/investment/order/payresult?success=true",
                new Route2.RouteBuilder().setActivity(InvIncomeSuccessActivity.class)
                        .setCallback(new Route2.RouteCallback() {

                            @Override
                            public void onRouteMatched(Route2 route) {
                                // Sent through the application context, so it does not depend on
                                // the context passed to navigate.
                                EkApp.getAppContext().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));

                            }
                        })
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "orderid", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_INT, "businessType", Integer.valueOf(0)))
                        .build()
        );

        // This payresult pair is put again further down under the same keys; HashMap.put replaces
        // an existing entry, so the later routes, with orderid and type extras, are the ones
        // matchRoute returns.
        routes.put(
                "/investment/order/payresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////transfer
        routes.put(
                "/investment/transferapply/transferresult?success=true",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(new Route2.RouteCallback() {

                            @Override
                            public void onRouteMatched(Route2 route) {
                                // Fixed text; the registered msg extra is filled but not shown.
                                Toast.makeText(EkApp.getAppContext(), "申请转让成功！", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        routes.put(
                "/investment/transferapply/transferresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////purchase
        routes.put(
                "/investment/order/payresult?success=true",
                new Route2.RouteBuilder().setActivity(InvIncomeSuccessActivity.class)
                        .setCallback(new Route2.RouteCallback() {

                            @Override
                            public void onRouteMatched(Route2 route) {
                                EkApp.getAppContext().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));

                            }
                        })
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "orderid", null))
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "type", null))
                        .build()
        );

        routes.put(
                "/investment/order/payresult?success=false",
                new Route2.RouteBuilder()
                        .setActivity(null)
                        .setCallback(errorToastCallback)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // ///////////////////////////////purchase
        routes.put(
                "/investment/aggregationorder/payresult?success=true",
                new Route2.RouteBuilder().setActivity(PayResultActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "orderid", null))
                        .build()
        );

        // Success and failure both open PayResultActivity; the success flag only selects the key
        // and is not registered as an extra, so the screen receives just orderid.
        routes.put(
                "/investment/aggregationorder/payresult?success=false",
                new Route2.RouteBuilder().setActivity(PayResultActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "orderid", null))
                        .build()
        );

        // ///////////////////////////////set trade password
        routes.put(
                "/account/tradepwd/update?success=true",
                new Route2.RouteBuilder().setActivity(null).addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .setCallback(modifySuccessCallback).build()
        );

        // Failure shows the msg toast, while the success key uses modifySuccessCallback, which
        // shows fixed text and ignores msg.
        routes.put(
                "/account/tradepwd/update?success=false",
                new Route2.RouteBuilder().setActivity(null)
                        .setCallback(errorToastCallback).addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );
        // //////////////////////////////// modify mobile
        routes.put(
                "/account/mobile/update?success=true",
                new Route2.RouteBuilder().setActivity(null).addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .setCallback(modifySuccessCallback).build()
        );

        routes.put(
                "/account/mobile/update?success=false",
                new Route2.RouteBuilder().setActivity(null)
                        .setCallback(errorToastCallback).addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "msg", null))
                        .build()
        );

        // Query names are matched exactly, so INTENT_KEY_PARAM_COMMEN must appear in the URL with
        // this spelling and case to be passed on.
        routes.put(
                "/invest/FixedDetail?productID=0",
                new Route2.RouteBuilder().setActivity(InvIncomeProductDetailActivity.class)
                        .addExtra(new RouteExtra(RouteExtra.TYPE_STRING, "INTENT_KEY_PARAM_COMMEN", null))
                        .build()
        );
    }

    /**
     * Returns false when the URL cannot be parsed, is on another host, or has no registered key;
     * otherwise true, whether or not a screen was started.
     */
    public boolean navigate(Context context, String url) {
        // Host, path and the success value are matched in lower case; query names and the values
        // passed on to screens or toasts keep their case.
        Route2 route = matchRoute(url);
        if (route == null)
            return false;

        // The callback runs before startActivity, so toasts and broadcasts go out even when the
        // route also opens a screen.
        if (route.getCallback() != null)
            route.getCallback().onRouteMatched(route);

        // Callback-only routes stop here and count as handled.
        if (route.getActivity() == null)
            return true;

        EkIntent intent = new EkIntent(context, route.getActivity());
        if (route.getExtras() != null) {
            // getExtras is never null because the Route2 constructor creates the map; each extra's
            // type picks the putExtra overload below.
            for (RouteExtra extra : route.getExtras().values()) {
                switch (extra.getType()) {
                    case RouteExtra.TYPE_BOOLEAN:
                        intent.putExtra(extra.getKey(), ((Boolean) extra.getValue()).booleanValue());
                        break;
                    case RouteExtra.TYPE_INT:
                        intent.putExtra(extra.getKey(), ((Integer) extra.getValue()).intValue());
                        break;
                    case RouteExtra.TYPE_STRING:
                        intent.putExtra(extra.getKey(), (String) extra.getValue());
                        break;
                    case RouteExtra.TYPE_PARCELABLE:
                        // TYPE_PARCELABLE values go in through the Serializable overload of
                        // putExtra.
                        intent.putExtra(extra.getKey(), (Serializable) extra.getValue());
                        break;
                }
            }
        }

        // Started with the caller's context, after every extra has been copied.
        context.startActivity(intent);
        return true;
    }

    private Route2 matchRoute(String url) {

        URI uri = null;
        try {
            // 把“+”替换为“%20”后再解析为URI
            url = url.replace("+", "%20");
            // URI keeps a plus sign as a literal character, so turning it into %20 first makes a
            // value written as a+b read as a%20b, an encoded space.
            uri = new URI(url);
        } catch (Exception e) {
            // When parsing fails, uri stays null and the host check below returns null.
            Log.e("DepositoryRouter", e.getMessage());
        }
        // The host is compared ignoring case; an opaque URI such as a mailto link has no host and
        // is rejected here too, which keeps getPath below from returning null.
        if (uri == null || !"pay.example".equalsIgnoreCase(uri.getHost()))
            return null;

        String path = uri.getPath().toLowerCase();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        Map<String, String> params = CommonUtil.parseQueryParams(uri);

        // Without a success parameter the key is the bare path, which no registered key uses, so
        // such a URL matches nothing.
        if (params != null && params.containsKey("success")) {
            path += "?success=" + String.valueOf(params.get("success")).toLowerCase();
        }

        // Query parameters other than success never become part of the key, so their order and
        // extra names do not affect matching.
        Route2 route = routes.get(path);
        if (route == null)
            return null;

        // Values are written into the registered route's extras, not into a copy. Each match first
        // resets them to the registered defaults. Query values are always Strings, and
        // they are stored as is, whatever type the extra declares.
        for (RouteExtra extra : route.getExtras().values()) {
            // Resetting first keeps a value from an earlier URL from carrying over into a later
            // one that lacks that parameter.
            extra.setValue(extra.defaultValue);
        }
        if (params != null) {
            // Only names registered as extras on this route are copied; all others, including
            // success itself, are dropped, and names match case-sensitively.
            for (String key : params.keySet()) {
                RouteExtra extra = route.getExtras().get(key);
                if (extra != null) {
                    extra.setValue(params.get(key));
                }
            }
        }

        return route;
    }

    /**
     * Records the top-up success page event, then sends the dirty broadcast.
     */
    private Route2.RouteCallback topUpTrackCallback = new Route2.RouteCallback() {

        @Override
        public void onRouteMatched(Route2 route) {
            AnalyticsTracker.onEvent(EkApp.getAppContext(), "Top-upsuccesspage");
            EkApp.getAppContext().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        }
    };

    /**
     * Shared by the bind-card, open-depository and sign success routes; it sends the broadcast
     * before logging both analytics events, and the EventTracker call passes the same fixed labels
     * for all three.
     */
    private Route2.RouteCallback openSuccessCallback = new Route2.RouteCallback() {

        @Override
        public void onRouteMatched(Route2 route) {
            EkApp.getAppContext().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
            AnalyticsTracker.onEvent(EkApp.getAppContext(), "Openingthedepositorysuccesspage");
            EventTracker.onEvent(EkApp.getAppContext(), "账户", "绑卡成功",
                    "页面", 1);
        }
    };

    /**
     * Only sends the dirty broadcast; used by the unbind and withdraw success routes.
     */
    private Route2.RouteCallback dirtyBroadcastCallback = new Route2.RouteCallback() {

        @Override
        public void onRouteMatched(Route2 route) {
            EkApp.getAppContext().sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        }
    };

    /**
     * Shows a fixed toast and ignores msg, although the routes using it register one.
     */
    private Route2.RouteCallback modifySuccessCallback = new Route2.RouteCallback() {

        @Override
        public void onRouteMatched(Route2 route) {
            Toast.makeText(EkApp.getAppContext(), "修改成功", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Static nested, so it needs no outer instance; holds one route's target activity, callback
     * and extras keyed by name, where adding a second extra with the same key replaces the first.
     */
    private static class Route2 {

        private Class<?> activity;

        private Map<String, RouteExtra> extras;

        private RouteCallback callback;

        public Route2() {
            extras = new HashMap<String, RouteExtra>();
        }

        public RouteCallback getCallback() {
            return callback;
        }

        public void setCallback(RouteCallback callback) {
            this.callback = callback;
        }

        public void setActivity(Class<?> activity) {
            this.activity = activity;
        }

        public Class<?> getActivity() {
            return this.activity;
        }

        public Map<String, RouteExtra> getExtras() {
            return this.extras;
        }

        /**
         * Fluent builder over a single Route2; build returns that same object, not a copy, so
         * further calls on the builder would change the route already built.
         */
        static class RouteBuilder {

            private Route2 route;

            public RouteBuilder() {
                route = new Route2();
            }

            public RouteBuilder setCallback(RouteCallback callback) {
                route.setCallback(callback);
                return this;
            }

            public RouteBuilder addExtra(RouteExtra itemExtra) {
                // Keyed by the extra's own key, which is also the query name matchRoute looks up.
                route.getExtras().put(itemExtra.getKey(), itemExtra);
                return this;
            }

            public RouteBuilder setActivity(Class<?> cls) {
                route.setActivity(cls);
                return this;
            }

            public Route2 build() {
                return route;
            }

        }

        /**
         * Called by navigate with the matched route, after its extras have been filled from the
         * URL.
         */
        public interface RouteCallback {

            void onRouteMatched(Route2 route);
        }
    }

    /**
     * Inner, not static, so each instance needs a DepositoryRouter, which the instance method
     * registerRoutes provides; the type constants are compile-time constants, which lets navigate
     * use them as switch labels.
     */
    private class RouteExtra {

        public static final int TYPE_BOOLEAN = 1;

        public static final int TYPE_INT = 2;

        public static final int TYPE_STRING = 3;

        public static final int TYPE_PARCELABLE = 4;

        private int type;

        private String key;

        private Object value;

        /**
         * Keeps the value given at construction; matchRoute reads it directly to reset value
         * before each match.
         */
        private Object defaultValue;

        public RouteExtra(int type, String key, Object value) {
            setType(type);
            setKey(key);
            setValue(value);
            this.defaultValue = value;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }
    }
}
