/*
 * Base activity for the stock pool screens. Subclasses set a layout that has a fragment_content
 * container and call setDefaultFragment to show their first page. After each tab change they call
 * setTextColor with parallel lists of tab labels and underline views. It also holds a process-wide
 * date string and a static helper that rewrites a market prefix on a stock code.
 */
package com.velrodor.stockpool.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.velrodor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StockPoolAActivity extends FragmentActivity {

	public static Date systemDate = new Date();
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Formatted once, when the class is initialised, so it keeps that day's date as yyyy-MM-dd
	 * even if the process runs past midnight.
	 */
	public static String systemTime = sdf.format(systemDate);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * 设置默认的Fragment
	 */
	public void setDefaultFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(R.id.fragment_content, fragment);
		// Allowing state loss lets this run after onSaveInstanceState without throwing, but the
		// change may then not survive a restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 设置前缀
	 */
	public static String setPrefix(String stockCode) {
		String stockCode2 = stockCode;
		// Only a leading SH or SZ triggers a rewrite, but replace swaps every occurrence. For
		// example, "SH600000" becomes "01600000", "SZ000001" becomes "00000001", and "600000"
		// comes back unchanged.
		if (stockCode2.startsWith("SH", 0)) {
			stockCode2 = stockCode2.replace("SH", "01");
		} else if (stockCode2.startsWith("SZ", 0)) {
			stockCode2 = stockCode2.replace("SZ", "00");
		}
		return stockCode2;
	}

	/**
	 * 按下哪个，哪个textview就变亮色并显示其对应的view，其它textview变暗色并隐藏其对应的view
	 */
	public void setTextColor(List<TextView> textViewList,
			List<View> viewList, int i) {
		// The two lists are matched by position, so viewList needs at least as many items as
		// textViewList. An i outside 0..size-1 dims every tab and hides every view.
		for (int j = 0; j < textViewList.size(); j++) {
			if (i == j) {
				textViewList.get(j).setTextColor(
						getResources().getColor(R.color.stock_font_check_color));
				viewList.get(j).setVisibility(View.VISIBLE);
			} else {
				textViewList
						.get(j)
						.setTextColor(
								getResources().getColor(
										R.color.stock_font_uncheck_color));
				viewList.get(j).setVisibility(View.GONE);
			}
		}
	}

}
