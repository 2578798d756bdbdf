/*
 * An ArrayList that can be sent through a Parcel along with a "current item" index. writeToParcel
 * writes the elements with writeList, then the index. CREATOR reads them back in that order into a
 * new list, loading element classes with this class's class loader.
 */
package lthj.exchangestock.trade.utils;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LthjArrayList<E> extends ArrayList<E> implements Parcelable {

    /**
     * Defaults to 0 and is not checked against the list size.
     */
    private int currentItemPosision;

    /**
     * 当前项的索引
     *
     * @return
     */
    public int getCurrentItemPosision() {
        return currentItemPosision;
    }

    /**
     * @param currentItemPosision
     */
    public void setCurrentItemPosision(int currentItemPosision) {
        this.currentItemPosision = currentItemPosision;
    }

    /**
     * Set to this by every constructor, so writeToParcel writes this list's own elements.
     */
    private LthjArrayList instance;

    public LthjArrayList() {
        this.currentItemPosision = 0;
        instance = this;
    }

    public LthjArrayList(LthjArrayList list) {
        super(list);
        this.currentItemPosision = list.currentItemPosision;
        instance = this;
    }

    /**
     * The int argument is not passed to ArrayList, so the list gets the default capacity and an
     * index of 0; CREATOR uses this before filling the list.
     */
    public LthjArrayList(int i) {
        instance = this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeList(instance);
        out.writeInt(this.currentItemPosision);
    }

    public static final Creator<LthjArrayList> CREATOR = new Creator<LthjArrayList>() {

        @SuppressWarnings("unchecked")
        public LthjArrayList createFromParcel(Parcel in) {
            LthjArrayList list = new LthjArrayList(10);
            in.readList(list, LthjArrayList.class.getClassLoader());
            list.setCurrentItemPosision(in.readInt());
            return list;
        }

        public LthjArrayList[] newArray(int size) {
            return null;
        }

    };
}
