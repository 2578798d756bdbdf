/*
 * Builds a simpler stock-list request as a JCE struct of twelve tagged fields. It is like the
 * category request, but tag 1 carries a single int business type and tag 11 an array of
 * type/subtype structs. readFrom decodes tags 0 to 11 in order, and writeTo writes the same tags,
 * skipping the header, bitmap and type array when they are null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockSimpleReq extends JceStruct {
    /**
     * Sample header for decoding tag 0. Together with the one-element bitmap and type-array
     * samples filled in the static block, these are the only statics that readFrom passes.
     */
    static HeaderInfo defaultStHeader = new HeaderInfo();
    /**
     * 业务分类类型
     */
    static int defaultEBussType = 0;
    /**
     * 端属性
     */
    static int defaultEColumn = 0;
    /**
     * 排序方式
     */
    static int defaultESort = 0;
    /**
     * 行情数据
     */
    static int defaultEHqData = 0;
    /**
     * 推送标记
     */
    static int defaultEPushFlag = 0;
    /**
     * 环境信息
     */
    static int defaultEEnvData = 0;
    /**
     * 0x01-推送市场/品种
     */
    static byte[] defaultVBitmap = null;
    /**
     * 品种子品种
     */
    static HTypeSubType[] defaultVType = new HTypeSubType[1];
    /**
     * 0x01-推送市场/品种
     */
    public byte[] vBitmap;
    /**
     * 端属性
     */
    public int eColumn;
    /**
     * true代表延时行情
     */
    public boolean bDelayHq;
    /**
     * 业务分类类型
     */
    public int eBussType;
    /**
     * 环境信息
     */
    public int eEnvData;
    /**
     * 行情数据
     */
    public int eHqData;
    /**
     * 推送标记
     */
    public int ePushFlag;
    /**
     * 排序方式
     */
    public int eSort;
    /**
     * 头信息
     */
    public HeaderInfo stHeader;
    /**
     * 想要的行情信息的条数，小于0则表示没有限制。
     */
    public int iWantNum;
    /**
     * 起始位置
     */
    public int iStartPos;
    /**
     * 所需股票的市场类别
     */
    public HTypeSubType[] vType;

    static {
        // Static initializers run in textual order, so this replaces the null given to
        // defaultVBitmap above with a one-byte sample.
        defaultVBitmap = new byte[1];
        defaultVBitmap[0] = 0;
        defaultVType[0] = new HTypeSubType();
    }

    public HType2StockSimpleReq() {
        this.stHeader = null;
        this.eBussType = 0;
        this.eColumn = 0;
        this.eSort = 0;
        this.eHqData = 0;
        // iWantNum starts at -1, meaning no limit per its field comment, while every other int
        // starts at 0.
        this.iWantNum = -1;
        this.ePushFlag = 0;
        this.eEnvData = 0;
        this.bDelayHq = false;
        this.iStartPos = 0;
        this.vBitmap = null;
        this.vType = null;
    }

    public HType2StockSimpleReq(HeaderInfo stHeader, int eBussType, int eColumn, int eSort, int eHqData, int iWantNum, int ePushFlag, int eEnvData, boolean bDelayHq, int iStartPos, byte[] vBitmap, HTypeSubType[] vType) {
        this.stHeader = stHeader;
        this.eBussType = eBussType;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.eHqData = eHqData;
        this.iWantNum = iWantNum;
        this.ePushFlag = ePushFlag;
        this.eEnvData = eEnvData;
        this.bDelayHq = bDelayHq;
        this.iStartPos = iStartPos;
        this.vBitmap = vBitmap;
        this.vType = vType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.stHeader = (HeaderInfo) jceInput.readStruct(defaultStHeader, 0, false);
        // This is the only tag read with the required flag set to true. writeTo writes tag 1
        // unconditionally, so this class's own output always carries it.
        this.eBussType = jceInput.readInt(this.eBussType, 1, true);
        this.eColumn = jceInput.readInt(this.eColumn, 2, false);
        this.eSort = jceInput.readInt(this.eSort, 3, false);
        this.eHqData = jceInput.readInt(this.eHqData, 4, false);
        this.iWantNum = jceInput.readInt(this.iWantNum, 5, false);
        this.ePushFlag = jceInput.readInt(this.ePushFlag, 6, false);
        this.eEnvData = jceInput.readInt(this.eEnvData, 7, false);
        this.bDelayHq = jceInput.readBoolean(this.bDelayHq, 8, false);
        this.iStartPos = jceInput.readInt(this.iStartPos, 9, false);
        this.vBitmap = jceInput.readByteArray(defaultVBitmap, 10, false);
        this.vType = jceInput.readArray(defaultVType, 11, false);
        // Keeps the input's double-precision setting, which the next writeTo applies to its
        // output.
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        if (this.stHeader != null) {
            jceOutput.writeStruct(this.stHeader, 0);
        }
        jceOutput.writeInt(this.eBussType, 1);
        jceOutput.writeInt(this.eColumn, 2);
        jceOutput.writeInt(this.eSort, 3);
        jceOutput.writeInt(this.eHqData, 4);
        jceOutput.writeInt(this.iWantNum, 5);
        jceOutput.writeInt(this.ePushFlag, 6);
        jceOutput.writeInt(this.eEnvData, 7);
        jceOutput.writeBoolean(this.bDelayHq, 8);
        jceOutput.writeInt(this.iStartPos, 9);
        // Only the header, bitmap and type array can be null. Each is skipped rather than written,
        // which matches the false required flag used to read them.
        if (this.vBitmap != null) {
            jceOutput.writeByteArray(this.vBitmap, 10);
        }
        if (this.vType != null) {
            jceOutput.writeArray(this.vType, 11);
        }
        jceOutput.endWrite();
    }
}
