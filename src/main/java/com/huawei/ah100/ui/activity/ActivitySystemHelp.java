/*
 * Shows the help screen from a fixed layout; it binds no views, loads no data and registers no
 * listeners.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;

public class ActivitySystemHelp extends BaseFragmentActivity {
	@Override
	protected int initLayout() {
		return R.layout.view_system_help;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void bindEvent() {
	}

}
