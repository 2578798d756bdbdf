/*
 * Copies the engine's quote, fund-flow, tick, trade and minute-trend results into the SDK's data
 * classes, one new object per input element. Each list method returns null for null input and
 * otherwise keeps the input order and size. Fraction ratios are multiplied by 100 so that the SDK
 * reports percent. For example, an open of 0.0123 becomes a changeRatio of 1.23. Quote fields are
 * copied into both of each pair of alias fields, so either name reads the same value.
 */
package com.velrodor.sdk.market;

import app.market.PayOrder;
import app.model.FundFlowData;
import app.model.SessionData;
import app.model.TradeRecord;
import app.model.Track;

import com.velrodor.sdk.market.data.MoneyRankData;
import com.velrodor.sdk.market.data.TickData;
import com.velrodor.sdk.market.data.TransData;
import com.velrodor.sdk.market.entity.MoneyRankItem;
import com.velrodor.sdk.market.model.MinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the engine's parsed results into the SDK's data classes. The engine's quote converter
 * stores now price in high, change value in low and the change ratio (as a fraction) in open;
 * the SDK gives the ratio in percent, as the screens print it ("%.2f%%").
 */
final class MarketDataConverter {

    private MarketDataConverter() {
    }

    static List<UPMarketData> toMarketDataList(List<PayOrder> orders) {
        if (orders == null) {
            return null;
        }
        List<UPMarketData> list = new ArrayList<>(orders.size());
        for (PayOrder order : orders) {
            list.add(toMarketData(order));
        }
        return list;
    }

    /**
     * setCode and market both get the market type, and precise and precision both get the status,
     * so either name can be read.
     */
    static UPMarketData toMarketData(PayOrder order) {
        UPMarketData data = new UPMarketData();
        data.setCode = order.marketType;
        data.market = order.marketType;
        data.code = order.code;
        data.name = order.name;
        data.precise = order.status;
        data.precision = order.status;
        data.nowPrice = order.high;
        data.price = order.high;
        data.changeValue = order.low;
        data.change = order.low;
        // The ratio becomes a percent here. For example, open 0.0123 gives 1.23.
        data.changeRatio = order.open * 100.0;
        data.changePercent = data.changeRatio;
        // amplitude is scaled by 100 in the same way as the change ratio.
        data.amplitude = order.amplitude * 100.0;
        data.preClosePrice = order.preClose;
        data.preClose = order.preClose;
        data.highPrice = order.highPrice;
        data.lowPrice = order.lowPrice;
        data.open = order.openPrice;
        data.high = order.highPrice;
        data.low = order.lowPrice;
        // Casting to long drops any fractional part. For example, 1234.9 becomes 1234.
        data.volume = (long) order.volume;
        data.amount = (long) order.amount;
        data.turnoverRate = order.turnoverRate;
        data.tradeStatusCode = order.tradeStatus;
        // block quotes: the leading stock and the rise/equal/fall counts
        data.leadName = order.headName;
        data.leadNowPrice = order.headPrice;
        data.leadChangeValue = order.headChange;
        // The leading stock's ratio is scaled to percent like the quote's own.
        data.leadChangeRatio = order.headChangeRatio * 100.0;
        data.riseCount = order.blockUpCount;
        data.equalCount = order.blockEqualCount;
        data.fallCount = order.blockDownCount;
        // Without metrics, netInflow keeps its default value.
        if (order.metrics != null) {
            data.netInflow = order.metrics.mainInflow;
        }
        return data;
    }

    /**
     * flow1..flow4 are the day's main, large, super-large and retail order flows (amount and
     * ratio); flow5 and flow6 the 3-day and 5-day main inflow.
     */
    static List<MoneyRankItem> toMoneyRankItems(List<FundFlowData> flows) {
        // As with the quote fields, price, change and ratio come from high, low and open, and open
        // is scaled to percent.
        if (flows == null) {
            return null;
        }
        List<MoneyRankItem> list = new ArrayList<>(flows.size());
        for (FundFlowData flow : flows) {
            MoneyRankItem item = new MoneyRankItem();
            item.setCode = flow.marketType;
            item.code = flow.code;
            item.name = flow.name;
            item.price = flow.high;
            item.change = flow.low;
            item.changeRatio = flow.open * 100.0;
            FundFlowData.FundFlowMoney day = flow.dayTrend;
            // When a trend is missing, the matching flow items stay unset instead of being filled
            // with zeros.
            if (day != null) {
                item.flow1 = flowItem(day.mainInflow, day.mainRatio);
                item.flow2 = flowItem(day.largeInflow, day.largeRatio);
                item.flow3 = flowItem(day.superLargeInflow, day.superLargeRatio);
                item.flow4 = flowItem(day.retailInflow, day.retailRatio);
            }
            if (flow.day3Trend != null) {
                item.flow5 = flowItem(flow.day3Trend.mainInflow, flow.day3Trend.mainRatio);
            }
            if (flow.day5Trend != null) {
                item.flow6 = flowItem(flow.day5Trend.mainInflow, flow.day5Trend.mainRatio);
            }
            list.add(item);
        }
        return list;
    }

    /**
     * Copies the amount and ratio unchanged. Unlike the change ratio, these are not scaled by 100.
     */
    private static MoneyRankItem.FlowItem flowItem(double amount, double ratio) {
        MoneyRankItem.FlowItem item = new MoneyRankItem.FlowItem();
        item.amount = amount;
        item.ratio = ratio;
        return item;
    }

    static List<MoneyRankData> toMoneyRankData(List<FundFlowData> flows) {
        if (flows == null) {
            return null;
        }
        List<MoneyRankData> list = new ArrayList<>(flows.size());
        for (FundFlowData flow : flows) {
            MoneyRankData data = new MoneyRankData();
            data.code = flow.code;
            data.name = flow.name;
            data.price = flow.high;
            data.change = flow.low;
            data.changeRatio = flow.open * 100.0;
            data.tag = flow.tag;
            FundFlowData.FundFlowMoney day = flow.dayTrend;
            // This form uses the small-order flow, where the rank item above uses retail.
            if (day != null) {
                data.mainFlow = flowMoney(day.mainInflow, day.mainRatio);
                data.superLargeFlow = flowMoney(day.superLargeInflow, day.superLargeRatio);
                data.largeFlow = flowMoney(day.largeInflow, day.largeRatio);
                data.smallFlow = flowMoney(day.smallInflow, day.smallRatio);
            } else {
                // Without a day trend, all four flows get fresh empty objects, so readers never
                // meet a null flow here.
                data.mainFlow = new MoneyRankData.Flow();
                data.superLargeFlow = new MoneyRankData.Flow();
                data.largeFlow = new MoneyRankData.Flow();
                data.smallFlow = new MoneyRankData.Flow();
            }
            list.add(data);
        }
        return list;
    }

    private static MoneyRankData.Flow flowMoney(double inflow, double ratio) {
        MoneyRankData.Flow flow = new MoneyRankData.Flow();
        flow.netInflow = inflow;
        flow.netRatio = ratio;
        return flow;
    }

    static List<TickData> toTickData(List<SessionData> sessions) {
        if (sessions == null) {
            return null;
        }
        List<TickData> list = new ArrayList<>(sessions.size());
        for (SessionData session : sessions) {
            TickData tick = new TickData();
            tick.time = session.time;
            tick.price = session.price;
            tick.volume = session.volume;
            tick.inOutFlag = session.inOutFlag;
            tick.tradeNum = session.tradeNum;
            list.add(tick);
        }
        return list;
    }

    static List<TransData> toTransData(List<TradeRecord> records) {
        if (records == null) {
            return null;
        }
        List<TransData> list = new ArrayList<>(records.size());
        for (TradeRecord record : records) {
            TransData trans = new TransData();
            trans.time = record.time;
            trans.price = record.price;
            trans.volume = record.volume;
            trans.type = record.type;
            list.add(trans);
        }
        return list;
    }

    static List<MinuteData> toMinuteData(List<Track> tracks) {
        if (tracks == null) {
            return null;
        }
        List<MinuteData> list = new ArrayList<>(tracks.size());
        for (Track track : tracks) {
            MinuteData minute = new MinuteData();
            minute.date = track.date;
            // Null segments give an empty items array rather than null.
            int size = track.segments != null ? track.segments.length : 0;
            minute.items = new MinuteData.Item[size];
            for (int i = 0; i < size; i++) {
                MinuteData.Item item = new MinuteData.Item();
                // Items keep the segment order, one for each minute segment.
                item.price = track.segments[i].price;
                item.avgPrice = track.segments[i].averagePrice;
                minute.items[i] = item;
            }
            list.add(minute);
        }
        return list;
    }
}
