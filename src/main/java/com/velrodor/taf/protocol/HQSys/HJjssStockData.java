/*
 * Describes one stock entry for call-auction data: market, code, name, price, a long time value,
 * and two int type codes. Tags run from 1 to 7 with nothing at 0. readFrom and writeTo use the
 * same numbering.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 集合竞价股票数据<br>
*/
public final class HJjssStockData extends JceStruct {
    static int cache_eBlockType;
    static int cache_eType;
    /**
    * 市场
    */
    public short shtMarket = 0;
    /**
    * 股票代码
    */
    public String sCode = "";
    /**
    * 股票名称
    */
    public String sName = "";
    /**
    * 价格
    */
    public double dPrice = 0.0;
    /**
    * 时间
    */
    public long lDate = 0;
    /**
    * 类型
    */
    public int eType = 0;
    /**
    * 板块类型
    */
    public int eBlockType = 999;

    public HJjssStockData() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        // Every field is optional, and its current value is handed in as the fallback.
        shtMarket = _is_.readShort(shtMarket, 1, false);
        sCode = _is_.readString(2, false);
        sName = _is_.readString(3, false);
        dPrice = _is_.readDouble(dPrice, 4, false);
        lDate = _is_.readLong(lDate, 5, false);
        eType = _is_.readInt(eType, 6, false);
        // Because the current value is the fallback, a fresh instance that reads a stream without
        // tag 7 keeps eBlockType at its default of 999 rather than 0.
        eBlockType = _is_.readInt(eBlockType, 7, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        _os_.writeShort(shtMarket, 1);
        // The two strings are the only fields that can be skipped, and only when they are null;
        // the five primitives at tags 1 and 4 to 7 are always written.
        if (sCode != null) {
            _os_.writeString(sCode, 2);
        }
        if (sName != null) {
            _os_.writeString(sName, 3);
        }
        _os_.writeDouble(dPrice, 4);
        _os_.writeLong(lDate, 5);
        _os_.writeInt(eType, 6);
        _os_.writeInt(eBlockType, 7);
        _os_.endWrite();
    }

    /**
     * Parameter order follows tags 1 to 7.
     */
    public HJjssStockData(short shtMarket, String sCode, String sName, double dPrice, long lDate, int eType, int eBlockType) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.dPrice = dPrice;
        this.lDate = lDate;
        this.eType = eType;
        this.eBlockType = eBlockType;
    }
}
