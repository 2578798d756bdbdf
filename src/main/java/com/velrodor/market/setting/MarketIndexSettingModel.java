/*
 * Parcelable holder for one market-index setting entry, with public fields that callers read and
 * write directly. The no-argument constructor starts with an empty options map. The Parcel
 * constructor and writeToParcel move the same seven fields in the same fixed order, so any field
 * added, removed or reordered must be changed in both, or every later field will be read from the
 * wrong bytes.
 */
package com.velrodor.market.setting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 行情设置的数据。
 *
 */
public class MarketIndexSettingModel implements Parcelable {
    /** 名称 */
    public String name;
    /** 类型 */
    public int type;
    /** 选项 */
    public HashMap<String, Integer> options;
    /** 显示文案 */
    public String label;
    /** 是否显示 */
    public boolean visible;
    /** 是否启用 */
    public boolean enabled;
    /** 排序值 */
    public int sortOrder;

    public MarketIndexSettingModel() {
        options = new HashMap<>();
    }

    protected MarketIndexSettingModel(Parcel in) {
        name = in.readString();
        type = in.readInt();
        // The map travels as one serializable object; the cast is unchecked, so whatever was
        // written is returned as this type.
        options = (HashMap<String, Integer>) in.readSerializable();
        label = in.readString();
        // Booleans are stored as a single byte, 1 for true and 0 for false, matching
        // writeToParcel.
        visible = in.readByte() != 0;
        enabled = in.readByte() != 0;
        sortOrder = in.readInt();
    }

    public static final Creator<MarketIndexSettingModel> CREATOR = new Creator<MarketIndexSettingModel>() {
        @Override
        public MarketIndexSettingModel createFromParcel(Parcel in) {
            return new MarketIndexSettingModel(in);
        }

        @Override
        public MarketIndexSettingModel[] newArray(int size) {
            return new MarketIndexSettingModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeSerializable(options);
        dest.writeString(label);
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(sortOrder);
    }
}
