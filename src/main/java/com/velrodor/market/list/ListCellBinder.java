/*
 * Turns one PayOrder record into text for one TextView cell. Each binder is a static switch for
 * one column layout, and the 1-based column index picks the field, the formatter and sometimes the
 * text colour. The map methods are separate lookups that turn a column index into an integer code,
 * and each has its own table and its own fallback value. No method keeps state between calls; each
 * reads only its arguments. The binders can therefore be called for any cell in any order, as long
 * as the caller passes the index that matches the layout being drawn.
 */
package com.velrodor.market.list;

import android.content.Context;
import android.widget.TextView;

import app.market.PayOrder;

import app.market.route.MarketDisplayUtils;

import format.NumberFormat2;

import app.quote.util.PriceColors;

/**
 * Fills list cells from quote fields by column index and maps column indexes to field codes.
 */
public class ListCellBinder {

    /**
     * Binds columns 1 to 14 of this layout. Any other index, including 0, matches no case and
     * leaves the cell's text and colour as they were, which matters when the TextView is reused
     * for another row. Only columns 1, 3, 4, 5, 7 and 13 set a colour, so the other columns keep
     * whatever colour the view last had.
     */
    public static void bindMainColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                // Column 1 shows rank.high but takes its colour from rank.open, as columns 3 and 4
                // do. The value of open, not of high, therefore decides the colour of all three
                // cells.
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                // rank.lastPrice goes through formatWithUnit with no colour call, unlike the price
                // cell beside it.
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                // rank.low goes through the three-argument formatChange, which also takes
                // rank.status, but it is still coloured from rank.open like the cells before it.
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                // This colour is taken from bidPrice itself through MarketDisplayUtils.getAmplitudeColor, not
                // through PriceColors.d.
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 8:
                // rank.ask is the one field here formatted by a helper that also needs the
                // Context, so the caller's context must be valid even for this text-only cell.
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 9:
                // rank.pbRatio uses MarketDisplayUtils.formatPrice, which takes no status
                // argument, unlike NumberFormat2.formatPrice in column 1.
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 12:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
            case 13:
                cell.setText(NumberFormat2.formatWithUnit(rank.openInterest2));
                // This is the only colour call that depends on two fields: the value of
                // rank.openInterest2 together with rank.direction.
                cell.setTextColor(MarketDisplayUtils.getTrendColor(context, rank.openInterest2, rank.direction));
                break;
            case 14:
                // When rank.stats is null the cell is formatted from 0.0 instead of reading
                // through the null. A record without stats shows whatever formatPercent gives for
                // zero rather than throwing a NullPointerException.
                cell.setText(NumberFormat2.formatPercent(rank.stats != null ? rank.stats.orderRatio : 0.0));
                break;
        }
    }

    /**
     * Nine-column layout. Compared with bindMainColumns, rank.open moves to column 2 and rank.low
     * to column 3. rank.changeAmount, which bindMainColumns never shows, fills column 4, and
     * rank.lastPrice and rank.timestamp sit at the end as columns 8 and 9. Indexes below 1 or
     * above 9 change nothing.
     */
    public static void bindSecondaryColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                // rank.changeAmount is shown as a percent with no colour call, so this cell keeps
                // its previous colour.
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 8:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 9:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
        }
    }

    /**
     * Eleven-column layout, and the only binder here that reads rank.bid, rank.totalValue,
     * rank.totalAmount, rank.netValue and rank.averageValue. Only columns 1 and 2 set a colour.
     */
    public static void bindVolumeColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 3:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 4:
                // rank.bid and rank.totalValue both go through formatPrice with rank.status, the
                // same call used for rank.high in column 1, but neither gets a colour.
                cell.setText(NumberFormat2.formatPrice(rank.bid, rank.status));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.totalValue, rank.status));
                break;
            case 6:
                // Columns 6 to 8 pass false as the second argument to formatChange, where the
                // rank.open column passes true. This layout does not use the three-argument form
                // applied to rank.low elsewhere.
                cell.setText(NumberFormat2.formatChange(rank.totalAmount, false));
                break;
            case 7:
                cell.setText(NumberFormat2.formatChange(rank.netValue, false));
                break;
            case 8:
                cell.setText(NumberFormat2.formatChange(rank.averageValue, false));
                break;
            case 9:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
        }
    }

    /**
     * Eleven columns with no rank.low cell. rank.changeAmount sits at column 3 and rank.lastPrice
     * moves to the last column, 11. Only columns 1, 2, 4 and 6 set a colour.
     */
    public static void bindTurnoverColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 3:
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 4:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 7:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 9:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
        }
    }

    /**
     * Fifteen columns. Columns 1 to 7 repeat the field order of bindSecondaryColumns. Then come
     * ask, pbRatio, floatValue, marketValue, lastPrice, timestamp, openInterest2 and the stats
     * order ratio.
     */
    public static void bindExtendedColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                // Unlike every other binder, column 1 here formats rank.high with
                // PriceColors.formatPrice rather than NumberFormat2.formatPrice. Both get
                // rank.high and rank.status, but a change to one formatter does not reach this
                // cell.
                cell.setText(PriceColors.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 9:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 12:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 13:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
            case 14:
                cell.setText(NumberFormat2.formatWithUnit(rank.openInterest2));
                cell.setTextColor(MarketDisplayUtils.getTrendColor(context, rank.openInterest2, rank.direction));
                break;
            case 15:
                // The same null guard on rank.stats as in bindMainColumns: a null stats object
                // yields a formatted 0.0.
                cell.setText(NumberFormat2.formatPercent(rank.stats != null ? rank.stats.orderRatio : 0.0));
                break;
        }
    }

    /**
     * Binds the same fields as bindExtendedColumns in a different order. rank.changeAmount moves
     * to column 2, and rank.open and rank.low become columns 3 and 4. Columns 5 to 15 bind the
     * same fields through the same calls.
     */
    public static void bindFullColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                // This percent cell sets no colour, so it keeps the colour the view had before.
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 9:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 12:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 13:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
            case 14:
                cell.setText(NumberFormat2.formatWithUnit(rank.openInterest2));
                cell.setTextColor(MarketDisplayUtils.getTrendColor(context, rank.openInterest2, rank.direction));
                break;
            case 15:
                cell.setText(NumberFormat2.formatPercent(rank.stats != null ? rank.stats.orderRatio : 0.0));
                break;
        }
    }

    /**
     * Fifteen columns with rank.askPrice moved to column 2. Compared with bindExtendedColumns,
     * this pushes open, low, changeAmount, bidPrice and priceOpen one place right, into columns 3
     * to 7. Columns 8 to 15 match bindFullColumns.
     */
    public static void bindCompactColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                // Every layout that shows rank.askPrice colours it from its own value. The high,
                // open and low cells instead borrow rank.open's colour.
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 9:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 12:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 13:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
            case 14:
                cell.setText(NumberFormat2.formatWithUnit(rank.openInterest2));
                cell.setTextColor(MarketDisplayUtils.getTrendColor(context, rank.openInterest2, rank.direction));
                break;
            case 15:
                cell.setText(NumberFormat2.formatPercent(rank.stats != null ? rank.stats.orderRatio : 0.0));
                break;
        }
    }

    /**
     * Fourteen columns with rank.bidPrice moved up to column 2 and no rank.changeAmount cell. From
     * column 5 it runs priceOpen, askPrice, ask, pbRatio, floatValue, marketValue, lastPrice,
     * timestamp, openInterest2 and the stats ratio.
     */
    public static void bindAmountColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                // Here too rank.bidPrice takes its colour from getAmplitudeColor with its own
                // value, as it does in every layout that shows it.
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 3:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 4:
                cell.setText(NumberFormat2.formatChange(rank.low, rank.status, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 7:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 9:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
            case 12:
                cell.setText(NumberFormat2.formatWithUnit(rank.timestamp));
                break;
            case 13:
                cell.setText(NumberFormat2.formatWithUnit(rank.openInterest2));
                cell.setTextColor(MarketDisplayUtils.getTrendColor(context, rank.openInterest2, rank.direction));
                break;
            case 14:
                cell.setText(NumberFormat2.formatPercent(rank.stats != null ? rank.stats.orderRatio : 0.0));
                break;
        }
    }

    /**
     * Eleven columns with rank.marketValue at column 3, ahead of changeAmount, and rank.lastPrice
     * last. Unlike the fifteen-column layouts it has no low, timestamp, openInterest2 or stats
     * cell.
     */
    public static void bindRankColumns(TextView cell, Context context, int col, PayOrder rank) {
        switch (col) {
            case 1:
                cell.setText(NumberFormat2.formatPrice(rank.high, rank.status));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 2:
                cell.setText(NumberFormat2.formatChange(rank.open, true));
                cell.setTextColor(PriceColors.getValueColor(context, rank.open));
                break;
            case 3:
                // rank.marketValue is placed early here, but it is formatted the same way as in
                // the other layouts: formatWithUnit with no colour.
                cell.setText(NumberFormat2.formatWithUnit(rank.marketValue));
                break;
            case 4:
                cell.setText(NumberFormat2.formatPercent(rank.changeAmount));
                break;
            case 5:
                cell.setText(NumberFormat2.formatPrice(rank.bidPrice, rank.status));
                cell.setTextColor(MarketDisplayUtils.getAmplitudeColor(context, rank.bidPrice));
                break;
            case 6:
                cell.setText(NumberFormat2.formatPercent(rank.priceOpen));
                break;
            case 7:
                cell.setText(NumberFormat2.formatPercent(rank.askPrice));
                cell.setTextColor(PriceColors.getValueColor(context, rank.askPrice));
                break;
            case 8:
                cell.setText(MarketDisplayUtils.formatPriceWithHint(context, rank.ask));
                break;
            case 9:
                cell.setText(MarketDisplayUtils.formatPrice(rank.pbRatio));
                break;
            case 10:
                cell.setText(NumberFormat2.formatWithUnit(rank.floatValue));
                break;
            case 11:
                cell.setText(NumberFormat2.formatWithUnit(rank.lastPrice));
                break;
        }
    }

    /**
     * Looks up a column's code in a fixed table. As in every map method here, col 1 gives 6. Col 2
     * has no case, so it returns the starting value 5, as do 0, negative indexes and anything
     * above 14. No listed case produces 5, so a result of 5 always means one of those indexes. For
     * example, col 8 gives 13 and col 2 gives 5.
     */
    public static int mapSortCode(int col) {
        // This initial value is the answer for every unlisted index. Editing it therefore changes
        // col 2's code as well, not only the out-of-range results.
        int sortCodeCol = 5;
        switch (col) {
            case 1:
                sortCodeCol = 6;
                break;
            case 3:
                sortCodeCol = 1;
                break;
            case 4:
                sortCodeCol = 10;
                break;
            case 5:
                sortCodeCol = 3;
                break;
            case 6:
                sortCodeCol = 2;
                break;
            case 7:
                sortCodeCol = 8;
                break;
            case 8:
                sortCodeCol = 13;
                break;
            case 9:
                sortCodeCol = 14;
                break;
            case 10:
                sortCodeCol = 15;
                break;
            case 11:
                sortCodeCol = 16;
                break;
            case 12:
                sortCodeCol = 11;
                break;
            case 13:
                sortCodeCol = 12;
                break;
            case 14:
                sortCodeCol = 17;
                break;
        }
        return sortCodeCol;
    }

    /**
     * Columns 4 to 10 map to a run of codes equal to col + 97, so col 4 gives 101 and col 10 gives
     * 107. Col 1 gives 6 and col 3 gives 1. Col 2 and every other index fall back to 100, which no
     * case returns.
     */
    public static int mapQuoteCode(int col) {
        int fieldCode = 100;
        switch (col) {
            case 1:
                fieldCode = 6;
                break;
            case 3:
                fieldCode = 1;
                break;
            case 4:
                fieldCode = 101;
                break;
            case 5:
                fieldCode = 102;
                break;
            case 6:
                fieldCode = 103;
                break;
            case 7:
                fieldCode = 104;
                break;
            case 8:
                fieldCode = 105;
                break;
            case 9:
                fieldCode = 106;
                break;
            case 10:
                fieldCode = 107;
                break;
        }
        return fieldCode;
    }

    /**
     * Col 1 gives 6, 3 gives 10, 4 gives 4, 5 gives 3, 6 gives 2, 7 gives 8, 8 gives 5 and 9 gives
     * 11. For cols 1 and 3 to 7 this agrees with mapExtendedCode. At col 8 the two differ: 5 here,
     * 13 there. Col 2 and unlisted indexes return 1, which no case yields.
     */
    public static int mapFieldCode(int col) {
        int fieldCode = 1;
        switch (col) {
            case 1:
                fieldCode = 6;
                break;
            case 3:
                fieldCode = 10;
                break;
            case 4:
                fieldCode = 4;
                break;
            case 5:
                fieldCode = 3;
                break;
            case 6:
                fieldCode = 2;
                break;
            case 7:
                fieldCode = 8;
                break;
            case 8:
                fieldCode = 5;
                break;
            case 9:
                fieldCode = 11;
                break;
        }
        return fieldCode;
    }

    /**
     * The only map method with an explicit case for col 2, which gives 1, so cols 1 to 11 each
     * have their own code. Cols 4 to 8 give col + 14, so col 6 gives 20. Index 0, negative indexes
     * and values above 11 return 5, which no case yields.
     */
    public static int mapTradeCode(int col) {
        int lastDealColumnCode = 5;
        switch (col) {
            case 1:
                lastDealColumnCode = 6;
                break;
            case 2:
                // Removing this case would send col 2 to the fallback 5, as the other map methods
                // do for col 2.
                lastDealColumnCode = 1;
                break;
            case 3:
                lastDealColumnCode = 13;
                break;
            case 4:
                lastDealColumnCode = 18;
                break;
            case 5:
                lastDealColumnCode = 19;
                break;
            case 6:
                lastDealColumnCode = 20;
                break;
            case 7:
                lastDealColumnCode = 21;
                break;
            case 8:
                lastDealColumnCode = 22;
                break;
            case 9:
                lastDealColumnCode = 14;
                break;
            case 10:
                lastDealColumnCode = 15;
                break;
            case 11:
                lastDealColumnCode = 16;
                break;
        }
        return lastDealColumnCode;
    }

    /**
     * Cols 3 to 5 count down: 3 gives 4, 4 gives 3 and 5 gives 2. Cols 7 to 10 give col + 6, so
     * col 9 gives 15, and col 11 gives 5. Col 2 and unlisted indexes return 1, which no case
     * produces.
     */
    public static int mapLevelCode(int col) {
        int levelColumnCode = 1;
        switch (col) {
            case 1:
                levelColumnCode = 6;
                break;
            case 3:
                levelColumnCode = 4;
                break;
            case 4:
                levelColumnCode = 3;
                break;
            case 5:
                levelColumnCode = 2;
                break;
            case 6:
                levelColumnCode = 8;
                break;
            case 7:
                levelColumnCode = 13;
                break;
            case 8:
                levelColumnCode = 14;
                break;
            case 9:
                levelColumnCode = 15;
                break;
            case 10:
                levelColumnCode = 16;
                break;
            case 11:
                levelColumnCode = 5;
                break;
        }
        return levelColumnCode;
    }

    /**
     * Fifteen listed columns. Cols 8 to 15 give 13, 14, 15, 16, 5, 11, 12 and 17, the same tail
     * that mapDefaultCode and mapOrderCode return for those columns. Col 2 and unlisted indexes
     * give 1.
     */
    public static int mapExtendedCode(int col) {
        int extColumnCode = 1;
        switch (col) {
            case 1:
                extColumnCode = 6;
                break;
            case 3:
                extColumnCode = 10;
                break;
            case 4:
                extColumnCode = 4;
                break;
            case 5:
                extColumnCode = 3;
                break;
            case 6:
                extColumnCode = 2;
                break;
            case 7:
                extColumnCode = 8;
                break;
            case 8:
                extColumnCode = 13;
                break;
            case 9:
                extColumnCode = 14;
                break;
            case 10:
                extColumnCode = 15;
                break;
            case 11:
                extColumnCode = 16;
                break;
            case 12:
                extColumnCode = 5;
                break;
            case 13:
                extColumnCode = 11;
                break;
            case 14:
                extColumnCode = 12;
                break;
            case 15:
                extColumnCode = 17;
                break;
        }
        return extColumnCode;
    }

    /**
     * Gives the same codes as mapExtendedCode for col 1 and from col 5 upward. The two differ at
     * col 3 (1 here, 10 there), at col 4 (10 here, 4 there) and for col 2 and unlisted indexes (4
     * here, 1 there).
     */
    public static int mapDefaultCode(int col) {
        // No case returns 4, so a result of 4 identifies col 2 or an index outside 1 to 15.
        int defaultColumnCode = 4;
        switch (col) {
            case 1:
                defaultColumnCode = 6;
                break;
            case 3:
                defaultColumnCode = 1;
                break;
            case 4:
                defaultColumnCode = 10;
                break;
            case 5:
                defaultColumnCode = 3;
                break;
            case 6:
                defaultColumnCode = 2;
                break;
            case 7:
                defaultColumnCode = 8;
                break;
            case 8:
                defaultColumnCode = 13;
                break;
            case 9:
                defaultColumnCode = 14;
                break;
            case 10:
                defaultColumnCode = 15;
                break;
            case 11:
                defaultColumnCode = 16;
                break;
            case 12:
                defaultColumnCode = 5;
                break;
            case 13:
                defaultColumnCode = 11;
                break;
            case 14:
                defaultColumnCode = 12;
                break;
            case 15:
                defaultColumnCode = 17;
                break;
        }
        return defaultColumnCode;
    }

    /**
     * Compared with mapDefaultCode, cols 5 to 7 give 4, 3, 2 instead of 3, 2, 8, and the fallback
     * is 8 instead of 4. Cols 1, 3, 4 and 8 to 15 are identical. No case returns 8, so 8
     * identifies col 2 or an unlisted index.
     */
    public static int mapOrderCode(int col) {
        int columnOrderCode = 8;
        switch (col) {
            case 1:
                columnOrderCode = 6;
                break;
            case 3:
                columnOrderCode = 1;
                break;
            case 4:
                columnOrderCode = 10;
                break;
            case 5:
                columnOrderCode = 4;
                break;
            case 6:
                columnOrderCode = 3;
                break;
            case 7:
                columnOrderCode = 2;
                break;
            case 8:
                columnOrderCode = 13;
                break;
            case 9:
                columnOrderCode = 14;
                break;
            case 10:
                columnOrderCode = 15;
                break;
            case 11:
                columnOrderCode = 16;
                break;
            case 12:
                columnOrderCode = 5;
                break;
            case 13:
                columnOrderCode = 11;
                break;
            case 14:
                columnOrderCode = 12;
                break;
            case 15:
                columnOrderCode = 17;
                break;
        }
        return columnOrderCode;
    }

    /**
     * The listed codes are those of mapDefaultCode with the code 3 taken out. From col 5 on, each
     * code therefore sits one index earlier: col 14 gives 17 here, where col 15 gives 17 there.
     * Col 2 and unlisted indexes get the fallback 3.
     */
    public static int mapStatusCode(int col) {
        int columnOrderCode = 3;
        switch (col) {
            case 1:
                columnOrderCode = 6;
                break;
            case 3:
                columnOrderCode = 1;
                break;
            case 4:
                columnOrderCode = 10;
                break;
            case 5:
                columnOrderCode = 2;
                break;
            case 6:
                columnOrderCode = 8;
                break;
            case 7:
                columnOrderCode = 13;
                break;
            case 8:
                columnOrderCode = 14;
                break;
            case 9:
                columnOrderCode = 15;
                break;
            case 10:
                columnOrderCode = 16;
                break;
            case 11:
                columnOrderCode = 5;
                break;
            case 12:
                columnOrderCode = 11;
                break;
            case 13:
                columnOrderCode = 12;
                break;
            case 14:
                columnOrderCode = 17;
                break;
        }
        return columnOrderCode;
    }

    /**
     * Col 3 gives 16, the one code that differs from mapExtendedCode for cols 1 and 3 to 10. Cols
     * 4 to 10 give 4, 3, 2, 8, 13, 14 and 15 in both, and col 11 gives 5 here. Col 2 and any index
     * outside 1 to 11 return 1, which no case produces.
     */
    public static int mapSessionCode(int col) {
        int columnOrderCode = 1;
        switch (col) {
            case 1:
                columnOrderCode = 6;
                break;
            case 3:
                columnOrderCode = 16;
                break;
            case 4:
                columnOrderCode = 4;
                break;
            case 5:
                columnOrderCode = 3;
                break;
            case 6:
                columnOrderCode = 2;
                break;
            case 7:
                columnOrderCode = 8;
                break;
            case 8:
                columnOrderCode = 13;
                break;
            case 9:
                columnOrderCode = 14;
                break;
            case 10:
                columnOrderCode = 15;
                break;
            case 11:
                columnOrderCode = 5;
                break;
        }
        return columnOrderCode;
    }
}
