/*
 * An indeterminate, cancelable waiting dialog with a fixed message. The constructor is private, so
 * instances are made only through Builder.create.
 */
package com.evrozo.ocr.scanner;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 拍照识别时的等待提示框
 */
public class TipDialog extends ProgressDialog {

    private TipDialog(Context context) {
        super(context);
        setMessage("正在识别，请稍候");
        setIndeterminate(true);
        setCancelable(true);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public TipDialog create() {
            return new TipDialog(context);
        }
    }
}
