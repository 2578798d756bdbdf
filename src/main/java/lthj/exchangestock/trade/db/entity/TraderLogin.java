/*
 * Holds one trader's login record: credentials, salt, login state and time, account type and
 * fingerprint flags. getAccTypeCode extracts the type code from an accType string stored as
 * code:name.
 */
package lthj.exchangestock.trade.db.entity;

import java.util.Date;

public class TraderLogin {
    /**
     * 认证方式
     */
    public String authWay = "9";

    //登录状态:默认未登录
    public boolean login;

    public int id;

    public String traderId;
    public boolean enableFingerprint = false;
    //登录帐号
    public String loginAcc;
    //登录密码
    public String loginPwd;
    public Date loginTime;

    public String traderAcc;
    //加密算法盐值
    public String salt;

    public String accType;
    public String userId;
    public boolean fingerprintConfirmed;
    public boolean guide;

    public String getAccTypeCode() {
        String code = null;
        if (accType != null) {
            // Limit -1 keeps trailing empty parts, so "1:" gives two parts and code "1". A string
            // with no colon or with two colons, such as "1:a:b", gives another part count and
            // falls back to "", as does a null accType.
            String[] infos = accType.split(":", -1);
            if (2 == infos.length) {
                code = infos[0];
            }
        }
        if (code == null) {
            code = "";
        }
        return code;
    }
}
