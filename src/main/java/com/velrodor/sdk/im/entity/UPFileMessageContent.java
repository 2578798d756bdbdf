/*
 * Describes a file message as media content whose name and size come from a local file, and moves
 * it through an Android Parcel after the inherited media fields. The Uri constructor fills the
 * fields only when the Uri text starts with "file" and names an existing regular file. The no-arg
 * and Parcel constructors leave the fields to the caller or to the parcel.
 */
package com.velrodor.sdk.im.entity;

import android.net.Uri;
import android.os.Parcel;

import com.velrodor.sdk.im.util.ImLog;

import java.io.File;

/**
 * 文件消息内容
 */
public class UPFileMessageContent extends UPMediaMessageContent {

    public String fileName;
    public long fileSize;
    public String remoteUrl;

    public UPFileMessageContent(Uri localUri) {
        if (localUri != null && localUri.toString().startsWith("file")) {
            // 取 Uri 解码后的路径得到本地路径
            File file = new File(localUri.getPath());
            if (file.exists() && file.isFile()) {
                this.localUri = localUri;
                fileName = file.getName();
                // File.length gives the size in bytes.
                fileSize = file.length();
            }
        } else {
            ImLog.e("UPFileMessageContent", "localMediaUrl is null or illegal!");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // These three fields must follow super.writeToParcel in this order so that the Parcel
        // constructor reads them back in line.
        dest.writeString(this.fileName);
        dest.writeLong(this.fileSize);
        dest.writeString(this.remoteUrl);
    }

    public UPFileMessageContent() {
    }

    protected UPFileMessageContent(Parcel in) {
        super(in);
        this.fileName = in.readString();
        this.fileSize = in.readLong();
        this.remoteUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UPFileMessageContent> CREATOR = new Creator<UPFileMessageContent>() {
        @Override
        public UPFileMessageContent createFromParcel(Parcel source) {
            return new UPFileMessageContent(source);
        }

        @Override
        public UPFileMessageContent[] newArray(int size) {
            return new UPFileMessageContent[size];
        }
    };
}
