/*
 * Carries one alarm setup: identity and price fields copied from a PayOrder, plus per-type
 * threshold values and expiry durations kept in two SparseArrays keyed by alarm type. The Map
 * constructor fills both arrays from HSubAlarmValue entries, and getValue and getExpire look them
 * up by type. The object travels as a Parcelable, whose Parcel constructor reads fields back in
 * exactly the order writeToParcel wrote them.
 */
package app.alarm;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.velrodor.taf.protocol.HQSys.HSubAlarmValue;

import app.market.PayOrder;

import java.util.Map;

public class AlarmSettings implements Parcelable {
    public int alarmType = 0;
    public String code = "";
    public String name = "";
    public double lowValue = 0;
    public double highValue = 0;
    public double currentValue = 0;
    public int level = 0;
    public int period;
    // 100 表示尚未从子预警中取得超时时长
    public int expire = 100;

    /**
     * Both arrays start empty rather than null. Only copyFrom from a null source, or unparceling a
     * written -1 count, can leave valuesByKey null, and isEmpty, size and getValue guard against
     * that.
     */
    public SparseArray<Double> valuesByKey = new SparseArray<>();
    public SparseArray<Integer> expiresByKey = new SparseArray<>();

    public AlarmSettings(PayOrder pay) {
        loadFrom(pay);
    }

    /**
     * 根据类型获取超时时长
     * @param type 预警类型
     * @return 超时时长，如果没有找到，返回0
     */
    public int getExpire(int type) {
        Integer i = this.expiresByKey.get(type);
        // A missing type gives 0, so a stored expiry of 0 and an absent one look the same to
        // callers.
        return i == null ? 0 : i;
    }

    /**
     * 根据类型获取设置值
     * @param type 预警类型
     * @return 设置值，如果没有找到，返回null
     */
    public Double getValue(int type) {
        return this.valuesByKey != null ? this.valuesByKey.get(type) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void loadFrom(PayOrder pay) {
        // the quote's market, price (high), ratio (open), change (low) and precision (status), as
        // the quote converter fills them
        this.alarmType = pay.marketType;
        this.code = pay.code;
        this.name = pay.name;
        this.lowValue = pay.high;
        this.highValue = pay.open;
        this.currentValue = pay.low;
        this.level = pay.level;
        this.period = pay.status;
    }

    public boolean isEmpty() {
        return this.valuesByKey == null || this.valuesByKey.size() == 0;
    }

    /**
     * 获取子预警个数
     */
    public int size() {
        return this.valuesByKey != null ? this.valuesByKey.size() : 0;
    }

    /**
     * 拷贝数据
     * @param other   要拷贝的源数据
     */
    public void copyFrom(AlarmSettings other) {
        // This shares the other object's SparseArray by reference, so later puts through either
        // object show in both. expiresByKey and every scalar field except expire keep their own
        // values.
        this.valuesByKey = other.valuesByKey;
        this.expire = other.expire;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.alarmType);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeDouble(this.lowValue);
        dest.writeDouble(this.highValue);
        dest.writeDouble(this.currentValue);
        dest.writeInt(this.level);
        dest.writeInt(this.period);
        dest.writeInt(this.expire);
        // Each array is written as a count (-1 for null) followed by an int key and a writeValue
        // entry for each slot. That is the layout Parcel.readSparseArray reads back in the Parcel
        // constructor.
        if (this.valuesByKey == null) {
            dest.writeInt(-1);
        } else {
            int size = this.valuesByKey.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(this.valuesByKey.keyAt(i));
                dest.writeValue(this.valuesByKey.valueAt(i));
            }
        }
        if (this.expiresByKey == null) {
            dest.writeInt(-1);
        } else {
            int size = this.expiresByKey.size();
            dest.writeInt(size);
            for (int i = 0; i < size; i++) {
                dest.writeInt(this.expiresByKey.keyAt(i));
                dest.writeValue(this.expiresByKey.valueAt(i));
            }
        }
    }

    public AlarmSettings() {
    }

    public AlarmSettings(Map<Integer, HSubAlarmValue> map) {
        // A null map leaves both arrays empty and expire at 100.
        if (map == null) {
            return;
        }
        for (Map.Entry<Integer, HSubAlarmValue> entry : map.entrySet()) {
            Integer key = entry.getKey();
            HSubAlarmValue value = entry.getValue();
            // Null values are skipped, so size() counts only keys that carry a value.
            if (value == null) {
                continue;
            }
            // The first non-null entry in the map's iteration order sets expire, and if its
            // eExpire is itself 100, the next entry sets it instead. For example, entries 1→(12.5,
            // expire 3) then 2→(8.0, expire 5) give expire 3, valuesByKey {1:12.5, 2:8.0} and
            // expiresByKey {1:3, 2:5}.
            if (this.expire == 100) {
                this.expire = value.eExpire;
            }
            this.valuesByKey.put(key, value.dValue);
            this.expiresByKey.put(key, value.eExpire);
        }
    }

    protected AlarmSettings(Parcel in) {
        // Reads must follow writeToParcel's order field for field, so a new field has to be added
        // at the same position in both.
        this.alarmType = in.readInt();
        this.code = in.readString();
        this.name = in.readString();
        this.lowValue = in.readDouble();
        this.highValue = in.readDouble();
        this.currentValue = in.readDouble();
        this.level = in.readInt();
        this.period = in.readInt();
        this.expire = in.readInt();
        this.valuesByKey = in.readSparseArray(SparseArray.class.getClassLoader());
        this.expiresByKey = in.readSparseArray(SparseArray.class.getClassLoader());
    }

    public static final Creator<AlarmSettings> CREATOR = new Creator<AlarmSettings>() {
        @Override
        public AlarmSettings createFromParcel(Parcel source) {
            return new AlarmSettings(source);
        }

        @Override
        public AlarmSettings[] newArray(int size) {
            return new AlarmSettings[size];
        }
    };
}
