package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.util.UtilsPackage;
import com.huawei.ah100.util.UtilsScale;
import com.huawei.ah100.util.UtilsText;

public class ActivitySystemAbout extends BaseFragmentActivity {

	private static final String TAG = "ActivitySystemAbout";
	private TextView mSystemAboutVersion_tv; // version
	private TextView systemAbout_copyright_tv;// copyright
	private RelativeLayout rl_lbs_open_demo;
	private TextView mVersion_tv;
	/**
	 * A Handler built with no arguments uses the Looper of the thread that creates the activity,
	 * so handleMessage runs on that thread and may update the views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// SCALE_VERSION carries the scale firmware version string in obj.
			case UtilsScale.SCALE_VERSION: // get scale version
				String otaVer = (String) msg.obj;
				// A null or empty version shows the "please get" prompt instead, so no bare "V" is
				// shown; for example, "1.2.3" is shown as "<firmware label> V1.2.3".
				if (otaVer != null && !otaVer.equals("")) {
					mVersion_tv.setText(getResources().getString(R.string.system_firmware) + " V" + otaVer);
				} else {
					mVersion_tv.setText(getResources().getString(R.string.system_firmware) + " " + getResources().getString(R.string.system_please_get_code));
				}
				break;

			}
		}
	};

	@Override
	protected int initLayout() {
		return R.layout.view_system_about;
	}

	@Override
	protected void initView() {
		mSystemAboutVersion_tv = (TextView) findViewById(R.id.systemAboutVersion_tv);
		systemAbout_copyright_tv = (TextView) findViewById(R.id.systemAbout_copyright_tv);
		mVersion_tv = (TextView) findViewById(R.id.firmwareVersion_tv);
		rl_lbs_open_demo = (RelativeLayout) findViewById(R.id.rl_lbs_open_demo);

	}

	@Override
	protected void initData() {
		setTitleTextView(getResources().getString(R.string.user_setting_title_about));
		setLeftTextViewBackgroup(R.drawable.view_left);
		String versionName = UtilsPackage.getVersionName(getApplicationContext());
		// The first six characters of the version name are dropped, so "abcdef2.0" shows as "APP
		// 2.0", and a name of exactly six characters shows "APP " alone.
		if (!UtilsText.isEmpty(versionName) && versionName.length() >= 6) {
			mSystemAboutVersion_tv.setText("APP " + versionName.substring(6, versionName.length()));
		}
		// Request the scale firmware version
		String otaVer = getDataEditor("scaleVer");
		// The firmware version is delivered later to mHandler as SCALE_VERSION.
		UtilsScale.getVealeVersion(mHandler, otaVer);

		systemAbout_copyright_tv.setText(getClickableSpan());
		// Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
		systemAbout_copyright_tv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void bindEvent() {
		mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivitySystemAbout.this.finish();
			}
		});
		rl_lbs_open_demo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
				intent.putExtra("contentType", "8");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private SpannableString getClickableSpan() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};
		String strContent = getResources().getString(R.string.system_about_lbs_copyright);
		SpannableString spanableInfo = new SpannableString(strContent);
		int terms_start = 0;
		String[] strLink = { getResources().getString(R.string.terms_content_link_five), getResources().getString(R.string.terms_content_link_one) };
		int notify_start = strContent.indexOf(strLink[0]);
		int notify_end = notify_start + strLink[0].length();
		terms_start = strContent.indexOf(strLink[1]);
		int terms_end = terms_start + strLink[1].length();
		spanableInfo.setSpan(new notifyOneClickable(listener), notify_start, notify_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new notifyTwoClickable(listener), terms_start, terms_end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * Covers the first link string and opens content type "9". It draws the link in the link
	 * colour with no underline.
	 */
	class notifyOneClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public notifyOneClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
			Intent intent = new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
			intent.putExtra("contentType", "9");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.lianjie_color));
		}
	}

	/**
	 * Covers the second link string and opens content type "1". It is styled the same way as the
	 * first link.
	 */
	class notifyTwoClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public notifyTwoClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
			Intent intent = new Intent(ActivitySystemAbout.this, ActivityTrenmContent.class);
			intent.putExtra("contentType", "1");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(getResources().getColor(R.color.lianjie_color));
		}
	}

	/**
	 * Runs when the base activity reports new scale versions. It reads the stored "scaleVer" value
	 * again and sends it to mHandler, so the firmware line is refreshed.
	 */
	@Override
	public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
		super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
		String otaVer = getDataEditor("scaleVer");
		UtilsScale.getVealeVersion(mHandler, otaVer);
	}
}
