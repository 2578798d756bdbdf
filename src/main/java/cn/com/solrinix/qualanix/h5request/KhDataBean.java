/*
 * Parses the JSON of a page's native media request into a Parcelable value. It then derives what
 * the app needs from it: the permissions to ask for, the reason shown for them, the local step to
 * open and the JS bridge that answers the page. The public constructor reads the JSON once. The
 * parcel constructor and writeToParcel must keep the same field order so the bean survives being
 * put in a Bundle, as getFragmentIntent does.
 */
package cn.com.solrinix.qualanix.h5request;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.photo.PhotoFragmentPair;
import app.video.VideoFragmentPair;
import cn.com.solrinix.qualanix.activity.OpenAccountActivity;
import fragment.DPFXResult;
import jsbridge.JsBridge;

/**
 * 开户页面通过 anxins://getUserMedia?{json} 发起的本地请求: 拍照(type 0)、银行卡(1)、录像(4) 等,
 * 带 key、标题、照片类型、是否上传和页面回调函数名
 */
public class KhDataBean implements Parcelable {
    /**
     * Request types the code acts on; any other type gets no permissions and no local step.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_BANK_CARD = 1;
    public static final int TYPE_VIDEO = 4;

    private final int type;
    private final String key;
    private final String title;
    private final String photoType;
    private final boolean uploadEnabled;
    /**
     * Name of the page's callback function, handed to JsBridge.
     */
    private final String callback;
    /**
     * True only when the request was made inside OpenAccountActivity.
     */
    private final boolean inHost;

    public static class KhDataArgumentException extends Exception {
        public KhDataArgumentException(String message) {
            super(message);
        }
    }

    /**
     * @param data    页面传来的 JSON
     * @param context 页面所在的界面; 开户页自己处理请求, 其余界面另开 EssenceKhActivity
     */
    public KhDataBean(String data, Context context) throws KhDataArgumentException {
        // Null and empty input are both rejected before parsing.
        if (TextUtils.isEmpty(data)) {
            throw new KhDataArgumentException("请求参数为空");
        }
        try {
            JSONObject json = new JSONObject(data);
            // This exception is not a JSONException, so it passes the catch below with its own
            // message.
            if (!json.has("type")) {
                throw new KhDataArgumentException("请求参数缺少 type");
            }
            // getInt also accepts numeric strings such as "4"; a non-numeric type fails as a
            // format error.
            type = json.getInt("type");
            // Missing optional fields become empty strings, and upload defaults to false.
            key = json.optString("key");
            title = json.optString("title");
            photoType = json.optString("photoType");
            uploadEnabled = json.optBoolean("upload", false);
            callback = json.optString("callback");
        } catch (JSONException e) {
            throw new KhDataArgumentException("请求参数格式错误");
        }
        inHost = context instanceof OpenAccountActivity;
    }

    /**
     * Reads in the order writeToParcel writes: type, three strings, upload, callback, then inHost,
     * with booleans as ints where nonzero means true.
     */
    private KhDataBean(Parcel in) {
        type = in.readInt();
        key = in.readString();
        title = in.readString();
        photoType = in.readString();
        uploadEnabled = in.readInt() != 0;
        callback = in.readString();
        inHost = in.readInt() != 0;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoType() {
        return photoType;
    }

    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    /**
     * 请求是否交给页面所在的开户页处理
     */
    public boolean isInHost() {
        return inHost;
    }

    public String[] getPermissions() {
        // Photo and bank-card requests need the camera and storage; video needs the camera and the
        // microphone.
        switch (type) {
            case TYPE_PHOTO:
            case TYPE_BANK_CARD:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case TYPE_VIDEO:
                return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
            default:
                return new String[0];
        }
    }

    public String getPermissionReason() {
        return type == TYPE_VIDEO ? "录像需要使用相机和麦克风" : "拍照需要使用相机和存储";
    }

    /**
     * 拍照请求对应拍照步骤, 录像请求对应录像步骤; 其余请求没有本地步骤
     */
    public DPFXResult getFragmentIntent() {
        // Bank-card and unknown types return null, so callers get no local step for them.
        if (type != TYPE_PHOTO && type != TYPE_VIDEO) {
            return null;
        }
        Bundle arguments = new Bundle();
        // The video step reads the bean back under this key, as VideoPresenter does.
        arguments.putParcelable("PICTRUEBEAN", this);
        return type == TYPE_VIDEO ? new VideoFragmentPair(arguments) : new PhotoFragmentPair(arguments);
    }

    /**
     * The bridge is bound to the given activity and to the callback name the page sent, so results
     * go back to that function.
     */
    public JsBridge createBridge(Activity activity) {
        return new JsBridge(activity, callback);
    }

    public JsBridge createJsBridge(OpenAccountActivity activity) {
        return createBridge(activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(title);
        dest.writeString(photoType);
        dest.writeInt(uploadEnabled ? 1 : 0);
        dest.writeString(callback);
        dest.writeInt(inHost ? 1 : 0);
    }

    public static final Creator<KhDataBean> CREATOR = new Creator<KhDataBean>() {
        @Override
        public KhDataBean createFromParcel(Parcel in) {
            return new KhDataBean(in);
        }

        @Override
        public KhDataBean[] newArray(int size) {
            return new KhDataBean[size];
        }
    };
}
