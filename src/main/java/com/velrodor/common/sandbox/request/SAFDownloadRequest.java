/*
 * Download-type save request whose fields carry runtime-retained SAFField annotations naming
 * MediaStore columns (display name, relative path, title), so code reading those annotations can
 * map each field to its column value.
 */
package com.velrodor.common.sandbox.request;

import android.provider.MediaStore;

import com.velrodor.common.sandbox.annotion.SAFField;

/**
 * 下载资源请求
 *
 */
public class SAFDownloadRequest extends SAFBaseRequest {
    /**
     * SAF中的 DISPLAY_NAME
     */
    @SAFField(MediaStore.MediaColumns.DISPLAY_NAME)
    private String mDisplayName;

    /**
     * SAF中的 RELATIVE_PATH
     */
    @SAFField(MediaStore.MediaColumns.RELATIVE_PATH)
    private String mPath;

    /**
     * SAF中的 TITLE
     */
    @SAFField(MediaStore.MediaColumns.TITLE)
    private String mTitle;

    public SAFDownloadRequest() {
        super(DOWNLOADS);
        // The relative path starts as "Download" and can be replaced through setPath.
        setPath("Download");

    }

    @Override
    public String getDisplayName() {
        return mDisplayName;
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public void setTitle(String title) {
        mTitle = title;
    }
}
