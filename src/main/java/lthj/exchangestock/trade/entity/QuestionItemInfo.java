/*
 * One answer option of a risk-assessment question, with its label, text, score and a selected
 * flag. It is Parcelable: three strings and then the flag are written, and the Parcel constructor
 * reads them back in the same order.
 */
package lthj.exchangestock.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 风险测评选择项
 */

public class QuestionItemInfo implements Parcelable{
    public String ItemSel; //选择项目
    public String ItemContent; //选择项内容
    public String ItemScore; //题目分数
    /**
     * Lives only on the client side as UI state, but it is still carried through parcels, so it
     * survives passing between screens.
     */
    public boolean isChoosen; //是否已经选择

    @Override
    public String toString() {
        return "QuestionItemInfo [ItemSel=" + ItemSel + ", ItemContent=" + ItemContent + ", ItemScore=" + ItemScore + ", isChoosen=" + isChoosen + "]";
    }

    public static final Creator<QuestionItemInfo> CREATOR = new Creator<QuestionItemInfo>() {
        @Override
        public QuestionItemInfo createFromParcel(Parcel in) {
            return new QuestionItemInfo(in);
        }

        @Override
        public QuestionItemInfo[] newArray(int size) {
            return new QuestionItemInfo[size];
        }
    };

    public QuestionItemInfo() {
    }

    protected QuestionItemInfo(Parcel in) {
        ItemSel = in.readString();
        ItemContent = in.readString();
        ItemScore = in.readString();
        // The flag travels as one byte; any non-zero value reads back as true, matching the 1 or 0
        // written below.
        isChoosen = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ItemSel);
        dest.writeString(ItemContent);
        dest.writeString(ItemScore);
        dest.writeByte((byte) (isChoosen ? 1 : 0));
    }
}
