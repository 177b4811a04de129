/*
 * One-button notice dialog. Its Builder only makes a new MyDialogError and hands it to the
 * inherited bind, adding nothing of its own.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 一个按钮的提示框
 */
public class MyDialogError extends Dialog {

    public MyDialogError(Context context) {
        super(context);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        public MyDialogError create() {
            return bind(new MyDialogError(context));
        }
    }
}
