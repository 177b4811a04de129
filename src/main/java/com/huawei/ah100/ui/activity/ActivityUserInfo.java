/*
 * Edits an existing family member or creates a new one, depending on the intent extra "flag": "1"
 * means edit and "2" means add. The screen shows nickname, sex, birthday, height and avatar, and
 * in edit mode it pre-fills them from the CustomBean. The birthday and height rows open picker
 * popups, which write the choice back into their TextViews and into normalBirthday/normalHeight.
 * The avatar runs a gallery or camera intent and then a crop, and keeps the result in mBitmap. A
 * save runs ageIsScopeOf (empty-field and duplicate-name checks), then a fat-range confirmation,
 * then saveUserInfo (duplicate sex/birth-year/height check), and finally saveNormalUser or
 * updateUser. The isContSysUserInfo flag blocks a second save while one is pending; it is cleared
 * when validation fails or a dialog is cancelled or dismissed.
 */
package com.huawei.ah100.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.interfaces.DialogShowInterface;
import com.huawei.ah100.model.Birthday;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.ProviderFatDao;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.ah100.util.PopupWindowUtil;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsCamera;
import com.huawei.ah100.util.UtilsData;
import com.huawei.ah100.util.UtilsDialogShow;
import com.huawei.ah100.util.UtilsPackage;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsUser;
import com.huawei.ah100.view.MyCustomDialog;
import com.huawei.ah100.view.MyDialogError;
import com.huawei.ah100.view.MyDialogUserInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads mFlags on almost every user action. Most handlers call mFlags.equals directly, so they
 * rely on the "flag" extra being present.
 */
public class ActivityUserInfo extends BaseFragmentActivity {
    private ImageView mUserInfoIcon;
    private RelativeLayout mNike_rl;
    private RelativeLayout mSex_rl;
    private RelativeLayout mBirthday_rl;
    private RelativeLayout mHeight_rl;
    private EditText mNike_tv;
    private TextView mBirthday_tv, mUserInfo_delete_tv;
    private ToggleButton mUserInfoSex_tog;
    private ImageView iv_userInfo_yiny;
    private TextView mHeight_tv;
    private TextView tvNike_help;
    private TextView unitHeight;
    private TextView userInfo_age_ts, tv_userInfo_sex_ts;
    private ImageView iv_userInfo_age_ts;
    private RelativeLayout rl_titlehelp_left;
    private ImageView iv_titlehelp_left;
    private TextView tv_titlehelp_title;
    private TextView tv_titlehelp_right;
    private LinearLayout rl_titlehelp_right;
    private LinearLayout ll_userInfo_sex_ts;
    /**
     * Holds the birthday shown to the picker. It starts from the UtilsUser default, becomes the
     * stored birthday in edit mode, then each picked date. showBirthdayt reads it at fixed
     * character positions, so anything stored here must keep that layout.
     */
    private String normalBirthday = UtilsUser.getNormalBirthday();
    /**
     * Holds the height as text. It is replaced by the stored height in edit mode and by each
     * picker choice, so the height popup reopens on the last value.
     */
    private String normalHeight = UtilsUser.getNormalHeight();
    /**
     * Holds the cropped square thumbnail from onActivityResult, not the circular copy shown on
     * screen. It stays null until a photo is picked. While it is null, toggling sex swaps the
     * default icon.
     */
    private Bitmap mBitmap = null;
    /**
     * Is 0 when the sex toggle is checked and 1 when unchecked. saveUserInfo passes it to
     * quertSysInfo.
     */
    private int mUserSex = 0;
    /**
     * Stays true until the first nickname tap in add mode has cleared the field. After that, later
     * taps leave the text alone.
     */
    private boolean isNike_visi = true;

    private int indexEditText;

    /**
     * Guards saving. It is set before ageIsScopeOf starts and cleared on every early exit, cancel
     * or dismiss, so a double tap cannot open two confirmation chains.
     */
    private boolean isContSysUserInfo = false;

    /**
     * Is "1" when the fat-range dialog was confirmed with ok and "0" otherwise. It is passed to
     * saveNormalUser when a member is added.
     */
    private String isAgeScopeOf = "0";
    /**
     * Starts from the bean's stored value and is overwritten by the fat-range dialog result. It is
     * the value updateUser writes in edit mode.
     */
    private String updateIsAgeScopeOf = "";

    private static final String TAG = ActivityUserInfo.class.getSimpleName();
    private static final int PHOTO_REQUEST = 1;// 相册
    private static final int CAMERA_REQUEST = 2;// 相机
    /**
     * Holds the uid of the member being edited. It is used for deletion, the duplicate-name check,
     * the duplicate-info check and the update.
     */
    private int userUid;
    private String mFlags;
    private ProviderUserDao userDao;
    private Bitmap userIcon;
    private String nikeName;
    private int userSex;
    private int userAge;
    private int userHeight;
    private String userBirthday;
    private Birthday preBirthday;
    private UtilsDialogShow utilsDialogShow;
    private ProviderUserOpenHelper mHelper;
    /**
     * When this is non-null, taps on the avatar, birthday and height rows only show a refusal
     * toast, just as flag "3" does.
     */
    private String userHuid;

    @Override
    protected int initLayout() {
        return R.layout.view_user_info;
    }

    /**
     * Looks up each widget once. Every later method uses these fields, so initView must run before
     * initData and bindEvent.
     */
    @Override
    protected void initView() {
        mUserInfoIcon = (ImageView) findViewById(R.id.userInfo_icon);
        mNike_rl = (RelativeLayout) findViewById(R.id.userInfo_nike_rl);
        mSex_rl = (RelativeLayout) findViewById(R.id.userInfo_sex_rl);
        mBirthday_rl = (RelativeLayout) findViewById(R.id.userInfo_birthday_rl);
        mHeight_rl = (RelativeLayout) findViewById(R.id.userInfo_height_rl);
        tvNike_help = (TextView) findViewById(R.id.tv_userInfo_nike_help);
        mNike_tv = (EditText) findViewById(R.id.userInfo_nike_tv);

        mBirthday_tv = (TextView) findViewById(R.id.userInfo_birthday_tv);
        mHeight_tv = (TextView) findViewById(R.id.userInfo_height_tv);
        mUserInfo_delete_tv = (TextView) findViewById(R.id.userInfo_delete_tv);
        unitHeight = (TextView) findViewById(R.id.userInfo_height_unit_tv);// height_unit
        userInfo_age_ts= (TextView) findViewById(R.id.userInfo_age_ts);
        iv_userInfo_age_ts= (ImageView) findViewById(R.id.iv_userInfo_age_ts);
        tv_userInfo_sex_ts = (TextView) findViewById(R.id.tv_userInfo_sex_ts);
        ll_userInfo_sex_ts = (LinearLayout) findViewById(R.id.ll_userInfo_sex_ts);
        mUserInfoSex_tog = (ToggleButton) findViewById(R.id.userInfoSex_tog);
        iv_userInfo_yiny = (ImageView) findViewById(R.id.iv_userInfo_yiny);

        rl_titlehelp_left = (RelativeLayout) findViewById(R.id.rl_titlehelp_left);
        iv_titlehelp_left = (ImageView) findViewById(R.id.iv_titlehelp_left);
        tv_titlehelp_title = (TextView) findViewById(R.id.tv_titlehelp_title);
        rl_titlehelp_right = (LinearLayout) findViewById(R.id.rl_titlehelp_right);
        tv_titlehelp_right = (TextView) findViewById(R.id.tv_titlehelp_right);

        // Keeps the caret hidden until the nickname field is tapped; the tap listener turns it
        // back on.
        mNike_tv.setCursorVisible(false);
    }

    /**
     * Copies the current CustomBean into fields and then shapes the screen by flag. In add mode
     * the bean is still read, so userAge starts as the current user's age until a birthday is
     * picked.
     */
    @Override
    protected void initData() {
        userDao = new ProviderUserDao();
        iv_titlehelp_left.setBackgroundResource(R.drawable.view_left);
        mHelper = ProviderUserOpenHelper.getHelper();
        mFlags = getIntent().getStringExtra("flag");

        CustomBean bean = CustomBean.getCuesBean();
        if (bean != null) {
            userIcon = bean.getIcon();
            userUid = bean.getUid();
            userHuid = bean.getHuId();
            nikeName = bean.getNike();
            userSex = bean.getSex();
            userAge = bean.getAge();
            userHeight = bean.getHeight();
            userBirthday = bean.getBirthday();
            updateIsAgeScopeOf=bean.getIsAgeScopeOf();
        }

        utilsDialogShow = new UtilsDialogShow();
        if (mFlags != null) {

            // In edit mode the sex row and hints are hidden, and the right title button becomes a
            // delete button.
            if (mFlags.equals("1")) {
                mSex_rl.setVisibility(View.GONE);
                tvNike_help.setVisibility(View.GONE);
                iv_userInfo_age_ts.setVisibility(View.GONE);
                tv_userInfo_sex_ts.setVisibility(View.GONE);
                ll_userInfo_sex_ts.setVisibility(View.GONE);
                tv_titlehelp_title.setText(getResources().getString(
                        R.string.user_info_xiugai_fimaly));
                tv_titlehelp_right.setText(getResources().getString(
                        R.string.famial_add_person_delete));
                // 昵称存在
                if (nikeName != null) {
                    // A nickname of "-1" is treated as unset, and the field is left empty.
                    if (!nikeName.equals("-1")) {
                        mNike_tv.setText(nikeName);
                    }
                }
                // 性别
                if (userSex == 1) {
                    mUserSex = 1;
                    mUserInfoSex_tog.setChecked(false);
                } else {
                    mUserSex = 0;
                    mUserInfoSex_tog.setChecked(true);
                }
                // Seeds the pickers with the stored values so that the popups open on the member's
                // current height and birthday.
                normalHeight = String.valueOf(userHeight);
                normalBirthday = userBirthday;

                mHeight_tv.setText(String.valueOf(userHeight));
                mBirthday_tv.setText(normalBirthday);

                unitHeight.setVisibility(View.VISIBLE);

                // Shows a stored icon as a circle built with radius argument 40. Without one, it
                // falls back to the default drawable chosen by sex (1 for view_fimaly_icon_nv,
                // anything else for view_fimaly_icon_nan).
                if (userIcon != null) {
                    if (!userIcon.equals("-1")) {
                        if (userIcon != null) {
                            Bitmap bitmap = UtilsBitmap.createCircleImage(
                                    userIcon, 40);
                            mUserInfoIcon.setImageBitmap(bitmap);
                        } else {
                            if (userSex == 1) {
                                mUserInfoIcon
                                        .setImageResource(R.drawable.view_fimaly_icon_nv);
                            } else {
                                mUserInfoIcon
                                        .setImageResource(R.drawable.view_fimaly_icon_nan);
                            }
                        }
                    } else {
                        if (userSex == 1) {
                            mUserInfoIcon
                                    .setImageResource(R.drawable.view_fimaly_icon_nv);
                        } else {
                            mUserInfoIcon
                                    .setImageResource(R.drawable.view_fimaly_icon_nan);
                        }
                    }
                } else {
                    if (userSex == 1) {
                        mUserInfoIcon
                                .setImageResource(R.drawable.view_fimaly_icon_nv);
                    } else {
                        mUserInfoIcon
                                .setImageResource(R.drawable.view_fimaly_icon_nan);
                    }
                }
            } else if (mFlags.equals("2")) {
                // 家庭成员个性化数据
                tv_userInfo_sex_ts.setVisibility(View.VISIBLE);
                // In add mode the hints and the default icon are shown, and mUserInfo_delete_tv is
                // relabelled with the "completed" string so that it acts as the save button.
                ll_userInfo_sex_ts.setVisibility(View.VISIBLE);
                iv_userInfo_age_ts.setVisibility(View.VISIBLE);

                mUserInfoIcon
                        .setImageResource(R.drawable.view_fimaly_icon_nan);
                tv_titlehelp_title.setText(getResources().getString(
                        R.string.famial_add));
                mUserInfo_delete_tv.setText(getString(R.string.completed));

            }
        }
    }

    /**
     * Wires the row clicks to onClick and attaches listeners for back, save/delete, nickname and
     * sex. The sex listener is attached only when a flag was given.
     */
    @Override
    protected void bindEvent() {
        mUserInfoIcon.setOnClickListener(this);
        mNike_rl.setOnClickListener(this);
        mBirthday_rl.setOnClickListener(this);
        mSex_rl.setOnClickListener(this);
        mHeight_rl.setOnClickListener(this);

        rl_titlehelp_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // hideSoftInputFromWindow returns true only if a keyboard was actually hidden. So
                // the first back tap with the keyboard open just closes it, and the next tap
                // finishes the activity.
                boolean isHide = hideInput(ActivityUserInfo.this, mBirthday_rl);
                if (!isHide) {
                    finish();
                }
            }
        });

        // 保存or删除用户
        rl_titlehelp_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In edit mode this button deletes the member after a confirmation. In add mode it
                // starts the same guarded save as the "completed" text.
                if (mFlags != null) {
                    // 删除用户
                    if (mFlags.equals("1")) {
                        MyCustomDialog.Builder builder = new MyCustomDialog.Builder(
                                mContext);
                        builder.setMessage(getResources().getString(
                                R.string.system_delete_user));
                        builder.setDeleteType(1, 0);
                        builder.setPositiveButton(getResources().getString(
                                R.string.system_clear_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // 删除家庭成员
                                        ProviderUserDao
                                                .deleteUserById(userUid);
                                        ProviderFatDao
                                                .deleteIdToFatData(String
                                                        .valueOf(userUid));
                                        UToast.ShowShort(
                                                ActivityUserInfo.this,
                                                getResources()
                                                        .getString(
                                                                R.string.system_clear_family_data));

                                        // After the member's user row and fat data are removed,
                                        // the bean is reset to an empty placeholder with uid -1.
                                        // Then ProviderUserDao.queryLastUser runs, and login_id is
                                        // stored from whatever uid the bean holds after that. That
                                        // is why the bean is read only after the query.
                                        CustomBean.setModeUserInfo(-1, null,
                                                null, null, "0.0", 0.0F, -1, -1,
                                                null, null, -1.0F,null,
                                                null,"0");
                                        ActivityAddFamily.isDeleteFamily = true;
                                        ProviderUserDao.queryLastUser();
                                        // 同步登入Id
                                        pullDataEditor(
                                                "login_id",
                                                String.valueOf(CustomBean
                                                        .getCuesBean().getUid()));

                                        dialog.dismiss();
                                        finish();
                                    }

                                });
                        builder.setNegativeButton(getResources().getString(
                                R.string.system_clear_cancl),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builder.create().show();
                    } else if (mFlags.equals("2")) {
                        // Checks and sets the guard before calling ageIsScopeOf. A repeated tap is
                        // ignored until a path in the save chain clears the flag.
                        if(!isContSysUserInfo){
                            isContSysUserInfo = true;
                            ageIsScopeOf(userAge);
                        }
                    }
                }
            }
        });

        // 创建用户
        mUserInfo_delete_tv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(!isContSysUserInfo){
                    isContSysUserInfo = true;
                    ageIsScopeOf(userAge);
                }
            }
        });

        // 修改昵称
        mNike_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only in add mode, the first tap clears the pre-filled text once; in edit mode
                // the member's nickname is kept for editing.
                if (isNike_visi) {
                    if (mFlags.equals("2")) {
                        String strName = mNike_tv.getText().toString();
                        mNike_tv.setSelection(strName.length());
                        mNike_tv.setText("");
                        isNike_visi = false;
                    }
                }

                // Shows the caret and records the selection start on every tap, in either mode.
                mNike_tv.setCursorVisible(true);
                indexEditText = mNike_tv.getSelectionStart();
            }
        });

        // 昵称监听
        mNike_tv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                String content = s.toString();
                // Shows the "enter a nickname" hint only while the field is empty, and blanks it
                // as soon as one character is typed.
                if (content.length() >= 1) {
                    tvNike_help.setText("");
                } else {
                    tvNike_help.setText(getResources().getString(
                            R.string.user_info_himt_nike));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 性别
        if (mFlags != null) {
            // Checked means sex 0 with the nan icon; unchecked means 1 with the nv icon. The icon
            // changes only while no photo has been picked. In edit mode it changes only if the
            // member has no stored icon.
            mUserInfoSex_tog
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        public void onCheckedChanged(CompoundButton buttonView,
                                boolean isChecked) {
                            if (isChecked) {
                                mUserSex = 0;
                                if (mBitmap == null) {
                                    if (mFlags != null) {
                                        if (mFlags.equals("2")) {
                                            mUserInfoIcon
                                                    .setImageResource(R.drawable.view_fimaly_icon_nan);
                                        } else {
                                            if (userIcon == null) {
                                                mUserInfoIcon
                                                        .setImageResource(R.drawable.view_fimaly_icon_nan);

                                            }
                                        }
                                    }
                                }
                            } else {
                                mUserSex = 1;
                                if (mBitmap == null) {
                                    if (mFlags != null) {
                                        if (mFlags.equals("2")) {
                                            mUserInfoIcon
                                                    .setImageResource(R.drawable.view_fimaly_icon_nv);

                                        } else {
                                            if (userIcon == null) {
                                                mUserInfoIcon
                                                        .setImageResource(R.drawable.view_fimaly_icon_nv);
                                            }
                                        }
                                    }
                                }

                            }
                        }

                    });
        }
    }

    /**
     * Handles the avatar, birthday and height rows. Add mode always opens the chooser or picker.
     * Flag "3" or a non-null userHuid blocks the edit with a toast. Edit mode shows a warning
     * dialog before the picker opens.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // 选择头像
            case R.id.userInfo_icon:
                // Add mode goes straight to the gallery/camera chooser. Otherwise the refusal rule
                // is checked first.
                if (mFlags.equals("2") ) {
                    photo();
                } else {
                    if(mFlags.equals("3")||userHuid!=null){
                        UToast.ShowShort(this, getResources().getString(
                                R.string.famial_huawei_edit_icon_no));
                    }else{
                        photo();
                    }
                }

                break;
            // 选择生日
            case R.id.userInfo_birthday_rl:
                // Closes the keyboard first so that it does not cover the birthday picker popup.
                hideInput(ActivityUserInfo.this, mBirthday_rl);
                if (mFlags != null) {
                    if (mFlags.equals("2") ) {
                        showBirthdayt();
                    } else {
                        if(mFlags.equals("3")||userHuid!=null){
                            UToast.ShowShort(this, getResources().getString(
                                    R.string.famial_huawei_edit_birthday_no));
                        }else{
                            // In edit mode, birthdayError shows a warning, and its OK button opens
                            // the same picker that add mode opens directly.
                            if (mFlags.equals("1")) {
                                birthdayError();
                            } else {
                                showBirthdayt();
                            }
                        }
                       
                    }
                }
                break;
            case R.id.userInfo_height_rl:
                hideInput(ActivityUserInfo.this, mHeight_rl);
                if (mFlags != null) {
                    if (mFlags.equals("2")) {
                        showHeight();
                    } else {
                        if(mFlags.equals("3")||userHuid!=null){
                            UToast.ShowShort(this, getResources().getString(
                                    R.string.famial_huawei_edit_height_no));
                        }else{
                            // Same rule as the birthday row: edit mode warns through heightS
                            // before showHeight.
                            if (mFlags.equals("1")) {
                                heightS();
                            } else {
                                showHeight();
                            }
                        }
                       
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets mFamilyQuery on the ApplicationHelper each time this screen is destroyed, whether or
     * not anything was saved.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((ApplicationHelper) getApplication()).mFamilyQuery = true;
    }

    /**
     * Reached only from the fat-range dialog callbacks, after ageIsScopeOf has checked that
     * nickname, birthday and height are non-empty. It looks for another user with the same sex,
     * birth year and height. If one exists it asks before saving; otherwise it saves and finishes
     * at once.
     */
    private void saveUserInfo(String isAgeScopeOf, String userName) {

        String birthday = mBirthday_tv.getText().toString().trim();

        String height = mHeight_tv.getText().toString().trim();

        // The birthday text must begin with a four-digit year; substring(0, 4) throws if it is
        // shorter.
        String yearBiratday = birthday.substring(0, 4);
        boolean isSysInfo;// 判断用户信息否是一致 flag
        boolean isSysUserInfo = false;
        int sex = 0;
        // Sex for a new record is read from the toggle (checked gives 0, unchecked gives 1),
        // matching mUserSex.
        if (mUserInfoSex_tog.isChecked()) {
            sex = 0;
        } else {
            sex = 1;
        }
        final int userSex = sex;
        // Edit mode passes the member's own uid to quertSysInfo, and add mode passes "-1". The
        // update never writes sex, because the sex row is hidden in edit mode.
        if (mFlags.equals("1")) {
            isSysInfo = ProviderUserDao.quertSysInfo(
                    String.valueOf(userUid).trim(), mUserSex, yearBiratday,
                    height, mHelper);

            if (isSysInfo) {
                isSysUserInfo = true;
            }

            if (isSysUserInfo) {
                MyDialogUserInfo.Builder builder = new MyDialogUserInfo.Builder(
                        mContext);
                builder.setMessage(mContext.getResources().getString(
                        R.string.user_info_sys_edit));
                builder.setDeleteType(3, 0);
                builder.setPositiveButton(
                        mContext.getResources().getString(
                                R.string.system_clear_ok),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // The update takes its nickname, birthday and height from this
                                // save attempt and the fat-range flag from updateIsAgeScopeOf,
                                // which the dialog has just set.
                                updateUser(userName, mBitmap,
                                        birthday, height,
                                        updateIsAgeScopeOf);
                                UToast.ShowShort(
                                        ActivityUserInfo.this,
                                        getResources()
                                                .getString(
                                                        R.string.user_info_edit_fimaly_suco));
                                finish();
                            }
                        });
                builder.setNegativeButton(
                        mContext.getResources().getString(
                                R.string.system_clear_cancl),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                isContSysUserInfo=false;
                            }
                        });

                builder.create().show();
                // The dismiss listener is attached after show(). It clears the guard when the
                // dialog closes without a button, so the user can try saving again.
                builder.setDialogDisListener(new MyDialogUserInfo.Builder.DialogDisCallBack() {

                    @Override
                    public void dialogDis() {
                        isContSysUserInfo = false;
                    }
                });
            } else {
                updateUser(userName, mBitmap, birthday,
                        height, updateIsAgeScopeOf);
                UToast.ShowShort(ActivityUserInfo.this,
                        getResources().getString(R.string.user_info_edit_fimaly_suco));
                finish();
            }
        } else {
            // Passes "-1" because a new member has no uid yet; a match against any stored user
            // raises the "similar user" dialog.
            isSysInfo = ProviderUserDao.quertSysInfo("-1", mUserSex,
                    yearBiratday, height, mHelper);
            if (isSysInfo) {
                isSysUserInfo = true;
            }
            if (isSysUserInfo) {
                MyDialogUserInfo.Builder builder = new MyDialogUserInfo.Builder(
                        mContext);
                builder.setMessage(mContext.getResources().getString(
                        R.string.user_info_sys_create));
                builder.setDeleteType(3, 0);
                builder.setPositiveButton(
                        mContext.getResources().getString(
                                R.string.system_clear_ok),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {

                                dialog.dismiss();
                                // userSex here is the final local copy taken from the toggle, not
                                // the field of the same name that holds the bean's sex.
                                saveNormalUser(userName, mBitmap,
                                        userSex, birthday, height, isAgeScopeOf);
                                finish();
                            }
                        });
                builder.setNegativeButton(
                        mContext.getResources().getString(
                                R.string.system_clear_cancl),
                        new android.content.DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                isContSysUserInfo = false;
                            }
                        });

                builder.create().show();
                builder.setDialogDisListener(new MyDialogUserInfo.Builder.DialogDisCallBack() {

                    @Override
                    public void dialogDis() {
                        isContSysUserInfo = false;
                    }
                });
            } else {
                saveNormalUser(userName, mBitmap,
                        userSex, birthday, height, isAgeScopeOf);
                finish();
            }

        }

    }

    /**
     * @Description: 添加家庭用户
     * @param nikeName
     * @param icon
     * @param sex
     * @param birthday
     * @param height
     */
    private void saveNormalUser(String nikeName, Bitmap icon, int sex,
            String birthday, String height, String isAgeScopeOf) {

        // 从数据获取1~255线uid;使可以循环添加
        String userIdStr = getDataEditor("user_id");
        int userId;
        // User ids cycle through 1..255. An empty or missing stored counter starts at 1, "255" wraps back to
        // 1, and any other value goes up by one (e.g. "37" gives 38). Integer.parseInt throws if
        // the stored text is not a number.
        if (userIdStr == null || userIdStr.equals("")) {
            userId = 1;
        } else {
            if (userIdStr.equals("255")) {
                userId = 1;
            } else {
                userId = Integer.parseInt(userIdStr) + 1;
            }

        }
        // 删除user对应数据
        ProviderUserDao.deleteUserById(userId);
        ProviderFatDao.deleteIdToFatData(String.valueOf(userId));

        // Any user and fat data already stored under the reused id were deleted just above. So
        // when ids wrap from 255 back to 1, the new member does not inherit another member's
        // records.
        UserInfo user = new UserInfo();
        user.setUid(userId);
        user.setAgeScopeOf(isAgeScopeOf);
        user.setNike(nikeName);
        user.setSex(sex);
        user.setBirthday(birthday);
        // The height text must contain only digits, which the picker guarantees by writing
        // String.valueOf(value). Any other text makes parseInt throw.
        user.setHeight(Integer.parseInt(height));
        user.setIcon(icon);
        // The BtId is the value from UtilsPackage.genertMac, a colon, and the id in lowercase hex;
        // for example, id 26 gives a suffix of ":1a".
        user.setBtId(UtilsPackage.genertMac(this) + ":"
                + Integer.toHexString(userId));
        userDao.saveUser(user);

        // Storing the id as both login_id and user_id makes the new member the logged-in user and
        // moves the counter, so the next add uses id + 1.
        pullDataEditor("login_id", String.valueOf(userId));// 同步登入Id
        pullDataEditor("user_id", String.valueOf(userId));// 同步用户Id

        ((ApplicationHelper) getApplication()).isAddFimaly = true;
        UToast.ShowShort(this,
                getResources().getString(R.string.user_info_add_fimaly_suco));
    }

    /**
     * @param nikeName
     * @param icon
     * @param birthday
     * @param height
     */
    private void updateUser(String nikeName, Bitmap icon, String birthday,
            String height,String isAgeScopeOf) {

        // Keeps the member's uid and hUid and rewrites the age-scope flag, nickname, birthday,
        // height and icon. Sex is left unset. Afterwards the member is made the logged-in user and
        // the bean is reloaded.
        UserInfo user = new UserInfo();
        user.setUid(userUid);
        user.sethUid(userHuid);
        user.setAgeScopeOf(isAgeScopeOf);
        user.setNike(nikeName);
        user.setBirthday(birthday);
        user.setHeight(Integer.parseInt(height));
        user.setIcon(icon);
        userDao.updateUser(user);
        pullDataEditor("login_id", String.valueOf(userUid));// 同步登入Id

        sendUserInfoToBean();

    }

    /**
     * 
     * @Description: 更新数据后并同步到本地
     */
    private void sendUserInfoToBean() {
        // Reloads the bean for the stored login_id through queryFirst. Only when weightDataHandle
        // is set does it pass the bean on with KEY_UPDATE_USER_INFO.
        String login_id = getDataEditor("login_id");
        ProviderUserDao.queryFirst(login_id);
        CustomBean mBean = CustomBean.getCuesBean();
        if (weightDataHandle != null) {
            UtilsUser.filterUserInfo(mBean, weightDataHandle, UtilsUser.KEY_UPDATE_USER_INFO);
        }
    }

    /**
     * 设置用户身高
     */
    private void showHeight() {
        // iv_userInfo_yiny works as an overlay. It is shown while a picker popup is open and
        // hidden again in popuDims.
        iv_userInfo_yiny.setVisibility(View.VISIBLE);
        // 过滤非数字的字符
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher heightMatcher = p.matcher(normalHeight);
        // The first listener does nothing. The second listener handles the chosen value.
        PopupWindowUtil.showHeight(this, heightMatcher,
                new PopupWindowUtil.OnHeightClickListener() {

                    @Override
                    public void onHeightClick(View v, int value) {

                    }
                }, new PopupWindowUtil.OnHeightClickListener() {

                    @Override
                    public void onHeightClick(View v, int value) {

                        // Shows the chosen height, reveals the unit label, and stores the value so
                        // the popup reopens on it next time.
                        mHeight_tv.setText(String.valueOf(value));
                        unitHeight.setVisibility(View.VISIBLE);
                        normalHeight = String.valueOf(value);
                    }
                }, new PopupWindowUtil.PopuWindow() {

                    @Override
                    public void popuDims() {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 设置生日
     */

    private void showBirthdayt() {
        // Shows the overlay while the picker is open. The popup's dismiss callback and both
        // birthday callbacks hide it again.
        iv_userInfo_yiny.setVisibility(View.VISIBLE);

        // Reads year, month and day from fixed positions: year 0–3, month 5–6, day 8–9. For
        // example, "1990" + separator + "05" + separator + "17" works only when each separator
        // string is one character. Text that is not numeric at those positions makes parseInt
        // throw.
        int year = Integer.parseInt(normalBirthday.substring(0, 4));
        int month = Integer.parseInt(normalBirthday.substring(5, 7));
        int day = Integer.parseInt(normalBirthday.substring(8, 10));
        // If any part is zero or negative, preBirthday keeps its previous value, which is null on
        // first use, and that is what the picker receives.
        if (year > 0 && month > 0 && day > 0) {
            preBirthday = new Birthday(year, month, day);
        }

        PopupWindowUtil.showBirthdayPicker(this, preBirthday,
                new PopupWindowUtil.OnBirthdayClickListener() {

                    @Override
                    public void onBirthdayClick(View v, Birthday birthday,
                            int user_Age) {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                    }
                }, new PopupWindowUtil.OnBirthdayClickListener() {

                    @Override
                    public void onBirthdayClick(View v, Birthday birthday,
                            int user_Age) {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                        String strYear = String.valueOf(birthday.getYear());
                        String strMonth = String.valueOf(birthday.getMonth());
                        String strDay = String.valueOf(birthday.getDay());

                        int curYear = Integer.parseInt(UtilsData.getDate(100));
                        int curMonth = Integer.parseInt(UtilsData.getDate(7));
                        int curDay = Integer.parseInt(UtilsData.getDate(112));

                        // Recomputes userAge from the picked date against the values read into
                        // curYear, curMonth and curDay. This age is what ageIsScopeOf later passes
                        // to the fat-range dialog.
                        userAge = UtilsText.getAge(curYear, curMonth, curDay,
                                birthday.getYear(), birthday.getMonth(),
                                birthday.getDay());
                       
                        // Pads month and day to two digits, for example 5 becomes "05". This keeps
                        // the fixed character positions that showBirthdayt parses on the next
                        // open.
                        if (strYear.length() == 1) {
                            strYear = "0" + strYear;
                        }
                        if (strMonth.length() == 1) {
                            strMonth = "0" + strMonth;
                        }
                        if (strDay.length() == 1) {
                            strDay = "0" + strDay;
                        }
                        
                        // Builds the birthday as year, year resource, month, month resource, day,
                        // day resource. This string is both shown and later saved as the member's
                        // birthday.
                        String birth = strYear
                                + getResources().getString(
                                        R.string.user_info_birthday_year)
                                + strMonth
                                + getResources().getString(
                                        R.string.user_info_birthday_month)
                                + strDay
                                + getResources().getString(
                                        R.string.user_info_birthday_day);
                        // Also stores the picked date in preBirthday, so the next opening starts
                        // there even if re-parsing the text would fail.
                        normalBirthday = birth;
                        mBirthday_tv.setText(birth);
                        preBirthday = birthday;

                    }
                }, new PopupWindowUtil.PopuWindow() {

                    @Override
                    public void popuDims() {
                        iv_userInfo_yiny.setVisibility(View.GONE);
                    }
                });

    }

    // 身高
    private void heightS() {
        // Edit-mode warning before changing height. Only a positive button is set, and it opens
        // showHeight.
        MyDialogError.Builder builder = new MyDialogError.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.user_info_edit_height));
        builder.setPositiveButton(
                getResources().getString(R.string.system_clear_ok),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showHeight();
                    }
                });

        builder.create().show();
    }

    // 生日
    private void birthdayError() {
        // Edit-mode warning before changing the birthday. Its OK button opens showBirthdayt.
        MyDialogError.Builder builder = new MyDialogError.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.user_info_edit_birthday));
        builder.setPositiveButton(
                getResources().getString(R.string.system_clear_ok),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showBirthdayt();
                    }
                });

        builder.create().show();
    }

    /**
     * 隐藏键盘
     */
    private boolean hideInput(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns the result of hideSoftInputFromWindow. The back button relies on this to decide
        // between closing the keyboard and finishing.
        return inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(), 0);

    }

    /**
     * 获取头像
     */
    private void photo() {
        // Offers two items, album and camera. Index 0 opens the gallery, and any other index takes
        // a photo.
        String[] items = { getResources().getString(R.string.user_info_photo_album),
                getResources().getString(R.string.user_info_camera) };
        new AlertDialog.Builder(this)
                .setTitle(R.string.user_info_please_select_a_photo)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            getPhoto();
                        } else {
                            takePhoto();
                        }
                    }
                }).create().show();
    }
    
    /**
     * Request codes that tie onActivityResult to the gallery (160), camera (161) and crop (162)
     * results.
     */
    private static final int CODE_GALLERY_REQUEST = 160;
    private static final int CODE_CAMERA_REQUEST = 161;
    private static final int CODE_RESULT_REQUEST = 162;

    /**
     * Set by takePhoto and read back in the camera result. cropImageUri is set before each crop
     * and read when the crop result arrives.
     */
    private Uri imageUri;
    private Uri cropImageUri;

    /**
     * Fixed files at the external storage root. Each photo or crop overwrites the previous one.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath() + "/photo.jpg");
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");

    /**
     * Shared helper that launches the gallery, camera and crop intents and reads the cropped
     * bitmap back.
     */
    private UtilsCamera utilsCamera = new UtilsCamera();

    /**
     * 使用相册
     */
    public void getPhoto() {
        // Any exception is caught and ignored, so a failed launch leaves the avatar unchanged.
        try {
            utilsCamera.openPic(this, CODE_GALLERY_REQUEST);
        } catch (Exception e) {
        }
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        try {
            // Does nothing when UtilsCamera.hasSdcard is false. The camera writes into fileUri,
            // which lives on external storage.
            if (UtilsCamera.hasSdcard()) {
                imageUri = Uri.fromFile(fileUri);
                //通过FileProvider创建一个content类型的Uri
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.huawei.ah100", fileUri);
                }

                utilsCamera.takePicture(this, imageUri, CODE_CAMERA_REQUEST);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The crop asks for a 1:1 aspect and a 150×150 output, and the result is written to
        // fileCropUri.
        int output_X = 150; // 输出图片尺寸
        int output_Y = 150;// 输出图片尺寸
        // Results other than RESULT_OK, such as the user backing out, are ignored, and the avatar
        // stays as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://打开相册后返回
                    try {
                        if (UtilsCamera.hasSdcard()) {
                            // The gallery result is turned into a path, rebuilt as a URI (a
                            // content URI from Android 7.0 on), and sent to the crop with the same
                            // 1:1 and 150×150 settings.
                            cropImageUri = Uri.fromFile(fileCropUri);
                            Uri newUri = Uri.parse(utilsCamera.getPath(this, data.getData()));

                            if (newUri != null) {
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    newUri = FileProvider.getUriForFile(this, "com.huawei.ah100",
                                            new File(newUri.getPath()));
                                }
                                utilsCamera.cropImageUri(this, newUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                            }
                        }
                    } catch (Exception e) {
                    }

                    break;
                case CODE_CAMERA_REQUEST://拍照完成回调
                    try {
                        // The camera result carries no data. The photo is the file behind
                        // imageUri, which takePhoto set before launching.
                        cropImageUri = Uri.fromFile(fileCropUri);
                        utilsCamera.cropImageUri(this, imageUri, cropImageUri, 1, 1, output_X, output_Y, CODE_RESULT_REQUEST);
                    } catch (Exception e) {
                    }

                    break;
                case CODE_RESULT_REQUEST:
                    try {
                        // Reads the cropped file back through cropImageUri. A null bitmap leaves
                        // both the view and mBitmap unchanged.
                        Bitmap bitmap = utilsCamera.getBitmapFromUri(cropImageUri, this);

                        if (bitmap != null) {
                        	// The circle version is only for display. The square thumbnail goes
                        	// into mBitmap and is what gets saved.
                        	bitmap=new UtilsBitmap().createBitmapThumbnail(bitmap);
                            Bitmap circleImage=UtilsBitmap.createCircleImage(bitmap, 40);
                            mUserInfoIcon.setImageBitmap(circleImage);
                            mBitmap = bitmap;
                        }
                    } catch (Exception e) {
                    }

                    break;
            }
        }
    }

    /**
     * Validates in this order: nickname, birthday, height. Each empty value shows its own toast
     * and clears the guard. Then it rejects a duplicate name and asks the fat-range question for
     * user_Age. Every dialog answer except dimss continues to saveUserInfo.
     */
    private void ageIsScopeOf(final int user_Age) {
        String nikeName = mNike_tv.getText().toString().trim();
        // The nickname is trimmed first, so an all-space name counts as empty.
        if (nikeName.equals("")) {
            UToast.ShowShort(this, getResources().getString(
                    R.string.user_info_nike_null));
            isContSysUserInfo = false;
        } else {
            String birthday = mBirthday_tv.getText().toString().trim();
            if (birthday.equals("")) {
                UToast.ShowShort(this, getResources().getString(
                        R.string.user_info_birthday_null));
                isContSysUserInfo = false;
            } else {
                String height = mHeight_tv.getText().toString().trim();
                if (height.equals("")) {
                    UToast.ShowShort(this, getResources().getString(
                            R.string.user_info_height_null));
                    isContSysUserInfo = false;

                } else {
                    // Passes the nickname through UtilsText.setNewName. The result, not the raw
                    // text, is used for the duplicate check and is the name that gets saved.
                    final String userName = UtilsText.setNewName(nikeName);
                    boolean isSysName;// 判断是否存在相同姓名
                    // Edit mode passes the member's uid to quertUserSysName, while add mode checks
                    // the name alone. Either match shows the same toast and stops the save.
                    if (mFlags.equals("1")) {
                        isSysName = ProviderUserDao
                                .quertUserSysName(
                                        userUid, userName, mHelper);
                        if (isSysName) {
                            UToast.ShowShort(
                                    ActivityUserInfo.this,
                                    getResources()
                                            .getString(
                                                    R.string.user_info_nike_sys));
                            isContSysUserInfo = false;
                            return;
                        }
                    } else {
                        isSysName = ProviderUserDao.quertSysName(
                                userName, mHelper);
                        if (isSysName) {
                            UToast.ShowShort(
                                    ActivityUserInfo.this,
                                    getResources()
                                            .getString(
                                                    R.string.user_info_nike_sys));
                            isContSysUserInfo = false;
                            return;
                        }
                    }
                    // 判断用户中数据范围
                    isAgeScopeOf = "0";
                    // Only ok gives "1". cancel and normal both give "0". dimss saves nothing and
                    // only clears the guard so the user can try again.
                    utilsDialogShow.showFatValueConfirm(
                            this, user_Age, new DialogShowInterface() {

                                @Override
                                public void ok() {
                                    isAgeScopeOf = "1";
                                    updateIsAgeScopeOf="1";
                                    saveUserInfo(isAgeScopeOf,
                                            userName);
                                }

                                @Override
                                public void cancel() {
                                    isAgeScopeOf = "0";
                                    updateIsAgeScopeOf="0";
                                    saveUserInfo(isAgeScopeOf,
                                            userName);
                                }

                                @Override
                                public void dimss() {
                                    // Dismissing the dialog without choosing leaves isAgeScopeOf
                                    // at the "0" set just before the dialog opened.
                                    isContSysUserInfo = false;
                                }

                                @Override
                                public void normal() {
                                    isAgeScopeOf = "0";
                                    updateIsAgeScopeOf="0";
                                    saveUserInfo(isAgeScopeOf,
                                            userName);
                                }
                            });

                }
            }
        }
    }

}
