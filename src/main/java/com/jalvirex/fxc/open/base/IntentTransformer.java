/*
 * Holds the options one screen hands to another as a single Serializable object: target URLs, raw
 * query-style parameter strings, string flags, video-witness server and seat data, customer
 * details, prompt texts, and header and extension maps. Four createParameter methods each turn one
 * parameter string into a fresh HashMap that also carries the url field, so url and the matching
 * string must be set before the call. getRequestHeadersJson turns the header map into JSON text. A
 * few getters replace a null or empty field with a default, and getIsAppUpload chooses between two
 * upload fields; the rest read and write fields unchanged.
 */
package com.jalvirex.fxc.open.base;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity之间数据传递的转化器
 */
public class IntentTransformer implements Serializable {

    /**
     * Copied into every map the createParameter methods build, under the key "url", even when
     * null.
     */
    private String url;                 // OCR身份证识别URL

    private String origin;              //跳转 发起方

    /**
     * These four hold query-style text such as "a=1&b=2". Each is parsed only by its own
     * createParameter method, and a null or empty one yields a map holding just the url entry.
     */
    private String requestParam;        // 公共请求参数
    private String requestParamFace;    // 图像录制的请求参数
    private String requestParamSingle;  // 图片录制的请求参数
    private String requestParamVideo;   // 视屏录制的请求参数

    /**
     * These three flags default to "1", and their getters return them unchanged, so a null that is
     * set stays null.
     */
    private String isAlbum = "1";       // 是否使用相册
    private String isFace = "1";        // 是否是人脸
    private String isTake = "1";        // 是否拍照识别
    /**
     * setIsAppUpload writes this field, and getIsAppUpload returns it whenever isAppUpload is not
     * 0.
     */
    private int isUpload = 1;
    @Deprecated
    private int isAppUpload = 1;        // 默认为1，为0时优先于isUpload返回
    private String imgType;             // 指定证件图片类型
    /**
     * Starts at 200 and is returned exactly as set; this class checks no range.
     */
    private int compressSize = 200;

    /**
     * Its getter has no fallback, unlike getLockTips or getFileUploadKey, so setting null or ""
     * replaces this default.
     */
    private String mainColor = "#2F85FF";

    private String videoType;           // 视频见证类型
    private String isUseLandscape;      // 是否使用横屏
    /**
     * Defaults to "1", while videoType, isUseLandscape and the other flags in this group start as
     * null.
     */
    private String isCustomView = "1";  // 是否使用自定义布局

    private String showVideoKinds;      // 是否显示视频种类
    /**
     * Both are kept as Strings, and this class never parses them into numbers.
     */
    private String timeOut;             // 接口超时时间
    private String netWorkStatus;       // 接口超时时的监测状态

    private String isShowHangUp;        //  是否显示挂断按钮
    private String isShowSwitchCameraBtn;//是否显示切换摄像头按钮

    /**
     * The port is kept as a String here, unlike the int port of VideoWitnessOption, and seatId is
     * 0 until set.
     */
    private String videoServerIP;           //视频见证服务器ip(app接入sdk用)
    private String videoServerPort;         //视频见证服务器端口(app接入sdk用)
    private int seatId;                     //视频见证座席id(app接入sdk用)

    private String userName;             // 视频见证 登录用户名
    private String userId;               // 视频见证 登录用户id
    private String themeColor;           // 视频见证 webapp 接入应用主题色
    private String appId;                // 视频见证 应用id

    /// 视频双录使用
    private String customId;            // 客户编号
    private String customInfo;          // 客户信息
    private String customTitleName;     // 设置客户名称
    private String securitiesName;      // 证券名称
    private String bizType;             // 业务种类
    private String userType;            // 客户类型
    private String orgId;

    private String shortestTime;        // 最短时间
    private String longestTime;         // 最长时间
    private String level;               // 客户信息等级
    private String moduleName;          // 业务名称

    /**
     * Defaults to "0", the opposite of the "1" defaults above.
     */
    private String isCopies = "0";      // 是否是复印件

    private String watermarkImgName;    // ocr添加水印路径
    /**
     * An int that is 0 until setmRoomId is called.
     */
    private int mRoomId = 0;            // OCR检验房间号

    private String serviceTipString;       // 服务人员提示语

    private String cardBorderWidth;     // 证据边框宽度

    private String previewSamplePicFront;   // 预览示例图正面
    private String previewSamplePicBack;    // 预览示例图反面
    /**
     * isNeedSample is a String flag with no default, and the two picture fields hold whatever
     * reference the caller set.
     */
    private String isNeedSample;            // 是否需要预览示例图

    private String photographButtonText;    // 照相按钮显示文案

    // 视频的顶部提示语、底部二维码提示语、锁定提示语、拍摄提示语文字
    private String topTips;
    private String bottomTips;
    private String lockTips;
    private String videoTips;

    /**
     * Both maps are stored and returned by reference, so later changes made through the caller's
     * map show up here. Either may be null.
     */
    private Map<String, String> requestHeaders;  // 通用URL请求头
    private Map<String, String> extParams;      // 扩展接入参数

    private String isCheckIncomplete;   // 针对图像录制，操作员观察到关键信息不完整，是否允许继续提交
    /**
     * Both start null, and their getters return them as set, so null means the caller gave no
     * choice.
     */
    private String isCheckComplete;     // 针对图像录制，操作员观察到关键信息完整，是否允许继续提交

    private String fileUploadKey;       // 文件上传Key

    @Deprecated
    private String isMsgAppend; // 只做透传
    /**
     * needLocalOcr is a String flag, while the field below is a boolean.
     */
    private String needLocalOcr;        // 是否开启本地OCR
    /**
     * Defaults to true. The two getter names and the two setter names below all read or write this
     * one field.
     */
    private boolean isNeedOcrAffirmView = true; // 是否需要本地OCR识别后，界面进行确认
    /**
     * Read through getIsRejectToH5, which reports "0" while this field is null or empty.
     */
    private String isRejectToH5;    // 交易拒绝是否跳转H5
    private String isShowHeadRect;  // 视频中是否显示头像框（"0" 不显示）
    private String action;  // 业务约定中Action

    // 将请求参数字符串转化为Map
    public HashMap<String, String> createParameterMap() {
        // The url entry goes in first, so the map always has a "url" key. Its value is null if url
        // is unset, which HashMap accepts.
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("url", url);

        try {
            // A null or empty string skips parsing and returns only the url entry.
            if (!TextUtils.isEmpty(requestParam)) {
                // split drops trailing empty pieces but keeps inner and leading ones. So
                // "a=1&&a=2" yields ["a=1", "", "a=2"]: the empty piece becomes key "" with value
                // "", and a ends as "2".
                String[] strArr = requestParam.split("&");
                for (int i = 0; i < strArr.length; i++) {
                    String[] keyValue = strArr[i].split("=", 2);
                    // Later pairs overwrite earlier ones, and a "url" key here replaces the url
                    // field's entry. For "k=x=y" "x=y" is stored, for "b=" or a pair with no "=",
                    // such as "b", an empty value.
                    requestParamMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }

        } catch (Exception e) {
            // Any exception is only printed, and the entries added before it are still returned.
            e.printStackTrace();
        }

        return requestParamMap;
    }

    // 将图像录制的请求参数字符串转化为Map
    public HashMap<String, String> createParameterMapFace() {
        // Same steps as createParameterMap, but over requestParamFace. Each call builds a new map,
        // so the results of the four methods never share entries.
        HashMap<String, String> requestParamMap = new HashMap<>();
        // Seeded with url the same way, so a face map is never empty.
        requestParamMap.put("url", url);

        try {
            if (!TextUtils.isEmpty(requestParamFace)) {
                String[] strArr = requestParamFace.split("&");
                for (int i = 0; i < strArr.length; i++) {
                    String[] keyValue = strArr[i].split("=", 2);
                    requestParamMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestParamMap;
    }

    // 将图片录制的请求参数字符串转化为Map
    public HashMap<String, String> createParameterSingle() {
        // Parses requestParamSingle the same way. For url "u" and "x=1&url=v", the result is
        // {url=v, x=1}.
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("url", url);

        try {
            if (!TextUtils.isEmpty(requestParamSingle)) {
                String[] strArr = requestParamSingle.split("&");
                for (int i = 0; i < strArr.length; i++) {
                    String[] keyValue = strArr[i].split("=", 2);
                    requestParamMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestParamMap;
    }

    // 将视频录制的请求参数字符串转化为Map
    public HashMap<String, String> createParameterVideo() {
        // Parses requestParamVideo. With an empty string, the result is the url entry alone.
        HashMap<String, String> requestParamMap = new HashMap<>();
        requestParamMap.put("url", url);

        try {
            if (!TextUtils.isEmpty(requestParamVideo)) {
                String[] strArr = requestParamVideo.split("&");
                for (int i = 0; i < strArr.length; i++) {
                    String[] keyValue = strArr[i].split("=", 2);
                    requestParamMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return requestParamMap;
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    /**
     * Returns null when no header map is set and "{}" for an empty one. Otherwise it holds one
     * JSON member per map entry.
     */
    public String getRequestHeadersJson() {
        Set<String> keySet;
        if (requestHeaders != null) {
            keySet = requestHeaders.keySet();
        } else {
            return null;
        }

        // Members are added in the map's own iteration order, which for a HashMap is not the
        // insertion order.
        Iterator<String> iterator = keySet.iterator();
        JSONObject headerJson = new JSONObject();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = requestHeaders.get(key);

            try {
                // Android's JSONObject.put removes the name when the value is null, so headers
                // with null values are left out. If put throws, such as for a null key, the error
                // is printed and the remaining headers are still added.
                headerJson.put(key, requestHeaders.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // toString gives compact JSON text with no added whitespace.
        return headerJson.toString();
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getRequestParamFace() {
        return requestParamFace;
    }

    public void setRequestParamFace(String requestParamFace) {
        this.requestParamFace = requestParamFace;
    }

    public String getRequestParamSingle() {
        return requestParamSingle;
    }

    public void setRequestParamSingle(String requestParamSingle) {
        this.requestParamSingle = requestParamSingle;
    }

    public String getRequestParamVideo() {
        return requestParamVideo;
    }

    public void setRequestParamVideo(String requestParamVideo) {
        this.requestParamVideo = requestParamVideo;
    }

    public String getIsAlbum() {
        return isAlbum;
    }

    public void setIsAlbum(String isAlbum) {
        this.isAlbum = isAlbum;
    }

    public String getIsFace() {
        return isFace;
    }

    public void setIsFace(String isFace) {
        this.isFace = isFace;
    }

    public String getIsTake() {
        return isTake;
    }

    public void setIsTake(String isTake) {
        this.isTake = isTake;
    }

    /**
     * Returns isAppUpload only when it equals 0, and otherwise isUpload. With the defaults both
     * are 1, so the result is 1. After setIsAppUpload(0), isUpload is 0, and the isUpload branch
     * returns 0.
     */
    public int getIsAppUpload() {
        if (isAppUpload == 0) {
            return isAppUpload;
        }
        return isUpload;
    }

    /**
     * Stores into isUpload, which getIsAppUpload returns while isAppUpload is nonzero.
     */
    public void setIsAppUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public int getCompressSize() {
        return this.compressSize;
    }

    public void setCompressSize(int compressSize) {
        this.compressSize = compressSize;
    }

    public String getWatermarkImgName() {
        return watermarkImgName;
    }

    public void setWatermarkImgName(String watermarkImgName) {
        this.watermarkImgName = watermarkImgName;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getIsUseLandscape() {
        return this.isUseLandscape;
    }

    public void setIsUseLandscape(String isUseLandscape) {
        this.isUseLandscape = isUseLandscape;
    }

    public String getLevel() {
        return this.level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCardBorderWidth() {
        return cardBorderWidth;
    }

    public void setCardBorderWidth(String cardBorderWidth) {
        this.cardBorderWidth = cardBorderWidth;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getShowVideoKinds() {
        return showVideoKinds;
    }

    public void setShowVideoKinds(String showVideoKinds) {
        this.showVideoKinds = showVideoKinds;
    }

    public String getIsCustomView() {
        return isCustomView;
    }

    public void setIsCustomView(String isCustomView) {
        this.isCustomView = isCustomView;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getSecuritiesName() {
        return securitiesName;
    }

    public void setSecuritiesName(String securitiesName) {
        this.securitiesName = securitiesName;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public String getCustomTitleName() {
        return customTitleName;
    }

    public void setCustomTitleName(String customTitleName) {
        this.customTitleName = customTitleName;
    }

    public String getShortestTime() {
        return shortestTime;
    }

    public void setShortestTime(String shortestTime) {
        this.shortestTime = shortestTime;
    }

    public String getLongestTime() {
        return longestTime;
    }

    public void setLongestTime(String longestTime) {
        this.longestTime = longestTime;
    }

    public int getmRoomId() {
        return mRoomId;
    }

    public void setmRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public String getTimeOut() {
        return this.timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getNetWorkStatus() {
        return this.netWorkStatus;
    }

    public void setNetWorkStatus(String netWorkStatus) {
        this.netWorkStatus = netWorkStatus;
    }

    public String getIsShowHangUp() {
        return isShowHangUp;
    }

    public void setIsShowHangUp(String isShowHangUp) {
        this.isShowHangUp = isShowHangUp;
    }

    public String getIsShowSwitchCameraBtn() {
        return isShowSwitchCameraBtn;
    }

    public void setIsShowSwitchCameraBtn(String isShowSwitchCameraBtn) {
        this.isShowSwitchCameraBtn = isShowSwitchCameraBtn;
    }

    public String getVideoServerIP() {
        return videoServerIP;
    }

    public void setVideoServerIP(String videoServerIP) {
        this.videoServerIP = videoServerIP;
    }

    public String getVideoServerPort() {
        return videoServerPort;
    }

    public void setVideoServerPort(String videoServerPort) {
        this.videoServerPort = videoServerPort;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getIsCopies() {
        return isCopies;
    }

    public void setIsCopies(String isCopies) {
        this.isCopies = isCopies;
    }

    public String getServiceTipString() {
        return serviceTipString;
    }

    public void setServiceTipString(String serviceTipString) {
        this.serviceTipString = serviceTipString;
    }

    public String getPreviewSamplePicFront() {
        return previewSamplePicFront;
    }

    public void setPreviewSamplePicFront(String previewSamplePicFront) {
        this.previewSamplePicFront = previewSamplePicFront;
    }

    public String getPreviewSamplePicBack() {
        return previewSamplePicBack;
    }

    public void setPreviewSamplePicBack(String previewSamplePicBack) {
        this.previewSamplePicBack = previewSamplePicBack;
    }

    public String getIsNeedSample() {
        return isNeedSample;
    }

    public void setIsNeedSample(String isNeedSample) {
        this.isNeedSample = isNeedSample;
    }

    public String getTopTips() {
        return topTips;
    }

    public void setTopTips(String topTips) {
        this.topTips = topTips;
    }

    public String getBottomTips() {
        return bottomTips;
    }

    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }

    public String getLockTips() {
        // A null or empty lockTips is replaced by a built-in waiting prompt. Any other text, even
        // one of only spaces, is returned as set.
        return TextUtils.isEmpty(lockTips) ? "正在努力识别, 请稍等..." : lockTips;
    }

    public void setLockTips(String lockTips) {
        this.lockTips = lockTips;
    }

    public String getVideoTips() {
        return videoTips;
    }

    public void setVideoTips(String videoTips) {
        this.videoTips = videoTips;
    }

    public String getFileUploadKey() {
        // Falls back to "file_data" when the key is null or empty, so callers always get a
        // non-empty key.
        return TextUtils.isEmpty(fileUploadKey) ? "file_data" : fileUploadKey;
    }

    public void setFileUploadKey(String fileUploadKey) {
        this.fileUploadKey = fileUploadKey;
    }

    public Map<String, String> getExtParams() {
        return extParams;
    }

    public void setExtParams(Map<String, String> extParams) {
        this.extParams = extParams;
    }

    public String getPhotographButtonText() {
        // Falls back to a built-in button label when the text is null or empty.
        return TextUtils.isEmpty(photographButtonText) ? "识别" : photographButtonText;
    }

    public void setPhotographButtonText(String photographButtonText) {
        this.photographButtonText = photographButtonText;
    }

    public String getIsCheckIncomplete() {
        return isCheckIncomplete;
    }

    public void setIsCheckIncomplete(String isCheckIncomplete) {
        this.isCheckIncomplete = isCheckIncomplete;
    }

    public String getIsCheckComplete() {
        return isCheckComplete;
    }

    public void setIsCheckComplete(String isCheckComplete) {
        this.isCheckComplete = isCheckComplete;
    }

    @Deprecated
    public String getIsMsgAppend() {
        return isMsgAppend;
    }

    @Deprecated
    public void setIsMsgAppend(String isMsgAppend) {
        this.isMsgAppend = isMsgAppend;
    }

    public String getNeedLocalOcr() {
        return needLocalOcr;
    }

    public void setNeedLocalOcr(String needLocalOcr) {
        this.needLocalOcr = needLocalOcr;
    }

    /**
     * This method and isNeedOcrAffirmView return the same field, so either name may be used.
     */
    public boolean getIsNeedOcrAffirmView() {
        return isNeedOcrAffirmView;
    }

    public boolean isNeedOcrAffirmView() {
        return isNeedOcrAffirmView;
    }

    /**
     * Both setters write isNeedOcrAffirmView, so the last call wins.
     */
    public void setIsNeedOcrAffirmView(boolean isNeedOcrAffirmView) {
        this.isNeedOcrAffirmView = isNeedOcrAffirmView;
    }

    public void setNeedOcrAffirmView(boolean needOcrAffirmView) {
        isNeedOcrAffirmView = needOcrAffirmView;
    }

    public String getIsRejectToH5() {
        // Reports "0" when the field is unset or empty, so callers never see null here.
        return TextUtils.isEmpty(isRejectToH5) ? "0" : isRejectToH5;
    }

    public void setIsRejectToH5(String isRejectToH5) {
        this.isRejectToH5 = isRejectToH5;
    }

    public String getIsShowHeadRect() {
        // No fallback here: unlike getIsRejectToH5, an unset value comes back as null.
        return isShowHeadRect;
    }
}
