/*
 * Builds the two-button confirm dialog. The Builder passes a new dialog through the inherited bind
 * call. For delete types 1 and 2 it then paints the positive button in the warning colour.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.huawei.ah100.R;

/**
 * 两个按钮的确认框（删除成员、解绑、固件升级提示）
 */
public class MyCustomDialog extends Dialog {

    public MyCustomDialog(Context context) {
        super(context);
    }

    public static class Builder extends DialogBuilder {
        /**
         * Stays 0 until setDeleteType is called, so by default the positive button keeps its
         * colour.
         */
        private int deleteType;

        public Builder(Context context) {
            super(context);
        }

        /** 1 删除成员, 2 解绑秤: 确定按钮用警示色; 3 固件升级 */
        public void setDeleteType(int deleteType, int other) {
            // Only the first argument is kept, and only create reads it.
            this.deleteType = deleteType;
        }

        public MyCustomDialog create() {
            MyCustomDialog dialog = bind(new MyCustomDialog(context));
            // Type 3, or any other value, leaves the button colour as bind set it.
            if (deleteType == 1 || deleteType == 2) {
                ((TextView) dialog.findViewById(R.id.base_dialog_positive))
                        .setTextColor(context.getResources().getColor(R.color.base_dialog_warning));
            }
            return dialog;
        }
    }
}
