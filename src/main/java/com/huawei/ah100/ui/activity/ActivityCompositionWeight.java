/*
 * Shows a detail screen for the current weight measurement. initView finds the three reference
 * labels, the value text and an indicator image. initData needs those views: it reads the tag
 * weight from the shared measure bean and three reference values from MeasureStandUtils, and
 * formats both by the saved unit. It then places and animates the indicator by a percent derived
 * from the weight and the reference values. An empty weight hides the indicator and leaves the
 * value text as laid out.
 */
package com.huawei.ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilUnit;
import com.huawei.ah100.util.UtilsAnimation;
import com.huawei.ah100.util.UtilsText;

public class ActivityCompositionWeight extends BaseFragmentActivity {
    private static final String TAG = ActivityCompositionWeight.class
            .getSimpleName();

    // 指示标志

    private ImageView iv_compositionWeightFlags;
    // 标签显示
    private TextView tv_weightTag_one, tv_weightTag_two, tv_weightTag_three;
    // 体重显示
    private TextView tv_compositionWeight_value;

    private UtilsAnimation animation;
    /**
     * Screen width in pixels, set only when a weight is present, just before setWeightSignPos
     * needs it.
     */
    private int screenWidth;

    @Override
    protected int initLayout() {
        return R.layout.composition_weight_layout;
    }

    @Override
    protected void initView() {
        iv_compositionWeightFlags = (ImageView) findViewById(R.id.iv_compositionWeightFlags);
        // 标签
        tv_weightTag_one = (TextView) findViewById(R.id.tv_compositionWeightTag_one);
        tv_weightTag_two = (TextView) findViewById(R.id.tv_compositionWeightTag_two);
        tv_weightTag_three = (TextView) findViewById(R.id.tv_compositionWeightTag_three);

        // 显示
        tv_compositionWeight_value = (TextView) findViewById(R.id.tv_compositionWeight_value);

    }

    @Override
    protected void initData() {
        // 初始化动画
        animation = new UtilsAnimation();
        setTitleTextView(getResources().getString(R.string.history_weight));
        setLeftTextViewBackgroup(R.drawable.view_left);

        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();

        String weight = mBean.getTagWeight();

        // 获取参考值
        float[] weightStandVals = MeasureStandUtils.getRefeWeightTagVals();

        // The reference values are turned into strings so both unit branches can take them. The kg
        // branch parses them back, so 55.0f becomes "55.0" and then 55.0 again before saveOneNum.
        // The array is read at indexes 0 to 2, so it must hold at least three values.
        String weightOne = weightStandVals[0] + "";
        String weightTwo = weightStandVals[1] + "";
        String weightThree = weightStandVals[2] + "";

        String unit = unitOrKg();

        // The unit is compared with the resource unit name. A match routes every number through
        // originalKgTolbOneNum; any other unit shows it through saveOneNum.
        if (unit.equals(getResources().getString(R.string.user_info_weight_unit_ft))) {

            tv_weightTag_one.setText(UtilsText.originalKgTolbOneNum(weightOne) + "");
            tv_weightTag_two.setText(UtilsText.originalKgTolbOneNum(weightTwo) + "");
            tv_weightTag_three.setText(UtilsText.originalKgTolbOneNum(weightThree) + "");

        } else {

            tv_weightTag_one.setText(UtilsText.saveOneNum(Float.parseFloat(weightOne)) + "");
            tv_weightTag_two.setText(UtilsText.saveOneNum(Float.parseFloat(weightTwo)) + "");
            tv_weightTag_three.setText(UtilsText.saveOneNum(Float.parseFloat(weightThree)) + "");

        }

        // -1 is the value setWeightSignPos treats as "hide the indicator"; in this case the value
        // text keeps its layout text.
        if (weight == null || weight.equals("")) {
            setWeightSignPos(-1f);
        } else {

            if (unit.equals(getResources().getString(R.string.user_info_weight_unit_ft))) {
                tv_compositionWeight_value.setText(UtilsText
                        .originalKgTolbOneNum(weight)
                        + getResources().getString(
                                R.string.user_info_weight_unit_ft));
            } else {
                // In the other unit the stored weight string is shown unchanged with "kg"
                // appended, so "62.5" reads "62.5kg".
                tv_compositionWeight_value.setText(weight + "kg");
            }

            // screenWidth must be set before setWeightSignPos, which subtracts a 50 dp margin from
            // it. The weight must parse as a float from here on.
            screenWidth = UtilUnit.getScreenWidth(ActivityCompositionWeight.this);
            setWeightSignPos(MeasureStandUtils.getWeightPercentStand(Float.parseFloat(weight),
                    weightStandVals));

            // 动画展示
            animation.getWeightLian(Float.parseFloat(weight), weightStandVals,
                    iv_compositionWeightFlags);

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

    }

    /**
     * Moves the indicator along a track. -1 hides it with GONE, so it takes no layout space. Any
     * other percent goes to setAdminPosition with the track width: a 1080 px screen at density 3
     * gives 1080 − 150 = 930 px.
     */
    private void setWeightSignPos(float percent) {
        if (percent == -1f) {
            iv_compositionWeightFlags.setVisibility(View.GONE);
        } else {
            int windowWidth = screenWidth
                    - DensityUtil.dip2px(
                            ActivityCompositionWeight.this, 50);
            UtilsAnimation.setAdminPosition(iv_compositionWeightFlags, percent, windowWidth);
        }

    }

}
