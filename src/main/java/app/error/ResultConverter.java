/*
 * Builds a new AccountInfo from a PayResponse by copying nickname, login time, avatar URL, phone,
 * email, country and city one to one.
 */
package app.error;

import app.account2.AccountInfo;
import pushmodel.PayResponse;

public class ResultConverter {
    /**
     * payResponse is dereferenced at once, so it must not be null. Fields that are not copied keep
     * AccountInfo's defaults.
     */
    public static AccountInfo convert(PayResponse payResponse) {
        AccountInfo acctInfo = new AccountInfo();
        acctInfo.nickName = payResponse.nickName;
        acctInfo.loginTime = payResponse.loginTime;
        acctInfo.avatarUrl = payResponse.avatarUrl;

        acctInfo.phone = payResponse.phone;
        acctInfo.email = payResponse.email;

        acctInfo.country = payResponse.country;
        acctInfo.city = payResponse.city;
        return acctInfo;
    }
}
