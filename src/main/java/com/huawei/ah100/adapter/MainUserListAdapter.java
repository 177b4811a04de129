/*
 * Binds each UserInfo to a main_item_user row: a circular photo when the member has one, otherwise
 * a default icon chosen by sex, and the nickname. Rows are inflated only when no recycled view is
 * offered, and the views are looked up on every bind.
 */
package com.huawei.ah100.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.util.UtilsBitmap;

import java.util.List;

/**
 * 主界面家庭成员列表（持有调用方的同一个列表）
 */
public class MainUserListAdapter extends BaseAdapter {

	private List<UserInfo> users;

	public MainUserListAdapter(List<UserInfo> users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_user, parent, false);
		}
		// There is no check for the UserInfo(-1) add entry here, so every entry is drawn as a
		// member.
		UserInfo user = users.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_main_user_icon);
		TextView name = (TextView) convertView.findViewById(R.id.tv_main_user_name);
		Bitmap bitmap = user.getIcon();
		if (bitmap != null) {
			icon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 32));
		} else if (user.getSex() == 1) {
			icon.setImageResource(R.drawable.view_fimaly_icon_nv);
		} else {
			icon.setImageResource(R.drawable.view_fimaly_icon_nan);
		}
		name.setText(user.getNike());
		return convertView;
	}
}
