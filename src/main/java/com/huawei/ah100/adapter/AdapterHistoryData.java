/*
 * Shows history grouped by day: each item is a list of records, whose first record's time gives
 * the header date, and each record becomes a row inflated into the day's container. Weight is
 * shown in kg or converted to pounds according to UnitBean.unit, with levels from
 * AdapterHistoryReport.weightLevelBack and UtilsFat. Deleting a record goes through
 * ProviderFatDao, then broadcasts either a refresh or a no-data action, depending on whether the
 * user stored under login_id still has history.
 */
package com.huawei.ah100.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.sqlite.ProviderFatDao;
import com.huawei.ah100.ui.activity.ActivityHistoryData;
import com.huawei.ah100.ui.activity.ActivityHistoryReport;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.view.MyCustomDialog;

import java.util.List;

/**
 * One item per measured day: the date and that day's records, newest first, each with its time,
 * weight, fat and their levels. A record opens its report; a long press deletes it after asking.
 */
public class AdapterHistoryData extends BaseAdapter {

	private Context mContext;
	private List<List<ModeHistoryData>> mList;

	public AdapterHistoryData(Context context) {
		mContext = context;
	}

	/** The list is kept, not copied: the screen appends to it and calls notifyDataSetChanged. */
	public void setList(List<List<ModeHistoryData>> list) {
		mList = list;
	}

	public void setData(List<List<ModeHistoryData>> list, String unit, boolean isNext) {
		mList = list;
	}

	@Override
	public int getCount() {
		// setList or setData has to be called first; before that the list is null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hist_item_day, parent, false);
		}
		List<ModeHistoryData> day = mList.get(position);
		TextView date = (TextView) convertView.findViewById(R.id.hist_day_date);
		LinearLayout records = (LinearLayout) convertView.findViewById(R.id.hist_day_records);
		// The row container is cleared on each bind, because a recycled item would otherwise keep
		// the rows of the day it showed before.
		records.removeAllViews();
		// The time is cut by position: characters 0 to 10 are the date and 11 to 16 the hour and
		// minute, as in a yyyy-MM-dd HH:mm:ss string. A shorter string throws.
		date.setText(day.isEmpty() ? "" : day.get(0).getTime().substring(0, 10));
		// A null unit counts as kg, so weights show in kg until a screen sets the unit.
		boolean kg = UnitBean.unit == null || UnitBean.unit.equals("kg");
		for (final ModeHistoryData data : day) {
			View row = inflater.inflate(R.layout.hist_item_record, records, false);
			((TextView) row.findViewById(R.id.hist_record_time)).setText(data.getTime().substring(11, 16));
			String weight = kg ? data.getWeight() + mContext.getString(R.string.user_info_weight_unit)
					: UtilsText.originalKgTolbOneNum(data.getWeight())
							+ mContext.getString(R.string.user_info_weight_unit_ft);
			((TextView) row.findViewById(R.id.hist_record_weight)).setText(weight);
			AdapterHistoryReport.weightLevelBack(mContext,
					(TextView) row.findViewById(R.id.hist_record_weight_level), data.getWeightValue());
			TextView fat = (TextView) row.findViewById(R.id.hist_record_fat);
			TextView fatLevel = (TextView) row.findViewById(R.id.hist_record_fat_level);
			// A fat of 0 or less is shown as not measured; the level is made INVISIBLE rather than
			// GONE, so it still keeps its space in the row.
			if (Float.parseFloat(data.getFat()) > 0) {
				fat.setText(data.getFat() + "%");
				UtilsFat.AReportFatValueBack(mContext, fatLevel, data.getFatValue());
				fatLevel.setVisibility(View.VISIBLE);
			} else {
				fat.setText("--");
				fatLevel.setVisibility(View.INVISIBLE);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ActivityHistoryReport.class);
					intent.putExtra("hisStyle", 2);
					intent.putExtra("reportId", data.getId());
					mContext.startActivity(intent);
				}
			});
			row.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					confirmDelete(data.getId());
					// Returning true consumes the long press, so the row's click listener does not
					// also open the report.
					return true;
				}
			});
			records.addView(row);
		}
		return convertView;
	}

	/**
	 * Asks before deleting. On confirm it deletes the record, reads login_id from the "user"
	 * preferences and checks whether that user still has history dates, so the history screen
	 * either reloads or shows its empty state.
	 */
	private void confirmDelete(final String id) {
		MyCustomDialog.Builder builder = new MyCustomDialog.Builder(mContext);
		builder.setMessage(mContext.getString(R.string.hist_delete_record));
		builder.setDeleteType(1, 0);
		builder.setPositiveButton(mContext.getString(R.string.system_clear_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ProviderFatDao.deleteIdToData(mContext, id);
				String userId = mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("login_id", null);
				String action = UtilsFat.queryHistoryDateList(userId).isEmpty()
						? ActivityHistoryData.NO_HISTORY_DATA : ActivityHistoryData.REFE_DATA;
				// The broadcast names a receiver permission, so only receivers holding it get the
				// action.
				mContext.sendBroadcast(new Intent(action).addCategory(Intent.CATEGORY_DEFAULT),
						"com.huawei.ah100.revice");
			}
		});
		builder.setNegativeButton(mContext.getString(R.string.system_clear_cancl), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
