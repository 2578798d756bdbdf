/*
 * A Parcelable list of key and value Record pairs that can be passed through an Android Parcel.
 * Each Record writes its key and then its value, and reads them back in that order. The list
 * itself is written with Parcel.writeList and rebuilt with readArrayList using this class's
 * loader, which recreates each element through Record.CREATOR.
 */
package app.account2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RecordList implements Parcelable {
    public ArrayList<Record> items;

    public RecordList() {
    }

    public static class Record implements Parcelable {
        public String key;
        public String value;

        public Record() {
        }

        public static final Creator<Record> CREATOR = new Creator<Record>() {
            @Override
            public Record createFromParcel(Parcel in) {
                return new Record(in);
            }

            @Override
            public Record[] newArray(int size) {
                return new Record[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(key);
            dest.writeString(value);
        }

        /**
         * Reads in the same order writeToParcel wrote: key first, then value; swapping either side
         * would mix the two strings.
         */
        protected Record(Parcel in) {
            key = in.readString();
            value = in.readString();
        }
    }

    public static final Creator<RecordList> CREATOR = new Creator<RecordList>() {
        @Override
        public RecordList createFromParcel(Parcel in) {
            return new RecordList(in);
        }

        @Override
        public RecordList[] newArray(int size) {
            return new RecordList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written as a Parcelable, so every item must be a Record or another type
        // the Parcel can write.
        dest.writeList(items);
    }

    protected RecordList(Parcel in) {
        // A list written as null reads back as null, so callers must still check items after
        // unparceling.
        items = in.readArrayList(RecordList.class.getClassLoader());
    }
}
