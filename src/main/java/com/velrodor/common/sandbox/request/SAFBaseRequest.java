/*
 * Abstract base for save requests: keeps a resource type string given at construction, offers
 * constants for the download, picture, video and audio types, and leaves the display name to
 * subclasses.
 */
package com.velrodor.common.sandbox.request;

/**
 * 基本请求
 *
 */
public abstract class SAFBaseRequest {
    public static final String DOWNLOADS = "Downloads";
    public static final String IMAGE = "Pictures";
    public static final String VIDEO = "Video";
    public static final String AUDIO = "Audio";

    private String mType;

    public SAFBaseRequest(String type) {
        mType = type;
    }

    /**
     * 针对保存的名称
     *
     * @return 返回显示的名称
     */
    public abstract String getDisplayName();

    /**
     * 资源类型
     *
     * @return 返回资源类型
     */
    public String getType() {
        return mType;
    }
}
