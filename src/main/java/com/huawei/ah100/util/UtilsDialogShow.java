/*
 * Decides whether a fat-rate measurement needs the user's confirmation because of age, and reports
 * the outcome through a DialogShowInterface. An age below 18 or above 65 shows a yes/no dialog.
 * Its buttons dismiss the dialog and then call ok or cancel, and its dismiss callback calls dimss.
 * Any other age calls normal at once, without a dialog.
 */
package com.huawei.ah100.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.ah100.R;
import com.huawei.ah100.interfaces.DialogShowInterface;
import com.huawei.ah100.view.MyDialogUserInfo;

public class UtilsDialogShow {

	/**
	 * 脂肪率 的自定义dialog
	 * 
	 * @param context
	 * @param age 传入年龄
	 * @param dialogShowInterface cancel=取消
	 *            ok=确定 normal=未满足年龄条件 dimss=dialog取消监听
	 * */
	public void showFatValueConfirm(Activity context, int age,
			final DialogShowInterface dialogShowInterface) {
		// ageS becomes "1" only in the two out-of-range branches: age 17 or 66 shows the dialog,
		// while 18 and 65 count as in range.
		String ageS = "0";
		String message = "";
		
		if (age < 18) {
			message = context.getResources().getString(
					R.string.user_info_18_age_scope_of);
			ageS = "1";
		}else if(age>65){
			message = context.getResources().getString(
					R.string.user_info_65_age_scope_of);
			ageS = "1";
		}

		if (ageS.equals("1")) {
			MyDialogUserInfo.Builder builder = new MyDialogUserInfo.Builder(context);
			builder.setTitle(context.getResources().getString(
					R.string.user_info_18_age_scope_of_ts));
			builder.setMessage(message);
			builder.setDeleteType(4, 0);
			builder.setPositiveButton(
					context.getResources().getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialogShowInterface.ok();
						}
					});
			builder.setNegativeButton(
					context.getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							dialogShowInterface.cancel();
						}
					});
			MyDialogUserInfo dialoge = builder.create();
			dialoge.show();
			builder.setDialogDisListener(new MyDialogUserInfo.Builder.DialogDisCallBack() {
				
				@Override
				public void dialogDis() {
					dialogShowInterface.dimss();
				}
			});
		}else{
			dialogShowInterface.normal();
		}
	}
}
