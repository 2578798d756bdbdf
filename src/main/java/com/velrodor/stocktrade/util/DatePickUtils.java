/*
 * Validates the start and end dates of a query range. Both dates are held as yyyy-MM-dd strings,
 * and each rejected pick shows a short toast. setPickTime builds the picked date from intent
 * extras. By request code, it routes the date to compareStartDate or compareEndDate, reading the
 * other bound from the opposite TextView. checkDate does the same routing without views. Both
 * compare methods share the static formatter and interval(), and the end check refreshes the
 * shared today value first.
 */
package com.velrodor.stocktrade.util;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickUtils {
	
	/**
	 * Request codes choose which bound a pick replaces in setPickTime and checkDate; any other
	 * code makes both return false.
	 */
	private static final int REQUEST_CODE_START = 0;//起始日期请求码
	private static final int REQUEST_CODE_END = 1;//结束日期请求码
	
	/**
	 * Captured with time of day, and captured again before each end date check. A picked date
	 * parses to midnight, so today's date passes the "not after today" check.
	 */
	private static Date today = new Date();
	/**
	 * Shared by every method here and by callers through its public access; parsing accepts
	 * single-digit month and day, so 2024-3-5 becomes 2024-03-05 after a format round trip.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static String systemTime = sdf.format(today);
	
	/**
	 * Called at the start of each compareEndDate so the future check compares against the current
	 * day rather than the class-load time.
	 */
	private static void refreshToday() {
		today = new Date();
		systemTime = sdf.format(today);
	}
	/**
	 * Largest allowed span in whole days; interval treats 31 as allowed and 32 as too long.
	 */
	private static final int INTERVAL_OF_A_MONTH = 31;
	/**
	 * 比较起始时间的合法性
	 * @param cxt
	 * @param endDate 结束时间
	 * @param pickDate 起始时间
	 * @param startTv 起始时间修改
	 * @return
	 */
	public static boolean compareStartDate(Context cxt,String endDate,String pickDate,TextView startTv) {
		// Stays false on a parse failure, which only logs the stack trace and shows no toast; only
		// the accepting branch writes pickDate into startTv.
		boolean result = false;
		try {
			Date pick = sdf.parse(pickDate);
			Date end = sdf.parse(endDate);
			// Checks run in order, so a start after the end reports that error even when the span
			// is also too long.
			if (pick.getTime() > end.getTime()) {//起始时间不可大于截止时间
				//截止日期不可早于起始日期
				Toast.makeText(cxt,
						cxt.getResources().getString(R.string.trade_search_compare_start),
						Toast.LENGTH_SHORT)
						.show();
			} else if (interval(pick,end)){
				//查询区间不得超过1个月
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_interval),
						Toast.LENGTH_SHORT)
						.show();
			} else {
				startTv.setText(pickDate);
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 比较起始时间的合法性
	 * @param cxt
	 * @param endDate 结束时间
	 * @param pickDate 起始时间
	 * @return
	 */
	public static boolean compareStartDate(Context cxt,String endDate,String pickDate) {
		// Same checks as the overload above but touches no view; checkDate uses this form.
		boolean result = false;
		try {
			Date pick = sdf.parse(pickDate);
			Date end = sdf.parse(endDate);
			if (pick.getTime() > end.getTime()) {//起始时间不可大于截止时间
				//截止日期不可早于起始日期
				Toast.makeText(cxt,
						cxt.getResources().getString(R.string.trade_search_compare_start),
						Toast.LENGTH_SHORT)
						.show();
			} else if (interval(pick,end)){
				//查询区间不得超过1个月
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_interval),
						Toast.LENGTH_SHORT)
						.show();
			} else {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 比较结束时间的合法性
	 * @param cxt
	 * @param startDate 起始时间
	 * @param pickDate 结束时间
	 * @param endTv 结束时间修改
	 * @return
	 */
	public static boolean compareEndDate(Context cxt,String startDate,String pickDate,TextView endTv) {
		boolean result = false;
		try {
			// Refreshed before parsing so the future check below compares against now; a pick of
			// tomorrow parses to a midnight after now and is rejected.
			refreshToday();
			Date pick = sdf.parse(pickDate);
			Date start = sdf.parse(startDate);
			// Order is before start, then later than now, then span. Example: start 2024-03-01 and
			// pick 2024-04-05 give 35 days, so the interval toast shows and endTv keeps its text.
			if (pick.getTime() < start.getTime()) {//结束时间不可早于起始时间
				//截止日期不可早于起始日期
				Toast.makeText(cxt,
						cxt.getResources().getString(R.string.trade_search_compare_end),
						Toast.LENGTH_SHORT)
						.show();
			} else if (pick.getTime() > today.getTime()) {//查询结束时间不可晚于当前时间
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_end_system),
						Toast.LENGTH_SHORT)
						.show();
			} else if (interval(pick,start)){
				//查询区间不得超过1个月
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_interval),
						Toast.LENGTH_SHORT)
						.show();
			} else {
				endTv.setText(pickDate);
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 比较结束时间的合法性
	 * @param cxt
	 * @param startDate 起始时间
	 * @param pickDate 结束时间
	 * @return
	 */
	public static boolean compareEndDate(Context cxt,String startDate,String pickDate) {
		// Mirrors the overload above without setting a view; the three checks run in the same
		// order.
		boolean result = false;
		try {
			refreshToday();
			Date pick = sdf.parse(pickDate);
			Date start = sdf.parse(startDate);
			if (pick.getTime() < start.getTime()) {//结束时间不可早于起始时间
				//截止日期不可早于起始日期
				Toast.makeText(cxt,
						cxt.getResources().getString(R.string.trade_search_compare_end),
						Toast.LENGTH_SHORT)
						.show();
			} else if (pick.getTime() > today.getTime()) {//查询结束时间不可晚于当前时间
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_end_system),
						Toast.LENGTH_SHORT)
						.show();
			} else if (interval(pick,start)){
				//查询区间不得超过1个月
				Toast.makeText(cxt,
						cxt.getResources()
								.getString(R.string.trade_search_compare_interval),
						Toast.LENGTH_SHORT)
						.show();
			} else {
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 时间区间为日期选择器的查询区间
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static boolean interval(Date startDate,Date endDate) {
		// The Calendar only echoes each Date's milliseconds, so the result is the raw difference
		// divided by one day, truncated toward zero and made absolute, which makes argument order
		// irrelevant.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(startDate);
		long startDay = calendar.getTimeInMillis();
		calendar.setTime(endDate);
		long endDay = calendar.getTimeInMillis();
		long interval = (endDay - startDay) / (24 * 60 * 60 * 1000);
		// Example: 2024-01-01 to 2024-02-01 is 31 days and returns false (allowed), while
		// 2024-01-01 to 2024-02-02 is 32 days and returns true, meaning too long. A day count
		// outside int range makes parseInt throw NumberFormatException, which no caller here
		// catches.
		return Math.abs(Integer.parseInt(String.valueOf(interval))) > INTERVAL_OF_A_MONTH;
	}
	
	/**
	 * Returns the date len days earlier in yyyy-MM-dd form, e.g. 2024-03-05 with len 7 gives
	 * 2024-02-27; a negative len moves forward, and unparseable input comes back unchanged because
	 * every exception is swallowed.
	 */
	public static String getDay(String date,int len) {
		try {
			Calendar  cal=Calendar.getInstance();//使用日历类 
			cal.setTime(sdf.parse(date));
			cal.add( Calendar.DATE,-len );//日期减去len天
			date=sdf.format(cal.getTime());
		} catch (Exception e) {
		}
		return date;
	}
	/**
	 * 设置日期
	 * @param cxt
	 * @param data
	 * @param requestCode
	 * @param startTv
	 * @param endTv
	 * @return
	 */
	public static boolean setPickTime(Context cxt,Intent data,int requestCode,TextView startTv,TextView endTv) {
		// A null intent returns false with no toast.
		if (data != null) {
			try {
				// Missing extras fall back to 2000, 1 and 1.
				int year = data.getIntExtra(TradeCons.YEAR, 2000);
				int month = data.getIntExtra(TradeCons.MONTH, 1);
				int day = data.getIntExtra(TradeCons.DAY, 1);
				// The round trip normalizes single-digit parts so the string written to the view
				// matches the yyyy-MM-dd shape the comparisons parse.
				String date = DatePickUtils.sdf.format(DatePickUtils.sdf.parse(year+"-"+month+"-"+day));
				if (requestCode == REQUEST_CODE_START) {//修改起始时间
					// The opposite bound comes from the other TextView's text, so both views must
					// already hold parseable dates, or the pick is rejected after a logged
					// ParseException.
					return DatePickUtils.compareStartDate(cxt,endTv.getText().toString(),date,startTv);
				} else if (DatePickUtils.REQUEST_CODE_END == requestCode) {//修改结束时间
					return DatePickUtils.compareEndDate(cxt,startTv.getText().toString(),date,endTv);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * date is the end bound for a start pick and the start bound for an end pick.
	 */
	public static boolean checkDate(Context cxt,String date,String pick,int requestCode) {
		if (requestCode == REQUEST_CODE_START) {//修改起始时间
			return DatePickUtils.compareStartDate(cxt,date,pick);
		} else if (DatePickUtils.REQUEST_CODE_END == requestCode) {//修改结束时间
			return DatePickUtils.compareEndDate(cxt,date,pick);
		}
		return false;
		
	}
}
