/*
 * Carries a query for rise reasons: a list of stock codes plus a day count, a load-all flag and a
 * business code at JCE tags 0 to 3. writeTo emits all four tags with no null checks, while
 * readFrom requires only the stock list at tag 0.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *
 * 获取股票原因请求参数
 * 
 */
public final class RasingReasonReq extends JceStruct {

    /**
     * The template array's one empty string tells the reader to decode tag 0 as a list of strings.
     */
    static String[] defaultVStockList = new String[1];

    static {
        defaultVStockList[0] = "";
    }

    /**
     * 查询股票列表
     */
    public String[] vStockList = null;

    /**
     * 天数
     */
    public int day = 0;

    /**
     * 是否加载全部数据
     */
    public boolean isLoadAllData = false;

    /**
     * 业务类型
     */
    public int business = 0;

    public RasingReasonReq() {
    }

    public RasingReasonReq(final String[] vStockList, final int day, final boolean isLoadAllData, final int business) {
        this.vStockList = vStockList;
        this.day = day;
        this.isLoadAllData = isLoadAllData;
        this.business = business;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        jceOutputStream.write(vStockList, 0);
        jceOutputStream.write(day, 1);
        jceOutputStream.write(isLoadAllData, 2);
        jceOutputStream.write(business, 3);
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        vStockList = jceInputStream.read(defaultVStockList, 0, true);
        day = jceInputStream.read(day, 1, false);
        // isLoadAllData is encoded as a JCE boolean at tag 2. On a fresh object it stays false
        // when that tag is absent.
        isLoadAllData = jceInputStream.read(isLoadAllData, 2, false);
        business = jceInputStream.read(business, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
