/*
 * Base for view-style progress builders whose build returns null without calling createProgress or
 * any build hook.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

import android.content.Context;

public abstract class ProgressViewBuilder extends ProgressBuilder {
    protected ProgressViewBuilder(Context context) {
        super(context);
    }

    @Override
    public Progress build() {
        return null;
    }
}
