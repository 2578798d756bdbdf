/*
 * Holds endpoint URLs built from one HOST; IPO_INFO ends in a slash, ready for a path segment.
 */
package com.velrodor.ipo.utils;

public interface IpoHelper {

    String HOST = "http://mobnews.example/";
    String SHOW = HOST + "ipo/list";
    String CALENDAR = HOST + "ipo/calendar/0";//新股日历
    String IPO_INFO = HOST + "ipo/info/";
    String IPO_STUDY = "http://wapwx.example/dxsc/dxsc/index.html";
}
