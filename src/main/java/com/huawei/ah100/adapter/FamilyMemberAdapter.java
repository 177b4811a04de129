/*
 * Binds each UserInfo in the shared list to an item_family_member cell with an icon and a name,
 * reusing recycled cells and looking the views up on every bind.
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
 * Family grid: one cell per member, and an "add" cell for the placeholder UserInfo(-1). Keeps the
 * list it is given, so notifyDataSetChanged shows the caller's changes.
 */
public class FamilyMemberAdapter extends BaseAdapter {
    private final List<UserInfo> mUsers;

    public FamilyMemberAdapter(List<UserInfo> users) {
        mUsers = users;
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_family_member, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_family_member_icon);
        TextView name = (TextView) convertView.findViewById(R.id.tv_family_member_name);
        UserInfo user = mUsers.get(position);
        // The id is compared as a long, so only an entry built as UserInfo(-1) gets the add icon
        // and text; its other fields are never read.
        if (user.getId() == -1L) {
            icon.setImageResource(R.drawable.start_family_add);
            name.setText(R.string.famial_add);
        } else {
            Bitmap bitmap = user.getIcon();
            if (bitmap != null) {
                // A member photo goes through createCircleImage on every bind; the round image is
                // not cached here.
                icon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 70));
            } else {
                // Without a photo, sex 1 picks the nv drawable and every other value, including an
                // unset 0, the nan drawable.
                icon.setImageResource(user.getSex() == 1 ? R.drawable.view_fimaly_icon_nv : R.drawable.view_fimaly_icon_nan);
            }
            name.setText(user.getNike());
        }
        return convertView;
    }
}
