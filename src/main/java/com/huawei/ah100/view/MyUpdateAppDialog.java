/*
 * Builds the update prompt from dialog_update_app. create can swap the message for the firmware
 * text, wires both buttons through the private bind helper, and records the dialog in the static
 * sLast. bind hides a button whose text is null; otherwise it forwards clicks to the listener with
 * the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, without dismissing. updateAppDialogdismiss
 * closes the recorded dialog if it is showing and clears the reference either way.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ah100.R;

/**
 * Update prompt. The buttons leave the dialog open; their listeners dismiss it. The dialog made
 * last can be closed from anywhere with updateAppDialogdismiss.
 */
public class MyUpdateAppDialog extends Dialog {
    /**
     * Last dialog from create. Only updateAppDialogdismiss sets it back to null; an ordinary
     * dismiss leaves it set.
     */
    private static MyUpdateAppDialog sLast;

    public MyUpdateAppDialog(Context context) {
        super(context);
    }

    /** Dismisses the dialog made last, if it is showing. */
    public static void updateAppDialogdismiss() {
        if (sLast != null && sLast.isShowing()) {
            sLast.dismiss();
        }
        // Cleared even when the dialog was not showing, so later calls do nothing until create
        // runs again.
        sLast = null;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults to 0; only the value 2 changes the message.
         */
        private int meassureType;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /** 2: the scale firmware update. */
        public Builder setMeassureType(int type) {
            this.meassureType = type;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public MyUpdateAppDialog create() {
            final MyUpdateAppDialog dialog = new MyUpdateAppDialog(context);
            // Must run before setContentView, since Android rejects window features requested
            // after the content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_update_app);
            if (meassureType == 2) {
                ((TextView) dialog.findViewById(R.id.tv_update_app_message)).setText(R.string.system_update_gu);
            }
            // Both buttons go through the same helper; only the view id, text, listener and the
            // which code differ.
            bind(dialog, R.id.tv_update_app_ok, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.tv_update_app_cancel, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            sLast = dialog;
            return dialog;
        }

        private static void bind(final MyUpdateAppDialog dialog, int id, String text,
                                 final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // A null text means that button was never set, so it is hidden with GONE, which also
            // frees its space, instead of showing empty.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            // No dismiss here: to close the prompt, the listener must call dialog.dismiss itself.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A text given with a null listener leaves a visible button that does nothing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
