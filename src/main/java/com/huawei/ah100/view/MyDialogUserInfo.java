/*
 * Confirm dialog for user info. The Builder binds its content through the inherited bind and
 * attaches a dismiss listener. The listener reads dialogDisCallBack when the dialog closes, not
 * when create ran, so a callback set or changed after create is the one called.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 用户信息的确认框。关闭时（按钮、返回键或点外面）调用 Builder 当时设置的 DialogDisCallBack。
 */
public class MyDialogUserInfo extends Dialog {

    public MyDialogUserInfo(Context context) {
        super(context);
    }

    public static class Builder extends DialogBuilder {
        /**
         * Null until setDialogDisListener is called; while it is null, dismissing calls nothing.
         */
        private DialogDisCallBack dialogDisCallBack;

        public interface DialogDisCallBack {
            void dialogDis();
        }

        public Builder(Context context) {
            super(context);
        }

        /** 3 修改信息, 4 年龄范围提示: 都是两个按钮 */
        public void setDeleteType(int deleteType, int other) {
        }

        public void setDialogDisListener(DialogDisCallBack callBack) {
            dialogDisCallBack = callBack;
        }

        public MyDialogUserInfo create() {
            MyDialogUserInfo dialog = bind(new MyDialogUserInfo(context));
            // Android fires the dismiss listener for every way the dialog closes, including
            // dismiss() from code and a cancel.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    if (dialogDisCallBack != null) {
                        dialogDisCallBack.dialogDis();
                    }
                }
            });
            return dialog;
        }
    }
}
