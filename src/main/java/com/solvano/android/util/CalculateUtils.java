/*
 * Divides two numbers and returns the quotient as text rounded to two decimal places.
 */
package com.solvano.android.util;

import java.text.DecimalFormat;

public class CalculateUtils {

	// 计算缩放比例
	public static String getScaleValue(int divider, int dividedScale) {
		String value = null;
		// The cast forces floating-point division: 2 / 3 gives 0.666..., which is formatted as
		// "0.67", where int division would give 0.
		double reuslt = (double) divider / dividedScale;
		System.out.println("=====ScaleValue====reusltScale==>>>>>" + reuslt);
		DecimalFormat df = new DecimalFormat("0.00");
		value = df.format(reuslt);
		return value;
	}

	// 因为double值比较特殊 所以专门写了一个double计算缩放比例的方法
	public static String getScaleValue(double divider, int dividedScale) {
		String value = null;
		double reuslt = divider / dividedScale;
		System.out.println("=========reusltScales==>>>>>" + reuslt);

		DecimalFormat df = new DecimalFormat("0.00");
		value = df.format(reuslt);
		return value;
	}

}
