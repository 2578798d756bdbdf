/*
 * Packs a BasicInfo, a tgUpName string, an int type and an upName string into tags 0 to 3. On
 * write, the struct and both strings are skipped when null, while type is always written. On read,
 * every tag is optional. A default instance has a null basicInfo and empty strings, so it writes
 * tags 1, 2 and 3.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetTgModuleReq extends JceStruct {
    /**
     * A static instance shared by every GetTgModuleReq, handed to readStruct for tag 0.
     */
    static BasicInfo cache_basicInfo = new BasicInfo();
    public BasicInfo basicInfo;
    public String tgUpName;
    public int type;
    /**
     * This is separate from basicInfo.upName, because each is encoded in its own struct under its
     * own tag.
     */
    public String upName;

    public GetTgModuleReq() {
        this.basicInfo = null;
        this.tgUpName = "";
        this.type = 0;
        this.upName = "";
    }

    public GetTgModuleReq(BasicInfo basicInfo, String tgUpName, int type, String upName) {
        this.basicInfo = basicInfo;
        this.tgUpName = tgUpName;
        this.type = type;
        this.upName = upName;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        if (this.basicInfo != null) {
            _os.writeStruct(this.basicInfo, 0);
        }
        if (this.tgUpName != null) {
            _os.writeString(this.tgUpName, 1);
        }
        _os.writeInt(this.type, 2);
        if (this.upName != null) {
            _os.writeString(this.upName, 3);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.basicInfo = (BasicInfo) _is.readStruct(cache_basicInfo, 0, false);
        this.tgUpName = _is.readString(1, false);
        this.type = _is.readInt(this.type, 2, false);
        this.upName = _is.readString(3, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
