/*
 * Carries the fields of one outgoing request as a Parcelable. The public constructor sets only
 * type, and every other field starts null or zero. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types, because a Parcel keeps no
 * field names.
 */
package pushmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRequest implements Parcelable {
    public String title;
    public String message;
    public String imageUrl;
    public String linkUrl;
    public int type;
    public byte[] imageData;
    public String userName;
    public String path;
    public int miniType;
    public String thumbUrl;
    public String imagePath;
    public String webpageUrl;
    public int miniProgramType;
    public String description;
    public String thumbPath;
    public byte[] thumb;
    public String url;
    public String summary;
    public byte[] thumbData;
    public String webUrl;
    public String link;
    public String miniProgramId;
    public String miniProgramPath;
    public String text;
    public String targetUrl;

    public PayRequest(int type) {
        this.type = type;
    }

    /**
     * Reads back in exactly the sequence of writeToParcel, so adding or moving a field on one side
     * only would shift every later value.
     */
    protected PayRequest(Parcel in) {
        title = in.readString();
        message = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        type = in.readInt();
        // createByteArray returns null when a null array was written, so null byte fields survive
        // the round trip.
        imageData = in.createByteArray();
        userName = in.readString();
        path = in.readString();
        miniType = in.readInt();
        thumbUrl = in.readString();
        imagePath = in.readString();
        webpageUrl = in.readString();
        miniProgramType = in.readInt();
        description = in.readString();
        thumbPath = in.readString();
        thumb = in.createByteArray();
        url = in.readString();
        summary = in.readString();
        thumbData = in.createByteArray();
        webUrl = in.readString();
        link = in.readString();
        miniProgramId = in.readString();
        miniProgramPath = in.readString();
        text = in.readString();
        targetUrl = in.readString();
    }

    /**
     * flags are ignored. Byte arrays are copied in whole, so large image or thumb data enlarges
     * the parcel, which counts against the binder transaction limit when sent between processes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeInt(type);
        dest.writeByteArray(imageData);
        dest.writeString(userName);
        dest.writeString(path);
        dest.writeInt(miniType);
        dest.writeString(thumbUrl);
        dest.writeString(imagePath);
        dest.writeString(webpageUrl);
        dest.writeInt(miniProgramType);
        dest.writeString(description);
        dest.writeString(thumbPath);
        dest.writeByteArray(thumb);
        dest.writeString(url);
        dest.writeString(summary);
        dest.writeByteArray(thumbData);
        dest.writeString(webUrl);
        dest.writeString(link);
        dest.writeString(miniProgramId);
        dest.writeString(miniProgramPath);
        dest.writeString(text);
        dest.writeString(targetUrl);
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static final field by name to rebuild instances and arrays.
     */
    public static final Creator<PayRequest> CREATOR = new Creator<PayRequest>() {
        @Override
        public PayRequest createFromParcel(Parcel in) {
            return new PayRequest(in);
        }

        @Override
        public PayRequest[] newArray(int size) {
            return new PayRequest[size];
        }
    };
}
