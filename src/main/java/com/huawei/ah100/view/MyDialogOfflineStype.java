/*
 * Keeps one static reference to the latest suspicious-data dialog. create records each new dialog
 * in offlineStypeDialog. Its dismiss listener clears the field only while the field still points
 * at that dialog. clearDialog dismisses whatever is recorded and forgets it.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 可疑的离线数据：显示体重和时间，保留或丢弃。offlineStypeDialog 是当前打开的一个
 */
public class MyDialogOfflineStype extends Dialog {
    /**
     * Holds the latest dialog made by any Builder's create. It is null once that dialog was
     * dismissed or cleared.
     */
    public static MyDialogOfflineStype offlineStypeDialog;

    public MyDialogOfflineStype(Context context) {
        super(context);
    }

    public static void clearDialog() {
        if (offlineStypeDialog != null) {
            offlineStypeDialog.dismiss();
            offlineStypeDialog = null;
        }
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        public MyDialogOfflineStype create() {
            final MyDialogOfflineStype dialog = bind(new MyDialogOfflineStype(context));
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Without this identity check, an older dialog dismissed after a newer one was
                    // created would wipe the reference to the newer one.
                    if (offlineStypeDialog == dialog) {
                        offlineStypeDialog = null;
                    }
                }
            });
            // Recorded after the listener is attached, so a dialog only enters the field once it
            // can clear itself.
            offlineStypeDialog = dialog;
            return dialog;
        }
    }
}
