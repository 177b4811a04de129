/*
 * Confirm dialog whose message setDeleteType picks. create binds it, makes it non-cancelable and
 * records it in the static showing field. dialogDismiss closes the recorded dialog from anywhere,
 * and the dismiss listener clears the field only while it still holds that dialog.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.huawei.ah100.R;

/**
 * 确认框：1 体重与上次相差超过 2 kg 是否保存；2 清除秤内数据。按钮不自动关闭
 */
public class MyDialogWeightError extends Dialog {
    /**
     * Latest dialog from create; set back to null once that dialog is dismissed.
     */
    private static MyDialogWeightError showing;

    public MyDialogWeightError(Context context) {
        super(context);
    }

    public static void dialogDismiss() {
        if (showing != null) {
            showing.dismiss();
            showing = null;
        }
    }

    public static class Builder extends DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        public void setDeleteType(int deleteType) {
            // Only 1 selects the large weight change text: setDeleteType(2) and setDeleteType(0)
            // both give base_clear_scale_data.
            setMessage(context.getString(deleteType == 1 ? R.string.base_weight_change_big
                    : R.string.base_clear_scale_data));
        }

        public MyDialogWeightError create() {
            final MyDialogWeightError dialog = bind(new MyDialogWeightError(context));
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Compares by identity, so dismissing an older dialog does not forget a newer
                    // one.
                    if (showing == dialog) {
                        showing = null;
                    }
                }
            });
            showing = dialog;
            return dialog;
        }
    }
}
