/*
 * Backs an expandable list of report groups from parallel lists indexed by group position: values,
 * children, pointer positions, band limits and advice texts, plus the level texts and unit from
 * setValueData. Group rows show the value with its unit and a level badge chosen per group. Child
 * rows build a band bar with one more band than there are limits and place a pointer along it. The
 * static weightLevelBack is also used by AdapterHistoryData.
 */
package com.huawei.ah100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsText;

import java.util.List;

/**
 * The nine report groups (weight, fat, water, BMR, visceral fat, muscle, bone, protein, BMI), each
 * with its value and level; the one child of a group shows the band bar with a pointer at the
 * value, the band limits and the advice text.
 */
public class AdapterHistoryReport extends BaseExpandableListAdapter {

	/**
	 * Colors for the first four bands; any band after the fourth reuses the last color.
	 */
	private static final int[] BAND_COLORS = { R.color.hist_band_low, R.color.hist_band_normal,
			R.color.hist_band_high, R.color.hist_band_serious };

	private Context mContext;
	private List<String> mGroupValues;
	private List<List<String>> mChildren;
	private List<Float> mStandPositions;
	private List<float[]> mTagValues;
	private List<String> mHealthTexts;
	private List<String> mLevelTexts;
	private int mScreenWidth;
	/**
	 * Starts as kg, so values stay in kg until setValueData gives another unit.
	 */
	private boolean mKg = true;

	public AdapterHistoryReport(Context context, List<String> groupValues, List<List<String>> children,
			List<Float> standPositions, List<float[]> tagValues, List<String> healthTexts) {
		mContext = context;
		mGroupValues = groupValues;
		mChildren = children;
		mStandPositions = standPositions;
		mTagValues = tagValues;
		mHealthTexts = healthTexts;
	}

	/**
	 * Must run before group rows are drawn for a nonzero value, since their level text comes from
	 * mLevelTexts; screenWidth in pixels sets the bar width used for the pointer.
	 */
	public void setValueData(List<String> levelTexts, int screenWidth, String unit) {
		mLevelTexts = levelTexts;
		mScreenWidth = screenWidth;
		mKg = unit == null || unit.equals("kg");
	}

	/** Weight, muscle and bone are kg values, shown in pounds when the unit is not kg. */
	private boolean isWeightGroup(int group) {
		return group == 0 || group == 5 || group == 6;
	}

	@Override
	public int getGroupCount() {
		return mGroupValues.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildren.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupValues.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hist_item_report_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.hist_group_name);
		TextView value = (TextView) convertView.findViewById(R.id.hist_group_value);
		TextView level = (TextView) convertView.findViewById(R.id.hist_group_level);
		name.setText(mContext.getResources().getStringArray(R.array.hist_report_names)[groupPosition]);
		String v = mGroupValues.get(groupPosition);
		// A value of 0 is shown as not measured: the row shows "--", hides the badge and returns
		// before any unit or level is set.
		if (Float.parseFloat(v) == 0) {
			value.setText("--");
			level.setVisibility(View.INVISIBLE);
			return convertView;
		}
		String[] units = mContext.getResources().getStringArray(R.array.hist_report_units);
		// Weight groups in pounds get the converted value and the pound unit; other groups without
		// a special case use the unit text at the same index of hist_report_units.
		if (isWeightGroup(groupPosition) && !mKg) {
			value.setText(UtilsText.originalKgTolbOneNum(v) + mContext.getString(R.string.user_info_weight_unit_ft));
		} else if (isWeightGroup(groupPosition)) {
			value.setText(v + mContext.getString(R.string.user_info_weight_unit));
		} else if (groupPosition == 4) {
			value.setText(v + mContext.getString(R.string.measure_leve));
		} else {
			value.setText(v + units[groupPosition]);
		}
		level.setVisibility(View.VISIBLE);
		String text = mLevelTexts.get(groupPosition);
		// Each case picks the badge helper that knows that group's own level strings; positions
		// from 8 up fall to the default.
		switch (groupPosition) {
		case 0:
			weightLevelBack(mContext, level, text);
			break;
		case 1:
			UtilsFat.AReportFatValueBack(mContext, level, text);
			break;
		case 2:
			UtilsFat.AReportSfValueBack(mContext, level, text);
			break;
		case 3:
			UtilsFat.AReportJcdxValueBack(mContext, level, text);
			break;
		case 4:
			UtilsFat.AReportRzzfValueBack(mContext, level, text);
			break;
		case 5:
			UtilsFat.AReportJrlValueBack(mContext, level, text);
			break;
		case 6:
			UtilsFat.AReportGlValueBack(mContext, level, text);
			break;
		case 7:
			UtilsFat.AReportDbzValueBack(mContext, level, text);
			break;
		default:
			// The BMI level is the measure_weight_* grade, which AReportWeightValueBack knows.
			UtilsFat.AReportWeightValueBack(mContext, level, text);
			break;
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.hist_item_report_child, parent, false);
		}
		float[] tags = mTagValues.get(groupPosition);
		LinearLayout bar = (LinearLayout) convertView.findViewById(R.id.hist_child_bar);
		LinearLayout labels = (LinearLayout) convertView.findViewById(R.id.hist_child_tags);
		bar.removeAllViews();
		labels.removeAllViews();
		// n limits make n+1 equal-width bands. Each label is right-aligned in its band's cell, so
		// limit i sits at the border between band i and band i+1, and the last cell stays empty.
		// Example: limits {18.5, 24, 28} give four bands, low to serious, with the three values
		// under the three inner borders.
		for (int i = 0; i <= tags.length; i++) {
			View band = new View(mContext);
			band.setBackgroundColor(mContext.getResources().getColor(BAND_COLORS[Math.min(i, 3)]));
			bar.addView(band, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			TextView label = new TextView(mContext);
			label.setGravity(android.view.Gravity.END);
			label.setTextSize(11);
			if (i < tags.length) {
				// Limits of weight groups are converted to pounds when the unit is not kg; all
				// other limits go through saveOneNum.
				float tag = isWeightGroup(groupPosition) && !mKg ? UtilsText.originalKgTolbOneNum(tags[i])
						: UtilsText.saveOneNum(tags[i]);
				label.setText(String.valueOf(tag));
			}
			labels.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		int padding = 2 * mContext.getResources().getDimensionPixelSize(R.dimen.hist_report_padding);
		int barWidth = mScreenWidth - padding;
		View pointer = convertView.findViewById(R.id.hist_child_pointer);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pointer.getLayoutParams();
		// The stored position is a fraction of the bar, clamped to 0..1 so the pointer's center
		// stays on the bar.
		float position = Math.max(0, Math.min(1, mStandPositions.get(groupPosition)));
		// Centers the pointer on the value: with a 1000 px bar, position 0.35 and a pointer 20 px
		// wide, the left margin is 350 - 10 = 340.
		lp.leftMargin = (int) (position * barWidth) - lp.width / 2;
		pointer.setLayoutParams(lp);
		((TextView) convertView.findViewById(R.id.hist_child_health)).setText(mHealthTexts.get(groupPosition));
		return convertView;
	}

	/** Badge for the measure_composition_weight_* levels: lean, normal, chubby, obesity. */
	public static void weightLevelBack(Context context, TextView view, String text) {
		int[] levels = { R.string.measure_composition_weight_lean, R.string.measure_composition_weight_normal,
				R.string.measure_composition_weight_chubby, R.string.measure_composition_weight_obesity };
		int[] backs = { R.drawable.home_pg_low, R.drawable.home_pg_normal, R.drawable.home_pd_high,
				R.drawable.home_pg_serious };
		// The normal background is the default: a text matching none of the four level strings
		// keeps it, and the text is shown either way.
		view.setBackgroundResource(backs[1]);
		for (int i = 0; i < levels.length; i++) {
			if (context.getString(levels[i]).equals(text)) {
				view.setBackgroundResource(backs[i]);
			}
		}
		view.setText(text);
	}
}
