/*
 * Formats chart values into display strings and counts trading minutes across sessions. Dates
 * arrive as eight-digit yyyymmdd integers. Clock times arrive either as minutes since midnight or
 * as HHMMSS integers. The formatters edit the decimal text in a StringBuilder and return a zero
 * placeholder when a date has fewer than eight digits. Session tables are rows of {start minute,
 * end minute, flag}, and the two counting methods walk them in order; layoutLabels picks a text
 * size and gap for a row of labels by recursing through six theme sizes.
 */
package app.quote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import app.chart.BaseChart;
import app.chart.DrawTemps;
import app.chart.ThemeResources;
import app.resid2.ResIdBlockG;

public final class ChartFormat {

    /**
     * One session row in the {start, end, flag} shape used by the counting methods;
     * getSessionMinutes gives 565 - 555 = 10, and -9999 is the flag that countTradingMinutes
     * extends by one minute.
     */
    public static final short[] SESSION_BOUNDS = {555, 565, -9999};

    public static int getSessionMinutes() {
        return SESSION_BOUNDS[1] - SESSION_BOUNDS[0];
    }

    public static short getSessionStart() {
        return SESSION_BOUNDS[0];
    }

    /**
     * Maps a chart or indicator type code to its label: most codes resolve to string resources, a
     * few return fixed abbreviations, and any unlisted code yields an empty string.
     */
    public static String getTypeName(Context ctx, int type) {
        if (type == 1) return ctx.getString(ResIdBlockG.resGT);
        if (type == 2) return ctx.getString(ResIdBlockG.resGR);
        if (type == 7) return ctx.getString(ResIdBlockG.resGZ);
        if (type == 3) return ctx.getString(ResIdBlockG.resGQ);
        if (type == 4) return ctx.getString(ResIdBlockG.resGU);
        if (type == 5) return ctx.getString(ResIdBlockG.resGJ);
        if (type == 6) return ctx.getString(ResIdBlockG.resGX);
        if (type == 8) return ctx.getString(ResIdBlockG.resGO);
        if (type == 10) return ctx.getString(ResIdBlockG.resGI);
        if (type == 11) return ctx.getString(ResIdBlockG.resGK);
        if (type == 12) return ctx.getString(ResIdBlockG.resGf0);
        if (type == 13) return ctx.getString(ResIdBlockG.resGb0);
        if (type == 15) return ctx.getString(ResIdBlockG.resGN);
        if (type == 9) return "BOLL";
        if (type == 101) return "VOL";
        if (type == 102) return "MACD";
        if (type == 103) return "KDJ";
        if (type == 104) return "RSI";
        if (type == 106) return "DDX";
        if (type == 107) return "DDY";
        if (type == 108) return "DDZ";
        if (type == 109) return ctx.getString(ResIdBlockG.resGk0);
        if (type == 110) return ctx.getString(ResIdBlockG.resGc0);
        if (type == 111) return ctx.getString(ResIdBlockG.resGe0);
        if (type == 123) return ctx.getString(ResIdBlockG.resGh0);
        if (type == 112) return ctx.getString(ResIdBlockG.resGd0);
        if (type == 113) return ctx.getString(ResIdBlockG.resGF);
        if (type == 115) return ctx.getString(ResIdBlockG.resGL);
        if (type == 114) return "BIAS";
        if (type == 118) return ctx.getString(ResIdBlockG.resGg0);
        if (type == 119) return ctx.getString(ResIdBlockG.resGi0);
        if (type == 120) return ctx.getString(ResIdBlockG.resGP);
        if (type == 121) return ctx.getString(ResIdBlockG.resGs0);
        if (type == 117) return ctx.getString(ResIdBlockG.resGY0);
        if (type == 122) return ctx.getString(ResIdBlockG.resGI0);
        if (type == 124) return ctx.getString(ResIdBlockG.resGn);
        if (type == 125) return ctx.getString(ResIdBlockG.resGG);
        if (type == 126) return ctx.getString(ResIdBlockG.resGH);
        if (type == 127) return ctx.getString(ResIdBlockG.resGj0);
        if (type == 128) return ctx.getString(ResIdBlockG.resGW);
        if (type == 130) return ctx.getString(ResIdBlockG.resGS);
        if (type == 131) return ctx.getString(ResIdBlockG.resGa0);
        if (type == 18) return ctx.getString(ResIdBlockG.resGV);
        return "";
    }

    /**
     * Inserts dots after the year and month digits, e.g. 12345678 becomes "1234.56.78"; the second
     * insert is at 7 because the first dot has already shifted the month digits right by one.
     */
    public static String formatDate(int date) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(date);
        if (sb.length() < 8) return "0000.00.00";
        sb.insert(4, ".");
        sb.insert(7, ".");
        return sb.toString();
    }

    /**
     * Drops the four year digits, puts a dash between month and day, then appends HH:MM; e.g.
     * 12345678 with 570 minutes gives "56-78 09:30".
     */
    public static String formatDateTime(int dateTime, short minutes) {
        StringBuilder sb = new StringBuilder(10);
        sb.append(dateTime);
        if (sb.length() < 8) return "00-00 00:00";
        sb.replace(0, 4, "");
        sb.insert(2, "-");
        return sb.append(" ").append(formatHourMinute(minutes)).toString();
    }

    /**
     * Puts the minute in the upper 16 bits and adds the second below it, so keys order by minute
     * then second; minute 3 and sec 5 give 196613.
     */
    public static long toTimeKey(int minute, short sec) {
        return (minute << 16) + sec;
    }

    public static BaseChart.IntRange2 layoutLabels(Context ctx, Paint paint, String[] labels, android.graphics.Bitmap[] icons, int width) {
        return fitLabelLayout(ctx, paint, labels, icons, width, 5);
    }

    // Steps the text size down until the labels leave at least 8px between them
    private static BaseChart.IntRange2 fitLabelLayout(Context ctx, Paint paint, String[] labels, android.graphics.Bitmap[] icons, int width, int level) {
        // Levels 5 to 1 each pick their own theme size and any other level uses dimension Y, so
        // the recursion stops stepping down at level 0.
        int textSize;
        if (level == 5) {
            textSize = ThemeResources.getDimenSizeG2(ctx);
        } else if (level == 4) {
            textSize = ThemeResources.getDimenSizeZ(ctx);
        } else if (level == 3) {
            textSize = ThemeResources.getDimenSizeV(ctx);
        } else if (level == 2) {
            textSize = ThemeResources.getDimenSizeW(ctx);
        } else if (level == 1) {
            textSize = ThemeResources.getDimenSizeX(ctx);
        } else {
            textSize = ThemeResources.getDimenSizeY(ctx);
        }
        // The size goes on the caller's paint before measuring so the bounds reflect it, and it
        // stays set after return.
        paint.setTextSize(textSize);
        int validCount = 0;
        int totalTextWidth = 0;
        // Null labels are neither measured nor counted; an icon adds its width only when the array
        // has a non-null entry at the label's index.
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (label == null) continue;
            validCount++;
            int len = label.length();
            Rect tmpRect = DrawTemps.tmpRect;
            paint.getTextBounds(label, 0, len, tmpRect);
            totalTextWidth += tmpRect.width();
            if (icons != null && i < icons.length && icons[i] != null) {
                totalTextWidth += icons[i].getWidth();
            }
        }
        // With no non-null labels the current level's size is returned with zero spacing, without
        // trying smaller sizes.
        if (validCount == 0) {
            return new BaseChart.IntRange2(textSize, 0);
        }
        // Spreads the free width over one gap before each label plus one after the last, e.g.
        // width 300, text 240 and 3 labels give 60 / 4 = 15; it turns negative when the text is
        // wider than width.
        int spacing = (width - totalTextWidth) / (validCount + 1);
        // Below 8 px it retries one level smaller; at level 0 the spacing is kept even if it is
        // under 8 or negative.
        if (level > 0 && spacing < 8) {
            return fitLabelLayout(ctx, paint, labels, icons, width, level - 1);
        }
        // Caps the gap at theme dimension F so a few short labels are not spread across the whole
        // width.
        spacing = Math.min(spacing, ThemeResources.getDimenSizeF(ctx));
        return new BaseChart.IntRange2(textSize, spacing);
    }

    /**
     * Keeps only the last four digits with a dash, e.g. 12345678 gives "56-78".
     */
    public static String formatMonthDay(int monthDay) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(monthDay);
        if (sb.length() < 8) return "00-00";
        sb.delete(0, 4);
        sb.insert(2, "-");
        return sb.toString();
    }

    /**
     * Hours wrap at 24, so 1505 minutes with 7 seconds gives "01:05:07" (1505 / 60 = 25, 25 % 24 =
     * 1); seconds are zero-padded but not range-checked.
     */
    public static String formatTimeWithSecond(short minutes, int seconds) {
        StringBuilder sb = new StringBuilder(8);
        int hour = (minutes / 60) % 24;
        int minute = minutes % 60;
        if (hour < 10) sb.append("0");
        sb.append(hour);
        sb.append(":");
        if (minute < 10) sb.append("0");
        sb.append(minute);
        sb.append(":");
        if (seconds < 10) sb.append("0");
        return sb.append(seconds).toString();
    }

    public static String formatHourMinute(short minutes) {
        StringBuilder sb = new StringBuilder(5);
        int hour = (minutes / 60) % 24;
        int minute = minutes % 60;
        if (hour < 10) sb.append("0");
        sb.append(hour);
        sb.append(":");
        if (minute < 10) sb.append("0");
        return sb.append(minute).toString();
    }

    /**
     * Converts HHMMSS to minutes since midnight, then adds the full length of each session ending
     * before it and the partial length of the first session ending at or after it. With sessions
     * {570,690},{780,900} and 133000: 810 minutes, 120 from the first session, then 810 - 780 =
     * 30, total 150. A time past every session gives the sum of all lengths; a time in a gap
     * between sessions makes the partial term negative.
     */
    public static int countElapsedMinutes(short[][] sessions, int timeHhMMSS) {
        if (sessions == null) {
            return 0;
        }
        int hour = timeHhMMSS / 10000;
        int minuteTotal = (hour * 60) + ((timeHhMMSS % 10000) / 100);
        short count = 0;
        for (short[] sess : sessions) {
            if (minuteTotal <= sess[1]) {
                count = (short) (count + (minuteTotal - sess[0]));
                break;
            }
            count = (short) (count + (sess[1] - sess[0]));
        }
        return count;
    }

    /**
     * Flag 1 rows are skipped unless includeLastBoundary is set, and then they count one extra
     * minute; flag -9999 rows always count one extra; other flags count end minus start, so
     * SESSION_BOUNDS alone gives 11.
     */
    public static int countTradingMinutes(short[][] sessions, boolean includeLastBoundary) {
        if (sessions == null) {
            return 0;
        }
        short total = 0;
        for (short[] sess : sessions) {
            int len = sess[1] - sess[0];
            if (sess[2] == 1) {
                if (!includeLastBoundary) {
                    continue;
                }
                len++;
            } else if (sess[2] == -9999) {
                len++;
            }
            total += len;
        }
        return total;
    }

    /**
     * Left-pads to six digits before placing the colons, so 93005 gives "09:30:05".
     */
    public static String formatClockTime(int timeHHMMSS) {
        StringBuilder sb = new StringBuilder(8);
        sb.append(timeHHMMSS);
        int pad = 6 - sb.length();
        for (int i = 0; i < pad; i++) {
            sb.insert(0, "0");
        }
        sb.insert(2, ":");
        sb.insert(5, ":");
        return sb.toString();
    }
}
