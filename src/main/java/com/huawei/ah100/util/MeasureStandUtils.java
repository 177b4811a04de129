/*
 * Turns one user's profile (sex, age, height and weight held in a CustomBean) and body-composition
 * readings into reference ranges, bar positions and localized level strings. Most range methods
 * pick a base value or band from fixed tables, split by sex 0 versus any other sex and by an age,
 * height or weight band, then widen it into minimum and maximum values. The position methods split
 * a bar into equal segments, either four quarters or three thirds, and place a reading linearly
 * inside the segment its band selects. Callers usually fetch a range array for the labels and pass
 * readings through the matching position method. Methods that read the static mCustomBean need
 * init() to have run first and return zeros until it has; methods that call
 * CustomBean.getCuesBean() themselves read the profile on each call and have no null fallback.
 */
package com.huawei.ah100.util;

import android.content.Context;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;

public class MeasureStandUtils {
    private static final String TAG = MeasureStandUtils.class.getSimpleName();
    /**
     * Holds whatever getCuesBean() returned at the last init() call and is shared by every method
     * that tests it for null; it stays null until init() runs.
     */
    static CustomBean mCustomBean;

    // =========================================================
    // Initialize
    public static void init() {
        // Must run before any method that reads mCustomBean; until it does, those methods return
        // zero arrays or 0 instead of profile-based values.
        mCustomBean = CustomBean.getCuesBean();
    }

    // =========================================================
    // Band Text Utils

    /**
     * dH100G 体重 3个范围值
     * 
     * @return 3个范围值
     */
    public static float[] getWeightTagVals() {
        // BMI cut points; each one is turned back into a body weight at the user's height, so the
        // array holds ascending weight edges.
        float[] bmiStandArr = new float[] {
                18.5F, 24.0F, 28.0F
        };
        float[] weightValArr = new float[] {
                0, 0, 0
        };
        // With no cached profile the array stays {0, 0, 0}, which getWeightPercentStand then
        // treats as a degenerate set of edges.
        if (mCustomBean != null) {
            // 正常范围
            for (int i = 0; i < 3; i++) {
                // Dividing the squared height by 10000 treats it as centimetres; for height 170
                // the factor is 2.89, giving about 53.47, 69.36 and 80.92.
                weightValArr[i] = mCustomBean.getHeight() * mCustomBean.getHeight() / 10000F
                        * bmiStandArr[i];
            }
        }
        return weightValArr;
    }

    /**
     * dH100G BMI
     * 
     * @param weight
     * @param height
     * @return
     */
    public static float getXinHBmi(float weight, float height) {
        float mHeight = 0.0f;
        float IdealBmi = 0.0f;
        String bmixin = "";

        // Height is divided by 100, so it is expected in centimetres; weight 70 and height 175
        // give 70 / 3.0625, about 22.857, before the text round trip. A height of 0 makes temp 0
        // and the quotient infinite or NaN.
        mHeight = height / 100;
        float temp = mHeight * mHeight;
        IdealBmi = weight / temp;
        // The value is formatted by UtilsText.saveOneNumText and parsed back, so the returned
        // float is what that text holds rather than the raw quotient.
        bmixin = UtilsText.saveOneNumText(IdealBmi);
        // Float.parseFloat throws NumberFormatException if the text from UtilsText.saveOneNumText is not a
        // number.
        IdealBmi = Float.parseFloat(bmixin);

        return IdealBmi;
    }

    /**
     * dH100G BMI 4个范围值
     * 
     * @return
     */
    public static float[] getBmiTagVals() {
        // Fixed cut points that do not depend on the profile; the last value, 35, lies beyond the
        // cap of 30 that getBmiPercentStand applies.
        float[] bmiTagVals = new float[] {
                18.5F, 24F, 28F, 35F
        };
        return bmiTagVals;
    }

    /**
     * dH100G 脂肪 3个范围值， 后2个是第一，第二范围值，第三个是max
     * 
     * @return
     */
    public static float[] getFatPercentTagVals() {
        float[] fatTagVals;
        // With no cached profile all three edges are 0.
        if (mCustomBean == null) {
            fatTagVals = new float[] {
                    0, 0, 0
            };
        } else {
            // Age bands are up to 39, 40 through 59, and 60 and over; for sex 0 and age 45 the
            // edges are {11, 22, 27}. getFatPercentStand and fatRefeLeve use the same cut points
            // for the same bands.
            int age = mCustomBean.getAge();
            int sex = mCustomBean.getSex();
            if (sex == 0) {
                if (age <= 39) {
                    fatTagVals = new float[] {
                            10, 21, 26
                    };
                } else if (age >= 40 && age <= 59) {
                    fatTagVals = new float[] {
                            11, 22, 27
                    };
                } else {
                    fatTagVals = new float[] {
                            13, 24, 29
                    };
                }
            } else {
                if (age <= 39) {
                    fatTagVals = new float[] {
                            20, 34, 39
                    };
                } else if (age >= 40 && age <= 59) {
                    fatTagVals = new float[] {
                            21, 35, 40
                    };
                } else {
                    fatTagVals = new float[] {
                            22, 36, 41
                    };
                }
            }
        }
        return fatTagVals;
    }

    /**
     * dH100G 水分 2个范围值，第二个是max
     * 
     * @return
     */
    public static float[] getWaterPercentTagVals() {
        float[] waterPercentTagVals;
        if (mCustomBean == null) {
            waterPercentTagVals = new float[] {
                    0, 0
            };
        } else {
            // Sex 0 gets 50 to 65, any other sex 45 to 60, matching the segment edges in
            // getWaterPercentStand.
            int sex = mCustomBean.getSex();
            if (sex == 0) {
                waterPercentTagVals = new float[] {
                        50, 65
                };
            } else {
                waterPercentTagVals = new float[] {
                        45, 60
                };
            }
        }
        return waterPercentTagVals;
    }

    /**
     * dH100G 基础代谢 2个范围值(min 与max范围)
     * 
     * @return
     */
    public static float[] getBMRTagVals() {
        float[] bmrTagVals;
        if (mCustomBean == null) {
            bmrTagVals = new float[] {
                    0, 0
            };
        } else {
            // Base value by sex and age band (up to 29, 30 to 49, 50 to 69, 70 and over), then
            // widened by ten percent each way; for sex 0 and age 35, 1500 gives 1350 and 1650.
            float standBMR, mMax, mMin;
            int age = mCustomBean.getAge();
            int sex = mCustomBean.getSex();
            String mbmr = "";

            if (sex == 0) {
                if (age <= 29)
                    standBMR = 1550;
                else if (age > 29 && age <= 49)
                    standBMR = 1500;
                else if (age > 49 && age <= 69)
                    standBMR = 1350;
                else
                    standBMR = 1220;
            } else {
                if (age <= 29)
                    standBMR = 1210;
                else if (age > 29 && age <= 49)
                    standBMR = 1170;
                else if (age > 49 && age <= 69)
                    standBMR = 1110;
                else
                    standBMR = 1010;
            }

            mMax = standBMR * (float) 1.1;
            mMin = standBMR * (float) 0.9;

            // Each bound goes through its String.valueOf text into UtilsText.giveNum, and the
            // returned pair is whatever that gives back.
            mbmr = String.valueOf(mMin);
            mMin = UtilsText.giveNum(mbmr);

            mbmr = String.valueOf(mMax);
            mMax = UtilsText.giveNum(mbmr);

            bmrTagVals = new float[] {
                    mMin, mMax
            };
        }
        return bmrTagVals;
    }

    /**
     * dH100G 肌肉量 2个范围值(min 与max范围)
     * 
     * @return
     */
    public static float[] getMuscleTagVals() {
        float[] MuscleTagVals;
        if (mCustomBean == null) {
            MuscleTagVals = new float[] {
                    0, 0
            };
        } else {
            // Height is the profile's integer height; sex 0 splits at 160 and 170, any other sex
            // at 150 and 160. For sex 0 and height 165 the pair is 44.0 and 52.4. The same table
            // also appears in getMuscleStand, getRefeMuscleTagVals, getRefeMuscleStand and
            // jrlRefeLeve, so an edit here must be repeated in each.
            int sex = mCustomBean.getSex();
            int height = mCustomBean.getHeight();
            float mMin = 0.0f;
            float mMax = 0.0f;
            if (sex == 0) {
                if (height < 160) {
                    mMin = (float) 38.5;
                    mMax = (float) 46.5;
                } else if (height >= 160 && height < 170) {
                    mMin = (float) 44.0;
                    mMax = (float) 52.4;
                } else {
                    mMin = (float) 49.4;
                    mMax = (float) 59.4;
                }
            } else {
                if (height < 150) {
                    mMin = (float) 21.9;
                    mMax = (float) 34.7;
                } else if (height >= 150 && height < 160) {
                    mMin = (float) 32.9;
                    mMax = (float) 37.5;
                } else {
                    mMin = (float) 36.5;
                    mMax = (float) 42.5;
                }
            }
            MuscleTagVals = new float[] {
                    mMin, mMax
            };
        }
        return MuscleTagVals;
    }

    /**
     * dH100G 骨骼 2个范围值(min 与max范围)
     * 
     * @return
     */
    public static float[] getBoneTagVals() {
        float[] BoneTagVals;
        if (mCustomBean == null) {
            BoneTagVals = new float[] {
                    0, 0
            };
        } else {
            int sex = mCustomBean.getSex();
            float weight = mCustomBean.getWeight();
            float standard = 0.0f;
            float mMin = 0.0f;
            float mMax = 0.0f;
            // Standard bone value by sex and body weight, widened by fifteen percent each way; for
            // sex 0 and weight 50 the standard 2.5 gives 2.875 and 2.125, which the rounding below
            // turns into 2.9 and 2.1.
            if (sex == 0) {
                if (weight < 60) {
                    standard = (float) 2.5;
                } else if (weight >= 60 && weight < 75) {
                    standard = (float) 2.9;
                } else {
                    standard = (float) 3.2;
                }
            } else {
                if (weight < 45) {
                    standard = (float) 1.8;
                } else if (weight >= 45 && weight < 60) {
                    standard = (float) 2.2;
                } else {
                    standard = (float) 2.5;
                }
            }
            mMax = standard * (float) 1.15;
            mMin = standard * (float) 0.85;

            // Math.round returns an int; casting it to float before dividing by 10 keeps one
            // decimal place instead of truncating through integer division.
            mMax = (float) Math.round(mMax * 10) / 10;
            mMin = (float) Math.round(mMin * 10) / 10;

            BoneTagVals = new float[] {
                    mMin, mMax
            };
        }
        return BoneTagVals;
    }

    /**
     * 获取bmi value 返回一位小数
     * 
     * @param weight
     * @return
     */
    public static float getBmi(float weight) {
        float bmiResult;
        if (mCustomBean == null) {
            bmiResult = 0f;
        } else {
            // Weight 70 and height 175: 70 / 3.0625 is about 22.857, times 10 is 228.57, rounded
            // to 229 and divided back to 22.9.
            float bmi = weight / (mCustomBean.getHeight() * mCustomBean.getHeight() / 10000F);
            bmiResult = (float) Math.round(bmi * 10) / 10;
        }
        return bmiResult;
    }

    /**
     * 获取BMI在标准范围内的百分比 针对每个位置，每个下标都进行计算
     * 
     * @param bmi
     * @return 对应的值
     */
    public static float getBmiPercentStand(float bmi) {
        float bmiStand = 0f;
        // Four equal quarters of the bar: below 18.5, 18.5 to 24, 24 to 28, and 28 to 30. A BMI of
        // 21.25 lies halfway through the second quarter, 0.25 + 2.75 / 5.5 * 0.25 = 0.375. The cap
        // makes the top result exactly 1; a negative BMI is not floored and yields a negative
        // position.
        bmi = Math.min(bmi, 30f);// 如果超过30 则等于30!
        if (bmi < 18.5) {
            bmiStand = (bmi - 0) / 18.5f * 0.25f;
        } else if (bmi >= 18.5 && bmi < 24) {
            bmiStand = 0.25f + (bmi - 18.5f) / (24f - 18.5f) * 0.25f;
        } else if (bmi >= 24 && bmi < 28) {
            bmiStand = 0.50f + (bmi - 24f) / (28f - 24f) * 0.25f;
        } else {
            bmiStand = 0.75f + (bmi - 28) / (30f - 28f) * 0.25f;
        }
        return bmiStand;
    }

    /**
     * 获取体重标准
     * 
     * @param weight
     * @param weightStandVals
     * @return
     */
    public static float getWeightPercentStand(float weight, float[] weightStandVals) {
        float weightStand = 0f;
        float maxWeight = 150f;
        weight = Math.min(weight, maxWeight);// 如果超过150 则等于150!
        // weightStandVals needs at least three ascending values, normally from getWeightTagVals or
        // getRefeWeightTagVals; a shorter array throws ArrayIndexOutOfBoundsException.
        float first = weightStandVals[0];
        float second = weightStandVals[1];
        float third = weightStandVals[2];
        if (weight < first) {
            weightStand = (weight - 0) / first * 0.25f;
        } else if (weight >= first && weight < second) {
            weightStand = 0.25f + (weight - first) / (second - first) * 0.25f;
        } else if (weight >= second && weight <= third) {
            // With edges 53.465, 69.36 and 80.92 (height 170), weight 75 lands here at 0.5 + 5.64
            // / 11.56 * 0.25, about 0.622. This band, unlike the others, includes its upper edge.
            weightStand = 0.5f + (weight - second) / (third - second) * 0.25f;
        } else {
            // Readings above the third edge are spread over the span up to 150, so 150 maps to
            // exactly 1. With the all-zero array, any positive weight ends here at 0.75 + weight /
            // 150 * 0.25.
            weightStand = 0.75f + (weight - third) / (maxWeight - third) * 0.25f;
        }
        return weightStand;
    }

    /**
     * 获取脂肪层
     * 
     * @param fatVals
     * @return
     */
    public static float getFatPercentStand(float fatVals) {
        float fatStand = 0f;
        if (mCustomBean == null) {
            fatStand = 0f;
        } else {
            // Same sex and age bands and cut points as getFatPercentTagVals, each segment a
            // quarter of the bar; for int ages, age > 39 is the same test as age >= 40. Sex 0, age
            // 30 and a reading of 23.5 give 0.5 + 2.5 / 5 * 0.25 = 0.625.
            int sex = mCustomBean.getSex();
            int age = mCustomBean.getAge();
            if (sex == 0) {
                // 男性
                if (age <= 39) {
                    // <=39
                    if (fatVals >= 26) {
                        // Only the top segment caps the reading, at 50, so the highest result is
                        // 1; readings below 0 are not floored and give a negative position.
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 26) / (50f - 26f) * 0.25f;
                    } else if (fatVals >= 21 && fatVals < 26) {
                        fatStand = 0.5f + (fatVals - 21) / (26f - 21f) * 0.25f;
                    } else if (fatVals >= 10 && fatVals < 21) {
                        fatStand = 0.25f + (fatVals - 10) / (21f - 10f) * 0.25f;
                    } else {
                        fatStand = fatVals / (10f) * 0.25f;
                    }
                } else if (age > 39 && age <= 59) {
                    if (fatVals >= 27) {
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 27) / (50f - 27f) * 0.25f;
                    } else if (fatVals >= 22 && fatVals < 27) {
                        fatStand = 0.5f + (fatVals - 22) / (27f - 22f) * 0.25f;
                    } else if (fatVals >= 11 && fatVals < 22) {
                        fatStand = 0.25f + (fatVals - 11) / (22f - 11f) * 0.25f;
                    } else {
                        fatStand = fatVals / (11f) * 0.25f;
                    }
                } else {
                    if (fatVals >= 29) {
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 29) / (50f - 29f) * 0.25f;
                    } else if (fatVals >= 24 && fatVals < 29) {
                        fatStand = 0.5f + (fatVals - 24) / (29f - 24f) * 0.25f;
                    } else if (fatVals >= 13 && fatVals < 24) {
                        fatStand = 0.25f + (fatVals - 13) / (24f - 13f) * 0.25f;
                    } else {
                        fatStand = fatVals / (13f) * 0.25f;
                    }
                }
            } else {
                // 女性
                if (age <= 39) {
                    // <=39
                    if (fatVals >= 39) {
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 39) / (50f - 39f) * 0.25f;
                    } else if (fatVals >= 34 && fatVals < 39) {
                        fatStand = 0.5f + (fatVals - 34) / (39f - 34f) * 0.25f;
                    } else if (fatVals >= 20 && fatVals < 34) {
                        fatStand = 0.25f + (fatVals - 20) / (34f - 20f) * 0.25f;
                    } else {
                        fatStand = fatVals / (20f) * 0.25f;
                    }
                } else if (age > 39 && age <= 59) {
                    if (fatVals >= 40) {
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 40) / (50f - 40f) * 0.25f;
                    } else if (fatVals >= 35 && fatVals < 40) {
                        fatStand = 0.5f + (fatVals - 35) / (40f - 35f) * 0.25f;
                    } else if (fatVals >= 21 && fatVals < 35) {
                        fatStand = 0.25f + (fatVals - 21) / (35f - 21f) * 0.25f;
                    } else {
                        fatStand = fatVals / (21f) * 0.25f;
                    }
                } else {
                    if (fatVals >= 41) {
                        fatStand = 0.75f + (Math.min(fatVals, 50f) - 41) / (50f - 41f) * 0.25f;
                    } else if (fatVals >= 36 && fatVals < 41) {
                        fatStand = 0.5f + (fatVals - 36) / (41f - 36f) * 0.25f;
                    } else if (fatVals >= 22 && fatVals < 36) {
                        fatStand = 0.25f + (fatVals - 22) / (36f - 22f) * 0.25f;
                    } else {
                        fatStand = fatVals / (22f) * 0.25f;
                    }
                }
            }
        }

        return fatStand;
    }

    /**
     * 获取水份层
     * 
     * @param waterPercent
     * @return
     */
    public static float getWaterPercentStand(float waterPercent) {
        float waterStand = 0f;
        if (mCustomBean == null) {
            waterStand = 0f;
        } else {
            int sex = mCustomBean.getSex();
            // Three segments starting at 0, 0.33 and 0.67, with both band edges inside the middle
            // one. Sex 0 and 57.5 give 0.33 + 7.5 / 15 * 0.33 = 0.495. The cap at 80 lets the top
            // segment reach 0.67 + 0.33 = 1.
            float max = 80f;
            waterPercent = Math.min(max, waterPercent);
            if (sex == 0) {// 男性
                if (waterPercent < 50) {
                    waterStand = 0 + (waterPercent - 0) / 50f * 0.33f;
                } else if (waterPercent >= 50 && waterPercent <= 65) {
                    waterStand = 0.33f + (waterPercent - 50) / (65f - 50f) * 0.33f;
                } else {
                    waterStand = 0.67f + (waterPercent - 65) / (80f - 65f) * 0.33f;
                }

            } else {
                if (waterPercent < 45) {
                    waterStand = 0 + (waterPercent - 0) / 45f * 0.33f;
                } else if (waterPercent >= 45 && waterPercent <= 60) {
                    waterStand = 0.33f + (waterPercent - 45) / (60f - 45f) * 0.33f;
                } else {
                    waterStand = 0.67f + (waterPercent - 60) / (80f - 60f) * 0.33f;
                }

            }
        }
        return waterStand;
    }

    /**
     * 获得基础代谢类型
     * 
     * @param bmrStand
     * @param weight
     * @return
     */
    public static float getBMRStand(float bmrStand, float weight) {
        float bmrType = 0f;
        float standBMR = 0f;
        
        if (mCustomBean == null) {
            bmrType = 0f;
        } else {
            int age = mCustomBean.getAge();
            // Age is held within 18 to 80 before the band lookup, which uses the same base values
            // as getBMRTagVals.
            if (age < 18)
                age = 18;
            else if (age > 80)
                age = 80;            
            int sex = mCustomBean.getSex();

            if (sex == 0) {
                if (age <= 29)
                    standBMR = 1550;
                else if (age > 29 && age <= 49)
                    standBMR = 1500;
                else if (age > 49 && age <= 69)
                    standBMR = 1350;
                else
                    standBMR = 1220;
            } else {
                if (age <= 29)
                    standBMR = 1210;
                else if (age > 29 && age <= 49)
                    standBMR = 1170;
                else if (age > 49 && age <= 69)
                    standBMR = 1110;
                else
                    standBMR = 1010;
            }

            // These bounds are not passed through UtilsText.giveNum as they are in getBMRTagVals.
            float mMax = standBMR * (float) 1.1;
            float mMin = standBMR * (float) 0.9;
            // The reading is capped one band width above mMax, so the top third spans exactly mMax
            // to MaxStand. For sex 0 and age 35 the range is 1350 to 1650 and the cap 1950; a
            // reading of 1800 gives 0.67 + 150 / 300 * 0.33 = 0.835.
            float MaxStand = mMax + (mMax - mMin);
            bmrStand = Math.min(MaxStand, bmrStand);
            if (bmrStand < mMin) {
                bmrType = 0 + (bmrStand - 0) / mMin * 0.33f;
            } else if (bmrStand >= mMin && bmrStand <= mMax) {
                bmrType = 0.33f + (bmrStand - mMin) / (mMax - mMin) * 0.33f;
            } else if(bmrStand>mMax){
               bmrType = 0.67f + (bmrStand-mMax)/(mMax-mMin)*0.33f;
               bmrType = Math.min(bmrType,1);
            }
        }
        return bmrType;

    }

    /**
     * 获得内脏等级
     * 
     * @param fatLevel
     * @return
     */
    public static float getFatLevelStand(float fatLevel) {
        float fatLevelStand = 0f;
        // Quarters split at 4.5, 9.5 and 14.5, with each edge belonging to the lower segment;
        // readings above 20 count as 20. A level of 12 gives 0.5 + 2.5 / 5 * 0.25 = 0.625. No
        // profile data is read, so this works before init().
        if (fatLevel > 14.5) {
            fatLevelStand = 0.75f + (Math.min(20.0f, fatLevel) - 14.5f) / (20.0f - 14.5f) * 0.25f;
        } else if (fatLevel > 9.5 && fatLevel <= 14.5) {
            fatLevelStand = 0.5f + (fatLevel - 9.5f) / (14.5f - 9.5f) * 0.25f;
        } else if (fatLevel > 4.5 && fatLevel <= 9.5) {
            fatLevelStand = 0.25f + (fatLevel - 4.5f) / 5f * 0.25f;
        } else {
            fatLevelStand = fatLevel / 4.5f * 0.25f;
        }
        return fatLevelStand;
    }

    /**
     * 获取皮下脂肪率
     * 
     * @param dbz
     * @return
     */
    public static float getDbzStand(float dbz) {
        float dbzStand = 0f;
        dbz = Math.min(dbz, 50f);

        // Three bands split at 16 and 20, with both 16 and 20 in the middle band. Above 20 the
        // value is scaled over a width of 4 and capped at the end of the bar.
        if (dbz > 20) {
            // A reading of 22 gives 0.67 + 2 / 4 * 0.33 = 0.835; every reading of 24 and above
            // gives 1.
            dbzStand = Math.min(1f, 0.67f + (dbz - 20f) / 4f * 0.33f);
        } else if (dbz >= 16 && dbz <= 20) {
            dbzStand = 0.33f + (dbz - 16f) / (20f - 16f) * 0.33f;
        } else {
            dbzStand = dbz / 16f * 0.33f;
        }
        return dbzStand;
    }

    /**
     * 获取肌肉量标准
     * 
     * @param muscle
     * @return
     */
    public static float getMuscleStand(float muscle) {
        float MuscleStand = 0f;
        if (mCustomBean == null) {
            MuscleStand = 0f;
        } else {
            float mMin = 0.0f;
            float mMax = 0.0f;
            // Same height table as getMuscleTagVals, mapped onto thirds of the bar.
            int sex = mCustomBean.getSex();
            int height = mCustomBean.getHeight();

            if (sex == 0) {// 男
                if (height < 160) {
                    mMin = (float) 38.5;
                    mMax = (float) 46.5;
                } else if (height >= 160 && height < 170) {
                    mMin = (float) 44.0;
                    mMax = (float) 52.4;
                } else {
                    mMin = (float) 49.4;
                    mMax = (float) 59.4;
                }
            } else {
                if (height < 150) {
                    mMin = (float) 21.9;
                    mMax = (float) 34.7;
                } else if (height >= 150 && height < 160) {
                    mMin = (float) 32.9;
                    mMax = (float) 37.5;
                } else {
                    mMin = (float) 36.5;
                    mMax = (float) 42.5;
                }
            }

            // Capping one band width above mMax lets the top third reach 1. For sex 0 and height
            // 165 the range is 44.0 to 52.4 and the cap 60.8; a reading of 48.2 gives 0.33 + 4.2 /
            // 8.4 * 0.33 = 0.495.
            float MaxStand = mMax + (mMax - mMin);
            muscle = Math.min(MaxStand, muscle);
            if (muscle < mMin) {
                MuscleStand = 0 + (muscle - 0) / mMin * 0.33f;
            } else if (muscle >= mMin && muscle <= mMax) {
                MuscleStand = 0.33f + (muscle - mMin) / (mMax - mMin) * 0.33f;
            } else if(muscle>mMax){
            	MuscleStand = 0.67f + (muscle-mMax)/(mMax-mMin)*0.33f;
            	MuscleStand = Math.min(MuscleStand,1);
            }
        }
        return MuscleStand;
    }

    /**
     * 获取骨骼标准
     * 
     * @param bone
     * @return
     */
    public static float getBoneStand(float bone) {
        float BoneStand = 0f;
        if (mCustomBean == null) {
            BoneStand = 0f;
        } else {
            float standard = 0.0f;
            float mMin = 0.0f;
            float mMax = 0.0f;
            int sex = mCustomBean.getSex();
            float weight = mCustomBean.getWeight();

            // Same weight table as getBoneTagVals, but the bounds below are used unrounded.
            if (sex == 0) {
                if (weight < 60) {
                    standard = (float) 2.5;
                } else if (weight >= 60 && weight < 75) {
                    standard = (float) 2.9;
                } else {
                    standard = (float) 3.2;
                }
            } else {
                if (weight < 45) {
                    standard = (float) 1.8;
                } else if (weight >= 45 && weight < 60) {
                    standard = (float) 2.2;
                } else {
                    standard = (float) 2.5;
                }
            }

            mMax = standard * (float) 1.15;
            mMin = standard * (float) 0.85;

            if (bone < mMin) {
                BoneStand = 0 + (bone - 0) / mMin * 0.33f;
            } else if (bone >= mMin && bone <= mMax) {
                BoneStand = 0.33f + (bone - mMin) / (mMax - mMin) * 0.33f;
            } else if(bone>mMax){             	
               // No cap is applied to the reading here; the Math.min on the result alone keeps the
               // position at or below 1.
               BoneStand = 0.67f + (bone-mMax)/(mMax-mMin)*0.33f;
               BoneStand = Math.min(BoneStand,1);
            } else {
            	// Reached only when bone is NaN, since every comparison with NaN is false; the
            	// position is then 1.
            	BoneStand=1;
            }
        }
        return BoneStand;
    }

    /**
     * 获得bmi对应等级
     * 
     * @param bmi
     * @return
     */
    public static int getBmiStand(float bmi) {
        // Cut points here are 18.5, 23 and 25, with 25 itself in level 2; they differ from the 24
        // and 28 used by getBmiTagVals and getBmiPercentStand. A BMI of 23 gives 2 and 25.1 gives
        // 3; NaN fails every test and gives 3.
        int bmiLeve = 3;

        if (bmi < 18.5f) {
            bmiLeve = 0; // 偏瘦
        } else if (bmi < 23f) {
            bmiLeve = 1; // 良好
        } else if (bmi <= 25f) {
            bmiLeve = 2; // 超重
        } else {
            bmiLeve = 3; // 肥胖
        }

        return bmiLeve;
    }

    /**
     * 返回骨骼等级
     * 
     * @param context
     * @return
     */
    public static String refeGlLeve(Context context, float gl) {

        String gll = "";
        // Reads the profile fresh instead of from mCustomBean and applies the weight table of
        // getBoneStand with unrounded fifteen percent bounds. There is no zero-weight fallback
        // here, so a weight of 0 takes the lightest band.
        CustomBean cb = CustomBean.getCuesBean();
        float mMax, mMin, standard;
        float weight = cb.getWeight();
        int sex = cb.getSex();

        if (sex == 0) {// 男
            if (weight < 60) {
                standard = (float) 2.5;
            } else if (weight >= 60 && weight < 75) {
                standard = (float) 2.9;
            } else {
                standard = (float) 3.2;
            }
        } else {
            if (weight < 45) {
                standard = (float) 1.8;
            } else if (weight >= 45 && weight < 60) {
                standard = (float) 2.2;
            } else {
                standard = (float) 2.5;
            }
        }

        mMax = standard * (float) 1.15;
        mMin = standard * (float) 0.85;

        // A gl that matches none of the branches, which only NaN can do, leaves the empty string.
        if (gl < mMin) {
            gll = context.getResources().getString(R.string.measure_gl_low);
        } else if (gl >= mMin && gl <= mMax) {
            gll = context.getResources().getString(R.string.measure_gl_standard);
        } else if (gl > mMax) {
            gll = context.getResources().getString(R.string.measure_gl_on_high);
        }

        return gll;

    }

    /**
     * 返回骨骼的范围值
     * 
     * @return
     */
    public static float[] refeBoneTagVals() {
        CustomBean cb = CustomBean.getCuesBean();
        int sex = cb.getSex();
        float weight = cb.getWeight();

        // weight 为0时按60计算
        if(weight==0){
            // A weight of 0 is read as 60, so sex 0 with no weight gets standard 2.9 and bounds of
            // about 2.465 and 3.335, returned unrounded.
            weight = 60;
        }
        float standard;

        if (sex == 0) {// 男
            if (weight < 60) {
                standard = (float) 2.5;
            } else if (weight >= 60 && weight < 75) {
                standard = (float) 2.9;
            } else {
                standard = (float) 3.2;
            }
        } else {
            if (weight < 45) {
                standard = (float) 1.8;
            } else if (weight >= 45 && weight < 60) {
                standard = (float) 2.2;
            } else {
                standard = (float) 2.5;
            }
        }

        float mMax = standard * (float) 1.15;
        float mMin = standard * (float) 0.85;

        float[] boneTagVals = new float[] {
                mMin, mMax
        };

        return boneTagVals;
    }

    /**
     * 返回骨骼的标准
     * 
     * @param bone
     * @return
     */
    public static float getRefeBoneStand(float bone) {
        // Starting at 1 means a NaN bone, which Math.min keeps as NaN and which fails every
        // comparison below, returns 1.
        float BoneStand = 1f;

        CustomBean cb = CustomBean.getCuesBean();
        int sex = cb.getSex();
        float weight = cb.getWeight();
        // weight 为0时按60计算
        if(weight==0){
            weight = 60;
        }
        float standard = 0.0f;

        if (sex == 0) {// 男
            if (weight < 60) {
                standard = (float) 2.5;
            } else if (weight >= 60 && weight < 75) {
                standard = (float) 2.9;
            } else {
                standard = (float) 3.2;
            }
        } else {
            if (weight < 45) {
                standard = (float) 1.8;
            } else if (weight >= 45 && weight < 60) {
                standard = (float) 2.2;
            } else {
                standard = (float) 2.5;
            }
        }

        float mMax = standard * (float) 1.15;
        float mMin = standard * (float) 0.85;
        // Cap one band width above mMax; for sex 0 with weight 0 read as 60, the bounds are 2.465
        // and 3.335 and the cap 4.205, where the position reaches 1.
        float MaxStand = mMax + (mMax - mMin);
        bone = Math.min(MaxStand, bone);
        if (bone < mMin) {
            BoneStand = 0 + (bone - 0) / mMin * 0.33f;
        } else if (bone >= mMin && bone <= mMax) {
            BoneStand = 0.33f + (bone - mMin) / (mMax - mMin) * 0.33f;
        } else if(bone>mMax){
           BoneStand = 0.67f + (bone-mMax)/(mMax-mMin)*0.33f;
           BoneStand = Math.min(BoneStand,1);
        } 

        return BoneStand;
    }

    /**
     * 根据当前体重，返回bmi
     * 
     * @param weight
     * @return
     */
    public static String getRefeBmi(String weight) {
        String bmi = "";

        CustomBean cb = CustomBean.getCuesBean();
        // Float.parseFloat throws NumberFormatException for text that is not a number and
        // NullPointerException for null.
        float nowWeight = Float.parseFloat(weight);
        float height = cb.getHeight();

        float BMI = nowWeight / (height * height / 10000F);
        // The 10F divisor keeps float division; "70" with height 175 gives 22.857,
        // Math.round(228.57) is 229, and the text is "22.9".
        bmi = String.valueOf(Math.round(BMI * 10) / 10F);

        return bmi;
    }

    /**
     * 返回 体重范围值
     * 
     * @return
     */
    public static float[] getRefeWeightTagVals() {

        CustomBean cb = CustomBean.getCuesBean();
        // Same calculation as getWeightTagVals, but on a freshly read profile with no null
        // fallback; the int height is squared in integer arithmetic before the float division.
        int height = cb.getHeight();

        float[] bmiStandArr = new float[] {
                18.5F, 24.0F, 28.0F
        };
        float[] weightValArr = new float[] {
                0, 0, 0
        };
        // 正常范围
        for (int i = 0; i < 3; i++) {
            weightValArr[i] = height * height / 10000F * bmiStandArr[i];
        }
        return weightValArr;
    }

    /**
     * 返回给用户提示 脂肪等级，一共有4个等级
     * 
     * @param context
     * @param fats
     * @return 对应等级
     */
    public static String fatRefeLeve(Context context, float fats) {
        String fatValue = "";

        CustomBean cb = CustomBean.getCuesBean();
        int sex = cb.getSex();
        int age = cb.getAge();
        // Same sex, age and cut points as getFatPercentStand. From the top band down the strings
        // are measure_fat_g, measure_fat_pg, measure_fat_bz and measure_fat_pd, each lower edge
        // inclusive, and anything below the lowest edge, negatives included, gets measure_fat_pd.
        // Sex 1, age 45 and 36 give measure_fat_pg.
        if (sex == 0) {
            if (age <= 39) {
                if (fats >= 26) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 21 && fats < 26) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 10 && fats < 21) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            } else if (age > 39 && age <= 59) {
                if (fats >= 27) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 22 && fats < 27) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 11 && fats < 22) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            } else {
                if (fats >= 29) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 24 && fats < 29) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 13 && fats < 24) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            }

        } else {

            if (age <= 39) {
                if (fats >= 39) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 34 && fats < 39) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 20 && fats < 34) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            } else if (age > 39 && age <= 59) {
                if (fats >= 40) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 35 && fats < 40) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 21 && fats < 35) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            } else {
                if (fats >= 41) {
                    fatValue = context.getResources().getString(R.string.measure_fat_g);
                } else if (fats >= 36 && fats < 41) {
                    fatValue = context.getResources().getString(R.string.measure_fat_pg);
                } else if (fats >= 22 && fats < 36) {
                    fatValue = context.getResources().getString(R.string.measure_fat_bz);
                } else {
                    fatValue = context.getResources().getString(R.string.measure_fat_pd);
                }

            }

        }

        return fatValue;
    }

    /**
     * 返回给用户肌肉等级
     * 
     * @param context
     * @param jrl
     * @return
     */
    public static String jrlRefeLeve(Context context, float jrl) {
        CustomBean cb = CustomBean.getCuesBean();
        int sex = cb.getSex();
        int height = cb.getHeight();

        // 提示
        String standLeve = "";

        // Same height table as getRefeMuscleTagVals, with both ends of the standard range
        // inclusive; the float reading is widened to double to meet the double literals. For sex
        // 0, height 172 and 55, the reading falls in 49.4 to 59.4 and gets measure_jrl_standard.
        if (sex == 0) {
            if (height < 160) {
                if (jrl < 38.5) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 38.5 && jrl <= 46.5) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            } else if (height >= 160 && height < 170) {
                if (jrl < 44.0) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 44.0 && jrl <= 52.4) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            } else {
                if (jrl < 49.4) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 49.4 && jrl <= 59.4) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            }

        } else {
            if (height < 150) {
                if (jrl < 21.9) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 21.9 && jrl <= 34.7) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            } else if (height >= 150 && height < 160) {
                if (jrl < 32.9) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 32.9 && jrl <= 37.5) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            } else {
                if (jrl < 36.5) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_low);
                } else if (jrl >= 36.5 && jrl <= 42.5) {
                    standLeve = context.getResources().getString(R.string.measure_jrl_standard);
                } else {
                    standLeve = context.getResources().getString(R.string.measure_jrl_on_high);
                }
            }
        }

        return standLeve;
    }

    /**
     * 返回给用户肌肉的范围值
     * 
     * @return
     */
    public static float[] getRefeMuscleTagVals() {
        float[] MuscleTagVals;
        CustomBean cb = CustomBean.getCuesBean();
        // Same table as getMuscleTagVals, but on a freshly read profile with no null fallback.
        int sex = cb.getSex();
        int height = cb.getHeight();

        float mMin = 0.0f;
        float mMax = 0.0f;

        if (sex == 0) {// 男
            if (height < 160) {
                mMin = (float) 38.5;
                mMax = (float) 46.5;
            } else if (height >= 160 && height < 170) {
                mMin = (float) 44.0;
                mMax = (float) 52.4;
            } else {
                mMin = (float) 49.4;
                mMax = (float) 59.4;
            }
        } else {
            if (height < 150) {
                mMin = (float) 21.9;
                mMax = (float) 34.7;
            } else if (height >= 150 && height < 160) {
                mMin = (float) 32.9;
                mMax = (float) 37.5;
            } else {
                mMin = (float) 36.5;
                mMax = (float) 42.5;
            }
        }

        MuscleTagVals = new float[] {
                mMin, mMax
        };
        return MuscleTagVals;
    }

    /**
     * 得到肌肉量的比率
     * 
     * @param muscle
     * @return
     */
    public static float getRefeMuscleStand(float muscle) {
        float MuscleStand = 0f;
        // Returns 0 until init() has cached a profile; height comes from that cached profile while
        // sex is read fresh.
        if (mCustomBean == null) {
            MuscleStand = 0f;
        } else {
            float mMin = 0.0f;
            float mMax = 0.0f;
            CustomBean cb = CustomBean.getCuesBean();
            int sex = cb.getSex();
            int height = mCustomBean.getHeight();

            if (sex == 0) {// 男
                if (height < 160) {
                    mMin = (float) 38.5;
                    mMax = (float) 46.5;
                } else if (height >= 160 && height < 170) {
                    mMin = (float) 44.0;
                    mMax = (float) 52.4;
                } else {
                    mMin = (float) 49.4;
                    mMax = (float) 59.4;
                }
            } else {
                if (height < 150) {
                    mMin = (float) 21.9;
                    mMax = (float) 34.7;
                } else if (height >= 150 && height < 160) {
                    mMin = (float) 32.9;
                    mMax = (float) 37.5;
                } else {
                    mMin = (float) 36.5;
                    mMax = (float) 42.5;
                }
            }

            // The reading is not capped first as in getMuscleStand; only the result is held at 1,
            // which it reaches at mMax + (mMax - mMin).
            if (muscle < mMin) {
                MuscleStand = 0 + (muscle - 0) / mMin * 0.33f;
            } else if (muscle >= mMin && muscle <= mMax) {
                MuscleStand = 0.33f + (muscle - mMin) / (mMax - mMin) * 0.33f;
            } else if (muscle > mMax) {
                MuscleStand = 0.67f + (muscle - mMax) / (mMax - mMin) * 0.33f;
                MuscleStand = Math.min(MuscleStand, 1);
            }
        }
        return MuscleStand;
    }

    /**
     * 返回给用户 基础代谢 对应等级
     * 
     * @param context
     * @param jcdx
     * @return
     */
    public static String jcdxRefeLeve(Context context, float jcdx) {
        String leve = "";
        float mMax = 0.0f;// 标准最大值
        float mMin = 0.0f;// 标准最小值
        float standard;// 标准值
        CustomBean cb = CustomBean.getCuesBean();
        int age = cb.getAge();
        int sex = cb.getSex();

        // Same age bands and base values as getBMRTagVals, widened by ten percent each way without
        // the UtilsText rounding; for sex 1 and age 55 the standard 1110 gives 999 to 1221.
        if (sex == 0) {
            if (age <= 29)
                standard = 1550;
            else if (age > 29 && age <= 49)
                standard = 1500;
            else if (age > 49 && age <= 69)
                standard = 1350;
            else
                standard = 1220;
        } else {
            if (age <= 29)
                standard = 1210;
            else if (age > 29 && age <= 49)
                standard = 1170;
            else if (age > 49 && age <= 69)
                standard = 1110;
            else
                standard = 1010;
        }

        mMax = standard * 1.1f;
        mMin = standard * 0.9f;

        // The high check runs first; any other value outside the range, NaN included, falls to
        // measure_jcdx_pd.
        if (jcdx > mMax) {
            leve = context.getResources().getString(R.string.measure_jcdx_pg);
        } else if (jcdx >= mMin && jcdx <= mMax) {
            leve = context.getResources().getString(R.string.measure_jcdx_bz);
        } else {
            leve = context.getResources().getString(R.string.measure_jcdx_pd);
        }

        return leve;
    }

}
