/*
 * Persists chart indicator parameters as JSON in one SharedPreferences file and rebuilds them on
 * request. A caller hands any IndicatorParams subclass to saveSettings, which serializes it with
 * toJson and stores the text under a key built from four chart-configuration values. Each
 * getXxxSettings method reads the string for the same four values and passes it to the matching
 * subclass constructor. That constructor falls back to its built-in default periods when the
 * string is absent or cannot be parsed. All calls share one SharedPreferences handle held in a
 * static field.
 */
package app.chart;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class IndicatorSettings {
    /**
     * Set by the first getPrefs call and kept for the life of the process; later calls still pass
     * a Context, but it is not used to open the file again.
     */
    private static SharedPreferences prefs;

    /**
     * Returns the stored JSON text for one configuration, or null when nothing was saved for it.
     * The key joins the four values with underscores: showShadow=true, paddings 10 and 4,
     * candleFill=false give "true_10_4_false". This text must match the key built in saveSettings
     * exactly, or saved settings are never found.
     */
    private static String loadSettingsJson(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                           int rulerPaddingTopBottom, boolean candleFill) {
        // Settings are stored under a key built from the chart configuration
        String key = "" + showShadow + "_" + rulerPaddingLeftRight + "_" + rulerPaddingTopBottom + "_" + candleFill;
        return getPrefs(context).getString(key, null);
    }

    /**
     * Opens the preferences file in private mode on the first call and returns the same object on
     * every later call.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("up_marketui_sdk_index_period", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following get call already sees the new value. Every IndicatorParams subclass is stored
     * under this same key for a given configuration, so saving one indicator type replaces
     * whatever type was stored there before.
     */
    public static void saveSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                          int rulerPaddingTopBottom, boolean candleFill, IndicatorParams params) {
        // A null params writes nothing and leaves any stored value in place.
        if (params == null) {
            return;
        }
        JSONObject json = params.toJson();
        // toJson returns null only when building the object throws; in that case nothing is
        // written.
        if (json != null) {
            String key = "" + showShadow + "_" + rulerPaddingLeftRight + "_" + rulerPaddingTopBottom + "_" + candleFill;
            getPrefs(context).edit().putString(key, json.toString()).apply();
        }
    }

    /**
     * Every getter below reads the same stored string and parses it as its own type. If the string
     * was saved by a different type, the first getInt finds no key, throws, and the result keeps
     * all its defaults.
     */
    public static MaSettings getMaSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                           int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new MaSettings(json);
    }

    public static MacdSettings getMacdSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                               int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new MacdSettings(json);
    }

    public static KdjSettings getKdjSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                             int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new KdjSettings(json);
    }

    public static RsiSettings getRsiSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                             int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new RsiSettings(json);
    }

    public static BollSettings getBollSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                               int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new BollSettings(json);
    }

    public static BiasSettings getBiasSettings(Context context, boolean showShadow, int rulerPaddingLeftRight,
                                               int rulerPaddingTopBottom, boolean candleFill) {
        String json = loadSettingsJson(context, showShadow, rulerPaddingLeftRight, rulerPaddingTopBottom, candleFill);
        return new BiasSettings(json);
    }

    /**
     * Common base for the per-indicator holders. saveSettings needs only toJson, and each subclass
     * constructor does the reverse parse. The package-private constructor means only classes in
     * app.chart can extend it.
     */
    public static abstract class IndicatorParams {
        IndicatorParams() {
        }

        abstract JSONObject toJson();
    }

    /**
     * Four moving-average periods, defaulting to 5, 10, 20 and 60, stored under keys ma1 to ma4.
     */
    public static class MaSettings extends IndicatorParams {
        public int maPeriod1 = 5;
        public int maPeriod2 = 10;
        public int maPeriod3 = 20;
        public int maPeriod4 = 60;

        /**
         * Null or empty input keeps the defaults, and malformed JSON fails in the JSONObject
         * constructor, which also keeps them all. Fields are assigned in key order, so a missing
         * or non-integer key stops the reads at that point: JSON holding only ma1=7 yields 7, 10,
         * 20, 60.
         */
        MaSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                maPeriod1 = object.getInt("ma1");
                maPeriod2 = object.getInt("ma2");
                maPeriod3 = object.getInt("ma3");
                maPeriod4 = object.getInt("ma4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("ma1", maPeriod1);
                obj.put("ma2", maPeriod2);
                obj.put("ma3", maPeriod3);
                obj.put("ma4", maPeriod4);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * MACD periods with defaults 12, 26 and 9. The stored keys diff1, diff2 and dea differ from
     * the field names, so the constructor and toJson must keep these strings in step.
     */
    public static class MacdSettings extends IndicatorParams {
        public int fastPeriod = 12;
        public int slowPeriod = 26;
        public int signalPeriod = 9;

        /**
         * Uses the same fallback as MaSettings: empty input or a parse failure leaves the
         * remaining fields at their defaults.
         */
        MacdSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                fastPeriod = object.getInt("diff1");
                slowPeriod = object.getInt("diff2");
                signalPeriod = object.getInt("dea");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("diff1", fastPeriod);
                obj.put("diff2", slowPeriod);
                obj.put("dea", signalPeriod);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * KDJ periods, defaulting to 9, 3 and 3, stored under the single-letter keys k, d and j.
     */
    public static class KdjSettings extends IndicatorParams {
        public int kPeriod = 9;
        public int dPeriod = 3;
        public int jPeriod = 3;

        KdjSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                kPeriod = object.getInt("k");
                dPeriod = object.getInt("d");
                jPeriod = object.getInt("j");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("k", kPeriod);
                obj.put("d", dPeriod);
                obj.put("j", jPeriod);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Three RSI periods, defaulting to 6, 12 and 24, stored under keys rsi1 to rsi3.
     */
    public static class RsiSettings extends IndicatorParams {
        public int rsiPeriod1 = 6;
        public int rsiPeriod2 = 12;
        public int rsiPeriod3 = 24;

        RsiSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                rsiPeriod1 = object.getInt("rsi1");
                rsiPeriod2 = object.getInt("rsi2");
                rsiPeriod3 = object.getInt("rsi3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("rsi1", rsiPeriod1);
                obj.put("rsi2", rsiPeriod2);
                obj.put("rsi3", rsiPeriod3);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A single period, defaulting to 20, stored under key boll; a missing key leaves the default
     * in place.
     */
    public static class BollSettings extends IndicatorParams {
        public int bollPeriod = 20;

        BollSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                bollPeriod = object.getInt("boll");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("boll", bollPeriod);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Three periods with the same defaults as RsiSettings but their own keys, bias1 to bias3.
     * Stored RSI JSON therefore never fills these fields, because its keys do not match.
     */
    public static class BiasSettings extends IndicatorParams {
        public int period1 = 6;
        public int period2 = 12;
        public int period3 = 24;

        BiasSettings(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                period1 = object.getInt("bias1");
                period2 = object.getInt("bias2");
                period3 = object.getInt("bias3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        JSONObject toJson() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("bias1", period1);
                obj.put("bias2", period2);
                obj.put("bias3", period3);
                return obj;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
