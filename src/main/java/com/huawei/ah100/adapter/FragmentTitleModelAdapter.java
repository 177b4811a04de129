/*
 * Switches the main screen between pages held as FragmentTitleModel pairs, showing one page's
 * fragment and title view and hiding all others in a single transaction. setBindViewParent must
 * run before the first showFragmentByIndex, because the host activity and container id it stores
 * are needed to reach the fragment manager and to add fragments. curModel remembers the last shown
 * pair for getCurFragment.
 */
package com.huawei.ah100.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.huawei.ah100.model.FragmentTitleModel;
import com.huawei.ah100.ui.fragment.BaseFragment;

import java.util.List;

/**
 * 主界面的标题与页面：一次只显示一个页面和它的标题
 */
public class FragmentTitleModelAdapter {

	private List<FragmentTitleModel> models;
	private FragmentActivity host;
	private int containerViewId;
	private FragmentTitleModel curModel;

	public FragmentTitleModelAdapter(List<FragmentTitleModel> models) {
		this.models = models;
	}

	public void setBindViewParent(FragmentActivity host, int containerViewId) {
		this.host = host;
		this.containerViewId = containerViewId;
	}

	/**
	 * The first show adds the fragment (it resumes); later shows un-hide it (onHiddenChanged).
	 */
	public FragmentTitleModel showFragmentByIndex(int index) {
		FragmentManager fm = host.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < models.size(); i++) {
			FragmentTitleModel model = models.get(i);
			BaseFragment fragment = model.getmFragment();
			model.getmTitleView().setVisibility(i == index ? View.VISIBLE : View.GONE);
			if (i == index) {
				if (!fragment.isAdded()) {
					// The tag is the fragment's simple class name, so two models holding fragments
					// of one class would share a tag.
					ft.add(containerViewId, fragment, fragment.getClass().getSimpleName());
				} else {
					ft.show(fragment);
				}
			} else if (fragment.isAdded()) {
				ft.hide(fragment);
			}
		}
		// Committing with state loss allowed avoids the exception a plain commit throws after
		// state is saved; executing pending transactions at once means the fragment is added
		// before this method returns.
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		curModel = models.get(index);
		return curModel;
	}

	public BaseFragment getCurFragment() {
		// Null until the first showFragmentByIndex.
		return curModel == null ? null : curModel.getmFragment();
	}

	public List<FragmentTitleModel> getModels() {
		return models;
	}
}
