/*
 * Base fragment holding shared static dates for the stock pool pages. onCreate refreshes
 * systemTime to today in yyyy-MM-dd, and sets SINGAL_START and SINGAL_END to seven days ago and
 * today, with the year reduced by 1900. setPrefix maps exchange prefixes to market numbers for
 * quote requests.
 */
package com.velrodor.stockpool.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 股票池页面的基类，存放一些通用信息、方法等。
 * 
 * **/
public class StockPoolBasicFragment extends Fragment {

	/**
	 * These statics are set when the class loads and refreshed in onCreate, so systemTime is the
	 * date of the latest fragment creation.
	 */
	public static Date systemDate = new Date();
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static String systemTime = sdf.format(systemDate);// 得到当前的系统时间
	public static String SINGAL_START;// 历史数据查询。间隔起始日期
	public static String SINGAL_END;// 历史数据查询。间隔结束日期

	public static final String BS_GSCODE = "gscode=BS监控&";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		systemDate = new Date();
		systemTime = sdf.format(systemDate);
		SINGAL_START = initDate(getDay(systemTime, 7).replaceAll("-", ""));
		SINGAL_END = initDate(systemTime.replaceAll("-", ""));
	}

	/**
	 * 传入时间时候年份要减去1900
	 * **/
	private String initDate(String date) {
		// The input must be yyyyMMdd; for example, year 2000 becomes "100" followed by the same
		// MMdd.
		int year = Integer.parseInt(date.substring(0, 4));
		// 时间格式必须是yyyyMMdd
		return String.valueOf(year - 1900) + date.substring(4, 8);
	}

	/**
	 * 得到传入日期的len天以前的日期
	 * **/
	public static String getDay(String date, int len) {
		// An unparseable date is returned unchanged because the exception is swallowed.
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(sdf.parse(date));
			cal.add(Calendar.DATE, -len);
			date = sdf.format(cal.getTime());
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 设置代码前缀 SH-01 SZ-00
	 * **/
	public static String setPrefix(String s) {
		// SH becomes 01 and SZ becomes 00; other strings are returned as given.
		if (s.startsWith("SH", 0)) {
			s = s.replace("SH", "01");
		} else if (s.startsWith("SZ", 0)) {
			s = s.replace("SZ", "00");
		}
		return s;
	}

}
