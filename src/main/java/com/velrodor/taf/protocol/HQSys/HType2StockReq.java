/*
 * Builds a stock-list request as a JCE struct of twelve tagged fields, 0 through 11: a header
 * struct, an int category array, six int settings, a delay flag, a start position, a byte bitmap
 * and an array of market-type structs. readFrom decodes the tags in order. It uses the static
 * samples for the struct, the arrays and the byte array, while the int and boolean fields pass
 * their own current values as the default argument. writeTo always writes the primitives, but
 * writes the four reference fields only when they are non-null.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class HType2StockReq extends JceStruct {
    /**
     * The array samples hold one element each, set in the static block below.
     */
    static HeaderInfo defaultStHeader = new HeaderInfo();
    static int[] defaultVCategory = new int[1];
    static int defaultEColumn = 0;
    static int defaultESort = 0;
    static int defaultEHqData = 0;
    static int defaultEPushFlag = 0;
    static int defaultEEnvData = 0;
    static byte[] defaultVBitmap = null;
    static HMarketTypeData[] defaultVMarketType = new HMarketTypeData[1];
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
    public int[] vCategory;
    /**
     * 市场类型数组
     */
    public HMarketTypeData[] vMarketType;

    static {
        // Runs after the field initializers above, in textual order, so the null first given to
        // defaultVBitmap is replaced by a one-byte array before any readFrom call uses it.
        defaultVCategory[0] = 0;
        defaultEColumn = 0;
        defaultESort = 0;
        defaultEHqData = 0;
        defaultEPushFlag = 0;
        defaultEEnvData = 0;
        defaultVBitmap = new byte[1];
        defaultVBitmap[0] = 0;
        defaultVMarketType[0] = new HMarketTypeData();
    }

    public HType2StockReq() {
        this.stHeader = null;
        this.vCategory = null;
        this.eColumn = 0;
        this.eSort = 0;
        this.eHqData = 0;
        // -1 is the no-arg default for iWantNum, so by the field comment a fresh request puts no
        // limit on the count. The value is still written at tag 5.
        this.iWantNum = -1;
        this.ePushFlag = 0;
        this.eEnvData = 0;
        this.bDelayHq = false;
        this.iStartPos = 0;
        this.vBitmap = null;
        this.vMarketType = null;
    }

    public HType2StockReq(HeaderInfo stHeader, int[] vCategory, int eColumn, int eSort, int eHqData, int iWantNum, int ePushFlag, int eEnvData, boolean bDelayHq, int iStartPos, byte[] vBitmap, HMarketTypeData[] vMarketType) {
        this.stHeader = stHeader;
        this.vCategory = vCategory;
        this.eColumn = eColumn;
        this.eSort = eSort;
        this.eHqData = eHqData;
        this.iWantNum = iWantNum;
        this.ePushFlag = ePushFlag;
        this.eEnvData = eEnvData;
        this.bDelayHq = bDelayHq;
        this.iStartPos = iStartPos;
        this.vBitmap = vBitmap;
        this.vMarketType = vMarketType;
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        jceInput.beginRead();
        this.stHeader = (HeaderInfo) jceInput.readStruct(defaultStHeader, 0, false);
        this.vCategory = jceInput.readIntArray(defaultVCategory, 1, false);
        this.eColumn = jceInput.readInt(this.eColumn, 2, false);
        this.eSort = jceInput.readInt(this.eSort, 3, false);
        this.eHqData = jceInput.readInt(this.eHqData, 4, false);
        // Read with the current value as the default; on a fresh instance that value is -1, not 0
        // like the other ints.
        this.iWantNum = jceInput.readInt(this.iWantNum, 5, false);
        this.ePushFlag = jceInput.readInt(this.ePushFlag, 6, false);
        this.eEnvData = jceInput.readInt(this.eEnvData, 7, false);
        this.bDelayHq = jceInput.readBoolean(this.bDelayHq, 8, false);
        this.iStartPos = jceInput.readInt(this.iStartPos, 9, false);
        this.vBitmap = jceInput.readByteArray(defaultVBitmap, 10, false);
        this.vMarketType = jceInput.readArray(defaultVMarketType, 11, false);
        _jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(_jce_double_precision_);
        // The header at tag 0 and the category array at tag 1 are skipped when null, as they are
        // in a no-arg instance, so such a request starts at tag 2.
        if (this.stHeader != null) {
            jceOutput.writeStruct(this.stHeader, 0);
        }
        if (this.vCategory != null) {
            jceOutput.writeIntArray(this.vCategory, 1);
        }
        jceOutput.writeInt(this.eColumn, 2);
        jceOutput.writeInt(this.eSort, 3);
        jceOutput.writeInt(this.eHqData, 4);
        jceOutput.writeInt(this.iWantNum, 5);
        jceOutput.writeInt(this.ePushFlag, 6);
        jceOutput.writeInt(this.eEnvData, 7);
        jceOutput.writeBoolean(this.bDelayHq, 8);
        jceOutput.writeInt(this.iStartPos, 9);
        if (this.vBitmap != null) {
            jceOutput.writeByteArray(this.vBitmap, 10);
        }
        if (this.vMarketType != null) {
            jceOutput.writeArray(this.vMarketType, 11);
        }
        jceOutput.endWrite();
    }
}
