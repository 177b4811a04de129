/*
 * Runs a step-by-step scale reset with a progress bar: step() records the current step, re-arms a
 * 6 s timeout, shows the text and sends one command. The matching scale callback (onListUpdate for
 * the user list, onSetClockAck for the alarms) goes through onAck, which moves to the next step
 * only if it answers the step still in progress. The timeout closes the screen with a failure
 * message, and the last step reports success with RESULT_OK and closes after one second. Any
 * adminType other than 3 closes the screen at once.
 */
package com.huawei.ah100.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.R;

/**
 * Scale administration with progress. adminType 3 clears the scale's data: first its user list,
 * then its alarms, each step waiting for the scale's acknowledgement.
 */
public class ActivityUpdataApp extends BaseFragmentActivity {
    /**
     * Milliseconds allowed for each step's acknowledgement before timeOut ends the whole run.
     */
    private static final int TIME_OUT = 6000;
    /**
     * Progress is (step - 1) * 50, so the three steps show 0, 50 and 100.
     */
    private static final int STEP_USERS = 1;
    private static final int STEP_ALARMS = 2;
    private static final int STEP_DONE = 3;

    private TextView mState_tv;
    private ProgressBar mProgress;
    /**
     * 0 means not started; onResume checks it so coming back to this screen does not restart the
     * sequence.
     */
    private int mStep;
    private final Handler mStepHandler = new Handler();

    /**
     * Shows and toasts the failure text, then closes without setting a result, so the caller gets
     * the default cancelled result.
     */
    private final Runnable timeOut = new Runnable() {
        @Override
        public void run() {
            mState_tv.setText(R.string.admin_guj_sub);
            UToast.ShowShort(ActivityUpdataApp.this, getString(R.string.admin_guj_sub));
            finish();
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_updata_app;
    }

    @Override
    protected void initView() {
        mState_tv = (TextView) findViewById(R.id.tv_updata_app_state);
        mProgress = (ProgressBar) findViewById(R.id.pb_updata_app);
    }

    @Override
    protected void initData() {
        setTitleTextView(getString(R.string.start_clear_title));
        setLeftTextViewBackgroup(R.drawable.view_left);
    }

    @Override
    protected void onResume() {
        // The base registers this screen for the scale's answers here, so the first command goes
        // out only after that.
        super.onResume();
        // Only the first resume starts the run; later resumes leave the current step alone.
        if (mStep == 0) {
            if (getIntent().getIntExtra("adminType", 0) == 3) {
                step(STEP_USERS);
            } else {
                finish();
            }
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
    }

    /** Shows the step and sends its command; the scale's answer moves on to the next step. */
    private void step(int step) {
        mStep = step;
        // Drops the previous step's timeout so each step gets a fresh TIME_OUT.
        mStepHandler.removeCallbacks(timeOut);
        mProgress.setProgress((step - 1) * 50);
        if (step == STEP_DONE) {
            mState_tv.setText(R.string.start_clear_done);
            UToast.ShowShort(this, getString(R.string.start_clear_done));
            setResult(RESULT_OK);
            // Delayed so the success text can be seen; onDestroy removes this runnable if the
            // screen closes first.
            mStepHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
            return;
        }
        // Without a handle nothing can be sent, so the step fails at once through the timeout
        // path.
        if (weightDataHandle == null) {
            timeOut.run();
            return;
        }
        // The timeout is armed before the command goes out, so even an immediate failure in
        // sending still ends the screen.
        mStepHandler.postDelayed(timeOut, TIME_OUT);
        if (step == STEP_USERS) {
            mState_tv.setText(R.string.start_clear_users);
            weightDataHandle.sendDelAllUser();
        } else {
            mState_tv.setText(R.string.start_clear_alarms);
            weightDataHandle.sendDeleteAllAlarmClock();
        }
    }

    private void onAck(final int ackedStep) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An acknowledgement for any other step, or one arriving while the screen is
                // closing, is ignored.
                if (mStep == ackedStep && !isFinishing()) {
                    step(ackedStep + 1);
                }
            }
        });
    }

    @Override
    public void onListUpdate() {
        // The base runs first, since it may send the version request it was waiting on, before
        // this screen moves on.
        super.onListUpdate();
        onAck(STEP_USERS);
    }

    @Override
    public void onSetClockAck() {
        super.onSetClockAck();
        onAck(STEP_ALARMS);
    }

    @Override
    protected void onDestroy() {
        // Clears both the pending timeout and the delayed finish, so neither fires after the
        // screen is gone.
        mStepHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
