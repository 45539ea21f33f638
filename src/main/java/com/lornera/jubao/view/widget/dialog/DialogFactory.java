/*
 * Maps a builder class to a new builder instance for the given context.
 */
package com.lornera.jubao.view.widget.dialog;

import android.content.Context;

/**
 * Dialog 构建工厂
 */
public class DialogFactory {

    public static DialogBuilder2 create(Context context, Class<? extends DialogBuilder2> builderClass) {
        // Class.equals matches only this exact class; subclasses and any other builder fall
        // through to MsgBoxBuilder2.
        if (builderClass.equals(MsgBoxBuilder2.class)) {
            return new MsgBoxBuilder2(context);
        }
        if (builderClass.equals(ListBoxDialogBuilder.class)) {
            return new ListBoxDialogBuilder(context);
        }
        if (builderClass.equals(ScreenshotDialogBuilder.class)) {
            return new ScreenshotDialogBuilder(context);
        }
        // 默认返回 MsgBoxBuilder2
        return new MsgBoxBuilder2(context);
    }

}
