/*
 * Holds a ret code, a message, an array of ModuleInfo tabs and a userVipRight int under tags 0 to
 * 3. ret and userVipRight are always written, while message and tabs are written only when
 * non-null. readFrom reads every tag as optional. The default constructor leaves tabs null, so a
 * fresh instance writes tags 0, 1 and 3.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class GetTgModuleRsp extends JceStruct {
    static int cache_ret;
    /**
     * A one-element array passed to readArray for tag 2. Its only slot is filled with a ModuleInfo
     * by the static block below, which runs after this initializer because static initializers
     * execute in textual order.
     */
    static ModuleInfo[] cache_tabs = new ModuleInfo[1];
    public int ret;
    public String message;
    public ModuleInfo[] tabs;
    public int userVipRight;

    public GetTgModuleRsp() {
        this.ret = 0;
        this.message = "";
        this.tabs = null;
        this.userVipRight = 0;
    }

    public GetTgModuleRsp(int ret, String message, ModuleInfo[] tabs, int userVipRight) {
        this.ret = ret;
        this.message = message;
        this.tabs = tabs;
        this.userVipRight = userVipRight;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.ret, 0);
        if (this.message != null) {
            _os.writeString(this.message, 1);
        }
        if (this.tabs != null) {
            _os.writeArray(this.tabs, 2);
        }
        _os.writeInt(this.userVipRight, 3);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.ret = _is.readInt(this.ret, 0, false);
        this.message = _is.readString(1, false);
        // The result of readArray is cast to ModuleInfo[], the same type as the shared cache
        // array.
        this.tabs = (ModuleInfo[]) _is.readArray(cache_tabs, 2, false);
        this.userVipRight = _is.readInt(this.userVipRight, 3, false);
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

    static {
        cache_tabs[0] = new ModuleInfo();
    }
}
