package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ah100.R;

/**
 * What the dialogs' Builders share: title, one or two messages and up to two buttons on the
 * layout base_dialog. A button calls its listener with the dialog and does not dismiss it itself;
 * a button without a listener only dismisses.
 */
public abstract class DialogBuilder {
    protected final Context context;
    protected String title, titleNum, message, messageTwo, positiveText, negativeText;
    protected DialogInterface.OnClickListener positiveListener, negativeListener;

    protected DialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** For the offline-record dialogs: the record count, shown after the title and closed with ")". */
    public void setTitleNum(String titleNum) {
        this.titleNum = titleNum;
    }

    public void setMessageOne(String message) {
        setMessage(message);
    }

    public void setMessageTwo(String messageTwo) {
        this.messageTwo = messageTwo;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    /** Fills the dialog with the layout and the texts set so far. */
    protected <T extends Dialog> T bind(final T dialog) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_dialog);
        String fullTitle = title == null ? null : titleNum == null ? title : title + titleNum + ")";
        show(dialog, R.id.base_dialog_title, fullTitle);
        show(dialog, R.id.base_dialog_message, message);
        show(dialog, R.id.base_dialog_message_two, messageTwo);
        button(dialog, R.id.base_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
        button(dialog, R.id.base_dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        return dialog;
    }

    private static void show(Dialog dialog, int id, String text) {
        TextView view = (TextView) dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    private static void button(final Dialog dialog, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
        show(dialog, id, text);
        dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            }
        });
    }
}
