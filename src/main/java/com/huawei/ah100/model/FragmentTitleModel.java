/*
 * Pairs a title bar view with its fragment; both are fixed at construction, and
 * FragmentTitleModelAdapter toggles them together.
 */
package com.huawei.ah100.model;

import android.view.View;

import com.huawei.ah100.ui.fragment.BaseFragment;

/**
 * 标题栏与页面的对应
 */
public class FragmentTitleModel {

	private View mTitleView;
	private BaseFragment mFragment;

	public FragmentTitleModel(View titleView, BaseFragment fragment) {
		mTitleView = titleView;
		mFragment = fragment;
	}

	public View getmTitleView() {
		return mTitleView;
	}

	public BaseFragment getmFragment() {
		return mFragment;
	}
}
