/*
 * Lists a user's stored measurements grouped by date and loads them a page of dates at a time.
 * onResume queries the date list, then goes through the thread pool back to the UI thread to show
 * either the empty message or the first page. getHistoryNew moves dateIndex forward through
 * dateList and appends one group per date to dayGroups, which the adapter shares. Scrolling to a
 * stop loads the next page. A REFE_DATA broadcast or a new scale result resets the paging through
 * normalData and reloads from the first date.
 */
package com.huawei.ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.AdapterHistoryData;
import com.huawei.ah100.model.HistoryBean;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsThreadPoll;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryData extends BaseFragmentActivity {

	private static final String TAG = ActivityHistoryData.class
			.getSimpleName();

	private ListView lv_historyData;
	private LinearLayout ll_historyData;
	private TextView tv_historyData, mPb;
	private RelativeLayout rl_historyData_groud;
	/**
	 * Dates that have history for the user, in the order UtilsFat returns them; dateIndex points
	 * at the next one to load.
	 */
	private List<String> dateList;
	private AdapterHistoryData mAdapterHistoryData;
	public static final String REFE_DATA = "refe_data";
	public static final String NO_HISTORY_DATA = "no_history_data";

	private List<String> firstList = new ArrayList<String>();
	private List<HistoryBean> ListDate = new ArrayList<HistoryBean>();
	/**
	 * One list of records per loaded date. The adapter was given this same list, so appending here
	 * and calling notifyDataSetChanged shows the new groups.
	 */
	private List<List<ModeHistoryData>> dayGroups = new ArrayList<List<ModeHistoryData>>();
	private List<ModeHistoryData> dayRecords = new ArrayList<ModeHistoryData>();
	private boolean isReleList = true; // 是否显示相对应listView
	private ProviderFatOpenHelper mHelper;
	private SQLiteDatabase db = null;
	private String userId = null;
	// 数据库记录的游标，加载更多需要用到
	private int dateIndex = 0; // 需要注意更新
	private boolean isNext = false;

	@Override
	protected int initLayout() {
		return R.layout.view_history_data;
	}

	@Override
	protected void initView() {
		lv_historyData = (ListView) findViewById(R.id.lv_historyData);
		ll_historyData = (LinearLayout) findViewById(R.id.ll_historyData);
		tv_historyData = (TextView) findViewById(R.id.tv_historyData);
		mPb = (TextView) findViewById(R.id.pb_historyDataProgress);
		rl_historyData_groud = (RelativeLayout) findViewById(R.id.rl_historyData_groud);
	}

	@Override
	protected void initData() {
		setTitleTextView(getResources().getString(R.string.history_title_data));
		setLeftTextView(getResources().getString(R.string.returns));
		setLeftTextViewBackgroup(R.drawable.view_left);

		IntentFilter filter = new IntentFilter();
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addAction(REFE_DATA);
		filter.addAction(NO_HISTORY_DATA);
		// Only broadcasts sent with the given permission reach the receiver. It is unregistered in
		// onDestroy, so the two calls must stay paired.
		registerReceiver(receiver, filter, "com.huawei.ah100.revice", null);

		mAdapterHistoryData = new AdapterHistoryData(this);
		userId = getDataEditor("login_id");
		String unit = getDataEditor("unit");
		// With no saved unit, the shared UnitBean and the adapter fall back to "kg". Both branches
		// bind the adapter to dayGroups before any data is loaded.
		if(unit==null){
			UnitBean.unit = "kg";
			mAdapterHistoryData.setList(dayGroups);
			mAdapterHistoryData.setData(dayGroups, "kg",isNext);
			lv_historyData.setAdapter(mAdapterHistoryData);
		}else{
			UnitBean.unit = unit;
			mAdapterHistoryData.setList(dayGroups);
			mAdapterHistoryData.setData(dayGroups, unit,isNext);
			lv_historyData.setAdapter(mAdapterHistoryData);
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
		// listview滚动监听，上拉加载更多
		lv_historyData.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑动停止
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Each time scrolling stops, another page is requested. Once dateIndex reaches
					// the end of dateList, getHistoryNew does nothing.
					try {
						isNext = true;
						getHistoryNew();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dates are queried on the calling thread before the pool task runs. The task only
		// posts the view changes and the first page back to the UI thread.
		dateList = UtilsFat.queryHistoryDateList(userId);

		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			@Override
			public void run() {
				// 加载数据
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mPb.setVisibility(View.GONE);
						rl_historyData_groud.setVisibility(View.VISIBLE);
						if (dateList.size() < 1) {//没有数据
							tv_historyData.setVisibility(View.VISIBLE);
						} else {
							ll_historyData.setVisibility(View.VISIBLE);
							try {
								getHistoryNew();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	/**
	 * 上拉加载更多
	 * @throws Exception 
	 */
	private void getHistoryNew() throws Exception {
		// Does nothing without a login id or once every date is loaded, so scroll events past the
		// end load nothing.
		if ((userId != null)
				&& (dateIndex < dateList.size())) {
			int recordCount = 0;
			// Each date adds one group to dayGroups. The loop stops after the date that brings
			// the running total to 10 or more. For dates with 4, 4 and 5 records, one call loads
			// 13 records and advances dateIndex by 3. A single date with 12 records loads alone.
			while (true) {
				if (dateIndex >= dateList.size()) {
					break;
				}
				List<ModeHistoryData> modeList = new ArrayList<ModeHistoryData>();
				String hisDate = dateList.get(dateIndex);
				// dayRecords is replaced for each date. Its rows are copied into a fresh modeList
				// so each group stays its own list.
				dayRecords = UtilsFat.queryHistoryByDate(ActivityHistoryData.this,userId, hisDate);
				recordCount += dayRecords.size();

				// firstList gains one empty entry per group. normalData clears it together with
				// dayGroups, so the two sizes stay equal.
				firstList.add("");

				for (int j = 0; j < dayRecords.size(); j++) {
					ModeHistoryData data = dayRecords.get(j);
					modeList.add(data);
				}
				dayGroups.add(modeList);
				if (recordCount >= 10) {
					dateIndex++;
					break;
				}
				dateIndex++;
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The unit setting is read again for each page, so a change saved elsewhere
					// applies on the next refresh.
					String unit = getDataEditor("unit");
					UnitBean.unit = unit;
					mAdapterHistoryData.notifyDataSetChanged();
				}
			});

		}
	}

	/**
	 * 数据接收
	 */
	private Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that builds the activity,
		// so message 1 is handled on that thread.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 更新数据
			case 1:
				try {
					// 加载最新数据
					normalData();
					// normalData has already reset the paging and, when run on the UI thread,
					// reloaded the first page, so this call continues from the updated dateIndex.
					getHistoryNew();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * 广播接收
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(REFE_DATA)) {
				Message msg = new Message();
				msg.what = 1;
				mHandler.sendMessage(msg);
			} else if (action.equals(NO_HISTORY_DATA)) {
				//显示没有数据
				tv_historyData.setVisibility(View.VISIBLE);
				ll_historyData.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onFatMeasureResult(FatResultBean fatResultBean) {
		super.onFatMeasureResult(fatResultBean);
		// Scale events arrive on a Bluetooth thread; the list is reloaded on the UI thread, after
		// the save that the base has posted there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					normalData();
					getHistoryNew();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Resets the paging and empties every list before querying the dates again. When called on the
	 * UI thread, runOnUiThread runs the block at once, so the new date list and first page are in
	 * place before normalData returns. From another thread the block is queued instead.
	 */
	private void normalData() {
		isNext = true;
		dateIndex = 0;
		dateList.clear();
		firstList.clear();
		dayGroups.clear();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dateList = UtilsFat.queryHistoryDateList(userId);
				if (dateList.size() < 1) {//没有数据
					tv_historyData.setVisibility(View.VISIBLE);
					ll_historyData.setVisibility(View.GONE);
				} else {
					tv_historyData.setVisibility(View.GONE);
					ll_historyData.setVisibility(View.VISIBLE);
					try {
						getHistoryNew();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

}
