/*
 * Wraps an incoming single sign-on URI with its query parameters and creation time, and keeps one
 * pending request in a static list until it can be handed to GrantTokenActivity. The constructor
 * parses the query once; the client and redirect getters read that map and give an empty string
 * for a missing key. pushToStack replaces whatever was pending. launchPendingGrant later launches
 * a copy of the pending request unless it is too old, and clears the list once a request is found.
 */
package com.lornera.jubao.service.model.sso;

import android.content.Context;
import android.content.Intent;

import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.beans.user.SsoToken;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.user.sso.GrantTokenActivity;

import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SsoRequest implements Serializable {

    private SsoToken token;

    public SsoToken getToken() {
        return token;
    }

    public void setToken(SsoToken token) {
        this.token = token;
    }

    public boolean hasToken() {
        return this.token != null;
    }

    public SsoRequest copy() {
        SsoRequest c = new SsoRequest(getUri());
        // Rebuilding from the URI stamps a new time, so the original createdAt is restored to keep
        // the age measured from first creation.
        c.createdAt = this.createdAt;
        c.setToken(this.token);
        return c;
    }

    private URI uri;

    public URI getUri() {
        return uri;
    }

    public String getClientId() {
        String ret = params.get("client_id");
        return ret == null ? "" : ret;
    }

    public String getClientName() {
        String ret = params.get("client_name");
        return ret == null ? "" : ret;
    }

    public String getRedirectUri() {
        String ret = params.get("redirect_uri");
        return ret == null ? "" : ret;
    }

    private Map<String, String> params = new HashMap<>();

    private long createdAt;

    public SsoRequest(URI uri) {
        this.uri = uri;
        Map<String, String> p = CommonUtil.parseQueryParams(uri);
        if (p != null) {
            this.params.putAll(p);
        }
        this.createdAt = System.currentTimeMillis();
    }

    public void pushToStack() {
        PENDING.clear();
        PENDING.push(this);
    }

    public static final LinkedList<SsoRequest> PENDING = new LinkedList<>();

    public static boolean launchPendingGrant() {
        if (PENDING.isEmpty()) return false;
        SsoRequest req = PENDING.getLast().copy();
        long now = System.currentTimeMillis();
        // Integer seconds: an age of 600900 ms becomes 600 and still passes the check below.
        long age = (now - req.createdAt) / 1000;

        // Pending requests older than ten minutes are discarded
        if(age > 600){
            PENDING.clear();
            return false;
        }

        Context context = EkApp.getInstance();
        Intent it = new Intent(context, GrantTokenActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a Context that is not
        // an Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("INTENT_KEY_PARAM_COMMEN", req);
        context.startActivity(it);
        PENDING.clear();
        return true;
    }
}
