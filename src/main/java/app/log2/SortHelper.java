package app.log2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.market.PayOrder;
import app.model.DdeRank;
import app.model.DepthData;
import model.WarrantGroup;

/**
 * Local sorting of market lists the server does not sort: the stocks of a custom group and DDE
 * rankings by a column, index depth by date, option groups by expiry and strike.
 *
 * Columns of a quote are the codes the list screens send for the fields they show (ListCellBinder's
 * maps): 6 the price (high), 1 the change ratio (open), 10 the change (low), 2, 3, 4, 5, 8, 11 to 17
 * and the 次新股 list's 18 to 22 the other list fields below. Columns of a DDE ranking: 1 DDX,
 * 2 DDY, 3 DDZ, 4 DDF, 5 DDX 5-day, 6 DDY 5-day, 7 DDX 60-day, 8 DDY 60-day. Order 1 is
 * ascending and 2 descending; any other order or column leaves the list as it is.
 */
public final class SortHelper {

    private SortHelper() {
    }

    public static <T> void sort(List<T> list, final int column, int order) {
        if (list == null || list.size() < 2 || (order != 1 && order != 2) || valueOf(list.get(0), column) == null) {
            return;
        }
        final int sign = order == 1 ? 1 : -1;
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                Double a = valueOf(lhs, column);
                Double b = valueOf(rhs, column);
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                return sign * Double.compare(a, b);
            }
        });
    }

    private static Double valueOf(Object item, int column) {
        if (item instanceof PayOrder) {
            PayOrder quote = (PayOrder) item;
            switch (column) {
                case 1: return quote.open;
                case 2: return quote.priceOpen;
                case 3: return quote.bidPrice;
                case 4: return quote.changeAmount;
                case 5: return quote.lastPrice;
                case 6: return quote.high;
                case 8: return quote.askPrice;
                case 10: return quote.low;
                case 11: return (double) quote.timestamp;
                case 12: return (double) quote.openInterest2;
                case 13: return quote.ask;
                case 14: return quote.pbRatio;
                case 15: return quote.floatValue;
                case 16: return quote.marketValue;
                case 17: return quote.stats != null ? quote.stats.orderRatio : 0.0;
                case 18: return quote.bid;
                case 19: return quote.totalValue;
                case 20: return quote.totalAmount;
                case 21: return quote.netValue;
                case 22: return quote.averageValue;
                default: return null;
            }
        }
        if (item instanceof DdeRank) {
            DdeRank rank = (DdeRank) item;
            switch (column) {
                case 1: return rank.ddx;
                case 2: return rank.ddy;
                case 3: return rank.ddz;
                case 4: return rank.ddf;
                case 5: return rank.ddx5;
                case 6: return rank.ddy5;
                case 7: return rank.ddx60;
                case 8: return rank.ddy60;
                default: return null;
            }
        }
        return null;
    }

    /**
     * Oldest date first.
     */
    public static List<DepthData> sortDepthData(List<DepthData> list) {
        if (list != null) {
            Collections.sort(list, new Comparator<DepthData>() {
                @Override
                public int compare(DepthData lhs, DepthData rhs) {
                    return Integer.compare(lhs.date, rhs.date);
                }
            });
        }
        return list;
    }

    /**
     * Nearest expiry first; within a group, lowest strike first.
     */
    public static List<WarrantGroup> sortWarrantGroups(List<WarrantGroup> groups) {
        if (groups == null) {
            return null;
        }
        Collections.sort(groups, new Comparator<WarrantGroup>() {
            @Override
            public int compare(WarrantGroup lhs, WarrantGroup rhs) {
                return Integer.compare(lhs.endDate, rhs.endDate);
            }
        });
        for (WarrantGroup group : groups) {
            if (group.items != null) {
                Collections.sort(group.items, new Comparator<WarrantGroup.WarrantItem>() {
                    @Override
                    public int compare(WarrantGroup.WarrantItem lhs, WarrantGroup.WarrantItem rhs) {
                        return Double.compare(lhs.exercisePrice, rhs.exercisePrice);
                    }
                });
            }
        }
        return groups;
    }
}
