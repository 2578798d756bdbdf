package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Holds nine int counters that are all optional on read and always written, so an encoded instance
 * always carries tags 0 to 8.
 */
public final class NewsOpDCacheStat extends JceStruct
{
    public int iClickCount = 0;
    public int iReadSec = 0;
    public int iUpdateTime = 0;
    /**
     * Starts at -1 unlike the other counters, so a fresh object reading a message without tag 3
     * keeps -1.
     */
    public int iNewsType = -1;
    public int iShareCount = 0;
    public int iLikeCount = 0;
    public int iClickCountFake = 0;
    public int iShareCountFake = 0;
    public int iLikeCountFake = 0;

    public NewsOpDCacheStat()
    {

    }

    public NewsOpDCacheStat(int iClickCount, int iReadSec, int iUpdateTime, int iNewsType, int iShareCount, int iLikeCount, int iClickCountFake, int iShareCountFake, int iLikeCountFake)
    {
        this.iClickCount = iClickCount;
        this.iReadSec = iReadSec;
        this.iUpdateTime = iUpdateTime;
        this.iNewsType = iNewsType;
        this.iShareCount = iShareCount;
        this.iLikeCount = iLikeCount;
        this.iClickCountFake = iClickCountFake;
        this.iShareCountFake = iShareCountFake;
        this.iLikeCountFake = iLikeCountFake;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        // Each read passes the current field as the fallback, so an absent tag leaves that field
        // unchanged rather than zeroed.
        iClickCount = _is.read(iClickCount, 0, false);
        iReadSec = _is.read(iReadSec, 1, false);
        iUpdateTime = _is.read(iUpdateTime, 2, false);
        iNewsType = _is.read(iNewsType, 3, false);
        iShareCount = _is.read(iShareCount, 4, false);
        iLikeCount = _is.read(iLikeCount, 5, false);
        iClickCountFake = _is.read(iClickCountFake, 6, false);
        iShareCountFake = _is.read(iShareCountFake, 7, false);
        iLikeCountFake = _is.read(iLikeCountFake, 8, false);
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        _os.write(iClickCount, 0);
        _os.write(iReadSec, 1);
        _os.write(iUpdateTime, 2);
        _os.write(iNewsType, 3);
        _os.write(iShareCount, 4);
        _os.write(iLikeCount, 5);
        _os.write(iClickCountFake, 6);
        _os.write(iShareCountFake, 7);
        _os.write(iLikeCountFake, 8);
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }
}
