/*
 * Integer codes 1 through 6 for the content kinds a search can name. SearchRequest.vDataType
 * carries these values, but nothing shown checks them against this list.
 */
package com.velrodor.taf.protocol.FCS;

import java.io.Serializable;

public final class DATATYPE implements Serializable {

    /**
     * 公告
     */
    public final static int _TYPE_ANN = 1;
    /**
     * 新闻
     */
    public final static int _TYPE_NEWS = 2;
    /**
     * 观点
     */
    public final static int _TYPE_VIEWPOINT = 3;
    /**
     * 投资顾问
     */
    public final static int _TYPE_INVEST_ADVISER = 4;
    /**
     * 研报
     */
    public final static int _TYPE_REPORT = 5;
    /**
     * 新投资顾问
     */
    public final static int _TYPE_INVEST_ADVISER_NEW = 6;
}
