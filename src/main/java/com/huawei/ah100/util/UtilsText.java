/*
 * Static text and number helpers: phone-number and character checks, kilogram and pound conversion
 * and rounding, age and display-length arithmetic, and a "©" prefix that marks names which are
 * numeric or start with 0.
 */
package com.huawei.ah100.util;

import android.content.Context;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UtilsText {
	
	private static final String TAG = "UtilsText";

	
	// 判断手机格式是否正确  
    public static boolean isMobileNO(String mobiles) { 
        // Accepts exactly eleven digits that start with 13 and any digit, 15 and any digit but 4,
        // or 18 and 0 or 5 to 9.
        Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");  
        Matcher m = p.matcher(mobiles);  
        return m.matches();  
    }  
	
	/**
	 * Multiplies by 144480/65536 (about 2.2046) and cuts the text one digit after the point,
	 * without rounding: 10 gives 22.045898, returned as "22.0".
	 */
	public static String kgTolbWhole(Object data) {
		float ValueLb = Float.parseFloat(String.valueOf(data)) * 144480.0F
				/ 65536.0F;
		String result = String.valueOf(ValueLb);
		return result.substring(0, result.indexOf(".") + 2);
	}
	
	public static String lbTokg(Object data) {
		float ValueKG = Float.parseFloat(String.valueOf(data)) / 144480.0F
				* 65536.0F;
		String kgString = String.valueOf(ValueKG);
		return String.valueOf(kgString.substring(0, kgString.indexOf(".") + 2));
	}
	
	public static float originalKgTolb(Object data) {
		float ValueLb = Float.parseFloat(String.valueOf(data)) * 144480.0F
				/ 65536.0F;
		return ValueLb;
	}
	
	public static float originalKgTolbOneNum(Object data) {
		float ValueLb = Float.parseFloat(String.valueOf(data)) * 144480.0F
				/ 65536.0F;
		return Math.round(ValueLb*10)/10f;
	}
	
	public static float originalLbTokg(Object data) {
		float ValueKG = Float.parseFloat(String.valueOf(data)) / 144480.0F
				* 65536.0F;
		return ValueKG;
	}
	
	public static float saveOneNum(float number) {
		return Math.round(number*10)/10f;
	}

	// kg四舍五入
	public static int giveNum(String data) {
			// HALF_UP rounds halves away from zero: "2.5" gives 3 and "-2.5" gives -3.
			BigDecimal decimal = new BigDecimal(data).setScale(0,
					BigDecimal.ROUND_HALF_UP);
			return decimal.intValue();
	}
	
	// 四舍五入，保留小数点后一位数
	public static String saveOneNumText(float data) {
		return String.valueOf(saveOneNum(data));
	}
	
	public static  int dip2px(Context context, float dpValue) {  
	      final float scale = context.getResources().getDisplayMetrics().density;  
	      return (int) (dpValue * scale + 0.5f);  

	  }  
	// 四舍五入取整
		public static String getS(float f) {
			String result = String.valueOf(new BigDecimal(f).setScale(0,
					BigDecimal.ROUND_HALF_UP));
			return result;
		}
	// 判断是否是汉字
	public static boolean isChineseChar(String str) {
		boolean temp = false;
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		if (m.find()) {
			temp = true;
		}
		return temp;
	}
	
	public static String getNewName(String name) {
		if (name != null && !name.equals("")) {
			if (name.substring(0, 1).equals("©")) {
				return name.substring(1, name.length());
			}
			return name;
		}
		return "";
	}
	
	public static String setNewName(String name) {
		String newName = name.trim();
		// A numeric name such as "123", or one starting with 0 such as "0ab", gets the "©" prefix
		// that getNewName strips again. name must be non-null and non-empty after trim.
		if (isNumeric(newName)) {
			return "©" + newName;
		}
		if (newName.substring(0, 1).equals("0")) {
			return "©" + newName;
		} else {
			return newName;
		}
	}
	
	public static boolean isNumeric(String str) {

		boolean isNumber;

		String reg1 = "^[-+]?[0-9]";
		Pattern pattern1 = Pattern.compile(reg1);
		isNumber = pattern1.matcher(str).matches();
		if (isNumber == false) {
			// The first pattern matches only a single signed digit such as "-7". This one matches
			// any signed integer or decimal, like "12" or "-3.5", but not ".5" or "1e3".
			String reg2 = "[-+]?[0-9]+(\\.[0-9]+)?$";
			Pattern pattern2 = Pattern.compile(reg2);
			isNumber = pattern2.matcher(str).matches();
		}
		return isNumber;

	}

	public static int getAge(int currentY, int currentM, int currentD, int y,
			int m, int d) {// 此方法只是单纯的返回年龄
		int age = currentY - y;// 直接用当前年份-出生年份得到年龄

		// Example: current month 3 day 10 with birth month 3 day 15 lowers the year difference by
		// one, since the birthday has not come yet.
		if (currentM < m) {// 如果当前月份小于出生月份
			age--;// 年龄减一岁
		} else {// 如果当前的月份等于出生月份 但是当前的天小于出生当天的天数
			if (currentM == m && currentD < d) {
				age--;// 年龄减一岁
			}
		}
		return age;
	}

	public static int length(String params) {
		double valueLength = 0; // 长度计数，汉字计1，其他字符计0.5
		// 汉字的正则表达式
		String chinese = "[\u4e00-\u9fa5]";
		// Each character in the CJK range counts 1 and every other character 0.5; the sum is
		// rounded up and doubled, so "a中" gives 1.5, then 2, then 4.
		for (int i = 0; i < params.length(); i++) {
			// 获取一个字符
			String temp = params.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				valueLength += 1;
			} else {
				valueLength += 0.5;
			}
		}

		// 将计算的值向上取整
		return (int) Math.ceil(valueLength) * 2;
	}
	
	/**
	 * 判断字符串是否为空或者是空值都是true
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		if (str == null || str.equals("") || (str.length() <= 0)) {
			return true;
		}
		return false;
	}

}
