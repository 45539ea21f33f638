/*
 * Base for dialogs whose content comes from a layout resource: subclasses supply width, gravity,
 * window animation and view setup through four abstract hooks, and onCreate calls them when the
 * dialog is first created. Because the hooks run only then, fields a subclass assigns after
 * calling super are already set by the time they are read.
 */
package com.lornera.jubao.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@Deprecated
public abstract class BaseDialog extends Dialog {
    private Context context;
    private int layoutId;

    private View contentView;

    public BaseDialog(Context context, int layoutId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
    }

    public abstract int getDialogWidth();

    public abstract void initViews(View contentView);

    public abstract int getGravity();

    public abstract int getAnimationStyle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        // A transparent window background lets the inflated layout show its own background instead
        // of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        setContentView(contentView);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = getGravity();
        windowParams.width = getDialogWidth();
        window.setAttributes(windowParams);
        window.setWindowAnimations(getAnimationStyle());

        initViews(contentView);
    }

}
