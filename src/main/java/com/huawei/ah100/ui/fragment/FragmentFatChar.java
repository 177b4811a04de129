/*
 * Builds the trend screen's weight and fat line charts and a weight-change summary from the
 * current user's stored history. loadTrend runs the database queries on a pool thread, keeps at
 * most the newest 30 dates, and takes the first record returned for each date. It then posts the
 * lists to the UI thread, where showTrend gives them to the two TrendViews and fills the summary.
 * The weight and fat series share one date list, so their points line up by index. Loading happens
 * on first data load, each time the fragment is shown again, on a forced history refresh and on
 * database change.
 */
package com.huawei.ah100.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.model.TrendData;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsThreadPoll;

import java.util.ArrayList;
import java.util.List;

/**
 * 趋势页：当前用户每天最后一次测量的体重和脂肪曲线
 */
public class FragmentFatChar extends BaseFragment {

	public static final String TAG = "FragmentFatChar";
	/** 曲线最多显示的天数 */
	private static final int MAX_DAYS = 30;

	private TextView tvSummary;
	private TrendView weightView;
	private TrendView fatView;

	@Override
	protected int layoutResID() {
		return R.layout.main_fragment_fat_char;
	}

	@Override
	protected void initView() {
		tvSummary = (TextView) mLayout.findViewById(R.id.tv_main_trend_summary);
		// The colours are ARGB ints passed to Paint.setColor. Both views are built in code and
		// added into the layout's two frames.
		weightView = new TrendView(mActivity, 0xFFFFFFFF);
		fatView = new TrendView(mActivity, 0xFFFFD54F);
		((FrameLayout) mLayout.findViewById(R.id.fl_main_trend_weight)).addView(weightView);
		((FrameLayout) mLayout.findViewById(R.id.fl_main_trend_fat)).addView(fatView);
	}

	@Override
	protected void initData() {
		loadTrend();
	}

	@Override
	protected void initBind() {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reload only when becoming visible, so data changed while the fragment was hidden is
		// picked up.
		if (!hidden) {
			loadTrend();
		}
	}

	/** 强制重新查询一次数据库 */
	@Override
	public void getChageHistory() {
		// The flag lives on the shared ApplicationHelper instance, so other code that reads it
		// sees it cleared; loadTrend does not read it.
		ApplicationHelper.instance.isQuryHistory = false;
		loadTrend();
	}

	@Override
	protected void loadViewsOnDBDataChanged() {
		loadTrend();
	}

	private void loadTrend() {
		// The user id and context are read on the calling thread before the work is posted.
		// Without an attached context nothing is queried.
		final String userId = String.valueOf(CustomBean.getCuesBean().getUid());
		final Context context = mContext;
		if (context == null) {
			return;
		}
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			@Override
			public void run() {
				List<String> dates = UtilsFat.queryHistoryDateList(userId);
				final List<String> weights = new ArrayList<String>();
				final List<String> fats = new ArrayList<String>();
				final List<String> times = new ArrayList<String>();
				// Dates come newest first; the curve runs oldest to newest.
				for (int i = Math.min(dates.size(), MAX_DAYS) - 1; i >= 0; i--) {
					// The loop starts at the 30th newest date and walks down to index 0, so older
					// dates are never queried. With 45 dates, i runs 29 to 0.
					List<ModeHistoryData> day = UtilsFat.queryHistoryByDate(context, userId, dates.get(i));
					// A date with no records is dropped from all three lists at once, which keeps
					// weights, fats and times the same length.
					if (!day.isEmpty()) {
						weights.add(day.get(0).getWeight());
						fats.add(day.get(0).getFat());
						times.add(dates.get(i));
					}
				}
				// Checked after the slow query because the fragment may have been detached
				// meanwhile; the results are then discarded.
				if (mActivity == null) {
					return;
				}
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Both TrendData objects share the same times list.
						showTrend(new TrendData(weights, times), new TrendData(fats, times));
					}
				});
			}
		});
	}

	private void showTrend(TrendData weight, TrendData fat) {
		weightView.setData(weight);
		fatView.setData(fat);
		List<String> w = weight.getMesaureData();
		// The charts have already received the empty lists, which clears them, before the 'none'
		// text is shown.
		if (w.isEmpty()) {
			tvSummary.setText(mActivity.getString(R.string.main_trend_none));
			return;
		}
		// The lists run oldest to newest, so this is newest minus oldest: 70.0 then 68.5 gives
		// -1.5.
		float change = Float.parseFloat(w.get(w.size() - 1)) - Float.parseFloat(w.get(0));
		// The unit comes from the "user" preferences and defaults to kg. Any value other than "kg"
		// gets the pound conversion.
		String unit = mActivity.getSharedPreferences("user", Context.MODE_PRIVATE).getString("unit", "kg");
		String text;
		if (unit.equals("kg")) {
			text = UtilsText.saveOneNumText(change) + "kg";
		} else {
			text = UtilsText.originalKgTolbOneNum(change) + "LB";
		}
		// The range spans times[0] to times[size-1]; indexing times by the weight count is valid
		// because both lists grew together.
		tvSummary.setText(mActivity.getString(R.string.main_trend_change) + " " + text + " (" + weight.getTimeList().get(0)
				+ " - " + weight.getTimeList().get(w.size() - 1) + ")");
	}

	/** 一条折线 */
	private static class TrendView extends View {
		/**
		 * One paint draws both the dots and the connecting lines in the view's colour.
		 */
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private List<String> values = new ArrayList<String>();

		TrendView(Context context, int color) {
			super(context);
			paint.setColor(color);
			paint.setStrokeWidth(4);
		}

		void setData(TrendData data) {
			values = data.getMesaureData();
			// Schedules onDraw with the new values.
			invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (values.isEmpty()) {
				return;
			}
			// First pass finds the value range, which sets the vertical scale.
			float min = Float.MAX_VALUE;
			float max = -Float.MAX_VALUE;
			for (String v : values) {
				min = Math.min(min, Float.parseFloat(v));
				max = Math.max(max, Float.parseFloat(v));
			}
			float pad = 12;
			float w = getWidth() - 2 * pad;
			float h = getHeight() - 2 * pad;
			// When all values are equal the range becomes 1, which avoids dividing by zero; every
			// point then sits on the bottom edge (y = pad + h).
			float range = max > min ? max - min : 1;
			float px = 0, py = 0;
			for (int i = 0; i < values.size(); i++) {
				// A single point is centred. Otherwise the points are spread evenly, the first at
				// pad and the last at pad + w.
				float x = pad + (values.size() == 1 ? w / 2 : w * i / (values.size() - 1));
				// Canvas y grows downward, so the minimum maps to the bottom. With values 70, 72,
				// 71 and h = 100, 72 lands at pad and 70 at pad + 100.
				float y = pad + h - h * (Float.parseFloat(values.get(i)) - min) / range;
				canvas.drawCircle(x, y, 6, paint);
				if (i > 0) {
					// Each point after the first is joined to the one before it.
					canvas.drawLine(px, py, x, y, paint);
				}
				px = x;
				py = y;
			}
		}
	}
}
