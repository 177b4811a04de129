/*
 * Shows the weight-goal screen: a ruler for picking a target weight, the user's latest recorded
 * weight, and advice on how much to gain or lose to reach the target. initData sets up the ruler
 * and a suggested default, then asks UtilsFat for recent weights; the answer reaches showHisList
 * through mHandler, and targetView then loads the user's saved target from the shared CustomBean.
 * Weights are stored in kg and converted for display when the unit is not "kg". The ruler callback
 * and the broadcast receiver keep the advice text current, and the save button writes the target
 * back through ProviderUserDao.
 */
package com.huawei.ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsThreadPoll;
import com.huawei.ah100.util.UtilsUser;
import com.huawei.ah100.view.ViewFontTextView;
import com.huawei.ah100.widget.rulerview.DecimalScaleRulerView;
import com.huawei.ah100.widget.rulerview.ScaleRulerCenterView;

import java.util.List;

public class ActivityTarget extends BaseFragmentActivity  {
	private static final String TAG = ActivityTarget.class.getSimpleName();

	private ViewFontTextView mTvWeight;
	private ViewFontTextView mTvNowWeight;
	private TextView mTvAdvice;
	private TextView mTvTarget;
	private TextView mtvTime;
	private TextView mtvDate;

	private ScaleRulerCenterView mWeightRulerView;			// 日常模式下水平显示的尺子

	/**
	 * Target weight in the unit currently shown (kg or LB); the ruler listener and targetView
	 * overwrite it, and the save handler converts it back to kg.
	 */
	private float mWeight = 60;								// 目标体重
	private float mMaxWeight = 150;							// 最大值
	private float mMinWeight = 10;							// 最小值
	private float mTargetweight;							// 换算以后的目标体重
	/**
	 * Kept in the display unit: targetView converts the kg history value to LB when needed, so the
	 * ruler callback can compare it directly with mWeight.
	 */
	private float mWeightnow;								// 当前用户上一次的体重 ，即最近一次的记录
	public static final String TARGET_NORMAL_DATA = "target_normal_data";
	public static final String TARGET_OFFICE_DATA = "target_office_data";
	private ImageView mIvSave;
	private RelativeLayout mRuturn;
	private CustomBean mInfo;
	String unit;
	private float baseweight;
	private float[] weightTagVals;
	private TextView tv_targetBest;

	@Override
	protected int initLayout() {
		return R.layout.view_target;
	}

	@Override
	protected void initView() {
		mWeightRulerView = (ScaleRulerCenterView) findViewById(R.id.target_rulerview);
		mTvWeight = (ViewFontTextView) findViewById(R.id.target_weight);
		mTvNowWeight = (ViewFontTextView) findViewById(R.id.target_nowweight);
		mTvAdvice = (TextView) findViewById(R.id.target_advice);
		mTvTarget = (TextView) findViewById(R.id.target_mubiao);
		mIvSave = (ImageView) findViewById(R.id.target_iv_save);
		mRuturn = (RelativeLayout) findViewById(R.id.targetReturn_rl);
		tv_targetBest = (TextView) findViewById(R.id.tv_targetBest);
	}

	@Override
	protected void initData() {
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addAction(ActivityTarget.TARGET_NORMAL_DATA);
		filter.addAction(ActivityTarget.TARGET_OFFICE_DATA);
		// Only senders holding the named permission can deliver these actions; the receiver is
		// unregistered in onDestroy.
		registerReceiver(receiver, filter, "com.huawei.ah100.revice", null);
		// initScale must run before the history query because showHisList and targetView read unit
		// and baseweight.
		initScale();
		String userId = getDataEditor("login_id");
		UtilsFat.queryHistoryWeightTwoNum(userId, mHandler);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void bindEvent() {
		mRuturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mIvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isSave blocks a second save from a quick double tap before finish() takes
				// effect.
				if (!isSave) {
					isSave = true;
					float savedWeight;
					if (unit.equals("kg")) {
						savedWeight = mWeight;
					} else {
						// The ruler works in LB when the unit is not kg, so the value is converted
						// so that the stored target is always kg.
						savedWeight = UtilsText.originalLbTokg(mWeight);
					}
					final String targetWeight = String.valueOf(savedWeight);
					UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
						@Override
						public void run() {
							try {
								// mInfo is assigned in targetView, so this relies on the history
								// reply having already arrived.
								ProviderUserDao.checkOrProvider(ActivityTarget.this, mInfo.getNike(), String.valueOf(mInfo.getHeight()),
										String.valueOf(mInfo.getWeight()), String.valueOf(mInfo.getImpedance()), mInfo.getBirthday(),
										String.valueOf(mInfo.getSex()), null, targetWeight, "", mInfo.getUid(), null, "1");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					// The in-memory bean gets the new target at once, without waiting for the
					// background database write.
					mInfo.setTarget(savedWeight);
					Toast.makeText(ActivityTarget.this, "保存成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}

	private boolean isSave = false;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only QUERU_TWO_NUM_DATA_WHAT with arg1 QUERU_TWO_NUM_DATA_ARGE carries the weight list; any other message is ignored.
			if (msg.what == UtilsFat.QUERU_TWO_NUM_DATA_WHAT) {
				if (msg.arg1 == UtilsFat.QUERU_TWO_NUM_DATA_ARGE) {
					@SuppressWarnings("unchecked")
					List<String> list = (List<String>) msg.obj;
					showHisList(list);
				}
			}
		}
	};

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String userId = getDataEditor("login_id");
			// Both actions trigger the same re-query, so the page is refreshed with the newest
			// records either way.
			if (action.equals(ActivityTarget.TARGET_NORMAL_DATA)) {
				// 将数据实时放到页面
				UtilsFat.queryHistoryWeightTwoNum(userId, mHandler);
			} else if (action.equals(ActivityTarget.TARGET_OFFICE_DATA)) {
				// 将数据实时放到页面
				UtilsFat.queryHistoryWeightTwoNum(userId, mHandler);
			}
		};
	};

	private void initScale() {
		MeasureStandUtils.init();
		unit = unitOrKg();
		weightTagVals = MeasureStandUtils.getWeightTagVals();
		baseweight = UtilsUser.avgTargetWeight(weightTagVals, unit);
		// Clamps the suggested weight to the ruler's 10–150 kg range; for example an average of
		// 8.0 becomes 10.0.
		if (baseweight < 10.0f) {
			baseweight = 10.0f;
		}
		if (baseweight > 150.0f) {
			baseweight = 150.0f;
		}
		int itemSpacing = DensityUtil.dip2px(mContext, 10);
		int maxLineHeight = (int) (mContext.getResources().getDimension(R.dimen.dp_40));
		int middleLineHeight = (int) (mContext.getResources().getDimension(R.dimen.dp_40));
		int minLineH = (int) (mContext.getResources().getDimension(R.dimen.dp_40));
		int textSize = (int) (mContext.getResources().getDimension(R.dimen.sp_26));
		mWeightRulerView.setParam(itemSpacing, maxLineHeight, middleLineHeight, minLineH, textSize);
		if (unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
			mTvWeight.setText(baseweight + "kg");
			mWeight = baseweight;
			// The ruler uses steps of 1 between 10 and 150 kg; the LB branch uses 22–330, which is
			// 10–150 kg scaled by 2.2.
			mWeightRulerView.initViewParam(mWeight, 10, 150, 1);
		} else {
			mWeight = UtilsText.originalKgTolbOneNum(baseweight);
			mTvWeight.setText(mWeight + "LB");
			mWeightRulerView.initViewParam(mWeight, 22f, 330f, 1);
		}
		mWeightRulerView.setValueChangeListener(new DecimalScaleRulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				if (unit.equals("kg")) {
					mTvWeight.setText(String.format("%.1f", value) + "kg");
					mWeight = value;
				} else {
					mTvWeight.setText(String.format("%.1f", value) + "LB");
					mWeight = value;
				}
				// Picks the advice from the sign of the difference, for example latest 70.0 and
				// ruler 65.3 gives weight loss of 4.7.
				if (mWeightnow > mWeight) {
					mTvAdvice.setText("减重");
					if (unit.equals("kg")) {
						mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (mWeightnow - mWeight)) + "kg");
					} else {
						mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (mWeightnow - mWeight)) + "LB");
					}
				} else if (mWeightnow < mWeight) {
					mTvAdvice.setText("增重");
					if (unit.equals("kg")) {
						mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (mWeight - mWeightnow)) + "kg");
					} else {
						mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (mWeight - mWeightnow)) + "LB");
					}
				} else {
					mTvAdvice.setText("保持");
					mTvTarget.setText(getResources().getString(R.string.target_your_weight_good));
				}
			}
		});
	}

	private void showHisList(List<String> mList) {
		// An empty or null list leaves the latest weight at 0, hides the advice views and shows
		// 0.0 in the current unit.
		float fNowWeight = 0.0f;
		if (mList != null && mList.size() >= 1) {
			// The first element is taken as the latest weight, in kg, which is why it is converted
			// only for the LB display.
			fNowWeight = Float.parseFloat(mList.get(0));
			mTvAdvice.setVisibility(View.VISIBLE);
			mTvTarget.setVisibility(View.VISIBLE);
			if (unit.equals("kg")) {
				mTvNowWeight.setText(fNowWeight + "kg");
			} else {
				mTvNowWeight.setText(UtilsText.originalKgTolbOneNum(fNowWeight) + "LB");
			}
		} else {
			mTvAdvice.setVisibility(View.GONE);
			mTvTarget.setVisibility(View.GONE);
			if (unit.equals("kg")) {
				mTvNowWeight.setText("0.0kg");
			} else {
				mTvNowWeight.setText("0.0LB");
			}
		}
		targetView(fNowWeight);
	}
	private void targetView(float fNowWeight) {
		String userId = getDataEditor("login_id");
		// queryFirst is called before the shared bean is read through CustomBean.getCuesBean().
		ProviderUserDao.queryFirst(userId);
		
		mInfo = CustomBean.getCuesBean();
		mWeightnow = fNowWeight;
		// The suggested default is converted to the display unit so it can be compared with
		// mWeightnow.
		float baseTarget = baseweight;
		if(!unit.equals("kg")) {
			mWeightnow = UtilsText.originalKgTolbOneNum(mWeightnow);
			baseTarget = UtilsText.originalKgTolbOneNum(baseweight);
		}
		float target = mInfo.getTarget();
		if(unit.equals("kg")) {
			// weightTagVals[0] and [1] are shown as the low and high ends of the suggested range, so
			// the array needs at least two entries.
			tv_targetBest.setText(getResources().getString(R.string.target_you_weight)+"  "+UtilsText.saveOneNum(weightTagVals[0])+getResources().getString(R.string.user_info_weight_unit)+"~"+UtilsText.saveOneNum(weightTagVals[1])+getResources().getString(R.string.user_info_weight_unit));
		} else {
			tv_targetBest.setText(getResources().getString(R.string.target_you_weight)+"  "+UtilsText.originalKgTolbOneNum(weightTagVals[0])+getResources().getString(R.string.user_info_weight_unit_ft)+"～"+UtilsText.originalKgTolbOneNum(weightTagVals[1])+getResources().getString(R.string.user_info_weight_unit_ft));
		}
		// A positive stored target means the user has saved one before; otherwise the suggested
		// default from initScale is used.
		if (target > 0) {
			if (unit.equals(getResources().getString(R.string.user_info_weight_unit))) {
				// The ruler is positioned with the clamped value, for example a stored 160 kg
				// shows as 150; mWeight then takes the stored target itself.
				mWeight = Float.parseFloat(UtilsText.saveOneNumText(target));
				if (mWeight <10.0f) {
					mWeight = 10.0f;
				}
				if (mWeight > 150.0f) {
					mWeight = 150.0f;
				}
				mTvWeight.setText(mWeight + getResources().getString(R.string.user_info_weight_unit));
				mWeightRulerView.initViewParam(mWeight, mMinWeight, mMaxWeight, 1);
				/** 初始化为数据库的target*/
				mWeight = target;
				mTargetweight = Float.parseFloat(UtilsText.saveOneNumText(target));
				if (mTargetweight <10.0f) {
					mTargetweight = 10.0f;
				}
				if (mTargetweight > 150.0f) {
					mTargetweight = 150.0f;
				}
			} else {
				mWeight = UtilsText.originalKgTolbOneNum(target);
				if (mWeight <22.0f) {
					mWeight = 22.0f;
				}
				if (mWeight > 330f) {
					mWeight = 330f;
				}
				mTvWeight.setText(mWeight + getResources().getString(R.string.user_info_weight_unit_ft));
				mWeightRulerView.initViewParam(mWeight, 22f, 330f, 1);
				mWeight = UtilsText.originalKgTolb(target);
				mTargetweight = UtilsText.originalKgTolbOneNum(target);
				if (mTargetweight <22.0f) {
					mTargetweight = 22.0f;
				}
				if (mTargetweight > 330.0f) {
					mTargetweight = 330.0f;
				}
			}
			// Same three-way choice as the ruler callback but against mTargetweight, for example
			// target 65.0 and latest 70.0 gives weight loss of 5.0.
			if (mTargetweight - mWeightnow > 0) {
				mTvAdvice.setText("增重");
				if (unit.equals("kg")) {
					mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (mTargetweight - mWeightnow)) + "kg");
				} else {
					mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (mTargetweight - mWeightnow)) + "LB");
				}
			} else if (mTargetweight - mWeightnow < 0) {
				mTvAdvice.setText("减重");
				if (unit.equals("kg")) {
					mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (mWeightnow - mTargetweight)) + "kg");
				} else {
					mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (mWeightnow - mTargetweight)) + "LB");
				}
			} else {
				mTvAdvice.setText("保持");
				mTvTarget.setText(getResources().getString(R.string.target_your_weight_good));
			}
			mWeightRulerView.hideCenterLine(mWeight);
		} else {
			// No saved target: the display keeps the value initScale placed on the ruler, and
			// advice is measured against the suggested default.
			if (unit.equals("kg")) {
				mTvWeight.setText(mWeight + getResources().getString(R.string.user_info_weight_unit));
			} else {
				mTvWeight.setText(mWeight + getResources().getString(R.string.user_info_weight_unit_ft));
			}
			TargetValueText(baseTarget, mWeightnow);
		}
	}
	
	/**
	 * Both weights must be in the display unit; the sign of the difference selects gain, loss or
	 * maintain, and the gap is printed with one decimal.
	 */
	private void TargetValueText(float targetWeight, float nowWeight) {
		if (targetWeight - nowWeight > 0) {
			mTvAdvice.setText("增重");
			if (unit.equals("kg")) {
				mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (targetWeight - nowWeight)) + "kg");
			} else {
				mTvTarget.setText("要达成这个目标，你还需要增重" + String.format("%.1f", (targetWeight - nowWeight)) + "LB");
			}
		} else if (targetWeight - nowWeight < 0) {
			mTvAdvice.setText("减重");
			if (unit.equals("kg")) {
				mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (nowWeight - targetWeight)) + "kg");
			} else {
				mTvTarget.setText("要达成这个目标，你还需要减重" + String.format("%.1f", (nowWeight - targetWeight)) + "LB");
			}
		} else {
			mTvAdvice.setText("保持");
			mTvTarget.setText(getResources().getString(R.string.target_your_weight_good));
		}
	}
}
