/*
 * Abstract base for fragments: onCreateView inflates layoutResID and then runs initView, initData
 * and initBind in that order, and most listener and measurement callbacks the class implements are
 * empty defaults that subclasses override. A FragmentHandler moves two events onto its thread: a
 * resume notice that fires a one-shot OnFragmentResumeListener, and a database-change notice that
 * calls the subclass's loadViewsOnDBDataChanged. Optional callbacks are kept in fields set through
 * setters and may stay null.
 */
package com.huawei.ah100.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.ah100.interfaces.HistyryChageCallBack;
import com.huawei.ah100.interfaces.MeasureModelCall;
import com.huawei.ah100.interfaces.MeasureResultFace;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener,AdapterView.OnItemSelectedListener,
		MeasureResultFace, HistyryChageCallBack, MeasureModelCall, OnDBDataChangedListener {

	public static final String TAG="BaseFragment";

	protected Activity mActivity;
	public View mLayout;
	public Context mContext;
	private static final int ON_RESUME = 1000;
	private static final int ON_DB_DATA_CHANGED = 1001;
	/**
	 * Bound to the looper of the thread that constructs the fragment; both notices below are
	 * delivered on that thread.
	 */
	private Handler mHandler = new FragmentHandler(this);


	protected abstract void initView();

	protected abstract void initData();

	protected abstract void initBind();

	protected abstract int layoutResID();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so the container does not apply the root's XML layout params;
		// mActivity and mContext are set before initView so that subclasses can use them there.
		mLayout =inflater.inflate(layoutResID(), null);
		mActivity = getActivity();
		mContext = mActivity.getApplicationContext();
		initView();
		initData();
		initBind();
		return mLayout;
	}

	public interface OnNewDateChangedListener {
		void onNewDateChanged(String tag, Object obj);
	}
	protected OnNewDateChangedListener newDateChangedListener;
	public void setOnNewDateChangedListener(OnNewDateChangedListener l) {
		newDateChangedListener = l;
	}

	public interface MeasureHomePageCallBack {
		public void getSaid();
	}
	protected MeasureHomePageCallBack mCallBack;
	public void setMeasureHomePageCallBack(MeasureHomePageCallBack l) {
		mCallBack = l;
	}

	public interface ShowOtherFragmentTool {
		void showOtherFragment(int index);
	}
	protected ShowOtherFragmentTool mShowFragmentTool;
	public void setShowOtherFragmentTool(ShowOtherFragmentTool showFragmentTool) {
		mShowFragmentTool = showFragmentTool;
	}

	public void onReceiveDataFromExternal(Object data) {
	}

	public interface OnMeasureFinishedListener {
		void onMeasureFinished(FatResultBean fatResultBean);
	}
	protected OnMeasureFinishedListener onFinishedListener;
	public void setOnMeasureFinishedListener(OnMeasureFinishedListener l) {
		onFinishedListener = l;
	}

	public interface OnFragmentResumeListener {
		void OnFragmentResume();
	}
	/**
	 * The handler clears this after calling it, so each setter call produces at most one
	 * OnFragmentResume.
	 */
	private OnFragmentResumeListener onResumeListener ;
	public void setOnFragmentResumeListener(OnFragmentResumeListener l) {
		onResumeListener = l;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sending from a new thread makes delivery asynchronous: the listener runs on the
		// handler's thread after onResume has returned.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message m = Message.obtain();
				m.what = ON_RESUME;
				mHandler.sendMessage(m);
			}
		}).start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending notices so that neither callback runs after destroy.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment counts as a resume; this path sends the message directly,
		// without the extra thread.
		if (!hidden) {
			Message m = Message.obtain();
			m.what = ON_RESUME;
			mHandler.sendMessage(m);
		}
	}

	private static class FragmentHandler extends Handler {
		/**
		 * Weak, so a queued message does not keep a destroyed fragment reachable.
		 */
		private WeakReference<BaseFragment> wr;
		public FragmentHandler(BaseFragment fragment) {
			super();
			wr = new WeakReference<BaseFragment>(fragment);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseFragment fragment = wr.get();
			switch (msg.what) {
				case ON_RESUME:
					if (fragment.onResumeListener != null) {
						fragment.onResumeListener.OnFragmentResume();
						fragment.onResumeListener = null;
					}
					break;
				case ON_DB_DATA_CHANGED:
					fragment.loadViewsOnDBDataChanged();
					break;
			}
		}
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
	@Override
	public boolean onLongClick(View view) {
		return false;
	}
	/**
	 * Type 1 returns the screen width and type 2 the height in pixels, both from the activity's
	 * default display; any other type returns 0. An attached activity is required.
	 */
	public int getDisplayMetrics(int type){
		int pixels=0;
		if(type==1){
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			pixels=localDisplayMetrics.widthPixels;
		}else if(type==2){
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
			pixels=localDisplayMetrics.heightPixels;
		}
		return pixels;
	}
	/**
	 * This callback and the measurement, user and history callbacks that follow do nothing here;
	 * subclasses override the ones they use.
	 */
	@Override
	public void getFat(float weight, float zk, float fat,
					   CsAlgoBuilderEx csAlgoBuilderEx, String deviceid,
					   ProviderFatOpenHelper mProviderFatOpenHelper) {
		
	}
	@Override
	public void getFatError() {
		
	}
	@Override
	public void checkMeasure() {

	}
	@Override
	public void getUserId(boolean islogin,String userId,
						  ProviderFatOpenHelper mProviderFatOpenHelper,String unit) {
		
	}
	@Override
	public void getSaid() {
	}
	@Override
	public void getMeassure() {
	}
	@Override
	public void getBleError() {
	}
	@Override
	public void getDisnncondr() {
	}
	@Override
	public void getUserBean(CustomBean customBean, boolean istourist) {
		
	}
	@Override
	public void getChageHistory() {
	}

	@Override
	public void onDBDataChanged() {
		// Routed through mHandler so that loadViewsOnDBDataChanged runs on the handler's thread
		// after this call returns.
		Message m = Message.obtain();
		m.what = ON_DB_DATA_CHANGED;
		mHandler.sendMessage(m);
	}

	protected abstract void loadViewsOnDBDataChanged();

}
