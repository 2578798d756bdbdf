/*
 * Maps an integer chart type to what the market screens need for it: a settings entry with a
 * localized description, a chart view, a second numeric code and a set of yes/no groupings.
 * createSetting and createView branch on the same type ids. For several ids a boolean (visible or
 * altVersion) switches between two strings or two chart classes. The grouping predicates feed
 * isBlocked and isAvailable, which combine them with configuration and service checks, and
 * findAvailable uses isAvailable to step through a list of types. No state is kept, so the methods
 * can be called in any order.
 */
package app.market.route;

import android.content.Context;

import app.chart.BaseChart;
import app.quote.util.ChartFormat;
import app.util.UserServiceChecks;

import com.velrodor.market.MarketManager;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.setting.MarketIndexItem;

import chart2.BarChart;
import chart2.BarChart2;
import chart2.BarSeriesChart;
import chart2.BiasChart;
import chart2.ColumnChart;
import chart2.DdyIndicator;
import chart2.DdzIndicator;
import chart2.DeltaChart;
import chart2.DualLineChart;
import chart2.IndexChart;
import chart2.IndicatorChart2;
import chart2.KdjIndicator;
import chart2.MaChart;
import chart2.MacdChart;
import chart2.MacdChart2;
import chart2.MacdIndicator;
import chart2.MarkerLineChart;
import chart2.BitmapMarkerChart;
import chart2.PriceChart;
import chart2.RangeBarChart;
import chart2.RsiChart;
import chart2.RsiChart2;
import chart2.ScoreBarChart;
import chart2.VolumeChart;
import chart2.VolumeChart2;

import chart3.AltDiffLineChart;
import chart3.DdxChart;
import chart3.DdyChart;
import chart3.DdzChart;
import chart3.DiffLineChart;
import chart3.MacdLineChart;
import chart3.MarkerChart;
import chart3.PriceLineChartView;
import chart3.QuadLineChart;
import chart3.RangeChart;
import chart3.SeriesBarChart;
import chart3.TransactionChart;
import chart3.TrendChart;
import chart3.VolumeLineChart;

public final class MarketItemFactory {

    /**
     * Builds the settings entry for one chart type. Only the listed types get a description; any
     * other type leaves the description (name) as MarketIndexItem sets it. For 101, 102, 106 to 111 and 123 the
     * description depends on visible, which selects the _alt string when true.
     */
    public static MarketIndexItem createSetting(Context context, boolean isBottom, boolean visible, int index, int type) {
        MarketIndexItem indexItem = new MarketIndexItem();
        // code takes the type name from ChartFormat, while the branches below fill name with the
        // longer description string.
        indexItem.code = ChartFormat.getTypeName(context, type);
        indexItem.indexId = type;
        indexItem.isVisible = visible;
        // isBottom is stored as isFixed and index as sortOrder, both unchanged; neither affects
        // which description is chosen.
        indexItem.isFixed = isBottom;
        indexItem.sortOrder = index;
        if (type == 1) {
            indexItem.name = context.getString(MarketStringIds.index_desc_1);
        } else if (type == 2) {
            indexItem.name = context.getString(MarketStringIds.index_desc_2);
        } else if (type == 7) {
            indexItem.name = context.getString(MarketStringIds.index_desc_7);
        } else if (type == 3) {
            indexItem.name = context.getString(MarketStringIds.index_desc_3);
        } else if (type == 4) {
            indexItem.name = context.getString(MarketStringIds.index_desc_4);
        } else if (type == 5) {
            indexItem.name = context.getString(MarketStringIds.index_desc_5);
        } else if (type == 6) {
            indexItem.name = context.getString(MarketStringIds.index_desc_6);
        } else if (type == 8) {
            indexItem.name = context.getString(MarketStringIds.index_desc_8);
        } else if (type == 10) {
            indexItem.name = context.getString(MarketStringIds.index_desc_10);
        } else if (type == 11) {
            indexItem.name = context.getString(MarketStringIds.index_desc_11);
        } else if (type == 9) {
            indexItem.name = context.getString(MarketStringIds.index_desc_9);
        } else if (type == 101) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_101_alt : MarketStringIds.index_desc_101);
        } else if (type == 115) {
            indexItem.name = context.getString(MarketStringIds.index_desc_115);
        } else if (type == 102) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_102_alt : MarketStringIds.index_desc_102);
        } else if (type == 103) {
            indexItem.name = context.getString(MarketStringIds.index_desc_103);
        } else if (type == 104) {
            indexItem.name = context.getString(MarketStringIds.index_desc_104);
        } else if (type == 106) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_106_alt : MarketStringIds.index_desc_106);
        } else if (type == 107) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_107_alt : MarketStringIds.index_desc_107);
        } else if (type == 108) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_108_alt : MarketStringIds.index_desc_108);
        } else if (type == 109) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_109_alt : MarketStringIds.index_desc_109);
        } else if (type == 110) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_110_alt : MarketStringIds.index_desc_110);
        } else if (type == 111) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_111_alt : MarketStringIds.index_desc_111);
        } else if (type == 112) {
            indexItem.name = context.getString(MarketStringIds.index_desc_112);
        } else if (type == 113) {
            indexItem.name = context.getString(MarketStringIds.index_desc_113);
        } else if (type == 114) {
            indexItem.name = context.getString(MarketStringIds.index_desc_114);
        } else if (type == 118) {
            indexItem.name = context.getString(MarketStringIds.index_desc_118);
        } else if (type == 119) {
            indexItem.name = context.getString(MarketStringIds.index_desc_119);
        } else if (type == 120) {
            indexItem.name = context.getString(MarketStringIds.index_desc_120);
        } else if (type == 121) {
            indexItem.name = context.getString(MarketStringIds.index_desc_121);
        } else if (type == 117) {
            indexItem.name = context.getString(MarketStringIds.index_desc_117);
        } else if (type == 122) {
            indexItem.name = context.getString(MarketStringIds.index_desc_122);
        } else if (type == 123) {
            indexItem.name = context.getString(visible ? MarketStringIds.index_desc_123_alt : MarketStringIds.index_desc_123);
        } else if (type == 124) {
            indexItem.name = context.getString(MarketStringIds.index_desc_124);
        } else if (type == 125) {
            indexItem.name = context.getString(MarketStringIds.index_desc_125);
        } else if (type == 126) {
            indexItem.name = context.getString(MarketStringIds.index_desc_126);
        } else if (type == 127) {
            indexItem.name = context.getString(MarketStringIds.index_desc_127);
        } else if (type == 128) {
            indexItem.name = context.getString(MarketStringIds.index_desc_128);
        } else if (type == 12) {
            indexItem.name = context.getString(MarketStringIds.index_desc_12);
        } else if (type == 13) {
            indexItem.name = context.getString(MarketStringIds.index_desc_13);
        } else if (type == 15) {
            indexItem.name = context.getString(MarketStringIds.index_desc_15);
        } else if (type == 130) {
            indexItem.name = context.getString(MarketStringIds.index_desc_130);
        } else if (type == 131) {
            indexItem.name = context.getString(MarketStringIds.index_desc_131);
        } else if (type == 18) {
            indexItem.name = context.getString(MarketStringIds.index_desc_4);
        }
        return indexItem;
    }

    /**
     * Returns a new chart view for the type. TrendChart and PriceChart take a per-type constant as
     * their last argument, passed as written. Only PriceChart, MacdIndicator, MacdLineChart,
     * KdjIndicator, RsiChart, BiasChart and the VolumeChart2 fallback receive requestID.
     */
    public static BaseChart createView(Context context, BaseChart.ChartCallback listener, int requestID, int type, boolean altVersion) {
        if (type == 1) {
            return new TrendChart(context, listener, 3);
        } else if (type == 2) {
            return new TrendChart(context, listener, 5);
        } else if (type == 7) {
            return new TrendChart(context, listener, 259);
        } else if (type == 3) {
            return new PriceChart(context, listener, requestID, 8);
        } else if (type == 4) {
            return new PriceChart(context, listener, requestID, 24);
        } else if (type == 5) {
            return new PriceChart(context, listener, requestID, 32);
        } else if (type == 6) {
            return new PriceChart(context, listener, requestID, 72);
        } else if (type == 8) {
            return new PriceChart(context, listener, requestID, 520);
        } else if (type == 10) {
            return new PriceChart(context, listener, requestID, 2056);
        } else if (type == 11) {
            return new PriceChart(context, listener, requestID, 4096);
        } else if (type == 12) {
            return new PriceChart(context, listener, requestID, 8192);
        } else if (type == 13) {
            return new PriceChart(context, listener, requestID, 16384);
        } else if (type == 15) {
            return new PriceChart(context, listener, requestID, 131080);
        } else if (type == 9) {
            return new PriceChart(context, listener, requestID, 1024);
        } else if (type == 115) {
            return new TransactionChart(context, listener);
        } else if (type == 102) {
            // For 102, 106 to 111 and 123, altVersion picks between two chart classes; for example
            // type 107 with altVersion true yields a DdyIndicator, and with false yields a
            // DdyChart.
            return altVersion ? new MacdIndicator(context, listener, requestID):new MacdLineChart(context, listener, requestID);
        } else if (type == 103) {
            return new KdjIndicator(context, listener, requestID);
        } else if (type == 104) {
            return new RsiChart(context, listener, requestID);
        } else if (type == 106) {
            return altVersion ? new BarSeriesChart(context, listener):new DdxChart(context, listener);
        } else if (type == 107) {
            return altVersion ? new DdyIndicator(context, listener):new DdyChart(context, listener);
        } else if (type == 108) {
            return altVersion ? new DdzIndicator(context, listener):new DdzChart(context, listener);
        } else if (type == 109) {
            return altVersion ? new BarChart2(context, listener):new PriceLineChartView(context, listener);
        } else if (type == 110) {
            return altVersion ? new MaChart(context, listener):new QuadLineChart(context, listener);
        } else if (type == 111) {
            return altVersion ? new DeltaChart(context, listener):new DiffLineChart(context, listener);
        } else if (type == 123) {
            return altVersion ? new BarChart(context, listener):new AltDiffLineChart(context, listener);
        } else if (type == 112) {
            return new ScoreBarChart(context, listener);
        } else if (type == 113) {
            return new IndicatorChart2(context, listener);
        } else if (type == 114) {
            return new BiasChart(context, listener, requestID);
        } else if (type == 118) {
            return new RsiChart2(context, listener);
        } else if (type == 119) {
            return new MarkerChart(context, listener);
        } else if (type == 120) {
            return new SeriesBarChart(context, listener);
        } else if (type == 121) {
            return new RangeChart(context, listener);
        } else if (type == 117) {
            return new MacdChart2(context, listener);
        } else if (type == 122) {
            return new DualLineChart(context, listener);
        } else if (type == 124) {
            return new BitmapMarkerChart(context, listener);
        } else if (type == 125) {
            return new VolumeChart(context, listener);
        } else if (type == 126) {
            return new MarkerLineChart(context, listener);
        } else if (type == 127) {
            return new IndexChart(context, listener);
        } else if (type == 128) {
            return new RangeBarChart(context, listener);
        } else if (type == 130) {
            return new MacdChart(context, listener);
        } else if (type == 131) {
            return new ColumnChart(context, listener);
        } else if (type == 18) {
            return new PriceChart(context, listener, requestID, 524296);
        }
        // Any type with no branch above lands here, including 101, which createSetting does
        // describe, and ids such as 0 or negatives; altVersion then picks VolumeChart2 with
        // requestID or VolumeLineChart.
        return altVersion ? new VolumeChart2(context, listener, requestID, 0x08) : new VolumeLineChart(context, listener);
    }

    /**
     * Gives a second numeric code for the type, or 0 when the type has none; hasMapping depends on
     * 0 meaning no code. The codes do not follow type order: type 8 gives 12 and type 113 gives 2,
     * while types 1, 3, 9 and 12 fall through to 0.
     */
    public static int getCodeForType(int type) {
        if (type == 4) {
            return 1;
        } else if (type == 5) {
            return 3;
        } else if (type == 6) {
            return 5;
        } else if (type == 8) {
            return 12;
        } else if (type == 113) {
            return 2;
        } else if (type == 2) {
            return 7;
        } else if (type == 7) {
            return 9;
        } else if (type == 119) {
            return 6;
        } else if (type == 117) {
            return 8;
        } else if (type == 122) {
            return 11;
        } else if (type == 124) {
            return 14;
        } else if (type == 10) {
            return 25;
        } else if (type == 125) {
            return 26;
        } else if (type == 126) {
            return 27;
        } else if (type == 11) {
            return 38;
        } else if (type == 127) {
            return 39;
        } else if (type == 128) {
            return 37;
        } else if (type == 13) {
            return 40;
        } else if (type == 15) {
            return 47;
        } else if (type == 130) {
            return 63;
        } else if (type == 131) {
            return 64;
        } else if (type == 18) {
            return 42;
        }
        return 0;
    }

    /**
     * True exactly when getCodeForType returns non-zero, e.g. true for 18 (code 42) and false for
     * 3.
     */
    public static boolean hasMapping(int type) {
        return getCodeForType(type) != 0;
    }

    /**
     * && binds tighter than ||, so altVersion only matters for 101: isParamType(101, false) is
     * false and isParamType(101, true) is true. Every other listed type is true whatever
     * altVersion is.
     */
    public static boolean isParamType(int type, boolean altVersion) {
        return type == 3 || type == 101 && altVersion || type == 102 || type == 103 || type == 104
                || type == 9 || type == 114 || type == 116;
    }

    /**
     * These are the types isBlocked gates on the premium check.
     */
    public static boolean isUnitType(int i) {
        return i == 113 || i == 5 || i == 124;
    }

    public static boolean isTypeSix(int type) {
        return type == 6;
    }

    public static boolean isTypeSeven(int type) {
        return type == 7;
    }

    /**
     * Level-2 group used by isBlocked and isAvailable. It overlaps other groups: 12 is also a
     * strategy type, and 130 and 131 are also derived types. 111 and 123 are strategy types that
     * fall outside it.
     */
    public static boolean isL2Type(int type) {
        return type == 106 || type == 107 || type == 108
                || type == 109 || type == 118 || type == 119
                || type == 11 || type == 110 || type == 127 ||
                type == 128 || type == 12 || type == 13 ||
                type == 130 || type == 131;
    }

    /**
     * Tests the groups in the order L2, unit, 6, 7, special, and returns the negation of the
     * matching check, so a type is blocked when its service is missing. The groups share no type,
     * so at most one check runs, and any other type, e.g. 1 or 101, is never blocked. Example:
     * type 5 is a unit type, so it is blocked when hasPremium is false.
     */
    public static boolean isBlocked(Context context, int type) {
        if (isL2Type(type)) {
            return !MarketManager.isLevel2Enabled();
        } else if (isUnitType(type)) {
            return !UserServiceChecks.hasPremium(context);
        } else if (isTypeSix(type)) {
            return !UserServiceChecks.hasService2095(context);
        }else if (isTypeSeven(type)) {
            return !UserServiceChecks.hasQuotePlanAccess(context);
        } else if (isSpecialType(type)) {
            return !UserServiceChecks.hasQuoteAccess(context);
        }
        return false;
    }

    /**
     * Only L2 types can come out unavailable, and only when AppConfig.isL2Awesome is false; they
     * then follow hasTradeAccess. isL2Awesome is called for every type because it comes first in
     * the condition. This is separate from isBlocked, which uses MarketManager.isLevel2Enabled
     * instead.
     */
    public static boolean isAvailable(Context context, int type) {
        if (!com.velrodor.common.AppConfig.isL2Awesome(context) && isL2Type(type)) {
            return UserServiceChecks.hasTradeAccess(context);
        }
        return true;
    }

    /**
     * Marks the types whose createSetting and createView results switch on the boolean flag, plus
     * 12, which has a single PriceChart form.
     */
    public static boolean isStrategyType(int type) {
        return type == 106 || type == 107 ||
                type == 108 || type == 109 ||
                type == 110 || type == 111 ||
                type == 123 || type == 12;
    }

    /**
     * Checks only the first length entries. A length of 0 or less gives false, and a length above
     * types.length throws ArrayIndexOutOfBoundsException unless a strategy type is found first.
     */
    public static boolean containsStrategyType(int[] types, int length) {
        for (int i = 0; i < length; i++) {
            if (isStrategyType(types[i])) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOptionType(int type) {
        return type == 15;
    }


    /**
     * These are the types isBlocked gates on hasQuoteAccess; 10 is also a derived type.
     */
    public static boolean isSpecialType(int type) {
        return type == 10
                || type == 125
                || type == 126;
    }

    /**
     * Overlaps the L2 group for 130 and 131, the special group for 10, and isOptionType for 15.
     */
    public static boolean isDerivedType(int type) {
        return type == 10
                || type == 15
                || type == 130
                || type == 131;
    }

    /**
     * Searches circularly for the next type after index that isAvailable accepts: first index+1 to
     * the end, then 0 to index-1, skipping index itself. Example: with types {3, 106, 4}, index 0
     * and 106 unavailable, it returns 4. A null element throws NullPointerException when unboxed
     * for isAvailable.
     */
    public static int findAvailable(Context context, Integer[] types, int index) {
        for (int i = index + 1; i < types.length; i++) {
            if (isAvailable(context, types[i])) {
                return types[i];
            }
        }
        for (int i = 0; i < index; i++) {
            if (isAvailable(context, types[i])) {
                return types[i];
            }
        }
        // If nothing else qualifies, the type at index is returned even when it is itself
        // unavailable, so index must be a valid position.
        return types[index];
    }
}
