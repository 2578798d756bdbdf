/*
 * Does decimal arithmetic on Double values by converting each through its string form to
 * BigDecimal, and formats the results as short display strings. add and subtract return strings
 * with a trailing ".0" removed; mul and div return doubles, and div rounds half up to a fixed or
 * given scale. It also holds string helpers that find the sign of a numeric string, check for an
 * all-digit string, trim numbers to about five characters, and detect CJK characters.
 */
package com.velrodor.trade.util;

import android.util.Log;

import java.math.BigDecimal;

/**
 * 可以进行加法、减法、乘法、除法，可处理大数。
 *
 */
public class MathUtil {

    /**
     * Decimal places used by the two-argument div.
     */
    private final static int DEF_DIV_SCALE = 10;

    /**
     * 加法
     *
     * @param v1
     * @param v2
     * @return String
     */
    public static String add(Double v1, Double v2) {
        // Building from the string form keeps the decimal value as printed, so 0.1 + 0.2 sums to
        // exactly 0.3 instead of the binary rounding error; a null argument throws
        // NullPointerException.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        String valStr = b1.add(b2).doubleValue() + "";
        if (valStr.contains(".")) {
            // For 1.5 + 2.5 the double string is "4.0", so intValue gives "4"; intValue truncates
            // any fraction and wraps values outside the int range.
            if (valStr.endsWith(".0")) {
                // 当末尾为.0的时候，没必要显示.0
                valStr = b1.add(b2).intValue() + "";
            } else {
                valStr = b1.add(b2).doubleValue() + "";
            }
        } else {
            valStr = b1.add(b2).intValue() + "";
        }
        return valStr;
    }

    /**
     * 减法
     *
     * @param v1
     * @param v2
     * @return String
     */
    public static String subtract(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        String valStr = b1.subtract(b2).doubleValue() + "";
        if (valStr.contains(".")) {
            if (valStr.endsWith(".0")) {
                // 当末尾为.0的时候，没必要显示.0
                valStr = b1.subtract(b2).intValue() + "";
            } else {
                valStr = b1.subtract(b2).doubleValue() + "";
            }
        } else {
            valStr = b1.add(b2).intValue() + "";
        }
        return valStr;
    }

    /**
     * 乘法
     *
     * @param v1
     * @param v2
     * @return Double
     */
    public static double mul(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return b1.multiply(b2).doubleValue();
    }

    /**
     * 两个Double数相除，提供10位小数以及四舍五入处理。
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @return 两个参数的商
     */
    public static double div(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        // Rounds half up to 10 places, e.g. 1 / 3 gives 0.3333333333; a zero divisor makes
        // BigDecimal throw ArithmeticException.
        return b1.divide(b2, DEF_DIV_SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 两个Double数相除
     *
     * @param v1
     *            被除数
     * @param v2
     *            除数
     * @param scale
     *            表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(Double v1, Double v2, int scale) {
        // A zero divisor returns 0.0 instead of throwing, and in that case a negative scale is not
        // rejected.
        if (v2 != 0) {
            if (scale < 0) {
                throw new IllegalArgumentException("The scale must be a positive integer or zero");
            }
            BigDecimal b1 = new BigDecimal(v1.toString());
            BigDecimal b2 = new BigDecimal(v2.toString());
            // For 2 / 3 with scale 2, half-up rounding gives 0.67.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return 0.0;
    }

    /**
     * 计算字段的正负，正数为1，负数为-1,零为0.
     *
     * @param val
     * @return 0=平盘, 1=上涨, -1=下跌
     */
    public static int getValueSign(java.lang.String val) {
        int sign = 0;
        try {
            if (val != null) {
                // Parse failures are caught below and leave the sign at 0, the same as a null or
                // zero value.
                double valInt = Double.parseDouble(val);
                if (valInt < 0) {
                    sign = -1;
                } else if (valInt == 0) {
                    sign = 0;
                } else {
                    sign = 1;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 功能描述:判断字符串是不是全部是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(java.lang.String str) {
        if (StringUtils.isEmpty(str)) {
            return false;
        }
        Log.e("MathUtil", "======str======" + str);
        // Character.isDigit accepts any Unicode decimal digit, so signs and decimal points make
        // the result false, e.g. "-1" and "1.5".
        for (int i = str.length(); --i >= 0;) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 功能描述:格式化数据的尾数
     *
     * @param val
     * @return
     */
    public static String formatString(String val) {
        if (val != null) {
            // "12.0" becomes "12"; only a trailing ".0" is removed, so "12.50" is unchanged.
            if (val.endsWith(".0")) {
                // 当末尾为.0的时候，没必要显示.0
                val = val.substring(0, val.lastIndexOf(".0"));
            }
        } else {
            val = "";
        }

        return val;
    }

    /**
     * 格式化数值，超过长度的均处理成5位
     *
     * @param val
     * @return String
     */
    public static String formatStringVal(String val) {
        if (val != null) {
            // Short values are kept except positive one-digit decimals, which get two places:
            // "3.1" becomes "3.10".
            if (val.length() <= 5) {
                if (!val.startsWith("-") && val.contains(".")) {
                    int pointIndex = val.indexOf(".");
                    if (pointIndex == 1) {// 1位正数,取两位小数
                        val = String.format("%.2f", Double.parseDouble(val));
                    }
                }
            } else {

                // The minus sign adds one to the position of the point, so index 2 is a one-digit
                // whole part: "-3.14159" becomes "-3.14".
                if (val.startsWith("-")) {// 负数长度+1
                    int pointIndex = val.indexOf(".");
                    if (val.contains(".")) {
                        if (pointIndex == 2) {// 1位数,取两位小数,按四舍五入
                            val = String.format("%.2f", Double.parseDouble(val));
                        } else if (pointIndex == 3) {// 2位数,取1位数小数,按四舍五入
                            val = String.format("%.1f", Double.parseDouble(val));

                        } else if (pointIndex == 4) {// 3位数,整数
                            val = String.format("%.0f", Double.parseDouble(val));
                        } else {
                            val = String.format("%.0f", Double.parseDouble(val));// 其它数
                        }
                    } else {
                        // Whole numbers are truncated, not rounded: "-123456" becomes "-1234".
                        val = val.substring(0, 5);// 没有点
                    }
                } else {// 正数
                    if (val.contains(".")) {
                        int pointIndex = val.indexOf(".");
                        // A whole part of up to three digits keeps two places: "123.456" becomes
                        // "123.46", and "1234.56" in the next branch becomes "1235".
                        if (pointIndex <= 3) {// 3位数或以内,取两位小数
                            val = String.format("%.2f", Double.parseDouble(val));
                        } else if (pointIndex == 4) {// 4位数,取整
                            val = String.format("%.0f", Double.parseDouble(val));
                        } else if (pointIndex > 4) {
                            val = String.format("%.0f", Double.parseDouble(val));// 其它数,取整
                        }
                    } else {
                        // "123456" is truncated to "12345".
                        val = val.substring(0, 5);// 没有点
                    }
                }
            }
        }
        return val;
    }

    /**
     * 功能描述:判断是否为中文字符
     *
     */
    private static boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // Besides ideographs this also matches CJK punctuation, general punctuation and
        // halfwidth/fullwidth forms, so a fullwidth letter or an em dash counts as Chinese.
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS || ub == Character.UnicodeBlock.GENERAL_PUNCTUATION) {
            return true;
        }
        return false;
    }

    /**
     * 功能描述:判断字符串中是否包含中文
     *
     */
    public static boolean isChinese(String strName) {
        // A null name throws NullPointerException; returns true at the first matching char.
        char[] ch = strName.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            char c = ch[i];
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }
}
