/*
 * Holds one suggested stock entry and converts it to and from the tagged binary format. readFrom
 * reads six tagged fields, all optional, and writeTo writes them back in the same tag order, 0 to
 * 5. Arrays of these entries are nested inside the response structs and SuggestType, whose
 * decoders use a prototype instance of this class.
 */
package com.velrodor.taf.protocol.AISuggest;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

public final class SuggestListStock extends JceStruct {
    public String sCode;
    public String sName;
    public String sSuggestTypeDes;
    public short shtMarket;
    public int iSuggestType = 0;
    public int iSingnalNum = 0;

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        jceInputStream.startRead();
        // The tag number, not the declaration order, fixes the wire layout: shtMarket is tag 0
        // even though it is declared after the strings. The current field value is passed in as
        // the default for an absent optional tag.
        this.shtMarket = jceInputStream.read(this.shtMarket, 0, false);
        this.sCode = jceInputStream.readString(1, false);
        this.sName = jceInputStream.readString(2, false);
        this.iSuggestType = jceInputStream.read(this.iSuggestType, 3, false);
        this.iSingnalNum = jceInputStream.read(this.iSingnalNum, 4, false);
        this.sSuggestTypeDes = jceInputStream.readString(5, false);
        this._jce_double_precision_ = jceInputStream.isDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.setDoublePrecision(this._jce_double_precision_);
        jceOutputStream.write(this.shtMarket, 0);
        // A null string is skipped rather than written, so a reader sees tag 1 as absent. The
        // no-argument constructor sets empty strings, so a null can only come from the full
        // constructor or from direct assignment.
        if (this.sCode != null) {
            jceOutputStream.write(this.sCode, 1);
        }
        if (this.sName != null) {
            jceOutputStream.write(this.sName, 2);
        }
        jceOutputStream.write(this.iSuggestType, 3);
        jceOutputStream.write(this.iSingnalNum, 4);
        if (this.sSuggestTypeDes != null) {
            jceOutputStream.write(this.sSuggestTypeDes, 5);
        }
        jceOutputStream.finishWrite();
    }

    @Override // com.velrodor.taf.wup.jce.JceStruct
    public void display(StringBuilder sb, int i) {
    }

    public SuggestListStock() {
        this.shtMarket = (short) 0;
        this.sCode = "";
        this.sName = "";
        this.sSuggestTypeDes = "";
    }

    public SuggestListStock(short shtMarket, String sCode, String sName, int iSuggestType, int iSingnalNum, String sSuggestTypeDes) {
        this.shtMarket = shtMarket;
        this.sCode = sCode;
        this.sName = sName;
        this.iSuggestType = iSuggestType;
        this.iSingnalNum = iSingnalNum;
        this.sSuggestTypeDes = sSuggestTypeDes;
    }
}
