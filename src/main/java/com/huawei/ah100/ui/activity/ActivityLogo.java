/*
 * Splash screen that fades in two images one after the other and, after a fixed delay, opens
 * either the main screen or a welcome screen. initData hides both images, hands the startAnimation
 * Runnable to a fixed thread pool and starts a first-record query on mHandler. onResume arms the
 * navigation timer once. The pool thread orders the two fades by polling isAnimationFinished,
 * which the UI-thread animation listener sets. LogoHandler receives the timer message and
 * navigates at most once, re-checking every 200 ms while isResulted is true and isCheckFinished is
 * false.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.belvavex.btlibrary.helper.SharePrefrenceHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.sqlite.ScaleDao;
import com.huawei.ah100.util.UtilsHealth;
import com.huawei.ah100.util.UtilsThreadPoll;
import com.huawei.ah100.view.MyUpdateAppDialog;

import java.lang.ref.WeakReference;

/**
 * 早安界面
 *
 */
public class ActivityLogo extends BaseFragmentActivity {
    public static final String TAG = "ActivityLogo";

    private ImageView logo_icon;
    private ImageView logo_name;
    private ImageView logo_name_tish;

    /**
     * Gate read by LogoHandler: once isResulted is true, navigation waits until this also becomes
     * true.
     */
    private boolean isCheckFinished = false;

    /**
     * Written by the animation listener on the UI thread and read by the polling loop on the pool
     * thread; volatile makes each write visible to that loop without any lock.
     */
    private volatile boolean isAnimationFinished = false;

    private boolean isCircleAnimationAFinished = false;

    private float nameAlpha = 0;
    private float tishiAlpha = 0;

    /**
     * While this is false, the first DELAY_CODE message navigates at once without looking at
     * isCheckFinished.
     */
    private boolean isResulted = false;
    /**
     * Set after the first onResume, so returning to this activity does not queue a second
     * navigation timer.
     */
    private boolean isStarted = false;
    public static final int CIRCLE_ANIMATION_TIME = 2000;
    public static final int DELAY = 3000;
    public static final int DELAY_CODE = 99;
    public static final int DELAY_CODE_ONRESULT = 98;

    /**
     * Built during construction on the UI thread, so its messages are handled there, where
     * startActivity and finish are called.
     */
    private Handler delayHandler = new LogoHandler(this);

    private class LogoHandler extends Handler {
        private WeakReference<ActivityLogo> wr;
        /**
         * Stops a second navigation, for example when a re-posted message arrives after the first
         * one has already started the next screen.
         */
        private boolean hasNavigated = false;

        public LogoHandler(ActivityLogo activity) {
            super();
            wr = new WeakReference<ActivityLogo>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_CODE:
                    ActivityLogo activity = wr.get();
                    if (!isResulted) {
                        if (!hasNavigated) {
                            activity.gotoMainOrWelcomActivity();
                            hasNavigated = true;
                        }
                        return;
                    }
                    if (!isCheckFinished) {
                        // Re-polls every 200 ms. With the first delay of 3000 ms, the checks run
                        // at 3000, 3200, 3400 ms and so on, and the first tick that sees
                        // isCheckFinished true navigates.
                        delayHandler.sendEmptyMessageDelayed(DELAY_CODE, 200);
                        return;
                    }
                    if (!hasNavigated) {
                        activity.gotoMainOrWelcomActivity();
                        hasNavigated = true;
                    }
                    break;
            }
        }
    }

    /**
     * Runs on a pool thread, so its sleep loops never block drawing; each fade itself is posted
     * back to the UI thread by startAnimationByView.
     */
    private Runnable startAnimation = new Runnable() {
        @Override
        public void run() {
            startAnimationByView(logo_name);
            // Holds this worker until the first fade's onAnimationEnd sets the flag, about 1000 ms
            // later, so the second image is started only after the first has faded in.
            while (!isAnimationFinished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            startAnimationByView(logo_name_tish);
            while (!isAnimationFinished) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_logo;
    }

    @Override
    protected void initView() {
        this.logo_icon = (ImageView) findViewById(R.id.logo_icon);
        this.logo_name = (ImageView) findViewById(R.id.logo_name);
        this.logo_name_tish = (ImageView) findViewById(R.id.logo_name_tish);

    }

    @Override
    protected void initData() {
        UtilsHealth.init(this);
        // Animation and the first query run in parallel with the 3000 ms navigation timer started
        // in onResume. The images are hidden here, on the UI thread, before the fades start.
        preAnimation();
        UtilsThreadPoll.addFixedThreadPoll(startAnimation);
        ScaleDao.queryFirst(mHandler);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isStarted) {
            delayHandler.sendEmptyMessageDelayed(DELAY_CODE, DELAY);
        }

        isStarted = true;
    }

    @Override
    protected void onDestroy() {
        // Drops a pending DELAY_CODE message so that a destroyed splash never starts the next
        // screen.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so the splash cannot be left before it navigates on its own.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 做动画之前先改变transparent
     */
    private void preAnimation() {
        // Alpha 0 keeps both images invisible until their fade begins. The view alpha is combined
        // with the animation's alpha, so it is raised again when the fade starts.
        logo_name.setAlpha(0.0F);
        logo_name_tish.setAlpha(0.0F);
    }

    /**
     * 启动imgeview的动画
     *
     * @param iv
     */
    private void startAnimationByView(final ImageView iv) {
        // Callers run on the pool thread, so the view work is posted to the UI thread. The
        // isDestroyed check skips it if the activity is gone by then.
        runOnUiThread(new Runnable() {
            int ANIMATION_TIME = 1000;

            public void run() {
                if (!isDestroyed()) {
                    // Fades from 10% to full opacity over ANIMATION_TIME, which is 1000 ms.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
                    alphaAnimation.setDuration(ANIMATION_TIME);
                    if (iv != null) {
                        iv.startAnimation(alphaAnimation);
                        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // Full view alpha makes the 0.1-to-1.0 fade visible and keeps the
                                // image shown after the animation ends.
                                iv.setAlpha(1.0F);
                                isAnimationFinished = false;// 动画开始时
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isAnimationFinished = true;// 动画结束
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 进入主界面或者欢迎界面
     */
    private void gotoMainOrWelcomActivity() {
        // Closes the update dialog, if one is showing, before this activity finishes.
        MyUpdateAppDialog.updateAppDialogdismiss();
        SharePrefrenceHelper sp = new SharePrefrenceHelper(this);
        sp.open("BoolFile");
        // Defaults to true, so the welcome screen opens when no value has been stored under this
        // key in "BoolFile".
        boolean isFirstEnter = sp.getBoolean("is_first_enter_new", true);
        if (!isFirstEnter) {
            startActivity(new Intent(ActivityLogo.this, ActivityMain.class));
            // finish removes the splash, so pressing back on the next screen does not come back
            // here.
            finish();
            return;
        }
        startActivity(new Intent(ActivityLogo.this, ActivityWelcome.class));
        finish();
    }
}
