/*
 * Encodes and decodes one news list entry as a JCE struct with twelve tagged fields, tags 0
 * through 11. readFrom pulls each field by tag from a JceInput, handing the static cache_ objects
 * to the reader as type samples for nested structs, arrays and maps. writeTo emits the same tags
 * in the same ascending order to a JceOutput and skips object fields that are null. The only state
 * shared across instances is those cache_ samples, set up once at class load. Field order and tag
 * numbers must match the peer that reads or writes this struct.
 */
package com.velrodor.taf.protocol.News;

import com.velrodor.taf.protocol.NewsRecom.NewsRecomAssemblyData;
import com.velrodor.taf.protocol.NewsRecom.NewsSIndexDataNew;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;
import com.velrodor.taf.protocol.NewsRecom.MultimediaInfo;
import com.velrodor.taf.protocol.NewsRecom.ReportPrice;
import com.velrodor.taf.protocol.NewsRecom.StockInfo;

public final class NewsListInfo extends JceStruct {
    /**
     * Static type samples for the reader, one per object field, shared by every instance and
     * filled out by the static block below.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static StockInfo[] cache_vStockList = new StockInfo[1];
    static TagInfo[] cache_vTag = new TagInfo[1];
    static MultimediaInfo cache_mutilmediaInfo = new MultimediaInfo();
    static ReportPrice cache_price = new ReportPrice();
    static Map<String, String> cache_attr = new HashMap<>();
    static NewsSIndexDataNew[] cache_stockPool = new NewsSIndexDataNew[1];
    static NewsRecomAssemblyData cache_newsRecomAssemblyData = new NewsRecomAssemblyData();
    static Map<Integer, TagInfo[]> cache_tagType2vTagDetail = new HashMap<>();
    public NewsBaseInfo baseInfo = null;
    public StockInfo[] vStockList = null;
    public TagInfo[] vTag = null;
    public MultimediaInfo mutilmediaInfo = null;
    public ReportPrice price = null;
    /**
     * hasContent and isBestTgNews start true, and their reads pass the current value as the
     * fallback, so input lacking tag 5 or 11 leaves them true.
     */
    public boolean hasContent = true;
    public Map<String, String> attr = null;
    public NewsSIndexDataNew[] stockPool = null;
    public NewsRecomAssemblyData newsRecomAssemblyData = null;
    public int newsPayType = 0;
    public Map<Integer, TagInfo[]> tagType2vTagDetail = null;
    public boolean isBestTgNews = true;

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput jceInput) {
        // Only tag 0 is read as required, so input without baseInfo fails to decode; every later
        // tag is optional.
        jceInput.beginRead();
        this.baseInfo = (NewsBaseInfo) jceInput.readStruct(NewsListInfo.cache_baseInfo, 0, true);
        this.vStockList = jceInput.readArray(NewsListInfo.cache_vStockList, 1, false);
        this.vTag = jceInput.readArray(NewsListInfo.cache_vTag, 2, false);
        this.mutilmediaInfo = (MultimediaInfo) jceInput.readStruct(NewsListInfo.cache_mutilmediaInfo, 3, false);
        this.price = (ReportPrice) jceInput.readStruct(NewsListInfo.cache_price, 4, false);
        this.hasContent = jceInput.readBoolean(this.hasContent, 5, false);
        this.attr = (Map) jceInput.readMap(NewsListInfo.cache_attr, 6, false);
        this.stockPool = jceInput.readArray(NewsListInfo.cache_stockPool, 7, false);
        this.newsRecomAssemblyData = (NewsRecomAssemblyData) jceInput.readStruct(NewsListInfo.cache_newsRecomAssemblyData, 8, false);
        this.newsPayType = jceInput.readInt(this.newsPayType, 9, false);
        this.tagType2vTagDetail = (Map) jceInput.readMap(NewsListInfo.cache_tagType2vTagDetail, 10, false);
        this.isBestTgNews = jceInput.readBoolean(this.isBestTgNews, 11, false);
        // Captures the reader's double-precision setting so that writeTo can pass the same setting
        // to the output before writing anything.
        this._jce_double_precision_ = jceInput.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput jceOutput) {
        jceOutput.setDoublePrecision(this._jce_double_precision_);
        // baseInfo is written with no null guard, in line with its required flag on read, so it
        // has to be set before writeTo.
        jceOutput.writeStruct(this.baseInfo, 0);
        // A null object field leaves its tag out of the output; primitives such as newsPayType at
        // tag 9 are written even at 0.
        if (this.vStockList != null) {
            jceOutput.writeArray(this.vStockList, 1);
        }
        if (this.vTag != null) {
            jceOutput.writeArray(this.vTag, 2);
        }
        if (this.mutilmediaInfo != null) {
            jceOutput.writeStruct(this.mutilmediaInfo, 3);
        }
        if (this.price != null) {
            jceOutput.writeStruct(this.price, 4);
        }
        jceOutput.writeBoolean(this.hasContent, 5);
        if (this.attr != null) {
            jceOutput.writeMap(this.attr, 6);
        }
        if (this.stockPool != null) {
            jceOutput.writeArray(this.stockPool, 7);
        }
        if (this.newsRecomAssemblyData != null) {
            jceOutput.writeStruct(this.newsRecomAssemblyData, 8);
        }
        jceOutput.writeInt(this.newsPayType, 9);
        if (this.tagType2vTagDetail != null) {
            jceOutput.writeMap(this.tagType2vTagDetail, 10);
        }
        jceOutput.writeBoolean(this.isBestTgNews, 11);
        jceOutput.endWrite();
    }
    
    static {
        // Slot 0 of each sample array and the single entry of each sample map give the reader an
        // element, key and value to take types from; for tag 10 that is an Integer key and a
        // one-element TagInfo array.
        NewsListInfo.cache_vStockList[0] = new StockInfo();
        NewsListInfo.cache_vTag[0] = new TagInfo();
        NewsListInfo.cache_attr.put("", "");
        NewsListInfo.cache_stockPool[0] = new NewsSIndexDataNew();
        NewsListInfo.cache_tagType2vTagDetail.put(0, new TagInfo[] { new TagInfo() });
    }

    public NewsListInfo() {
    }

    /**
     * Keeps arrays and maps by reference, so later edits by the caller change what writeTo emits.
     */
    public NewsListInfo(final NewsBaseInfo baseInfo, final StockInfo[] vStockList, final TagInfo[] vTag, final MultimediaInfo mutilmediaInfo, final ReportPrice price, final boolean hasContent, final Map<String, String> attr, final NewsSIndexDataNew[] stockPool, final NewsRecomAssemblyData newsRecomAssemblyData, final int newsPayType, final Map<Integer, TagInfo[]> tagType2vTagDetail, final boolean isBestTgNews) {
        this.baseInfo = baseInfo;
        this.vStockList = vStockList;
        this.vTag = vTag;
        this.mutilmediaInfo = mutilmediaInfo;
        this.price = price;
        this.hasContent = hasContent;
        this.attr = attr;
        this.stockPool = stockPool;
        this.newsRecomAssemblyData = newsRecomAssemblyData;
        this.newsPayType = newsPayType;
        this.tagType2vTagDetail = tagType2vTagDetail;
        this.isBestTgNews = isBestTgNews;
    }
}
