/*
 * One icon entry made of five strings at tags 0 to 4, used as the element type of the IconInfoRsp
 * icon array. Here writeTo comes before readFrom in the class, but both keep the same tag for each
 * field.
 */
package com.velrodor.taf.protocol.CRM;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class IconInfo extends JceStruct {
    /**
     * Each string field starts empty rather than null, so a default entry still writes all five
     * tags; writeTo skips only nulls.
     */
    public String sLinkUrl = "";
    public String sImgUrl = "";
    public String sName = "";
    public String sMarkUrl = "";
    public String sDescription = "";

    public IconInfo() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void writeTo(JceOutput jceOutputStream) {
        // Puts back on the writer, before any field, the precision setting that readFrom copies
        // from the reader, so a read followed by a write keeps it.
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.sLinkUrl != null) {
            jceOutputStream.writeString(this.sLinkUrl, 0);
        }
        if (this.sImgUrl != null) {
            jceOutputStream.writeString(this.sImgUrl, 1);
        }
        if (this.sName != null) {
            jceOutputStream.writeString(this.sName, 2);
        }
        if (this.sMarkUrl != null) {
            jceOutputStream.writeString(this.sMarkUrl, 3);
        }
        if (this.sDescription != null) {
            jceOutputStream.writeString(this.sDescription, 4);
        }
        jceOutputStream.finishWrite();
    }

    @Override
    public void readFrom(JceInput jceInputStream) {
        jceInputStream.beginRead();
        // Every tag is read with the flag false, matching writeTo, which may omit any of the five
        // strings.
        this.sLinkUrl = jceInputStream.readString(0, false);
        this.sImgUrl = jceInputStream.readString(1, false);
        this.sName = jceInputStream.readString(2, false);
        this.sMarkUrl = jceInputStream.readString(3, false);
        this.sDescription = jceInputStream.readString(4, false);
        this._jce_double_precision_ = jceInputStream.getDoublePrecision();
    }

    /**
     * Arguments follow tag order 0 to 4.
     */
    public IconInfo(String sLinkUrl, String sImgUrl, String sName, String sMarkUrl, String sDescription) {
        this.sLinkUrl = sLinkUrl;
        this.sImgUrl = sImgUrl;
        this.sName = sName;
        this.sMarkUrl = sMarkUrl;
        this.sDescription = sDescription;
    }
}
