/*
 * Holds a user's profile, session and linked-account data, and moves it between processes as a
 * Parcelable and to and from JSON text. The uids and thirdPartyAccounts lists each have a
 * serializer and parser pair that share one array format. setThirdPartyAccounts fills the same
 * account list from protocol OpenInfo records, and getQqAccount and getWxAccount search it by
 * platform tag. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order.
 */
package app.account2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.taf.protocol.CRM.OpenInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo implements Parcelable {

    /**
     * 用户id
     */
    public String userId;
    /**
     * 昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatarUrl;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 邮箱
     */
    public String email;
    /**
     * token
     */
    public String token;
    public String sessionId;
    /**
     * 设备Id
     */
    public String deviceId;
    /**
     * 国家
     */
    public String country;
    /**
     * 城市
     */
    public String city;
    /**
     * 语种
     */
    public String language;
    /**
     * 账户类型
     */
    public int accountType;
    /**
     * 登录时间
     */
    public String loginTime;
    public String extraInfo;
    public boolean verified;
    /**
     * Filled by parseUids and serialized by toUidsJson; stays null until one of them or a caller
     * assigns it.
     */
    public List<String> uids;

    public String createTime;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 备注
     */
    public String remark;
    /**
     * 状态
     */
    public String status;
    /**
     * 帐户来源
     */
    public String source;


    /**
     * 第三方账户
     */
    public List<OpenAccount> thirdPartyAccounts;

    public AccountInfo() {

    }

    /**
     * Builds a JSON array of {"uid": value} objects, skipping null or empty uids. Returns null
     * when the list is null or empty, but "[]" when every entry is empty. Example: ["a", "", "b"]
     * gives [{"uid":"a"},{"uid":"b"}], which parseUids reads back.
     */
    public String toUidsJson() {
         if(uids==null || uids.isEmpty()) return null;

         JSONArray array = new JSONArray();
         for(String uid : uids) {
           if(!TextUtils.isEmpty(uid)) {
               JSONObject jsonObj = new JSONObject();
               try {
                   jsonObj.put("uid", uid);
                   array.put(jsonObj);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
         }

         return array.toString();
    }


    /**
     * Writes each account as an object with thirdPlat, openId and unionId. org.json's put drops a
     * key whose value is null, so after parseThirdPartyAccounts such fields come back as empty
     * strings. Returns null when there are no accounts.
     */
    public String toThirdPartyJson() {
        if(thirdPartyAccounts==null || thirdPartyAccounts.isEmpty()) return null;
        JSONArray array = new JSONArray();
        for(int i=0;i<thirdPartyAccounts.size();i++) {
            OpenAccount acc = thirdPartyAccounts.get(i);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("thirdPlat", acc.thirdPlat);
                jsonObj.put("openId", acc.openId);
                jsonObj.put("unionId", acc.unionId);
                array.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * Returns the first account whose thirdPlat is exactly "qq", or null if there is none;
     * TextUtils.equals tolerates a null tag.
     */
    public OpenAccount getQqAccount() {
        if(thirdPartyAccounts==null || thirdPartyAccounts.isEmpty()) return null;
        for(int i=0;i<thirdPartyAccounts.size();i++) {
            OpenAccount acc = thirdPartyAccounts.get(i);
            if(TextUtils.equals(acc.thirdPlat, "qq")) {
                return acc;
            }
        }

        return null;
    }

    /**
     * Same search as getQqAccount, using the tag "wx".
     */
    public OpenAccount getWxAccount() {
        if(thirdPartyAccounts==null || thirdPartyAccounts.isEmpty()) return null;
        for(int i=0;i<thirdPartyAccounts.size();i++) {
            OpenAccount acc = thirdPartyAccounts.get(i);
            if(TextUtils.equals(acc.thirdPlat, "wx")) {
                return acc;
            }
        }

        return null;
    }

    /**
     * Empty input leaves uids untouched. An array with no elements also leaves it untouched,
     * because the new list is created only when the length is positive. Otherwise uids is
     * replaced, keeping the non-empty "uid" values in order.
     */
    public void parseUids(String jsonStr) {
        if(TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONArray json = new JSONArray(jsonStr);
            if(json.length()>0) {
                uids = new ArrayList<>();
                for(int i=0;i<json.length();i++) {
                    // getJSONObject throws on a non-object element; the catch below then leaves
                    // uids holding only the values added before it.
                    JSONObject moduleObj = json.getJSONObject(i);
                    if(moduleObj!=null) {
                        String uid = moduleObj.optString("uid");
                        if(!TextUtils.isEmpty(uid)) {
                            uids.add(uid);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike parseUids, any non-empty input that parses replaces thirdPartyAccounts, so "[]"
     * yields an empty list. Missing keys become "" through optString.
     */
    public void parseThirdPartyAccounts(String thirdPlatsJson) {
        if(TextUtils.isEmpty(thirdPlatsJson)) return;

        try {
            JSONArray array = new JSONArray(thirdPlatsJson);
            // The list is assigned before the loop, so a JSONException part-way through leaves
            // only the accounts parsed so far.
            thirdPartyAccounts = new ArrayList<>();
            for(int i=0;i<array.length();i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                OpenAccount acc = new OpenAccount();
                acc.thirdPlat = jsonObj.optString("thirdPlat");
                acc.openId = jsonObj.optString("openId");
                acc.unionId = jsonObj.optString("unionId");
                thirdPartyAccounts.add(acc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array keeps the current list. Otherwise the list is replaced by one
     * OpenAccount per OpenInfo, copying platform, open id and union id in array order.
     */
    public void setThirdPartyAccounts(OpenInfo[] thirdPlats) {
        if(thirdPlats!=null && thirdPlats.length>0) {
            thirdPartyAccounts = new ArrayList<>();
            for(int i=0;i<thirdPlats.length;i++) {
                OpenAccount acc = new OpenAccount();
                OpenInfo info = thirdPlats[i];
                acc.thirdPlat = info.sThirdPlat;
                acc.openId = info.sOpenID;
                acc.unionId = info.sUionID;

                thirdPartyAccounts.add(acc);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.token);
        dest.writeString(this.sessionId);
        dest.writeString(this.deviceId);
        dest.writeString(this.country);
        dest.writeString(this.city);
        dest.writeString(this.language);
        dest.writeInt(this.accountType);
        dest.writeString(this.loginTime);
        dest.writeString(this.extraInfo);
        // thirdPartyAccounts is written here, between extraInfo and verified, not in declaration
        // order; the constructor reads it at the same position.
        dest.writeList(this.thirdPartyAccounts);
        // The boolean is stored as one byte, 1 or 0, and is read back by testing for non-zero.
        dest.writeByte((byte) (this.verified ? 1 : 0));
        dest.writeStringList(this.uids);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.remark);
        dest.writeString(this.status);
        dest.writeString(this.source);
    }

    /**
     * Reads fields in the same sequence writeToParcel wrote them. Adding or reordering a field on
     * one side only would shift every later read.
     */
    protected AccountInfo(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.avatarUrl = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.token = in.readString();
        this.sessionId = in.readString();
        this.deviceId = in.readString();
        this.country = in.readString();
        this.city = in.readString();
        this.language = in.readString();
        this.accountType = in.readInt();
        this.loginTime = in.readString();
        this.extraInfo = in.readString();
        // The OpenAccount class loader is used to recreate the list's elements when they are read.
        this.thirdPartyAccounts = in.readArrayList(OpenAccount.class.getClassLoader());
        this.verified = in.readByte() != 0;
        this.uids = in.createStringArrayList();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.remark = in.readString();
        this.status = in.readString();
        this.source = in.readString();
    }

    /**
     * The Android framework uses this static CREATOR field to rebuild AccountInfo objects and
     * arrays from a Parcel.
     */
    public static final Creator<AccountInfo> CREATOR = new Creator<AccountInfo>() {
        @Override
        public AccountInfo createFromParcel(Parcel source) {
            return new AccountInfo(source);
        }

        @Override
        public AccountInfo[] newArray(int size) {
            return new AccountInfo[size];
        }
    };
}
