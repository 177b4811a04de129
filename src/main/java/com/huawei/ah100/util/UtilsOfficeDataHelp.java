/*
 * Runs Handler timers for two measurement modes, which share state through the
 * ApplicationHelper.instance fields isHaveData, timeGeiHis and isOfficeData. whereRunn asks the
 * callback to fetch office data while no data has arrived, then reposts itself every 3 seconds.
 * For normal measurement, startTimeOutData clears the data state 2 seconds later and
 * stopTimeOutData cancels that. For office measurement, startOfficeTimeOutData and
 * stopOfficeTimeOutData do the same after 1.5 seconds, and a timeout is also reported when
 * isOfficeData is set.
 */
package com.huawei.ah100.util;

import android.app.Activity;
import android.os.Handler;

import com.huawei.ah100.ApplicationHelper;

public class UtilsOfficeDataHelp {
	private static final String TAG = "UtilsOfficeDataHelp";
	public int noIffice = 0;
	public Activity context;
	public Handler mHandler = new Handler();
	public TimeOutCallBack timeOutCallBack;
	public void setTimeOutCallBack(TimeOutCallBack timeOutCallBack) {
		this.timeOutCallBack = timeOutCallBack;
	}

	public interface TimeOutCallBack {
		// 小气测量超时后仍未获取到小气数据时回调
		public void timeOutCallBack();

		public void officeDataCallBack();

		public void jrLinvalidData();

		public void getNormalMeasureValue();

		public void whereGetOfficeData(); // 获取小气数据
	}

	/*---------------未获取到数据时每3秒重新获取小气数据------------------------------------*/
	public Runnable whereRunn = new Runnable() {
		public void run() {
			if (!ApplicationHelper.instance.isHaveData) {
				if (timeOutCallBack != null) {
					timeOutCallBack.whereGetOfficeData(); // 获取小气数据
				}

			}
			if (mHandler != null) {
				// Removing before posting keeps at most one pending whereRunn on this handler, so
				// an extra run does not start a second polling chain.
				mHandler.removeCallbacks(whereRunn);
				mHandler.postDelayed(whereRunn, 3000);
			}

		}
	};

	/*------------普通测量---重置数据状态--------------*/
	private Runnable resetDataRunn = new Runnable() {
		public void run() {
			ApplicationHelper.instance.timeGeiHis = "";
			ApplicationHelper.instance.isHaveData = false;
		}
	};

	/*---------普通测量-------- 关闭线程------------------------*/
	public void stopTimeOutData() {
		if (mHandler != null) {
			mHandler.removeCallbacks(resetDataRunn);
		}
	}

	/*---------普通测量--------------- 启动线程 2秒后重置数据状态------------------------*/
	public void startTimeOutData() {
		if (mHandler != null) {
			// Removing first makes repeated calls push the reset back: each call restarts the full
			// 2 second wait.
			mHandler.removeCallbacks(resetDataRunn);
			mHandler.postDelayed(resetDataRunn, 2000);
		}

	}

	/*---------------小气测量 重置数据状态并回调超时----------------------*/
	private Runnable officeDataRunn = new Runnable() {
		public void run() {
			ApplicationHelper.instance.timeGeiHis = "";
			ApplicationHelper.instance.isHaveData = false; 
			
			
			if (ApplicationHelper.instance.isOfficeData) {
				if (timeOutCallBack != null) {
					timeOutCallBack.timeOutCallBack();
				}

			}

		}
	};

	/*---------小气测量-------- 关闭线程------------------------*/
	public void stopOfficeTimeOutData() {
		if (mHandler != null) {
			mHandler.removeCallbacks(officeDataRunn);
		}
	}

	/*---------小气测量 启动线程 1.5秒后执行------------------------*/
	public void startOfficeTimeOutData() {
		if (mHandler != null) {
			// Unlike startTimeOutData, this does not remove a pending run first, so each call
			// queues another officeDataRunn.
			mHandler.postDelayed(officeDataRunn, 1500);
		}

	}


}
