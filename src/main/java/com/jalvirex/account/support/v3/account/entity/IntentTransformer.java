package com.jalvirex.account.support.v3.account.entity;

import android.text.TextUtils;

import com.android.thinkive.framework.compatible.Parameter;

/**
 * What the opening page gives the v3 photo screen (the JSON of intent_trans_params): the image
 * type, take a picture ("pai") or pick one from the album ("phone"), whether to upload it, the
 * largest size in KB, and the upload address with its session and request parameters
 * ("k1=v1&k2=v2", as the page writes them).
 */
public class IntentTransformer {
    private String url;             // 影像上传地址
    private String requestParam;    // 上传请求参数
    private String imgType;         // 影像类型
    private String currentImageType;
    private String action;          // pai 拍照, phone 相册
    private String isUpload;        // "0" 不上传, 直接回传图片
    private String compressSize;    // 图片最大值(KB)
    private String jsessionId;
    private String is_encryption;   // 是否加密

    /**
     * The upload's parameters: the address, each pair of requestParam, and the current image type
     * as img_type. A pair without a value ends the reading there, e.g. "a=1&b&c=3" gives a only.
     */
    public Parameter createParameter() {
        Parameter parameter = new Parameter();
        parameter.addParameter("url", url);
        try {
            if (!TextUtils.isEmpty(requestParam)) {
                for (String pair : requestParam.split("&")) {
                    String[] keyValue = pair.split("=", 2);
                    parameter.addParameter(keyValue[0], keyValue[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parameter.addParameter("img_type", currentImageType);
        return parameter;
    }

    public String getUrl() {
        return url;
    }

    public String getImgType() {
        return imgType;
    }

    public void setCurrentImageType(String currentImageType) {
        this.currentImageType = currentImageType;
    }

    public String getAction() {
        return action;
    }

    public String getIsUpload() {
        return isUpload;
    }

    public String getCompressSize() {
        return compressSize;
    }

    public String getJsessionId() {
        return jsessionId;
    }

    public String getIs_encryption() {
        return is_encryption;
    }
}
