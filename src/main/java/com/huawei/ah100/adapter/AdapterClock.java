/*
 * Binds a list of clocks to item_clock rows, each showing a time, the repeat days, a lazy label
 * and a switch. Row clicks and switch toggles are passed, with the row position, to the listeners
 * set on the adapter. The adapter itself only reads the clocks and never changes one.
 */
package com.huawei.ah100.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeClock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 闹钟列表：时间、重复的星期（week[0] 周一 .. week[6] 周日）、懒人闹钟标记和开关
 */
public class AdapterClock extends BaseAdapter {

    private List<ModeClock> mList = new ArrayList<>();
    private onItemClickListener mOnItemClickListener;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, int position, boolean isChecked);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * The list is stored, not copied, and nothing here calls notifyDataSetChanged; the caller does
     * that after setting or changing the list.
     */
    public void setListData(List<ModeClock> list) {
        mList = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every field is rebound below, so nothing from
        // its earlier clock remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clock, parent, false);
        }
        ModeClock clock = mList.get(position);
        TextView time = (TextView) convertView.findViewById(R.id.clockItemTime_tv);
        TextView week = (TextView) convertView.findViewById(R.id.clockItemWeek_tv);
        TextView lazy = (TextView) convertView.findViewById(R.id.clockItemLazy_tv);
        ToggleButton onOff = (ToggleButton) convertView.findViewById(R.id.clockItemSwitch_tb);

        // The English locale keeps ASCII digits: hour 7 and minute 5 give "07:05".
        time.setText(String.format(Locale.ENGLISH, "%02d:%02d", clock.getHour(), clock.getMinute()));
        String[] names = parent.getContext().getResources().getStringArray(R.array.clock_week_names);
        StringBuilder days = new StringBuilder();
        int[] repeat = clock.getWeek();
        // The loop goes only as far as the shorter of the repeat array and the name array; a null
        // array shows no day.
        for (int i = 0; repeat != null && i < repeat.length && i < names.length; i++) {
            // Only the value 1 counts as a repeat day: for {1,0,1,0,0,0,0} the text is names[0], a
            // space, then names[2].
            if (repeat[i] == 1) {
                days.append(days.length() > 0 ? " " : "").append(names[i]);
            }
        }
        week.setText(days.length() > 0 ? days.toString() : parent.getContext().getString(R.string.clock_no_repeat));
        lazy.setVisibility(clock.isLanClock() ? View.VISIBLE : View.GONE);

        // The listener is removed while the row is bound, so only a user toggle reports a change.
        onOff.setOnCheckedChangeListener(null);
        onOff.setChecked(clock.isStatus());
        // A new listener is made on each bind, so a recycled row reports the position it is bound
        // to now, not an earlier one.
        onOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(buttonView, position, isChecked);
                }
            }
        });
        // This listener is replaced on each bind for the same reason as the switch listener, and
        // the click reports the whole row view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }
}
