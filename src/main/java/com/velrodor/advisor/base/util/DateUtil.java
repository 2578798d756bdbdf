/*
 * Formats and compares "yyyy-MM-dd HH:mm:ss" time strings for display. init caches today's date
 * text, today's midnight and the week-start time. TransDate and TransDateNoTime compare each input
 * against those cached values to label it as today, yesterday, a weekday or a month-day. The two
 * SimpleDateFormat instances are static and shared by every method.
 */
package com.velrodor.advisor.base.util;

import android.content.Context;

import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	private static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static String todayStr;
	/**
	 * Milliseconds at today's 00:00:00.000 local time, set by init; isYesterday measures back from
	 * it.
	 */
	private static long zeroTime;
	private static long weekStartTime;

    public static String SP_CURRENT_DATE ="SP_CURRENT_DATE";
	private DateUtil() {
	}

	private static boolean isInit = false;
	public static void init() {
		todayStr = sdf1.format(new Date());
		zeroTime = getDayStartTime();
		weekStartTime = getWeekStartTime();
	}

	public static String getDate() {
		return sdf2.format(new Date());
	}


	public static Date strToDate(String time){
		Date date=null;
		try {
			date = sdf2.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}


    /**
     * Subtracts day-of-year values only, so day 60 to day 63 gives 3; the year is not read.
     */
    public static int daysOfTwo(Date fDate, Date oDate) {
        Calendar aCalendar = Calendar.getInstance();
        aCalendar.setTime(fDate);
        int day1 = aCalendar.get(Calendar.DAY_OF_YEAR);
        aCalendar.setTime(oDate);
        int day2 = aCalendar.get(Calendar.DAY_OF_YEAR);
        return day2-day1;
    }

    public static boolean isSameDay(Context cxt){
        String saveTime = SharePerfenceUtil.getInstance(cxt).getStringValue(SP_CURRENT_DATE);
        // Compares the first ten characters, the yyyy-MM-dd part, of now and of the stored value;
        // an empty or shorter stored value gives false.
        if(!StringUtil.isEmpty(saveTime)&& saveTime.length()>=10 && getDate().substring(0,10).equals(saveTime.substring(0,10))){
            return true;
        }
        return false;
    }


	/**
	 * 用来处理时间变成需要的格式
	 *
	 * @return
	 */
	public static String TransDate(String dateStr) {
		if(!isInit){
			init();
		}
		String result = "";
		if (dateStr == null) {
			return result;
		} else {
			// The text between the first space and the last colon is HH:mm, so "... 09:05:30"
			// yields "09:05".
			result = dateStr.substring(dateStr.indexOf(" ") + 1, dateStr.lastIndexOf(":"));
			if(todayStr.equals(dateStr.substring(0, dateStr.indexOf(" ")))){       //当天
				return result ;
			}
		}

		try {
			Date targetDate = sdf2.parse(dateStr);
			if(isYesterday(targetDate)){  //昨天
				result = "昨天 " + result;
			}else if(targetDate.getTime() > weekStartTime){  //本周
				result = calcWeekOfDate(targetDate) + result;
			}else{                                           //本周之外
				// Index 5 skips "yyyy-", leaving "MM-dd HH:mm" for times before the week start.
				result = dateStr.substring(5, dateStr.lastIndexOf(":"));
			}

		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}
	//和时间无关
	public static String TransDateNoTime(String dateStr) {
		if(!isInit){
			init();
		}
		String result = "";
		if (dateStr == null) {
			return result;
		} else {
			result = dateStr.substring(dateStr.indexOf(" ") + 1, dateStr.lastIndexOf(":"));
			if(todayStr.equals(dateStr.substring(0, dateStr.indexOf(" ")))){       //当天
				// Unlike TransDate, a same-day input returns today's yyyy-MM-dd text rather than
				// the time.
				return todayStr ;
			}
		}

		try {
			Date targetDate = sdf2.parse(dateStr);
			if(isYesterday(targetDate)){  //昨天
				result = "昨天 ";
			}else if(targetDate.getTime() > weekStartTime){  //本周
				result = calcWeekOfDate(targetDate);
			}else{                                           //本周之外
				// Cutting at the last space leaves only "MM-dd".
				result = dateStr.substring(5, dateStr.lastIndexOf(" "));
			}

		} catch (ParseException e) {
			e.printStackTrace();
			result = "";
		}

		return result;
	}

	private static String calcWeekOfDate(Date targetDate) {
		String week = "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(targetDate);
		// Each label ends in a space so TransDate can append the time directly, e.g. "周三 09:05".
		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
		switch (dayWeek) {
			case Calendar.SUNDAY:
				week = "周日 ";
				break;
			case Calendar.MONDAY:
				week = "周一 ";
				break;
			case Calendar.TUESDAY:
				week = "周二 ";
				break;
			case Calendar.WEDNESDAY:
				week = "周三 ";
				break;
			case Calendar.THURSDAY:
				week = "周四 ";
				break;
			case Calendar.FRIDAY:
				week = "周五 ";
				break;
			case Calendar.SATURDAY:
				week = "周六 ";
				break;

		}
		return week;
	}

	private static boolean isYesterday(Date targetDate){

		long deltaTime = zeroTime - targetDate.getTime();
		// Yesterday means strictly less than 86,400,000 ms before today's midnight. A time exactly
		// at midnight today gives a delta of 0 and is false, as does one exactly 24 hours earlier.
		if(deltaTime > 0 && deltaTime < 24 * 3600 * 1000){
			return true;
		}
		return false;
	}
	private static long getDayStartTime(){
		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTime().getTime();
	}
	private static long getWeekStartTime(){

		Calendar todayStart = Calendar.getInstance();
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		// Day 1 is Calendar.SUNDAY; which Sunday this resolves to follows the calendar's
		// first-day-of-week setting for the default locale.
		todayStart.set(Calendar.DAY_OF_WEEK, 1);
		return todayStart.getTime().getTime();
	}
}
