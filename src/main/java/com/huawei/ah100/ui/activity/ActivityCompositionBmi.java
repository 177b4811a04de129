/*
 * Shows the user's BMI and slides a flag marker along a bar to where that value falls. initData
 * reads the BMI text from the shared ModeMeasureValue bean. When the text is present, it fills the
 * label, converts the value to a bar percentage through MeasureStandUtils, places the flag with
 * setBmiSignPos and runs the UtilsAnimation effect; when it is absent, the flag is hidden.
 */
package com.huawei.ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilUnit;
import com.huawei.ah100.util.UtilsAnimation;

/**
 * 依BMI值摆放在各个区间位置
 */
public class ActivityCompositionBmi extends BaseFragmentActivity {
    private static final String TAG = "ActivityCompositionBmi";
    private UtilsAnimation animation;
    private ImageView iv_compositionBmiFlags;
    private RelativeLayout rl_compositionBmiFlags;
    private TextView tv_compositionBmi_value;
    private int screenWidth;//滚动条宽度,为手机屏幕宽度

    @Override
    protected int initLayout() {
        return R.layout.composition_bmi_layout;
    }

    @Override
    protected void initView() {
        iv_compositionBmiFlags = (ImageView) findViewById(R.id.iv_compositionBmiFlags);
        rl_compositionBmiFlags = (RelativeLayout) findViewById(R.id.rl_compositionBmiFlags);
        tv_compositionBmi_value = (TextView) findViewById(R.id.tv_compositionBmi_value);
    }

    @Override
    protected void initData() {
        animation = new UtilsAnimation();
        setTitleTextView(getResources().getString(R.string.measure_fat_bmi));
        setLeftTextViewBackgroup(R.drawable.view_left);

        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityCompositionBmi.this.finish();
            }
        });

        ModeMeasureValue mBean = ModeMeasureValue.getMeasureBean();
        String bmi = mBean.getTagBmi();
        // screenWidth is set only on this path, because setBmiSignPos reads it only for a real
        // percentage; the text must parse as a float, such as "22.5", or parseFloat throws
        // NumberFormatException.
        if (bmi != null && !bmi.equals("")) {
            screenWidth = UtilUnit.getScreenWidth(this);
            tv_compositionBmi_value.setText(bmi);
            setBmiSignPos(MeasureStandUtils.getBmiPercentStand(Float.parseFloat(bmi)));
            animation.getBmiLain(Float.parseFloat(bmi), iv_compositionBmiFlags);
        } else {
            // -1 stands for no value and makes setBmiSignPos hide the flag.
            setBmiSignPos(-1);
        }

    }

    @Override
    protected void bindEvent() {

    }

    private void setBmiSignPos(float percent) {
        if (percent == -1) {
            iv_compositionBmiFlags.setVisibility(View.GONE);
        } else {
            // The usable bar width is the screen width minus the pixel value DensityUtil.dip2px
            // returns for 50, and the flag is placed at percent of that width.
            int windowWidth = screenWidth - DensityUtil.dip2px(this, 50f);
            UtilsAnimation.setAdminPosition(iv_compositionBmiFlags, percent, windowWidth);
        }
    }
}
