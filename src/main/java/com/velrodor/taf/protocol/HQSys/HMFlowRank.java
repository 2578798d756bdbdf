/*
 * Describes one security's main-force capital-flow entry as a JCE struct with 19 fields at tags 0
 * to 18. Primitive values sit at tags 0 and 3 to 6 along with a byte at 11. Nine HMFlowTrend
 * structs cover day and minute windows, plus one SZTData and one BlockBasicInfo. Tag order does
 * not group by kind: the minute trends sit at 12–13 and again at 16–18, with ztData and leadBlock
 * between them. readFrom and writeTo must keep each field on the same tag.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 主力详情<br>
*/
public final class HMFlowRank extends JceStruct {
    /**
    * 市场id
    */
    public short shtSetcode = 0;
    /**
    * 证券代码
    */
    public String sCode = "";
    /**
    * 证券名称
    */
    public String sName = "";
    /**
    * 证券类型
    */
    public int iType = 0;
    /**
    * 最新价格
    */
    public double fNowPrice = 0.0;
    /**
    * 日涨跌幅
    */
    public double fChg = 0.0;
    /**
    * 日涨跌额
    */
    public double fChange = 0.0;
    /**
     * Each struct field has its own static template. readStruct receives this one for tag 7, and
     * the same pattern repeats for tags 8–10 and 12–18.
     */
    static HMFlowTrend cache_fDayMFlowTrend = new HMFlowTrend();
    /**
    * 1日资金趋势
    */
    public HMFlowTrend fDayMFlowTrend = null;
    static HMFlowTrend cache_f3DayMFlowTrend = new HMFlowTrend();
    /**
    * 3日资金趋势
    */
    public HMFlowTrend f3DayMFlowTrend = null;
    static HMFlowTrend cache_f5DayMFlowTrend = new HMFlowTrend();
    /**
    * 5日资金趋势
    */
    public HMFlowTrend f5DayMFlowTrend = null;
    static HMFlowTrend cache_f10DayMFlowTrend = new HMFlowTrend();
    /**
    * 10日资金趋势
    */
    public HMFlowTrend f10DayMFlowTrend = null;
    /**
    * 交易状态
    */
    public byte bTransactionStatus = 0;
    /**
     * The 3- and 5-minute trends take tags 12 and 13, after the byte at tag 11, instead of sitting
     * beside the day trends at 7–10.
     */
    static HMFlowTrend cache_f3MinMFlowTrend = new HMFlowTrend();
    /**
    * 3分钟主力资金动向
    */
    public HMFlowTrend f3MinMFlowTrend = null;
    static HMFlowTrend cache_f5MinMFlowTrend = new HMFlowTrend();
    /**
    * 5分钟主力资金动向
    */
    public HMFlowTrend f5MinMFlowTrend = null;
    /**
     * The template for tag 14 is an SZTData, so readStruct builds that type rather than
     * HMFlowTrend.
     */
    static SZTData cache_ztData = new SZTData();
    /**
    * 涨停连板等信息
    */
    public SZTData ztData = null;
    /**
     * The BlockBasicInfo template for tag 15 lets the reader build the leading-block struct.
     */
    static BlockBasicInfo cache_leadBlock = new BlockBasicInfo();
    /**
    * 领涨板块
    */
    public BlockBasicInfo leadBlock = null;
    /**
     * The 10-, 30- and 60-minute trends resume at tags 16–18 after the two non-trend structs. Any
     * new field needs a tag distinct from 0–18.
     */
    static HMFlowTrend cache_f10MinMFlowTrend = new HMFlowTrend();
    /**
    * 10分钟主力资金动向
    */
    public HMFlowTrend f10MinMFlowTrend = null;
    static HMFlowTrend cache_f30MinMFlowTrend = new HMFlowTrend();
    /**
    * 30分钟主力流向
    */
    public HMFlowTrend f30MinMFlowTrend = null;
    static HMFlowTrend cache_f60MinMFlowTrend = new HMFlowTrend();
    /**
    * 60分钟主力流向
    */
    public HMFlowTrend f60MinMFlowTrend = null;

    public HMFlowRank() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        // Tag numbering starts at 0 here, with the market code.
        shtSetcode = _is_.readShort(shtSetcode, 0, false);
        sCode = _is_.readString(1, false);
        sName = _is_.readString(2, false);
        iType = _is_.readInt(iType, 3, false);
        fNowPrice = _is_.readDouble(fNowPrice, 4, false);
        fChg = _is_.readDouble(fChg, 5, false);
        fChange = _is_.readDouble(fChange, 6, false);
        // readStruct returns a general struct, so each result is cast to the type of the template
        // passed in. A mismatched template would make the cast fail.
        fDayMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_fDayMFlowTrend, 7, false);
        f3DayMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f3DayMFlowTrend, 8, false);
        f5DayMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f5DayMFlowTrend, 9, false);
        f10DayMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f10DayMFlowTrend, 10, false);
        // The transaction status is a single byte at tag 11, placed between the 10-day trend and
        // the 3-minute trend.
        bTransactionStatus = _is_.readByte(bTransactionStatus, 11, false);
        f3MinMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f3MinMFlowTrend, 12, false);
        f5MinMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f5MinMFlowTrend, 13, false);
        ztData = (SZTData) _is_.readStruct(cache_ztData, 14, false);
        leadBlock = (BlockBasicInfo) _is_.readStruct(cache_leadBlock, 15, false);
        f10MinMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f10MinMFlowTrend, 16, false);
        f30MinMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f30MinMFlowTrend, 17, false);
        f60MinMFlowTrend = (HMFlowTrend) _is_.readStruct(cache_f60MinMFlowTrend, 18, false);
        // Read last, after all 19 tags. writeTo applies it before any field is written.
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        // The market code, iType, the three doubles and the status byte are always written; the
        // strings and all eleven structs are written only when they are non-null.
        _os_.writeShort(shtSetcode, 0);
        if (sCode != null) {
            _os_.writeString(sCode, 1);
        }
        if (sName != null) {
            _os_.writeString(sName, 2);
        }
        _os_.writeInt(iType, 3);
        _os_.writeDouble(fNowPrice, 4);
        _os_.writeDouble(fChg, 5);
        _os_.writeDouble(fChange, 6);
        // Null trend structs are dropped from the stream. The reader treats every tag as optional,
        // so a missing tag is accepted.
        if (fDayMFlowTrend != null) {
            _os_.writeStruct(fDayMFlowTrend, 7);
        }
        if (f3DayMFlowTrend != null) {
            _os_.writeStruct(f3DayMFlowTrend, 8);
        }
        if (f5DayMFlowTrend != null) {
            _os_.writeStruct(f5DayMFlowTrend, 9);
        }
        if (f10DayMFlowTrend != null) {
            _os_.writeStruct(f10DayMFlowTrend, 10);
        }
        // Written on every call, even when 0, because it is a primitive.
        _os_.writeByte(bTransactionStatus, 11);
        if (f3MinMFlowTrend != null) {
            _os_.writeStruct(f3MinMFlowTrend, 12);
        }
        if (f5MinMFlowTrend != null) {
            _os_.writeStruct(f5MinMFlowTrend, 13);
        }
        if (ztData != null) {
            _os_.writeStruct(ztData, 14);
        }
        if (leadBlock != null) {
            _os_.writeStruct(leadBlock, 15);
        }
        if (f10MinMFlowTrend != null) {
            _os_.writeStruct(f10MinMFlowTrend, 16);
        }
        if (f30MinMFlowTrend != null) {
            _os_.writeStruct(f30MinMFlowTrend, 17);
        }
        if (f60MinMFlowTrend != null) {
            _os_.writeStruct(f60MinMFlowTrend, 18);
        }
        _os_.endWrite();
    }

    /**
     * Takes all 19 fields in tag order 0–18; struct arguments may be null, in which case writeTo
     * skips them.
     */
    public HMFlowRank(short shtSetcode, String sCode, String sName, int iType, double fNowPrice, double fChg, double fChange, HMFlowTrend fDayMFlowTrend, HMFlowTrend f3DayMFlowTrend, HMFlowTrend f5DayMFlowTrend, HMFlowTrend f10DayMFlowTrend, byte bTransactionStatus, HMFlowTrend f3MinMFlowTrend, HMFlowTrend f5MinMFlowTrend, SZTData ztData, BlockBasicInfo leadBlock, HMFlowTrend f10MinMFlowTrend, HMFlowTrend f30MinMFlowTrend, HMFlowTrend f60MinMFlowTrend) {
        this.shtSetcode = shtSetcode;
        this.sCode = sCode;
        this.sName = sName;
        this.iType = iType;
        this.fNowPrice = fNowPrice;
        this.fChg = fChg;
        this.fChange = fChange;
        this.fDayMFlowTrend = fDayMFlowTrend;
        this.f3DayMFlowTrend = f3DayMFlowTrend;
        this.f5DayMFlowTrend = f5DayMFlowTrend;
        this.f10DayMFlowTrend = f10DayMFlowTrend;
        this.bTransactionStatus = bTransactionStatus;
        this.f3MinMFlowTrend = f3MinMFlowTrend;
        this.f5MinMFlowTrend = f5MinMFlowTrend;
        this.ztData = ztData;
        this.leadBlock = leadBlock;
        this.f10MinMFlowTrend = f10MinMFlowTrend;
        this.f30MinMFlowTrend = f30MinMFlowTrend;
        this.f60MinMFlowTrend = f60MinMFlowTrend;
    }
}
