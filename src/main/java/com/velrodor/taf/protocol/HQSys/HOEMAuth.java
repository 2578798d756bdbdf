/*
 * Holds an OEM authorization reply: an int return code at tag 0, a message at tag 1, and three
 * boolean Level-2 flags for Shanghai/Shenzhen, Hong Kong and US markets at tags 2–4. Every tag is
 * optional on read, and writeTo uses the same numbering.
 */
package com.velrodor.taf.protocol.HQSys;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
* 获取OEM授权信息<br>
*/
public final class HOEMAuth extends JceStruct {
    /**
    * 返回码
    */
    public int iRet = -1;
    /**
    * 消息
    */
    public String sMsg = "";
    /**
    * 沪深L2
    */
    public boolean bHSL2 = false;
    /**
    * 港股L2
    */
    public boolean bHKL2 = false;
    /**
    * 美股L2
    */
    public boolean bUSL2 = false;

    public HOEMAuth() {
    }

    @Override
    public void display(StringBuilder _os_, int _level_) {
    }

    @Override
    public void readFrom(JceInput _is_) {
        _is_.startRead();
        // iRet starts at -1 and is handed in as the fallback, so a fresh instance keeps -1 when
        // tag 0 is absent rather than reading as 0.
        iRet = _is_.readInt(iRet, 0, false);
        sMsg = _is_.readString(1, false);
        bHSL2 = _is_.readBoolean(bHSL2, 2, false);
        bHKL2 = _is_.readBoolean(bHKL2, 3, false);
        bUSL2 = _is_.readBoolean(bUSL2, 4, false);
        _jce_double_precision_ = _is_.readDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput _os_) {
        _os_.setDoublePrecision(_jce_double_precision_);
        // The return code and the three flags are always written; only sMsg is skipped, and only
        // when it is null.
        _os_.writeInt(iRet, 0);
        if (sMsg != null) {
            _os_.writeString(sMsg, 1);
        }
        _os_.writeBoolean(bHSL2, 2);
        _os_.writeBoolean(bHKL2, 3);
        _os_.writeBoolean(bUSL2, 4);
        _os_.endWrite();
    }

    /**
     * Parameter order follows tags 0 to 4.
     */
    public HOEMAuth(int iRet, String sMsg, boolean bHSL2, boolean bHKL2, boolean bUSL2) {
        this.iRet = iRet;
        this.sMsg = sMsg;
        this.bHSL2 = bHSL2;
        this.bHKL2 = bHKL2;
        this.bUSL2 = bUSL2;
    }
}
