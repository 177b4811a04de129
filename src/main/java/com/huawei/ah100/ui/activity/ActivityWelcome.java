/*
 * Runs the first-launch guide: four full-screen images in a ViewPager, a row of dots, and a
 * highlighted dot that slides as the pages scroll. The dot spacing is measured once after layout
 * and used by onPageScrolled to place the highlight. The start button is visible only on the last
 * page. Tapping it opens ActivityMain, stores is_first_enter_new as false in "BoolFile", and
 * finishes this screen.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvavex.btlibrary.helper.SharePrefrenceHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ActivityWelcome extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener {
	private static final String TAG = "ActivityWelcome";
	private AtomicInteger what = new AtomicInteger(0);

	private int[] imgIds = { R.drawable.yindao1, R.drawable.yindao2,
			R.drawable.yindao3, R.drawable.yindao4 };

	private ViewPager mWelcomePager;
	private List<View> mViewList;
	private LinearLayout llGuidePoint;
	private View pointSelected;
	private ImageView btnStart;
	private int mPointWidth;

	@Override
	protected int initLayout() {
		return R.layout.view_welcome;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		mWelcomePager = (ViewPager) findViewById(R.id.activityWelcomePager);
		llGuidePoint = (LinearLayout) findViewById(R.id.ll_guide_point);
		pointSelected = findViewById(R.id.view_point_select);
		btnStart = (ImageView) findViewById(R.id.btn_start);
		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ActivityWelcome.this,
						ActivityMain.class));
				SharePrefrenceHelper sp = new SharePrefrenceHelper(
						ActivityWelcome.this);
				sp.open("BoolFile");
				sp.putBoolean("is_first_enter_new", false);
				ActivityWelcome.this.finish();
			}
		});

		LayoutInflater lf = getLayoutInflater();

		View item;
		mViewList = new ArrayList<View>();
		int count = imgIds.length;
		for (int i = 0; i < count; i++) {
			item = lf.inflate(R.layout.item_guide, null);
			ImageView ivGuide = (ImageView) item.findViewById(R.id.iv_guide_item);
			ivGuide.setBackgroundResource(imgIds[i]);
			mViewList.add(item);
		}

		if (mViewList != null && !mViewList.isEmpty())
			mWelcomePager.setAdapter(new GuidePagerAdapter(mViewList));
		int pointSize = (int) getResources().getDimension(R.dimen.dp_36);

		// 初始化小圆点
		View point;
		for (int i = 0; i < count; i++) {
			point = new View(this);
			point.setBackgroundResource(R.drawable.view_welcome_round_normal);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);

			// Each dot after the first gets a left margin of one dot size, so the left edges of
			// neighbouring dots sit two dot sizes apart.
			if (i > 0) {
				params.leftMargin = pointSize;
			}
			point.setLayoutParams(params);
			llGuidePoint.addView(point);
		}

		// 等待measure()完成，执行监听
		llGuidePoint.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself on its first call, so the spacing is
						// measured once, after the dots have real positions; until then
						// mPointWidth stays 0. For example, 36 px dots have left edges at 0 and
						// 72, giving 72. The measurement needs at least two dots.
						llGuidePoint.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);

						mPointWidth = llGuidePoint.getChildAt(1).getLeft()
								- llGuidePoint.getChildAt(0).getLeft();
					}
				});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindEvent() {
		mWelcomePager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * The highlight offset is whole pages plus the scrolled fraction of one page: with mPointWidth
	 * 72, position 1 and offset 0.5 give 72 + 36 = 108.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// 计算选中小圆点的水平左边距
		int leftMargin = (int) (mPointWidth * positionOffset) + mPointWidth * position;

		// 拿到选中小圆点的布局参数
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointSelected
				.getLayoutParams();
		// The cast above requires the parent of pointSelected to be a RelativeLayout.
		params.leftMargin = leftMargin;

		pointSelected.setLayoutParams(params);

	}

	@Override
	public void onPageSelected(int position) {

		// The button shows only on the last index, 3 for four images; INVISIBLE on the other pages
		// keeps its layout space.
		if (position == mViewList.size() - 1) {
			btnStart.setVisibility(View.VISIBLE);
		} else {
			btnStart.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onBluetoothClosed() {

	}
}
