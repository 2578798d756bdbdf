package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Groups optional blocks for a list item. All four tags are optional and a null field is omitted
 * on write, so an all-null instance encodes as an empty struct.
 */
public final class NewsRecomAssemblyData extends JceStruct
{
    public NewsRecomTgLive[] vTgLive = null;
    public NewsContentColumn[] vContentColumn = null;
    public NewsVedioInfo[] vVedioInfo = null;
    public DynamicData dynamicData = null;

    public NewsRecomAssemblyData()
    {

    }

    public NewsRecomAssemblyData(NewsRecomTgLive[] vTgLive, NewsContentColumn[] vContentColumn, NewsVedioInfo[] vVedioInfo, DynamicData dynamicData)
    {
        this.vTgLive = vTgLive;
        this.vContentColumn = vContentColumn;
        this.vVedioInfo = vVedioInfo;
        this.dynamicData = dynamicData;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        // Tags are read in ascending order, the same order writeTo emits them. The decoder scans
        // forward, so reordering these reads could miss fields.
        vTgLive = _is.read(cache_vTgLive, 0, false);
        vContentColumn = _is.read(cache_vContentColumn, 1, false);
        vVedioInfo = _is.read(cache_vVedioInfo, 2, false);
        dynamicData = _is.read(cache_dynamicData, 3, false);
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        if(vTgLive != null)
        {
            _os.write(vTgLive, 0);
        }
        if(vContentColumn != null)
        {
            _os.write(vContentColumn, 1);
        }
        if(vVedioInfo != null)
        {
            _os.write(vVedioInfo, 2);
        }
        if(dynamicData != null)
        {
            _os.write(dynamicData, 3);
        }
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }

    /**
     * These static prototypes tell the decoder each array's element type and the struct type for
     * tag 3. They are shared across all decodes.
     */
    static NewsRecomTgLive[] cache_vTgLive = new NewsRecomTgLive[1];
    static NewsContentColumn[] cache_vContentColumn;
    static NewsVedioInfo[] cache_vVedioInfo;
    static DynamicData cache_dynamicData;

    // Prototype values the decoder uses to know the element types
    static
    {
        cache_vTgLive[0] = new NewsRecomTgLive();
        cache_vContentColumn = new NewsContentColumn[1];
        cache_vContentColumn[0] = new NewsContentColumn();
        cache_vVedioInfo = new NewsVedioInfo[1];
        cache_vVedioInfo[0] = new NewsVedioInfo();
        cache_dynamicData = new DynamicData();
    }
}
