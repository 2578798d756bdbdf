/*
 * Top-level search reply: ret at tag 0, errMsg at tag 1, then one result wrapper per content kind
 * at tags 2 through 6. writeTo always writes ret and skips any null string or wrapper. readFrom
 * fills each wrapper through readStruct, using the five shared static caches. Each wrapper in turn
 * holds its own count and item array.
 */
package com.velrodor.taf.protocol.FCS;

import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;
import com.velrodor.taf.wup.jce.JceStruct;

/**
 * 搜索入口返回
 */
public final class SearchResponse extends JceStruct {

    /**
     * Static instances handed to readStruct, one per wrapper tag: adviser 2, viewpoint 3, news 4,
     * report 5 and announcement 6.
     */
    static InvestAdviserRlt cache_adviser = new InvestAdviserRlt();
    static ViewpointRlt cache_viewpoint = new ViewpointRlt();
    static NewsRlt cache_news = new NewsRlt();
    static ReportRlt cache_report = new ReportRlt();
    static AnnouncementRlt cache_announcement = new AnnouncementRlt();

    /**
     * All five wrappers start null and errMsg starts non-null, so a default response writes only
     * tags 0 and 1.
     */
    public SearchResponse() {
        ret = 0;
        errMsg = "";
        adviser = null;
        viewpoint = null;
        news = null;
        report = null;
        announcement = null;
    }

    /**
     * Stores each wrapper by reference. Filling in only the kinds that were searched leaves the
     * others null and off the wire.
     */
    public SearchResponse(int ret, String errMsg, InvestAdviserRlt adviser, ViewpointRlt viewpoint, NewsRlt news, ReportRlt report, AnnouncementRlt announcement) {
        this.ret = ret;
        this.errMsg = errMsg;
        this.adviser = adviser;
        this.viewpoint = viewpoint;
        this.news = news;
        this.report = report;
        this.announcement = announcement;
    }

    /**
     * 错误码
     */
    public int ret = 0;


    /**
     * 返回描述信息
     */
    public String errMsg = "";


    /**
     * 投资顾问搜索结果
     */
    public InvestAdviserRlt adviser = null;


    /**
     * 观点搜索结果
     */
    public ViewpointRlt viewpoint = null;


    /**
     * 资讯搜索结果
     */
    public NewsRlt news = null;


    /**
     * 研报搜索结果
     */
    public ReportRlt report = null;


    /**
     * 公告搜索结果
     */
    public AnnouncementRlt announcement = null;


    /**
     * Example: ret set, errMsg left at its default and only news filled produce tags 0, 1 and 4.
     * readFrom must use the same numbers for each wrapper.
     */
    @Override
    public void writeTo(JceOutput _os) {
        _os.startWrite(_jce_double_precision_);
        _os.writeInt(this.ret, 0);
        if (null != this.errMsg) {
            _os.writeString(this.errMsg, 1);
        }
        if (null != this.adviser) {
            _os.writeStruct(this.adviser, 2);
        }
        if (null != this.viewpoint) {
            _os.writeStruct(this.viewpoint, 3);
        }
        if (null != this.news) {
            _os.writeStruct(this.news, 4);
        }
        if (null != this.report) {
            _os.writeStruct(this.report, 5);
        }
        if (null != this.announcement) {
            _os.writeStruct(this.announcement, 6);
        }
        _os.endWrite();
    }

    @Override
    public void readFrom(JceInput _is) {
        _is.startRead();
        this.ret = _is.readInt(this.ret, 0, false);
        this.errMsg = _is.readString(1, false);
        // Each result is cast to the wrapper type expected at that tag. Tag 2 must carry an
        // InvestAdviserRlt, tag 6 an AnnouncementRlt, and so on.
        this.adviser = (InvestAdviserRlt) _is.readStruct(cache_adviser, 2, false);
        this.viewpoint = (ViewpointRlt) _is.readStruct(cache_viewpoint, 3, false);
        this.news = (NewsRlt) _is.readStruct(cache_news, 4, false);
        this.report = (ReportRlt) _is.readStruct(cache_report, 5, false);
        this.announcement = (AnnouncementRlt) _is.readStruct(cache_announcement, 6, false);
        _jce_double_precision_ = _is.endRead();
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }

}
