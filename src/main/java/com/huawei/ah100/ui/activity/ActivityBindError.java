/*
 * Shows the search-failed page with a fixed title; the back area and the retry image both just
 * finish it, returning to the caller, and so does Bluetooth being switched on. When the caller is
 * ActivityBind, its onResume then starts a new scan.
 */
package com.huawei.ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;

import com.huawei.ah100.R;

public class ActivityBindError extends BaseFragmentActivity{

	@Override
	protected int initLayout() {
		return R.layout.view_bind_error;
	}

	private ImageView bindErrpr_res;
	@Override 
	protected void initView() {
		bindErrpr_res = (ImageView) findViewById(R.id.bindErrpr_res);
	}

	@Override
	protected void initData() {
        mTitltTextView.setTextColor(getResources().getColor(R.color.main_measure_jiu));
		setTitleTextView("搜索设备");
        setLeftTextViewBackgroup(R.drawable.view_left);
	}

	@Override
	protected void bindEvent() {
		mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		
		bindErrpr_res.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

    /**
     * Finishing here returns to the caller once Bluetooth is on again, without a tap.
     */
    @Override
    public void onBluetoothOpened() {
        //蓝牙打开时，关闭此页面
        finish();
    }
	

}
