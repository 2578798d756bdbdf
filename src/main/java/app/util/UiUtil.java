/*
 * Collects static UI helpers used across screens. They cover number and amount formatting with
 * tolerance-based comparison, QR decoding from a Bitmap, date and relative-time strings, and
 * text-tag drawables. Others control the keyboard, window flags and status bar, open system
 * settings, and restart or kill the app's processes. The methods are independent calls. The shared
 * state is EPSILON, read by compareDouble and isAllZero, plus two static drawable caches that last
 * for the whole process.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import barcode.LuminanceBinarizer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.velrodor.base.ui.widget.TextDrawableBuilder;
import com.velrodor.common.AppConfig;
import com.velrodor.common.DimenRes;
import com.velrodor.common.DrawableRes;
import com.velrodor.common.StringRes;
import com.velrodor.common.TestEnvConfig;

import format.AppContextProvider;
import format.DateFormats;

import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UI工具类
 */
public final class UiUtil {

    /**
     * Tolerance of 1e-9: differences or values smaller than this count as zero.
     */
    private static final double EPSILON = Math.pow(10, -9);
    /**
     * Suffixes appended by formatAmount: K below 10000, then W, Yi and Zhao for the 1E4, 1E8 and
     * 1E12 tiers.
     */
    private static final String K = "";
    private static final String W = "";
    private static final String Yi = "";
    private static final String Zhao = "";


    /**
     * 数字转换成字符串
     * @param maxFractionDigits 最多保留的小数位数
     */
    public static String formatNumber(double number, int maxFractionDigits) {
        // Uses the default locale's number format, so the decimal separator follows the device
        // locale.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        // Minimum 0 drops trailing zeros and grouping is off: formatNumber(1234.5678, 2) gives
        // "1234.57" and formatNumber(1.5, 2) gives "1.5".
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(number);
    }

    /**
     * 金额数字转换成字符串
     * @param flag 最多保留的小数位数
     */
    public static String formatAmount(double amount, int flag) {
        StringBuilder sb = new StringBuilder();
        String unit = K;
        // Tiers are checked largest first and apply to negatives by magnitude; 123456 becomes
        // 12.3456, then "12.35" with flag 2, followed by W.
        if (amount >= 1E12 || amount <= -1E12) {
            amount /= 1E12;
            unit = Zhao;
        } else if(amount >= 1E8 || amount <= -1E8) {
            amount /= 1E8;
            unit = Yi;
        } else if(amount >= 10000 || amount <= -10000) {
            amount /= 10000;
            unit = W;
        }
        return sb.append(formatNumber(amount, flag)).append(unit).toString();
    }

    /**
     * 比较两个浮点
     * @return >0: 大于; <0: 小于; 0: 等于
     */
    public static int compareDouble(double d1, double d2) {
        // Values closer than EPSILON are equal, so comparing 0.1 + 0.2 with 0.3 returns 0.
        double minus = d1 - d2;
        if(minus >= EPSILON) {
            return 1;
        } else if(minus <= -EPSILON) {
            return -1;
        }
        return 0;
    }

    /**
     * 比较两个long
     * @return >0: 大于; <0: 小于; 0: 等于
     */
    public static int compareLong(long l1, long l2) {
        // Comparing directly avoids the overflow that l1 - l2 would hit for pairs such as
        // Long.MAX_VALUE and -1.
        if(l1 > l2) {
            return 1;
        }
        if(l1 < l2) {
            return -1;
        }
        return 0;
    }

    /**
     * 从Bitmap识别二维码
     */
    public static String decodeQrCode(Bitmap bitmap) {
        if(bitmap == null) {
            return null;
        }
        MultiFormatReader zxing = null;
        Result result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        try {
            zxing = new MultiFormatReader();

            // Text inside the code is decoded as UTF-8.
            Map<DecodeHintType, String> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            zxing.setHints(hints);
            // Copies every ARGB pixel into one int array of width * height entries; ZXing turns
            // these into luminance, then LuminanceBinarizer into black and white.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);

            BinaryBitmap bitmapBinary = new BinaryBitmap(new LuminanceBinarizer(source));
            // Any failure, including no code found, is swallowed and yields null; reset in finally
            // clears the reader's state either way.
            result = zxing.decodeWithState(bitmapBinary);
        } catch (Exception e) {
        } finally {
            if (zxing != null) {
                zxing.reset();
            }
        }
        return result != null ? result.getText() : null;
    }

    /**
     * 获取图片PNG格式的byte[]
     */
    public static byte[] getPngBytes(Context context) {
        // Decodes the DrawableRes.pngImage resource, re-encodes it as PNG (the quality argument is
        // ignored for PNG) and recycles the Bitmap once the bytes are written.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), DrawableRes.pngImage);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        bitmap.recycle();
        return baos.toByteArray();
    }

    /**
     * 格式化时间
     */
    public static String formatTime(long time) {
        // Passing true means same-day times show only the time of day.
        return formatDateTime(time, true);
    }

    /**
     * 格式化日期和时间
     * @param dateTime 日期和时间
     * @param timeInToday 若日期是今天，是否返回时间
     */
    public static String formatDateTime(long dateTime, boolean timeInToday) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(dateTime);
        Calendar now = Calendar.getInstance();
        // Comparing DAY_OF_YEAR only identifies the same date once the years are known to match,
        // hence the year check first.
        if(time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return DateFormats.formatWithYear(dateTime);
        }
        if(timeInToday && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return DateFormats.formatTimeOfDay(dateTime);
        }
        return DateFormats.formatWithoutYear(dateTime);
    }

    public static String formatRelativeTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long minus = now - time;
        // Differences up to 10 minutes read as just now, including future times where minus is
        // negative. Later tiers use integer division, so 150 minutes shows 2 hours.
        if(minus <= 10 * 60 * 1000) {
            return context.getString(StringRes.timeJustNow);
        } else if(minus < 60 * 60 * 1000) {
            return context.getString(StringRes.timeMinutesAgo, minus / (60 * 1000));
        } else if(minus < 12 * 60 * 60 * 1000) {
            return context.getString(StringRes.timeHoursAgo, minus / (60 * 60 * 1000));
        } else {
            // From 12 hours on, a time on today's date shows the clock time, and any other date
            // omits the year.
            if(DateFormats.isSameDay(time, System.currentTimeMillis())) {
                return DateFormats.formatTimeOfDay(time);
            } else {
                return DateFormats.formatWithoutYear(time);
            }
        }
    }

    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

// ********************************************* 根据id获取文字图标Drawable ***************************************************************
    private static SparseArray<Drawable> drawableCache = new SparseArray<>();
    /**
     * Keyed by the text alone and never cleared, so entries last for the process.
     */
    private static Map<String, Drawable> textDrawableCache = new HashMap<>();

    /**
     * 根据id获取文字图标Drawable
     * @param context Context
     * @param textRes 文本资源id
     * @param foregroundRes 前景色资源id
     * @return Drawable
     */
    public static Drawable getIconDrawable(Context context, int textRes, int foregroundRes) {
        // A cache hit returns the stored drawable; on a miss, one is built from the tag width,
        // height and text-size dimensions and the foreground colour.
        Drawable drawable = drawableCache.get(textRes);
        if(drawable == null) {
            Resources resources = context.getResources();
            drawable = createTextDrawable(context.getString(textRes),
                    resources.getDimensionPixelSize(DimenRes.iconTagWidth),
                    resources.getDimensionPixelSize(DimenRes.iconTagHeight),
                    resources.getDimensionPixelSize(DimenRes.iconTagTextSize),
                    ContextCompat.getColor(context, foregroundRes), 0);
        }
        return drawable;
    }

    /**
     * 创建文本Drawable
     * @param context Context
     * @param text 文本
     * @param backgroundRes 背景色
     * @return Drawable
     */
    public static Drawable getTextDrawable(Context context, String text, int backgroundRes) {
        // The key is only the text, so a later call with the same text but another backgroundRes
        // gets the first cached drawable.
        Drawable result = textDrawableCache.get(text);
        if(result == null) {
            Resources resources = context.getResources();
            result = TextDrawableBuilder.builder().beginConfig().width(resources.getDimensionPixelSize(DimenRes.textTagWidth))
                    .height(resources.getDimensionPixelSize(DimenRes.textTagHeight))
                    .fontSize(resources.getDimensionPixelSize(DimenRes.textTagTextSize))
                    .textColor(0xFFFFFFFF)
                    .endConfig()
                    .buildRoundRect(text, backgroundRes, resources.getDimensionPixelSize(DimenRes.textTagRadius));
            // Bounds are set to the intrinsic size, so the drawable can be drawn without further
            // setup.
            result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
            textDrawableCache.put(text, result);
        }
        return result;
    }

    public static TextDrawableBuilder createTextDrawable(String text, int width, int height, int corner, int backgroundColor, int textColor) {
        // The value passed as corner sets the font size, and backgroundColor sets both the text
        // colour and a 1-pixel border.
        TextDrawableBuilder result = TextDrawableBuilder.builder().beginConfig()
                .width(width)
                .height(height)
                .fontSize(corner)
                .textColor(backgroundColor)
                .withBorder(1, backgroundColor)
                .endConfig()
                .buildRoundRect(text, 0, textColor);
        result.setBounds(0, 0, result.getIntrinsicWidth(), result.getIntrinsicHeight());
        return result;
    }

    /**
     * 打开Notification设置页面
     * @param context Context
     */
    public static void openNotificationSettings(Context context) {
        // Passes the package under both the older app_package/app_uid extras and the
        // android.provider.extra.APP_PACKAGE key, so settings screens on different Android
        // versions can read it.
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", android.os.Process.myUid());
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If no activity handles the notification settings action, this falls back to the
            // app's details page; a second failure is ignored.
            intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            try {
                context.startActivity(intent);
            } catch (Exception ignore) {
            }
        }
    }

    public static void hideKeyboard(Activity activity) {
        if(activity == null) {
            return;
        }
        // Uses the focused view's window token; focus is cleared even when no token is available.
        View view = activity.getCurrentFocus();
        if(view != null) {
            IBinder windowToken = view.getWindowToken();
            if(windowToken != null) {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            view.clearFocus();
        }
    }

    public static void hideSoftInput(Context context, EditText editText) {
        if(context == null) {
            return;
        }
        if(editText == null) {
            return;
        }
        // Focus is dropped first. Hiding still needs the window token, which is null while the
        // field isn't attached to a window.
        if(editText.hasFocus()) {
            editText.clearFocus();
        }
        IBinder windowToken = editText.getWindowToken();
        if(windowToken != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 是否已经打开Notification
     * @param context Context
     */
    public static boolean areNotificationsEnabled2(Context context) {
        // Reflects the app-level notification switch as reported by NotificationManagerCompat.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 是否全部为0
     */
    public static boolean isAllZero(double... numbers) {
        // Every value must lie strictly within EPSILON of zero; no arguments at all returns true,
        // and isAllZero(0, 1e-10) also returns true.
        for (double number : numbers) {
            if (number >= EPSILON || number <= -EPSILON) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重启App
     */
    public static void restartApp(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        if(pm != null){
            // Starts the launcher activity in a fresh task before the process is killed; if that
            // order were swapped, nothing would start.
            Intent intent = pm.getLaunchIntentForPackage(activity.getPackageName());
            if(intent != null){
                activity.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
            }
        }
        killApp(activity);
    }

    /**
     * 结束app
     */
    public static void killApp(Activity activity) {
        // Kills the app's background processes, then its own; both steps are skipped if no
        // ActivityManager is returned.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            activityManager.killBackgroundProcesses(activity.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * 结束所有进程并退出
     */
    public static void killOtherProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null){
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
            if(appProcessInfoList != null){
                for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList){
                    if(appProcessInfo != null){
                        // Kills every other listed process first, then itself, with System.exit as
                        // a last step in case killProcess returns; nothing happens when the list
                        // is null.
                        if (appProcessInfo.pid != android.os.Process.myPid()) {
                            android.os.Process.killProcess(appProcessInfo.pid);
                        }
                    }
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }

    /**
     * 禁止截屏
     */
    public static void setSecureWindow(Activity activity) {
        // FLAG_SECURE blocks screenshots and screen recording, and is set only when both
        // AppConfig.enabled and TestEnvConfig.debugMode are false.
        if (!AppConfig.enabled && !TestEnvConfig.debugMode) {
            Window w = activity.getWindow();
            if (w != null) {
                w.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    public static String buildKey(int actionId, String serial) {
        // For example, actionId 3 and serial "abc" give "3_abc".
        return actionId + "_" + serial;
    }

    public static String addOrReplaceQuery(@NonNull String url, String name, String value) {
        Uri uri = Uri.parse(url);
        // When the parameter is absent it is appended, with Uri.Builder encoding the value.
        if(uri.getQueryParameter(name) == null) {
            return uri.buildUpon().appendQueryParameter(name, value).toString();
        }
        return url.replaceAll("(" + name + "", name + "=" + value);
    }

    /**
     * 设置透明度
     * @param alpha 透明度[0-255]，0为可完全透明，255为完全不透明
     * @return 设置了透明度后的新颜色
     */
    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // Replaces the top byte of color: color 0xFF112233 with alpha 128 gives 0x80112233.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00ffffff) | (alpha << 24);
    }

    /**
     * 设置页面常亮
     */
    public static void setKeepScreenOn(Activity activity, boolean isOn) {
        if(activity == null) {
            return;
        }
        Window w = activity.getWindow();
        if(w != null) {
            if(isOn) {
                // The flag keeps the screen on only while this window is visible.
                w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if(activity == null) {
            return;
        }
        Window w = activity.getWindow();
        if(w != null) {
            // Resolves colorRes to a colour first, then AppContextProvider applies it to the
            // window.
            AppContextProvider.setStatusBarColor(w, ContextCompat.getColor(activity, colorRes));
        }
    }


    public static void showSoftInput(Context context, EditText editText) {
        if(context == null) {
            return;
        }
        if(editText == null) {
            return;
        }
        // Requests focus first; the keyboard is shown only if the field is attached to a window,
        // and SHOW_IMPLICIT lets the system decline.
        if(!editText.hasFocus()) {
            editText.requestFocus();
        }
        IBinder windowToken = editText.getWindowToken();
        if(windowToken != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
