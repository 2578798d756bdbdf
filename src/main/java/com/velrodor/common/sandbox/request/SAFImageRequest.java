/*
 * Describes one image to save through MediaStore: its display name, MIME type and relative folder,
 * each field tagged with the MediaStore column it fills. A new request points at "Pictures/" until
 * setPath changes it; the name and type start unset.
 */
package com.velrodor.common.sandbox.request;

import android.provider.MediaStore;

import com.velrodor.common.sandbox.annotion.SAFField;

/**
 * 图片资源请求: an image saved into the shared Pictures collection.
 */
public class SAFImageRequest extends SAFBaseRequest {
    /**
     * SAF中的 DISPLAY_NAME
     */
    @SAFField(MediaStore.MediaColumns.DISPLAY_NAME)
    private String mDisplayName;

    /**
     * SAF中的 MIME_TYPE
     */
    @SAFField(MediaStore.MediaColumns.MIME_TYPE)
    private String mMimeType;

    /**
     * SAF中的 RELATIVE_PATH
     */
    @SAFField(MediaStore.MediaColumns.RELATIVE_PATH)
    private String mPath;

    public SAFImageRequest() {
        // IMAGE comes from SAFBaseRequest and marks the request as an image.
        super(IMAGE);
        // Default folder; any later setPath replaces it.
        setPath("Pictures/");
    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getPath() {
        return mPath;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
