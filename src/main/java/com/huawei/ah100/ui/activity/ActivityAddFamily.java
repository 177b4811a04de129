/*
 * Lists family members in a grid whose last cell may be an add button. Each onResume asks
 * ProviderUserDao.queryAll for the users; the result comes back as ON_GOT_DATA to a static Handler
 * that refills the shared list and refreshes the adapter. Tapping a member copies its fields into
 * CustomBean and opens ActivityUserInfo with flag "1"; tapping the add cell opens it with flag
 * "2", both for result. Whether any member exists, set by the handler, decides whether back
 * finishes this screen or calls removeTopActivity twice.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.FamilyMemberAdapter;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.ProviderUserDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityAddFamily extends BaseFragmentActivity {
    private static final String TAG = "ActivityAddFamily";
    /**
     * Set only by the handler; until the first result arrives it is false, so a back press before
     * that takes the double removeTopActivity path.
     */
    private boolean isHaveFamily = false;
    private FamilyMemberAdapter mAdapter; // 适配器
    /**
     * One request code for both editing and adding, so onActivityResult treats both the same.
     */
    private static final int ADD_CREATE_USER = 101;    // 请求
    private ProviderUserDao userDao;
    private GridView mFamily_gv; // 家庭成员表格
    public static final String fimalyBundle = "fimalyBundle"; // 传递值
    public static boolean isDeleteFamily = false;
    /**
     * The adapter is built on this very list object, so it must be changed in place, never
     * reassigned.
     */
    private List<UserInfo> userList = new ArrayList<UserInfo>();
    private Handler mHandler = new RelevanceUserHandler(this);



    /**
     * Static with a WeakReference, so queued messages do not keep a finished activity from being
     * collected.
     */
    private static class RelevanceUserHandler extends Handler {

        private WeakReference<ActivityAddFamily> wr;

        public RelevanceUserHandler(ActivityAddFamily activity) {
            wr = new WeakReference<ActivityAddFamily>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ActivityAddFamily activity = wr.get();
            // The query can still post after the activity is destroyed and collected.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 用户列表查询结果
                case ProviderUserDao.ON_GOT_DATA:
                    // ON_GOT_DATA carries the user list from queryAll started in onResume. The
                    // list is rebuilt in place because the adapter holds this same list object.
                    activity.userList.clear();
                    List<UserInfo> users = (List<UserInfo>) msg.obj;
                    int userCount = 0;
                    if (null != users && !users.isEmpty()) {
                        userCount = users.size();
                        activity.userList.addAll(users);
                    }
                    // A UserInfo with id -1 is the add cell, appended only below ten users: 3
                    // users give 4 cells with the add cell last, while 10 users give 10 cells and
                    // no add cell.
                    if (userCount < 10) {
                        activity.userList.add(new UserInfo(-1));
                    }
                    // With no users left, scanning stops and the device is disconnected, since
                    // there is no member to measure for.
                    if (userCount == 0) {
                        activity.isHaveFamily = false;
                        BlueToothMessageListener connectListener = ApplicationHelper
                                .instance.getBtMsgListener();
                        if (null != connectListener) {
                            connectListener.stopScanDevice();
                            connectListener.disConnectDevice();
                        }
                    } else {
                        activity.isHaveFamily = true;
                    }
                    activity.mAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }


    @Override
    protected int initLayout() {
        return R.layout.view_add_family;

    }

    @Override
    protected void initView() {
        mFamily_gv = (GridView) findViewById(R.id.family_gv);
    }

    @Override
    protected void initData() {
        setLeftTextViewBackgroup(R.drawable.view_left);
        setTitleTextView(getResources().getString(R.string.famial_person));
        userDao = new ProviderUserDao();
        // Created once, so a repeated initData reuses the adapter bound to userList.
        if (null == mAdapter) {
            mAdapter = new FamilyMemberAdapter(userList);
        }
        mFamily_gv.setAdapter(mAdapter);
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without members this screen does not simply finish but calls removeTopActivity
                // twice, the same as the back key below.
                if (!isHaveFamily) {
                    removeTopActivity();
                    removeTopActivity();
                } else {
                    finish();
                }
            }
        });

        mFamily_gv.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent;
        // The grid position indexes userList directly, so the add cell maps to the placeholder
        // whose id is -1.
        UserInfo user = userList.get(position);
        // 点击用户 去编辑
        if (user.getId() != -1L) {
            try {
                String name = user.getNike();
                int loginId = user.getUid();
                String huid = user.gethUid();
                int height = user.getHeight();
                float weight = user.getWeight();
                float impedance = user.getImpedance();
                int sex = user.getSex();
                String birthday = user.getBirthday();
                Bitmap icon = user.getIcon();
                int userAge = user.getAge();
                String isAgeScopeOf = user.isAgeScopeOf();
                float target = user.getTarget();
                // The chosen member's values are handed over through CustomBean rather than the
                // Intent; ActivityUserInfo receives only the flag.
                CustomBean.setModeUserInfo(loginId, huid, name,
                        height + "",
                        weight + "", impedance,
                        sex, userAge,
                        birthday, icon,
                        target,
                        "", null ,isAgeScopeOf);
                intent = new Intent(this, ActivityUserInfo.class);
                intent.putExtra("flag", "1");
                startActivityForResult(intent, ADD_CREATE_USER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent = new Intent(this, ActivityUserInfo.class);
            intent.putExtra("flag", "2");
            startActivityForResult(intent, ADD_CREATE_USER);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the grid after returning from ActivityUserInfo.
        userDao.queryAll(mHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat count 0 acts only on the first key event of a held press; returning true stops
        // the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!isHaveFamily) {
                removeTopActivity();
                removeTopActivity();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any ON_GOT_DATA still queued once the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_CREATE_USER) {
            // The application-wide isAddFimaly flag decides whether to call removeTopActivity
            // twice after the edit screen returns.
            if (((ApplicationHelper) getApplication()).isAddFimaly) {
                removeTopActivity();
                removeTopActivity();
            }
        }
    }
}
