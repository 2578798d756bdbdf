/*
 * Maps security-type code strings to shared MarketType descriptors holding a display name, a
 * market code, an exchange name, a quantity unit suffix and a decimal count. The map is filled
 * once in the static initializer. getMarketType picks the type code either from the caller or,
 * when none is given, from a database lookup by stock code, and then reads the map. Several keys
 * point to the same instance, so changing one entry's fields changes every key that shares it.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lthj.exchangestock.trade.db.dao.DatabaseManager;

public class MarketType {
    /**
     * Public and mutable, keyed by type code string; any key not put below makes get return null.
     */
    public static final Map<String, MarketType> MAP_MARKET_TYPE = new HashMap<>();

    static {
        // 上海
        MAP_MARKET_TYPE.put("16", new MarketType("沪A", "1", "上证", "", 2));
        MAP_MARKET_TYPE.put("17", new MarketType("沪A", "1", "上证", "股", 2));
        MAP_MARKET_TYPE.put("18", new MarketType("沪B", "3", "上证", "股", 2));

        // One instance serves keys "19", "23" and "24"; the other shared instances below work the
        // same way.
        MarketType shShareType = new MarketType("沪A", "1", "上证", "份", 3);
        MAP_MARKET_TYPE.put("19", shShareType);
        MAP_MARKET_TYPE.put("23", shShareType);
        MAP_MARKET_TYPE.put("24", shShareType);

        MarketType shSheetType = new MarketType("沪A", "1", "上证", "张", 3);
        MAP_MARKET_TYPE.put("20", shSheetType);
        MAP_MARKET_TYPE.put("21", shSheetType);
        MAP_MARKET_TYPE.put("22", shSheetType);
        MAP_MARKET_TYPE.put("27", shSheetType);

        // 深圳
        MAP_MARKET_TYPE.put("32", new MarketType("深A", "0", "深证", "", 2));
        MarketType szStockType = new MarketType("深A", "0", "深证", "股", 2);
        MAP_MARKET_TYPE.put("33", szStockType);
        MAP_MARKET_TYPE.put("40", szStockType);
        MAP_MARKET_TYPE.put("44", szStockType);

        MAP_MARKET_TYPE.put("34", new MarketType("深B", "2", "深证", "股", 2));

        MarketType szShareType = new MarketType("深A", "0", "深证", "份", 3);
        MAP_MARKET_TYPE.put("35", szShareType);
        MAP_MARKET_TYPE.put("39", szShareType);
        MAP_MARKET_TYPE.put("41", szShareType);

        MarketType szSheetType = new MarketType("深A", "0", "深证", "张", 3);
        MAP_MARKET_TYPE.put("36", szSheetType);
        MAP_MARKET_TYPE.put("37", szSheetType);
        MAP_MARKET_TYPE.put("38", szSheetType);
        MAP_MARKET_TYPE.put("43", szSheetType);
    }

    public String code;
    public int decimal;
    public String name;
    public String unit;
    public String market;

    public MarketType(String name, String code, String market, String unit, int decimal) {
        this.name = name;
        this.code = code;
        this.unit = unit;
        this.decimal = decimal;
        this.market = market;
    }

    /**
     * An empty stockCode returns null at once; a non-empty securityType wins over the database,
     * e.g. ("600000", "17") returns the "17" entry (unit "股", decimal 2) without any lookup.
     */
    public static MarketType getMarketType(String stockCode, String securityType) {
        if (TextUtils.isEmpty(stockCode)) return null;
        String marketCode;
        if (!TextUtils.isEmpty(securityType)) {
            marketCode = securityType;
        } else {
            // Only reached when securityType is empty; a code missing from the map, including a
            // null result here, ends with a null return.
            marketCode = DatabaseManager.getInstance().getMarketTypeDao().getMarketCode(stockCode);
        }
        return MAP_MARKET_TYPE.get(marketCode);
    }
}
