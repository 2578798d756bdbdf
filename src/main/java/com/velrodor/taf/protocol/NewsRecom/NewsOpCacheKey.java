package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * Single-field key. Its only tag is optional, so an empty message still decodes.
 */
public final class NewsOpCacheKey extends JceStruct
{
    public String sNewsId = "";

    public NewsOpCacheKey()
    {

    }

    public NewsOpCacheKey(String sNewsId)
    {
        this.sNewsId = sNewsId;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        sNewsId = _is.readString(0, false);
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        // A null id is left off the wire rather than written as an empty string.
        if(sNewsId != null)
        {
            _os.writeString(sNewsId, 0);
        }
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }
}
