/*
 * A mutable holder of one security's market, code, names and attributes, all as public fields with
 * no checks. copy gives a new entity with each field assigned from this one.
 */
package app.quote.state;

import app.model.Track;

public class MarketCodeEntity {
    public int market;
    public String code;
    public String name;
    public int type;
    public int category;
    public Track extra;
    public int precise;
    public int tradeStatus;
    public int attribute;
    public int setCode;
    public String normalizedName;
    public String normalizedCode;
    public String pinyin;
    public int unit;
    public int status;
    public int usedNameId;
    public int origCategory;
    public String codeKey;
    public String nameKey;
    public boolean flag;
    public int nameIndex;

    /**
     * Assigns all 21 fields one by one; a field added to the class must be added here too, or
     * copies keep its default value.
     */
    public MarketCodeEntity copy() {
        MarketCodeEntity entity = new MarketCodeEntity();
        entity.market = market;
        entity.code = code;
        entity.name = name;
        entity.type = type;
        entity.category = category;
        // Shallow: both entities share the same Track object, so a change made through either
        // shows in both.
        entity.extra = extra;
        entity.precise = precise;
        entity.tradeStatus = tradeStatus;
        entity.attribute = attribute;
        entity.setCode = setCode;
        entity.normalizedName = normalizedName;
        entity.normalizedCode = normalizedCode;
        entity.pinyin = pinyin;
        entity.unit = unit;
        entity.status = status;
        entity.usedNameId = usedNameId;
        entity.origCategory = origCategory;
        entity.codeKey = codeKey;
        entity.nameKey = nameKey;
        entity.flag = flag;
        entity.nameIndex = nameIndex;
        return entity;
    }
}
