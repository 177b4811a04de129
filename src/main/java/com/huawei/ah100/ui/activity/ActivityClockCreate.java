/*
 * Turns the hour and minute pickers, the seven weekday boxes, the lazy box and the on/off toggle
 * into an AlarmClockBean and sends it to the scale through weightDataHandle, or sends a delete for
 * the clock being edited. Before either send, the result code and result Intent are kept in
 * fields. onSetClockAck later hands them to setResult and closes the screen, so nothing is
 * returned if the scale never answers. The slot number is the edited clock's id, or, when adding,
 * the first free slot passed in "infoList".
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeClock;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 新建/编辑闹钟：时间、重复的星期（周一..周日）、懒人闹钟、开关，或删除。The command goes to the scale
 * from here; the result for ActivityClock is set once the scale acknowledges it.
 */
public class ActivityClockCreate extends BaseFragmentActivity {

    /**
     * Index i of this array, of weekBoxes and of the week arrays read and sent all refer to the
     * same weekday, so the order must stay in step with ModeClock.getWeek() and
     * AlarmClockBean.setWeekRepeat.
     */
    private static final int[] WEEK_IDS = {R.id.clockCreateWeek1, R.id.clockCreateWeek2, R.id.clockCreateWeek3,
            R.id.clockCreateWeek4, R.id.clockCreateWeek5, R.id.clockCreateWeek6, R.id.clockCreateWeek7};
    private NumberPicker clockCreateHour_np;
    private NumberPicker clockCreateMinute_np;
    private CheckBox[] weekBoxes = new CheckBox[7];
    private CheckBox clockCreateLazy_cb;
    private ToggleButton clockCreateOnOff_tb;
    private TextView clockCreateSave_tv;
    private TextView clockCreateDelete_tv;
    private boolean isEdit;
    private ModeClock mClock;
    /**
     * Free slot numbers on the scale, passed by the caller; only the first is used, and null or
     * empty means no slot is left, which makes saveClock show a toast.
     */
    private ArrayList<Integer> freeList;
    /**
     * Pending result, filled just before a command is sent; mResultData is null whenever nothing
     * is waiting, which makes onSetClockAck ignore an acknowledgement.
     */
    private int mResultCode;
    private Intent mResultData;

    @Override
    protected int initLayout() {
        return R.layout.view_clock_create;
    }

    @Override
    protected void initView() {
        clockCreateHour_np = (NumberPicker) findViewById(R.id.clockCreateHour_np);
        clockCreateMinute_np = (NumberPicker) findViewById(R.id.clockCreateMinute_np);
        for (int i = 0; i < WEEK_IDS.length; i++) {
            weekBoxes[i] = (CheckBox) findViewById(WEEK_IDS[i]);
        }
        clockCreateLazy_cb = (CheckBox) findViewById(R.id.clockCreateLazy_cb);
        clockCreateOnOff_tb = (ToggleButton) findViewById(R.id.clockCreateOnOff_tb);
        clockCreateSave_tv = (TextView) findViewById(R.id.clockCreateSave_tv);
        clockCreateDelete_tv = (TextView) findViewById(R.id.clockCreateDelete_tv);
        // The ranges are set here, before initData calls setValue, because the base onCreate runs
        // initView first; a value outside the range would be clamped.
        clockCreateHour_np.setMinValue(0);
        clockCreateHour_np.setMaxValue(23);
        clockCreateMinute_np.setMinValue(0);
        clockCreateMinute_np.setMaxValue(59);
        // Pads to two digits, e.g. 7 shows as "07"; Locale.ENGLISH keeps the digits ASCII whatever
        // the device language.
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.ENGLISH, "%02d", value);
            }
        };
        clockCreateHour_np.setFormatter(twoDigits);
        clockCreateMinute_np.setFormatter(twoDigits);
    }

    @Override
    protected void initData() {
        setLeftTextViewBackgroup(R.drawable.view_left);
        Intent intent = getIntent();
        // Edit mode only when the KEY_CLOCK extra equals KEY_EDIT_CLOCK; a missing or different
        // value means add mode.
        isEdit = ActivityClock.KEY_EDIT_CLOCK.equals(intent.getStringExtra(ActivityClock.KEY_CLOCK));
        // "isLanClock": in edit mode "true" means some clock is already the lazy one; in add mode
        // "true" means no clock is lazy yet. Only one lazy clock may exist.
        boolean lanClock = "true".equals(intent.getStringExtra("isLanClock"));
        if (isEdit) {
            setTitleTextView(getResources().getString(R.string.clock_edit_title));
            mClock = (ModeClock) intent.getSerializableExtra("Clock");
            boolean isOpenClock = "true".equals(intent.getStringExtra("isOpenClock"));
            clockCreateHour_np.setValue(mClock.getHour());
            clockCreateMinute_np.setValue(mClock.getMinute());
            for (int i = 0; i < weekBoxes.length; i++) {
                // A week entry of 1 checks the box; any other value leaves it unchecked.
                weekBoxes[i].setChecked(mClock.getWeek()[i] == 1);
            }
            clockCreateLazy_cb.setChecked(isOpenClock);
            // Enabled when no clock is lazy yet, or when this clock is the lazy one so it can be
            // switched off; e.g. lanClock true and isOpenClock false disables the box.
            clockCreateLazy_cb.setEnabled(!lanClock || isOpenClock);
            clockCreateOnOff_tb.setChecked(mClock.isStatus());
        } else {
            setTitleTextView(getResources().getString(R.string.clock_add_title));
            freeList = intent.getIntegerArrayListExtra("infoList");
            // In add mode the box is usable only when the caller reports that no lazy clock exists
            // yet.
            clockCreateLazy_cb.setEnabled(lanClock);
            // A new clock is always sent switched on, because its toggle row is hidden just below.
            clockCreateOnOff_tb.setChecked(true);
            findViewById(R.id.clockCreateOnOff_ll).setVisibility(View.GONE);
            clockCreateDelete_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clockCreateSave_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClock();
            }
        });
        clockCreateDelete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and the clockId data are stored before the delete is sent, so the
                // acknowledgement can deliver them; when not connected, nothing is stored or sent.
                if (isConnected()) {
                    mResultCode = ActivityClock.DELETE_CLOCK_CODE;
                    mResultData = new Intent().putExtra("clockId", mClock.getId());
                    weightDataHandle.sendDeleteAlarmClock(mClock.getId());
                }
            }
        });
    }

    private void saveClock() {
        int no;
        // The slot is chosen before the connection check, so a full scale gets the "no free slot"
        // toast even while disconnected.
        if (isEdit) {
            no = mClock.getId();
        } else if (freeList != null && !freeList.isEmpty()) {
            no = freeList.get(0);
        } else {
            UToast.ShowShort(this, getResources().getString(R.string.clock_big_five));
            return;
        }
        if (!isConnected()) {
            return;
        }
        // Each checked box becomes 1 and each unchecked box 0, e.g. only Monday and Friday checked
        // gives {1,0,0,0,1,0,0}.
        int[] week = new int[7];
        for (int i = 0; i < week.length; i++) {
            week[i] = weekBoxes[i].isChecked() ? 1 : 0;
        }
        AlarmClockBean bean = new AlarmClockBean();
        bean.setNo(no);
        bean.setHour(clockCreateHour_np.getValue());
        bean.setMinute(clockCreateMinute_np.getValue());
        bean.setWeekRepeat(week);
        bean.setOnOff(clockCreateOnOff_tb.isChecked());
        bean.setLoonState(clockCreateLazy_cb.isChecked());

        // The returned extras repeat what was sent, so the caller can update its list without
        // asking the scale again.
        Intent data = new Intent();
        data.putExtra("no", no);
        data.putExtra("hour", bean.getHour());
        data.putExtra("minute", bean.getMinute());
        data.putExtra("weekClock", week);
        data.putExtra("isLanClock", bean.isLoonState());
        data.putExtra("onOrOff", bean.isOnOff());
        // The code tells the caller whether to replace an existing clock or add a new one.
        mResultCode = isEdit ? ActivityClock.MODIFY_CLOCK_CODE : ActivityClock.CREATE_CLOCK_CODE;
        mResultData = data;
        // Sending does not close the screen; it stays open until onSetClockAck arrives.
        weightDataHandle.sendSetAlarmClock(bean);
    }

    private boolean isConnected() {
        BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
        // Counts as disconnected when the handle or the listener is missing, or when the listener
        // reports no connection; in each case the user is told to find the device.
        if (weightDataHandle == null || btMsgListener == null || !btMsgListener.getConnectState()) {
            UToast.ShowShort(this, getResources().getString(R.string.scanning_device_please));
            return false;
        }
        return true;
    }

    @Override
    public void onSetClockAck() {
        // The acknowledgement can arrive off the UI thread, so setResult and finish are moved onto
        // it. Clearing mResultData first makes a repeated acknowledgement do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mResultData != null) {
                    setResult(mResultCode, mResultData);
                    mResultData = null;
                    finish();
                }
            }
        });
        super.onSetClockAck();
    }
}
