/*
 * Shows the terms screen the user must accept before moving on to the permission request. If an
 * acceptance flag was stored earlier, initData skips straight to ActivityPermissionRequst; tapping
 * agree stores that flag and goes there, and cancel closes the screen. The back key is consumed,
 * so leaving takes one of the two buttons. A clickable span in the terms text opens
 * ActivityTrenmContent.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ah100.R;

public class ActivityTerms extends BaseFragmentActivity {
	private static final String TAG = ActivityTerms.class.getSimpleName();
	private TextView mTermsNext_tv;
	private TextView termsMainappName;
	private TextView termsCancel_tv;
	private TextView tv_termsContent_serven;
	private TextView tv_termsContent_two;

	@Override
	protected int initLayout() {
		// 显示条款的界面
		return R.layout.view_terms_back;
	}

	@Override
	protected void initView() {
		termsMainappName = (TextView) findViewById(R.id.termsMainappName);
		mTermsNext_tv = (TextView) findViewById(R.id.termsNext_tv);
		termsCancel_tv = (TextView) findViewById(R.id.termsCancel_tv);
		tv_termsContent_serven = (TextView) findViewById(R.id.tv_termsContent_serven);
		tv_termsContent_two = (TextView) findViewById(R.id.tv_termsContent_two);
		termsMainappName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// 去除了状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	protected void initData() {
		// 配置点击事件
		tv_termsContent_serven.setText(getClickableSpan());
		tv_termsContent_serven.setMovementMethod(LinkMovementMethod.getInstance());
		
		tv_termsContent_two.setText(getClickablePermissonSpan());
		tv_termsContent_two.setMovementMethod(LinkMovementMethod.getInstance());
		
		// A stored value means the terms were accepted before, so the screen forwards immediately.
		String agree_privacy = getDataEditor("AGREE_PRIVACY_NEW");
		if (agree_privacy != null) {
			startActivity(new Intent(this, ActivityPermissionRequst.class));
			finish();
		}
		
	}

	@Override
	protected void bindEvent() {
		mTermsNext_tv.setOnClickListener(this);
		termsCancel_tv.setOnClickListener(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for BACK consumes the key, so the screen cannot be dismissed without
		// agree or cancel.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.termsNext_tv:
				// 进入下一个界面
				pullDataEditor("AGREE_PRIVACY_NEW", "true");
				startActivity(new Intent(this, ActivityPermissionRequst.class));
				finish();
				break;
			case R.id.termsCancel_tv:
				finish();
				break;
		}
	}

	/**
	 * Link span that runs the wrapped listener and then opens ActivityTrenmContent with
	 * contentType "1"; it draws underlined in the link color.
	 */
	class FatClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public FatClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
			Intent intent = new Intent(ActivityTerms.this, ActivityTrenmContent.class);
			intent.putExtra("contentType", "1");
			startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 设置链接样式
			super.updateDrawState(ds);
			ds.setUnderlineText(true); // 设置下划线
			ds.setColor(getResources().getColor(R.color.lianjie_color)); // 设置文字颜色
		}
	}

	/**
	 * Builds the terms text with the link phrase made clickable and the whole text in bold.
	 */
	private SpannableString getClickableSpan() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}; // 创建点击事件
		String strContent = getResources().getString(R.string.terms_content_serevn);
		SpannableString spanableInfo = new SpannableString(strContent);
		final String[] strLink;
		strLink = new String[] { getResources().getString(R.string.terms_content_link_one) };
		// The link phrase must occur in the content; otherwise indexOf returns -1 and setSpan
		// rejects the range.
		int link_start = strContent.indexOf(strLink[0]);
		int link_end = link_start + strLink[0].length();
		spanableInfo.setSpan(new FatClickable(listener), link_start, link_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);  //字体粗体
		
		// The bold span covers the full string, link included, alongside the clickable span.
		spanableInfo.setSpan(styleSpan, 0, strContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return spanableInfo;

	}
	
	/**
	 * Span whose click only forwards to the wrapped listener; it draws stroked text in the welcome
	 * color with no underline.
	 */
	class permissonClickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public permissonClickable(View.OnClickListener listener) {
			mListener = listener;
		}

		@Override
		public void onClick(View view) {
			mListener.onClick(view);
		}

		@Override
		public void updateDrawState(TextPaint ds) {// 设置链接样式
			super.updateDrawState(ds);
			ds.setStyle(Paint.Style.STROKE);
			ds.setUnderlineText(false); // 不显示下划线
			ds.setColor(getResources().getColor(R.color.welcome_text)); // 设置文字颜色
		}
	}
	
	private SpannableString getClickablePermissonSpan() {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		}; // 创建点击事件
		String strContent = getResources().getString(R.string.terms_content_two);
		SpannableString spanableInfo = new SpannableString(strContent);
		final String[] strLink;
		final String[] strLink_1;
		strLink = new String[] { getResources().getString(R.string.terms_content_link_four) };
		strLink_1 = new String[] { getResources().getString(R.string.terms_content_link_four_1) };
		int link_start = strContent.indexOf(strLink[0]);
		int link_end = link_start + strLink[0].length();
		
		int link_start_1 = strContent.indexOf(strLink_1[0]);
		int link_end_1 = link_start_1 + strLink_1[0].length();
		
		return spanableInfo;
	}
}
