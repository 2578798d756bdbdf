/*
 * One flash item. It holds five strings and two ints at tags 0 to 6, then arrays of StockBasicApp
 * and PlateAppInfo at tags 7 and 8. readFrom and writeTo walk the tags in the same ascending
 * order. Static templates supply the element types for the two arrays.
 */
package com.velrodor.taf.protocol.DataCenter;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

public final class NewsFlashMainApp extends JceStruct {
    /**
     * Static one-element arrays shared by all instances and passed to readArray for tags 7 and 8.
     * Instances never assign them to their own fields.
     */
    static StockBasicApp[] cache_vStockBasic = new StockBasicApp[]{new StockBasicApp()};
    static PlateAppInfo[] cache_vPlateInfo = new PlateAppInfo[]{new PlateAppInfo()};

    public String sFlashId = "";
    public String sTitle = "";
    public String sFlashContent = "";
    public int iPubTime = 0;
    public int iProfitable = 0;
    public String sShareImageUrl = "";
    public String sComment = "";
    public StockBasicApp[] vStockBasic = null;
    public PlateAppInfo[] vPlateInfo = null;

    public NewsFlashMainApp() {
    }

    @Override
    public void display(StringBuilder sb, int level) {
    }

    @Override
    public void readFrom(JceInput is) {
        is.beginRead();
        sFlashId = is.readString(0, false);
        sTitle = is.readString(1, false);
        sFlashContent = is.readString(2, false);
        // The two ints sit between the strings in tag order, so reading them out of sequence would
        // break the ascending order that readFrom follows.
        iPubTime = is.readInt(iPubTime, 3, false);
        iProfitable = is.readInt(iProfitable, 4, false);
        sShareImageUrl = is.readString(5, false);
        sComment = is.readString(6, false);
        vStockBasic = is.readArray(cache_vStockBasic, 7, false);
        vPlateInfo = is.readArray(cache_vPlateInfo, 8, false);
        _jce_double_precision_ = is.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput os) {
        os.setDoublePrecision(_jce_double_precision_);
        if (sFlashId != null) {
            os.writeString(sFlashId, 0);
        }
        if (sTitle != null) {
            os.writeString(sTitle, 1);
        }
        if (sFlashContent != null) {
            os.writeString(sFlashContent, 2);
        }
        // iPubTime and iProfitable are written unconditionally, so a default item still sends
        // zeros at tags 3 and 4.
        os.writeInt(iPubTime, 3);
        os.writeInt(iProfitable, 4);
        if (sShareImageUrl != null) {
            os.writeString(sShareImageUrl, 5);
        }
        if (sComment != null) {
            os.writeString(sComment, 6);
        }
        // Both arrays start as null. A default item therefore emits tags 0 through 6 and omits 7
        // and 8 until they are set.
        if (vStockBasic != null) {
            os.writeArray(vStockBasic, 7);
        }
        if (vPlateInfo != null) {
            os.writeArray(vPlateInfo, 8);
        }
        os.endWrite();
    }
}
