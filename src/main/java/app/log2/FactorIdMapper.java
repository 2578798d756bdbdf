package app.log2;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HClientInfo;
import com.velrodor.taf.protocol.HQSys.HTypeSubType;
import com.velrodor.taf.protocol.HQSys.HeaderInfo;
import com.velrodor.taf.protocol.IndicatorSys.IndexHeaderInfo;

import java.util.HashMap;
import java.util.Map;

import app.env.TafSession;

/**
 * Builds the headers of market requests and maps the app's query values (field ids, sort
 * columns, flags, types) onto the protocol's fields and back. The app numbers its markets, types,
 * columns and statuses as the protocol does, so most mappings keep the value and only fit it to
 * the field; the ones with a rule of their own say so.
 */
public final class FactorIdMapper {

    private FactorIdMapper() {
    }

    // ---- headers ----

    public static HeaderInfo buildHeader(Context context) {
        HeaderInfo header = new HeaderInfo();
        header.sGuid = TafSession.getGuid(context);
        header.sXua = TafSession.getXua(context);
        return header;
    }

    public static HeaderInfo newHeader(Context context) {
        return buildHeader(context);
    }

    public static HeaderInfo createHeader(Context context) {
        return buildHeader(context);
    }

    public static HeaderInfo newMarketHeader(Context context, int market) {
        HeaderInfo header = buildHeader(context);
        header.shtMarket = (short) market;
        return header;
    }

    public static HeaderInfo buildMarketHeader(Context context, int market) {
        return newMarketHeader(context, market);
    }

    public static IndexHeaderInfo newIndicatorHeader(Context context) {
        return new IndexHeaderInfo();
    }

    public static HeaderInfo newFactorHeader(Context context) {
        return buildHeader(context);
    }

    public static HClientInfo newClientInfo(Context context) {
        return new HClientInfo(TafSession.getGuid(context), TafSession.getXua(context));
    }

    // ---- request values ----

    /**
     * Sort order 1 subscribes to pushes, 2 cancels them; anything else asks once (0).
     */
    public static int toPushFlag(int sortOrder) {
        return sortOrder == 1 || sortOrder == 2 ? sortOrder : 0;
    }

    public static int toIndexPushFlag(int sortOrder) {
        return toPushFlag(sortOrder);
    }

    /**
     * The query's limit carries the sort direction: 1 ascending, 2 descending, else none (0).
     */
    public static int toSortOrder(int limit) {
        return limit == 1 || limit == 2 ? limit : 0;
    }

    public static int toIndexSortType(int limit) {
        return toSortOrder(limit);
    }

    public static int toSortColumn(int period) {
        return period;
    }

    public static int toDdeSortColumn(int period) {
        return period;
    }

    public static int toAhSortColumn(int period) {
        return period;
    }

    public static int toMoneyFlowColumn(int period) {
        return period;
    }

    /**
     * The sort field of an index query is the field id as text; 0 means no field.
     */
    public static String toIndexSortField(int period) {
        return period > 0 ? String.valueOf(period) : "";
    }

    /**
     * The first field id chooses the quote data; a right type of 1 asks for the simple quote.
     */
    public static int toHqDataType(int fieldId, int rightType) {
        return rightType == 1 ? 1 : fieldId;
    }

    public static int toStockHqDataType(int fieldId) {
        return fieldId;
    }

    public static int toCategoryHqDataType(int rightType) {
        return rightType;
    }

    /**
     * The 买卖点 field ids ask the stock-pool preview type whose part their callers read: 46 the
     * options of 341 (网格N), 10 the config of 358 (已锁定N); other ids are the type itself.
     */
    public static int toIndexType(int fieldId) {
        return fieldId == 46 ? 341 : fieldId == 10 ? 358 : fieldId;
    }

    public static int toIndexDataType(int fieldId) {
        return fieldId;
    }

    public static int toIndexKey(int fieldId) {
        return fieldId;
    }

    public static int toPoolDataType(int requestId) {
        return requestId;
    }

    public static int toPeriodType(int dataType) {
        return dataType;
    }

    public static int toKLineType(int fieldId) {
        return fieldId;
    }

    public static int toDdzType(int fieldId) {
        return fieldId;
    }

    public static int toDxjlType(int fieldId) {
        return fieldId;
    }

    public static int toCustomBlockType(int fieldId) {
        return fieldId;
    }

    public static int toFactorType(int id) {
        return id;
    }

    public static int toFactorId(int id) {
        return id;
    }

    /**
     * The business of a query: its first field id when set, else the market of its first stock.
     */
    public static int toBusinessType(int fieldId, int market) {
        return fieldId != 0 ? fieldId : market;
    }

    /**
     * The stock types of a type-to-stock query: the first field id as the type, any sub-type.
     */
    public static HTypeSubType[] toStockTypes(int fieldId) {
        HTypeSubType type = new HTypeSubType();
        type.shtType = (short) fieldId;
        return new HTypeSubType[]{type};
    }

    /**
     * Conditions of an index query by date: the request id names the condition's value; never
     * null.
     */
    public static Map<String, String> toQueryConditions(int fieldId, int requestId) {
        Map<String, String> conditions = new HashMap<>();
        if (requestId > 0) {
            conditions.put(String.valueOf(fieldId), String.valueOf(requestId));
        }
        return conditions;
    }

    public static int toOptionMarket(int market) {
        return market;
    }

    // ---- factor queries ----

    /**
     * Factor ids of 10000 and above name a derived factor of a stock; below that a plain field.
     */
    public static boolean isDerivedFactor(int fieldId) {
        return fieldId >= 10000;
    }

    /**
     * A stock code of the form "F&lt;digits&gt;" names a field factor.
     */
    public static boolean isFieldFactor(String code) {
        if (code == null || code.length() < 2 || code.charAt(0) != 'F') {
            return false;
        }
        for (int i = 1; i < code.length(); i++) {
            if (!Character.isDigit(code.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int toFieldId(String code) {
        return isFieldFactor(code) ? Integer.parseInt(code.substring(1)) : 0;
    }

    public static int mapFactorId(int fieldId, int market) {
        return market;
    }

    /**
     * No factor has a code of its own: the query keeps its stock.
     */
    public static String mapFactorCode(int fieldId) {
        return null;
    }

    public static int getDayType(int propId) {
        return propId;
    }

    public static int getMapKey(int propId) {
        return propId;
    }

    // ---- response values ----

    public static int toTradeStatus(int status) {
        return status;
    }

    public static int toCnTradeStatus(int status) {
        return status;
    }

    public static int toMarketStatus(int status) {
        return status;
    }

    public static int toOrderStatus(int status) {
        return status;
    }

    public static int toActBSFlag(int flag) {
        return flag;
    }

    public static int toCoinType(int coinType) {
        return coinType;
    }

    /**
     * Any flag value but 0 sets the entry's flag.
     */
    public static boolean toFlag(int flag) {
        return flag != 0;
    }

    public static int getCategory(int market, int type, int subType) {
        return type;
    }

    public static int getSubCategory(int category, int type, int subType) {
        return subType;
    }

    public static int getCategoryByType(int market, int type) {
        return type;
    }

    public static int toCategory(int market, int type, int subType) {
        return getCategory(market, type, subType);
    }

    /**
     * Markets the app numbers differently from the protocol; none at present.
     */
    public static boolean isMapped(int market) {
        return false;
    }

    public static int toMappedId(int market) {
        return market;
    }
}
