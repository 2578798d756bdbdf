/*
 * Holds one table of session start and end times per market, as rows of two strings. The tables
 * sit in public static fields that are not final, so any code can read them or assign a whole new
 * table. Tables with equal text are still separate arrays, because each initializer builds its
 * own, so replacing or editing one table leaves the others as they are. The fields taken from
 * Const are the exception.
 */
package com.velrodor.data;

/**
 * Trading sessions of every market the quote screens know, as start/end pairs of
 * "yyyy-MM-dd HH:mm" (2015-01-02 marks a session that runs past midnight). The tables start from
 * the usual sessions and are replaced by DataParse when the server sends its own (times reply).
 */
public class TimeData {
	/**
	 * This field and the three others set from Const point at the very arrays Const holds, so
	 * writing an element here changes Const's table too, while assigning a new array to this field
	 * leaves Const unchanged.
	 */
	public static String[][] TIMES_DEFALUT = Const.TIMES_DEFALUT;
	/**
	 * A 21:30 start with a 04:00 end on the next date spans 390 minutes; the other tables with
	 * these two strings hold equal but separate arrays.
	 */
	public static String[][] TIMES_US = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_METAL_GJ = Const.TIMES_METAL_GJ;
	public static String[][] TIMES_FUTURES_DL = Const.TIMES_FUTURES_DL;
	/**
	 * Three pairs: the night pair from 20:00 to 02:30 the next date (390 minutes) comes first in
	 * the array, then 09:00 to 11:30 (150) and 13:30 to 15:30 (120), 660 minutes in all.
	 */
	public static String[][] TIMES_BOHAI2 = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	public static String[][] TIMES_METAL_TJ2 = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	/**
	 * Two pairs with a midday gap: 150 minutes plus 180, 330 minutes in all.
	 */
	public static String[][] TIMES_HK = {{"2015-01-01 09:30", "2015-01-01 12:00"}, {"2015-01-01 13:00", "2015-01-01 16:00"}};
	/**
	 * Three pairs on one date with gaps between them: 75, 60 and 90 minutes, 225 in all.
	 */
	public static String[][] TIMES_FUTURES_ZZ = {{"2015-01-01 09:00", "2015-01-01 10:15"}, {"2015-01-01 10:30", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:00"}};
	public static String[][] TIMES_FUTURES_CN = {{"2015-01-01 09:00", "2015-01-01 10:15"}, {"2015-01-01 10:30", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:00"}};
	public static String[][] TIMES_METAL_SH = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	public static String[][] TIMES_FUTURES_SH2 = {{"2015-01-01 09:00", "2015-01-01 10:15"}, {"2015-01-01 10:30", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:00"}};
	/**
	 * From 06:00 to 05:00 the next date, 1380 minutes, leaving one hour outside the session.
	 */
	public static String[][] TIMES_NYMEX = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	public static String[][] TIMES_LME = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	public static String[][] TIMES_BOHAI = Const.TIMES_BOHAI;
	public static String[][] TIMES_IPE = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	public static String[][] TIMES_COMEX = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	public static String[][] TIMES_CBOT = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	public static String[][] TIMES_NYSE = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_NASDAQ = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_METAL_TJ = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	public static String[][] TIMES_METAL_GD = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	public static String[][] TIMES_METAL_DY = {{"2015-01-01 20:00", "2015-01-02 02:30"}, {"2015-01-01 09:00", "2015-01-01 11:30"}, {"2015-01-01 13:30", "2015-01-01 15:30"}};
	public static String[][] TIMES_AMEX = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	/**
	 * Midnight to the next midnight, 1440 minutes; TIMES_FX holds the same span.
	 */
	public static String[][] TIMES_ALL = {{"2015-01-01 00:00", "2015-01-02 00:00"}};
	public static String[][] TIMES_USI = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_USD = {{"2015-01-01 06:00", "2015-01-02 05:00"}};
	/**
	 * 08:00 to 15:00 on one date, 420 minutes.
	 */
	public static String[][] TIMES_TWII = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_STI = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	/**
	 * 15:00 to 23:30 on one date, 510 minutes, ending before midnight unlike the 21:30 tables.
	 */
	public static String[][] TIMES_SSMI = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_SETI = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_SENSEX = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_RTS = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_OMX20 = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_NZSE = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_NK225 = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_MIB = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_KOSPI = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_KLSE = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_JKSE = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_IBOVES = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_HIS = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_GSPTSE = {{"2015-01-01 21:30", "2015-01-02 04:00"}};
	public static String[][] TIMES_FX = {{"2015-01-01 00:00", "2015-01-02 00:00"}};
	public static String[][] TIMES_FTSE = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_DAX = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_CAC = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_BFX = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
	public static String[][] TIMES_AORD = {{"2015-01-01 08:00", "2015-01-01 15:00"}};
	public static String[][] TIMES_AEX = {{"2015-01-01 15:00", "2015-01-01 23:30"}};
}
