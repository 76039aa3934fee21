package com.solvano.android.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Prices travel in cents; every screen shows them as yuan with two decimals. */
public class CalculateUtilsTest {

	@Test
	public void centsShowAsYuanWithTwoDecimals() {
		// 12345 / 100 gives 123.45; 5 keeps its leading zero as 0.05, and 1990.0 keeps its
		// trailing zero as 19.90.
		assertEquals("123.45", CalculateUtils.getScaleValue(12345, 100));
		assertEquals("0.05", CalculateUtils.getScaleValue(5, 100));
		assertEquals("19.90", CalculateUtils.getScaleValue(1990.0, 100));
	}

	@Test
	public void birthdayRoundTripsThroughItsPattern() throws Exception {
		long t = DateUtil.patternTimeToTimestamp("1990-05-17", "yyyy-MM-dd");
		assertEquals("1990-05-17", DateUtil.timestampToPatternTime(t, "yyyy-MM-dd"));
	}
}
