/*
 * Holds a push request from a client, stored under tags 0 to 11. It carries a guid as raw bytes,
 * the xua and uid strings, a status, three single-byte fields, a cookie, an array of feedback
 * entries, and the imei, fund account and BigV version strings. Tags 0 and 1 are read as required
 * and written without a null check, while the rest are optional on read and, where they can be
 * null, left out on write. The static byte and array caches give the reader the types for the byte
 * and array tags.
 */
package com.velrodor.taf.protocol.Push;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * <p>文件描述：请求协议</p>
 */
public final class PushReq extends JceStruct {
    public byte[] vGuid;
    public String sXua;
    public String sUid;
    public int iStatus;
    public byte cNetType;
    public byte cReqFlag;
    public byte[] vCookie;
    public FeedBackInfo[] vFeedBackInfo;
    public byte cReqId;
    public String sImei;
    public String sFundAccount;
    public String sBigVVerID;

    public PushReq() {
        // The guid and cookie start as null, unlike the string fields, which start empty.
        this.vGuid = null;
        this.sXua = "";
        this.sUid = "";
        this.iStatus = 0;
        this.cNetType = 0;
        this.cReqFlag = 0;
        this.vCookie = null;
        this.vFeedBackInfo = null;
        this.cReqId = 0;
        this.sImei = "";
        this.sFundAccount = "";
        this.sBigVVerID = "";
    }

    public PushReq(byte[] vGuid, String sXua, String sUid, int iStatus, byte cNetType, byte cReqFlag, byte[] vCookie, FeedBackInfo[] vFeedBackInfo, byte cReqId, String sImei, String sFundAccount, String sBigVVerID) {
        this.vGuid = vGuid;
        this.sXua = sXua;
        this.sUid = sUid;
        this.iStatus = iStatus;
        this.cNetType = cNetType;
        this.cReqFlag = cReqFlag;
        this.vCookie = vCookie;
        this.vFeedBackInfo = vFeedBackInfo;
        this.cReqId = cReqId;
        this.sImei = sImei;
        this.sFundAccount = sFundAccount;
        this.sBigVVerID = sBigVVerID;
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput _jce_is) {
        _jce_is.startRead();
        // The guid is read with cache_vGuid passed as the sample for a byte array at tag 0.
        vGuid = _jce_is.readBytes(cache_vGuid, 0, true);
        sXua = _jce_is.readString(1, true);
        sUid = _jce_is.readString(2, false);
        iStatus = _jce_is.readInt(iStatus, 3, false);
        cNetType = _jce_is.readByte(cNetType, 4, false);
        cReqFlag = _jce_is.readByte(cReqFlag, 5, false);
        vCookie = _jce_is.readBytes(cache_vCookie, 6, false);
        vFeedBackInfo = _jce_is.readArray(cache_vFeedBackInfo, 7, false);
        cReqId = _jce_is.readByte(cReqId, 8, false);
        sImei = _jce_is.readString(9, false);
        sFundAccount = _jce_is.readString(10, false);
        sBigVVerID = _jce_is.readString(11, false);
        _jce_double_precision_ = _jce_is.endRead();
    }

    @Override
    public void writeTo(JceOutput _jce_os) {
        _jce_os.startWrite(_jce_double_precision_);
        _jce_os.writeBytes(vGuid, 0);
        _jce_os.writeString(sXua, 1);
        if (sUid != null) {
            _jce_os.writeString(sUid, 2);
        }
        _jce_os.writeInt(iStatus, 3);
        // The three single-byte fields at tags 4, 5 and 8 are always written, even when they are
        // 0.
        _jce_os.writeByte(cNetType, 4);
        _jce_os.writeByte(cReqFlag, 5);
        if (vCookie != null) {
            // A null cookie or a null feedback array leaves tags 6 and 7 out of the output.
            _jce_os.writeBytes(vCookie, 6);
        }
        if (vFeedBackInfo != null) {
            _jce_os.writeArray(vFeedBackInfo, 7);
        }
        _jce_os.writeByte(cReqId, 8);
        if (sImei != null) {
            _jce_os.writeString(sImei, 9);
        }
        if (sFundAccount != null) {
            _jce_os.writeString(sFundAccount, 10);
        }
        if (sBigVVerID != null) {
            _jce_os.writeString(sBigVVerID, 11);
        }
        _jce_os.endWrite();
    }

    /**
     * Both byte sample arrays hold a single zero byte, one filled by the static block below and
     * the other by an array literal.
     */
    static byte[] cache_vGuid = new byte[1];

    static {
        cache_vGuid[0] = 0;
    }

    static byte[] cache_vCookie = new byte[]{0};
    /**
     * The one-element array gives readArray the FeedBackInfo element type for tag 7.
     */
    static FeedBackInfo[] cache_vFeedBackInfo = new FeedBackInfo[]{new FeedBackInfo()};

}
