/*
 * Static helpers for the choose screens: assigning row colors, converting market prefixes in stock
 * codes, swapping the content fragment and highlighting the selected tab.
 */
package com.velrodor.choose.util;

import android.content.Context;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.choose.bean.OneKeyTargetBean;

import java.util.List;

public class ChooseUtils {
	/**
	 * Cycles three colors by position: items 0 and 3 get the first, 1 and 4 the second, and 2 and
	 * 5 the third.
	 */
	public static void setColor(List<OneKeyTargetBean> mList) {
		for (int i = 0; i < mList.size(); i++) {
			if (i % 3 == 0) {
				mList.get(i).setColor(Color.parseColor("#d62d16"));
			} else if (i % 3 == 1) {
				mList.get(i).setColor(Color.parseColor("#ff7c0b"));
			} else if (i % 3 == 2) {
				mList.get(i).setColor(Color.parseColor("#1665d7"));
			}}
	}

	/**
	 * SH becomes 01 and SZ becomes 00, so SH600000 yields 01600000; other strings are returned
	 * unchanged.
	 */
	public static String setPrefix(String str) {
		String result = str;
		if (str.startsWith("SH", 0)) {
			result = str.replace("SH", "01");
		} else if (str.startsWith("SZ", 0)) {
			result = str.replace("SZ", "00");
		}
		return result;
	}

	public static void setDefaultFragment(FragmentActivity act, Fragment fragment) {
		FragmentTransaction ft = act
				.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment_content, fragment);
		// commitAllowingStateLoss lets the replace go through even after the activity has saved
		// its state, where commit would throw.
		ft.commitAllowingStateLoss();
	}


	/**
	 * vList must be at least as long as mList; an index outside the list leaves every tab
	 * unchecked with its indicator hidden.
	 */
	public static void setTextColor(Context mContext,List<TextView> mList, List<View> vList,
									int index) {
		for (int i = 0; i < mList.size(); i++) {
			if (index == i) {
				mList.get(i).setTextColor(
						mContext.getResources().getColor(
								R.color.stock_font_check_color));
				vList.get(i).setVisibility(View.VISIBLE);
			} else {
				mList.get(i).setTextColor(
						mContext.getResources().getColor(
								R.color.stock_font_uncheck_color));
				vList.get(i).setVisibility(View.GONE);
			}
		}
	}
}
