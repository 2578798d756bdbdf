/*
 * Holds one security's quote snapshot together with its price-alarm settings and carries them
 * across Android components as a Parcelable. Quote fields come from UPMarketData via
 * update(UPMarketData). Alarm thresholds and per-alarm expiries come from a map of HSubAlarmValue
 * keyed by alarm subtype, and are stored in two parallel SparseArrays. writeToParcel and the
 * Parcel constructor must stay in the same field order, which here puts market before flag.
 * update(MarketAlarmData) replaces only the alarm part, so quote and alarm data can be refreshed
 * separately.
 */
package com.velrodor.market.alarm.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import java.util.Map;

/**
 * 行情模块：价格预警实体。
 *
 */
public class MarketAlarmData implements Parcelable {

    /** 类型 */
    public int type = 0;
    /** 代码 */
    public String code = "";
    /** 名称 */
    public String name = "";

    /** 价格 */
    public double priceValue = 0;
    /** 涨跌 */
    public double changeValue = 0;
    /** 涨跌率 */
    public double rateValue = 0;

    /** 状态 */
    public int flag;

    /** 市场 */
    public int market = 0;
    /** 价格预警过期时间 */
    public int expire = 100;
    /** 价格预警值 */
    public SparseArray<Double> values = new SparseArray<>();

    /**
     * Expiry per alarm subtype, filled from the same map entries as values, so both arrays share
     * the same keys; getExpire reads it.
     */
    public SparseArray<Integer> expires = new SparseArray<>();

    public MarketAlarmData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected MarketAlarmData(Parcel in) {
        type = in.readInt();
        code = in.readString();
        name = in.readString();
        priceValue = in.readDouble();
        changeValue = in.readDouble();
        rateValue = in.readDouble();
        market = in.readInt();
        flag = in.readInt();
        expire = in.readInt();
        // readSparseArray matches the count-then-key/value layout that writeToParcel produces by
        // hand, and gives null when the count is -1.
        values = in.readSparseArray(SparseArray.class.getClassLoader());
        expires = in.readSparseArray(SparseArray.class.getClassLoader());
    }

    public MarketAlarmData(UPMarketData data) {
        update(data);
    }

    /**
     * Builds only the alarm part: each non-null entry puts its dValue and eExpire under the
     * subtype key, and null entries are skipped, so an empty or all-null map leaves both arrays
     * empty.
     */
    public MarketAlarmData(Map<Integer, HSubAlarmValue> data) {
        if (data == null) {
            return;
        }
        for (Map.Entry<Integer, HSubAlarmValue> entry : data.entrySet()) {
            Integer type = entry.getKey();
            HSubAlarmValue value = entry.getValue();
            if (value != null) {
                // 100 is the field's initial value, so the first non-null entry in map iteration
                // order sets the overall expire; if that entry's eExpire is itself 100, a later
                // entry can still replace it.
                if (expire == 100) {
                    expire = value.eExpire;
                }
                values.put(type, value.dValue);
                expires.put(type, value.eExpire);
            }
        }
    }

    public static final Creator<MarketAlarmData> CREATOR = new Creator<MarketAlarmData>() {
        @Override
        public MarketAlarmData createFromParcel(Parcel in) {
            return new MarketAlarmData(in);
        }

        @Override
        public MarketAlarmData[] newArray(int size) {
            return new MarketAlarmData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scalars go out in the same order the Parcel constructor reads them; each SparseArray is
     * written as -1 when null, otherwise as its size followed by int key and boxed value pairs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeDouble(priceValue);
        dest.writeDouble(changeValue);
        dest.writeDouble(rateValue);
        dest.writeInt(market);
        dest.writeInt(flag);
        dest.writeInt(expire);
        if (values == null) {
            dest.writeInt(-1);
        } else {
            int size = values.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(values.keyAt(i));
                dest.writeValue(values.valueAt(i));
            }
        }
        if (expires == null) {
            dest.writeInt(-1);
        } else {
            int size = expires.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(expires.keyAt(i));
                dest.writeValue(expires.valueAt(i));
            }
        }
    }

    /**
     * 判断是否有该参数的预警。
     *
     * @param subType 预警类型
     * @return true表示有该参数的预警
     */
    public boolean hasValue(int subType) {
        // Tests only for the key, so a subtype mapped to a null value still counts here, while
        // isAlarmOn would report false for it.
        return values != null && values.indexOfKey(subType) >= 0;
    }

    /**
     * True only when getValue yields a non-null threshold for the subtype.
     */
    public boolean isAlarmOn(int subType) {
        return getValue(subType) != null;
    }

    /**
     * 获得预警值。
     *
     * @param subType 预警类型
     * @return 预警值
     */
    public Double getValue(int subType) {
        // SparseArray.get returns null for a missing key, so callers get null both for an absent
        // subtype and for a null values array.
        return values != null ? values.get(subType) : null;
    }

    /**
     * 更新行情数据。
     *
     * @param data 行情数据
     */
    public void update(UPMarketData data) {
        // Copies only quote fields; the device status maps to flag, and values, expires and expire
        // are left untouched.
        type = data.type;
        code = data.code;
        name = data.name;
        priceValue = data.priceValue;
        changeValue = data.changeValue;
        rateValue = data.rateValue;
        market = data.market;
        flag = data.status;
    }

    /**
     * 判断预警参数是否为空。
     *
     * @return true表示预警参数为空
     */
    public boolean isParamEmpty() {
        return values == null || values.size() == 0;
    }

    /**
     * 更新预警数据。
     *
     * @param alarm 预警数据
     */
    public void update(MarketAlarmData alarm) {
        // Assigns references, so afterwards both objects share the same SparseArray instances and
        // a later put on either one is visible in the other.
        values = alarm.values;
        expires = alarm.expires;
        expire = alarm.expire;
    }

    public int size() {
        return values != null ? values.size() : 0;
    }

    /**
     * Returns 0 when the subtype has no expiry entry, which avoids unboxing a null Integer.
     */
    public int getExpire(int type) {
        Integer exp = expires.get(type);
        return exp == null ? 0 : exp;
    }
}
