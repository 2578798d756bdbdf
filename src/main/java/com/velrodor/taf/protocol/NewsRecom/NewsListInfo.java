package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.NewsRecom.MultimediaInfo;
import com.velrodor.taf.protocol.News.NewsBaseInfo;
import com.velrodor.taf.protocol.NewsRecom.ReportPrice;
import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * One news item in a recommendation list. Each field's tag number is its wire identity, so
 * readFrom and writeTo must use the same tag for a field, and a tag must not be reused for another
 * type.
 */
public final class NewsListInfo extends JceStruct
{
    public NewsBaseInfo baseInfo = null;
    public StockInfo[] vStockList = null;
    public TagInfo[] vTag = null;
    public MultimediaInfo mutilmediaInfo = null;
    public ReportPrice price = null;
    public boolean hasContent = true;
    public Map<String, String> attr = null;
    public NewsSIndexDataNew[] stockPool = null;
    public NewsRecomAssemblyData newsRecomAssemblyData = null;
    public int newsPayType = 0;
    public Map<Integer, TagInfo[]> tagType2vTagDetail = null;
    public boolean isBestTgNews = true;

    public NewsListInfo()
    {

    }

    public NewsListInfo(NewsBaseInfo baseInfo, StockInfo[] vStockList, TagInfo[] vTag, MultimediaInfo mutilmediaInfo, ReportPrice price, boolean hasContent, Map<String, String> attr, NewsSIndexDataNew[] stockPool, NewsRecomAssemblyData newsRecomAssemblyData, int newsPayType, Map<Integer, TagInfo[]> tagType2vTagDetail, boolean isBestTgNews)
    {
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

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        // Tag 0 is the only required field, so decoding fails when a message lacks it. Tags 1 to
        // 11 may be absent.
        baseInfo = _is.read(cache_baseInfo, 0, true);
        vStockList = _is.read(cache_vStockList, 1, false);
        vTag = _is.read(cache_vTag, 2, false);
        mutilmediaInfo = _is.read(cache_mutilmediaInfo, 3, false);
        price = _is.read(cache_price, 4, false);
        // The current value is passed as the fallback, so a missing tag leaves hasContent
        // unchanged, which is true on a fresh object.
        hasContent = _is.read(hasContent, 5, false);
        attr = _is.read(cache_attr, 6, false);
        stockPool = _is.read(cache_stockPool, 7, false);
        newsRecomAssemblyData = _is.read(cache_newsRecomAssemblyData, 8, false);
        newsPayType = _is.read(newsPayType, 9, false);
        tagType2vTagDetail = _is.read(cache_tagType2vTagDetail, 10, false);
        isBestTgNews = _is.read(isBestTgNews, 11, false);
        // Keeps the stream's precision setting so that writeTo encodes doubles the same way.
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        _os.write(baseInfo, 0);
        // A null optional field is skipped entirely, so a round trip gives null again rather than
        // an empty array.
        if(vStockList != null)
        {
            _os.write(vStockList, 1);
        }
        if(vTag != null)
        {
            _os.write(vTag, 2);
        }
        if(mutilmediaInfo != null)
        {
            _os.write(mutilmediaInfo, 3);
        }
        if(price != null)
        {
            _os.write(price, 4);
        }
        // Primitives have no null state and are always written.
        _os.write(hasContent, 5);
        if(attr != null)
        {
            _os.write(attr, 6);
        }
        if(stockPool != null)
        {
            _os.write(stockPool, 7);
        }
        if(newsRecomAssemblyData != null)
        {
            _os.write(newsRecomAssemblyData, 8);
        }
        _os.write(newsPayType, 9);
        if(tagType2vTagDetail != null)
        {
            _os.write(tagType2vTagDetail, 10);
        }
        _os.write(isBestTgNews, 11);
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }

    /**
     * These static prototypes are shared by every decode of this class, so changing them would
     * affect all instances.
     */
    static NewsBaseInfo cache_baseInfo = new NewsBaseInfo();
    static StockInfo[] cache_vStockList = new StockInfo[1];
    static TagInfo[] cache_vTag;
    static MultimediaInfo cache_mutilmediaInfo;
    static ReportPrice cache_price;
    static Map<String, String> cache_attr;
    static NewsSIndexDataNew[] cache_stockPool;
    static NewsRecomAssemblyData cache_newsRecomAssemblyData;
    static Map<Integer, TagInfo[]> cache_tagType2vTagDetail;

    // Prototype values the decoder uses to know the element types
    static
    {
        cache_vStockList[0] = new StockInfo();
        cache_vTag = new TagInfo[1];
        cache_vTag[0] = new TagInfo();
        cache_mutilmediaInfo = new MultimediaInfo();
        cache_price = new ReportPrice();
        cache_attr = new HashMap<>();
        // The single entry only tells the decoder the key and value types of the map.
        cache_attr.put("", "");
        cache_stockPool = new NewsSIndexDataNew[1];
        cache_stockPool[0] = new NewsSIndexDataNew();
        cache_newsRecomAssemblyData = new NewsRecomAssemblyData();
        cache_tagType2vTagDetail = new HashMap<>();
        // Key 0 fixes the Integer key type, and the one-element array fixes the TagInfo[] value
        // type.
        cache_tagType2vTagDetail.put(0, new TagInfo[] { new TagInfo() });
    }
}
