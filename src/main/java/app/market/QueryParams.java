/*
 * Describes one market query: the stocks it covers, field ids, index range, paging, sort, period,
 * cache settings and various flags. Stocks are held as two parallel lists, markets and codes, plus
 * a set of keys built by UPMarketDataCache.getStockKey. addStock and addStocks update all three
 * together. containsStock relies on the set, while counts and indexed reads rely on the lists. The
 * constructor sets the non-zero defaults, clone copies the collections into new ones, and clear
 * empties them but leaves every other setting as it was.
 */
package app.market;

import com.velrodor.sdk.market.internal.UPMarketDataCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QueryParams {
    private boolean autoRefresh;
    private int beginIndex;
    /**
     * Null until setCacheSettings runs, and it is only ever set together with useCache.
     */
    private String cacheKey;
    private boolean compressed;
    private int dataType;
    private int endIndex;
    private int extraCount;
    private List<Integer> extraIds;
    private Map<String, String[]> extraParams;
    /**
     * Null by default. setFieldId replaces it with a one-element array, while setFieldIds stores
     * the caller's array itself.
     */
    private int[] fieldIds;
    private boolean includeSuspended;
    private boolean indexEnabled;
    private int level;
    private int limit;
    private int pageCount;
    private int pageIndex;
    private int pageOffset;
    private int pageSize;
    private boolean pagingEnabled;
    private Map<String, String[]> params;
    private int period;
    private int requestId;
    private byte rightType;
    private byte sortOrder;
    private int sortType;
    /**
     * Final and index-aligned with stockMarkets: position n of each list describes the same stock.
     */
    private final List<String> stockCodes;
    private final List<Integer> stockMarkets;
    private String tag;
    /**
     * Holds one key per distinct stock, so a stock added twice counts twice in the lists but only
     * once here.
     */
    private Set<Integer> uniqueKeys;
    private boolean useCache;

    public QueryParams() {
        this(-1, null);
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getBeginIndex() {
        return this.beginIndex;
    }

    public int getRequestId() {
        return this.requestId;
    }

    /**
     * Falls back to 0 when no field ids are set or the array is empty; for {7, 9} it returns 7.
     */
    public int getFirstFieldId() {
        int[] iArr = this.fieldIds;
        if (iArr == null || iArr.length == 0) {
            return 0;
        }
        return iArr[0];
    }

    public int[] getFieldIds() {
        return this.fieldIds;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public boolean isIndexEnabled() {
        return this.indexEnabled;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public boolean isCompressed() {
        return this.compressed;
    }

    public boolean isIncludeSuspended() {
        return this.includeSuspended;
    }

    /**
     * Quotes are always asked for in real time: no screen asks for delayed ones.
     */
    public boolean isDelayed() {
        return false;
    }

    public boolean isPagingEnabled() {
        return this.pagingEnabled;
    }

    public void setRightType(byte b) {
        this.rightType = b;
    }

    public void setSortType(int i) {
        this.sortType = i;
    }

    public void setPageCount(int i) {
        this.pageCount = i;
    }

    public void setPageIndex(int i) {
        this.pageIndex = i;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    /**
     * Both values are replaced together, so passing false with a key still stores the key.
     */
    public void setCacheSettings(boolean z, String str) {
        this.useCache = z;
        this.cacheKey = str;
    }

    public void setCompressed(boolean z) {
        this.compressed = z;
    }

    public void setIncludeSuspended(boolean z) {
        this.includeSuspended = z;
    }

    public void setDataType(int i) {
        this.dataType = i;
    }

    public void setSortOrder(byte b) {
        this.sortOrder = b;
    }

    public void setRightTypeFlag(boolean z) {
        setRightType(z ? (byte) 1 : (byte) 0);
    }

    public void setPeriod(int i) {
        this.period = i;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setPageSize(int i) {
        this.pageSize = i;
    }

    public void setBeginIndex(int i) {
        this.beginIndex = i;
    }

    /**
     * Adds to both lists and the key set in one step. Adding a code that is already present grows
     * the lists but leaves the set size unchanged.
     */
    public void addStock(int i, String str) {
        this.stockMarkets.add(Integer.valueOf(i));
        this.stockCodes.add(str);
        this.uniqueKeys.add(UPMarketDataCache.getStockKey(i, str));
    }

    public void setRequestId(int i) {
        this.requestId = i;
    }

    /**
     * The two lists must be the same length, because the loop walks the market list by index and
     * reads the code at the same index. A shorter code list throws only after both addAll calls
     * have already run.
     */
    public void addStocks(List<Integer> list, List<String> list2) {
        this.stockMarkets.addAll(list);
        this.stockCodes.addAll(list2);
        for (int i = 0; i < list.size(); i++) {
            this.uniqueKeys.add(UPMarketDataCache.getStockKey(list.get(i).intValue(), list2.get(i)));
        }
    }

    public void setFieldId(int i) {
        this.fieldIds = new int[]{i};
    }

    /**
     * Empties only the stock collections and extra ids. Paging, sort, field ids and cache settings
     * survive, so the object can be refilled for another set of stocks.
     */
    public void clear() {
        this.stockMarkets.clear();
        this.stockCodes.clear();
        this.uniqueKeys.clear();
        this.extraIds.clear();
    }

    public void setFieldIds(int[] iArr) {
        this.fieldIds = iArr;
    }

    /**
     * Builds a default instance and then overwrites its fields, so constructor defaults remain
     * only in fields that are not copied. The stock lists, key set and extra ids become new
     * collections. fieldIds, however, is the same array, so writing into its elements affects both
     * copies.
     */
    @Override
    public QueryParams clone() {
        QueryParams queryParams = new QueryParams();
        if (!this.stockMarkets.isEmpty()) {
            queryParams.stockMarkets.addAll(this.stockMarkets);
        }
        if (!this.stockCodes.isEmpty()) {
            queryParams.stockCodes.addAll(this.stockCodes);
        }
        queryParams.fieldIds = this.fieldIds;
        queryParams.beginIndex = this.beginIndex;
        queryParams.endIndex = this.endIndex;
        queryParams.sortType = this.sortType;
        queryParams.dataType = this.dataType;
        queryParams.period = this.period;
        queryParams.limit = this.limit;
        queryParams.rightType = this.rightType;
        queryParams.sortOrder = this.sortOrder;
        queryParams.level = this.level;
        queryParams.useCache = this.useCache;
        queryParams.cacheKey = this.cacheKey;
        queryParams.uniqueKeys.addAll(this.uniqueKeys);
        queryParams.requestId = this.requestId;
        queryParams.pageSize = this.pageSize;
        queryParams.pageIndex = this.pageIndex;
        queryParams.pageCount = this.pageCount;
        queryParams.compressed = this.compressed;
        queryParams.includeSuspended = this.includeSuspended;
        queryParams.tag = this.tag;
        queryParams.pagingEnabled = this.pagingEnabled;
        queryParams.pageOffset = this.pageOffset;
        queryParams.autoRefresh = this.autoRefresh;
        queryParams.indexEnabled = this.indexEnabled;
        queryParams.extraIds.addAll(this.extraIds);
        return queryParams;
    }

    public void setEndIndex(int i) {
        this.endIndex = i;
    }

    /**
     * Checks the key set, not the lists, so the answer stays correct even when a stock was added
     * twice.
     */
    public boolean containsStock(int i, String str) {
        return this.uniqueKeys.contains(UPMarketDataCache.getStockKey(i, str));
    }

    public int getStockCount() {
        return this.stockMarkets.size();
    }

    public List<Integer> getExtraIds() {
        return this.extraIds;
    }

    /**
     * An index at or past the stock count gives null instead of an exception; for a query with two
     * stocks, index 2 returns null.
     */
    public String getStockCode(int i) {
        if (i < getStockCount()) {
            return this.stockCodes.get(i);
        }
        return null;
    }

    /**
     * Returns the live list. Adding to it directly skips uniqueKeys, so containsStock would not
     * see that stock.
     */
    public List<String> getStockCodes() {
        return this.stockCodes;
    }

    public byte getRightType() {
        return this.rightType;
    }

    public int getSortType() {
        return this.sortType;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getPageIndex() {
        return this.pageIndex;
    }

    public int getLevel() {
        return this.level;
    }

    public String getCacheKey() {
        return this.cacheKey;
    }

    public Map<String, String[]> getParams() {
        return this.params;
    }

    public Map<String, String[]> getExtraParams() {
        return this.extraParams;
    }

    public String getTag() {
        return this.tag;
    }

    public int getExtraCount() {
        return this.extraCount;
    }

    public int getDataType() {
        return this.dataType;
    }

    public byte getSortOrder() {
        return this.sortOrder;
    }

    public int getPageOffset() {
        return this.pageOffset;
    }

    /**
     * An out-of-range index gives 0 here, in contrast to the null from getStockCode.
     */
    public int getStockMarket(int i) {
        if (i < getStockCount()) {
            return this.stockMarkets.get(i).intValue();
        }
        return 0;
    }

    public List<Integer> getStockMarkets() {
        return this.stockMarkets;
    }

    public boolean isAutoRefresh() {
        return this.autoRefresh;
    }

    public void setAutoRefresh(boolean z) {
        this.autoRefresh = z;
    }

    public int getPeriod() {
        return this.period;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * A negative market adds no stock, which is how the no-argument constructor builds an empty
     * query by passing -1. Any value of zero or more adds one stock with the given code, including
     * a null code.
     */
    public QueryParams(int i, String str) {
        this.stockMarkets = new ArrayList(1);
        this.stockCodes = new ArrayList(1);
        // The non-zero defaults are dataType 1, level 1, requestId -1 and autoRefresh true; every
        // other scalar keeps its Java zero value.
        this.dataType = 1;
        this.sortOrder = (byte) 0;
        this.level = 1;
        this.uniqueKeys = new HashSet();
        this.requestId = -1;
        this.compressed = false;
        this.pagingEnabled = false;
        this.autoRefresh = true;
        this.indexEnabled = false;
        this.extraIds = new ArrayList(1);
        this.params = null;
        this.extraParams = null;
        if (i >= 0) {
            addStock(i, str);
        }
    }
}
