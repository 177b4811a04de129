/*
 * Fills a list view with stored measurements: each row shows a shortened time, the weight in kg or
 * converted to LB, the weight level text, fat with a percent sign, and the fat level text. setData
 * replaces the list and the unit and then asks for a redraw. getView inflates main_item_history
 * only when no recycled row is offered, then fills its five text views from one ModeHistoryData.
 */
package com.huawei.ah100.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.util.UtilsText;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页最近三条测量记录
 */
public class AdapterItemHistoryDataMain extends BaseAdapter {

	private Context mContext;
	private List<ModeHistoryData> list = new ArrayList<ModeHistoryData>();
	/**
	 * Starts as kg, so rows show kilograms until setData passes another unit; setData also maps a
	 * null unit back to kg, so the field is never null.
	 */
	private String unit = "kg";

	public AdapterItemHistoryDataMain(Context context) {
		mContext = context;
	}

	public void setList(List<ModeHistoryData> list) {
		// Keeps the caller's list itself, or an empty list for null, so getCount never meets a
		// null list.
		this.list = list == null ? new ArrayList<ModeHistoryData>() : list;
	}

	public void setData(List<ModeHistoryData> list, AdapterItemHistoryDataMain adapter, String unit) {
		setList(list);
		this.unit = unit == null ? "kg" : unit;
		// Notifies the adapter given as argument only after both list and unit are replaced, so
		// the redraw reads the new values together.
		adapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.main_item_history, parent, false);
		}
		ModeHistoryData data = list.get(position);
		String time = data.getTime();
		// "yyyy-MM-dd HH:mm:ss" is shown as "MM-dd HH:mm".
		if (time != null && time.length() >= 16) {
			// Null or shorter times are shown unchanged; index 5 skips the year and its dash, and
			// index 16 ends just after the minutes.
			time = time.substring(5, 16);
		}
		String weight;
		// The match is exact, so any other unit text, such as KG, takes the LB branch.
		if (unit.equals("kg")) {
			weight = data.getWeight() + "kg";
		} else {
			weight = UtilsText.originalKgTolbOneNum(data.getWeight()) + "LB";
		}
		((TextView) convertView.findViewById(R.id.tv_main_his_time)).setText(time);
		((TextView) convertView.findViewById(R.id.tv_main_his_weight)).setText(weight);
		((TextView) convertView.findViewById(R.id.tv_main_his_weight_value)).setText(data.getWeightValue());
		((TextView) convertView.findViewById(R.id.tv_main_his_fat)).setText(data.getFat() + "%");
		((TextView) convertView.findViewById(R.id.tv_main_his_fat_value)).setText(data.getFatValue());
		return convertView;
	}
}
