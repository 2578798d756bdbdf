/*
 * Holds app-wide constants and mutable static state and is never instantiated: a server base
 * address, request paths, channel codes and tags, request codes, and fields such as the start and
 * end times, the current tip and the tip list that any class can read or overwrite. These mutable
 * statics keep their values for the whole process and have no synchronization.
 */
package com.velrodor.home.util;

import com.velrodor.home.bean.TipEntity;

import java.util.ArrayList;

public class HomeHelper {
    public static final String HOST = "http://203.0.113.10:8081/" ;
    public static String   startTime ;             //用于接收开始时间
    public static String  endTime ;             //用于接收结束时间
  
    public static String publishtime ;     //获取发言时间；
    public static String servicetime ;
    public static boolean tipflag = true ;
    public static TipEntity entity ;
    public static ArrayList<TipEntity> tips ;
    
 
    
    /**
     * These string codes use the same numbers as the integer tags below, so LIVE matches LIVE_TAG
     * at 5 and COMMUNITY matches COMMUNITY_TAG at 7.
     */
    public static final String LIVE = "5"; //观点擂台
    public static  final String GROUP = "3" ;  //分组
    public static final String VIEWPOINT = "4" ;//  群观点
    public static final String ADVISOR = "2" ;//  投顾
    public static final String COMMUNITY = "7" ;//  品牌社区
    public static final String SHARE_URL ="" ;
    public static String SEARCH_MAIN_URL  = "http://api.example//search/doSearch" ;
   
    public static final String HOST_SHARE = "http://share.example/cf/ztb?tlogo=up";
    /**
     * Relative path whose query ends with tipsId=, so the id has to be appended to the end.
     */
    public static final String TIP_LIST =  "stockTips/getListById?tipsId=";
    public static final String TIP_CONFIG =  "stockTipsConfig/getList?rows=10&page=1&sidx=id&sord=asc&type=1";
     
    public static final int STOCK_TAG = 1 ;
    public static final int ADVISOR_TAG = 2 ;
    public static final int GROUP_TAG = 3 ;
    public static final int VIEWPOINT_TAG = 4 ;//  群观点
    public static final int LIVE_TAG = 5 ;//  观点擂台
    public static final int COMMUNITY_TAG = 7 ;//  品牌社区
    
    public static int ADVISOR_INDEX = -1 ;  //投顾详情的入口参数
    public static final int ADVICE_TIP = 1 ;  //理财计划详情tips 跳转参数
    public static final int TRACK_TIP = 2 ;  //跟单对话tips 跳转参数 
    
    public static int MYLAIRACT = 1000 ;
    public static int MYCHATACT = 1001 ;
    public static int MYFRIENDLISTACT = 1002 ;//好友列表
    
    public static boolean RM_TOKEN_ERROT = false ;
}
