/*
 * Holds a signed-in user's identity, credentials, profile timestamps and a map from privilege mid
 * to end-date string, and carries it between Android components as a Parcelable. The privilege map
 * is filled either from an array of Right objects or from a JSON array, and can be written back
 * out in that same JSON shape. hasPrivilege and getPrivilegeDays both parse the stored end date
 * with DateUtil and add one day to it before comparing with the current time. The two
 * token-and-sign methods each build a time-stamped encrypted identifier plus a signature, one for
 * uid and one for cid. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.velrodor.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.base.crypto.Encryptor;
import com.velrodor.base.crypto.SignEncoder;
import com.velrodor.sdk.user.internal.DateUtil;
import com.velrodor.taf.protocol.CRM.Right;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户对象
 */
public class UPUser implements Parcelable {

    /**
     * UID
     */
    public String uid;
    /**
     * 用户中心CID
     */
    public String cid;
    /**
     * 用户中心的token
     */
    public String token;
    /**
     * 签名使用的密钥
     */
    public String secret;
    /**
     * 权限列表。key是权益的mid，value是到期时间
     */
    public Map<String, String> privileges;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 用户头像
     */
    public String avatarUrl;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 更新时间
     */
    public long updateTime;
    /**
     * 过期时间
     */
    public long expireTime;

    public UPUser() {
    }

    public String getUid() {
        return uid;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: cid before uid, then token and
     * secret, then a count followed by that many key/value string pairs, then nickname, avatar and
     * the three longs. Changing only one side shifts every later read. After unparcelling, the map
     * is never null, because a null map is written as a count of zero.
     */
    protected UPUser(Parcel in) {
        cid = in.readString();
        uid = in.readString();
        token = in.readString();
        secret = in.readString();

        final int rightNum = in.readInt();
        privileges = new HashMap<>(rightNum);
        for (int i = 0; i < rightNum; i++) {
            String key = in.readString();
            String value = in.readString();

            privileges.put(key, value);
        }

        nickName = in.readString();
        avatarUrl = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        expireTime = in.readLong();
    }

    /**
     * Parcelable factory that hands each Parcel to the protected constructor above.
     */
    public static final Creator<UPUser> CREATOR = new Creator<UPUser>() {
        @Override
        public UPUser createFromParcel(Parcel in) {
            return new UPUser(in);
        }

        @Override
        public UPUser[] newArray(int size) {
            return new UPUser[size];
        }
    };

    /**
     * 判断在指定的mid内是否有相应的权限
     *
     * @param mid 权益ID
     * @return 是否有该权限
     */
    public boolean hasPrivilege(final String mid) {
        // Returns false when the map is missing or has no entry for mid. An end date that DateUtil
        // cannot parse also gives false, because the ParseException is swallowed.
        if (privileges == null) {
            return false;
        }
        String endDate = privileges.get(mid);
        if (endDate == null) {
            return false;
        }

        Calendar endCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        try {
            endCal.setTime(DateUtil.parseDate(endDate));
            // One calendar day is added to the parsed instant. If parseDate returns the start of
            // the end day, access therefore lasts through that whole day.
            endCal.add(Calendar.DAY_OF_YEAR, 1);
            if (endCal.after(nowCal)) {
                return true;
            }
        } catch (ParseException ignored) {
        }

        return false;
    }

    /**
     * 得到在指定的mid内剩余权限天数
     *
     * @param mid 权益ID
     * @return 该权限在多少天后过期。0表示已经过期或没有权限
     */
    public int getPrivilegeDays(final String mid) {
        // Applies the same lookup and the same one-day extension as hasPrivilege, so both methods
        // agree on whether a privilege is still live.
        if (privileges == null) {
            return 0;
        }
        String endDate = privileges.get(mid);
        if (endDate == null) {
            return 0;
        }

        Calendar endCal = Calendar.getInstance();
        Calendar nowCal = Calendar.getInstance();
        try {
            endCal.setTime(DateUtil.parseDate(endDate));
            endCal.add(Calendar.DAY_OF_YEAR, 1);
            if (endCal.after(nowCal)) {
                // Counts whole 24-hour periods and truncates the rest. With 1.5 days left it
                // returns 1, and with under a day left it returns 0 even though hasPrivilege still
                // returns true.
                return (int) ((endCal.getTimeInMillis() - nowCal.getTimeInMillis()) / (24L * 60L * 60L * 1000L));
            }
        } catch (ParseException ignored) {
        }

        return 0;
    }

    /**
     * Returns two strings that share one timestamp: the encrypted text uid + "_" + time, and a
     * signature over uid, time and the Encryptor key joined with no separator. For uid "42" at
     * time 1000, it encrypts "42_1000" and signs "421000" followed by the key.
     */
    public String[] getUidTokenAndSign() {
        Encryptor des = new Encryptor("YOUR_SIGN_KEY");
        long cur = System.currentTimeMillis();
        return new String[]{des.encryptStr(uid + "_" + cur), SignEncoder.encode(uid + cur + "YOUR_SIGN_KEY")};
    }

    /**
     * Same scheme as getUidTokenAndSign, built on cid. A null cid is concatenated as the text
     * "null" in both parts.
     */
    public String[] getCidTokenAndSign() {
        Encryptor des = new Encryptor("YOUR_SIGN_KEY");
        long cur = System.currentTimeMillis();
        return new String[]{des.encryptStr(cid + "_" + cur), SignEncoder.encode(cid + cur + "YOUR_SIGN_KEY")};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(secret);

        // Replaces a null map with an empty one, which also changes this object's field, so that a
        // count is always written for the constructor to read.
        if (privileges == null) {
            privileges = new HashMap<>(0);
        }
        dest.writeInt(privileges.size());
        for (Map.Entry<String, String> entry : privileges.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

        dest.writeString(nickName);
        dest.writeString(avatarUrl);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeLong(expireTime);
    }

    /**
     * Replaces the map only for a non-empty array; null or empty input leaves the existing
     * privileges unchanged. If a mid appears twice, the later Right wins.
     */
    public void setRights(Right[] rights) {
        if (rights != null && rights.length > 0) {
            privileges = new HashMap<>();
            for (int i = 0; i < rights.length; i++) {
                Right right = rights[i];
                privileges.put(right.sMid, right.sEndTime);
            }
        }
    }

    /**
     * 设置权益的集合
     *
     * @param privilegesJson 形如：[{"mid": "...", "end_date": "..."}, ...]
     */
    public void setPrivileges(final String privilegesJson) {
        // Null or empty text leaves the current map unchanged. Top-level JSON that fails to parse
        // also keeps the old map, because the new map is assigned only after the array parses.
        if (TextUtils.isEmpty(privilegesJson)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(privilegesJson);
            privileges = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                // Entries without "mid" are skipped. An entry with "mid" but no "end_date" throws,
                // which ends the loop but keeps the entries already added to the new map.
                if (obj.has("mid")) {
                    String mid = obj.getString("mid");
                    String endDate = obj.getString("end_date");
                    privileges.put(mid, endDate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得权益集合的Json
     *
     * @return 形如：[{"mid": "...", "end_date": "..."}, ...]
     */
    public String getPrivilegesJson() {
        // A null map gives null rather than an empty array. Element order follows HashMap
        // iteration, so it is not fixed.
        if (privileges == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> e : privileges.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mid", e.getKey());
                obj.put("end_date", e.getValue());
                jsonArray.put(obj);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return jsonArray.toString();
    }
}
