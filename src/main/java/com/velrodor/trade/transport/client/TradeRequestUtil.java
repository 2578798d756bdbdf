/*
 * Drives the trade calls for UI code. Each method reads the login ID, session ID or saved
 * commodity code from TradeApplecation, calls HttpTransportClient, and, except getFirmInfo, posts
 * a Message to the caller's Handler. That Message's what marks the branch taken and its arg1
 * carries the return code parsed as an integer. A return code of "0" is the success test
 * throughout. queryCommodityInfos stores the commodity list and current code in TradeApplecation,
 * and queryTradeInfo later reads that list to rename trade entries, so names appear only after the
 * list is loaded. Every method returns early without any request when the Handler is null.
 */
package com.velrodor.trade.transport.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.holding.HoldingInfo;
import com.velrodor.trade.transport.holding.TradeHoldingResult;
import com.velrodor.trade.transport.market.CommodityInfo;
import com.velrodor.trade.transport.market.TradeCommodityResult;
import com.velrodor.trade.transport.query.QueryInfo;
import com.velrodor.trade.transport.query.TradeQueryResult;
import com.velrodor.trade.transport.querycommodity.QueryCommodityInfo;
import com.velrodor.trade.transport.querycommodity.TradeQueryCommodityResult;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :最高层处理类
 */
public class TradeRequestUtil {
    public static final String TAG                 = "TradeRequestUtil";

    /**
     * Description : 查询交易员所在会员信息
     * 
     * @param mContext
     * @param mHandler
     */
    public static TradeFirmInfoResult getFirmInfo(Context mContext, Handler mHandler) {
        Log.e(TAG,"=========获取交易员所在会员信息=========");
        
        TradeFirmInfoResult result = null;
        // The Handler is only checked and never messaged; a null Handler skips the request and
        // returns null.
        if (mHandler == null) {
            return result;
        }

        result = HttpTransportClient.tradeGetFirmInfo(mContext, TradeApplecation.getLOGIN_ID(),
                TradeApplecation.getSESSION_ID());

        // Only a "0" return code is kept and cached in TradeApplecation; any other code becomes
        // null, so the caller cannot see the failure message.
        if (result != null) {
            if ("0".equals(result.getRetCode())) {
                TradeApplecation.setTRANDE_FIRMINFO_RESULT(result);
            } else {
                result = null;
            }

            return result;
        }

        return result;
    }

    /**
     * Description : 查询所有的商品信息
     * 
     * @param mContext
     * @param mHandler
     * @param mQueryCommodityList
     * @param mQueryCommodityInfo
     * @return
     */
    public static QueryCommodityInfo queryCommodityInfos(Context mContext, Handler mHandler,
            List<QueryCommodityInfo> mQueryCommodityList, QueryCommodityInfo mQueryCommodityInfo) {
        try {
            Log.e(TAG, "=========查询商品信息=========" + TradeApplecation.getCO_I());
            // Returns the passed-in selection unchanged when there is no Handler.
            if (mHandler == null) {
                return mQueryCommodityInfo;
            }
            
            Message msg = mHandler.obtainMessage();
            // An empty string is sent in the commodity-code slot.
            TradeQueryCommodityResult result = HttpTransportClient.tradeQueryCommodityData(mContext,
                    TradeApplecation.getLOGIN_ID(), "", TradeApplecation.getSESSION_ID());

            if (result != null) {
                if ("0".equals(result.getRetCode())) {

                    List<QueryCommodityInfo> queryCommodityInfoList = result.getQueryCommodityInfoList();

                    // 选择当前商品：优先匹配已保存的商品代码，否则取第一个
                    if (TradeApplecation.getCO_I()==null || "".equals(TradeApplecation.getCO_I())) {
                        if ( queryCommodityInfoList != null && queryCommodityInfoList.size()>0) {
                            mQueryCommodityInfo = queryCommodityInfoList.get(0);
                        }
                    } else {
                        // A saved code matches an entry either directly or when it equals "99"
                        // plus the entry's code, and with several matches the last one wins. For
                        // example, a saved "99A1" matches an entry whose code is "A1".
                        for (QueryCommodityInfo info : queryCommodityInfoList) {
                            if (info.getCO_I().equals(TradeApplecation.getCO_I())
                                    || ("99" + info.getCO_I()).equals(TradeApplecation.getCO_I())) {
                                mQueryCommodityInfo = info;
                            }
                        }
                        
                        // Falls back to the first entry only when nothing matched and the caller
                        // passed no earlier selection; a non-null argument is kept even if it is
                        // not in the list.
                        if (mQueryCommodityInfo==null && queryCommodityInfoList!=null && queryCommodityInfoList.size()>0) {
                            mQueryCommodityInfo = queryCommodityInfoList.get(0);
                        }
                    }
                    
                    TradeApplecation.setCOMMODITY_INFO(queryCommodityInfoList);
                    // The saved code is stored with the "99" prefix exactly once: a code that
                    // already starts with "99" is kept as is, and otherwise "99" is prepended.
                    if (mQueryCommodityInfo != null) {
                        if (mQueryCommodityInfo.getCO_I() != null
                                && mQueryCommodityInfo.getCO_I().startsWith("99")) {
                            TradeApplecation.setCO_I(mQueryCommodityInfo.getCO_I());
                        } else {
                            TradeApplecation.setCO_I("99" + mQueryCommodityInfo.getCO_I());
                        }
                    } else {
                        // This branch is reached only when the list gave no selection and none was
                        // passed in; the Handler then gets what 103 with the server message and a
                        // return code of 0.
                        mQueryCommodityInfo = null;

                        msg.what = 103;
                        msg.obj = result.getMessage();
                        msg.arg1 = Integer.parseInt(result.getRetCode());
                        mHandler.sendMessage(msg);
                    }
                    
                } else {
                    mQueryCommodityInfo = null;
                    
                    msg.what = 103;
                    msg.obj = result.getMessage();
                    // arg1 is set only for a non-empty return code; a non-numeric code makes
                    // parseInt throw, and the exception is handled by the catch below.
                    if (StringUtils.isNotEmpty(result.getRetCode())) {
                        msg.arg1 = Integer.parseInt(result.getRetCode());
                    }
                    mHandler.sendMessage(msg);
                }
            }

        } catch (Exception e) {
            // Any exception clears the selection and sends what 103 with the exception message,
            // leaving arg1 unset.
            e.printStackTrace();
            mQueryCommodityInfo = null;
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(103, e.getMessage()));
            }
        }
        // When the request yields null, no message is sent and the passed-in selection is
        // returned.
        return mQueryCommodityInfo;
    }

    /**
     * Description : 获取商品行情
     * 
     * @param mContext
     * @param mHandler
     * @param CO_I 商品代码
     * @param mMarketList
     * @param mCommodityMarketInfo
     */
    public static CommodityInfo queryMarket(Context mContext, Handler mHandler, String CO_I,
            List<CommodityInfo> mMarketList, CommodityInfo mCommodityMarketInfo) {
        Log.e(TAG, "=========获取商品行情=========" + CO_I);

        if (mHandler == null) {
            return null;
        }

        if (mMarketList == null) {
            mMarketList = new ArrayList<CommodityInfo>();
        }
        
        // Refreshes the cached firm info before every quote request; the return value is ignored
        // here, but getFirmInfo stores a successful result.
        getFirmInfo(mContext, mHandler);

        Message msg = mHandler.obtainMessage();
        TradeCommodityResult result = HttpTransportClient.tradeGetCommodityData(mContext,
                TradeApplecation.getLOGIN_ID(), CO_I, TradeApplecation.getSESSION_ID());
        if (result != null) {
            Log.e(TAG, "=========获取商品行情 result.getRetCode()=========" + result.getRetCode());
            // Only the first quote entry is used; if the list is null or empty, the passed-in info
            // is sent with what 102.
            if ("0".equals(result.getRetCode())) {
                List<CommodityInfo> marketList = result.getCommodityInfoList();
               if ( marketList != null && marketList.size()>0) {
                   mCommodityMarketInfo = marketList.get(0);
               }
               
                msg.what = 102;
                msg.obj = mCommodityMarketInfo;
            } else {

                msg.what = 103;
                msg.obj = result.getMessage();
            }
            
            // arg1 carries the return code on both the 102 and 103 branches whenever the code is
            // non-empty.
            if (!StringUtils.isEmpty(result.getRetCode())) {
                msg.arg1 = Integer.parseInt(result.getRetCode());
            }
            mHandler.sendMessage(msg);
        }
        
        // If the request yields null, no message is sent and the passed-in info is returned
        // unchanged.
        return mCommodityMarketInfo;
    }

    /**
     * Description : 查询成交信息
     * 
     * @param mContext
     * @param mHandler
     * @param mQueryTradeInfos
     */
    public static List<QueryInfo> queryTradeInfo(Context mContext, Handler mHandler,
            List<QueryInfo> mQueryTradeInfos) {
        Log.e(TAG,"=========查询成交=========");

        if (mHandler == null) {
            return null;
        }

        if (mQueryTradeInfos == null) {
            mQueryTradeInfos = new ArrayList<QueryInfo>();
        }

        Message msg = mHandler.obtainMessage();
        // Reads the list saved by queryCommodityInfos; if it is null, trade entries keep their
        // server codes and get no names.
        List<QueryCommodityInfo> mQueryCommodityInfo = TradeApplecation.getCOMMODITY_INFO();
        
        
        TradeQueryResult result = HttpTransportClient.tradeQueryData(mContext,
                TradeApplecation.getLOGIN_ID(), "", TradeApplecation.getSESSION_ID());

        if (result != null) {
            if (result.getRetCode() != null && result.getRetCode().equals("0")) {

                mQueryTradeInfos = result.getQueryInfoList();
                
                //更新商品代码和商品名字
                if (mQueryTradeInfos != null && mQueryCommodityInfo != null) {
                    for (QueryInfo query : mQueryTradeInfos) {
                        for (QueryCommodityInfo cInfo : mQueryCommodityInfo) {
                            // A trade code equal to "99" plus a list code is a match: the entry
                            // takes the list's name and the unprefixed code, in place. For
                            // example, entry "99A1" against list code "A1" becomes "A1".
                            if (query.getCO_I().equals("99"+cInfo.getCO_I())) {

                                query.setCO_N(cInfo.getCO_N());
                                query.setCO_I(cInfo.getCO_I());
                            }
                        }
                    }
                }

                
                // Success sends what 501 with the updated list; a non-zero code sends 502 with the
                // server message.
                msg.what = 501;
                msg.obj = mQueryTradeInfos;
            } else {
                msg.what = 502;
                msg.obj = result.getMessage();
            }
            

            if (!StringUtils.isEmpty(result.getRetCode())) {
                msg.arg1 = Integer.parseInt(result.getRetCode());
            }
            mHandler.sendMessage(msg);
        }
        
        // Returns the server list on success, and otherwise the passed-in list or the newly
        // created empty one.
        return mQueryTradeInfos;
    }

    /**
     * Description : 查询商品持仓信息
     * 
     * @param mContext
     * @param mHandler
     * @param mHoldingInfo
     * @return
     */
    public static HoldingInfo queryHolding(Context mContext, Handler mHandler, HoldingInfo mHoldingInfo) {
        Log.e(TAG,"=========查询持仓=========");
        
        if (mHandler == null) {
            return null;
        }

        Message msg = mHandler.obtainMessage();

        // Requests holdings for the saved commodity code, passing "0" for start and descending
        // flags and empty strings for the count and sort field.
        TradeHoldingResult result = HttpTransportClient.tradeQueryHoldingInfo(mContext,
                TradeApplecation.getLOGIN_ID(), TradeApplecation.getCO_I(), TradeApplecation.getSESSION_ID(), "0", "",
                "", "0");
        if (result != null) {
            if (result.getRetCode() != null && result.getRetCode().equals("0")) {

                List<HoldingInfo> mHoldInfos = new ArrayList<HoldingInfo>();
                mHoldInfos = result.getHoldInfoList();
                
                Log.e(TAG,"=========查询持仓=========" + mHoldInfos.size());
                for (HoldingInfo h:mHoldInfos) {
                    Log.e(TAG,"=========h=========" + h.getSE_H());
                    Log.e(TAG,"=========h=========" + h.getBU_H());
                }
                
                // Only the first holding is reported, with what 301; an empty list or a non-zero
                // code sends 302 with the server message.
                if (mHoldInfos.size() > 0) {
                    mHoldingInfo = mHoldInfos.get(0);
                 
                    msg.what = 301;
                    msg.obj = mHoldingInfo;
                } else {
                    msg.what = 302;
                    msg.obj = result.getMessage();
                }
            } else {
             
                msg.what = 302;
                msg.obj = result.getMessage();
            }

            if (!StringUtils.isEmpty(result.getRetCode())) {
                msg.arg1 = Integer.parseInt(result.getRetCode());
            }
            mHandler.sendMessage(msg);
        }
        
        // Returns the first holding on success, and otherwise the passed-in value.
        return mHoldingInfo;
    }
}
