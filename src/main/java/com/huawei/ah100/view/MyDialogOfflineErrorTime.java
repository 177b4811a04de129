/*
 * The Builder binds a new dialog through the inherited DialogBuilder.bind and then makes it
 * non-cancelable.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 离线数据的测量年份早于今年：显示体重和时间，保留或丢弃
 */
public class MyDialogOfflineErrorTime extends Dialog {

    public MyDialogOfflineErrorTime(Context context) {
        super(context);
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        public MyDialogOfflineErrorTime create() {
            MyDialogOfflineErrorTime dialog = bind(new MyDialogOfflineErrorTime(context));
            // The back key and taps outside no longer close it, so only code or the dialog's own
            // views can.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
