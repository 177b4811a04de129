/*
 * Builds a bottom share sheet. create inflates hist_dialog_share, pins the window to the bottom at
 * full width, and makes the Builder itself the click listener of all seven buttons. onClick
 * dismisses the sheet, then routes the button id to the negative listener for cancel or to the
 * matching share callback. dialogDis is called from the dismiss listener. onClick uses the dialog
 * that create stored, so it needs create to have run.
 */
package com.huawei.ah100.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.huawei.ah100.R;

/**
 * Bottom sheet with the share targets: WeChat, Moments, Weibo, QQ, save locally and more, plus a
 * cancel button. A tap closes the sheet and calls the matching callback.
 */
public class MyShareDialog extends Dialog {

	public MyShareDialog(Context context) {
		super(context);
	}

	public static class Builder implements View.OnClickListener {

		public interface DialogDisCallBack {
			void share_wechat();

			void share_moment();

			void share_weibo();

			void share_qq();

			void share_bendi();

			void share_more();

			void dialogDis();
		}

		private Context context;
		private String negativeText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogDisCallBack callBack;
		/**
		 * Set by create; onClick dismisses this instance and passes it to the negative listener.
		 */
		private MyShareDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public void setDialogDisListener(DialogDisCallBack callBack) {
			this.callBack = callBack;
		}

		public MyShareDialog create() {
			dialog = new MyShareDialog(context);
			// Android requires requestWindowFeature before setContentView; calling it afterwards
			// throws.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.hist_dialog_share);
			Window window = dialog.getWindow();
			// getWindow can return null, so the layout is only adjusted when a window exists.
			if (window != null) {
				window.setGravity(Gravity.BOTTOM);
				// Full width with content height turns the dialog into a strip along the bottom
				// edge.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			// The cancel button shares the listener with the six share targets; onClick tells them
			// apart by id.
			int[] ids = { R.id.hist_share_wechat, R.id.hist_share_moment, R.id.hist_share_weibo,
					R.id.hist_share_qq, R.id.hist_share_bendi, R.id.hist_share_more, R.id.hist_share_cancel };
			for (int id : ids) {
				dialog.findViewById(id).setOnClickListener(this);
			}
			// Without setNegativeButton, the cancel text stays as the layout defines it.
			if (negativeText != null) {
				((TextView) dialog.findViewById(R.id.hist_share_cancel)).setText(negativeText);
			}
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					if (callBack != null) {
						callBack.dialogDis();
					}
				}
			});
			return dialog;
		}

		@Override
		public void onClick(View v) {
			// The sheet closes on every button, share targets included.
			dialog.dismiss();
			int id = v.getId();
			// Cancel goes only to the negative listener, with BUTTON_NEGATIVE; share callbacks are
			// never called for it.
			if (id == R.id.hist_share_cancel) {
				if (negativeListener != null) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			} else if (callBack != null) {
				if (id == R.id.hist_share_wechat) {
					callBack.share_wechat();
				} else if (id == R.id.hist_share_moment) {
					callBack.share_moment();
				} else if (id == R.id.hist_share_weibo) {
					callBack.share_weibo();
				} else if (id == R.id.hist_share_qq) {
					callBack.share_qq();
				} else if (id == R.id.hist_share_bendi) {
					callBack.share_bendi();
				} else if (id == R.id.hist_share_more) {
					callBack.share_more();
				}
			}
		}
	}
}
