/*
 * Describes one entry of GetTgModuleRsp.tabs: six ints and three strings encoded under tags 0 to 8
 * in declaration order. Ints are always written, and a string is skipped only when it is null.
 * readFrom reads every tag with the required flag false and passes each int field's current value
 * as readInt's first argument. writeTo and readFrom use the same tag numbers, so a change to
 * either needs the same change in the other.
 */
package com.velrodor.taf.protocol.ETG;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class ModuleInfo extends JceStruct {
    public int type;
    public int subType;
    public String name;
    public int productId;
    public String icon;
    public String url;
    public int priId;
    public int status;
    public int tabFlag;

    /**
     * Ints start at 0 and strings start empty, so a default instance writes all nine tags.
     */
    public ModuleInfo() {
        this.type = 0;
        this.subType = 0;
        this.name = "";
        this.productId = 0;
        this.icon = "";
        this.url = "";
        this.priId = 0;
        this.status = 0;
        this.tabFlag = 0;
    }

    public ModuleInfo(int type, int subType, String name, int productId, String icon, String url, int priId, int status, int tabFlag) {
        this.type = type;
        this.subType = subType;
        this.name = name;
        this.productId = productId;
        this.icon = icon;
        this.url = url;
        this.priId = priId;
        this.status = status;
        this.tabFlag = tabFlag;
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.setDoublePrecision(this._jce_double_precision_);
        _os.writeInt(this.type, 0);
        _os.writeInt(this.subType, 1);
        // Tags 2, 4 and 5 are the only ones that can be left out on write, and only when their
        // string is null.
        if (this.name != null) {
            _os.writeString(this.name, 2);
        }
        _os.writeInt(this.productId, 3);
        if (this.icon != null) {
            _os.writeString(this.icon, 4);
        }
        if (this.url != null) {
            _os.writeString(this.url, 5);
        }
        _os.writeInt(this.priId, 6);
        _os.writeInt(this.status, 7);
        _os.writeInt(this.tabFlag, 8);
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.type = _is.readInt(this.type, 0, false);
        this.subType = _is.readInt(this.subType, 1, false);
        this.name = _is.readString(2, false);
        this.productId = _is.readInt(this.productId, 3, false);
        this.icon = _is.readString(4, false);
        this.url = _is.readString(5, false);
        this.priId = _is.readInt(this.priId, 6, false);
        this.status = _is.readInt(this.status, 7, false);
        this.tabFlag = _is.readInt(this.tabFlag, 8, false);
        // The stream's precision setting is stored back only after all nine tags are read,
        // matching the setDoublePrecision call that opens writeTo.
        this._jce_double_precision_ = _is.getDoublePrecision();
    }

    /**
     * Appends nothing to the builder, so this struct adds no text when displayed.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
