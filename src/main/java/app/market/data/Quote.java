/*
 * Adds public numeric fields and a tag list to StockBase, with no methods or checks. Numbers start
 * at zero and tags at null, so an unset value looks the same as a real zero or an empty source.
 */
package app.market.data;

import app.model.StockBase;
import java.util.List;

public class Quote extends StockBase {
    public double increaseRate;
    public double angle;
    public double increase;
    public double per;
    public double pbr;
    public long totalVolume;
    public long totalTurnover;
    public long fiveKStream;
    public long normalStream;
    public long buySell;
    public long shareCount;
    public long capital;
    public long capitalStock;
    public long netResult;
    public int continueBoardCount;
    public int detailCount;
    public int stockType;
    public int lastLimitTime;
    public int firstLimitTime;
    public long lastLimitVolume;
    public int strongWeakCount;
    public int limitCount;
    public int oneBoardCount;
    public List<StockBase.StockTag> tags;
    public int maxContinueBoard;
}
