/*
 * Lists the alarm clocks stored on the connected scale and counts down to the nearest enabled one.
 * On start it asks the scale for slot 0 and arms a 6-second timeout. Each onGotAlarm reply either
 * adds a clock or records the slot as free, then asks for the next slot; once slots 0 to 4 are
 * read, the list, the add button and the empty state are refreshed. Toggling a switch sends that
 * clock back, and onSetClockAck confirms it, while the create/edit screen reports its changes
 * through onActivityResult. updateClockView picks the nearest occurrence, and MainHandler ticks
 * once a second to redraw the day, hour and minute digits.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.AdapterClock;
import com.huawei.ah100.model.CutdowmTime;
import com.huawei.ah100.model.ModeClock;
import com.huawei.ah100.model.NowClock;
import com.huawei.ah100.util.CutdownUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 显示闹钟时间列表
 */
public class ActivityClock extends BaseFragmentActivity {

    private final static String TAG = ActivityClock.class.getSimpleName();
    /**
     * Handler message codes: REFRESH_CUTDOWN drives the once-a-second countdown redraw, and
     * REFRESH_CLOCK is the fetch-timeout signal that runn posts.
     */
    private final static int REFRESH_CUTDOWN = 1;
    private final static int REFRESH_CLOCK = 2;
    /**
     * Delay in milliseconds between two countdown ticks.
     */
    private final static int REFRESH_INTERVAL = 1000;
    private TextView clockDay_one;
    private TextView clockDay_two;
    private TextView clockHour_one;
    private TextView clockHour_two;
    private TextView clockMinth_one;
    private TextView clockMinth_two;
    private ImageView clockAdd;
    private View clockBottom_yiny;
    /**
     * Set when a switch toggle sends a clock to the scale, so that onSetClockAck shows its
     * confirmation only for that send; being static, it is shared by every instance of this
     * screen.
     */
    public static boolean isClockSent = false;
    /**
     * Clocks read from the scale or changed through the create screen; reassigned to the result of
     * CutdownUtil.clockSorting after each refresh, so adapter positions follow the sorted order.
     */
    public List<ModeClock> clockList = new ArrayList<>();
    private WeightDataHandle weightDataHandle;
    private AdapterClock mAdapterClock;
    private ListView mClockList_lv;
    /**
     * curClock is the nearest upcoming occurrence the countdown measures to; preClock is the one
     * that last started a countdown, compared in updateClockView so an unchanged result does not
     * restart it.
     */
    private NowClock curClock, preClock;
    private ProgressBar pb_clockProgress;
    private ImageView iv_clock_no;
    private RelativeLayout rl_clock_yes;
    /**
     * Intent extra telling the create screen whether it edits (KEY_EDIT_CLOCK) or adds
     * (KEY_ADD_CLOCK) a clock.
     */
    public final static String KEY_CLOCK = "clockType";
    public final static String KEY_EDIT_CLOCK = "1";
    public final static String KEY_ADD_CLOCK = "2";
    /**
     * Counts the slot replies of the current read and is the number of the next slot requested.
     */
    private int numClock = 0;
    private boolean firstNumClock = false;
    /**
     * Slot numbers the scale reported as empty, or whose clock was deleted here; handed to the
     * create screen as the free slots.
     */
    private List<Integer> noList = new ArrayList<>();
    private int MAIN_CREATE_USER_CLOCK = 1;
    /**
     * Result codes, not request codes, returned by the create screen; onActivityResult branches on
     * them.
     */
    public static int CREATE_CLOCK_CODE = 1;
    public static int MODIFY_CLOCK_CODE = 2;
    public static int DELETE_CLOCK_CODE = 3;
    /**
     * While isHelpSecs is true, the next countdown tick stores its seconds in helpSecs as a
     * baseline instead of comparing against it.
     */
    private boolean isHelpSecs = true;
    private int helpSecs;
    /**
     * Digits of the slot numbers already added in the current read, searched with indexOf so that
     * a repeated reply for a slot is not added twice.
     */
    private String noCache = "";
    private Handler mHandler = new MainHandler(this);
    /**
     * Fetch timeout, posted 6 seconds after initData and removed once all five slots are read; if
     * it fires, MainHandler shows a timeout toast and closes the screen.
     */
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = REFRESH_CLOCK;
            mHandler.sendMessage(msg);
        }
    };


    @Override
    protected int initLayout() {
        return R.layout.view_clock;
    }

    @Override
    protected void initView() {

        mClockList_lv = (ListView) findViewById(R.id.clockList_lv);
        iv_clock_no = (ImageView) findViewById(R.id.iv_clock_no);
        rl_clock_yes = (RelativeLayout) findViewById(R.id.rl_clock_yes);
        clockAdd = (ImageView) findViewById(R.id.clockAdd);

        // In automatic-test mode the add button is shown at once instead of after the slots are
        // read.
        if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
            clockAdd.setVisibility(View.VISIBLE);
        }

        clockDay_one = (TextView) findViewById(R.id.clockDay_one);
        clockDay_two = (TextView) findViewById(R.id.clockDay_two);
        clockHour_one = (TextView) findViewById(R.id.clockHour_one);
        clockHour_two = (TextView) findViewById(R.id.clockHour_two);
        clockMinth_one = (TextView) findViewById(R.id.clockMinth_one);
        clockMinth_two = (TextView) findViewById(R.id.clockMinth_two);
        clockBottom_yiny = findViewById(R.id.clockBottom_yiny);
        pb_clockProgress = (ProgressBar) findViewById(R.id.pb_clockProgress);
    }

    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(R.string.clock_title));
        setLeftTextViewBackgroup(R.drawable.view_left);

        weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();
        // The first reply can arrive before onResume registers this screen for scale events.
        ((ApplicationHelper) getApplicationContext()).setCurrentCallBack(this);

        BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
        // Armed before the request, so a scale that never replies still ends the wait; with no
        // connection no request is sent, and the timeout closes the screen after 6 seconds.
        mHandler.postDelayed(runn, 6000);
        if (btMsgListener != null && btMsgListener.getConnectState()) {
            weightDataHandle.sendGetAlarmClockByNo(0);
        }

        if (mAdapterClock == null) {
            mAdapterClock = new AdapterClock();
        }

        mAdapterClock.setOnItemClickListener(new AdapterClock.onItemClickListener() {

            @Override
            public void onItemClick(View v, int position) {
                // isLanClock tells the edit screen whether any listed clock already has the flag,
                // and isOpenClock whether the tapped one does; both are sent as the strings "true"
                // or "false".
                boolean isLanClock = false;
                for (ModeClock clock : clockList) {
                    if (clock.isLanClock()) {
                        isLanClock = true;
                        break;
                    }
                }
                ModeClock mode = clockList.get(position);
                boolean isOpenClock = mode.isLanClock();
                Intent intent = new Intent(ActivityClock.this,
                        ActivityClockCreate.class);
                intent.putExtra(ActivityClock.KEY_CLOCK, KEY_EDIT_CLOCK);
                intent.putExtra("Clock", mode);
                intent.putExtra("isLanClock", String.valueOf(isLanClock));
                intent.putExtra("isOpenClock", String.valueOf(isOpenClock));
                // The request code is not checked on return; onActivityResult chooses its branch
                // by the result code.
                startActivityForResult(intent, 2);
            }
        });

        mAdapterClock.setOnCheckedChangeListener(new AdapterClock.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(View v, int position, boolean isChecked) {
                // Rebuilds the full device record from the stored clock with only the on/off value
                // changed, so the scale receives the rest of the clock as it was.
                ModeClock clock = clockList.get(position);
                clock.setStatus(isChecked);
                AlarmClockBean mBean = new AlarmClockBean();
                mBean.setOnOff(isChecked);
                int[] week = clock.getWeek();
                mBean.setWeekRepeat(week);
                mBean.setNo(clock.getId());
                mBean.setHour(clock.getHour());
                mBean.setMinute(clock.getMinute());
                mBean.setLoonState(clock.isLanClock());
                weightDataHandle.sendSetAlarmClock(mBean);
                // Marks the send, so the next onSetClockAck shows the confirmation toast.
                isClockSent = true;
            }
        });

        mClockList_lv.setAdapter(mAdapterClock);

    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clockAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only slots 0 to 4 are read, so a sixth clock is refused with a toast.
                if (clockList.size() < 5) {

                    Intent intent = new Intent(mContext, ActivityClockCreate.class);
                    intent.putExtra(KEY_CLOCK, KEY_ADD_CLOCK);
                    // Offered as true only when no existing clock has the isLanClock flag; for
                    // example, clocks flagged false and true give false.
                    boolean isLanClock = true;
                    for (ModeClock clock : clockList) {
                        if (clock.isLanClock()) {
                            isLanClock = false;
                            break;
                        }
                    }
                    intent.putExtra("isLanClock", String.valueOf(isLanClock));
                    // noList is created as an ArrayList, so this cast holds.
                    intent.putIntegerArrayListExtra("infoList", (ArrayList<Integer>) noList);
                    startActivityForResult((intent), MAIN_CREATE_USER_CLOCK);
                } else {
                    UToast.ShowShort(ActivityClock.this, getResources().getString(R.string.clock_big_five));
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Drops the pending timeout and any countdown tick, so neither runs after the screen is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onGotAlarm(final AlarmClockBean bean) {
        // Called once per slot reply; the work moves to the UI thread because it changes the list
        // and the views.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A reply for slot 0 starts a new read, so all state from an earlier read is
                // cleared first.
                if (bean.getNo() == 0) {
                    numClock = 0;
                    noList.clear();
                    firstNumClock = false;
                    clockList.clear();
                    noCache = "";
                }
                if (bean.getHour() != 255 && bean.getMinute() != 255) {// 255分钟为空闹钟
                    if (bean.getNo() == 0) {
                        // Because the reset above runs first for slot 0, both conditions hold
                        // here, and slot 0's clock is added on each slot-0 reply.
                        if (!firstNumClock && noCache.indexOf(bean.getNo() + "") == -1) {
                            noCache += bean.getNo();
                            firstNumClock = true;
                            ModeClock beanClock = new ModeClock();
                            beanClock.setId(bean.getNo());
                            beanClock.setHour(bean.getHour());
                            beanClock.setMinute(bean.getMinute());
                            beanClock.setWeek(bean.getWeekRepeatNum());
                            beanClock.setStatus(bean.isOnOff());
                            beanClock.setIsLanClock(bean.isLoonState());
                            clockList.add(beanClock);
                        }
                    } else {
                        // Slots 1 to 4 are added only if their digit is not yet in noCache; for
                        // example, after slots 0 and 2 noCache is "02", and a second reply for
                        // slot 2 is skipped.
                        if (noCache.indexOf(bean.getNo() + "") == -1) {
                            noCache += bean.getNo();
                            ModeClock beanClock = new ModeClock();
                            beanClock.setId(bean.getNo());
                            beanClock.setHour(bean.getHour());
                            beanClock.setMinute(bean.getMinute());
                            beanClock.setWeek(bean.getWeekRepeatNum());
                            beanClock.setStatus(bean.isOnOff());
                            beanClock.setIsLanClock(bean.isLoonState());
                            clockList.add(beanClock);
                        }
                    }
                } else {
                    // Empty slot: its number becomes available to the create screen.
                    noList.add(bean.getNo());
                }
                // Chains the requests: as the replies for slots 0 to 3 arrive, numClock goes 1, 2,
                // 3, 4 and each step asks for the next slot; the reply for slot 4 finds numClock
                // at 4 and runs the final refresh.
                if (numClock <= 3) {
                    numClock += 1;
                    weightDataHandle.sendGetAlarmClockByNo(numClock);
                } else {
                    // Five clocks fill every slot that is read, so the add button is hidden.
                    if (clockList.size() >= 5) {
                        clockAdd.setVisibility(View.GONE);
                    }else{
                        clockAdd.setVisibility(View.VISIBLE);
                    }
                    if (clockList.size() >= 1) {
                        updateClockView(clockList);
                        iv_clock_no.setVisibility(View.GONE);
                        rl_clock_yes.setVisibility(View.VISIBLE);
                        mClockList_lv.setVisibility(View.VISIBLE);
                        clockBottom_yiny.setVisibility(View.VISIBLE);
                    } else {
                        iv_clock_no.setVisibility(View.VISIBLE);
                        rl_clock_yes.setVisibility(View.GONE);
                        mClockList_lv.setVisibility(View.GONE);
                    }
                    pb_clockProgress.setVisibility(View.GONE);
                    // All slots are in, so the fetch timeout is cancelled.
                    mHandler.removeCallbacks(runn);
                    // updateClockView above took the unsorted list; the adapter receives the
                    // sorted one.
                    clockList = CutdownUtil.clockSorting(clockList);
                    mAdapterClock.setListData(clockList);
                    mAdapterClock.notifyDataSetChanged();
                }
            }
        });
        // Executed directly on the calling thread rather than inside the runOnUiThread block
        // above.
        if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
            clockAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == CREATE_CLOCK_CODE) {
            ModeClock beanClock = new ModeClock();
            // Missing extras fall back to 0, and a newly created clock is always stored as
            // enabled.
            int addId = data.getIntExtra("no", 0);
            int addHour = data.getIntExtra("hour", 0);
            int addMinth = data.getIntExtra("minute", 0);
            int[] addWeek = data.getIntArrayExtra("weekClock");
            beanClock.setId(addId);
            beanClock.setHour(addHour);
            beanClock.setMinute(addMinth);
            beanClock.setIsLanClock(data.getBooleanExtra("isLanClock", false));
            beanClock.setWeek(addWeek);
            beanClock.setStatus(true);
            clockList.add(beanClock);
            // Wrapping the id in an Integer makes remove delete that slot number instead of the
            // element at that index; for example, slot 3 turns noList [1,3,4] into [1,4].
            noList.remove(new Integer(beanClock.getId()));
        } else if (resultCode == MODIFY_CLOCK_CODE) {
            int clockId = data.getIntExtra("no", 0);
            // If no clock has the returned id, dataIndex stays 0 and the first clock is the one
            // changed.
            int dataIndex = 0;
            for (int i = 0; i < clockList.size(); i++) {
                if (clockList.get(i).getId() == clockId) {
                    dataIndex = i;
                    break;
                }
            }
            int addId = data.getIntExtra("no", 0);
            int addHour = data.getIntExtra("hour", 0);
            int addMinth = data.getIntExtra("minute", 0);
            int[] addWeek = data.getIntArrayExtra("weekClock");
            // Without a weekClock extra the result changes nothing in the list.
            if (addWeek != null) {
                ModeClock beanClock = clockList.get(dataIndex);
                beanClock.setId(addId);
                beanClock.setHour(addHour);
                beanClock.setMinute(addMinth);
                beanClock.setWeek(addWeek);
                beanClock.setIsLanClock(data.getBooleanExtra("isLanClock", false));
                beanClock.setStatus(data.getBooleanExtra("onOrOff", false));
                clockList.remove(dataIndex);
                clockList.add(dataIndex, beanClock);
            }

        } else if (resultCode == DELETE_CLOCK_CODE) {
            int clockId = data.getIntExtra("clockId", 0);
            // As with modify, an unmatched id removes the first clock; on an empty list, remove(0)
            // throws IndexOutOfBoundsException.
            int dataIndex = 0;
            for (int i = 0; i < clockList.size(); i++) {
                if (clockList.get(i).getId() == clockId) {
                    dataIndex = i;
                    break;
                }
            }
            clockList.remove(dataIndex);
            // The deleted clock's slot becomes free for the next add.
            noList.add(clockId);
        }
        if (clockList.size() >= 5) {
            clockAdd.setVisibility(View.GONE);
        } else {
            clockAdd.setVisibility(View.VISIBLE);
        }
        if (clockList.size() >= 1) {
            updateClockView(clockList);
            iv_clock_no.setVisibility(View.GONE);
            rl_clock_yes.setVisibility(View.VISIBLE);
            mClockList_lv.setVisibility(View.VISIBLE);
            clockBottom_yiny.setVisibility(View.VISIBLE);
        } else {
            // No clocks are left, so the countdown tick chain is stopped.
            mHandler.removeMessages(REFRESH_CUTDOWN);
            iv_clock_no.setVisibility(View.VISIBLE);
            rl_clock_yes.setVisibility(View.GONE);
            clockBottom_yiny.setVisibility(View.GONE);
            mClockList_lv.setVisibility(View.GONE);
        }
        clockList = CutdownUtil.clockSorting(clockList);
        mAdapterClock.setListData(clockList);
        mAdapterClock.notifyDataSetChanged();
    }

    @Override
    public void onSetClockAck() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isClockSent) {
                    UToast.ShowShort(ActivityClock.this, getResources().getString(R.string.clock_edit_clock));
                    updateClockView(clockList);
                    isClockSent = false;
                }
            }
        });
        super.onSetClockAck();
    }

    // 获取ModeClockList中开启状态的最近时间闹钟
    private NowClock getRecentlyClockList(List<ModeClock> modeClocks) {
        // Disabled clocks, and clocks with no repeat day, give no candidate;
        // CutdownUtil.getRecentlyClock chooses among the rest.
        List<NowClock> clocks = new ArrayList<>();
        for (ModeClock modeClock : modeClocks) {
            if (modeClock.isStatus()) {
                NowClock clock = getRecentlyClockByModeClock(modeClock);
                if (clock != null) {
                    clocks.add(clock);
                }
            }
        }
        NowClock recentlyClock = CutdownUtil.getRecentlyClock(clocks);
        return recentlyClock;
    }

    // 获取ModeClock中最近一次开启的闹钟
    private NowClock getRecentlyClockByModeClock(ModeClock clock) {
        NowClock nowClock = null;
        // isStartTime becomes true when any weekday entry is non-zero; an all-zero week makes this
        // method return null.
        boolean isStartTime = false;

        int[] weekRepeat = clock.getWeek();
        for (int week : weekRepeat) {
            if (week != 0) {
                isStartTime = true;
                break;
            }
        }

        // Builds one candidate per marked day, using a 1-based day index; for example, week
        // {0,1,0,0,0,0,1} gives days 2 and 7 at the clock's hour and minute with zero seconds. The
        // index advances only for entries whose value is below the length minus one, which holds
        // for 0 and 1 in a seven-entry week.
        List<NowClock> clocks = new ArrayList<>();
        int weekIndex = 0;
        for (int week : weekRepeat) {
            if (week < weekRepeat.length - 1) {
                weekIndex++;
                if (week == 1) {
                    clocks.add(new NowClock(weekIndex, clock.getHour(), clock.getMinute(), 0));
                }
            }
        }

        if (isStartTime) {
            nowClock = CutdownUtil.getRecentlyClock(clocks);
        }
        return nowClock;
    }

    /**
     * Stops the tick chain and shows 00 days, 00 hours and 00 minutes.
     */
    private void onNoClock() {
        mHandler.removeMessages(REFRESH_CUTDOWN);
        clockDay_one.setText("0");
        clockDay_two.setText("0");
        clockHour_one.setText("0");
        clockHour_two.setText("0");
        clockMinth_one.setText("0");
        clockMinth_two.setText("0");
        curClock = null;
    }

    private void onHasClocks() {
        // Removing pending ticks first keeps a single once-a-second chain, and the zero-delay
        // message draws the first value without a one-second wait.
        mHandler.removeMessages(REFRESH_CUTDOWN);
        mHandler.sendEmptyMessageDelayed(REFRESH_CUTDOWN, 0);

        clockBottom_yiny.setVisibility(View.VISIBLE);
        mClockList_lv.setVisibility(View.VISIBLE);
        rl_clock_yes.setVisibility(View.VISIBLE);
        iv_clock_no.setVisibility(View.GONE);
    }

    /**
     * Splits a value into tens and units for the two-digit boxes; for example, 37 gives "3","7"
     * and 105 gives "10","5".
     */
    private String[] getStringFromInt(int value) {
        String[] text = {value / 10 + "", value % 10 + ""};
        return text;
    }

    /**
     * Restarts the countdown only when the nearest occurrence differs from the one already
     * counting, so repeated refreshes with the same result leave the running tick chain alone.
     */
    private void updateClockView(List<ModeClock> clocks) {
        curClock = getRecentlyClockList(clocks);
        if (curClock != null) {
            if (!curClock.equals(preClock)) {
                onHasClocks();
                preClock = curClock;
            }
        } else{
            onNoClock();
        }
    }

    /**
     * Created with the activity, so it handles messages on the main thread, and it reads the
     * activity's fields directly.
     */
    private class MainHandler extends Handler {
        private WeakReference<ActivityClock> wr;

        public MainHandler(ActivityClock activity) {
            wr = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_CUTDOWN:
                    if (curClock != null) {
                        // Time remaining until curClock, split into days, hours, minutes and
                        // seconds.
                        CutdowmTime cutdowmTime = CutdownUtil.doCutdown(curClock);
                        int day = cutdowmTime.getDays();
                        int hour = cutdowmTime.getHours();
                        int minute = cutdowmTime.getMinutes();
                        int secs = cutdowmTime.getSecs();

                        boolean isRefeTime = false;

                        // Seconds must move by at most 1 between ticks; for example, a baseline of
                        // 30 followed by 29 continues, but 30 followed by 27 marks a jump and
                        // forces a recompute.
                        if (isHelpSecs) {
                            isHelpSecs = false;
                            helpSecs = secs;
                        } else {
                            int secsDiff = Math.abs(helpSecs - secs);
                            if (secsDiff > 1) {
                                isRefeTime = true;
                            } else {
                                helpSecs = secs;
                            }
                        }

                        // At zero or after a jump, the baseline is dropped and the nearest clock
                        // is recomputed; no tick is scheduled on this path, so the chain continues
                        // only if updateClockView restarts it.
                        if ((day == 0 && hour == 0 && minute == 0 && secs == 0) || isRefeTime) {
                            // 触发重新查询剩余时间
                            isHelpSecs = true;
                            if(clockList.size() >= 1){
                                updateClockView(clockList);
                            }
                        } else {
                            // The next tick is scheduled before the digits are drawn.
                            sendEmptyMessageDelayed(REFRESH_CUTDOWN, REFRESH_INTERVAL);
                            // Any leftover seconds round the shown minutes up; for example, 1 h 14
                            // min 20 s shows 01 h 15 min.
                            if (minute > 0 && cutdowmTime.getSecs() > 0) {
                                minute++;
                            } else if (cutdowmTime.getSecs() > 0) {
                                minute++;
                            } else if (hour > 0 && minute > 0 && cutdowmTime.getSecs() > 0) {
                                minute++;
                            }

                            // Carries the rounding upward: 0 days 23 h 59 min 10 s becomes 60
                            // minutes, then 24 hours, and is shown as 1 day 00 h 00 min.
                            if (minute == 60) {
                                minute = 0;
                                hour++;
                                if (hour == 24) {
                                    hour = 0;
                                    day++;
                                }
                            }

                            String[] days = getStringFromInt(day);
                            String[] hours = getStringFromInt(hour);
                            String[] minutes = getStringFromInt(minute);

                            clockDay_one.setText(days[0]);
                            clockDay_two.setText(days[1]);
                            clockHour_one.setText(hours[0]);
                            clockHour_two.setText(hours[1]);
                            clockMinth_one.setText(minutes[0]);
                            clockMinth_two.setText(minutes[1]);
                        }
                    }

                    break;
                case REFRESH_CLOCK:
                    // Timeout from runn: the slots were not all read within 6 seconds, so the
                    // screen closes after a toast.
                    UToast.ShowShort(ActivityClock.this, "闹钟获取超时，请重试");
                    finish();
                    break;
                default:
                    break;
            }
        }

    }
}
