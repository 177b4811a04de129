/*
 * Drives the home measurement page: a header with the latest weight, BMI, score and body age, nine
 * body-composition tiles that each have a measured and an unmeasured variant, a recent-history
 * list, and a target-weight ruler with a progress line and a moving bicycle image. The host calls
 * getUserId to switch between two modes. Visitor mode draws the ModePattren singleton, which
 * getFat fills from a device measurement. The logged-in mode gets its data from UtilsFat queries
 * that answer through mHandler in a fixed chain. Fields such as hisList, unit, fragmentUserId,
 * mWeight and baseWeight are shared by these paths, and most UI methods return early while
 * isDetach is set.
 */
package com.huawei.ah100.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.util.UToast;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.AdapterItemHistoryDataMain;
import com.huawei.ah100.common.TargetHelp;
import com.huawei.ah100.model.BodyIndex;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.model.ModePattren;
import com.huawei.ah100.model.ModelMeasureBean;
import com.huawei.ah100.model.RadarIndex;
import com.huawei.ah100.model.RadarInfo;
import com.huawei.ah100.model.WeightBean;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.ui.activity.ActivityCompositionBmi;
import com.huawei.ah100.ui.activity.ActivityCompositionDbz;
import com.huawei.ah100.ui.activity.ActivityCompositionFat;
import com.huawei.ah100.ui.activity.ActivityCompositionGl;
import com.huawei.ah100.ui.activity.ActivityCompositionJcdx;
import com.huawei.ah100.ui.activity.ActivityCompositionJrl;
import com.huawei.ah100.ui.activity.ActivityCompositionRzzf;
import com.huawei.ah100.ui.activity.ActivityCompositionSf;
import com.huawei.ah100.ui.activity.ActivityCompositionWeight;
import com.huawei.ah100.ui.activity.ActivityHistoryReport;
import com.huawei.ah100.ui.activity.ActivityTarget;
import com.huawei.ah100.util.BodyIndexAnalyzer;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.PopupWindowUtil;
import com.huawei.ah100.util.UtilsData;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsHealth;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsThreadPoll;
import com.huawei.ah100.util.UtilsUser;
import com.huawei.ah100.view.MyScroView;
import com.huawei.ah100.view.ViewFontTextView;
import com.huawei.ah100.widget.WidgetDrawLine;
import com.huawei.ah100.widget.WidgetHalfProgressBar;
import com.huawei.ah100.widget.WidgetSmallRound;
import com.huawei.ah100.widget.rulerview.DecimalScaleRulerView;
import com.huawei.ah100.widget.rulerview.ScaleRulerCenterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页测量界面
 */
public class FragmentMeasure extends BaseFragment {

	/** 数据查询结果通过此handler回到主线程刷新界面 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {

		// Every query result arrives with what QUERU_TWO_NUM_DATA_WHAT, and arg1 says which query
		// answered. The chain is: the weight query (QUERU_TWO_NUM_DATA_ARGE) triggers the
		// latest-value and last-date queries, and the latest-value result (QUERU_ONE_NUM_DATA_ARGE)
		// then triggers the history-list query (QUERU_TTREE_NUM_DATA_ARGE).
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UtilsFat.QUERU_TWO_NUM_DATA_WHAT:
				int arge = msg.arg1;
				// The weight query's list is stored in hisList before anything else runs, because
				// queryAHistory, getHisUserWeight and the later showMeasureValue all read it.
				// getHisUserWeight runs at once with this list and does not wait for the
				// latest-value or date replies that queryAHistory has just requested.
				if (arge == UtilsFat.QUERU_TWO_NUM_DATA_ARGE) {
					// 最近的体重数据
					hisList = null;
					hisList = (List<String>) msg.obj;
					queryAHistory(fragmentUserId, hisList);
					getHisUserWeight();
				} else if (arge == UtilsFat.QUERU_TTREE_NUM_DATA_ARGE) {
					// 历史列表
					List<ModeHistoryData> list = (List<ModeHistoryData>) msg.obj;
					// The list reply is the last step of the chain. refeListView ignores a null or
					// empty list, so in that case the rows from the previous user or query stay on
					// screen.
					refeListView(list);
				} else if (arge == UtilsFat.QUERU_ONE_NUM_DATA_ARGE) {
					// 最新测量值
					ModelMeasureBean bean = (ModelMeasureBean) msg.obj;
					showMeasureValue(bean);
					// The history list is requested only after the latest value has been drawn, so
					// the QUERU_TTREE_NUM_DATA_ARGE reply always follows a QUERU_ONE_NUM_DATA_ARGE
					// reply.
					getHistoryNew(fragmentUserId);
				} else if (arge == UtilsFat.QUERU_ONE_NUM_DATA_TIME) {
					// 最后测量日期
					String date = (String) msg.obj;
					showDate(date);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Sent with each date label to newDateChangedListener, so the listener can tell which page
	 * reported the date.
	 */
	public static final String TAG = "FragmentMeasure";
	/**
	 * Width of the bicycle image, read on the UI thread after the short delay in
	 * startBicycleAnimation; bicycleAnimation subtracts it from the travel distance so the image
	 * ends inside the progress line.
	 */
	private int ivBicycleWidth;
	private ListView mListView;
	private ViewFontTextView mTvWeighttarget;//体重目标 数据测量界面滚动条上显示的值led数值
	private WidgetHalfProgressBar mProgress;
	private WidgetSmallRound v_measureNowScore_round;
	/**
	 * The radar popup and the body-age popup exclude each other: opening one dismisses the other,
	 * and each dismiss callback sets its own field back to null.
	 */
	private PopupWindow mRadarView;
	private PopupWindow mBodyAgeView;
	private ScaleRulerCenterView mWeightRulerView;
	private AdapterItemHistoryDataMain mAdapterItemHistoryData;
	/**
	 * Value currently selected on the target ruler, in the display unit (kg or LB). The ruler
	 * listener, initScale, unitChageScale and initNormalScale write it, and the save button reads
	 * it and converts it to kg when the unit is not kg.
	 */
	private float mWeight = 50;
	/**
	 * Held in kg; initNormalScale and queryNoTargetWeightValue convert it with
	 * originalKgTolbOneNum when the unit is not kg.
	 */
	private float normalScale = 50;// 正常情况下，尺子值
	/**
	 * Kilogram bounds of the ruler, 10 to 150. They also clamp baseWeight and stored targets in
	 * the kg branches; the LB branches use TargetHelp.LB_MIN_WEIGHT and LB_MAX_WEIGHT instead.
	 */
	private float mMaxWeight = 150;
	private float mMinWeight = 10;
	private ProviderFatOpenHelper mHelper;
	private ImageView iv_measure_card;//测量后卡片topimageview
	private SQLiteDatabase db = null;
	/**
	 * Day labels from R.array.date_measure. showDate picks index 0 to 3 for a record 0 to 3 days
	 * old, and index 0 is also sent when the header is cleared or visitor data is shown, so the
	 * array needs at least four entries.
	 */
	private String[] dateMeasure;
	private ImageView iv_measureSaveTargetWeight;
	private RelativeLayout rl_measureNowAge_groud;

	private RelativeLayout rl_measure_target_no_groud;
	private RelativeLayout rl_measure_target_is_groud;
	private TextView tv_measureIsTarget_value;
	private WidgetDrawLine tv_measureIsTarget_progress;
	private ImageView ivBicycleTarget;
	private TextView tv_measureHteal;

	private LinearLayout ll_pares;
	private LinearLayout ll_normal;
	private MyScroView main_measure_msv;//外层控制view

	private RelativeLayout rl_measureJiu_weight;
	private RelativeLayout rl_measureJiu_fat;
	private RelativeLayout rl_measureJiu_sf;
	private RelativeLayout rl_measureJiu_jcdx;
	private RelativeLayout rl_measureJiu_rzzf;
	private RelativeLayout rl_measureJiu_jrl;
	private RelativeLayout rl_measureJiu_gl;
	private RelativeLayout rl_measureJiu_age;
	private RelativeLayout rl_measureJiu_bmi;

	private RelativeLayout rl_measureJiu_weight_no;

	private RelativeLayout rl_measureJiu_fat_no;

	private RelativeLayout rl_measureJiu_sf_no;

	private RelativeLayout rl_measureJiu_jcdx_no;

	private RelativeLayout rl_measureJiu_rzzf_no;

	private RelativeLayout rl_measureJiu_jrl_no;

	private RelativeLayout rl_measureJiu_gl_no;

	private RelativeLayout rl_measureJiu_dbz_no;

	private RelativeLayout rl_measureJiu_bmi_no;

	private ViewFontTextView tvTargetUnit;

	private ViewFontTextView tv_measure_dbz;
	private TextView tv_measure_three_history;
	private View tv_measure_three_history_line;

	private ViewFontTextView tv_measure_weight;
	private TextView tv_measure_weight_value;
	private ViewFontTextView tv_measure_fat;
	private TextView tv_measure_fat_value;
	private ViewFontTextView tv_measure_sf;
	private TextView tv_measure_sf_value;
	private ViewFontTextView tv_measure_jcdx;
	private TextView tv_measure_jcdx_value;
	private ViewFontTextView tv_measure_rzzf;
	private TextView tv_measure_rzzf_value;
	private ViewFontTextView tv_measure_jrl;
	private TextView tv_measure_jrl_value;
	private ViewFontTextView tv_measure_gl;
	private TextView tv_measure_gl_value;
	private TextView tv_measure_dbz_value;
	private ViewFontTextView tv_measure_bmi;
	private TextView tv_measure_bmi_value;

	private ViewFontTextView tv_measureWeight_unit;//体重单位
	private TextView tv_measureNowBmi_value;//bmi值
	private ViewFontTextView tv_measureNowWeight_value;//体重值
	private ViewFontTextView tv_measureNowScore_value;//分值
	private ViewFontTextView tv_measureNowAge_value;
	private ViewFontTextView tv_measureNowAge_sui;//年龄单位
	private static final int LEVEL_COUNT = 5;

	private int dateIndex = 0;
	/**
	 * Lets onResume position the ruler from baseWeight only on the first resume with a logged-in
	 * id; later resumes keep whatever the user has dialled in.
	 */
	private boolean isInitScale = true;
	/**
	 * "-1" means no user is shown. getUserId compares the incoming id with this value to decide
	 * whether the ruler must be rebuilt, and initNormalScale resets it to "-1", so the next
	 * getUserId call handles the user as a first arrival.
	 */
	private String fragmentUserId = "-1";
	/**
	 * Mirrors the pattren flag passed to getUserId. While true, the page draws ModePattren values,
	 * tile taps start no activity, the target group does not open ActivityTarget, and the health
	 * text only shows a toast.
	 */
	private boolean isLoginPattren = false;
	private boolean isFirstAdmin = true;
	/**
	 * Display unit read from the "user" preferences in onResume, "kg" by default. Most methods
	 * test for "kg", showMeasureValue tests for "LB", and initScale, unitChageScale and
	 * initNormalScale compare with the user_info_weight_unit string resource.
	 */
	String unit;
	/**
	 * Average target weight from MeasureStandUtils, clamped to 10..150 by getAvgTarget. initScale
	 * treats it as kg and converts it for the LB ruler. It starts at 0, and the kg branch of
	 * initScale then clamps the ruler to 10.
	 */
	private float baseWeight;
	private int curUserId;
	/**
	 * True until onAttach and again after onDetach. Late handler replies and pool-thread callbacks
	 * check it before touching views, so a detached fragment never draws.
	 */
	private boolean isDetach = true;

	private ArrayList<Double> yList = new ArrayList<Double>();

	@Override
	protected int layoutResID() {

		return R.layout.fragment_main_measure;
	}

	@Override
	protected void initView() {
		dateMeasure = mActivity.getResources().getStringArray(R.array.date_measure);
		mWeightRulerView = (ScaleRulerCenterView) mLayout.findViewById(R.id.main_rulerview);
		mTvWeighttarget = (ViewFontTextView) mLayout.findViewById(R.id.main_tv_mbtz);
		tvTargetUnit = (ViewFontTextView) mLayout.findViewById(R.id.tv_unit_target_main);

		mProgress = (WidgetHalfProgressBar) mLayout.findViewById(R.id.main_progress);
		v_measureNowScore_round = (WidgetSmallRound) mLayout.findViewById(R.id.v_measureNowScore_round);
		// 下方listview
		mListView = (ListView) mLayout.findViewById(R.id.main_listview);
		tv_measure_three_history = (TextView) mLayout.findViewById(R.id.tv_measure_three_history);
		tv_measure_three_history_line = mLayout.findViewById(R.id.tv_measure_three_history_line);

		mAdapterItemHistoryData = new AdapterItemHistoryDataMain(getActivity());

		tv_measureHteal = (TextView) mLayout.findViewById(R.id.tv_measureHteal);
		tv_measure_weight = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_weight);
		tv_measure_fat = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_fat);
		tv_measure_sf = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_sf);
		tv_measure_jcdx = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_jcdx);
		tv_measure_rzzf = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_rzzf);
		tv_measure_jrl = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_jrl);
		tv_measure_gl = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_gl);
		tv_measure_dbz = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_dbz);
		tv_measure_bmi = (ViewFontTextView) mLayout.findViewById(R.id.tv_measure_bmi);

		tv_measure_weight_value = (TextView) mLayout.findViewById(R.id.tv_measure_weight_value);
		tv_measure_fat_value = (TextView) mLayout.findViewById(R.id.tv_measure_fat_value);
		tv_measure_sf_value = (TextView) mLayout.findViewById(R.id.tv_measure_sf_value);
		tv_measure_jcdx_value = (TextView) mLayout.findViewById(R.id.tv_measure_jcdx_value);
		tv_measure_rzzf_value = (TextView) mLayout.findViewById(R.id.tv_measure_rzzf_value);
		tv_measure_jrl_value = (TextView) mLayout.findViewById(R.id.tv_measure_jrl_value);
		tv_measure_gl_value = (TextView) mLayout.findViewById(R.id.tv_measure_gl_value);
		tv_measure_dbz_value = (TextView) mLayout.findViewById(R.id.tv_measure_dbz_value);
		tv_measure_bmi_value = (TextView) mLayout.findViewById(R.id.tv_measure_bmi_value);
		// 中心condition
		tv_measureWeight_unit = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureWeight_unit);
		tv_measureNowBmi_value = (TextView) mLayout.findViewById(R.id.tv_measureNowBmi_value);
		tv_measureNowWeight_value = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureNowWeight_value);
		tv_measureNowScore_value = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureNowScore_value);
		tv_measureNowAge_value = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureNowAge_value);
		tv_measureNowAge_sui = (ViewFontTextView) mLayout.findViewById(R.id.tv_measureNowAge_sui);
		iv_measure_card = (ImageView) mLayout.findViewById(R.id.iv_measure_card);
		mLayout.findViewById(R.id.rl_body_score_main).setOnClickListener(this);
		mLayout.findViewById(R.id.rl_measureNowAge_groud).setOnClickListener(this);

		rl_measureJiu_weight = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_weight);
		rl_measureJiu_fat = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_fat);
		rl_measureJiu_sf = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_sf);
		rl_measureJiu_jcdx = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_jcdx);
		rl_measureJiu_rzzf = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_rzzf);
		rl_measureJiu_jrl = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_jrl);
		rl_measureJiu_gl = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_gl);
		// This field is bound to the dbz tile, so its click arrives with id rl_measureJiu_dbz in
		// onClick and opens ActivityCompositionDbz.
		rl_measureJiu_age = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_dbz);
		rl_measureJiu_bmi = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_bmi);

		rl_measureJiu_weight_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_weight_no);
		rl_measureJiu_fat_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_fat_no);
		rl_measureJiu_sf_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_sf_no);
		rl_measureJiu_jcdx_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_jcdx_no);
		rl_measureJiu_rzzf_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_rzzf_no);
		rl_measureJiu_jrl_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_jrl_no);
		rl_measureJiu_gl_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_gl_no);
		rl_measureJiu_dbz_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_dbz_no);
		rl_measureJiu_bmi_no = (RelativeLayout) mLayout.findViewById(R.id.rl_measureJiu_bmi_no);

		iv_measureSaveTargetWeight = (ImageView) mLayout.findViewById(R.id.iv_measureSaveTargetWeight);
		rl_measure_target_no_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measure_target_no_groud);
		rl_measure_target_is_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measure_target_is_groud);
		// Looked up inside the "has target" group, so the bicycle only moves while that group is
		// visible.
		ivBicycleTarget = (ImageView) rl_measure_target_is_groud.findViewById(R.id.iv_bicycle_target);
		tv_measureIsTarget_value = (TextView) mLayout.findViewById(R.id.tv_measureIsTarget_value);
		tv_measureIsTarget_progress = (WidgetDrawLine) mLayout.findViewById(R.id.tv_measureIsTarget_progress);

		ll_pares = (LinearLayout) mLayout.findViewById(R.id.ll_pares);
		ll_normal = (LinearLayout) mLayout.findViewById(R.id.ll_normal);

		main_measure_msv = (MyScroView) mLayout.findViewById(R.id.main_measure_msv);
		rl_measureNowAge_groud = (RelativeLayout) mLayout.findViewById(R.id.rl_measureNowAge_groud);
	}

	/**
	 * 初始化数据执行的方法,子类必须实现
	 */
	@Override
	protected void initData() {
		// initData has to run after initView, because setTypeToText and the ruler setup below use
		// the views found there.
		yList.clear();
		setTypeToText();

		// The scale marks are 10 dp apart, and the big, middle and small mark lengths all take the
		// same dp_40 dimension, so the three kinds of mark are drawn the same length.
		int mInterval = DensityUtil.dip2px(mContext, 10);
		int mBigScaleLen = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int mMiddleScaleLen = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int mSmallScaleLen = (int) mContext.getResources().getDimension(R.dimen.dp_40);
		int mTextSize = (int) mContext.getResources().getDimension(R.dimen.sp_24);
		mWeightRulerView.setParam(mInterval, mBigScaleLen, mMiddleScaleLen, mSmallScaleLen, mTextSize);
		// The ruler starts at the 50 kg default in the 10..150 kg range until getUserId or
		// onResume supplies user values.
		mWeightRulerView.initViewParam(normalScale, mMinWeight, mMaxWeight, 1);

		// Returning false leaves the long press unconsumed, so the list keeps its normal
		// long-press and click handling.
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// curUserId is refreshed before the base class handles the change, and the page scrolls
		// back to the top both when it is hidden and when it is shown.
		curUserId = CustomBean.getCuesBean().getUid();
		super.onHiddenChanged(hidden);
		/** 滑动到顶部 */
		main_measure_msv.scrollTo(0, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		/** 获取当前用户的UserID */
		curUserId = CustomBean.getCuesBean().getUid();
		/** 读取保存的单位 */
		SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("user", Context.MODE_APPEND);
		unit = mSharedPreferences.getString("unit", "kg");
		/** 读取登录用户id */
		String userId = mSharedPreferences.getString("login_id", "-1");
		/** 目标体重尺子 */
		mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				if (unit.equals("kg")) {
					tv_measureWeight_unit.setText("kg");
					mTvWeighttarget.setText(String.format("%.1f", value));
					tvTargetUnit.setText("kg");
					mWeight = value;
				} else {
					tv_measureWeight_unit.setText("LB");
					mTvWeighttarget.setText(String.format("%.1f", value));
					tvTargetUnit.setText("LB");
					mWeight = value;
				}
			}
		});
		// An id below 1, or a null one, resets the ruler to the 50 kg default through
		// initNormalScale, which also sets fragmentUserId back to "-1". A non-numeric stored id
		// makes parseInt throw.
		if (userId == null || Integer.parseInt(userId) < 1) {
			initNormalScale();
		} else {
			// initScale uses whatever baseWeight holds at that moment. If getAvgTarget has not run
			// yet, baseWeight is 0 and the kg ruler is clamped to 10.
			if (isInitScale) {
				initScale(unit);
				isInitScale = false;
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		isDetach = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		isDetach = true;
	}

	@Override
	public void onReceiveDataFromExternal(Object obj) {
	}

	@Override
	protected void initBind() {
		// Each measured tile and its unmeasured twin share this fragment as listener, and onClick
		// sends both to the same composition activity.
		rl_measureJiu_weight.setOnClickListener(this);
		rl_measureJiu_fat.setOnClickListener(this);
		rl_measureJiu_sf.setOnClickListener(this);
		rl_measureJiu_jcdx.setOnClickListener(this);
		rl_measureJiu_rzzf.setOnClickListener(this);
		rl_measureJiu_jrl.setOnClickListener(this);
		rl_measureJiu_gl.setOnClickListener(this);
		rl_measureJiu_age.setOnClickListener(this);
		rl_measureJiu_bmi.setOnClickListener(this);

		rl_measureJiu_weight_no.setOnClickListener(this);
		rl_measureJiu_fat_no.setOnClickListener(this);
		rl_measureJiu_sf_no.setOnClickListener(this);
		rl_measureJiu_jcdx_no.setOnClickListener(this);
		rl_measureJiu_rzzf_no.setOnClickListener(this);
		rl_measureJiu_jrl_no.setOnClickListener(this);
		rl_measureJiu_gl_no.setOnClickListener(this);
		rl_measureJiu_dbz_no.setOnClickListener(this);
		rl_measureJiu_bmi_no.setOnClickListener(this);

		rl_measureNowAge_groud.setOnClickListener(this);
		rl_measure_target_is_groud.setOnClickListener(this);
		tv_measureHteal.setOnClickListener(this);
		// The save button switches the target area to its "has target" state and shows the gap
		// between the latest weight and the chosen value. It then stores the value in kg on a pool
		// thread. Without history, or with a non-positive current weight, the area only shows
		// "your target" text through saveNoMeasureWeightValue.
		iv_measureSaveTargetWeight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				/** 保存尺子上选中的目标体重 */
				rl_measure_target_no_groud.setVisibility(View.GONE);
				rl_measure_target_is_groud.setVisibility(View.VISIBLE);
				final CustomBean mBean = CustomBean.getCuesBean();

				// savedWeight starts in the display unit. Each branch below ends with it in kg,
				// which is what gets stored and what the bean receives as its target.
				float savedWeight = mWeight;
				if (hisList == null || hisList.size() < 1) {
					saveNoMeasureWeightValue(savedWeight);
					if (!unit.equals("kg")) {
						savedWeight = UtilsText.originalLbTokg(savedWeight);
					}
				} else {
					// The current weight comes from CustomBean, which showMeasureValue sets to the
					// latest history weight in kg. A value of 0 or less means nothing has been
					// measured yet.
					float nowWeight = mBean.getWeight();
					if (nowWeight > 0) {
						isFirstAdmin = true;
						if (unit.equals("kg")) {
							// Example: a current weight of 72.4 and a target of 65.0 give a gap of
							// 7.4 for the text, setProgress(65.0, 72.4) with the smaller value
							// first, and a bicycle run over a remainder of 7.4 toward 72.4.
							String avgWeight = UtilsText.saveOneNumText(Math.abs(nowWeight - savedWeight));
							startBicycleAnimation(1, savedWeight, nowWeight);
							if (nowWeight == savedWeight) {
								tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
								tv_measureIsTarget_progress.setProgress(0, 0);
							} else {
								tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_no) + avgWeight + "kg" + getResources().getString(R.string.measure_targetweight_o));
								if (nowWeight > savedWeight) {
									tv_measureIsTarget_progress.setProgress(savedWeight, nowWeight);
								} else {
									tv_measureIsTarget_progress.setProgress(nowWeight, savedWeight);
								}
							}
						} else {
							// In LB the current weight is converted first, so the comparison, the
							// text and the progress all use the same unit as the ruler.
							// savedWeight is converted back to kg only after drawing.
							nowWeight = UtilsText.originalKgTolbOneNum(nowWeight);
							String avgWeight = UtilsText.saveOneNumText(Math.abs(nowWeight - savedWeight));
							startBicycleAnimation(1, savedWeight, nowWeight);
							if (nowWeight == savedWeight) {
								tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
								tv_measureIsTarget_progress.setProgress(0, 0);
							} else {
								tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_no) + avgWeight + "LB" + getResources().getString(R.string.measure_targetweight_o));
								if (nowWeight > savedWeight) {
									tv_measureIsTarget_progress.setProgress(savedWeight, nowWeight);
								} else {
									tv_measureIsTarget_progress.setProgress(nowWeight, savedWeight);
								}
							}
							savedWeight = UtilsText.originalLbTokg(savedWeight);
						}

					} else {
						saveNoMeasureWeightValue(savedWeight);
						if (!unit.equals("kg")) {
							savedWeight = UtilsText.originalLbTokg(savedWeight);
						}
					}
				}

				// The saved target string is in kg, and its time is the time of saving.
				final String targetWeight = String.valueOf(savedWeight);
				final float targetKg = savedWeight;
				final String targetTime = UtilsData.getDate(113);
				// Storage runs on the pool thread, and failures are only printed. The bean takes
				// the new target, and the user is told it was saved, only after the write.
				UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

					@Override
					public void run() {
						try {
							ProviderUserDao.checkOrProvider(getActivity(), mBean.getNike(), String.valueOf(mBean.getHeight()), String.valueOf(mBean.getWeight()), String.valueOf(mBean.getImpedance()), mBean.getBirthday(), String.valueOf(mBean.getSex()), null, targetWeight, targetTime, mBean.getUid(), null, "1");
							v.post(new Runnable() {

								@Override
								public void run() {
									mBean.setTargetTime(targetTime);
									mBean.setTarget(targetKg);
									UToast.ShowShort(v.getContext(), v.getResources().getString(R.string.target_save_soucd));
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.rl_body_score_main:
			// The body-index source depends on the mode. In visitor mode it is built from
			// ModePattren only when data exists, fat is above 0, age is at least 18 and jrl is
			// above 20; otherwise the database row for curUserId is used. When mBodyIndex stays
			// null, no popup opens.
			BodyIndexAnalyzer mAnalyzer = new BodyIndexAnalyzer();
			curUserId = CustomBean.getCuesBean().getUid();

			BodyIndex mBodyIndex = null;
			if (isLoginPattren) {
				ModePattren mBean = ModePattren.getCuesBean();
				if (mBean.isHaveData() && mBean.getFat() > 0 && mBean.getAge() >= 18 && mBean.getJrl() > 20) {
					mBodyIndex = new BodyIndex();
					mBodyIndex.setFat(mBean.getFat());
					mBodyIndex.setBoneVolume(mBean.getGl());
					mBodyIndex.setMuscleVolume(mBean.getJrl());
					mBodyIndex.setVisceralFat(mBean.getRzzf());
					mBodyIndex.setBasalMetabolicRate(mBean.getJcdx());
					mBodyIndex.setWaterRate(mBean.getSf());
					mBodyIndex.setBmi(mBean.getBmi());
					mBodyIndex.setProtein(mBean.getDbz());
					mBodyIndex.setBodyScore(mBean.getScoure());
				}
			} else {
				mBodyIndex = BodyIndexAnalyzer.queryBodyIndexFromDB("" + curUserId);
			}
			String[] defTitles = mContext.getResources().getStringArray(R.array.radar_info_titles);

			if (mBodyIndex != null) {
				// BodyIndexAnalyzer turns each stored value into a score. A fat score of 0 or less
				// ends the handler before any popup or broadcast.
				float frScore = mAnalyzer.getFatRateScore(mBodyIndex.getFat());
				float bvScore = mAnalyzer.getBoneVolumeScore(mBodyIndex.getBoneVolume());
				float mvScore = mAnalyzer.getMuscleVolumeScore(mBodyIndex.getMuscleVolume());

				float vfScore = mAnalyzer.getVisceralFatScore(mBodyIndex.getVisceralFat());
				float bmrScore = mAnalyzer.getBasalMetabolicRateScore(mBodyIndex.getBasalMetabolicRate());
				float wrScore = mAnalyzer.getWaterRateScore(mBodyIndex.getWaterRate());
				float bmiScore = mAnalyzer.getBMIScore(mBodyIndex.getBmi());
				float proteinScore = mAnalyzer.getProteinScore(mBodyIndex.getProtein());
				/** 如果当前得分为0分（用户还没有添加数据，或者添加的体重为0，直接返回） */
				if (frScore <= 0) {
					return;
				}

				// The score order has to match the order of R.array.radar_info_titles. The loop
				// indexes scores by title position, so that array can hold at most eight titles.
				float[] scores = new float[] { bvScore, mvScore, vfScore, bmrScore, wrScore, frScore, bmiScore, proteinScore };

				List<RadarIndex> indexes = new ArrayList<RadarIndex>();
				for (int i = 0; i < defTitles.length; i++) {
					indexes.add(new RadarIndex(defTitles[i], scores[i]));
				}

				/** 显示radarview的时候，关闭身体年龄弹窗 */
				if (mBodyAgeView != null) {
					mBodyAgeView.dismiss();
				}
				// The show and hold broadcasts are sent with a receiver permission, so only
				// receivers holding it get them. Each opened popup sends "show", and its dismiss
				// callback sends "hold".
				getActivity().sendBroadcast(new Intent("show_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");

				// The radar uses LEVEL_COUNT (5) levels, and the body score taken from the same
				// BodyIndex is passed alongside it.
				mRadarView = PopupWindowUtil.openRadarView(mActivity, new RadarInfo(indexes, LEVEL_COUNT), mBodyIndex.getBodyScore(), new PopupWindowUtil.PopuWindow() {

					@Override
					public void popuDims() {
						getActivity().sendBroadcast(new Intent("hold_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");
						mRadarView = null;
					}
				});
			}

			break;

		// Tile cases only choose the activity; the block after the switch starts it, and only
		// outside visitor mode.
		case R.id.rl_measureJiu_weight://体重
			mIntent = new Intent(getActivity(), ActivityCompositionWeight.class);
			break;
		case R.id.rl_measureJiu_fat://体脂肪
			mIntent = new Intent(getActivity(), ActivityCompositionFat.class);

			break;
		case R.id.rl_measureJiu_sf://水份
			mIntent = new Intent(getActivity(), ActivityCompositionSf.class);

			break;
		case R.id.rl_measureJiu_jcdx://基础代谢
			mIntent = new Intent(getActivity(), ActivityCompositionJcdx.class);

			break;
		case R.id.rl_measureJiu_rzzf://内脏脂肪
			mIntent = new Intent(getActivity(), ActivityCompositionRzzf.class);

			break;
		case R.id.rl_measureJiu_jrl://肌肉量
			mIntent = new Intent(getActivity(), ActivityCompositionJrl.class);

			break;
		case R.id.rl_measureJiu_gl://骨量
			mIntent = new Intent(getActivity(), ActivityCompositionGl.class);

			break;
		case R.id.rl_measureJiu_dbz://蛋白质
			mIntent = new Intent(getActivity(), ActivityCompositionDbz.class);

			break;
		case R.id.rl_measureJiu_bmi://bmi值

			mIntent = new Intent(getActivity(), ActivityCompositionBmi.class);
			break;

		case R.id.rl_measureJiu_weight_no://没测量的区域
			mIntent = new Intent(getActivity(), ActivityCompositionWeight.class);
			break;
		case R.id.rl_measureJiu_fat_no:
			mIntent = new Intent(getActivity(), ActivityCompositionFat.class);
			break;
		case R.id.rl_measureJiu_sf_no:
			mIntent = new Intent(getActivity(), ActivityCompositionSf.class);
			break;
		case R.id.rl_measureJiu_jcdx_no:
			mIntent = new Intent(getActivity(), ActivityCompositionJcdx.class);
			break;
		case R.id.rl_measureJiu_rzzf_no:
			mIntent = new Intent(getActivity(), ActivityCompositionRzzf.class);
			break;
		case R.id.rl_measureJiu_jrl_no:
			mIntent = new Intent(getActivity(), ActivityCompositionJrl.class);
			break;
		case R.id.rl_measureJiu_gl_no:
			mIntent = new Intent(getActivity(), ActivityCompositionGl.class);
			break;
		case R.id.rl_measureJiu_dbz_no:
			mIntent = new Intent(getActivity(), ActivityCompositionDbz.class);
			break;
		case R.id.rl_measureJiu_bmi_no:
			mIntent = new Intent(getActivity(), ActivityCompositionBmi.class);
			break;

		case R.id.rl_measureNowAge_groud:
			curUserId = CustomBean.getCuesBean().getUid();
			// For the body-age popup, visitor data gives only fat and body age, under the same
			// gate as the radar. The database path uses the stored row, and a missing row or a fat
			// value of 0 or less leaves the popup closed.
			BodyIndex uerIndex = null;
			if (isLoginPattren) {
				ModePattren mBean = ModePattren.getCuesBean();
				if (mBean.isHaveData() && mBean.getFat() > 0 && mBean.getAge() >= 18 && mBean.getJrl() > 20) {
					uerIndex = new BodyIndex();
					uerIndex.setFat(mBean.getFat());
					uerIndex.setBodyAge((int) (mBean.getPhaysicalAge()));
				}
			} else {
				uerIndex = BodyIndexAnalyzer.queryBodyIndexFromDB("" + curUserId);
			}
			if (uerIndex == null) {
				break;
			}

			if (uerIndex.getFat() <= 0) {
				break;
			}
			/** 显示身体年龄弹窗的时候，关闭radarview */
			if (mRadarView != null) {
				mRadarView.dismiss();
			}

			getActivity().sendBroadcast(new Intent("show_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");

			mBodyAgeView = PopupWindowUtil.openBodyAgeView(mActivity, uerIndex.getBodyAge(), new PopupWindowUtil.PopuWindow() {

				@Override
				public void popuDims() {

					getActivity().sendBroadcast(new Intent("hold_pashage_yiny").addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");

					mBodyAgeView = null;
				}
			});
			break;

		case R.id.rl_measure_target_is_groud:// main显示目标时点击进入体重目标设定
			// In visitor mode the target group does nothing; otherwise it opens ActivityTarget to
			// edit the target.
			if (isLoginPattren) {
				break;
			} else {
				Intent mIntentTarget = new Intent(getActivity(), ActivityTarget.class);
				startActivity(mIntentTarget);
			}

			break;
		case R.id.tv_measureHteal:
			if (isLoginPattren) {
				UToast.ShowShort(getActivity(), getResources().getString(R.string.main_measure_pattren_no_health));
				return;
			}
			// The health text also acts as a state flag. Empty text does nothing, and the
			// main_measure_start text that clearTopData writes means no data yet, so only a toast
			// appears. Any other text opens the history report when CustomBean holds a user id
			// other than -1.
			String strHealth = tv_measureHteal.getText().toString();
			if (strHealth.equals("")) {
				return;
			} else {
				// 没有体重
				if (strHealth.equals(getResources().getString(R.string.main_measure_start))) {
					// 未登录
					UToast.ShowShort(getActivity(), getResources().getString(R.string.main_measure_loog_health));
					return;
				} else {
					// 登录后体重
					if (CustomBean.getCuesBean().getUid() != -1) {
						// hisStyle 1 is the value ActivityHistoryReport receives from this page.
						// After starting it, the page is scheduled to scroll back to the top.
						Intent intent = new Intent(getActivity(), ActivityHistoryReport.class);
						intent.putExtra("hisStyle", 1);
						startActivity(intent);
						initScrollyView();
						break;
					} else {
						return;
					}
				}
			}
		}

		// mIntent is set only by the tile cases, so this single block starts every tile activity
		// and resets the scroll. Visitor mode skips it, so tile taps do nothing there.
		if (!isLoginPattren) {
			if (mIntent != null) {
				startActivity(mIntent);
				initScrollyView();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the page schedules a scroll back to the top, so it reopens at the header.
		initScrollyView();
	}

	/** 获取主页当前用户最近的历史数据 */
	private void getHistoryNew(String userId) {
		// Answers through mHandler with arg1 QUERU_TTREE_NUM_DATA_ARGE, which ends in
		// refeListView.
		UtilsFat.queryHistoryByDateTen(userId, mHandler);
	}

	private void refeListView(List<ModeHistoryData> list) {
		// The header text depends on the row count. One or two rows build "recently N records"
		// from resources, three or more rows fall to the measure_three_history text, and a null or
		// empty list changes nothing. The adapter also gets the current unit, so rows are drawn in
		// it.
		if (list != null && !list.isEmpty()) {
			if (isDetach) {
				return;
			}
			String count = "";
			switch (list.size()) {
			case 0:
				count = "0";
				break;
			case 1:
				count = getResources().getString(R.string.main_measure_one_num);
				break;
			case 2:
				count = getResources().getString(R.string.main_measure_two_num);
				break;
			}
			tv_measure_three_history.setVisibility(View.VISIBLE);
			if (!count.equals("")) {
				tv_measure_three_history.setText(getResources().getString(R.string.recently) + count + getResources().getString(R.string.record));
			} else {
				tv_measure_three_history.setText(getResources().getString(R.string.measure_three_history));
			}
			if (count.equals("0")) {
				tv_measure_three_history.setVisibility(View.GONE);
			}
			mAdapterItemHistoryData.setList(list);
			mAdapterItemHistoryData.setData(list, mAdapterItemHistoryData, unit);
			mListView.setAdapter(mAdapterItemHistoryData);
		}
	}

	private void showDate(String date) {
		if (isDetach) {
			return;
		}
		// The date is expected as "yyyy-MM-dd HH:mm:ss"; anything of 10 characters or fewer is
		// ignored. The first 10 characters are compared with today.
		if (date != null && date.length() > 10) {
			String dateLabel = "";

			// Example: a record from the day before yesterday gives days 2 and the label
			// dateMeasure[2]. Four or more days, or a negative count for a future date, fall
			// through to formatDate, which gives "yyyy.MM.dd".
			long days = CompareDate(date.substring(0, 10));
			if (days == 0) {
				dateLabel = dateMeasure[0];
			} else if (days == 1) {
				dateLabel = dateMeasure[1];
			} else if (days == 2) {
				dateLabel = dateMeasure[2];
			} else if (days == 3) {
				dateLabel = dateMeasure[3];
			} else {
				dateLabel = formatDate(date);
			}
			if (newDateChangedListener != null) {
				newDateChangedListener.onNewDateChanged(TAG, dateLabel);
			}
		}
	}

	private void showMeasureValue(ModelMeasureBean modelMeasureBean) {
		if (isDetach) {
			return;
		}
		// The header cannot be drawn without the weight list from the first query. hisList is
		// expected to hold five entries (one record) or ten (two records); with any other size
		// nowWeight stays empty and the parse below throws.
		if (hisList == null) {
			return;
		}
		ll_normal.setVisibility(View.GONE);
		ll_pares.setVisibility(View.VISIBLE);
		String nowWeight = "";
		float measureFat = 0;
		// Index 0 is the latest weight, 1 its fat, 4 its date and 5 the previous weight. For
		// example, weights "70.2" now and "71.0" before select the downward card image, a rise
		// selects the upward one, and an equal weight clears it.
		if (hisList.size() == 10) {
			nowWeight = hisList.get(0);
			String newFat = hisList.get(1);
			measureFat = Float.parseFloat(newFat);
			String hisWeight = hisList.get(5);
			float nWeight = Float.parseFloat(nowWeight);
			float hWeight = Float.parseFloat(hisWeight);
			if (nWeight > hWeight) {
				iv_measure_card.setBackgroundResource(R.drawable.view_measure_tops);
			} else if (nWeight < hWeight) {
				iv_measure_card.setBackgroundResource(R.drawable.view_measure_bottoms);
			} else {
				iv_measure_card.setBackgroundResource(0);
			}
		} else if (hisList.size() == 5) {
			nowWeight = hisList.get(0);
			String newFat = hisList.get(1);
			measureFat = Float.parseFloat(newFat);
			iv_measure_card.setBackgroundResource(0);
		}

		// The latest weight is written back to the shared CustomBean, and the save-target button
		// later reads it as the current weight.
		CustomBean.getCuesBean().setWeight(Float.parseFloat(nowWeight));

		tv_measureNowBmi_value.setText("BMI " + modelMeasureBean.getBmi());
		// Weights in ModelMeasureBean are kg. The LB branch converts them for display and also
		// relabels the target unit under the ruler.
		if (unit.equals("LB")) {
			String hisWeight = "" + UtilsText.originalKgTolbOneNum(modelMeasureBean.getWeight());
			tv_measure_weight.setText(UtilsText.originalKgTolbOneNum(modelMeasureBean.getWeight()) + getActivity().getResources().getString(R.string.user_info_weight_unit_ft));
			tv_measureNowWeight_value.setText(hisWeight);
			tvTargetUnit.setText(getActivity().getResources().getString(R.string.user_info_weight_unit_ft));
		} else {
			String hisWeight = "" + modelMeasureBean.getWeight();
			tv_measure_weight.setText(modelMeasureBean.getWeight() + getActivity().getResources().getString(R.string.user_info_weight_unit));
			tv_measureNowWeight_value.setText(hisWeight);
			tvTargetUnit.setText(getActivity().getResources().getString(R.string.user_info_weight_unit));
		}
		tv_measure_bmi.setText("" + modelMeasureBean.getBmi());
		String bmiLeve = modelMeasureBean.getBmiValueText();
		String weightLeve = modelMeasureBean.getWeightValueText();
		tv_measure_weight_value.setText(weightLeve);
		tv_measure_bmi_value.setText(bmiLeve);

		tv_measure_weight_value.setVisibility(View.VISIBLE);
		tv_measure_bmi_value.setVisibility(View.VISIBLE);
		// Level text is compared with localized strings to pick a badge: light gives the serious
		// background, overweight the high one, normal the normal one, and any other text the low
		// one. BMI follows the same mapping below.
		if (weightLeve.equals(getResources().getString(R.string.measure_weight_light))) {
			tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (weightLeve.equals(getResources().getString(R.string.measure_weight_overweight))) {
			tv_measure_weight_value.setBackgroundResource(R.drawable.home_pd_high);
		} else if (weightLeve.equals(getResources().getString(R.string.measure_weight_normal))) {
			tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_low);
		}
		if (bmiLeve.equals(getResources().getString(R.string.measure_weight_light))) {
			tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (bmiLeve.equals(getResources().getString(R.string.measure_weight_overweight))) {
			tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pd_high);
		} else if (bmiLeve.equals(getResources().getString(R.string.measure_weight_normal))) {
			tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_low);
		}
		/** 没有脂肪值时不显示详细数据 */
		if (modelMeasureBean.getFat() == 0) {
			mProgress.setProgress(0);
			tv_measure_fat.setText("--");
			tv_measure_sf.setText("--");
			tv_measure_jcdx.setText("--");
			tv_measure_rzzf.setText("--");
			tv_measure_jrl.setText("--");
			tv_measure_gl.setText("--");
			tv_measure_dbz.setText("--");

			tv_measureNowAge_value.setText("--");
			tv_measureNowAge_sui.setText("");
			tv_measureNowScore_value.setText("--");
			tv_measure_fat_value.setBackgroundResource(0);
			tv_measure_sf_value.setBackgroundResource(0);
			tv_measure_jcdx_value.setBackgroundResource(0);
			tv_measure_rzzf_value.setBackgroundResource(0);
			tv_measure_jrl_value.setBackgroundResource(0);
			tv_measure_gl_value.setBackgroundResource(0);
			tv_measure_dbz_value.setBackgroundResource(0);
		} else {
			int score = (int) modelMeasureBean.getScour();
			// Score bands: below 40 is band 1 (round_di), 40 to 60 is band 2 (round_zhong), above
			// 60 is band 3 (round_gao). For example, 39 gives band 1, 60 gives band 2 and 61 gives
			// band 3.
			if (score < 40) {
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_di));
				v_measureNowScore_round.setRoundType(1);
			} else if (score >= 40 && score <= 60) {
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_zhong));
				v_measureNowScore_round.setRoundType(2);
			} else {
				mProgress.setProgress(score);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_gao));
				v_measureNowScore_round.setRoundType(3);
			}
			int integerJcdx = UtilsText.giveNum("" + modelMeasureBean.getJcdx());

			tv_measure_fat.setText(modelMeasureBean.getFat() + "%");
			tv_measure_sf.setText(modelMeasureBean.getSf() + "%");
			tv_measure_jcdx.setText(integerJcdx + "kcal/d");
			tv_measure_rzzf.setText(modelMeasureBean.getRzzf() + getResources().getString(R.string.measure_leve));
			tv_measure_dbz.setText(modelMeasureBean.getDbz() + "%");

			tv_measureNowAge_sui.setText(getResources().getString(R.string.main_pashage_sui));
			// A physical age of 0 or less leaves the previous age text in place while the unit
			// label is still set.
			if (modelMeasureBean.getPhysicalAge() > 0) {
				tv_measureNowAge_value.setText("" + Math.round(modelMeasureBean.getPhysicalAge()));
			}
			tv_measureNowScore_value.setText("" + modelMeasureBean.getScour());
			// jrl and gl are converted to LB unless the unit equals the kg string resource. The
			// other percentage and kcal values do not depend on the unit.
			if (!unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
				tv_measure_jrl.setText(UtilsText.originalKgTolbOneNum(modelMeasureBean.getJrl()) + "LB");
				tv_measure_gl.setText(UtilsText.originalKgTolbOneNum(modelMeasureBean.getGl()) + "LB");
			} else {
				tv_measure_jrl.setText(modelMeasureBean.getJrl() + "kg");
				tv_measure_gl.setText(modelMeasureBean.getGl() + "kg");
			}
			// AValueBack sets the level badges of the seven detail tiles from their level texts;
			// weight and BMI badges were set above.
			UtilsFat.AValueBack(getActivity(), tv_measure_fat_value, tv_measure_sf_value, tv_measure_jcdx_value, tv_measure_rzzf_value, tv_measure_jrl_value, tv_measure_gl_value, tv_measure_dbz_value, modelMeasureBean.getFatValue(), modelMeasureBean.getSfValue(), modelMeasureBean.getJcdxValue(), modelMeasureBean.getRzzfValue(), modelMeasureBean.getMousicValue(), modelMeasureBean.getBoneValue(), modelMeasureBean.getDbzValueText());
		}
		CustomBean mBean = CustomBean.getCuesBean();
		String healthStr;
		// Health text for a record with fat. trendChange gets the unit, the user, the latest date,
		// weight and fat, and the health view. A null or empty result falls back to the generic
		// fat advice. Otherwise the day gap to the first trend record and both records' values
		// pick an advice id from the data_body_trend table. A weight-only record gets the barefoot
		// message.
		if (measureFat > 0) {
			List<WeightBean> list = UtilsHealth.trendChange(unit, fragmentUserId, hisList.get(4), Float.parseFloat(hisList.get(0)), Float.parseFloat(hisList.get(1)), 0, tv_measureHteal);
			CustomBean mInfo = CustomBean.getCuesBean();

			if (list != null) {
				if (list.size() == 0) {
					healthStr = UtilsHealth.getFatHealth(mInfo.getSex(), mInfo.getAge(), Float.parseFloat(hisList.get(1)));
					tv_measureHteal.setText(healthStr);
				} else {
					WeightBean mWeightBean = list.get(0);
					String hisDate = hisList.get(4);
					if (hisDate != null && hisDate.length() > 10) {
						// Only dates longer than 10 characters are compared. With a shorter date
						// the text stays as trendChange left it.
						long day = UtilsData.CompareDate(hisDate.substring(0, 10), mWeightBean.getDate().substring(0, 10));
						String healthId = UtilsHealth.getHomePageHealth(day, Float.parseFloat(hisList.get(0)), Float.parseFloat(hisList.get(1)), Float.parseFloat(hisList.get(2)), Float.parseFloat(mWeightBean.getWeight()), Float.parseFloat(mWeightBean.getFat()), Float.parseFloat(mWeightBean.getMousic()));
						String health = UtilsHealth.queryTrendHealth("data_body_trend", "advice", 2, healthId);
						tv_measureHteal.setText(health);
					}
				}
			} else {
				healthStr = UtilsHealth.getFatHealth(mInfo.getSex(), mInfo.getAge(), Float.parseFloat(hisList.get(1)));
				tv_measureHteal.setText(healthStr);
			}
		} else {
			healthStr = getActivity().getString(R.string.history_barefootmeasure_report);
			tv_measureHteal.setText(healthStr);
		}
		// The age checks run last, so for users under 18 or over 65 their messages replace any
		// advice set above.
		if (mBean.getAge() < 18) {
			healthStr = getActivity().getString(R.string.user_info_age_18);
			tv_measureHteal.setText(healthStr);
		} else if (mBean.getAge() > 65) {
			healthStr = getActivity().getString(R.string.user_info_age_65);
			tv_measureHteal.setText(healthStr);
		}

	}

	/**
	 * String fields of the one or two latest records from the weight query; see showMeasureValue
	 * for the index layout. It is replaced on each weight reply, and null means no reply has
	 * arrived yet.
	 */
	List<String> hisList;

	private void queryAHistory(final String userid, final List<String> list) {
		if (isDetach) {
			return;
		}
		// With at least one record, two more queries start: latest value and last date. Their
		// replies drive showMeasureValue and showDate.
		if (list != null && list.size() >= 1) {
			// These two queries answer with arg1 QUERU_ONE_NUM_DATA_ARGE and QUERU_ONE_NUM_DATA_TIME
			// through mHandler.
			UtilsFat.queryAHistosy(mContext, userid, unit, mHandler);
			UtilsFat.queryHistoryLastDate(userid, mHandler);
		} else {
			// No records: the shared ModeMeasureValue is cleared and the empty layout and header
			// are shown.
			ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
			mBean.clearValue();
			ll_pares.setVisibility(View.GONE);
			ll_normal.setVisibility(View.VISIBLE);
			clearTopData();

		}

	}

	/** 目标体重进度的小车动画 */
	private void startBicycleAnimation(final int type, final float targeWeight, final float nowWeihgt) {
		if (isDetach) {
			return;
		}
		float weight;
		float target;

		// The values are ordered so that target is the larger one. bicycleAnimation scales the bar
		// by this larger value, and remainder is the gap between the two.
		if (targeWeight >= nowWeihgt) {
			weight = nowWeihgt;
			target = targeWeight;
		} else {
			weight = targeWeight;
			target = nowWeihgt;
		}

		final float tarWeigh = target;
		final float remainder = Math.abs(target - weight);
		// The 100 ms pause on a pool thread delays reading the bar and bicycle widths until after
		// the views have had a chance to lay out. isDetach is checked before and after the pause,
		// and the drawing runs on the UI thread.
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

			@Override
			public void run() {
				if (!isDetach) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!isDetach) {
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								isFirstAdmin = false;
								ivBicycleWidth = ivBicycleTarget.getWidth();
								bicycleAnimation(type, remainder, tarWeigh);
							}
						});
					}
				}
			}
		});
	}

	private void bicycleAnimation(int type, float remainder, float target) {
		if (isDetach) {
			return;
		}
		if (type == 0) {
			ivBicycleTarget.clearAnimation();
			Animation animBicycle = new TranslateAnimation(0, 0, 0, 0);
			animBicycle.setFillAfter(true);
			ivBicycleTarget.startAnimation(animBicycle);
		} else {
			// Example: a 600 px line, larger value 80, gap 8 and a 40 px bicycle give 600 −
			// (600/80)·8 − 40 = 500 px, reached over 2 seconds. fillAfter keeps the image at the
			// end point.
			int distance = tv_measureIsTarget_progress.getWidth();
			float to = distance * 1.0f - ((distance * 1.0f / target) * remainder) - ivBicycleWidth;
			// When the result is 0 or less, for example because of a zero width before layout or a
			// gap as large as the value, the bicycle is put back at the start with a zero-length
			// animation.
			if (to > 0) {
				ivBicycleTarget.clearAnimation();
				Animation animBicycle = new TranslateAnimation(0, to, 0, 0);
				animBicycle.setDuration(2000);

				animBicycle.setFillAfter(true);
				ivBicycleTarget.startAnimation(animBicycle);
			} else {
				ivBicycleTarget.clearAnimation();
				Animation animBicycle = new TranslateAnimation(0, 0, 0, 0);
				animBicycle.setFillAfter(true);
				ivBicycleTarget.startAnimation(animBicycle);
			}

		}

	}

	/**
	 * 清空数据测量界面
	 */
	private void clearMeasureData() {
		if (isDetach) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		// The reset is posted to the UI thread, so checkMeasure can be called from any thread. It
		// empties the list, the tiles and the badges, shows the "no target" group and restores the
		// default ruler.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mListView.setAdapter(null);

				tv_measure_weight.setText("--");
				tv_measure_fat.setText("--");
				tv_measure_sf.setText("--");
				tv_measure_jcdx.setText("--");
				tv_measure_rzzf.setText("--");
				tv_measure_jrl.setText("--");
				tv_measure_gl.setText("--");
				tv_measure_dbz.setText("--");
				tv_measure_bmi.setText("--");

				tv_measure_weight_value.setText("");
				tv_measure_fat_value.setText("");
				tv_measure_sf_value.setText("");
				tv_measure_jcdx_value.setText("");
				tv_measure_rzzf_value.setText("");
				tv_measure_jrl_value.setText("");
				tv_measure_gl_value.setText("");
				tv_measure_dbz_value.setText("");
				tv_measure_bmi_value.setText("");

				tv_measure_weight_value.setBackgroundResource(0);
				tv_measure_fat_value.setBackgroundResource(0);
				tv_measure_sf_value.setBackgroundResource(0);
				tv_measure_jcdx_value.setBackgroundResource(0);
				tv_measure_rzzf_value.setBackgroundResource(0);
				tv_measure_jrl_value.setBackgroundResource(0);
				tv_measure_gl_value.setBackgroundResource(0);
				tv_measure_dbz_value.setBackgroundResource(0);
				tv_measure_bmi_value.setBackgroundResource(0);

				rl_measure_target_no_groud.setVisibility(View.VISIBLE);
				rl_measure_target_is_groud.setVisibility(View.GONE);
				tv_measure_three_history.setVisibility(View.GONE);
				initNormalScale();
			}
		});

	}

	/**
	 * 设备测量体重计算脂肪
	 */
	@Override
	public void getFat(float weight, float zk, float fat, CsAlgoBuilderEx mEx, String unit, ProviderFatOpenHelper mHelper) {
		/** 设备测量 */
		asPattrenMeasureFatValue(weight, zk, fat, mEx, unit, mHelper);

	}

	/**
	 * 设备测量算法
	 */
	private void asPattrenMeasureFatValue(float weight, float zk, float fat, CsAlgoBuilderEx mEx, String unit, ProviderFatOpenHelper mHelper) {
		if (isDetach) {
			return;
		}
		if (getActivity() == null) {
			return;
		}
		ll_pares.setVisibility(View.VISIBLE);
		ll_normal.setVisibility(View.GONE);
		CustomBean mBean = CustomBean.getCuesBean();
		int sex = mBean.getSex();
		int age = mBean.getAge();
		// 1 − sex flips a 0/1 code before it goes to the algorithm: a bean sex of 1 is passed as
		// 0, and 0 as 1. zk goes in as the last argument together with height, weight and age.
		int orSex = 1 - sex;
		mEx.setUserInfo(mBean.getHeight(), weight, (byte) orSex, age, zk);
		// Each algorithm value is formatted by UtilsText.saveOneNumText and parsed back, so the stored
		// numbers keep the precision of that string.
		float sf = Float.parseFloat(UtilsText.saveOneNumText(mEx.getTFR()));
		float jcdx = Float.parseFloat(UtilsText.saveOneNumText(mEx.getBMR()));
		float rzzf = Float.parseFloat(UtilsText.saveOneNumText(mEx.getVFR()));
		float jrl = Float.parseFloat(UtilsText.saveOneNumText(mEx.getSLM()));
		float gl = Float.parseFloat(UtilsText.saveOneNumText(mEx.getMSW()));
		float dbz = Float.parseFloat(UtilsText.saveOneNumText(mEx.getPM()));
		int physicalAge = (int) mEx.getBodyAge();
		int scour = mEx.getScore();

		float userHeight = mBean.getHeight();

		// dbzKgToPer turns the algorithm's protein value into a share of the measured weight, so
		// dbz is shown with "%". BMI is computed from the measured weight and the bean height.
		dbz = UtilsFat.dbzKgToPer(dbz, weight);// 蛋白质转百分比
		float bmi = UtilsFat.getBmi(weight, userHeight);

		// Level texts are computed here once and stored with the values, so setPattrenInfo can
		// draw badges without recomputing them.
		String bmiValueText = UtilsFat.weightcXinHChinaLeve(mContext, bmi);

		float[] refeStandValue = MeasureStandUtils.getRefeWeightTagVals();

		String weightValueText = UtilsFat.getWeightLeve(mContext, weight, refeStandValue);
		String fatValue = UtilsFat.fatXinHLeve(mContext, sex, fat, age);
		String sfValue = UtilsFat.sfXinHLeve(mContext, sex, sf);
		String jcdxValue = UtilsFat.jcdxXinHLeve(mContext, (int) jcdx, sex, weight, userHeight, age);
		String rzzfValue = UtilsFat.rzzfXinHLeve(mContext, rzzf);
		String boneValue = UtilsFat.glXinHLeve(mContext, gl, sex, weight);
		String mousicValue = UtilsFat.jrlXinHLeve(mContext, sex, userHeight, jrl);
		String dbzValueText = UtilsFat.dbzXinHLeve(mContext, dbz);
		// The measured weight also goes into CustomBean, and the values are stored in ModePattren.
		// They appear on screen once getUserId in visitor mode calls setPattrenInfo.
		mBean.setWeight(weight);

		setPattrenMeasureValue(mBean.getAge(), weight, fat, sf, jcdx, rzzf, jrl, gl, dbz, zk, bmi, scour, physicalAge, bmiValueText, weightValueText, fatValue, sfValue, jcdxValue, rzzfValue, mousicValue, boneValue, dbzValueText);
		String healthStr;
		// Age outside 18..65 overrides the advice. Otherwise fat above 0 with jrl above 20 gives
		// fat advice, and anything else shows the barefoot message plus a toast asking to measure
		// again.
		if (mBean.getAge() < 18) {
			healthStr = getActivity().getString(R.string.user_info_age_18);
		} else if (mBean.getAge() > 65) {
			healthStr = getActivity().getString(R.string.user_info_age_65);
		} else {
			if (fat > 0 && jrl > 20) {
				healthStr = UtilsHealth.getFatHealth(sex, age, fat);
			} else {
				healthStr = getActivity().getString(R.string.history_barefootmeasure_report);
				UToast.ShowShort(getActivity(), getResources().getString(R.string.measure_please_a));
			}
		}
		tv_measureHteal.setText(healthStr);
	}

	/** 保存游客模式的测量值 */
	private void setPattrenMeasureValue(int pattrenAge, float weight, float fat, float sf, float jcdx, float rzzf, float jrl, float gl, float dbz, float zk, float bmi, int scour, int physicalAge, String bmiLeve, String weightLeve, String fatValue, String sfValue, String jcdxValue, String rzzfValue, String mousicValue, String boneValue, String dbzValueText) {
		if (isDetach) {
			return;
		}
		// Writes into the shared visitor singleton. setIsHaveData(true) is what makes getUserId,
		// the radar popup and the body-age popup use these values.
		ModePattren mModePattren = ModePattren.getCuesBean();
		mModePattren.setIsHaveData(true);
		mModePattren.setAge(pattrenAge);
		mModePattren.setWeight(weight);
		mModePattren.setFat(fat);
		mModePattren.setSf(sf);
		mModePattren.setJcdx(jcdx);
		mModePattren.setRzzf(rzzf);
		mModePattren.setJrl(jrl);
		mModePattren.setGl(gl);
		mModePattren.setDbz(dbz);
		mModePattren.setZk(zk);
		mModePattren.setBmiValue(bmiLeve);
		mModePattren.setWeightValue(weightLeve);
		mModePattren.setFatValue(fatValue);
		mModePattren.setSfValue(sfValue);
		mModePattren.setJcdxValue(jcdxValue);
		mModePattren.setRzzfValue(rzzfValue);
		mModePattren.setJrlValue(mousicValue);
		mModePattren.setGlValue(boneValue);
		mModePattren.setDbzValue(dbzValueText);
		mModePattren.setBmi(bmi);
		mModePattren.setScoure(scour);
		mModePattren.setPhaysicalAge(physicalAge);
	}

	/** 清空测量界面数据 */
	@Override
	public void checkMeasure() {
		// External hook that clears the page; it runs through clearMeasureData, which posts its
		// work to the UI thread.
		clearMeasureData();
	}

	public void initScrollyView() {
		// Waits 200 ms on a pool thread, then posts the scroll to the view itself, so it runs
		// after an activity launch or stop without blocking the caller.
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The view may not be created yet when this runs from a callback. The scroll
				// itself runs on the UI thread.
				if (main_measure_msv != null) {
					main_measure_msv.post(new Runnable() {

						@Override
						public void run() {
							main_measure_msv.scrollTo(0, 0);
						}
					});
				}

			}
		});
	}

	/**
	 * 首页头部改变内容
	 */
	@Override
	public void getUserId(boolean pattren, final String userid, ProviderFatOpenHelper mProviderFatOpenHelper, String unit) {
		if (isDetach) {
			return;
		}
		initScrollyView();
		// The unit parameter shadows the field. The labels and initScale below use the passed
		// value, while getAvgTarget and the handler-driven methods read the field set in onResume.
		isLoginPattren = pattren;
		// The stored unit is null until the user first switches it; kg is the default.
		if (unit == null) {
			unit = "kg";
		}
		if (unit.equals("kg")) {
			tv_measureWeight_unit.setText("kg");
		} else {
			tv_measureWeight_unit.setText("LB");
		}
		v_measureNowScore_round.setRoundType(3);
		// Visitor mode hides the history list and both target groups. It draws ModePattren when a
		// measurement exists, or the empty header when none does.
		if (pattren) {
			// 游客模式,query切换数据
			ModePattren mBean = ModePattren.getCuesBean();
			mListView.setVisibility(View.GONE);
			tv_measure_three_history.setVisibility(View.GONE);
			tv_measure_three_history_line.setVisibility(View.GONE);
			rl_measure_target_no_groud.setVisibility(View.GONE);
			rl_measure_target_is_groud.setVisibility(View.GONE);
			tv_measureIsTarget_progress.setProgress(0, 0);
			if (mBean.isHaveData()) {
				if (newDateChangedListener != null) {
					newDateChangedListener.onNewDateChanged(TAG, dateMeasure[0]);
				}
				ll_pares.setVisibility(View.VISIBLE);
				ll_normal.setVisibility(View.GONE);
				setPattrenInfo(mBean, unit);
			} else {
				ll_pares.setVisibility(View.GONE);
				ll_normal.setVisibility(View.VISIBLE);
				clearTopData();
			}
		} else {
			mListView.setVisibility(View.VISIBLE);
			tv_measure_three_history.setVisibility(View.VISIBLE);
			tv_measure_three_history_line.setVisibility(View.VISIBLE);

			// 切换数据库数据,并且query当前是否存在目标
			if (userid != null && Integer.parseInt(userid) >= 0) {
				// First user: store the id, then recompute baseWeight and rebuild the ruler. A
				// different user: recompute and rebuild first, then store the id. A parseInt on a
				// non-numeric id throws before any of this.
				if ("-1".equals(fragmentUserId)) {
					fragmentUserId = userid;
					getAvgTarget();
					initScale(unit);
				} else if (!fragmentUserId.equals(userid)) {
					// 改变目标
					getAvgTarget();
					initScale(unit);
					fragmentUserId = userid;
				} else {
					// Same user: the average is recomputed without storing it, and a change in
					// MeasureStandUtils' result rebuilds the ruler. An unchanged average only
					// rebuilds when the unit has been switched.
					float avgWeight = getAvgTargetUserChage();
					if (avgWeight != baseWeight) {
						baseWeight = avgWeight;
						initScale(unit);
					} else {
						// UnitBean.unitChage is a shared flag and is cleared here, so one unit
						// switch rebuilds the ruler once. For LB, baseWeight is converted before
						// the ruler gets it.
						if (UnitBean.unitChage) {
							UnitBean.unitChage = false;
							if (unit.equals("kg")) {
								unitChageScale(unit, avgWeight);
							} else {
								float chageWeight = UtilsText.originalKgTolbOneNum(baseWeight);
								unitChageScale(unit, chageWeight);
							}
						}
					}
				}
				// This reply (arg1 QUERU_TWO_NUM_DATA_ARGE) starts the whole handler chain for the
				// logged-in page.
				UtilsFat.queryHistoryWeightTwoNum(userid, mHandler);
			} else {
				// A null or negative id resets to the default ruler and an empty header, and
				// clears the page on the UI thread.
				fragmentUserId = "-1";
				initNormalScale();
				clearTopData();
				checkMeasure();
			}
		}
	}

	/**
	 * 游客模式首页顶部
	 * 
	 * @param mBean
	 * @param unit
	 */
	private void setPattrenInfo(ModePattren mBean, String unit) {
		if (isDetach) {
			return;
		}
		String weightValue = mBean.getWeightValue();
		String bmiValue = mBean.getBmiValue();
		tv_measureNowBmi_value.setText(getResources().getString(R.string.main_measure_bmi) + " " + mBean.getBmi());
		tv_measure_bmi.setText(mBean.getBmi() + "");
		// A weight level of "-1" leaves both level badges as they were; only the BMI numbers are
		// written.
		if (!weightValue.equals("-1")) {
			tv_measure_weight_value.setVisibility(View.VISIBLE);
			tv_measure_bmi_value.setVisibility(View.VISIBLE);
			tv_measure_weight_value.setText(weightValue);
			tv_measure_bmi_value.setText(bmiValue);

			if (bmiValue.equals(getResources().getString(R.string.measure_weight_light))) {
				tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_serious);
			} else if (bmiValue.equals(getResources().getString(R.string.measure_weight_overweight))) {
				tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pd_high);
			} else if (bmiValue.equals(getResources().getString(R.string.measure_weight_normal))) {
				tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_normal);
			} else {
				tv_measure_bmi_value.setBackgroundResource(R.drawable.home_pg_low);
			}

			if (weightValue.equals(getResources().getString(R.string.measure_weight_light))) {
				tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_serious);
			} else if (weightValue.equals(getResources().getString(R.string.measure_weight_overweight))) {
				tv_measure_weight_value.setBackgroundResource(R.drawable.home_pd_high);
			} else if (weightValue.equals(getResources().getString(R.string.measure_weight_normal))) {
				tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_normal);
			} else {
				tv_measure_weight_value.setBackgroundResource(R.drawable.home_pg_low);
			}
		}
		CustomBean mInfo = CustomBean.getCuesBean();
		// Detail values show only when fat is above 0, the user's isAgeScopeOf is "0" and jrl is
		// above 20. Otherwise the tiles show "--", the badges are cleared and the progress is
		// zeroed.
		if (mBean.getFat() > 0 && mInfo.getIsAgeScopeOf() != null && mInfo.getIsAgeScopeOf().equals("0") && mBean.getJrl() > 20) {
			tv_measure_fat.setText(mBean.getFat() + "%");
			tv_measure_sf.setText(mBean.getSf() + "%");
			int integerJcdx = UtilsText.giveNum(String.valueOf(mBean.getJcdx()));
			tv_measure_jcdx.setText(integerJcdx + "kcal/d");
			tv_measure_rzzf.setText(mBean.getRzzf() + getResources().getString(R.string.measure_leve));
			tv_measure_dbz.setText(mBean.getDbz() + "%");
			if (unit.equals("kg")) {
				tv_measure_jrl.setText(mBean.getJrl() + getActivity().getResources().getString(R.string.user_info_weight_unit));
				tv_measure_gl.setText(mBean.getGl() + getActivity().getResources().getString(R.string.user_info_weight_unit));
			} else {
				tv_measure_jrl.setText(UtilsText.originalKgTolbOneNum(mBean.getJrl()) + getActivity().getResources().getString(R.string.user_info_weight_unit_ft));
				tv_measure_gl.setText(UtilsText.originalKgTolbOneNum(mBean.getGl()) + getActivity().getResources().getString(R.string.user_info_weight_unit_ft));
			}

			tv_measureNowScore_value.setText("" + mBean.getScoure());
			tv_measureNowAge_value.setText(Math.round(mBean.getPhaysicalAge()) + "");
			tv_measureNowAge_sui.setText(getResources().getString(R.string.main_pashage_sui));
			mProgress.setProgress(mBean.getScoure());
			int score = mBean.getScoure();
			if (score < 40) {
				v_measureNowScore_round.setRoundType(1);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_di));
				mProgress.setProgress(score);
			} else if (score >= 40 && score <= 60) {
				v_measureNowScore_round.setRoundType(2);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_zhong));
				mProgress.setProgress(score);
			} else {
				v_measureNowScore_round.setRoundType(3);
				mProgress.drawProgressBack(getResources().getColor(R.color.round_gao));
				mProgress.setProgress(score);
			}
			UtilsFat.AValueBack(getContext(), tv_measure_fat_value, tv_measure_sf_value, tv_measure_jcdx_value, tv_measure_rzzf_value, tv_measure_jrl_value, tv_measure_gl_value, tv_measure_dbz_value, mBean.getFatValue(), mBean.getSfValue(), mBean.getJcdxValue(), mBean.getRzzfValue(), mBean.getJrlValue(), mBean.getGlValue(), mBean.getDbzValue());
		} else {
			mProgress.setProgress(0);
			tv_measure_fat_value.setBackgroundResource(0);
			tv_measure_sf_value.setBackgroundResource(0);
			tv_measure_jcdx_value.setBackgroundResource(0);
			tv_measure_rzzf_value.setBackgroundResource(0);
			tv_measure_jrl_value.setBackgroundResource(0);
			tv_measure_gl_value.setBackgroundResource(0);
			tv_measure_dbz_value.setBackgroundResource(0);
			tv_measure_fat.setText("--");
			tv_measure_sf.setText("--");
			tv_measure_jcdx.setText("--");
			tv_measure_rzzf.setText("--");
			tv_measure_jrl.setText("--");
			tv_measure_gl.setText("--");
			tv_measure_dbz.setText("--");
			tv_measureNowAge_sui.setText("");
			tv_measureNowScore_value.setText("--");
			tv_measureNowAge_value.setText("--");
		}

		// Weights in ModePattren are kg and are converted only for display when the unit is "LB".
		if (unit.equals("LB")) {
			tv_measure_weight.setText(UtilsText.originalKgTolbOneNum(mBean.getWeight()) + getActivity().getResources().getString(R.string.user_info_weight_unit_ft));
			tv_measureNowWeight_value.setText("" + UtilsText.originalKgTolbOneNum(mBean.getWeight()));
		} else {
			tv_measure_weight.setText(mBean.getWeight() + getActivity().getResources().getString(R.string.user_info_weight_unit));
			tv_measureNowWeight_value.setText("" + mBean.getWeight());
		}

	}

	/**
	 * 比较指定日期和当前日期的天数
	 * 
	 * @param date
	 * @return 天数，为0是当天
	 */
	private long CompareDate(String date) {
		// Both dates are parsed at midnight in the default time zone, and the difference is
		// divided by 86,400,000 ms. For example, yesterday gives 1.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		String today = sdf.format(curDate);
		Date d1;
		Date d2;
		long time = 0;
		try {
			d1 = sdf.parse(today);
			d2 = sdf.parse(date);
			// A parse failure leaves time at 0, so an unreadable date counts as today.
			time = (d1.getTime() - d2.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long day = time / (1000 * 60 * 60 * 24);
		return day;
	}

	private String formatDate(String date) {
		// Reformats "yyyy-MM-dd HH:mm:ss" to "yyyy.MM.dd"; a string that fails to parse gives "".
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date d1;
		String s = "";

		try {
			d1 = sdf1.parse(date);
			s = sdf.format(d1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 清除测量界面顶部数据
	 */
	private void clearTopData() {
		if (isDetach) {
			return;
		}
		if (newDateChangedListener != null) {
			newDateChangedListener.onNewDateChanged(TAG, dateMeasure[0]);
		}
		mProgress.setProgress(0);
		// This text is the "no data" marker that onClick checks on the health view, so it has to
		// match R.string.main_measure_start.
		tv_measureHteal.setText(getResources().getString(R.string.main_measure_start));
		tv_measureNowWeight_value.setText("00.0");
		tv_measureNowBmi_value.setText(getResources().getString(R.string.main_measure_no));
		tv_measureNowScore_value.setText("--");
		tv_measureNowAge_value.setText("--");
		tv_measureNowAge_sui.setText("");
		iv_measure_card.setBackgroundResource(0);

		tv_measure_three_history.setVisibility(View.GONE);
		// An empty list goes to the adapter, so old rows from the previous user disappear.
		List<ModeHistoryData> list = new ArrayList<ModeHistoryData>();
		mAdapterItemHistoryData.setList(list);
		mAdapterItemHistoryData.setData(list, mAdapterItemHistoryData, unit);
		mListView.setAdapter(mAdapterItemHistoryData);

	}

	@Override
	public void loadViewsOnDBDataChanged() {

	}

	/** 设置UI字体 */
	private void setTypeToText() {
		// 中心数据
		tv_measureNowWeight_value.setType(getActivity(), tv_measureNowWeight_value);
		tv_measureNowScore_value.setType(getActivity(), tv_measureNowScore_value);
		tv_measureNowAge_value.setType(getActivity(), tv_measureNowAge_value);
		tv_measureWeight_unit.setType(getActivity(), tv_measureWeight_unit);

		TextPaint tpWeight = tv_measure_weight.getPaint();
		TextPaint tpFat = tv_measure_fat.getPaint();
		TextPaint tpSf = tv_measure_sf.getPaint();
		TextPaint tpJcdx = tv_measure_jcdx.getPaint();
		TextPaint tpRzzf = tv_measure_rzzf.getPaint();
		TextPaint tpJrl = tv_measure_jrl.getPaint();
		TextPaint tpGl = tv_measure_gl.getPaint();
		TextPaint tpDbz = tv_measure_dbz.getPaint();
		TextPaint tpBmi = tv_measure_bmi.getPaint();

		tpWeight.setFakeBoldText(true);
		tpFat.setFakeBoldText(true);
		tpSf.setFakeBoldText(true);
		tpJcdx.setFakeBoldText(true);
		tpRzzf.setFakeBoldText(true);
		tpJrl.setFakeBoldText(true);
		tpGl.setFakeBoldText(true);
		tpDbz.setFakeBoldText(true);
		tpBmi.setFakeBoldText(true);

	}

	/** init获取年龄平均体重 */
	private float getAvgTarget() {
		// Stores the clamped average in baseWeight. For example, an average of 160 becomes 150, 5
		// becomes 10 and 48 stays 48.
		MeasureStandUtils.init();
		float[] beaseTarget = MeasureStandUtils.getWeightTagVals();
		baseWeight = UtilsUser.avgTargetWeight(beaseTarget, unit);
		if (baseWeight < mMinWeight) {
			baseWeight = mMinWeight;
		}
		if (baseWeight > mMaxWeight) {
			baseWeight = mMaxWeight;
		}
		return baseWeight;
	}

	/** init获取年龄平均体重 */
	private float getAvgTargetUserChage() {
		// Same computation and clamping as getAvgTarget, but it leaves baseWeight alone, so
		// getUserId can compare the two values.
		MeasureStandUtils.init();
		float[] beaseTarget = MeasureStandUtils.getWeightTagVals();
		float avgWeight = UtilsUser.avgTargetWeight(beaseTarget, unit);
		if (avgWeight < mMinWeight) {
			avgWeight = mMinWeight;
		}
		if (avgWeight > mMaxWeight) {
			avgWeight = mMaxWeight;
		}
		return avgWeight;
	}

	/** 初始化尺子 */
	private void initScale(String unit) {
		if (isDetach) {
			return;
		}
		// In kg the ruler sits at baseWeight clamped to 10..150. Otherwise it sits at the LB
		// conversion of baseWeight within TargetHelp's LB range, and the converted value is not
		// clamped here.
		if (unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
			mWeight = baseWeight;
			if (mWeight < mMinWeight) {
				mWeight = mMinWeight;
			}
			if (mWeight > mMaxWeight) {
				mWeight = mMaxWeight;
			}
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("kg");
			mWeightRulerView.initViewParam(mWeight, mMinWeight, mMaxWeight, 1);
		} else {
			mWeight = UtilsText.originalKgTolbOneNum(baseWeight);
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("LB");
			mWeightRulerView.initViewParam(mWeight, TargetHelp.LB_MIN_WEIGHT, TargetHelp.LB_MAX_WEIGHT, 1);
		}
		mWeightRulerView.hideCenterLine(mWeight);
	}

	/** 重新设置单位尺子 */
	private void unitChageScale(String unit, float unitChageWeight) {
		if (isDetach) {
			return;
		}
		// The caller already passes the weight in the target unit, so only the kg branch clamps it
		// and neither branch converts it.
		if (unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
			mWeight = unitChageWeight;
			if (mWeight < mMinWeight) {
				mWeight = mMinWeight;
			}
			if (mWeight > mMaxWeight) {
				mWeight = mMaxWeight;
			}
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("kg");
			mWeightRulerView.initViewParam(mWeight, mMinWeight, mMaxWeight, 1);
		} else {
			mWeight = unitChageWeight;
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("LB");
			mWeightRulerView.initViewParam(mWeight, TargetHelp.LB_MIN_WEIGHT, TargetHelp.LB_MAX_WEIGHT, 1);
		}
		mWeightRulerView.hideCenterLine(mWeight);
	}

	/** 恢复默认尺子 */
	private void initNormalScale() {
		if (isDetach) {
			return;
		}
		// Also forgets the current user id, so the next getUserId call takes its first-user path
		// and rebuilds the ruler.
		fragmentUserId = "-1";
		if (unit == null) {
			unit = "kg";
		}
		if (unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
			mWeight = normalScale;
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("kg");
			mWeightRulerView.initViewParam(mWeight, mMinWeight, mMaxWeight, 1);
		} else {
			mWeight = UtilsText.originalKgTolbOneNum(normalScale);
			mTvWeighttarget.setText("" + mWeight);
			tvTargetUnit.setText("LB");
			mWeightRulerView.initViewParam(mWeight, TargetHelp.LB_MIN_WEIGHT, TargetHelp.LB_MAX_WEIGHT, 1);
		}
		mWeightRulerView.hideCenterLine(mWeight);
	}

	/**
	 * 显示当前用户的目标体重进度
	 */
	private void getHisUserWeight() {
		if (isDetach) {
			return;
		}
		// After ProviderUserDao.queryFirst for the shown user, the target is read from CustomBean.
		// A target of 0 or less shows the "no target" group.
		ProviderUserDao.queryFirst(fragmentUserId);
		CustomBean mBeanC = CustomBean.getCuesBean();
		float targetWeight = mBeanC.getTarget();
		// 判断是否含有目标体重
		if (targetWeight > 0) {
			rl_measure_target_no_groud.setVisibility(View.GONE);
			rl_measure_target_is_groud.setVisibility(View.VISIBLE);
			// Without history, the target is shown on its own with the bicycle at the start.
			if (hisList == null || hisList.size() < 1) {
				queryNoMeasureWeightValue(targetWeight);
				return;
			}
			// The latest weight is hisList[0] in kg, passed through saveOneNum. A value of 0 or
			// less falls back to target-only text.
			float nowWeight = UtilsText.saveOneNum(Float.parseFloat(hisList.get(0)));
			if (nowWeight > 0) {
				if (unit.equals("kg")) {
					// The kg target is clamped to the ruler range before comparing, so a stored
					// 160 is shown and measured against as 150.
					float ftTargetWeight = Float.parseFloat(UtilsText.saveOneNumText(targetWeight));
					if (ftTargetWeight < mMinWeight) {
						ftTargetWeight = mMinWeight;
					}
					if (ftTargetWeight > mMaxWeight) {
						ftTargetWeight = mMaxWeight;
					}
					String avgWeight = UtilsText.saveOneNumText(Math.abs(nowWeight - ftTargetWeight));
					if (nowWeight == ftTargetWeight) {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
						tv_measureIsTarget_progress.setProgress(0, 0);
					} else {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_no) + avgWeight + "kg" + getResources().getString(R.string.measure_targetweight_o));
						if (nowWeight > ftTargetWeight) {
							tv_measureIsTarget_progress.setProgress(ftTargetWeight, nowWeight);
						} else {
							tv_measureIsTarget_progress.setProgress(nowWeight, ftTargetWeight);
						}
					}
					startBicycleAnimation(1, ftTargetWeight, nowWeight);
				} else {
					// In LB both weights are converted and the target is clamped to TargetHelp's
					// LB bounds before the gap and progress are computed.
					float ftTargetWeight = UtilsText.originalKgTolbOneNum(targetWeight + "");
					if (ftTargetWeight < TargetHelp.LB_MIN_WEIGHT) {
						ftTargetWeight = TargetHelp.LB_MIN_WEIGHT;
					}
					if (ftTargetWeight > TargetHelp.LB_MAX_WEIGHT) {
						ftTargetWeight = TargetHelp.LB_MAX_WEIGHT;
					}
					float nowWegiht = UtilsText.originalKgTolbOneNum(nowWeight);
					String avgWeight = UtilsText.saveOneNumText(Math.abs(nowWegiht - ftTargetWeight));
					if (nowWegiht == ftTargetWeight) {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.target_your_weight_good));
						tv_measureIsTarget_progress.setProgress(0, 0);
					} else {
						tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_no) + avgWeight + "LB" + getResources().getString(R.string.measure_targetweight_o));
						if (nowWegiht > ftTargetWeight) {
							tv_measureIsTarget_progress.setProgress(ftTargetWeight, nowWegiht);
						} else {
							tv_measureIsTarget_progress.setProgress(nowWegiht, ftTargetWeight);
						}
					}
					startBicycleAnimation(1, ftTargetWeight, nowWegiht);
				}

			} else {
				queryNoMeasureWeightValue(targetWeight);
			}
		} else {
			queryNoTargetWeightValue();
		}
	}

	private void queryNoMeasureWeightValue(float targetWeight) {
		if (isDetach) {
			return;
		}
		// The unit is read from preferences again instead of from the field, so this text follows
		// the stored setting.
		String unit = getActivity().getSharedPreferences("user", Context.MODE_APPEND).getString("unit", "kg");
		startBicycleAnimation(0, 0, 0);
		tv_measureIsTarget_progress.setProgress(0, 0);
		if (unit != null) {
			if (unit.equals("kg")) {
				float fTargetWeight = Float.parseFloat(UtilsText.saveOneNumText(targetWeight));
				if (fTargetWeight < mMinWeight) {
					fTargetWeight = mMinWeight;
				}
				if (fTargetWeight > mMaxWeight) {
					fTargetWeight = mMaxWeight;
				}
				tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_your) + UtilsText.saveOneNumText(fTargetWeight) + "kg");
			} else {
				float fTargetWeight = UtilsText.originalKgTolbOneNum(targetWeight);
				if (fTargetWeight < TargetHelp.LB_MIN_WEIGHT) {
					fTargetWeight = TargetHelp.LB_MIN_WEIGHT;
				}
				if (fTargetWeight > TargetHelp.LB_MAX_WEIGHT) {
					fTargetWeight = TargetHelp.LB_MAX_WEIGHT;
				}
				tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_your) + fTargetWeight + "LB");
			}
		}
	}

	/** 没有目标体重时显示默认值 */
	private void queryNoTargetWeightValue() {
		if (isDetach) {
			return;
		}
		// Without a target, the "no target" group shows the 50 kg default in the display unit and
		// the bicycle returns to the start.
		tv_measureIsTarget_progress.setProgress(0, 0);
		rl_measure_target_is_groud.setVisibility(View.GONE);
		rl_measure_target_no_groud.setVisibility(View.VISIBLE);
		if (unit != null) {
			if (unit.equals("kg")) {
				tv_measureIsTarget_value.setText(normalScale + "kg");
			} else {
				tv_measureIsTarget_value.setText(UtilsText.originalKgTolbOneNum(normalScale) + "LB");
			}
		}
		startBicycleAnimation(0, 0, 0);
	}

	/** 首页历史顶部目标状态 */
	private void saveNoMeasureWeightValue(float savedWeight) {
		if (isDetach) {
			return;
		}
		// Called before the save button converts savedWeight, so both branches show the ruler
		// value in the display unit; in LB, mWeight equals savedWeight at that point.
		startBicycleAnimation(0, 0, 0);
		if (unit.equals("kg")) {
			tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_your) + savedWeight + "kg");
		} else {
			tv_measureIsTarget_value.setText(getResources().getString(R.string.measure_targetweight_your) + mWeight + "LB");
		}
	}

}
