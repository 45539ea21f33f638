/*
 * Intent subclass whose setters store a bundle, a serializable param and a caller name under fixed
 * extra keys. Receivers must read the same key strings, spelling included.
 */
package com.lornera.jubao.appbase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

public class EkIntent extends Intent {
    public EkIntent() {
        super();
    }

    public EkIntent(Context packageContext, Class<?> cls) {
        super(packageContext, cls);
    }

    public void putCommonBundle(Bundle bundle) {
        putExtra("INTENT_KEY_BUNDLE_COMMEN", bundle);
    }

    public void putParam(Serializable param) {
        putExtra("INTENT_KEY_PARAM_COMMEN", param);
    }

    public void putFromActivity(String act) {
        putExtra("INTENT_KEY_FROMACTIVITY", act);
    }
}
