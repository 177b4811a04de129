/*
 * Shows a body-composition report for one stored measurement and lets the user share it as an
 * image. initData picks a report id from the launching intent and pulls a flat string list from
 * the history query. It splits that list into nine group values, a score and an age, and detail
 * values, then builds four parallel per-group lists (values, band limits, stand positions, health
 * texts) that the expandable list adapter reads by group position. A trend section compares the
 * measurement with the newest earlier record and decides which of the help, compare and trend
 * panels are visible. Sharing draws the whole scroll content into a bitmap, keeps it in a static
 * field and opens the share screen through a handler message; on return, the backgrounds cleared
 * for the capture are restored.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.AdapterHistoryReport;
import com.huawei.ah100.model.WeightBean;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilUnit;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsData;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsHealth;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.view.NestedExpandaleListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistoryReport extends BaseFragmentActivity {
    private final static String TAG = "ActivityHistoryReport";
    private ImageView mLeftTextView;// 返回按钮图标
    private TextView mTitltTextView;// 标题
    private LinearLayout mainLeftTextView_rl;// 返回按钮布局
    private RelativeLayout mainRightTextView_rl;// 分享按钮布局
    private ImageView mRightTextView_iv;// 分享按钮
    private ScrollView mScrollView;
    private ImageView mHistoryReportUserIcon_iv;// 用户头像
    private TextView mHistoryReportUserName_tv;// 姓名
    private TextView tv_report_scoure, tv_report_sui, tv_report_age,
            tv_report_leve;// 分数,岁,年龄段,等级
    private NestedExpandaleListView mHistoryReportGroud_elv;
    private AdapterHistoryReport mAdapterHistoryReport;
    private List<String> mGroupArray;
    private List<List<String>> mChildArray;
    private List<String> mValueList;
    private List<String> childArrayChild;
    /**
     * Stand position of each measured value, one entry per group in group order; the adapter reads
     * it by group position, so it must stay aligned with mGroupArray.
     */
    private List<Float> listStnd = new ArrayList<>();
    /**
     * Band limits for each group in the same order as mGroupArray; entries are a mix of arrays
     * from MeasureStandUtils and fixed literal arrays built in initData.
     */
    private List<float[]> listTag = new ArrayList<>();
    /**
     * Holds nine texts, one per group, in the same order as mGroupArray and listStnd.
     */
    private List<String> listHealth = new ArrayList<>();// 子类 健康比
    /**
     * Used as msg.what for the share message; handleMessage only acts when this matches and arg1
     * is KEY_SHARE.
     */
    private static final int KEY_WHAT = 100;// 分享的 handle
    private static final int KEY_SHARE = 101;// 分享的 handle
    /**
     * Request code for the share screen; onActivityResult checks only this code, not the result
     * code, before restoring the report backgrounds.
     */
    private static final int SHARE_ACTIVITY = 1001;// 分享返回
    /**
     * Taken from the last element of the history query list and passed to the share screen as the
     * "measureTime" extra.
     */
    private String measureTime;// 测量时间
    CustomBean bean;// 用户信息 类
    private int screenWidth;
    private TextView mTvCompare;// 对比
    private LinearLayout mLiCompare;// 整个对比页面
    // 趋势显示
    private LinearLayout rl_reportHealhtFxi_trean;
    // 帮助显示
    private LinearLayout rl_reportHealhtFxi_trean_help;
    // 健康报告界面
    private LinearLayout rl_report_trean;
    // 比例和说明
    private TextView tv_reportHealht, tv_reportHealht_trean,
            tv_reportHealht_trean_help, tv_reportHealht_trean_help_title;
    private LinearLayout ll_report_kuang, ll_shenming;
    private TextView tv_shenming;
    private LinearLayout ll_height_button_help, ll_height_top_help;
    /**
     * Static, so the captured image is held at class level rather than per instance; it is set to
     * null before each capture and set again in handleMessage.
     */
    public static Bitmap bitmapByView;// 截取的 bitmap 对象
    /**
     * Stays "1" only when hisStyle is neither 1 nor 2, since both switch cases overwrite it.
     */
    private String reportId = "1";

    @Override
    protected int initLayout() {
        return R.layout.view_history_data_report;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recomputes the list's fixed height from its adapter on every start so the nested list
        // shows all rows inside the ScrollView; if no adapter is set yet, the helper returns
        // without changing anything.
        setListViewHeightBasedOnChildren(mHistoryReportGroud_elv);
        // Asks the ScrollView to lay out again so it picks up the list's new height.
        mScrollView.requestLayout();
    }

    @Override
    protected void initView() {
        bean = CustomBean.getCuesBean();
        mLeftTextView = (ImageView) findViewById(R.id.mainLeftTextView);
        mainLeftTextView_rl = (LinearLayout) findViewById(R.id.mainLeftTextView_rl);
        mainRightTextView_rl = (RelativeLayout) findViewById(R.id.mainrRightTextView_rl);
        mRightTextView_iv = (ImageView) findViewById(R.id.mainRightTextView_iv);
        mTvCompare = (TextView) findViewById(R.id.report_tv_copare);
        mTitltTextView = (TextView) findViewById(R.id.mainTitleTextView);
        mActionbarRelativeLayout = (RelativeLayout) findViewById(R.id.mainActionbarRrelativeLayout);
        mLeftTextView.setBackgroundResource(R.drawable.view_left);
        mRightTextView_iv.setBackgroundResource(R.drawable.view_share_icon);
        ll_report_kuang = (LinearLayout) findViewById(R.id.ll_report_kuang);
        ll_shenming = (LinearLayout) findViewById(R.id.ll_shenming);
        tv_shenming = (TextView) findViewById(R.id.tv_shenming);
        mLiCompare = (LinearLayout) findViewById(R.id.report_ll_compare);
        rl_report_trean = (LinearLayout) findViewById(R.id.rl_report_trean);
        // 比例
        rl_reportHealhtFxi_trean = (LinearLayout) findViewById(R.id.rl_reportHealhtFxi_trean);
        // 健康趋势，全局 综合
        tv_reportHealht = (TextView) findViewById(R.id.tv_reportHealht);
        tv_reportHealht_trean = (TextView) findViewById(R.id.tv_reportHealht_trean);
        rl_reportHealhtFxi_trean_help = (LinearLayout) findViewById(R.id.rl_reportHealhtFxi_trean_help);
        tv_reportHealht_trean_help = (TextView) findViewById(R.id.tv_reportHealht_trean_help);
        // title
        tv_reportHealht_trean_help_title = (TextView) findViewById(R.id.tv_reportHealht_trean_help_title);
        ll_height_button_help = (LinearLayout) findViewById(R.id.ll_height_button_help);
        ll_height_top_help = (LinearLayout) findViewById(R.id.ll_height_top_help);
        mScrollView = (ScrollView) findViewById(R.id.scroview);
        mHistoryReportUserIcon_iv = (ImageView) findViewById(R.id.historyReportUserIcon_iv);
        mHistoryReportUserName_tv = (TextView) findViewById(R.id.tv_report_name);
        tv_report_scoure = (TextView) findViewById(R.id.tv_report_scoure);
        tv_report_sui = (TextView) findViewById(R.id.tv_report_sui);
        tv_report_age = (TextView) findViewById(R.id.tv_report_age);
        tv_report_leve = (TextView) findViewById(R.id.tv_report_leve);
        mHistoryReportGroud_elv = (NestedExpandaleListView) findViewById(R.id.historyReportGroud_elv);
        mScrollView
                .getViewTreeObserver()
                .addOnGlobalFocusChangeListener(
                        new ViewTreeObserver.OnGlobalFocusChangeListener() {

                            @Override
                            public void onGlobalFocusChanged(View oldFocus,
                                                             View newFocus) {
                            }
                        });
        mScrollView.smoothScrollTo(0, 10);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as 1, so by default the report is looked up with the stored
            // login id.
            int hisStyle = intent.getIntExtra("hisStyle", 1);
            // 1: 使用登录用户的 id; 2: 使用传入的 reportId
            switch (hisStyle) {
                case 1:
                    reportId = getDataEditor("login_id");
                    break;
                case 2:
                    reportId = intent.getStringExtra("reportId");
                    break;
            }
            mTitltTextView.setText(getResources().getString(
                    R.string.history_body_report));// 设置Titlt
            screenWidth = UtilUnit.getScreenWidth(this);
            mHistoryReportGroud_elv.setGroupIndicator(null);// 去掉默认带的箭头
            mGroupArray = new ArrayList<String>();
            mChildArray = new ArrayList<List<String>>();
            mValueList = new ArrayList<String>();
            childArrayChild = new ArrayList<String>();
            /**
             * 初始化基准值
             */
            MeasureStandUtils.init();
            // The same unit string goes to the history query, the trend comparison and the
            // adapter, so values and their labels agree.
            String unit = unitOrKg();
            List<String> list = UtilsFat.queryAHistosy(this, unit, hisStyle,
                    reportId);
            // Splits the query result by index: for example a 13-element list gives groups from 0
            // to 8, the score at 9, the age at 10 and detail values at 11 and 12; the last element
            // also becomes measureTime below.
            for (int i = 0; i < list.size(); i++) {
                if (i <= 8) {// 代表组
                    mGroupArray.add(list.get(i));
                } else if (i > 10) { // 子类
                    mValueList.add(list.get(i));
                }
            }
            // Each parse needs mGroupArray to hold at least nine numeric strings; a shorter list
            // or a non-numeric entry throws here and stops initData.
            float weight = Float.parseFloat(mGroupArray.get(0));// 体重
            float fat = Float.parseFloat(mGroupArray.get(1));// 体脂率
            float sf = Float.parseFloat(mGroupArray.get(2));// 水分
            float jcdx = Float.parseFloat(mGroupArray.get(3));// 基础代谢卡卡
            // BMR is converted to its string form and then to an int by UtilsText.giveNum; that
            // int, not the float, feeds the BMR position and health text.
            int intergetJcdx = UtilsText.giveNum(String.valueOf(jcdx));// 基础代谢
            float rzzf = Float.parseFloat(mGroupArray.get(4));// 内脏脂肪
            float jrl = Float.parseFloat(mGroupArray.get(5));// 肌肉量
            float gl = Float.parseFloat(mGroupArray.get(6));// 骨量
            float dbz = Float.parseFloat(mGroupArray.get(7));// 蛋白质
            float bmi = Float.parseFloat(mGroupArray.get(8));// bmi
            measureTime = list.get(list.size() - 1);// 分享时显示的时间
            // mValueList.get(0) needs the query list to have at least 12 elements, since detail
            // values start at index 11.
            tv_report_leve.setText(mValueList.get(0)
                    + getResources().getString(R.string.history_report_xing));// 设置等级
            // 设置分数，年龄
            if (fat > 0) {// 代表有脂肪测试的分数
                String str_scoure = list.get(9);
                String str_age = list.get(10);
                tv_report_scoure.setText(str_scoure);
                tv_report_age.setText(str_age);
            } else {
                tv_report_sui.setVisibility(View.GONE);
                tv_report_scoure.setText("--");
                tv_report_age.setText("--");
            }
            /**
             * 标准值 子类展开是的标准值
             */
            float[] weightStandVals = MeasureStandUtils.getRefeWeightTagVals();
            float[] fatPercentVals = MeasureStandUtils.getFatPercentTagVals();
            float[] waterPercentVals = MeasureStandUtils
                    .getWaterPercentTagVals();
            float[] bmrVals = MeasureStandUtils.getBMRTagVals();
            float[] muscleVals = MeasureStandUtils.getMuscleTagVals();
            float[] boneVals = MeasureStandUtils.refeBoneTagVals();
            // One tag array per group, in the same order as mGroupArray. Visceral fat, protein
            // and BMI take the band limits their stand positions below use.
            // The adapter reads these by group position, so adding or reordering a group means
            // keeping all four lists below aligned.
            listTag.add(weightStandVals);
            // Each add keeps group order; the position in this list is the group index the adapter
            // uses.
            listTag.add(fatPercentVals);
            listTag.add(waterPercentVals);
            listTag.add(bmrVals);
            listTag.add(new float[] { 4.5f, 9.5f, 14.5f });
            listTag.add(muscleVals);
            listTag.add(boneVals);
            listTag.add(new float[] { 16f, 20f });
            listTag.add(new float[] { 18.5f, 24f, 28f });
            /**
             * 算百分比显示内容 子类展开是的百分比颜色，每个条目的百分比颜色
             */
            float positionOne = MeasureStandUtils.getWeightPercentStand(weight,
                    weightStandVals);
            float positionTwo = MeasureStandUtils.getFatPercentStand(fat);
            float positionThree = MeasureStandUtils.getWaterPercentStand(sf);
            float positionFour = MeasureStandUtils.getBMRStand(intergetJcdx,
                    weight);
            float positionFive = MeasureStandUtils.getFatLevelStand(rzzf);
            float positionSix = MeasureStandUtils.getMuscleStand(jrl);
            float positionSeven = MeasureStandUtils.getBoneStand(gl);
            float positionEight = MeasureStandUtils.getDbzStand(dbz);
            float positionNine = MeasureStandUtils.getBmiPercentStand(bmi);
            listStnd.add(positionOne);
            listStnd.add(positionTwo);
            listStnd.add(positionThree);
            listStnd.add(positionFour);
            listStnd.add(positionFive);
            listStnd.add(positionSix);
            listStnd.add(positionSeven);
            listStnd.add(positionEight);
            listStnd.add(positionNine);
            /**
             * 子类的数据列表
             */
            childArrayChild.add("1");
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            mChildArray.add(childArrayChild);
            /**
             * 计算用户的健康比提示 子类下面的健康比文字
             */
            int userSex = bean.getSex();
            int userAge = bean.getAge();
            // The weight text is chosen from the BMI that MeasureStandUtils derives from the
            // measured weight, not from the raw weight.
            String weightHealthStr = UtilsHealth.getWeightHealth(userSex,
                    userAge, MeasureStandUtils.getBmi(weight));
            String fatHealthStr = UtilsHealth.getFatHealth(userSex, userAge,
                    fat);
            String sfHealthStr = UtilsHealth.getSfHealth(userSex, userAge, sf);
            String jcdxHealthStr = UtilsHealth.getJcdxHealth(userSex, userAge,
                    intergetJcdx);
            String rzzfHealthStr = UtilsHealth.getRzzfHealth(userSex, userAge,
                    rzzf);
            // Muscle uses the profile height and bone uses the profile weight as extra inputs,
            // alongside sex and age.
            String jrlHealthStr = UtilsHealth.getJrlHealth(userSex, userAge,
                    bean.getHeight(), jrl);
            String glHealthStr = UtilsHealth.getGlHealth(userSex, userAge,
                    bean.getWeight(), gl);
            String dbzHealthStr = UtilsHealth.getDbzHealth(userSex, userAge, dbz);
            listHealth.add(weightHealthStr);
            listHealth.add(fatHealthStr);
            listHealth.add(sfHealthStr);
            listHealth.add(jcdxHealthStr);
            listHealth.add(rzzfHealthStr);
            listHealth.add(jrlHealthStr);
            listHealth.add(glHealthStr);
            listHealth.add(dbzHealthStr);
            // The ninth entry, for the BMI group, reuses the weight text because both are based on
            // BMI.
            listHealth.add(weightHealthStr);
            /**
             * 历史趋势
             */
            List<WeightBean> trendList = UtilsHealth.trendChange(unit,
                    String.valueOf(bean.getUid()),
                    list.get(list.size() - 1), weight, fat, jrl, mTvCompare);
            /**
             * 少于18岁或高于65岁显示帮助页面
             */
            if (trendList != null) {
                // The range checks are strict, so ages of exactly 18 and 65 fall through to the
                // normal branch.
                if (bean.getAge() < 18) {
                    tv_reportHealht_trean_help.setText(getResources()
                            .getString(R.string.user_info_age_18));
                    tv_reportHealht_trean_help_title.setText(getResources()
                            .getString(R.string.healthy_report));
                    mLiCompare.setVisibility(View.GONE);
                    rl_report_trean.setVisibility(View.GONE);
                    rl_reportHealhtFxi_trean.setVisibility(View.GONE);
                    rl_reportHealhtFxi_trean_help.setVisibility(View.VISIBLE);
                } else if (bean.getAge() > 65) {
                    tv_reportHealht_trean_help.setText(getResources()
                            .getString(R.string.user_info_age_65));
                    tv_reportHealht_trean_help_title.setText(getResources()
                            .getString(R.string.healthy_report));
                    mLiCompare.setVisibility(View.GONE);
                    rl_report_trean.setVisibility(View.GONE);
                    rl_reportHealhtFxi_trean.setVisibility(View.GONE);
                    rl_reportHealhtFxi_trean_help.setVisibility(View.VISIBLE);
                } else {// 大于18 ，小于65
                    if (fat > 0) {// 有脂肪称，显示趋势等
                        // With no earlier record, the compare and trend panels are hidden and the
                        // help panel shows a standard text chosen from detail values 0, 1 and 5.
                        if (trendList.size() == 0) {// 代表表示小于1
                            mLiCompare.setVisibility(View.GONE);
                            rl_report_trean.setVisibility(View.GONE);
                            rl_reportHealhtFxi_trean.setVisibility(View.GONE);
                            // 先计算 比例
                            String healthId = UtilsHealth.getWfmLeve(this,
                                    mValueList.get(0), mValueList.get(1),
                                    mValueList.get(5)); // health_id
                            String health = UtilsHealth.queryTrendHealth(
                                    "data_body_stand", "trend_text", 1,
                                    healthId);// 获取趋势文字
                            tv_reportHealht_trean_help.setText(health);
                            rl_reportHealhtFxi_trean_help
                                    .setVisibility(View.VISIBLE);
                        } else if (trendList.size() >= 1) {// 表示大于等于1
                            // Index 0 is treated as the newest earlier record; the day gap is
                            // computed from the first ten characters of both date strings.
                            WeightBean weightBean = trendList.get(0);// 获取最新历史
                            long day = UtilsData.CompareDate(
                                    list.get(list.size() - 1).substring(0, 10),
                                    weightBean.getDate().substring(0, 10));// 与当前比较相聚时间
                            // The trend advice id depends on the day gap and on the change in
                            // weight, fat and muscle between the two records; all three stored
                            // strings must parse as floats.
                            String healthId = UtilsHealth.getHomePageHealth(day,
                                    weight, fat, jrl, Float.parseFloat(weightBean
                                            .getWeight()), Float
                                            .parseFloat(weightBean.getFat()),
                                    Float.parseFloat(weightBean.getMousic()));
                            String health = UtilsHealth.queryTrendHealth(
                                    "data_body_trend", "advice", 2, healthId);
                            tv_reportHealht.setText(health);
                            // The overall text uses the same lookup as the no-history case, so
                            // both branches show the standard text, here in the trend panel.
                            String healthIdZong = UtilsHealth.getWfmLeve(this,
                                    mValueList.get(0), mValueList.get(1),
                                    mValueList.get(5));
                            String healthZong = UtilsHealth.queryTrendHealth(
                                    "data_body_stand", "trend_text", 1,
                                    healthIdZong);
                            tv_reportHealht_trean.setText(healthZong);
                        }
                    } else {
                        // Without a fat value only the help panel is shown, with the barefoot
                        // measurement message.
                        tv_reportHealht_trean_help.setText(getResources()
                                .getString(
                                        R.string.history_barefootmeasure_report));
                        tv_reportHealht_trean_help_title.setText(getResources()
                                .getString(R.string.healthy_report));
                        mLiCompare.setVisibility(View.GONE);
                        rl_report_trean.setVisibility(View.GONE);
                        rl_reportHealhtFxi_trean.setVisibility(View.GONE);
                        rl_reportHealhtFxi_trean_help.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The adapter receives the lists themselves, so later changes to them would be seen by
            // the adapter.
            mAdapterHistoryReport = new AdapterHistoryReport(this, mGroupArray,
                    mChildArray, listStnd, listTag, listHealth);
            mAdapterHistoryReport.setValueData(mValueList, screenWidth, unit);
            mHistoryReportGroud_elv.setAdapter(mAdapterHistoryReport);
            mHistoryReportGroud_elv
                    .setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                        /**
                         * 设置同一时间只能展开一个的监听
                         */
                        @Override
                        public void onGroupExpand(int groupPosition) {
                            // Collapses every other group, so at most one group is expanded at any
                            // time.
                            for (int i = 0; i < mAdapterHistoryReport.getGroupCount(); i++) {
                                if (groupPosition != i) {
                                    mHistoryReportGroud_elv.collapseGroup(i);
                                }
                            }
                        }
                    });
            mHistoryReportGroud_elv
                    .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        /**
                         * 结果为0时不允许展开
                         */
                        @Override
                        public boolean onGroupClick(ExpandableListView parent,
                                                    View v, int groupPosition, long id) {
                            // Returning true marks the click as handled, so a group whose value
                            // parses to zero (for example "0" or "0.0") never expands; other
                            // values let the default expand happen.
                            return Float.parseFloat(mGroupArray.get(groupPosition)) == 0;
                        }
                    });
            // Runs last, after the adapter is set, and reads the profile from the CustomBean
            // singleton again.
            setUserInfo();// 设置用户的信息,目标等
        }
    }

    /**
     * 设置用户信息
     */
    private void setUserInfo() {
        CustomBean mCustomBean = CustomBean.getCuesBean();
        Bitmap bitmap = mCustomBean.getIcon();// 获得用户的头像
        String nike = mCustomBean.getNike();
        // The name is normalised by UtilsText.getNewName before its length is taken, so truncation
        // works on the normalised text.
        nike = UtilsText.getNewName(nike);
        int nameLenght = nike.length();
        // Chinese names are cut to four characters and others to six; for example "Alexander"
        // becomes "Alexan", while a three-character Chinese name is shown in full.
        if (UtilsText.isChineseChar(nike)) {
            if (nameLenght >= 4) {
                mHistoryReportUserName_tv.setText(nike.substring(0, 4));
            } else {
                mHistoryReportUserName_tv.setText(nike);
            }
        } else {
            if (nameLenght >= 6) {
                mHistoryReportUserName_tv.setText(nike.substring(0, 6));
            } else {
                mHistoryReportUserName_tv.setText(nike);
            }
        }
        if (bitmap != null) {// --代表有头像的
            // Clears the previous image first so the view never briefly shows an old bitmap while
            // the new one is set.
            mHistoryReportUserIcon_iv.setImageBitmap(null);
            // The photo is shown as a circle made by UtilsBitmap.createCircleImage with 70 as its
            // size argument.
            mHistoryReportUserIcon_iv.setImageBitmap(UtilsBitmap
                    .createCircleImage(bitmap, 70));
        } else {// 设置默认头像
            mHistoryReportUserIcon_iv.setImageBitmap(null);
            // Without a photo, sex value 1 selects one default icon and any other value selects
            // the other.
            if (mCustomBean.getSex() == 1) {
                mHistoryReportUserIcon_iv
                        .setImageResource(R.drawable.view_fimaly_icon_nv);
            } else {
                mHistoryReportUserIcon_iv
                        .setImageResource(R.drawable.view_fimaly_icon_nan);
            }
        }
        // 设置用户目标
        String unit = unitOrKg();
        String target = "" + mCustomBean.getTarget();
        // The latest stored history weight for this user, not the weight of the report being
        // shown, is compared with the target.
        float hisWeight = UtilsFat.queryHistoryWeight(String.valueOf(mCustomBean
                .getUid()));// 获取历史体重最新的体重，也就是当前体重
        if (target != null && !target.equals("")) {
            // A zero history weight means no stored weight, so no target text is built.
            if (hisWeight != 0.0F) {// 当前体重不为0
                float tar = Float.parseFloat(target);// kg
                String s;
                if (unit.equals("kg")) {
                    // The difference is always positive: with a history weight of 72.3 and a
                    // target of 70, the "over target" text gets 2.3 kg; with 68 and 70, the "to
                    // target" text gets 2.
                    if (hisWeight > tar) {// 测量的体重比目标高
                        float difference = hisWeight - tar;
                        s = getResources().getString(
                                R.string.measure_yes_treat_weight)
                                + (UtilsText.saveOneNumText(difference)) + " kg";
                    } else {
                        float difference = tar - hisWeight;
                        s = getResources().getString(
                                R.string.measure_treat_weight)
                                + (UtilsText.saveOneNumText(difference)) + " kg";
                    }
                } else {
                    // For non-kg units the kg difference is converted by
                    // UtilsText.originalKgTolbOneNum and followed by the unit string resource.
                    if (hisWeight > tar) {// 测量的体重比目标高
                        float difference = hisWeight - tar;
                        s = getResources().getString(
                                R.string.measure_yes_treat_weight)
                                + (UtilsText.originalKgTolbOneNum(difference))
                                + getResources().getString(
                                R.string.user_info_weight_unit_ft);
                    } else {
                        float difference = tar - hisWeight;
                        s = getResources().getString(
                                R.string.measure_treat_weight)
                                + (UtilsText.originalKgTolbOneNum(difference))
                                + getResources().getString(
                                R.string.user_info_weight_unit_ft);
                    }
                }
            }
        }
    }

    @Override
    protected void bindEvent() {
        mainLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the report without any result.
                finish();
            }
        });
        /**
         * 分享点击监听
         */
        mainRightTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a quick second tap so only one capture and share screen start; the old
                // bitmap is dropped before a new one is drawn.
                if (!DensityUtil.isFastDoubleClick()) {
                    bitmapByView = null;
                    getBitmapByView(mScrollView);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restores the backgrounds made transparent for the capture and hides both help blocks;
        // this runs for any result code, including cancel.
        if (requestCode == SHARE_ACTIVITY) {
            ll_report_kuang.setBackgroundColor(getResources().getColor(
                    R.color.white));
            ll_shenming.setBackgroundColor(getResources().getColor(
                    R.color.report_backound));
            tv_shenming.setBackgroundColor(getResources().getColor(
                    R.color.report_backound));
            ll_height_top_help.setVisibility(View.GONE);
            ll_height_button_help.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the whole scroll content, not only its visible part, into one bitmap and posts it to
     * mHandler, which opens the share screen.
     */
    public void getBitmapByView(ScrollView scrollView) {
        int h = 0;
        // Adds up the children's heights so the bitmap covers the full content; a ScrollView
        // normally has one child, so h is usually that child's full height.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // These backgrounds are cleared before drawing so they do not appear in the image;
        // onActivityResult puts them back.
        ll_report_kuang.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        ll_shenming.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tv_shenming.setBackgroundColor(getResources().getColor(
                R.color.transparent));

        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        // Sending through the handler runs the share step as a later message on the handler's
        // thread, after this click has finished.
        Message msg = new Message();
        msg.what = KEY_WHAT;
        msg.arg1 = KEY_SHARE;
        msg.obj = bitmap;
        mHandler.sendMessage(msg);
    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEY_WHAT:
                    switch (msg.arg1) {
                        case KEY_SHARE:
                            Bitmap bitmap = (Bitmap) msg.obj;
                            // Stores the bitmap in the static field before the share screen
                            // starts.
                            bitmapByView = bitmap;
                            if (bitmapByView != null) {
                                Intent intent = new Intent(
                                    ActivityHistoryReport.this, ShareActivity.class);
                                // Only the measurement time is passed as an extra; the image
                                // itself is not put into the intent.
                                intent.putExtra("measureTime", measureTime);// 给测量的时间
                                startActivityForResult(intent, SHARE_ACTIVITY);
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 解决ListView 和 ScrollView 冲突问题
     */
    public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the layout height is left unchanged.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // For an ExpandableListView this adapter counts flat rows, so groups plus the children of
        // expanded groups are all measured.
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
