/*
 * Converts dp to pixels by screen density, adding 0.5 before truncation, so 10dp at density 1.5
 * gives 15.
 */
package com.velrodor.trade.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
