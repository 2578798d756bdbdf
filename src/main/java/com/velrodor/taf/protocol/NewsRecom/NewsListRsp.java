package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.NewsRecom.NewsBannerInfo;
// The list entries are the News package's NewsListInfo, not this package's
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.wup.jce.JceInputStream;
import com.velrodor.taf.wup.jce.JceOutputStream;
import com.velrodor.taf.wup.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

/**
 * Response carrying news as a flat array in vList and as a string-keyed map of arrays in mList,
 * plus banners.
 */
public final class NewsListRsp extends JceStruct
{
    public int ret = 0;
    public NewsListInfo[] vList = null;
    public NewsBannerInfo[] vBannerList = null;
    public String bannerVersion = "";
    public String msgInfo = "";
    public Map<String, NewsListInfo[]> mList = null;
    public int resSum = 0;

    public NewsListRsp()
    {

    }

    public NewsListRsp(int ret, NewsListInfo[] vList, NewsBannerInfo[] vBannerList, String bannerVersion, String msgInfo, Map<String, NewsListInfo[]> mList, int resSum)
    {
        this.ret = ret;
        this.vList = vList;
        this.vBannerList = vBannerList;
        this.bannerVersion = bannerVersion;
        this.msgInfo = msgInfo;
        this.mList = mList;
        this.resSum = resSum;
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        _is.getToStringMode();
        // ret at tag 0 is required, and every other tag may be missing.
        ret = _is.read(ret, 0, true);
        vList = _is.read(cache_vList, 1, false);
        vBannerList = _is.read(cache_vBannerList, 2, false);
        // Strings start as "" on a new object, and writeTo skips them only when they are set to
        // null.
        bannerVersion = _is.readString(3, false);
        msgInfo = _is.readString(4, false);
        mList = _is.read(cache_mList, 5, false);
        resSum = _is.read(resSum, 6, false);
        _jce_double_precision_ = _is.getEnableDoublePrecision();
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.enableDoublePrecision(_jce_double_precision_);
        _os.write(ret, 0);
        if(vList != null)
        {
            _os.write(vList, 1);
        }
        if(vBannerList != null)
        {
            _os.write(vBannerList, 2);
        }
        if(bannerVersion != null)
        {
            _os.writeString(bannerVersion, 3);
        }
        if(msgInfo != null)
        {
            _os.writeString(msgInfo, 4);
        }
        if(mList != null)
        {
            _os.write(mList, 5);
        }
        // resSum is always written, unlike the nullable fields before it.
        _os.write(resSum, 6);
        _os.finishStruct();
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {

    }

    /**
     * These prototypes type the arrays as the News package's NewsListInfo imported above, not the
     * class of the same name in this package.
     */
    static NewsListInfo[] cache_vList = new NewsListInfo[1];
    static NewsBannerInfo[] cache_vBannerList;
    static Map<String, NewsListInfo[]> cache_mList;

    // Prototype values the decoder uses to know the element types
    static
    {
        cache_vList[0] = new NewsListInfo();
        cache_vBannerList = new NewsBannerInfo[1];
        cache_vBannerList[0] = new NewsBannerInfo();
        cache_mList = new HashMap<>();
        // One entry fixes the String key type and the NewsListInfo[] value type for decoding.
        cache_mList.put("", new NewsListInfo[] { new NewsListInfo() });
    }
}
