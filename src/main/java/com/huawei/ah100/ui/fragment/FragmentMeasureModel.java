/*
 * Shows the scale screen's state text and the measured user, and passes each state on to an
 * optional MeasureModelCallBack. The step-on, measuring and error hooks each call showState and
 * then measureOne, measureTwo or measureThree. A disconnect is routed through the error hook. Text
 * changes are posted to the UI thread because the hooks may be called from other threads. initData
 * starts the screen on the step-on prompt.
 */
package com.huawei.ah100.ui.fragment;

import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;

/**
 * 测量页：引导上秤、测量中、设备异常三种状态
 */
public class FragmentMeasureModel extends BaseFragment {

	public static final String TAG = "FragmentMeasureModel";

	public interface MeasureModelCallBack {
		void measureOne();

		void measureTwo();

		void measureThree();
	}

	/**
	 * May stay null; every hook checks it before calling.
	 */
	private MeasureModelCallBack measureModelCallBack;
	private TextView tvState;
	private TextView tvUser;

	public void setMeasureModelCallBack(MeasureModelCallBack cb) {
		measureModelCallBack = cb;
	}

	@Override
	protected int layoutResID() {
		return R.layout.main_fragment_measure_model;
	}

	@Override
	protected void initView() {
		tvState = (TextView) mLayout.findViewById(R.id.tv_main_measure_model_state);
		tvUser = (TextView) mLayout.findViewById(R.id.tv_main_measure_model_user);
	}

	@Override
	protected void initData() {
		showState(R.string.main_measure_model_said);
	}

	@Override
	protected void initBind() {
	}

	@Override
	protected void loadViewsOnDBDataChanged() {
	}

	/** 引导上秤 */
	@Override
	public void getSaid() {
		showState(R.string.main_measure_model_said);
		if (measureModelCallBack != null) {
			measureModelCallBack.measureOne();
		}
	}

	/** 秤已唤醒，测量中 */
	@Override
	public void getMeassure() {
		showState(R.string.main_measure_model_measuring);
		if (measureModelCallBack != null) {
			measureModelCallBack.measureTwo();
		}
	}

	@Override
	public void getBleError() {
		showState(R.string.main_measure_model_error);
		if (measureModelCallBack != null) {
			measureModelCallBack.measureThree();
		}
	}

	@Override
	public void getDisnncondr() {
		// A disconnect shows the error text and fires measureThree, exactly like a Bluetooth
		// error.
		getBleError();
	}

	@Override
	public void getUserBean(final CustomBean customBean, final boolean istourist) {
		// Calls before initView or after detaching are dropped; the name is not kept for later.
		if (mActivity == null || tvUser == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Tourists see the main_pattren string instead of a nickname.
				tvUser.setText(istourist ? mActivity.getString(R.string.main_pattren) : customBean.getNike());
			}
		});
	}

	/** Scale events arrive on Bluetooth threads; the text is set on the UI thread. */
	private void showState(final int resId) {
		// Before initView or after detaching, the state change is ignored.
		if (mActivity == null || tvState == null) {
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tvState.setText(resId);
			}
		});
	}
}
