/*
 * Plain data parsed from a trader login: user and account fields, extra login details, identity
 * checks and a list of shareholder accounts. XctUser reads deptNo, the raw extra JSON and the
 * account list through its current trader.
 */
package lthj.exchangestock.trade.entity;

import java.util.List;

import org.json.JSONObject;

public class TraderOther {
    public String clientID; // 用户ID
    public String deptNo;
    public String deptName;
    public String userName;
    public String acnt; // 账号
    public String cAcnt; // 资金账号
    public String mktType; // 市场类别
    public String timestamp;

    public Extra extra; // 其他额外参数
    public Identities identities; // 身份验证
    /**
     * XctUser.getStkAcnt scans this list in order and returns the first entry whose acntType
     * matches.
     */
    public List<StkAcnt> stkAcnts; // 股东账户

    public static class Identities {
        public String identity;
        public String identityTips;
        public String review;
        public String reviewTips;
    }

    public static class Extra {
        public String userName;
        public String curLoginDate;
        public String exUserToken;
        public String publicIP;
        public String imei;
        public String exSysNode;
        public String exClientID;
        public String lastLoginDate;
        public String lastLoginTime;
        public String curLoginTime;
        public String systemVer;
        public String lastLoginWay;

        /**
         * Raw JSON of the extra data, returned as-is by XctUser.getCurExtra.
         */
        public JSONObject json;
    }

    public static class StkAcnt {
        public String mainFlg;
        public String stkAcnt;
        public String acntType;
        public String seatNo;
    }

}
