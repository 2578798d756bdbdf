/*
 * Holds one company's name, title, summary and a set of link strings, and converts them to and
 * from tagged JCE form. readFrom and writeTo walk the same tags, 0 to 9, in the same order. sName
 * and sTitle are read with the required flag set and are written unconditionally. Tags 2 to 9 are
 * optional and are written only when non-null.
 */
package com.velrodor.taf.protocol.SA;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 公司名称以及网址
 */
public final class company extends JceStruct {
    /**
     * 公司名称
     */
    public String sName;

    /**
     * 标题
     */
    public String sTitle;

    /**
     * 图标地址
     */
    public String sIconUrl;

    /**
     * 主页地址
     */
    public String sMainUrl;

    /**
     * 买入地址
     */
    public String sBuyUrl;

    /**
     * 卖出地址
     */
    public String sSellUrl;

    /**
     * 转移地址
     */
    public String sTransferUrl;

    /**
     * 开户地址
     */
    public String sOpenUrl;

    /**
     * 是否已经开户
     */
    public String sOpened;

    /**
     * 简介
     */
    public String sSummary;

    /**
     * Every field starts as an empty string, not null, so a default instance writes all ten tags.
     */
    public company() {
        sName = "";
        sTitle = "";
        sIconUrl = "";
        sMainUrl = "";
        sBuyUrl = "";
        sSellUrl = "";
        sTransferUrl = "";
        sOpenUrl = "";
        sOpened = "";
        sSummary = "";
    }

    @Override
    public void display(StringBuilder bs, int l) {
    }

    @Override
    public void readFrom(JceInput ji) {
        ji.beginRead();
        sName = ji.readString(0, true);
        sTitle = ji.readString(1, true);
        sIconUrl = ji.readString(2, false);
        sMainUrl = ji.readString(3, false);
        sBuyUrl = ji.readString(4, false);
        sSellUrl = ji.readString(5, false);
        sTransferUrl = ji.readString(6, false);
        sOpenUrl = ji.readString(7, false);
        sOpened = ji.readString(8, false);
        sSummary = ji.readString(9, false);
        // The value endRead returns is kept so that writeTo can hand it back to beginWrite when
        // this struct is encoded again.
        _jce_double_precision_ = ji.endRead();
    }

    @Override
    public void writeTo(JceOutput jo) {
        // Tag numbers identify fields in the encoded form, so each one must match the number used
        // in readFrom; renumbering would make old and new encodings disagree.
        jo.beginWrite(_jce_double_precision_);
        jo.writeString(sName, 0);
        jo.writeString(sTitle, 1);
        // A null optional field is left out of the output rather than written.
        if (null != sIconUrl) {
            jo.writeString(sIconUrl, 2);
        }
        if (null != sMainUrl) {
            jo.writeString(sMainUrl, 3);
        }
        if (null != sBuyUrl) {
            jo.writeString(sBuyUrl, 4);
        }
        if (null != sSellUrl) {
            jo.writeString(sSellUrl, 5);
        }
        if (null != sTransferUrl) {
            jo.writeString(sTransferUrl, 6);
        }
        if (null != sOpenUrl) {
            jo.writeString(sOpenUrl, 7);
        }
        if (null != sOpened) {
            jo.writeString(sOpened, 8);
        }
        if (null != sSummary) {
            jo.writeString(sSummary, 9);
        }
        jo.endWrite();
    }

    /**
     * Stores each argument as given, without the empty-string defaults the no-argument constructor
     * applies; any optional field passed as null is then omitted by writeTo.
     */
    public company(String sName, String sTitle, String sIconUrl, String sMainUrl, String sBuyUrl, String sSellUrl, String sTransferUrl, String sOpenUrl, String sOpened, String sSummary) {
        this.sName = sName;
        this.sTitle = sTitle;
        this.sIconUrl = sIconUrl;
        this.sMainUrl = sMainUrl;
        this.sBuyUrl = sBuyUrl;
        this.sSellUrl = sSellUrl;
        this.sTransferUrl = sTransferUrl;
        this.sOpenUrl = sOpenUrl;
        this.sOpened = sOpened;
        this.sSummary = sSummary;
    }
}
