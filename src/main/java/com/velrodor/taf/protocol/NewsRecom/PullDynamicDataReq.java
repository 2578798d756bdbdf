/*
 * Asks for dynamic data by carrying the user's base info, a starting dynamic item id and how many
 * items to pull, serialized under tags 0, 1 and 2.
 */
package com.velrodor.taf.protocol.NewsRecom;

import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceOutput;

/**
 * 拉取动态数据请求结构
 */
public final class PullDynamicDataReq extends JceStruct {

    /**
     *  
     * 基本用户信息
     */
    public UserBaseInfo userInfo;

    /**
     *  
     * 动态数据id
     */
    public int dynamicDataId;

    /**
     *  
     * 拉取条数
     */
    public int pullDataCount;

    public PullDynamicDataReq()
    {
        this.userInfo = null;
        // The id defaults to -1 rather than 0. Because writeTo always writes the ints, a default
        // request sends -1 at tag 1 and 0 at tag 2, with tag 0 left out while userInfo is null.
        this.dynamicDataId = -1;
        this.pullDataCount = 0;
    }

    public PullDynamicDataReq(UserBaseInfo userInfo, int dynamicDataId, int pullDataCount)
    {
        this.userInfo = userInfo;
        this.dynamicDataId = dynamicDataId;
        this.pullDataCount = pullDataCount;
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
    }

    @Override
    public void readFrom(JceInput _is)
    {
        _is.readTag();
        userInfo = _is.read(cache_userInfo, 0, false);
        // The current value is passed with the tag, so on a freshly built request the value handed
        // in here is -1.
        dynamicDataId = _is.readInt32(dynamicDataId, 1, false);
        pullDataCount = _is.readInt32(pullDataCount, 2, false);
        _jce_double_precision_ = _is.readFlag();
    }

    @Override
    public void writeTo(JceOutput _os)
    {
        _os.resetTag(_jce_double_precision_);
        if (null!=userInfo)
            _os.write(userInfo, 0);
        _os.write(dynamicDataId, 1);
        _os.write(pullDataCount, 2);
        _os.sync();
    }

    static UserBaseInfo cache_userInfo = new UserBaseInfo();

}
