/*
 * Static helpers for comparing days, cutting date strings, formatting number strings, checking
 * stock codes and measuring time to or from a timestamp. None of them share state. The date
 * parsers read "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
 */
package com.velrodor.advisor.portf.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * 常用工具类
 */

public class PortfUtils {

    public static final int SECONDS_IN_DAY = 60 * 60 * 24;
    public static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;

    /**
     * The interval test cheaply rejects pairs a full day or more apart, and toDay then compares
     * local calendar days. Example: local 23:00 and 01:00 the next day are two hours apart but
     * fall on different day numbers, so the result is false.
     */
    public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        long interval = ms1 - ms2;
        return interval < MILLIS_IN_DAY
                && interval > -1L * MILLIS_IN_DAY
                && toDay(ms1) == toDay(ms2);
    }

    private static long toDay(long millis) {
        // Adding the zone offset at that instant makes the division count local midnights rather
        // than UTC ones. Example: millis 0 with an offset of +8 hours gives 28,800,000 /
        // 86,400,000 = day 0.
        return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
    }

    /**
     * 处理日期数据
     *
     * @param dateStr
     * @return 如2016-12-06 应该返回  12/06
     */
    public static String dateExtractFromStr(String dateStr) {
        // Characters 5 to 9 of "yyyy-MM-dd" are "MM-dd". Input shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        return dateStr.substring(5, 10).replace("-", "/");
    }

    public static String dateExtractFromStr2(String dateStr) {
        // Keeps "yyyy-MM-dd" and drops the dashes to give "yyyyMMdd". It needs at least 10
        // characters.
        return dateStr.substring(0, 10).replace("-", "");
    }


    /**
     * 金额格式化：保留小数点后两位，如果为空则返回null
     *
     * @param assetsStr
     * @return
     */
    public static String formatAssets(String assetsStr) {
        if (TextUtils.isEmpty(assetsStr)) {
            return null;
        }
        // Text that is not a number makes parseDouble throw NumberFormatException. The pattern has
        // no grouping, so "1234.5" becomes "1234.50".
        String assets = new DecimalFormat("0.00").format(Double.parseDouble(assetsStr));
        return assets;
    }

    /**
     * 判断是否为大A股
     *
     * @param code
     * @return
     */
    public static boolean idStockCode(String code) {
        // Accepts six digits starting with 002, 000 or 300, or any six digits starting with 60,
        // which already covers 600. For example "601318" and "002594" match but "688001" does not.
        // A null code throws NullPointerException.
        Pattern pattern = Pattern.compile("^(((002|000|300|600)[\\d]{3})|60[\\d]{4})$");
        return pattern.matcher(code).matches();
    }

    /**
     * 目标时间与当前时间相差的毫秒数
     *
     * @param targetTime 目标时间
     * @return 相差毫秒数，出错时返回-1
     */
    public static long getDeltaTime(String targetTime) {
        String format = "yyyy-MM-dd HH:mm:ss";
        long day = -1;
        // The result is positive when the target is in the future. A string that does not parse
        // leaves the result at -1.
        SimpleDateFormat sdf1 = new SimpleDateFormat(format);
        try {
            Date dateTarget = sdf1.parse(targetTime);//目标时间
            Date dateNow = new Date();//当前时间
            day = dateTarget.getTime() - dateNow.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return day;
        }
    }

    public static short getDeltaWeekDay(String targetTime) {
        String format = "yyyy-MM-dd HH:mm:ss";
        long day;
        SimpleDateFormat sdf1 = new SimpleDateFormat(format);
        try {
            Date dateTarget = sdf1.parse(targetTime);//目标时间
            Date dateNow = new Date();//当前时间
            // Whole days elapsed since the target, truncated toward zero, so a target in the
            // future gives zero or a negative count.
            day = (dateNow.getTime() - dateTarget.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            //出错时返回0
            return 0;
        }
        // Subtracts two days for each full week, then adds one. Example: 10 elapsed days give 10 -
        // 2 + 1 = 9.
        return (short) (day - (day / 7) * 2 + 1);
    }

    /**
     * Null or empty input gives "". A string without a dot is returned unchanged, so "100" keeps
     * its zeros.
     */
    public static String trimStrZeroEnd(String price) {
        if (!TextUtils.isEmpty(price)) {
            String rStr = price;
            // Strips the trailing zeros of the fraction and a bare dot. Example: "12.500" gives
            // "12.5", "10.00" gives "10".
            while (rStr.contains(".") && ("0".equals(rStr.substring(rStr.length() - 1)) || ".".equals(rStr.substring(rStr.length() - 1)))) {
                rStr = rStr.substring(0, rStr.length() - 1);
            }
            return rStr;
        } else {
            return "";
        }
    }

    public static String formatStrNum(String numStr) {
        String rStr = "";
        if (!TextUtils.isEmpty(numStr)) {
            try {
                // The cast truncates toward zero, so "12.9" gives "12" and "-3.7" gives "-3".
                // Values beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE. Unparsable text
                // gives "".
                rStr = String.valueOf((int) Double.parseDouble(numStr));
            } catch (Exception e) {
                e.printStackTrace();
                return rStr;
            }
        }
        return rStr;
    }

}
