/*
 * Holds one instrument's quote snapshot as a flat, mutable set of fields. These cover identity
 * (market set code, code, name), day prices, volumes and amounts, ten bid and ask levels split
 * across two five-level blocks, large-order counters, order-side averages, and board or index
 * breadth counts. Every field is written and read through plain setters and getters with no
 * validation, cross-field logic or derived values, so callers fill it and must keep related fields
 * consistent themselves. The only accessor that alters data is getName, which trims the value and
 * turns null into an empty string. Instances are Serializable under a fixed serialVersionUID.
 */
package com.velrodor.entity;

import java.io.Serializable;

/**
 * 个股实体类
 * <p>
 * dayincrease 元素=现价-昨收
 * tickdiff 元素=现价-上一笔
 */
public class Quote implements Serializable {

    /**
     * Fixed stream identifier for Java serialization. Changing it makes previously serialized
     * Quote objects fail to deserialize with InvalidClassException, while adding or removing
     * fields under the same value is tolerated. All fields are primitives or String, so default
     * serialization needs no custom hooks.
     */
    private static final long serialVersionUID = -2288493199103213287L;

    private int itemnum;         // 索引个股在用户列表ID
    /**
     * The setter accepts any short; nothing here checks the range noted beside it. Both
     * three-argument constructors also set this field.
     */
    private short setcode;        // 市场类别 1-60 0-深圳等
    private String code;         // 代码
    private String name;        // 名称
    /**
     * Stored exactly as passed. This class never divides by the 1000 mentioned beside several
     * price fields, so whether a value is already scaled depends entirely on the caller, and
     * mixing scaled and unscaled values in one object goes unnoticed.
     */
    private float close;            // 今收 /1000
    private float open;            // 今开
    private float max;            // 最高
    private float min;            // 最低
    private float now;            // 最新 /1000
    private float buy;            // 买一价 /1000
    private float sell;        // 卖一价 /1000
    /**
     * As an int this tops out at 2,147,483,647. A caller that accumulates volumes in int
     * arithmetic before setting it can wrap to a negative number without any error.
     */
    private int volume;        // 总量
    private int nowvol;        // 现量
    /**
     * A float keeps about seven significant digits, and integers above 16,777,216 are no longer
     * exact: 123,456,789 is stored as 123,456,792, so large totals lose their low digits.
     */
    private float amount;        // 总额 /1000
    private int inside;         // 内盘
    private int outside;        // 外盘
    /**
     * Not computed here. Per the class comment it is latest minus previous tick, so a caller
     * moving from a 10.20 tick to 10.25 sets about 0.05; setNow never updates it.
     */
    private float tickdiff;        // 最新-上一笔
    private int volInStock;     // 现手
    /**
     * The setter accepts any byte, so values other than 0 and 1 are stored without complaint and
     * readers must decide how to treat them.
     */
    private byte inoutflag; //内外盘标志， 0 外盘  1 内盘
    /**
     * A short caps this at 32,767. A caller narrowing a larger int wraps it, so (short) 40000
     * stores -25,536.
     */
    private short RestVol;//本笔剩余量

    // 五档 /1000
    private float buyp0;
    private float buyp1;
    private float buyp2;
    private float buyp3;
    private float buyp4;
    /**
     * Volumes for levels 0 to 4 sit in a separate run of fields from their prices. The class links
     * buyvN to buypN only by the shared digit, so updating one level means setting both fields.
     */
    private int buyv0;
    private int buyv1;
    private int buyv2;
    private int buyv3;
    private int buyv4;
    /**
     * The ask side mirrors the bid side field for field. Levels 5 to 9 of both sides are declared
     * further down, so code walking all ten levels has to touch both blocks by name, as there is
     * no array or indexed accessor.
     */
    private float sellp0;
    private float sellp1;
    private float sellp2;
    private float sellp3;
    private float sellp4;
    private int sellv0;
    private int sellv1;
    private int sellv2;
    private int sellv3;
    private int sellv4;
    private int tradestatus;     // 交易状态
    private int volunit;            // 每手
    /**
     * An int form of the trade time, kept apart from the String tradetime further down; setting
     * either leaves the other unchanged.
     */
    private int tradehms;        // 交易时间
    /**
     * Ten buy-side and ten sell-side large-order counters, indexed 0 to 9, each with its own
     * accessor pair; nothing sums or compares them.
     */
    private int buybig0;        // 买0大单
    private int buybig1;        // 买1大单
    private int buybig2;        // 买2大单
    private int buybig3;        // 买3大单
    private int buybig4;        // 买4大单
    private int buybig5;        // 买5大单
    private int buybig6;        // 买6大单
    private int buybig7;        // 买7大单
    private int buybig8;        // 买8大单
    private int buybig9;        // 买9大单


    private int sellbig0;       // 卖0大单
    private int sellbig1;       // 卖1大单
    private int sellbig2;       // 卖2大单
    private int sellbig3;       // 卖3大单
    private int sellbig4;       // 卖4大单
    private int sellbig5;       // 卖5大单
    private int sellbig6;       // 卖6大单
    private int sellbig7;       // 卖7大单
    private int sellbig8;       // 卖8大单
    private int sellbig9;       // 卖9大单
    /**
     * These six order-side summaries are set independently. buyAvg is not derived from buyVol or
     * buyOrderCount, and the same holds for the sell side.
     */
    private float buyAvg;        // 买均价
    private int buyVol;          // 买数量
    private int buyOrderCount;   // 买单数
    private float sellAvg;       // 卖均价
    private int sellVol;         // 卖数量
    private int sellOrderCount;  // 卖单数
    // 十档中的后五档
    private float buyp5;
    private float buyp6;
    private float buyp7;
    private float buyp8;
    private float buyp9;
    private int buyv5;
    private int buyv6;
    private int buyv7;
    private int buyv8;
    private int buyv9;
    private float sellp5;
    private float sellp6;
    private float sellp7;
    private float sellp8;
    private float sellp9;
    private int sellv5;
    private int sellv6;
    private int sellv7;
    private int sellv8;
    private int sellv9;
    /**
     * Defaults to null, so getTradetime and getTradedate return null until set, unlike getName,
     * which never returns null.
     */
    private String tradetime;           // 交易时间
    private String tradedate;           // 交易日期
    private float fhsl;
    /**
     * The head fields describe the leading stock, not this instrument, so their values are
     * unrelated to code, now and yclose on the same object; getHeadname can return null.
     */
    private String headname; // 领涨股-昵称
    private float headnow;             // 价格
    private float headclose;              // 昨收
    /**
     * The class does not check that blockrise plus blockfall stays within blocknum; for example
     * 50, 30 and 25 are all accepted.
     */
    private int blocknum;          // 板块数量
    private int blockrise;              // 上涨板块数
    private int blockfall;              // 下跌板块数
    /**
     * change and dval are separate from dayincrease and tickdiff, and none of the four is computed
     * from the price fields here.
     */
    private float change;
    private float dval;            //差值
    private float averageprice;        //均价
    private float yvolinstock;        //昨持仓量
    private float tax;        //关税

    private int coin;        //持仓量

    private int unit;
    /**
     * Distinct from close above. The class doc defines dayincrease against this field, not against
     * close.
     */
    private float yclose;        //昨收

    /**
     * Stored as given; no calculation from max, min or yclose happens here.
     */
    private float amplitude;        //振幅

    private int tpflag;

    /**
     * upnum and downnum carry the same meanings as risenum and fallnum below, yet they are
     * separate fields. A writer filling one pair leaves the other at zero unless it sets both.
     */
    private int downnum;//下跌家数

    private int upnum;//上涨家数

    private float syl;//市盈率

    private float ltg;//流通股本

    private short cointype;//货币类型

    /**
     * Per the class doc, a caller with yclose 10.00 and now 10.50 stores 0.50; setNow and
     * setYclose never update it.
     */
    private float dayincrease;//涨跌

    private int erveyhand;

    /**
     * Like totalValue below, these market values are plain floats with no relation kept between
     * them, and large values lose precision as noted for amount.
     */
    private float circulationmarketvalue;  //流通市值
    private float totalmarketvalue;   //总市值
    private int risenum;//上涨家数
    private int fallnum;//下降家数


    private int commonnum;//平盘

    /**
     * Takes any int; the setter checks nothing against the values listed beside it.
     */
    private int domain;//域  6上证指数 7 深圳指数

    private float totalValue;//流通总市/总市值

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }

    public int getRisenum() {
        return risenum;
    }

    public void setRisenum(int risenum) {
        this.risenum = risenum;
    }

    public int getFallnum() {
        return fallnum;
    }

    public void setFallnum(int fallnum) {
        this.fallnum = fallnum;
    }

    public int getCommonnum() {
        return commonnum;
    }

    public void setCommonnum(int commonnum) {
        this.commonnum = commonnum;
    }

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public int getTradestatus() {
        return tradestatus;
    }

    public void setTradestatus(int tradestatus) {
        this.tradestatus = tradestatus;
    }

    public int getVolunit() {
        return volunit;
    }

    public void setVolunit(int volunit) {
        this.volunit = volunit;
    }

    public int getTradehms() {
        return tradehms;
    }

    public void setTradehms(int tradehms) {
        this.tradehms = tradehms;
    }

    public int getBuybig0() {
        return buybig0;
    }

    public void setBuybig0(int buybig0) {
        this.buybig0 = buybig0;
    }

    public int getBuybig1() {
        return buybig1;
    }

    public void setBuybig1(int buybig1) {
        this.buybig1 = buybig1;
    }

    public int getBuybig2() {
        return buybig2;
    }

    public void setBuybig2(int buybig2) {
        this.buybig2 = buybig2;
    }

    public int getBuybig3() {
        return buybig3;
    }

    public void setBuybig3(int buybig3) {
        this.buybig3 = buybig3;
    }

    public int getBuybig4() {
        return buybig4;
    }

    public void setBuybig4(int buybig4) {
        this.buybig4 = buybig4;
    }

    public int getBuybig5() {
        return buybig5;
    }

    public void setBuybig5(int buybig5) {
        this.buybig5 = buybig5;
    }

    public int getBuybig6() {
        return buybig6;
    }

    public void setBuybig6(int buybig6) {
        this.buybig6 = buybig6;
    }

    public int getBuybig7() {
        return buybig7;
    }

    public void setBuybig7(int buybig7) {
        this.buybig7 = buybig7;
    }

    public int getBuybig8() {
        return buybig8;
    }

    public void setBuybig8(int buybig8) {
        this.buybig8 = buybig8;
    }

    public int getBuybig9() {
        return buybig9;
    }

    public void setBuybig9(int buybig9) {
        this.buybig9 = buybig9;
    }

    public int getSellbig0() {
        return sellbig0;
    }

    public void setSellbig0(int sellbig0) {
        this.sellbig0 = sellbig0;
    }

    public int getSellbig1() {
        return sellbig1;
    }

    public void setSellbig1(int sellbig1) {
        this.sellbig1 = sellbig1;
    }

    public int getSellbig2() {
        return sellbig2;
    }

    public void setSellbig2(int sellbig2) {
        this.sellbig2 = sellbig2;
    }

    public int getSellbig3() {
        return sellbig3;
    }

    public void setSellbig3(int sellbig3) {
        this.sellbig3 = sellbig3;
    }

    public int getSellbig4() {
        return sellbig4;
    }

    public void setSellbig4(int sellbig4) {
        this.sellbig4 = sellbig4;
    }

    public int getSellbig5() {
        return sellbig5;
    }

    public void setSellbig5(int sellbig5) {
        this.sellbig5 = sellbig5;
    }

    public int getSellbig6() {
        return sellbig6;
    }

    public void setSellbig6(int sellbig6) {
        this.sellbig6 = sellbig6;
    }

    public int getSellbig7() {
        return sellbig7;
    }

    public void setSellbig7(int sellbig7) {
        this.sellbig7 = sellbig7;
    }

    public int getSellbig8() {
        return sellbig8;
    }

    public void setSellbig8(int sellbig8) {
        this.sellbig8 = sellbig8;
    }

    public int getSellbig9() {
        return sellbig9;
    }

    public void setSellbig9(int sellbig9) {
        this.sellbig9 = sellbig9;
    }

    public float getBuyAvg() {
        return buyAvg;
    }

    public void setBuyAvg(float buyAvg) {
        this.buyAvg = buyAvg;
    }

    public int getBuyVol() {
        return buyVol;
    }

    public void setBuyVol(int buyVol) {
        this.buyVol = buyVol;
    }

    public int getBuyOrderCount() {
        return buyOrderCount;
    }

    public void setBuyOrderCount(int buyOrderCount) {
        this.buyOrderCount = buyOrderCount;
    }

    public float getSellAvg() {
        return sellAvg;
    }

    public void setSellAvg(float sellAvg) {
        this.sellAvg = sellAvg;
    }

    public int getSellVol() {
        return sellVol;
    }

    public void setSellVol(int sellVol) {
        this.sellVol = sellVol;
    }

    public int getSellOrderCount() {
        return sellOrderCount;
    }

    public void setSellOrderCount(int sellOrderCount) {
        this.sellOrderCount = sellOrderCount;
    }

    /**
     * The accessors for levels 5 to 9 are grouped here, apart from the level 0 to 4 accessors near
     * the end of the class.
     */
    public float getBuyp5() {
        return buyp5;
    }

    public void setBuyp5(float buyp5) {
        this.buyp5 = buyp5;
    }

    public float getBuyp6() {
        return buyp6;
    }

    public void setBuyp6(float buyp6) {
        this.buyp6 = buyp6;
    }

    public float getBuyp7() {
        return buyp7;
    }

    public void setBuyp7(float buyp7) {
        this.buyp7 = buyp7;
    }

    public float getBuyp8() {
        return buyp8;
    }

    public void setBuyp8(float buyp8) {
        this.buyp8 = buyp8;
    }

    public float getBuyp9() {
        return buyp9;
    }

    public void setBuyp9(float buyp9) {
        this.buyp9 = buyp9;
    }

    public int getBuyv5() {
        return buyv5;
    }

    public void setBuyv5(int buyv5) {
        this.buyv5 = buyv5;
    }

    public int getBuyv6() {
        return buyv6;
    }

    public void setBuyv6(int buyv6) {
        this.buyv6 = buyv6;
    }

    public int getBuyv7() {
        return buyv7;
    }

    public void setBuyv7(int buyv7) {
        this.buyv7 = buyv7;
    }

    public int getBuyv8() {
        return buyv8;
    }

    public void setBuyv8(int buyv8) {
        this.buyv8 = buyv8;
    }

    public int getBuyv9() {
        return buyv9;
    }

    public void setBuyv9(int buyv9) {
        this.buyv9 = buyv9;
    }

    public float getSellp5() {
        return sellp5;
    }

    public void setSellp5(float sellp5) {
        this.sellp5 = sellp5;
    }

    public float getSellp6() {
        return sellp6;
    }

    public void setSellp6(float sellp6) {
        this.sellp6 = sellp6;
    }

    public float getSellp7() {
        return sellp7;
    }

    public void setSellp7(float sellp7) {
        this.sellp7 = sellp7;
    }

    public float getSellp8() {
        return sellp8;
    }

    public void setSellp8(float sellp8) {
        this.sellp8 = sellp8;
    }

    public float getSellp9() {
        return sellp9;
    }

    public void setSellp9(float sellp9) {
        this.sellp9 = sellp9;
    }

    public int getSellv5() {
        return sellv5;
    }

    public void setSellv5(int sellv5) {
        this.sellv5 = sellv5;
    }

    public int getSellv6() {
        return sellv6;
    }

    public void setSellv6(int sellv6) {
        this.sellv6 = sellv6;
    }

    public int getSellv7() {
        return sellv7;
    }

    public void setSellv7(int sellv7) {
        this.sellv7 = sellv7;
    }

    public int getSellv8() {
        return sellv8;
    }

    public void setSellv8(int sellv8) {
        this.sellv8 = sellv8;
    }

    public int getSellv9() {
        return sellv9;
    }

    public void setSellv9(int sellv9) {
        this.sellv9 = sellv9;
    }

    /**
     * Leaves every number at zero and every String at null; getName still returns an empty string
     * in that state.
     */
    public Quote() {
    }

    /**
     * Both three-argument constructors set only setcode, code and name and differ just in argument
     * order. Because setcode is a short, an int literal needs a cast, as in new Quote((short) 1,
     * "A", "N"), or the call will not compile.
     */
    public Quote(short setcode, String code, String name) {
        super();
        this.name = name;
        this.setcode = setcode;
        this.code = code;
    }

    public String getTradetime() {
        return tradetime;
    }

    public void setTradetime(String tradetime) {
        this.tradetime = tradetime;
    }

    public String getTradedate() {
        return tradedate;
    }

    public void setTradedate(String tradedate) {
        this.tradedate = tradedate;
    }

    /**
     * Sets the same fields as the short-first constructor. The compiler picks between the two by
     * the type of the first argument, so a String first selects this one.
     */
    public Quote(String code, short setcode, String name) {
        super();
        this.name = name;
        this.setcode = setcode;
        this.code = code;
    }

    public float getTotalmarketvalue() {
        return totalmarketvalue;
    }

    public void setTotalmarketvalue(float totalmarketvalue) {
        this.totalmarketvalue = totalmarketvalue;
    }

    public float getCirculationmarketvalue() {
        return circulationmarketvalue;
    }

    public void setCirculationmarketvalue(float circulationmarketvalue) {
        this.circulationmarketvalue = circulationmarketvalue;
    }

    public int getErveyhand() {
        return erveyhand;
    }

    public void setErveyhand(int erveyhand) {
        this.erveyhand = erveyhand;
    }

    public float getDayincrease() {
        return dayincrease;
    }

    public void setDayincrease(float dayincrease) {
        this.dayincrease = dayincrease;
    }

    public short getCointype() {
        return cointype;
    }

    public void setCointype(short cointype) {
        this.cointype = cointype;
    }

    public float getLtg() {
        return ltg;
    }

    public void setLtg(float ltg) {
        this.ltg = ltg;
    }

    public float getSyl() {
        return syl;
    }

    public void setSyl(float syl) {
        this.syl = syl;
    }

    public int getUpnum() {
        return upnum;
    }

    public void setUpnum(int upnum) {
        this.upnum = upnum;
    }

    public int getDownnum() {
        return downnum;
    }

    public void setDownnum(int downnum) {
        this.downnum = downnum;
    }

    public int getTpflag() {
        return tpflag;
    }

    public void setTpflag(int tpflag) {
        this.tpflag = tpflag;
    }

    public float getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(float amplitude) {
        this.amplitude = amplitude;
    }


    public float getYclose() {
        return yclose;
    }

    public void setYclose(float yclose) {
        this.yclose = yclose;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public float getYvolinstock() {
        return yvolinstock;
    }

    public void setYvolinstock(float yvolinstock) {
        this.yvolinstock = yvolinstock;
    }

    public float getAverageprice() {
        return averageprice;
    }

    public void setAverageprice(float averageprice) {
        this.averageprice = averageprice;
    }

    public float getDval() {
        return dval;
    }

    public void setDval(float dval) {
        this.dval = dval;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public int getBlocknum() {
        return blocknum;
    }

    public void setBlocknum(int blocknum) {
        this.blocknum = blocknum;
    }

    public int getBlockrise() {
        return blockrise;
    }

    public void setBlockrise(int blockrise) {
        this.blockrise = blockrise;
    }

    public int getBlockfall() {
        return blockfall;
    }

    public void setBlockfall(int blockfall) {
        this.blockfall = blockfall;
    }

    public String getHeadname() {
        return headname;
    }

    public void setHeadname(String headname) {
        this.headname = headname;
    }

    public float getHeadnow() {
        return headnow;
    }

    public void setHeadnow(float headnow) {
        this.headnow = headnow;
    }

    public float getHeadclose() {
        return headclose;
    }

    public void setHeadclose(float headclose) {
        this.headclose = headclose;
    }

    public float getFhsl() {
        return fhsl;
    }

    public void setFhsl(float fhsl) {
        this.fhsl = fhsl;
    }

    /**
     * The only getter that transforms its field: null becomes "" and surrounding whitespace is
     * trimmed, so a stored " Bank " reads as "Bank". setName keeps the raw value, so the field and
     * the getter can differ.
     */
    public String getName() {
        return name == null ? "" : name.trim();
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getItemnum() {
        return itemnum;
    }

    public void setItemnum(int itemnum) {
        this.itemnum = itemnum;
    }

    public short getSetcode() {
        return setcode;
    }

    public void setSetcode(short setcode) {
        this.setcode = setcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
    }

    public float getNow() {
        return now;
    }

    public void setNow(float now) {
        this.now = now;
    }

    public float getBuy() {
        return buy;
    }

    public void setBuy(float buy) {
        this.buy = buy;
    }

    public float getSell() {
        return sell;
    }

    public void setSell(float sell) {
        this.sell = sell;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getNowvol() {
        return nowvol;
    }

    public void setNowvol(int nowvol) {
        this.nowvol = nowvol;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getInside() {
        return inside;
    }

    public void setInside(int inside) {
        this.inside = inside;
    }

    public int getOutside() {
        return outside;
    }

    public void setOutside(int outside) {
        this.outside = outside;
    }

    public float getTickdiff() {
        return tickdiff;
    }

    public void setTickdiff(float tickdiff) {
        this.tickdiff = tickdiff;
    }

    public int getVolInStock() {
        return volInStock;
    }

    public void setVolInStock(int volInStock) {
        this.volInStock = volInStock;
    }

    public byte getInoutflag() {
        return inoutflag;
    }

    public void setInoutflag(byte inoutflag) {
        this.inoutflag = inoutflag;
    }

    public short getRestVol() {
        return RestVol;
    }

    /**
     * No this qualifier is needed because the field RestVol and the parameter restVol differ in
     * case.
     */
    public void setRestVol(short restVol) {
        RestVol = restVol;
    }

    /**
     * Accessors for levels 0 to 4 start here, while those for levels 5 to 9 appear before the
     * constructors. Each returns the stored float with no level bounds or ordering check.
     */
    public float getBuyp0() {
        return buyp0;
    }

    public void setBuyp0(float buyp0) {
        this.buyp0 = buyp0;
    }

    public float getBuyp1() {
        return buyp1;
    }

    public void setBuyp1(float buyp1) {
        this.buyp1 = buyp1;
    }

    public float getBuyp2() {
        return buyp2;
    }

    public void setBuyp2(float buyp2) {
        this.buyp2 = buyp2;
    }

    public float getBuyp3() {
        return buyp3;
    }

    public void setBuyp3(float buyp3) {
        this.buyp3 = buyp3;
    }

    public float getBuyp4() {
        return buyp4;
    }

    public void setBuyp4(float buyp4) {
        this.buyp4 = buyp4;
    }

    /**
     * Returns the volume set for bid level 0. An unset level reads as zero, which looks the same
     * as an empty level.
     */
    public int getBuyv0() {
        return buyv0;
    }

    public void setBuyv0(int buyv0) {
        this.buyv0 = buyv0;
    }

    public int getBuyv1() {
        return buyv1;
    }

    public void setBuyv1(int buyv1) {
        this.buyv1 = buyv1;
    }

    public int getBuyv2() {
        return buyv2;
    }

    public void setBuyv2(int buyv2) {
        this.buyv2 = buyv2;
    }

    public int getBuyv3() {
        return buyv3;
    }

    public void setBuyv3(int buyv3) {
        this.buyv3 = buyv3;
    }

    public int getBuyv4() {
        return buyv4;
    }

    public void setBuyv4(int buyv4) {
        this.buyv4 = buyv4;
    }

    public float getSellp0() {
        return sellp0;
    }

    public void setSellp0(float sellp0) {
        this.sellp0 = sellp0;
    }

    public float getSellp1() {
        return sellp1;
    }

    public void setSellp1(float sellp1) {
        this.sellp1 = sellp1;
    }

    public float getSellp2() {
        return sellp2;
    }

    public void setSellp2(float sellp2) {
        this.sellp2 = sellp2;
    }

    public float getSellp3() {
        return sellp3;
    }

    public void setSellp3(float sellp3) {
        this.sellp3 = sellp3;
    }

    public float getSellp4() {
        return sellp4;
    }

    public void setSellp4(float sellp4) {
        this.sellp4 = sellp4;
    }

    /**
     * The sell-level volume accessors follow the buy side's pattern. Nothing checks that sell
     * prices rise by level or that volumes are non-negative.
     */
    public int getSellv0() {
        return sellv0;
    }

    public void setSellv0(int sellv0) {
        this.sellv0 = sellv0;
    }

    public int getSellv1() {
        return sellv1;
    }

    public void setSellv1(int sellv1) {
        this.sellv1 = sellv1;
    }

    public int getSellv2() {
        return sellv2;
    }

    public void setSellv2(int sellv2) {
        this.sellv2 = sellv2;
    }

    public int getSellv3() {
        return sellv3;
    }

    public void setSellv3(int sellv3) {
        this.sellv3 = sellv3;
    }

    public int getSellv4() {
        return sellv4;
    }

    public void setSellv4(int sellv4) {
        this.sellv4 = sellv4;
    }

}
