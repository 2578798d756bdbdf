/*
 * One risk-assessment question with its number, kind, text and list of answer options. It is
 * Parcelable: the four strings are written first, then the option list as a typed list, and the
 * Parcel constructor reads them back in the same order using QuestionItemInfo.CREATOR.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 风险测评问题
 */
public class QuestionInfo implements Parcelable {
    public String ItemNo; // 题目序号
    public String No; // 送总数量
    public String Kind; // 1 单选 2 多选
    public String ItemText; // 题目内容
    /**
     * May be null; writeTypedList stores null as a -1 length and createTypedArrayList turns that
     * back into null.
     */
    public ArrayList<QuestionItemInfo> ItemRS; // 选择项

    @Override
    public String toString() {
        return "QuestionInfo [ItemNo=" + ItemNo + ", No=" + No + ", Kind="
                + Kind + ", ItemText=" + ItemText + ", ItemRS=" + ItemRS + "]";
    }

    public static final Creator<QuestionInfo> CREATOR = new Creator<QuestionInfo>() {
        @Override
        public QuestionInfo createFromParcel(Parcel in) {
            return new QuestionInfo(in);
        }

        @Override
        public QuestionInfo[] newArray(int size) {
            return new QuestionInfo[size];
        }
    };

    public QuestionInfo() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; the list comes last and is rebuilt with
     * QuestionItemInfo.CREATOR.
     */
    protected QuestionInfo(Parcel in) {
        ItemNo = in.readString();
        No = in.readString();
        Kind = in.readString();
        ItemText = in.readString();
        ItemRS = in.createTypedArrayList(QuestionItemInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ItemNo);
        dest.writeString(No);
        dest.writeString(Kind);
        dest.writeString(ItemText);
        dest.writeTypedList(ItemRS);
    }

}
