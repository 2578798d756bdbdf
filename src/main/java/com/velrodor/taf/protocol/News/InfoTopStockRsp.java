/*
 * Holds four ranked lists of HotStockInfo entries at JCE tags 0 to 3: search, watchlist, per-stock
 * heat and a fourth heat list. Every list is optional: writeTo skips any null list so its tag is
 * absent, and readFrom reads each with required set to false. Tags are written and read in the
 * same ascending order.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 *
 * 搜索热搜榜返回结构体
 * 
 */
public final class InfoTopStockRsp extends JceStruct {

    /**
     * Each one-element prototype array holds a default HotStockInfo so the reader can build
     * elements of the right type; the four arrays are separate but identical in content.
     */
    static HotStockInfo[] defaultSearchHotStocks = new HotStockInfo[1];

    static {
        defaultSearchHotStocks[0] = new HotStockInfo();
    }

    static HotStockInfo[] defaultAddChooseHotStocks = new HotStockInfo[1];

    static {
        defaultAddChooseHotStocks[0] = new HotStockInfo();
    }

    static HotStockInfo[] defaultInfoHotStocks = new HotStockInfo[1];

    static {
        defaultInfoHotStocks[0] = new HotStockInfo();
    }

    static HotStockInfo[] defaultXueqiuHotStocks = new HotStockInfo[1];

    static {
        defaultXueqiuHotStocks[0] = new HotStockInfo();
    }

    /**
     * 搜索热搜榜
     */
    public HotStockInfo[] searchHotStocks = null;

    /**
     * 自选热搜榜
     */
    public HotStockInfo[] addChooseHotStocks = null;

    /**
     * 个股热度榜
     */
    public HotStockInfo[] infoHotStocks = null;

    /**
     * 雪球热度榜
     */
    public HotStockInfo[] xueqiuHotStocks = null;

    public InfoTopStockRsp() {
    }

    public InfoTopStockRsp(final HotStockInfo[] searchHotStocks, final HotStockInfo[] addChooseHotStocks, final HotStockInfo[] infoHotStocks, final HotStockInfo[] xueqiuHotStocks) {
        this.searchHotStocks = searchHotStocks;
        this.addChooseHotStocks = addChooseHotStocks;
        this.infoHotStocks = infoHotStocks;
        this.xueqiuHotStocks = xueqiuHotStocks;
    }

    @Override
    public void display(final StringBuilder sb, final int level) {
    }

    @Override
    public void writeTo(final JceOutputStream jceOutputStream) {
        jceOutputStream.savePrecision(_jce_double_precision_);
        // The null checks let a sender fill only some lists, and the receiving readFrom copes
        // because all four tags are optional.
        if (searchHotStocks != null) {
            jceOutputStream.write(searchHotStocks, 0);
        }
        if (addChooseHotStocks != null) {
            jceOutputStream.write(addChooseHotStocks, 1);
        }
        if (infoHotStocks != null) {
            jceOutputStream.write(infoHotStocks, 2);
        }
        if (xueqiuHotStocks != null) {
            jceOutputStream.write(xueqiuHotStocks, 3);
        }
        jceOutputStream.resumePrecision();
    }

    @Override
    public void readFrom(final JceInputStream jceInputStream) {
        jceInputStream.saveResetPrecision();
        // Reads must stay in ascending tag order 0, 1, 2, 3 to match writeTo; each read passes its
        // own template array.
        searchHotStocks = jceInputStream.read(defaultSearchHotStocks, 0, false);
        addChooseHotStocks = jceInputStream.read(defaultAddChooseHotStocks, 1, false);
        infoHotStocks = jceInputStream.read(defaultInfoHotStocks, 2, false);
        xueqiuHotStocks = jceInputStream.read(defaultXueqiuHotStocks, 3, false);
        _jce_double_precision_ = jceInputStream.readResumePrecision();
    }
}
