package com.huawei.ah100.util;

import com.huawei.ah100.model.Birthday;

import java.util.Calendar;

public class TransformUtil {

    /** Age in whole years today, one less before this year's birthday. */
    public static int birthdayToAge(Birthday birthday) {
        Calendar c = Calendar.getInstance();
        return UtilsText.getAge(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), birthday.getYear(), birthday.getMonth(),
                birthday.getDay());
    }
}
