/*
 * Static helpers for quote and trade screens. Number formatting goes through BigDecimal built from
 * Double.toString, with half-up rounding. Large amounts switch to 万 or 亿 units by absolute value.
 * Session checks turn times into minutes from midnight of the session's first day, so night
 * sessions can run past midnight. Date helpers hand back the input or "" on bad text, while
 * sessionMinute and charToInt expect well-formed input.
 */
package com.velrodor.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Base64;

import com.velrodor.UpApplication;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.personal.module.Rights;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * 行情与交易的数据工具：数值/成交量/金额格式化、交易时段判断、时间日期格式、本机信息与文件读写
 */
public class DataUtils {

	private static final String NONE = "--";
	private static int constCount = 0;

	// ---------------- 数值格式 ----------------

	/** 四舍五入保留 n 位小数 */
	public static double roundAndHalf(double v, int n) {
		// BigDecimal cannot hold NaN or infinity, so those values are returned as they are.
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return v;
		}
		// Double.toString gives the shortest decimal form, so 2.675 rounds to 2.68; new
		// BigDecimal(2.675) would see 2.67499... and give 2.67.
		return new BigDecimal(Double.toString(v)).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 四舍五入保留两位小数 */
	public static float roundAndHalf(float v) {
		// Widening first exposes the float's binary error: 2.675f becomes 2.674999952316284 and
		// rounds to 2.67.
		return (float) roundAndHalf((double) v, 2);
	}

	private static String fixed(double v, int n) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return NONE;
		}
		// Trailing zeros stay and no exponent form appears, so 3 with n=2 gives "3.00".
		return new BigDecimal(Double.toString(v)).setScale(n, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 保留两位小数 */
	public static String rahToStr(double v) {
		return fixed(v, 2);
	}

	/** 保留 n 位小数；setcode 为市场代码，-1 表示不区分市场 */
	public static String rahToStr(double v, int n, short setcode) {
		return fixed(v, n);
	}

	public static String rahToStr2(double v, int n) {
		return fixed(v, n);
	}

	/** 金额：过亿以“亿”、过万以“万”为单位，保留 n 位小数 */
	public static String amount2Str(double v, int n) {
		double a = Math.abs(v);
		// The unit is picked on the absolute value before rounding. So -25000 with n=2 gives
		// "-2.50万", and 99995000 with n=0 gives "10000万", not "1亿".
		if (a >= 1e8) {
			return fixed(v / 1e8, n) + "亿";
		} else if (a >= 1e4) {
			return fixed(v / 1e4, n) + "万";
		}
		return fixed(v, n);
	}

	/** 同 amount2Str，0 显示为 0 */
	public static String amount2Str2(double v, int n) {
		return v == 0 ? "0" : amount2Str(v, n);
	}

	/** 金额（不带单位，调用方会再按数字解析），结果长度超过 maxLen 时减少小数位 */
	public static String amount2Str3(double v, int n, int maxLen) {
		String s = fixed(v, n);
		// Drops one decimal at a time while the text is too long, stopping at zero decimals. For
		// example, 12345.678 with n=3 and maxLen 7 goes 12345.678, then 12345.68, then 12345.7.
		for (int i = n - 1; i >= 0 && s.length() > maxLen; i--) {
			s = fixed(v, i);
		}
		return s;
	}

	/** 向下截取 n 位小数（可买数量等不能进位的值） */
	public static String amount2Str4(double v, int n) {
		return new BigDecimal(Double.toString(v)).setScale(n, BigDecimal.ROUND_DOWN).toPlainString();
	}

	/** 以“万”为单位 */
	public static String amount2StrW(float v, int n) {
		return fixed(v / 1e4, n) + "万";
	}

	/** 绝对值的金额 */
	public static String amountAbs2Str2(float v, int n) {
		return amount2Str2(Math.abs(v), n);
	}

	/** 成交量：过亿以“亿”、过万以“万”为单位 */
	public static String formatVolStr(int vol, int n) {
		return amount2Str(vol, n);
	}

	public static String formatVolStr2(int vol, int n) {
		return vol == 0 ? "0" : amount2Str(vol, n);
	}

	public static double sub(double v1, double v2) {
		// Subtracting the decimal forms gives 0.3 - 0.1 = 0.2, where plain double math gives
		// 0.19999999999999998.
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double div(double v1, double v2, int scale) {
		// Rounds half up to scale decimals, so div(1, 3, 2) is 0.33; a zero divisor throws
		// ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
	}

	public static String filterNull(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	/** 市场代码与单字符互转（0-9、a-z） */
	public static String intToChar(int setcode) {
		return String.valueOf(Character.forDigit(setcode, 36));
	}

	public static int charToInt(String c) {
		// Only the first char counts; a char outside 0-9 and a-z gives -1.
		return Character.digit(c.charAt(0), 36);
	}

	/** 请求流水号，每次加一 */
	public static synchronized int getConstCount() {
		// Keeps results within 1..32767, the positive range of a short: after 32767 the next value
		// is 1, and 0 is never returned.
		constCount = constCount >= Short.MAX_VALUE ? 1 : constCount + 1;
		return constCount;
	}

	public static String getRandomString(int length) {
		String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(base.charAt(random.nextInt(base.length())));
		}
		return sb.toString();
	}

	/** 按 mid 去重，保留先出现的 */
	public static List<Rights> removeDuplicate(List<Rights> list) {
		List<Rights> out = new ArrayList<Rights>();
		LinkedHashSet<String> mids = new LinkedHashSet<String>();
		if (list == null) {
			return out;
		}
		for (Rights r : list) {
			// Keys on String.valueOf(mid), so a null mid is one key like any other. A repeat mid
			// makes add return false, which drops the later entry and keeps the original order.
			if (mids.add(String.valueOf(r.getMid()))) {
				out.add(r);
			}
		}
		return out;
	}

	// ---------------- 交易时段 ----------------

	/** "yyyy-MM-dd HH:mm" 转为相对首日零点的分钟数 */
	private static int sessionMinute(String s) {
		// Expects "yyyy-MM-dd HH:mm" with at least 16 chars and reads fixed positions. Only the
		// day of month counts, with day 01 as the first day, so day 02 at 02:30 gives 1440 + 150 =
		// 1590.
		int day = Integer.parseInt(s.substring(8, 10));
		return (day - 1) * 1440 + Integer.parseInt(s.substring(11, 13)) * 60 + Integer.parseInt(s.substring(14, 16));
	}

	/** 当前时间是否在任一交易时段内；时段可跨零点（结束日期为次日） */
	public static boolean checktime(String[][] times) {
		Calendar c = Calendar.getInstance();
		// now is today's minute of day, 0..1439. Testing now + 1440 as well lets the
		// after-midnight part of a session match. For 21:00 on day 01 to 02:30 on day 02
		// (1260..1590), 01:00 gives 60 + 1440 = 1500, which is inside; both ends are inclusive.
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		for (String[] t : times) {
			int start = sessionMinute(t[0]);
			int end = sessionMinute(t[1]);
			if ((now >= start && now <= end) || (now + 1440 >= start && now + 1440 <= end)) {
				return true;
			}
		}
		return false;
	}

	/** time（末尾为 HH:mm）是否在 [start, end] 内 */
	public static boolean checktime(String start, String end, String time) {
		if (start == null || end == null || time == null || time.length() < 5) {
			return false;
		}
		// Compares text, which orders correctly only for zero-padded HH:mm. Both ends count, and a
		// range whose start is later than its end matches no time.
		String hm = time.substring(time.length() - 5);
		return hm.compareTo(start) >= 0 && hm.compareTo(end) <= 0;
	}

	/** 两个日期串是否为同一天（比较前10位） */
	public static boolean checkDate(String d1, String d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		return d1.substring(0, Math.min(10, d1.length())).equals(d2.substring(0, Math.min(10, d2.length())));
	}

	/** 交易时段数组的总分钟数 */
	public static int getTimeNum(String[][] times) {
		int num = 0;
		for (String[] t : times) {
			// An end may fall on the next day: 21:00 on day 01 to 02:30 on day 02 adds 1590 - 1260
			// = 330.
			num += sessionMinute(t[1]) - sessionMinute(t[0]);
		}
		return num;
	}

	/** 一个时段的分钟数 */
	public static int getArrayTimeNum(String[] t) {
		return sessionMinute(t[1]) - sessionMinute(t[0]);
	}

	public static int getNowTimetoMin() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
	}

	// ---------------- 时间格式 ----------------

	/** 分钟数转 HH:mm */
	public static String minuteToTime(int minute) {
		return String.format(Locale.US, "%02d:%02d", minute / 60 % 24, minute % 60);
	}

	public static String mToTime(short minute) {
		return minuteToTime(minute);
	}

	/** 今日 yyyyMMdd */
	public static String getMDstr() {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	/** K线日期：分钟线 MM-dd HH:mm，日线及以上 yyyy-MM-dd；kdate 为 yyyyMMdd */
	public static String formatDate(short ktype, String kdate, int minute) {
		if (kdate == null || kdate.length() < 8) {
			return kdate == null ? "" : kdate;
		}
		// K-line types 0 to 3 and 7 take the minute form. kdate must be yyyyMMdd digits; a shorter
		// value is returned as is, and null becomes "".
		if ((ktype >= 0 && ktype <= 3) || ktype == 7) {
			return kdate.substring(4, 6) + "-" + kdate.substring(6, 8) + " " + minuteToTime(minute);
		}
		return kdate.substring(0, 4) + "-" + kdate.substring(4, 6) + "-" + kdate.substring(6, 8);
	}

	private static Date parse(String pattern, String s) {
		try {
			// A new SimpleDateFormat is made per call because one instance must not be used by
			// several threads at once; parse errors give null.
			return new SimpleDateFormat(pattern, Locale.US).parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss"：今天显示 HH:mm，今年显示 MM-dd HH:mm，否则 yyyy-MM-dd */
	public static String getFormatTime(String time) {
		// parse reads from the start of the text and ignores anything after the seconds. Text that
		// does not parse is returned unchanged, and null gives "".
		Date d = time == null ? null : parse("yyyy-MM-dd HH:mm:ss", time);
		if (d == null) {
			return time == null ? "" : time;
		}
		return relative(d);
	}

	private static String relative(Date d) {
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
				return new SimpleDateFormat("HH:mm", Locale.US).format(d);
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(d);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
	}

	/** 毫秒或秒的时间戳串，同 getFormatTime 的显示 */
	public static String getFormatTime2(String time) {
		try {
			long t = Long.parseLong(time.trim());
			// Values under 100000000000 are read as seconds: that many milliseconds is only about
			// three years after the epoch. Non-numeric text, or null failing at trim, falls back
			// to getFormatTime.
			return relative(new Date(t < 100000000000L ? t * 1000 : t));
		} catch (Exception e) {
			return getFormatTime(time);
		}
	}

	/** 时间戳转 yyyy-MM-dd HH:mm */
	public static String getFormatTime4(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
	}

	/** yyyyMMdd 转 MM-dd */
	public static String tradeDatetostr(String date) {
		if (date == null || date.length() < 8) {
			return date == null ? "" : date;
		}
		return date.substring(4, 6) + "-" + date.substring(6, 8);
	}

	/** HHmmss 转 HH:mm:ss */
	public static String tradetimetostr(String time) {
		if (time == null) {
			return "";
		}
		// Left-pads to six digits, so "93000" becomes "093000" and then "09:30:00"; longer text
		// keeps its first six chars.
		while (time.length() < 6) {
			time = "0" + time;
		}
		return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
	}

	private static String shiftDay(String day, int delta) {
		Date d = parse("yyyy-MM-dd", day);
		if (d == null) {
			return day;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar.add carries over months and years, so 12-31 plus one day is 01-01 of the next
		// year. Text that is not yyyy-MM-dd comes back unchanged.
		c.add(Calendar.DATE, delta);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** yyyy-MM-dd 的前一天 */
	public static String getSpecifiedDayBefore(String day) {
		return shiftDay(day, -1);
	}

	/** yyyy-MM-dd 的后一天 */
	public static String getSpecifiedDayAfter(String day) {
		return shiftDay(day, 1);
	}

	// ---------------- 本机信息 ----------------

	@SuppressLint("HardwareIds")
	public static String getLocalMac(Context context) {
		try {
			// Using the application context keeps the WifiManager from holding an activity; any
			// failure or missing info gives "".
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddr(Context context) {
		return getLocalMac(context);
	}

	public static String getUUID(Context context) {
		return DeviceUuidFactory.getDeviceUUID();
	}

	/** 当前网络：wifi、mobile 或 none */
	public static String getNetworkType() {
		try {
			ConnectivityManager cm = (ConnectivityManager) UpApplication.getRootContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			// Any connected network other than Wi-Fi, such as Ethernet, is reported as "mobile".
			if (info == null || !info.isConnected()) {
				return "none";
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		} catch (Exception e) {
			return "none";
		}
	}

	// ---------------- 文件与图片 ----------------

	/** 图片转 JPEG 后的 Base64 串 */
	public static String Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/** 把图片缩到长边不超过 1024 像素，存为缓存目录下的 JPEG 文件 */
	public static File scal(Uri uri) {
		try {
			Context context = UpApplication.getRootContext();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Doubles the sample size until the long side fits, so a 4000x3000 image needs 4 and
			// decodes to about 1000x750. An unreadable image leaves outWidth at -1, so sample
			// stays 1 and the second decode returns null.
			while (Math.max(opts.outWidth, opts.outHeight) / sample > 1024) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bm;
			try {
				bm = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			if (bm == null) {
				return null;
			}
			File out = new File(context.getCacheDir(), "scal_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
			return out;
		} catch (Exception e) {
			return null;
		}
	}

	/** 把文本追加到外部存储的日志文件 */
	public static void writeFile(String str) {
		try {
			File dir = UpApplication.getRootContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
			FileWriter w = new FileWriter(new File(dir, "log.txt"), true);
			w.write(str);
			w.write("\n");
			w.close();
		} catch (Exception e) {
		}
	}

	/** 保存证书等密钥文件到应用私有目录 */
	public static void writeKey(byte[] data, Context context, String name) {
		try {
			FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			// Deletes a partly written file, so readKeyFile then finds nothing and returns "".
			context.deleteFile(name);
		}
	}

	/** 读取 writeKey 保存的文件；不存在时返回 "" */
	public static String readKeyFile(Context context, String name) {
		try {
			FileInputStream in = context.openFileInput(name);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads until end of stream and decodes as UTF-8; a missing file throws and gives "".
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
