/*
 * Builds an XML body for each trade operation and sends every one through a single shared path.
 * That path configures a POST request, picks the server prefix from the current login site, and
 * parses the reply with a SAX handler specific to the operation. Each public method creates a
 * fresh result, response, request and handler of matching types, serializes its arguments with
 * XMLSerializer, and hands them all to tradeGetResult. Login, logout, user check and password
 * change share tradeUserOperation, and the two order queries share the private tradeOrderQuery.
 * Nothing is kept between calls, and the server choice is read from TradeApplecation on every
 * request.
 */
package com.velrodor.trade.transport.client;

import android.content.Context;
import android.util.Log;

import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.transport.BaseHandler;
import com.velrodor.trade.transport.BaseRequest;
import com.velrodor.trade.transport.BaseResponse;
import com.velrodor.trade.transport.BaseResult;
import com.velrodor.trade.transport.HttpType;
import com.velrodor.trade.transport.ParserException;
import com.velrodor.trade.transport.ParserFactory;
import com.velrodor.trade.transport.ParserType;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoRequest;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResponse;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoResult;
import com.velrodor.trade.transport.firminfo.TradeFirmInfoSAXHandler;
import com.velrodor.trade.transport.holding.TradeHoldingRequest;
import com.velrodor.trade.transport.holding.TradeHoldingResponse;
import com.velrodor.trade.transport.holding.TradeHoldingResult;
import com.velrodor.trade.transport.holding.TradeHoldingSAXHandler;
import com.velrodor.trade.transport.login.TradeLoginRequest;
import com.velrodor.trade.transport.login.TradeLoginResponse;
import com.velrodor.trade.transport.login.TradeLoginResult;
import com.velrodor.trade.transport.login.TradeSAXHandler;
import com.velrodor.trade.transport.market.TradeCommodityRequest;
import com.velrodor.trade.transport.market.TradeCommodityResponse;
import com.velrodor.trade.transport.market.TradeCommodityResult;
import com.velrodor.trade.transport.market.TradeCommoditySAXHandler;
import com.velrodor.trade.transport.order.TradeOrderRequest;
import com.velrodor.trade.transport.order.TradeOrderResponse;
import com.velrodor.trade.transport.order.TradeOrderResult;
import com.velrodor.trade.transport.order.TradeOrderSAXHandler;
import com.velrodor.trade.transport.query.TradeQueryRequest;
import com.velrodor.trade.transport.query.TradeQueryResponse;
import com.velrodor.trade.transport.query.TradeQueryResult;
import com.velrodor.trade.transport.query.TradeQuerySAXHandler;
import com.velrodor.trade.transport.querycommodity.TradeQueryCommodityRequest;
import com.velrodor.trade.transport.querycommodity.TradeQueryCommodityResponse;
import com.velrodor.trade.transport.querycommodity.TradeQueryCommodityResult;
import com.velrodor.trade.transport.querycommodity.TradeQueryCommoditySAXHandler;
import com.velrodor.trade.transport.querytime.TradeQueryTimeRequest;
import com.velrodor.trade.transport.querytime.TradeQueryTimeResponse;
import com.velrodor.trade.transport.querytime.TradeQueryTimeResult;
import com.velrodor.trade.transport.querytime.TradeQueryTimeSAXHandler;
import com.velrodor.trade.util.XMLSerializer;

/**
 * Description : 所有请求的处理器 Http请求方法
 */
public class HttpTransportClient {
    /**
     * Log tag used only when tradeGetResult catches a ParserException.
     */
    private static final String TAG = "HttpTransportClient";

    /**
     * Description : 登陆请求
     *
     * @param mContext
     * @param userName 用户名
     * @param pwd 密码
     * @return 登录结果
     */
    public static TradeLoginResult tradeLogin(Context mContext, String userName, String pwd) {
        // The literal "2.0" is always sent with the credentials as the third serializer argument;
        // the user name and password are passed through unchanged.
        String xmlPara = XMLSerializer.WriteLoginXmlStr(userName, pwd, "2.0");

        return tradeUserOperation(mContext, xmlPara);
    }

    /**
     * Description : 退出登录通讯
     *
     * @param mContext
     * @param loginID 登录ID
     * @param sessionID 会话ID
     * @return
     */
    public static TradeLoginResult tradeLogout(Context mContext, String loginID, String sessionID) {
        String xmlPara = XMLSerializer.WriteLogoutXmlStr(loginID, sessionID);

        // Logout uses the same login request, response and SAX handler types as login, so its
        // reply is read as a TradeLoginResult too.
        return tradeUserOperation(mContext, xmlPara);
    }

    /**
     * Description : 验证用户身份
     *
     * @param mContext
     * @param loginID 登录ID
     * @param sessionID 会话ID
     * @param moduleID 模块ID
     * @return
     */
    public static TradeLoginResult tradeUserCheck(Context mContext, String loginID, String sessionID, String moduleID) {
        String xmlPara = XMLSerializer.WriteCheckUserXmlStr(loginID, sessionID, moduleID);

        return tradeUserOperation(mContext, xmlPara);
    }

    /**
     * Sends a password change for loginID within the given session; both the old and new passwords
     * go into the XML body, and the reply is parsed like a login reply.
     */
    public static TradeLoginResult tradeChangePwd(Context mContext, String loginID, String oldPwd, String newPwd,
                                                  String sessionID) {
        String xmlPara = XMLSerializer.WriteChangePwdXmlStr(loginID, oldPwd, newPwd, sessionID);

        return tradeUserOperation(mContext, xmlPara);
    }

    /**
     * Description : 用户相关业务
     *
     * @param mContext
     * @param xmlPara
     * @return
     */
    private static TradeLoginResult tradeUserOperation(Context mContext, String xmlPara) {
        // This empty result is what the caller receives if sending or parsing fails, because
        // tradeGetResult replaces it only when a non-null response comes back.
        TradeLoginResult tradeLoginResult = new TradeLoginResult();
        TradeLoginResponse response = new TradeLoginResponse();
        TradeLoginRequest request = new TradeLoginRequest();
        BaseHandler handler = new TradeSAXHandler();

        TradeLoginResult result = (TradeLoginResult) tradeGetResult(mContext, tradeLoginResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * Description : 获取交易员所在会员信息
     *
     * @param mContext
     * @param para 用户登录ID, 会话ID
     * @return
     */
    public static TradeFirmInfoResult tradeGetFirmInfo(Context mContext, String... para) {
        TradeFirmInfoResult tradeFirmInfoResult = new TradeFirmInfoResult();
        TradeFirmInfoResponse response = new TradeFirmInfoResponse();
        TradeFirmInfoRequest request = new TradeFirmInfoRequest();
        BaseHandler handler = new TradeFirmInfoSAXHandler();

        // para must hold at least two values, login ID then session ID; with fewer, an
        // ArrayIndexOutOfBoundsException is thrown before any request is built, and any extra
        // values are ignored.
        String xmlPara = XMLSerializer.WriteFirmInfoXmlStr(para[0], para[1]);

        TradeFirmInfoResult result = (TradeFirmInfoResult) tradeGetResult(mContext, tradeFirmInfoResult, response,
                request, handler, xmlPara);
        return result;
    }

    /**
     * Description : 获取商品实时行情
     *
     * @param mContext
     * @param para 用户登录ID, 商品代码, 会话ID
     * @return
     */
    public static TradeCommodityResult tradeGetCommodityData(Context mContext, String... para) {
        TradeCommodityResult tradeCommodityResult = new TradeCommodityResult();
        TradeCommodityResponse response = new TradeCommodityResponse();
        TradeCommodityRequest request = new TradeCommodityRequest();
        BaseHandler handler = new TradeCommoditySAXHandler();

        // para is read positionally as login ID, commodity code and session ID, so at least three
        // values are required; values after the third are ignored.
        String xmlPara = XMLSerializer.WriteCommodityXmlStr(para[0], para[1], para[2]);

        TradeCommodityResult result = (TradeCommodityResult) tradeGetResult(mContext, tradeCommodityResult, response,
                request, handler, xmlPara);
        return result;
    }

    /**
     * Description : 委托订单提交
     *
     * @param mContext
     * @param loginID 用户ID
     * @param customerID 客户号
     * @param buySell 买卖方向
     * @param commodityID 商品代码
     * @param price 委托价格
     * @param qty 委托数量
     * @param settleBasis
     * @param closeMode
     * @param timeFlag 有效时间标志
     * @param sessionID 会话ID
     * @return
     */
    public static TradeOrderResult tradeOrderSubmit(Context mContext, String loginID, String customerID,
                                                    String buySell, String commodityID, String price, String qty, String settleBasis,
                                                    String closeMode, String timeFlag, String sessionID) {
        TradeOrderResult tradeOrderResult = new TradeOrderResult();
        TradeOrderResponse response = new TradeOrderResponse();
        TradeOrderRequest request = new TradeOrderRequest();
        BaseHandler handler = new TradeOrderSAXHandler();

        // All ten order fields are forwarded as strings in this exact order; price and quantity
        // are not checked or converted here.
        String xmlPara = XMLSerializer.WriteOrderSubmitXmlStr(loginID, customerID, buySell, commodityID, price, qty,
                settleBasis, closeMode, timeFlag, sessionID);

        TradeOrderResult result = (TradeOrderResult) tradeGetResult(mContext, tradeOrderResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * Description : 委托撤单
     *
     * @param mContext
     * @param loginID 用户ID
     * @param orderNO 订单号
     * @param sessionID 会话ID
     * @return
     */
    public static TradeOrderResult tradeOrderCancel(Context mContext, String loginID, String orderNO, String sessionID) {
        TradeOrderResult tradeOrderResult = new TradeOrderResult();
        TradeOrderResponse response = new TradeOrderResponse();
        TradeOrderRequest request = new TradeOrderRequest();
        // Cancel reuses the submit types, so both submit and cancel replies come back as
        // TradeOrderResult and are parsed by the same handler.
        BaseHandler handler = new TradeOrderSAXHandler();

        String xmlPara = XMLSerializer.WriteOrderCancelXmlStr(loginID, orderNO, sessionID);

        TradeOrderResult result = (TradeOrderResult) tradeGetResult(mContext, tradeOrderResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * Description : 查询商品列表
     *
     * @param mContext
     * @param para 用户ID, 商品代码, 会话ID
     * @return
     */
    public static TradeQueryCommodityResult tradeQueryCommodityData(Context mContext, String... para) {
        TradeQueryCommodityResult tradeQueryCommodityResult = new TradeQueryCommodityResult();
        TradeQueryCommodityResponse response = new TradeQueryCommodityResponse();
        TradeQueryCommodityRequest request = new TradeQueryCommodityRequest();
        BaseHandler handler = new TradeQueryCommoditySAXHandler();

        // Uses the same three-slot layout as tradeGetCommodityData;
        // TradeRequestUtil.queryCommodityInfos passes an empty string in the middle,
        // commodity-code slot.
        String xmlPara = XMLSerializer.WriteQueryCommodityXmlStr(para[0], para[1], para[2]);

        TradeQueryCommodityResult result = (TradeQueryCommodityResult) tradeGetResult(mContext, tradeQueryCommodityResult,
                response, request, handler, xmlPara);
        return result;
    }

    /**
     * Description : 发送查询成交请求
     *
     * @param mContext
     * @param loginID 用户ID
     * @param lastTradeID 上次成交ID
     * @param sessionID 会话ID
     * @return
     */
    public static TradeQueryResult tradeQueryData(Context mContext, String loginID, String lastTradeID,
                                                  String sessionID) {
        TradeQueryResult tradeQueryResult = new TradeQueryResult();
        TradeQueryResponse response = new TradeQueryResponse();
        TradeQueryRequest request = new TradeQueryRequest();
        BaseHandler handler = new TradeQuerySAXHandler();

        // lastTradeID is forwarded as given; TradeRequestUtil.queryTradeInfo always passes an
        // empty string here.
        String xmlPara = XMLSerializer.WriteQueryXmlStr(loginID, lastTradeID, sessionID);

        TradeQueryResult result = (TradeQueryResult) tradeGetResult(mContext, tradeQueryResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * Description : 发送 querytime 查询请求
     *
     * @param mContext
     * @param loginID 用户ID
     * @param lastID
     * @param TD_CNT
     * @param sessionID 会话ID
     * @param CU_LG
     * @return
     */
    public static TradeQueryTimeResult tradeQueryTime(Context mContext, String loginID, String lastID, String TD_CNT,
                                                      String sessionID, String CU_LG) {
        TradeQueryTimeResult tradeQueryTimeResult = new TradeQueryTimeResult();
        TradeQueryTimeResponse response = new TradeQueryTimeResponse();
        TradeQueryTimeRequest request = new TradeQueryTimeRequest();
        BaseHandler handler = new TradeQueryTimeSAXHandler();

        // The five query-time fields are forwarded in parameter order, with the Context dropped.
        String xmlPara = XMLSerializer.WriteQueryTimeXmlStr(loginID, lastID, TD_CNT, sessionID, CU_LG);

        TradeQueryTimeResult result = (TradeQueryTimeResult) tradeGetResult(mContext, tradeQueryTimeResult, response,
                request, handler, xmlPara);
        return result;
    }

    /**
     * Description : 查询我的委托
     *
     * @param mContext
     * @param loginID
     * @param BUY_SELL
     * @param ORDER_NO
     * @param COMMODITY_ID
     * @param sessionID
     * @param STARTNUM
     * @param RECCNT
     * @param SORTFLD
     * @param ISDESC
     * @param UT
     * @return
     */
    public static TradeQueryResult tradeMyOrderQuery(Context mContext, String loginID, String BUY_SELL,
                                                     String ORDER_NO, String COMMODITY_ID, String sessionID, String STARTNUM, String RECCNT, String SORTFLD,
                                                     String ISDESC, String UT) {
        // Differs from the public tradeOrderQuery only in the serializer method called; both pass
        // their body to the private overload, so the replies share one handler and result type.
        String xmlPara = XMLSerializer.WriteMyOrderXmlStr(loginID, BUY_SELL, ORDER_NO, COMMODITY_ID, sessionID, STARTNUM,
                RECCNT, SORTFLD, ISDESC, UT);

        return tradeOrderQuery(mContext, xmlPara);
    }

    /**
     * Public order query with the same eleven parameters as tradeMyOrderQuery; only the
     * XMLSerializer method that builds the body differs.
     */
    public static TradeQueryResult tradeOrderQuery(Context mContext, String loginID, String BUY_SELL, String ORDER_NO,
                                                   String COMMODITY_ID, String sessionID, String STARTNUM, String RECCNT, String SORTFLD, String ISDESC, String UT) {
        String xmlPara = XMLSerializer.WriteOrderXmlStr(loginID, BUY_SELL, ORDER_NO, COMMODITY_ID, sessionID, STARTNUM,
                RECCNT, SORTFLD, ISDESC, UT);

        return tradeOrderQuery(mContext, xmlPara);
    }

    /**
     * Description : 委托查询
     *
     * @param mContext
     * @param xmlPara
     * @return
     */
    private static TradeQueryResult tradeOrderQuery(Context mContext, String xmlPara) {
        // Java overload resolution keeps this two-argument helper separate from the public
        // eleven-argument tradeOrderQuery, which calls it.
        TradeQueryResult tradeQueryResult = new TradeQueryResult();
        TradeQueryResponse response = new TradeQueryResponse();
        TradeQueryRequest request = new TradeQueryRequest();
        BaseHandler handler = new TradeQuerySAXHandler();

        TradeQueryResult result = (TradeQueryResult) tradeGetResult(mContext, tradeQueryResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * Description : 发送查询持仓请求
     *
     * @param loginID
     * @param commodityID
     * @param sessionID
     * @param startnum
     * @param reccnt
     * @param sortfld
     * @param isdesc
     * @return
     */
    public static TradeHoldingResult tradeQueryHoldingInfo(Context mContext, String loginID, String commodityID,
                                                           String sessionID, String startnum, String reccnt, String sortfld, String isdesc) {
        TradeHoldingResult tradeHoldingResult = new TradeHoldingResult();
        TradeHoldingResponse response = new TradeHoldingResponse();
        TradeHoldingRequest request = new TradeHoldingRequest();
        BaseHandler handler = new TradeHoldingSAXHandler();

        // TradeRequestUtil.queryHolding passes "0" for startnum and isdesc and empty strings for
        // reccnt and sortfld.
        String xmlPara = XMLSerializer.WriteQueryHoldingXmlStr(loginID, commodityID, sessionID, startnum, reccnt,
                sortfld, isdesc);

        TradeHoldingResult result = (TradeHoldingResult) tradeGetResult(mContext, tradeHoldingResult, response, request,
                handler, xmlPara);
        return result;
    }

    /**
     * 公共方法，封装request
     *
     * @param request
     * @return
     */
    private static BaseRequest envelopeRequest(BaseRequest request, Context mContext, String xmlPara) {
        // Every request built here is a POST with the XML body, to be parsed with SAX; no caller
        // in this class overrides these settings.
        request.setXmlParams(xmlPara);
        request.setHttpType(HttpType.POST);
        request.setParserType(ParserType.SAX);

        // The prefix is picked by comparing the current login site name against six known names in
        // turn, and the first match wins. Any other value, including null, reaches the final else
        // branch, which uses the same prefix as the "电信模拟" branch. For example, a site of "联通2"
        // skips five comparisons and selects the sixth prefix.
        if ("电信1".equals(TradeApplecation.getLOGIN_SITE())) {
            // 电信1
            request.setPrefUrl("http://203.0.113.1:17007/tradeweb/mobileServlet");
        } else if ("电信模拟".equals(TradeApplecation.getLOGIN_SITE())) {
            // 电信模拟
            request.setPrefUrl("http://203.0.113.2:16955/tradeweb/mobileServlet");
        } else if ("联通1".equals(TradeApplecation.getLOGIN_SITE())) {
            // 联通1
            request.setPrefUrl("http://203.0.113.3:17007/tradeweb/mobileServlet");
        } else if ("联通模拟".equals(TradeApplecation.getLOGIN_SITE())) {
            // 联通模拟
            request.setPrefUrl("http://203.0.113.4:16955/tradeweb/mobileServlet");
        } else if ("电信2".equals(TradeApplecation.getLOGIN_SITE())) { // 电信2
            request.setPrefUrl("http://203.0.113.5:17045/tradeweb/mobileServlet");
        } else if ("联通2".equals(TradeApplecation.getLOGIN_SITE())) { // 联通2
            request.setPrefUrl("http://203.0.113.6:17045/tradeweb/mobileServlet");
        } else {// 默认电信模拟
            request.setPrefUrl("http://203.0.113.2:16955/tradeweb/mobileServlet");
        }

        // The context and the bind flag are set after the URL, so the request is fully configured
        // before ParserFactory receives it.
        request.setContext(mContext);
        request.setBindBaseParams(true);
        return request;
    }

    /**
     * 公共方法，触发交易通信
     *
     * @param request
     * @return
     */
    private static BaseResult tradeGetResult(Context mContext, BaseResult result, BaseResponse response,
                                             BaseRequest request, BaseHandler handler, String xmlPara) {
        // Sends the request and returns the parsed result. When the response is null or any
        // exception occurs, the caller's pre-built empty result is returned untouched. Only a
        // ParserException is logged; any other exception is caught without logging.
        try {
            request = envelopeRequest(request, mContext, xmlPara);
            // The response passed in may be replaced by the object ParserFactory returns, and only
            // a non-null return is read for its result.
            response = ParserFactory.getResponse(request, response, handler);
            if (response != null) {
                result = response.getBaseResult();
            }
        } catch (ParserException e) {
            Log.e(TAG, "Parse Exception........" + e.getMessage());
        } catch (Exception e) {
        }

        return result;
    }

}
