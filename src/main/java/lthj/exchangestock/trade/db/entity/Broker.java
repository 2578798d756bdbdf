/*
 * Fills a broker description from a JSON string: names, logo and key paths, the id, two support
 * flags, and lists of trade hosts, account types, login types, function codes and money-fund
 * codes. parse first hands the parsed object to the inherited parse(JSONObject), then reads its
 * own keys. Each list is replaced only when its key holds an array, so a missing key leaves that
 * field as it was (null on a new instance). The json and version fields are not set by parse. JSON
 * errors are rethrown unchecked through sneakyThrow, so callers can receive a JSONException that
 * no throws clause declares.
 */
package lthj.exchangestock.trade.db.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lthj.exchangestock.trade.entity.NetResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Broker extends NetResponse {
    public String id;
    public String name;
    public String shortName;
    public String key;
    // 券商所有host列表
    public List<String> hosts;
    public List<AccountType> accTypeList;
    public List<String> loginTypeList;
    public List<String> funTypeList;
    public List<String> moneyFundList;
    //营业部标志
    public boolean supportDept;
    //区域标志
    public boolean supportArea;
    public String logoPath;
    public String keyPath;

    //券商完整json数据
    public String json;
    //券商本地数据时间戳
    public Date version;
    public String suitFunc;

    public void parse(String json) {
        // Null input fails at once with a NullPointerException instead of reaching the JSONObject
        // constructor.
        if (json == null) {
            throw new NullPointerException();
        }
        try {
            JSONObject obj = new JSONObject(json);
            parse(obj);
            name = obj.optString("brokerName");
            shortName = obj.optString("brokerNameForShort");
            logoPath = obj.optString("logoPath");
            keyPath = obj.optString("keyPath");
            // id is overwritten only when brokerId is present; optString would have turned a
            // missing key into the empty string.
            if (obj.has("brokerId")) {
                id = obj.getString("brokerId");
            }
            // A flag value of "0" means supported; any other value, including a missing key
            // (optString gives ""), means not supported.
            supportDept = "0".equals(obj.optString("deptFlag"));
            supportArea = "0".equals(obj.optString("areaFlag"));
            JSONArray hostJsonArray = obj.optJSONArray("tradeAddressList");
            if (hostJsonArray != null) {
                int hostCount = hostJsonArray.length();
                // A fresh list replaces any earlier one, and entries whose tradeAddress is missing
                // or empty are skipped, so the list can be shorter than the array. getJSONObject
                // throws if an element is not an object, which aborts the whole parse.
                hosts = new ArrayList<String>();
                for (int i = 0; i < hostCount; i++) {
                    JSONObject hostObj = hostJsonArray.getJSONObject(i);
                    String hostAddr = hostObj.optString("tradeAddress");
                    if (!TextUtils.isEmpty(hostAddr)) {
                        hosts.add(hostAddr);
                    }
                }
            }
            JSONArray accTypeArray = obj.optJSONArray("accountTypeList");
            if (accTypeArray != null) {
                int typeCount = accTypeArray.length();
                accTypeList = new ArrayList<AccountType>();
                for (int i = 0; i < typeCount; i++) {
                    JSONObject typeObj = accTypeArray.getJSONObject(i);
                    AccountType accType = new AccountType();
                    // Unlike the string lists, account-type entries are kept even when both fields
                    // come back empty.
                    accType.type = typeObj.optString("accountType");
                    accType.name = typeObj.optString("accountName");
                    accTypeList.add(accType);
                }
            }
            JSONArray loginArray = obj.optJSONArray("loginTypeList");
            if (loginArray != null) {
                int typeCount = loginArray.length();
                loginTypeList = new ArrayList<String>();
                for (int i = 0; i < typeCount; i++) {
                    JSONObject typeObj = loginArray.getJSONObject(i);
                    String typeCode = typeObj.optString("loginType");
                    if (!TextUtils.isEmpty(typeCode)) {
                        loginTypeList.add(typeCode);
                    }
                }
            }
            JSONArray funTypeArray = obj.optJSONArray("funTypeList");
            if (funTypeArray != null) {
                int typeCount = funTypeArray.length();
                funTypeList = new ArrayList<String>();
                for (int i = 0; i < typeCount; i++) {
                    JSONObject typeObj = funTypeArray.getJSONObject(i);
                    String funCode = typeObj.optString("funType");
                    if (!TextUtils.isEmpty(funCode)) {
                        funTypeList.add(funCode);
                        // A code starting with "D" also sets suitFunc to the rest of the code; for
                        // example, "D12" gives "12". If several codes qualify, the last one wins,
                        // and if none does, suitFunc keeps its previous value.
                        if(funCode.startsWith("D")){
                            suitFunc = funCode.substring(1);
                        }
                    }
                }
            }
            JSONArray moneyFundArray = obj.optJSONArray("moneyFundList");
            if (moneyFundArray != null) {
                int typeCount = moneyFundArray.length();
                moneyFundList = new ArrayList<String>();
                for (int i = 0; i < typeCount; i++) {
                    JSONObject typeObj = moneyFundArray.getJSONObject(i);
                    // Money-fund entries are read from the same funType key as the function list
                    // but never touch suitFunc.
                    String funCode = typeObj.optString("funType");
                    if (!TextUtils.isEmpty(funCode)) {
                        moneyFundList.add(funCode);
                    }
                }
            }
        } catch (JSONException e) {
            // sneakyThrow never returns normally; the throw keyword here only tells the compiler
            // that the method ends at this point.
            throw sneakyThrow(e);
        }
    }

    // 不经声明地重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged. T is inferred as an unchecked type at the call site, so no throws clause is
        // needed.
        throw (T) thrown;
    }

    /**
     * One account type as a code and name pair. toString joins them as code:name (type "1" and
     * name "A" give "1:A"), the shape that TraderLogin.getAccTypeCode splits apart.
     */
    public static class AccountType {
        /**
         * 资金账户类型代码
         */
        public String type;
        /**
         * 资金账户类型名称
         */
        public String name;

        @Override
        public String toString() {
            return type + ":" + name;
        }
    }
}
