/*
 * Holds a result code, a message and five callback URL strings, written under tags 0 to 6 in field
 * order. writeTo always writes iRet and writes each string only when non-null, and readFrom reads
 * all seven tags with the flag false, so a message may omit any of them. The no-argument
 * constructor sets every string to empty rather than null, so a default object still writes all
 * seven tags.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetPayCallBackRsp extends JceStruct {
    public int iRet;

    public String sMsg;

    public String sWxPayCallBackUrl;

    public String sAliPayCallBackUrl;

    public String sEtgWxPayCallBackUrl;

    public String sEtgAliPayCallBackUrl;

    public String sHWPayCallBackUrl;

    public GetPayCallBackRsp() {
        this.iRet = 0;
        this.sMsg = "";
        this.sWxPayCallBackUrl = "";
        this.sAliPayCallBackUrl = "";
        this.sEtgWxPayCallBackUrl = "";
        this.sEtgAliPayCallBackUrl = "";
        this.sHWPayCallBackUrl = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {}

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(this._jce_double_precision_);
        _os.writeInt(this.iRet, 0);
        if (this.sMsg != null) {
            _os.writeString(this.sMsg, 1);
        }
        if (this.sWxPayCallBackUrl != null) {
            _os.writeString(this.sWxPayCallBackUrl, 2);
        }
        if (this.sAliPayCallBackUrl != null) {
            _os.writeString(this.sAliPayCallBackUrl, 3);
        }
        if (this.sEtgWxPayCallBackUrl != null) {
            _os.writeString(this.sEtgWxPayCallBackUrl, 4);
        }
        if (this.sEtgAliPayCallBackUrl != null) {
            _os.writeString(this.sEtgAliPayCallBackUrl, 5);
        }
        if (this.sHWPayCallBackUrl != null) {
            _os.writeString(this.sHWPayCallBackUrl, 6);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // readInt receives the current iRet, 0 by default, together with tag 0.
        this.iRet = _is.readInt(this.iRet, 0, false);
        this.sMsg = _is.readString(1, false);
        // Each URL field is bound to a fixed tag: 2 and 3 for the first pair, 4 and 5 for the Etg
        // pair and 6 for the last, the same numbers writeTo uses.
        this.sWxPayCallBackUrl = _is.readString(2, false);
        this.sAliPayCallBackUrl = _is.readString(3, false);
        this.sEtgWxPayCallBackUrl = _is.readString(4, false);
        this.sEtgAliPayCallBackUrl = _is.readString(5, false);
        this.sHWPayCallBackUrl = _is.readString(6, false);
        // The value kept from endRead is passed back to beginWrite by the next writeTo.
        this._jce_double_precision_ = _is.endRead();
    }

    public GetPayCallBackRsp(int iRet, String sMsg, String sWxPayCallBackUrl, String sAliPayCallBackUrl, String sEtgWxPayCallBackUrl, String sEtgAliPayCallBackUrl, String sHWPayCallBackUrl) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.sWxPayCallBackUrl = sWxPayCallBackUrl;
        this.sAliPayCallBackUrl = sAliPayCallBackUrl;
        this.sEtgWxPayCallBackUrl = sEtgWxPayCallBackUrl;
        this.sEtgAliPayCallBackUrl = sEtgAliPayCallBackUrl;
        this.sHWPayCallBackUrl = sHWPayCallBackUrl;
    }
}
