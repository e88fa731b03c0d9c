/*
 * Rounds products and sums of doubles to two decimals, half-up, through BigDecimal.valueOf, e.g.
 * add2(0.1, 0.2) gives 0.3 instead of 0.30000000000000004.
 */
package com.draroren.yishenghuo.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MathUtils {

	public static double multiply2(double a, int b) {
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static double add2(double a, double b) {
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
