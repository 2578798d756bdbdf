/*
 * Converts CRM protocol responses into the account model and decides which app modules a user may
 * see. toLoginInfo and toUserDetail copy a login response and a user record into RightsInfo and
 * AccountInfo. toModuleList turns module icons into Items, and filterModules then keeps Items by
 * expiry date, free id or operation flag. The mappers return null for null input, and date parsing
 * goes through one static formatter.
 */
package com.velrodor.sdk.user.internal;

import android.text.TextUtils;

import com.velrodor.taf.protocol.CRM.ExInfo;
import com.velrodor.taf.protocol.CRM.LoginRsp;
import com.velrodor.taf.protocol.CRM.Mobile;
import com.velrodor.taf.protocol.CRM.ModuleICON;
import com.velrodor.taf.protocol.CRM.OpenInfo;
import com.velrodor.taf.protocol.CRM.RegClientInfo;
import com.velrodor.taf.protocol.CRM.RelationUserInfo;
import com.velrodor.taf.protocol.CRM.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.account2.AccountInfo;
import app.account2.Item;
import app.account2.RightsInfo;
import crypto.CipherUtils;

public class UserDataMapper {

    /**
     * Parses plain year-month-day strings using US locale digits, and is shared by every parseDate
     * call.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Returns null for a null response and throws UPUserException with iRet and sMsg for any
     * non-zero iRet.
     */
    static RightsInfo toLoginInfo(String userPwd, LoginRsp rsp) throws UPUserException {
        if (rsp == null) {
            return null;
        }
        RightsInfo loginInfo = new RightsInfo();
        if (rsp.iRet == 0) {
            loginInfo.appVersion = rsp.sToken;
            loginInfo.channel = rsp.sRefreshToken;
            loginInfo.createTime = System.currentTimeMillis();
            // Expiries are stored as remaining time, the server expiry minus the server clock, so
            // the device clock does not enter into it: lTokenExpire 5000 and lSysTime 2000 give
            // 3000, in the server's unit.
            loginInfo.updateTime = rsp.lTokenExpire - rsp.lSysTime;
            loginInfo.lastCheckTime = rsp.lRefreshTokenExpire - rsp.lSysTime;
            loginInfo.vip = rsp.bFirstLogin;
            if (rsp.stUserInfo != null) {
                loginInfo.sessionKey = rsp.stUserInfo.sUserName;
                loginInfo.userId = rsp.stUserInfo.sUserNo;
            }
            if (rsp.stRightInfo != null) {
                // Right data is decrypted with the password only when both the password and sRD
                // are non-empty. Otherwise token (the right data) stays unset.
                if (!TextUtils.isEmpty(userPwd) && !TextUtils.isEmpty(rsp.stRightInfo.sRD)) {
                    loginInfo.token = CipherUtils.decrypt(userPwd, rsp.stRightInfo.sRD);
                }
                loginInfo.deviceId = rsp.stRightInfo.sHqRights;
                loginInfo.loadRights(rsp.stRightInfo.stRights);
            }
            loginInfo.status = rsp.loginType;
            return loginInfo;
        }
        throw new UPUserException(rsp.iRet, rsp.sMsg);
    }

    /**
     * Copies a UserInfo field by field; each nested block (open accounts, extended info, active
     * mobile, relations, registration client) is skipped when null, leaving those fields at their
     * defaults.
     */
    static AccountInfo toUserDetail(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        AccountInfo userDetail = new AccountInfo();
        userDetail.userId = userInfo.sUserNo;
        userDetail.email = userInfo.sMail;
        userDetail.extraInfo = userInfo.sUserName;
        userDetail.accountType = userInfo.iRegDate;
        userDetail.createTime = userInfo.firstLoginTime;
        OpenInfo[] openInfos = userInfo.stOpenInfo;
        if (openInfos != null) {
            userDetail.setThirdPartyAccounts(openInfos);
        }
        ExInfo exInfo = userInfo.stExInfo;
        if (exInfo != null) {
            userDetail.nickName = exInfo.sNickName;
            userDetail.avatarUrl = exInfo.sSex;
            userDetail.sessionId = exInfo.sStockAge;
            userDetail.deviceId = exInfo.sInvestType;
            userDetail.country = exInfo.sProvince;
            userDetail.city = exInfo.sCity;
            userDetail.language = exInfo.sRemkark;
            userDetail.loginTime = exInfo.sHeadPicUrl;
            userDetail.status = exInfo.wxNickName;
            userDetail.source = exInfo.wxHeadPicUrl;
        }
        Mobile mobile = userInfo.stActiveMobile;
        if (mobile != null) {
            userDetail.phone = mobile.sEncriptMobile;
        }
        // Only an isMainUser of exactly 1 marks the account verified; 0 or any other value gives
        // false.
        userDetail.verified = userInfo.isMainUser == 1;
        RelationUserInfo[] relationUserInfos = userInfo.relationUserList;
        // uids stays null when there are no relations. It may end up empty if every
        // entry is null or has a blank name.
        if (relationUserInfos != null && relationUserInfos.length > 0) {
            userDetail.uids = new ArrayList<>();
            for (RelationUserInfo relationUserInfo : relationUserInfos) {
                if (relationUserInfo != null && !TextUtils.isEmpty(relationUserInfo.sUserName)) {
                    userDetail.uids.add(relationUserInfo.sUserName);
                }
            }
        }
        RegClientInfo regClientInfo = userInfo.sRegClient;
        if (regClientInfo != null) {
            userDetail.updateTime = regClientInfo.sPlatformChannel;
            userDetail.remark = regClientInfo.sRegPlatform;
        }
        return userDetail;
    }

    /**
     * Returns null, not an empty list, when modules is null or empty, and filterModules passes
     * that null straight through.
     */
    static List<Item> toModuleList(ModuleICON[] modules) {
        List<Item> moduleList = null;
        if (modules != null && modules.length > 0) {
            moduleList = new ArrayList<>();
            for (ModuleICON module : modules) {
                Item item = new Item();
                item.name = module.sModuleName;
                item.imgUrl = module.sImgUrl;
                item.linkUrl = module.sLinkUrl;
                item.moduleId = module.sModuleId;
                // The int flag becomes a string, so 1 turns into "1", the value filterModules
                // compares against.
                item.operationFlag = String.valueOf(module.iOperationFlag);
                item.markUrl = module.sMarkUrl;
                moduleList.add(item);
            }
        }
        return moduleList;
    }

    // Keeps modules without an id, with an unexpired right, listed as free, or flagged "1".
    static List<Item> filterModules(List<Item> moduleList, Map<String, String> expireMap, Set<String> freeModuleIds) {
        if (moduleList == null) {
            return null;
        }
        List<Item> filteredList = new ArrayList<>();
        // One reusable Calendar is reset by setTime for each expiry, while now is taken once, so
        // every module is judged against the same instant.
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        for (Item module : moduleList) {
            String moduleId = module.moduleId;
            // Modules with no id are always kept and skip every other check.
            if (TextUtils.isEmpty(moduleId)) {
                filteredList.add(module);
                continue;
            }
            boolean found = false;
            if (expireMap != null) {
                if (filteredList.contains(module)) {
                    continue;
                }
                // A module id may join several ids with '|', as in "12|34"; the first id that
                // grants access is enough, so the loop breaks.
                String[] moduleIds = moduleId.split("\\|");
                for (String id : moduleIds) {
                    String date = expireMap.get(id);
                    if (date == null) {
                        continue;
                    }
                    try {
                        Date expireDate = parseDate(date);
                        calendar.setTime(expireDate);
                        // The expiry parses to midnight at the start of that day, so adding one
                        // day keeps the module visible through its whole last day and hides it
                        // once the next day begins.
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        if (calendar.after(now)) {
                            filteredList.add(module);
                            found = true;
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Free ids are checked only when no expiry kept the module, so a module is never added
            // twice.
            if (!found && freeModuleIds != null) {
                String[] moduleIds = moduleId.split("\\|");
                for (String id : moduleIds) {
                    if (freeModuleIds.contains(id)) {
                        filteredList.add(module);
                        found = true;
                        break;
                    }
                }
            }
            // Flag "1" is the last fallback; a module that fails every check is dropped.
            if (!found && "1".equals(module.operationFlag)) {
                filteredList.add(module);
            }
        }
        return filteredList;
    }

    /**
     * Throws ParseException when the text does not begin with a valid year-month-day.
     */
    public static Date parseDate(String dateString) throws ParseException {
        return dateFormat.parse(dateString);
    }
}
