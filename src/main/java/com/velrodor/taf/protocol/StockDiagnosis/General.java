/*
 * General carries one stock's diagnosis record as a JCE struct. It holds text fields, two levels,
 * five score-and-star pairs, a sort value and a mark, each bound to a numeric tag from 0 to 25.
 * readFrom fills the fields from a JceInput between beginRead and endRead. writeTo emits them to a
 * JceOutput between beginWrite and endWrite with the same tags, so the two methods must change
 * together. The _jce_double_precision_ value that endRead returns stays on the object and goes
 * back into beginWrite, which links a read to a later write of the same instance. GeneralRsp nests
 * one General at its tag 2.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class General extends JceStruct {

    /**
     * Fields are declared in tag order: comManagMac is tag 0, mark is tag 25, and every tag in
     * between is used once.
     */
    public String comManagMac;
    public String midLongSugMac;
    public String shortSuggMac;
    public double stkSptLvl;
    public double stkPrsLvl;
    /**
     * The five score fields sit on odd tags 5 to 13, and each is followed by its int star on the
     * next even tag; for example, cwgzScore is on 5 and cwgzStar on 6.
     */
    public double cwgzScore;
    public int cwgzStar;
    public double zldxScore;
    public int zldxStar;
    public double tctsScore;
    public int tctsStar;
    public double scrdScore;
    public int scrdStar;
    public double jsqsScore;
    public int jsqsStar;
    public double sort;
    public String comPrfMac;
    public String comGrwMac;
    public String comAssMac;
    public String comCashFlowMac;
    public String shortSuggMacRsn;
    public String shrotSuggMacRst;
    public String midLongReasMac;
    public String midLongConcluMac;
    public String fac;
    public int mark;

    /**
     * Strings start as empty rather than null, so a default-built instance writes every one of the
     * 26 tags.
     */
    public General() {
        comManagMac = "";
        midLongSugMac = "";
        shortSuggMac = "";
        stkSptLvl = 0;
        stkPrsLvl = 0;
        cwgzScore = 0;
        cwgzStar = 0;
        zldxScore = 0;
        zldxStar = 0;
        tctsScore = 0;
        tctsStar = 0;
        scrdScore = 0;
        scrdStar = 0;
        jsqsScore = 0;
        jsqsStar = 0;
        sort = 0;
        comPrfMac = "";
        comGrwMac = "";
        comAssMac = "";
        comCashFlowMac = "";
        shortSuggMacRsn = "";
        shrotSuggMacRst = "";
        midLongReasMac = "";
        midLongConcluMac = "";
        fac = "";
        mark = 0;
    }

    /**
     * Values are stored as given, so a null string passed here is later left out by writeTo rather
     * than written as empty.
     */
    public General(String comManagMac, String midLongSugMac, String shortSuggMac, double stkSptLvl, double stkPrsLvl, double cwgzScore, int cwgzStar, double zldxScore, int zldxStar, double tctsScore, int tctsStar, double scrdScore, int scrdStar, double jsqsScore, int jsqsStar, double sort, String comPrfMac, String comGrwMac, String comAssMac, String comCashFlowMac, String shortSuggMacRsn, String shrotSuggMacRst, String midLongReasMac, String midLongConcluMac, String fac, int mark) {
        this.comManagMac = comManagMac;
        this.midLongSugMac = midLongSugMac;
        this.shortSuggMac = shortSuggMac;
        this.stkSptLvl = stkSptLvl;
        this.stkPrsLvl = stkPrsLvl;
        this.cwgzScore = cwgzScore;
        this.cwgzStar = cwgzStar;
        this.zldxScore = zldxScore;
        this.zldxStar = zldxStar;
        this.tctsScore = tctsScore;
        this.tctsStar = tctsStar;
        this.scrdScore = scrdScore;
        this.scrdStar = scrdStar;
        this.jsqsScore = jsqsScore;
        this.jsqsStar = jsqsStar;
        this.sort = sort;
        this.comPrfMac = comPrfMac;
        this.comGrwMac = comGrwMac;
        this.comAssMac = comAssMac;
        this.comCashFlowMac = comCashFlowMac;
        this.shortSuggMacRsn = shortSuggMacRsn;
        this.shrotSuggMacRst = shrotSuggMacRst;
        this.midLongReasMac = midLongReasMac;
        this.midLongConcluMac = midLongConcluMac;
        this.fac = fac;
        this.mark = mark;
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.beginRead();
        // Every tag is read as optional. Strings are read without a default argument, while
        // numbers pass their current value as the default, so a fresh instance keeps 0 for any
        // numeric tag the input lacks.
        this.comManagMac = _is.readString(0, false);
        this.midLongSugMac = _is.readString(1, false);
        this.shortSuggMac = _is.readString(2, false);
        this.stkSptLvl = _is.readDouble(this.stkSptLvl, 3, false);
        this.stkPrsLvl = _is.readDouble(this.stkPrsLvl, 4, false);
        this.cwgzScore = _is.readDouble(this.cwgzScore, 5, false);
        this.cwgzStar = _is.readInt(this.cwgzStar, 6, false);
        this.zldxScore = _is.readDouble(this.zldxScore, 7, false);
        this.zldxStar = _is.readInt(this.zldxStar, 8, false);
        this.tctsScore = _is.readDouble(this.tctsScore, 9, false);
        this.tctsStar = _is.readInt(this.tctsStar, 10, false);
        this.scrdScore = _is.readDouble(this.scrdScore, 11, false);
        this.scrdStar = _is.readInt(this.scrdStar, 12, false);
        this.jsqsScore = _is.readDouble(this.jsqsScore, 13, false);
        this.jsqsStar = _is.readInt(this.jsqsStar, 14, false);
        // sort is read as a double here, unlike the int sort in GeneralListReq.
        this.sort = _is.readDouble(this.sort, 15, false);
        this.comPrfMac = _is.readString(16, false);
        this.comGrwMac = _is.readString(17, false);
        this.comAssMac = _is.readString(18, false);
        this.comCashFlowMac = _is.readString(19, false);
        this.shortSuggMacRsn = _is.readString(20, false);
        this.shrotSuggMacRst = _is.readString(21, false);
        this.midLongReasMac = _is.readString(22, false);
        this.midLongConcluMac = _is.readString(23, false);
        this.fac = _is.readString(24, false);
        this.mark = _is.readInt(this.mark, 25, false);
        // The value endRead returns is stored so that a following writeTo on this instance passes
        // it to beginWrite.
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void writeTo(JceOutput _os) {
        _os.beginWrite(_jce_double_precision_);
        // Strings are written only when non-null, so a null field simply omits its tag from the
        // output.
        if (null != this.comManagMac) {
            _os.writeString(this.comManagMac, 0);
        }
        if (null != this.midLongSugMac) {
            _os.writeString(this.midLongSugMac, 1);
        }
        if (null != this.shortSuggMac) {
            _os.writeString(this.shortSuggMac, 2);
        }
        // Doubles and ints are primitives and cannot be null, so tags 3 to 15 and tag 25 are
        // always written.
        _os.writeDouble(this.stkSptLvl, 3);
        _os.writeDouble(this.stkPrsLvl, 4);
        _os.writeDouble(this.cwgzScore, 5);
        _os.writeInt(this.cwgzStar, 6);
        _os.writeDouble(this.zldxScore, 7);
        _os.writeInt(this.zldxStar, 8);
        _os.writeDouble(this.tctsScore, 9);
        _os.writeInt(this.tctsStar, 10);
        _os.writeDouble(this.scrdScore, 11);
        _os.writeInt(this.scrdStar, 12);
        _os.writeDouble(this.jsqsScore, 13);
        _os.writeInt(this.jsqsStar, 14);
        _os.writeDouble(this.sort, 15);
        if (null != this.comPrfMac) {
            _os.writeString(this.comPrfMac, 16);
        }
        if (null != this.comGrwMac) {
            _os.writeString(this.comGrwMac, 17);
        }
        if (null != this.comAssMac) {
            _os.writeString(this.comAssMac, 18);
        }
        if (null != this.comCashFlowMac) {
            _os.writeString(this.comCashFlowMac, 19);
        }
        if (null != this.shortSuggMacRsn) {
            _os.writeString(this.shortSuggMacRsn, 20);
        }
        if (null != this.shrotSuggMacRst) {
            _os.writeString(this.shrotSuggMacRst, 21);
        }
        if (null != this.midLongReasMac) {
            _os.writeString(this.midLongReasMac, 22);
        }
        if (null != this.midLongConcluMac) {
            _os.writeString(this.midLongConcluMac, 23);
        }
        if (null != this.fac) {
            _os.writeString(this.fac, 24);
        }
        _os.writeInt(this.mark, 25);
        _os.endWrite();
    }

    @Override
    public void display(StringBuilder _os, int _level) {

    }
}
