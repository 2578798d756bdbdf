/*
 * Wraps remote user-account calls (stock remarks, order counts, module icons, WeChat follow
 * status, registration, SMS codes and password reset) so that each one returns a plain value. Most
 * methods follow the same path: check the inputs, build a request through UserRequests, run it
 * with execute(), and turn the outcome into a Result2 code. The codes are 0 for success, -90003 or
 * -90004 for missing input, -90001 when the transport or envelope check fails, and the server's
 * own return code otherwise. getModuleList first calls getOrderTypes over the shared HttpClient,
 * so the order-type set is ready before the modules are filtered. That client is the only state
 * the calls share.
 */
package com.velrodor.sdk.user.internal;

import android.content.Context;
import android.text.TextUtils;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;

import app.account.Result2;

import app.account2.RemarkItem;
import app.account2.RemarkList;
import app.account2.RightsInfo;
import app.account2.Item;

import com.velrodor.taf.protocol.CRM.AppIconApi;
import com.velrodor.taf.protocol.CRM.CommonRsp;
import com.velrodor.taf.protocol.CRM.CrmApi;
import com.velrodor.taf.protocol.CRM.CrmRequestFactory;
import com.velrodor.taf.protocol.CRM.RegUserByMobileRsp;
import com.velrodor.taf.protocol.CRM.SendCodeRsp;
import com.velrodor.taf.protocol.CRM.isFollowWXRsp;
import com.velrodor.taf.protocol.Order.GetUserOrderCountApi;
import com.velrodor.taf.protocol.Order.GetUserOrderCountRsp;
import com.velrodor.taf.protocol.PStock.AddRemarkRsp;
import com.velrodor.taf.protocol.PStock.DelRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetAllRemarkRsp;
import com.velrodor.taf.protocol.PStock.GetRemarkByScodeRsp;
import com.velrodor.taf.protocol.PStock.ModifyRemarkRsp;
import com.velrodor.taf.protocol.PStock.Remark;
import com.velrodor.taf.protocol.PStock.StockProtocolFactory;

import rpc.Response2;

import logging.Logger3;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class UserService {

    /**
     * Every Logger3 call in this class passes this tag.
     */
    private static final String TAG = "f";

    /**
     * getOrderTypes is the only method that uses this singleton client directly; the other calls
     * run through the execute() of the objects UserRequests builds.
     */
    private final HttpClient client = HttpClient.getInstance();

    /**
     * The context is ignored here, because each method receives its own Context per call.
     */
    UserService(Context context) {
    }

    /**
     * The url is checked before the user, so an empty url reports -90003 even when the user is
     * also empty. scode is not checked and goes to the request unvalidated. On success the code
     * stays 0 and no data is set.
     */
    Result2<Void> addRemark(Context context, String url, int iType, String scode, String user) {
        Result2<Void> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url)) {
            result.setCode(-90003);
            return result;
        }
        if (TextUtils.isEmpty(user)) {
            result.setCode(-90004);
            return result;
        }
        Response2<StockProtocolFactory.AddRemarkResult> response2 = UserRequests.addRemark(context, url, iType, scode, user).execute();
        // Any of these four conditions collapses to -90001, so the caller cannot tell which layer
        // failed; the server's rsp.code is only seen when the envelope is intact.
        if (response2 == null || !response2.isSuccess() || response2.data.ret != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        AddRemarkRsp rsp = response2.data.rsp;
        // A non-zero server code replaces the 0 and is logged; no early return is needed because
        // nothing follows.
        if (rsp.code != 0) {
            result.setCode(rsp.code);
            Logger3.error(context, TAG, "addRemark failed: ret = " + rsp.code + " msg = " + rsp.message);
        }
        return result;
    }

    /**
     * An empty line gives -90004 after the url check, and line is passed as is to delRemark.
     */
    Result2<Void> deleteRemark(Context context, String url, String line) {
        Result2<Void> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url)) {
            result.setCode(-90003);
            return result;
        }
        if (TextUtils.isEmpty(line)) {
            result.setCode(-90004);
            return result;
        }
        Response2<StockProtocolFactory.DelRemarkResult> response2 = UserRequests.delRemark(context, url, line).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.ret != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        DelRemarkRsp rsp = response2.data.rsp;
        if (rsp.code != 0) {
            result.setCode(rsp.code);
            // DelRemarkRsp exposes its text as msg, whereas AddRemarkRsp uses message.
            Logger3.error(context, TAG, "deleteRemark failed: ret = " + rsp.code + " msg = " + rsp.msg);
        }
        return result;
    }

    /**
     * iType and count are passed through unchecked.
     */
    Result2<RemarkList> getAllRemarks(Context context, String url, int iType, int count) {
        Result2<RemarkList> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url)) {
            result.setCode(-90003);
            return result;
        }
        Response2<StockProtocolFactory.GetAllRemarkResult> response2 = UserRequests.getAllRemark(context, url, iType, count).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.ret != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        GetAllRemarkRsp rsp = response2.data.rsp;
        if (rsp.code != 0) {
            result.setCode(rsp.code);
            Logger3.error(context, TAG, "getAllRemark failed: ret = " + rsp.code + " msg = " + rsp.message);
            // Returning early leaves data unset, so callers must check the code before reading
            // data.
            return result;
        }
        // The list is built with rsp.total rather than the count of items kept below. For example,
        // a total of 5 where one entry has an empty remarkid yields 4 items alongside the total 5.
        RemarkList remarkList = new RemarkList(rsp.total);
        if (rsp.list != null) {
            for (Remark remark : rsp.list) {
                if (remark != null && !TextUtils.isEmpty(remark.remarkid)) {
                    remarkList.remarks.add(new RemarkItem(remark));
                }
            }
        }
        result.setData(remarkList);
        return result;
    }

    Result2<RemarkItem> getRemarkByStock(Context context, String url, int iType, String scode) {
        Result2<RemarkItem> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url)) {
            result.setCode(-90003);
            return result;
        }
        if (TextUtils.isEmpty(scode)) {
            result.setCode(-90004);
            return result;
        }
        Response2<StockProtocolFactory.GetRemarkByScodeResult> response2 = UserRequests.getRemarkByScode(context, url, iType, scode).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.ret != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        GetRemarkByScodeRsp rsp = response2.data.rsp;
        if (rsp.code != 0) {
            result.setCode(rsp.code);
            Logger3.error(context, TAG, "getRemarkByStock failed: ret = " + rsp.code + " msg = " + rsp.message);
            return result;
        }
        // A remark flagged deleted == 1, or one lacking a remarkid, still returns code 0 but with
        // no data. "Not found" and "found" therefore differ only in whether data is set.
        if (rsp.remark != null && rsp.remark.deleted != 1 && !TextUtils.isEmpty(rsp.remark.remarkid)) {
            result.setData(new RemarkItem(rsp.remark));
        }
        return result;
    }

    /**
     * Returns an int instead of a Result2 and folds every failure into 0, so an error cannot be
     * told apart from a count of zero. The envelope is read through returnCode and response, and
     * the inner status through iRet.
     */
    int getUserOrderCount(Context context, String url, int[] types, int iType) {
        Response2<GetUserOrderCountApi.GetUserOrderCountResult> response2 = UserRequests.getUserOrderCount(context, url, types, iType).execute();
        if (response2 != null && response2.isSuccess() && response2.data.returnCode == 0 && response2.data.response != null) {
            GetUserOrderCountRsp rsp = response2.data.response;
            if (rsp.iRet == 0) {
                return rsp.iTotal;
            }
        }
        return 0;
    }

    /**
     * Order types are fetched first by passing data.userId as getOrderTypes' url argument. A null
     * data skips that fetch and also passes null rights end dates to the filter.
     */
    Result2<List<Item>> getModuleList(Context context, RightsInfo data) {
        Set<String> orderTypes = null;
        if (data != null) {
            orderTypes = getOrderTypes(context, data.userId);
        }
        Result2<List<Item>> result = new Result2<>();
        Response2<AppIconApi.AppIconModuleResult> response = UserRequests.getModuleIcon(context, data).execute();
        // setCode is never called on transport success, including when rsp is null or iRet is
        // non-zero. Those cases therefore differ from success only in whether data is set.
        if (response.isSuccess()) {
            if (response.data.rsp != null && response.data.rsp.iRet == 0) {
                List<Item> items = UserDataMapper.toModuleList(response.data.rsp.stModuleICONs);
                // orderTypes may be null here, either because data was null or because
                // getOrderTypes found nothing usable.
                result.setData(UserDataMapper.filterModules(items, data != null ? data.rightsEndDates : null, orderTypes));
            }
        } else {
            result.setCode(-90001);
        }
        return result;
    }

    /**
     * Neither ID is validated before the request. The envelope is checked through data.code rather
     * than ret.
     */
    Result2<Boolean> isFollowWX(Context context, String wxUnionID, String wxuOpenID) {
        Response2<CrmApi.IsFollowWXResult> response = UserRequests.isFollowWx(context, wxUnionID, wxuOpenID).execute();
        Result2<Boolean> result = new Result2<>();
        if (response == null || !response.isSuccess() || response.data.code != 0 || response.data.rsp == null) {
            result.setCode(-90001);
            return result;
        } else {
            isFollowWXRsp rsp = response.data.rsp;
            if (rsp.iRet == 0) {
                // Only iStatus 1 maps to true; for example, iStatus 0 or 2 both give false with
                // code unchanged.
                result.setData(rsp.iStatus == 1);
                return result;
            } else {
                result.setCode(rsp.iRet);
                return result;
            }
        }
    }

    /**
     * Unlike addRemark, an empty user is not rejected and is sent as is.
     */
    Result2<Void> modifyRemark(Context context, String url, String line, String user) {
        Result2<Void> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url)) {
            result.setCode(-90003);
            return result;
        }
        if (TextUtils.isEmpty(line)) {
            result.setCode(-90004);
            return result;
        }
        Response2<StockProtocolFactory.ModifyRemarkResult> response2 = UserRequests.modifyRemark(context, url, line, user).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.ret != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        ModifyRemarkRsp rsp = response2.data.rsp;
        if (rsp.code != 0) {
            result.setCode(rsp.code);
            Logger3.error(context, TAG, "modifyRemark failed: ret = " + rsp.code + " msg = " + rsp.msg);
        }
        return result;
    }

    /**
     * No input is checked. On success the server's sUserName becomes the data.
     */
    Result2<String> register(Context context, String url, String code) {
        Result2<String> result = new Result2<>();
        result.setCode(0);
        Response2<CrmApi.RegUserByMobileResult> response2 = UserRequests.regUserByMobile(context, url, code).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.code != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        RegUserByMobileRsp rsp = response2.data.rsp;
        if (rsp.iRet == 0) {
            result.setData(rsp.sUserName);
        } else {
            result.setCode(rsp.iRet);
            Logger3.error(context, TAG, "register failed: ret = " + rsp.iRet + " msg = " + rsp.sMsg);
        }
        return result;
    }

    /**
     * A non-empty url wins and the user is ignored; the token-based send by user runs only when
     * url is empty, and both empty gives -90004.
     */
    Result2<String> requestSmsCode(Context context, String url, String user) {
        Result2<String> result = new Result2<>();
        result.setCode(0);
        if (!TextUtils.isEmpty(url)) {
            Response2<CrmApi.SendCodeResult> response2 = UserRequests.sendCodeByMobile(context, url).execute();
            if (response2 == null || !response2.isSuccess() || response2.data.code != 0 || response2.data.rsp == null) {
                result.setCode(-90001);
                return result;
            } else {
                SendCodeRsp rsp = response2.data.rsp;
                // iRet values 0 and 1 both count as success. For example, iRet 1 returns code 0
                // with sCodeID as data, while iRet 2 returns code 2 with no data.
                if (rsp.iRet != 0 && rsp.iRet != 1) {
                    result.setCode(rsp.iRet);
                    Logger3.error(context, TAG, "requestSMSCode failed: ret = " + rsp.iRet + " msg = " + rsp.sMsg);
                    return result;
                } else {
                    result.setData(rsp.sCodeID);
                    return result;
                }
            }
        } else if (!TextUtils.isEmpty(user)) {
            Response2<CrmApi.SendCodeByTokenResult> response2 = UserRequests.sendCodeByToken(context, user).execute();
            if (response2 == null || !response2.isSuccess() || response2.data.code != 0 || response2.data.rsp == null) {
                result.setCode(-90001);
                return result;
            } else {
                SendCodeRsp rsp = response2.data.rsp;
                if (rsp.iRet != 0 && rsp.iRet != 1) {
                    result.setCode(rsp.iRet);
                    Logger3.error(context, TAG, "requestSMSCode by token failed: ret = " + rsp.iRet + " msg = " + rsp.sMsg);
                    return result;
                } else {
                    result.setData(rsp.sCodeID);
                    return result;
                }
            }
        } else {
            result.setCode(-90004);
            return result;
        }
    }

    /**
     * Input is rejected only when both url and pwd are empty, so either one alone is enough.
     */
    Result2<Void> resetPassword(Context context, String url, String user, String pwd, String code, String codeId) {
        Result2<Void> result = new Result2<>();
        result.setCode(0);
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(pwd)) {
            result.setCode(-90004);
            return result;
        }
        // A non-empty pwd replaces url with "" in the request; otherwise url is sent with the
        // empty pwd. For example, url "x" with pwd "" sends "x", while pwd "p" sends "" and "p".
        Response2<CrmApi.ResetPassWordResult> response2 = UserRequests.resetPassword(context, !TextUtils.isEmpty(pwd) ? "" : url, pwd, code, codeId, user).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.code != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        CommonRsp rsp = response2.data.rsp;
        if (rsp.iRet != 0) {
            result.setCode(rsp.iRet);
            Logger3.error(context, TAG, "resetPassword failed: ret = " + rsp.iRet + " msg = " + rsp.sMsg);
        }
        return result;
    }

    /**
     * This mirrors the url branch of requestSmsCode, but the url is not checked, failures are not
     * logged, and the envelope is read through returnCode.
     */
    Result2<String> requestVerifyCode(Context context, String url) {
        Response2<CrmRequestFactory.SendCodeResult> response2 = UserRequests.sendVerifyCode(context, url).execute();
        Result2<String> result = new Result2<>();
        if (response2 == null || !response2.isSuccess() || response2.data.returnCode != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        SendCodeRsp rsp = response2.data.rsp;
        // As in requestSmsCode, iRet 0 or 1 yields sCodeID as data; any other value becomes the
        // code.
        if (rsp.iRet != 0 && rsp.iRet != 1) {
            result.setCode(rsp.iRet);
            return result;
        } else {
            result.setData(rsp.sCodeID);
            return result;
        }
    }

    /**
     * No input is checked. Success is code 0 with no data.
     */
    Result2<Void> verifySmsCode(Context context, String userName, String code, String codeId) {
        Result2<Void> result = new Result2<>();
        result.setCode(0);
        Response2<CrmApi.ConfirmCodeResult> response2 = UserRequests.confirmCode(context, userName, code, codeId).execute();
        if (response2 == null || !response2.isSuccess() || response2.data.code != 0 || response2.data.rsp == null) {
            result.setCode(-90001);
            return result;
        }
        CommonRsp rsp = response2.data.rsp;
        if (rsp.iRet != 0) {
            result.setCode(rsp.iRet);
            Logger3.error(context, TAG, "verifySMSCode failed: ret = " + rsp.iRet + " msg = " + rsp.sMsg);
        }
        return result;
    }

    // Order types arrive as a ';'-separated list; known ones map to five-digit codes.
    private Set<String> getOrderTypes(Context context, String url) {
        // The url argument is whatever the caller passes; getModuleList supplies data.userId.
        HttpRequest request = UserRequests.buildUserIdRequest(context, url);
        try {
            // Only JSONException is caught. The method returns null when the response is
            // unsuccessful, the body is empty, resultCode is not "0000", or orderTypeStr is empty.
            HttpResponse response = client.execute(request);
            if (response.isSuccessful()) {
                String content = response.getBodyString();
                if (!TextUtils.isEmpty(content)) {
                    JSONObject rspJson = new JSONObject(content);
                    if ("0000".equals(rspJson.optString("resultCode"))) {
                        JSONObject dataJson = rspJson.optJSONObject("resultData");
                        String orderTypeStr = dataJson.optString("orderTypeStr");
                        if (!TextUtils.isEmpty(orderTypeStr)) {
                            Set<String> orderTypes = new HashSet<String>();
                            // For example, "1;5;9" becomes {"10000", "50000"} because 9 is unknown
                            // and skipped. "9" alone yields an empty set rather than null, since
                            // the set is returned whenever orderTypeStr is non-empty.
                            String[] orderTypeArray = orderTypeStr.split(";");
                            for (String type : orderTypeArray) {
                                if ("1".equals(type)) {
                                    orderTypes.add("10000");
                                } else if ("4".equals(type)) {
                                    orderTypes.add("40000");
                                } else if ("5".equals(type)) {
                                    orderTypes.add("50000");
                                } else if ("7".equals(type)) {
                                    orderTypes.add("70000");
                                }
                            }
                            return orderTypes;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed body is logged and falls through to return null, the same as the other
            // failure paths.
            Logger3.exception(context, TAG, e);
        }
        return null;
    }
}
