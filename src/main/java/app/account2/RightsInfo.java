/*
 * Holds a user's session, device and entitlement data, where entitlements map a mid string to an
 * end-date string. loadRights fills that map from protocol Right records and parseRights fills it
 * from the JSON that rightsToJson writes. getDaysLeft, isExpired and isActive then compare the end
 * date plus one day against a current time taken from OptUidHelper.lastUpdate when it is set. The
 * signing helpers pair an encrypted value with a digest built over one shared timestamp. The
 * object travels through a Parcel, so writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package app.account2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrodor.sdk.user.internal.UserDataMapper;
import com.velrodor.taf.protocol.CRM.Right;

import app.account.OptUidHelper;
import crypto.DigestUtil;
import crypto.KeyedEncryptor;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightsInfo implements Parcelable {
    public String channel;
    public long createTime;
    /**
     * Written to the parcel as a JSON string through RiskEvalInfo.toJson and rebuilt with
     * fromJson.
     */
    public RiskEvalInfo extraInfo;
    public long lastCheckTime;
    /**
     * Maps a mid to an end-date string in the form UserDataMapper.parseDate reads; null until
     * loadRights, parseRights or unparceling sets it.
     */
    public Map<String, String> rightsEndDates;
    public int status;
    public String token;
    public long updateTime;
    public String userId;
    public boolean vip;

    public String appVersion;
    public String deviceId;
    public String sessionKey;

    public RightsInfo() {
        this.status = 0;
    }

    /**
     * Returns {encrypted, digest}: the encrypted text is userId + "_" + current millis, and the
     * digest covers userId, the same millis with no separator, and the key string, so both parts
     * carry one timestamp.
     */
    public String[] signUserId() {
        KeyedEncryptor enc = new KeyedEncryptor("SIGN_KEY_PLACEHOLDER");
        long ts = System.currentTimeMillis();
        String encrypted = enc.encrypt(this.userId + "_" + ts);
        String digest = DigestUtil.digest(this.userId + ts + "SIGN_KEY_PLACEHOLDER");
        return new String[]{encrypted, digest};
    }

    /**
     * The current time is OptUidHelper.lastUpdate when non-zero, else the device clock. The end
     * date is moved one day later so the end day itself still counts, and the gap is cut to whole
     * days: 2.5 days left returns 2, less than a day returns 0. A missing map, an unknown mid, an
     * unparsable date or a passed end all return 0.
     */
    public int getDaysLeft(String mid) {
        if (this.rightsEndDates == null) {
            return 0;
        }
        String endDateStr = this.rightsEndDates.get(mid);
        if (endDateStr == null) {
            return 0;
        }
        Calendar endCal = Calendar.getInstance();
        Calendar todayCal = Calendar.getInstance();
        if (OptUidHelper.lastUpdate != 0) {
            todayCal.setTimeInMillis(OptUidHelper.lastUpdate);
        }
        try {
            endCal.setTime(UserDataMapper.parseDate(endDateStr));
            endCal.add(Calendar.DAY_OF_YEAR, 1);
            if (!endCal.after(todayCal)) {
                return 0;
            }
            long diff = endCal.getTimeInMillis() - todayCal.getTimeInMillis();
            return (int) (diff / 86400000);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Emits a JSON array of {"mid", "end_date"} objects in HashMap order, the shape parseRights
     * reads back; returns null when no map is set.
     */
    public String rightsToJson() {
        if (this.rightsEndDates == null) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (Map.Entry<String, String> e : this.rightsEndDates.entrySet()) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("mid", e.getKey());
                obj.put("end_date", e.getValue());
                arr.put(obj);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return arr.toString();
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public String getUid() {
        return this.userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same scheme as signUserId, applied to sessionKey, with its own timestamp.
     */
    public String[] signSessionKey() {
        KeyedEncryptor enc = new KeyedEncryptor("SIGN_KEY_PLACEHOLDER");
        long ts = System.currentTimeMillis();
        String encrypted = enc.encrypt(this.sessionKey + "_" + ts);
        String digest = DigestUtil.digest(this.sessionKey + ts + "SIGN_KEY_PLACEHOLDER");
        return new String[]{encrypted, digest};
    }

    /**
     * Uses the same end-plus-one-day test as getDaysLeft and is true once that moment is not after
     * the current time. A missing map, an unknown mid or an unparsable date gives false here and
     * in isActive alike, so the two are opposites only when a valid date exists.
     */
    public boolean isExpired(String mid) {
        if (this.rightsEndDates == null) {
            return false;
        }
        String endDateStr = this.rightsEndDates.get(mid);
        if (endDateStr == null) {
            return false;
        }
        Calendar endCal = Calendar.getInstance();
        Calendar todayCal = Calendar.getInstance();
        if (OptUidHelper.lastUpdate != 0) {
            todayCal.setTimeInMillis(OptUidHelper.lastUpdate);
        }
        try {
            endCal.setTime(UserDataMapper.parseDate(endDateStr));
            endCal.add(Calendar.DAY_OF_YEAR, 1);
            return !endCal.after(todayCal);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * True while the end date plus one day is still after the current time.
     */
    public boolean isActive(String mid) {
        if (this.rightsEndDates == null) {
            return false;
        }
        String endDateStr = this.rightsEndDates.get(mid);
        if (endDateStr == null) {
            return false;
        }
        Calendar endCal = Calendar.getInstance();
        Calendar todayCal = Calendar.getInstance();
        if (OptUidHelper.lastUpdate != 0) {
            todayCal.setTimeInMillis(OptUidHelper.lastUpdate);
        }
        try {
            endCal.setTime(UserDataMapper.parseDate(endDateStr));
            endCal.add(Calendar.DAY_OF_YEAR, 1);
            return endCal.after(todayCal);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Empty input leaves the map untouched. The map is replaced only after the top-level array
     * parses. Objects without "mid" are skipped; one with "mid" but no "end_date" throws, which
     * ends the loop and keeps the entries read so far.
     */
    public void parseRights(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONArray arr = new JSONArray(json);
            this.rightsEndDates = new HashMap();
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj.has("mid")) {
                    String mid = obj.getString("mid");
                    String endDate = obj.getString("end_date");
                    this.rightsEndDates.put(mid, endDate);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array keeps the current map; otherwise a new map is built, and a later
     * duplicate sMid overwrites an earlier one.
     */
    public void loadRights(Right[] rights) {
        if (rights != null && rights.length > 0) {
            this.rightsEndDates = new HashMap();
            for (int i = 0; i < rights.length; i++) {
                Right r = rights[i];
                this.rightsEndDates.put(r.sMid, r.sEndTime);
            }
        }
    }

    public static final Parcelable.Creator<RightsInfo> CREATOR = new Parcelable.Creator<RightsInfo>() {
        public RightsInfo createFromParcel(Parcel in) {
            return new RightsInfo(in);
        }

        public RightsInfo[] newArray(int size) {
            return new RightsInfo[size];
        }
    };

    /**
     * Field order here is the parcel format and must match the Parcel constructor exactly. A null
     * map is replaced by an empty one on this object before its size is written.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.sessionKey);
        dest.writeString(this.token);
        dest.writeString(this.deviceId);
        if (this.rightsEndDates == null) {
            this.rightsEndDates = new HashMap(0);
        }
        dest.writeInt(this.rightsEndDates.size());
        for (Map.Entry<String, String> e : this.rightsEndDates.entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
        dest.writeString(this.appVersion);
        dest.writeString(this.channel);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.lastCheckTime);
        dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(RiskEvalInfo.toJson(this.extraInfo));
    }

    /**
     * Reads fields in writeToParcel's order. Entries with an empty key or value are dropped, so
     * the map can come back smaller, but it is never null afterwards.
     */
    protected RightsInfo(Parcel in) {
        this.status = 0;
        this.userId = in.readString();
        this.sessionKey = in.readString();
        this.token = in.readString();
        this.deviceId = in.readString();
        int size = in.readInt();
        this.rightsEndDates = new HashMap(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                this.rightsEndDates.put(key, value);
            }
        }
        this.appVersion = in.readString();
        this.channel = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.lastCheckTime = in.readLong();
        this.vip = in.readByte() != 0;
        this.status = in.readInt();
        this.extraInfo = RiskEvalInfo.fromJson(in.readString());
    }
}
