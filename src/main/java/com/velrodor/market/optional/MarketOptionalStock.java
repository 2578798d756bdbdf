/*
 * Extends an optional stock entry with quote fields used for display. The constructor copies the
 * account-side entry, updateQuote fills in quote data from a PayOrder, and copyFrom carries
 * display data from one instance to another. updateQuote's result reports only whether the price
 * text or its color changed. When no quote is passed, a one-time lookup through MarketFacade fills
 * the price fields. That lookup is guarded by the fetched flag, which copyFrom also carries over.
 */
package com.velrodor.market.optional;

import android.content.Context;
import android.text.TextUtils;

import app.util.QuoteColors;

import app.market.MarketFacade;
import app.market.PayOrder;

import app.account2.OptionalStock;
import app.model.StockBase;

import java.util.List;

/**
 * 自选股扩展类
 *
 */
public class MarketOptionalStock extends OptionalStock {
    /**
     * Declared again here, so it hides the inherited status. The constructor writes the inherited
     * field through super.status, while copyFrom and updateQuote write this one, so the two values
     * can differ.
     */
    public int status = 0;
    public boolean isSuspended = false;
    public boolean isSpecialTreatment = false;

    public double dividend = 0.0;
    public double peRatio = 0.0;
    public double pbRatio = 0.0;
    public double bidVolume = 0.0;
    public double askVolume = 0.0;
    public double bidPrice = 0.0;
    public double askPrice = 0.0;
    public double highPrice = 0.0;
    public double lowPrice = 0.0;

    public String tagName;
    public int tagType;
    public String tagValue;

    public double indexValue1;
    public double indexValue2;
    public double indexValue3;
    public double indexValue4;
    public double indexValue5;
    public double indexValue6;

    /**
     * Held by reference: copyFrom and updateQuote share the array with their source.
     */
    public int[] quoteFlags = null;

    /**
     * Once true, updateQuote with a null quote does not look the stock up again.
     */
    public boolean fetched = false;         // 标志是否加载过数据


    /**
     * Copies identity, grouping, ordering, remark and last quote fields from the account entry.
     * The quote-only fields declared here keep their defaults, and fetched stays false.
     */
    public MarketOptionalStock(OptionalStock optionalStock) {
        this.id = optionalStock.id;
        this.userId = optionalStock.userId;
        this.groupId = optionalStock.groupId;

        this.sortIndex = optionalStock.sortIndex;
        this.addTime = optionalStock.addTime;
        this.addPrice = optionalStock.addPrice;

        this.remark = optionalStock.remark;
        this.source = optionalStock.source;
        this.market = optionalStock.market;
        this.code = optionalStock.code;
        this.name = optionalStock.name;
        super.status = optionalStock.status;
        this.position = optionalStock.position;

        this.priceText = optionalStock.priceText;
        this.priceColor = optionalStock.priceColor;
        this.tradeTime = optionalStock.tradeTime;
        this.stockName = optionalStock.stockName;
        this.nowPrice = optionalStock.nowPrice;
        this.changeValue = optionalStock.changeValue;

        this.changeRatio = optionalStock.changeRatio;
        this.volume = optionalStock.volume;
        this.amount = optionalStock.amount;
        this.statusText = optionalStock.statusText;

        this.createTime = optionalStock.createTime;
        this.updateTime = optionalStock.updateTime;
    }

    /**
     * 从另一只自选股拷贝行情数据
     */
    public void copyFrom(MarketOptionalStock other) {
        // A null argument leaves this object unchanged. Identity fields such as id, market and
        // code are not copied, only display data.
        if (other == null) {
            return;
        }
        priceText = other.priceText;
        priceColor = other.priceColor;
        tradeTime = other.tradeTime;
        stockName = other.stockName;
        nowPrice = other.nowPrice;
        changeValue = other.changeValue;
        changeRatio = other.changeRatio;
        volume = other.volume;
        amount = other.amount;
        statusText = other.statusText;

        status = other.status;
        isSuspended = other.isSuspended;
        isSpecialTreatment = other.isSpecialTreatment;

        dividend = other.dividend;
        peRatio = other.peRatio;
        pbRatio = other.pbRatio;
        bidVolume = other.bidVolume;
        askVolume = other.askVolume;
        bidPrice = other.bidPrice;
        askPrice = other.askPrice;
        highPrice = other.highPrice;
        lowPrice = other.lowPrice;


        tagName = other.tagName;
        tagType = other.tagType;
        tagValue = other.tagValue;

        indexValue1 = other.indexValue1;
        indexValue2 = other.indexValue2;
        indexValue3 = other.indexValue3;
        indexValue4 = other.indexValue4;
        indexValue5 = other.indexValue5;
        indexValue6 = other.indexValue6;


        // The same array object is shared, so later changes to it show in both stocks.
        quoteFlags = other.quoteFlags;
        fetched = other.fetched;
    }

    /**
     * 用行情数据更新MarketOptionalStock的内容
     * @param context 上下文
     * @param quote 包含行情数据的对象
     * @return false表示关键显示数据没有发生变化
     */
    public boolean updateQuote(Context context, PayOrder quote) {

        // Stays false when quote is null and the one-time lookup has already run or found nothing.
        boolean changed = false;

        if (quote != null) {
            String nameNew = QuoteColors.getPrice(quote);
            int colorNew = quote.priceColor;

            // 如果这次的数据和上次相同, 则changed为false
            changed = !(TextUtils.equals(priceText, nameNew) && priceColor == colorNew);

            priceText = nameNew;
            priceColor = colorNew;
            tradeTime = quote.tradeTime;
            name = quote.name;
            type = quote.category;

            nowPrice = quote.high;
            changeValue = quote.low;
            changeRatio = quote.open;
            volume = quote.volume;
            amount = quote.amount;
            statusText = quote.statusText;

            status = quote.tradeStatus;
            precise = quote.status;
            isSuspended = quote.isSuspended;
            isSpecialTreatment = quote.isSpecialTreatment;

            dividend = quote.askPrice;
            peRatio = quote.changeAmount;
            pbRatio = quote.pbRatio;
            PayOrder.Metrics metrics = quote.metrics;
            // Without metrics, the six bid, ask, high and low values keep their earlier values.
            if (metrics != null) {
                bidVolume = metrics.bidVolume;
                askVolume = metrics.askVolume;
                bidPrice = metrics.bidPrice;
                askPrice = metrics.askPrice;
                highPrice = metrics.highPrice;
                lowPrice = metrics.lowPrice;
            }

            // the quote converter gives the stock's lead block in details, its name as value (as the rise-fall list reads it)
            List<StockBase.StockTag> tagList = quote.details;
            // Only the first tag is used. A null or empty list, or a null first tag, leaves the
            // previous tag fields in place.
            if (tagList != null && !tagList.isEmpty()) {
                StockBase.StockTag tag = tagList.get(0);
                if (tag != null) {
                    tagName = tag.value;
                    tagType = tag.type;
                    tagValue = tag.value;
                }
            }

            indexValue1 = quote.change5Day;
            indexValue2 = quote.change10Day;
            indexValue3 = quote.change20Day;
            indexValue4 = quote.changeMonth;
            indexValue5 = quote.changeSeason;
            indexValue6 = quote.changeThisYear;


            quoteFlags = quote.quoteFlags;
        } else {
            if (!fetched) {
                // 未传入行情时，只尝试获取一次
                PayOrder fetchedOrder = MarketFacade.getStockInfo(context, market, code);
                if (fetchedOrder != null) {
                    String nameNew = QuoteColors.getPrice(fetchedOrder);
                    int colorNew = fetchedOrder.priceColor;
                    if (TextUtils.equals(priceText, nameNew) && priceColor == colorNew) {
                        changed = false;
                    } else {
                        changed = true;
                    }
                    priceText = nameNew;
                    priceColor = colorNew;

                    status = fetchedOrder.tradeStatus;
                    tradeTime = fetchedOrder.tradeTime;
                    statusText = fetchedOrder.statusText;
                }
                // Set even when the lookup returned null, so a failed lookup is not retried by
                // later null-quote calls.
                fetched = true;
            }
        }
        return changed;
    }

}
