/*
 * Describes one suggestion group: four descriptive strings at tags 0 to 3 and an optional array of
 * SuggestListStock at tag 4. It sits between SuggestStockForUCRsp2, which holds an array of these
 * groups, and SuggestListStock, so each group carries its own stock list. Every field is optional
 * on read, and writeTo skips any null field, so every tag on the wire comes from a non-null field.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestType extends JceStruct {
    static SuggestListStock[] cache_vStockList;
    public String sIconUrl;
    public String sLinkUrl;
    public String sName;
    public String sTitle;
    /**
     * The default constructor sets the four strings to empty, but the list starts null and is
     * written only after a caller assigns it.
     */
    public SuggestListStock[] vStockList = null;

    static {
        // prototype element telling the decoder the array's element type
        cache_vStockList = new SuggestListStock[1];
        cache_vStockList[0] = new SuggestListStock();
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // Tags follow the order sName, sTitle, sIconUrl, sLinkUrl rather than the alphabetical
        // order of the field declarations, and peers rely on these numbers.
        this.sName = jceInputStream.readString(0, false);
        this.sTitle = jceInputStream.readString(1, false);
        this.sIconUrl = jceInputStream.readString(2, false);
        this.sLinkUrl = jceInputStream.readString(3, false);
        this.vStockList = jceInputStream.read(cache_vStockList, 4, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 0);
        }
        if (this.sTitle != null) {
            jceOutputStream.write(this.sTitle, 1);
        }
        if (this.sIconUrl != null) {
            jceOutputStream.write(this.sIconUrl, 2);
        }
        if (this.sLinkUrl != null) {
            jceOutputStream.write(this.sLinkUrl, 3);
        }
        if (this.vStockList != null) {
            jceOutputStream.write((Object[]) this.vStockList, 4);
        }
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestType() {
        this.sName = "";
        this.sTitle = "";
        this.sIconUrl = "";
        this.sLinkUrl = "";
    }

    /**
     * The full constructor stores its arguments as given, so any null string passed here makes
     * writeTo omit that tag.
     */
    public SuggestType(String sName, String sTitle, String sIconUrl, String sLinkUrl, SuggestListStock[] vStockList) {
        this.sName = sName;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sLinkUrl = sLinkUrl;
        this.vStockList = vStockList;
    }
}
