/*
 * Per-request settings object carried through the network layer: protocol, channel, caching,
 * priority, headers, parameters, signing and encryption options. The constructor seeds the signing
 * and encryption settings from system configuration, so every new instance starts with the
 * app-wide values, which setters can then override per request. setUrlName resolves a configured
 * name into the URL reference and remembers the original name, and setShouldCache supplies a
 * default cache lifetime. Instances sort by their sequence number through compareTo.
 */
package com.android.thinkive.framework.network;

import android.text.TextUtils;

import com.android.jalvirex.framework.network.CacheType;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.http.JsonRequest;
import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

public class RequestBean implements Comparable<RequestBean> {
    //编码URL
    private boolean isEncodeURL = true;
    //是否全局请求
    private boolean isGlobRequest = false;
    //返回值加密
    private boolean isEncryptResponse = false;
    //应用层协议类型
    private ProtocolType protocolType = ProtocolType.HTTP;
    //数据请求来源分类
    private TkBusinessType tkBusinessType = TkBusinessType.JALVIREX;
    //数据内容类型
    private NetContentType netContentType = NetContentType.NONE;
    //数据传送通道类型
    private NetChannelType netChannelType = NetChannelType.JALVIREX;
    /**
     * 业务请求链路类型
     */
    private String netLinkMode = "0";
    //数据缓存类型
    private CacheType cacheType = CacheType.DISKANDUPDATE;
    //是否缓存
    private boolean shouldCache = false;
    //请求优先级
    private Request.Priority priority = Request.Priority.NORMAL;
    //请求任务
    private JsonRequest request;
    /**
     * Request parameters; the map reference is stored and returned as is, so later changes by the
     * caller show through.
     */
    private HashMap<String, String> param;
    //映射后的URL名称
    private String urlName;
    //原始URL名称
    private String srcUrlName;
    /**
     * Headers map, kept by reference in the same way as param.
     */
    private HashMap<String, String> header;
    //用户自定义的请求头
    private HashMap<String, String> realTimeRequestHeader;
    //响应头
    private Map<String, String> realTimeResponseHeader;
    //是否忽略可变参数
    private boolean ignoreVariableParam;
    //是否忽略SSL校验
    private boolean ignoreSsl;
    //忽略网络重复的请求
    private boolean ignoreNetRepeatReq;
    //忽略网络重复请求的时间间隔(单位：毫秒)
    private long repeatReqTimeInterval;
    //重定向到指定url
    private boolean shouldRedirect;
    //使用缓存时缓存key
    private String cacheKey;
    //缓存超时时间 （单位：毫秒）
    private long cacheTimeout;
    //请求时间戳
    private long startTime;
    /**
     * Free-form label; nothing in this class reads it.
     */
    private String tag;
    //是否（请求体）签名
    private boolean shouldSign;
    //签名key
    private String signKey;
    //加密模式，默认 aes
    private String encryptMode;
    //是否对参数加密（请求体加密）
    private boolean shouldEncrypt;
    //加密key
    private String encryptKey;
    /**
     * Read from system configuration at construction and otherwise changed only by their setters.
     */
    private String springBootSecret;
    private String springBootMerchantKey;

    /**
     * Ordering key used by compareTo; it stays 0 until setSequence is called.
     */
    private int mSequence;

    /**
     * Reads each setting from ConfigManager in turn; flag values go through Boolean.parseBoolean,
     * so only "true" in any letter case turns them on, and an empty or missing value gives false.
     */
    public RequestBean() {
        String tempValue = ConfigManager.getInstance().getSystemConfigValue("shouldSign");
        if (TextUtils.isEmpty(tempValue)) shouldSign = false;
        else shouldSign = Boolean.parseBoolean(tempValue);
        signKey = ConfigManager.getInstance().getSystemConfigValue("signKey");
        encryptMode = ConfigManager.getInstance().getSystemConfigValue("encryptMode");
        // The mode is normalised to lower case, e.g. "AES" becomes "aes"; an empty value falls
        // back to "aes".
        if (!TextUtils.isEmpty(encryptMode)) encryptMode = encryptMode.toLowerCase();
        else encryptMode = "aes";
        tempValue = ConfigManager.getInstance().getSystemConfigValue("shouldEncrypt");
        if (TextUtils.isEmpty(tempValue)) shouldEncrypt = false;
        else shouldEncrypt = Boolean.parseBoolean(tempValue);
        encryptKey = ConfigManager.getInstance().getSystemConfigValue("encryptKey");
        springBootSecret = ConfigManager.getInstance().getSystemConfigValue("springBootSecret");
        springBootMerchantKey = ConfigManager.getInstance().getSystemConfigValue("springBootMerchantKey");
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getCacheTimeout() {
        return cacheTimeout;
    }

    public CacheType getCacheType() {
        return cacheType;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptMode() {
        return encryptMode;
    }

    public HashMap<String, String> getHeader() {
        return header;
    }

    public NetChannelType getNetChannelType() {
        return netChannelType;
    }

    public NetContentType getNetContentType() {
        return netContentType;
    }

    public String getNetLinkMode() {
        return netLinkMode;
    }

    public HashMap<String, String> getParam() {
        return param;
    }

    public Request.Priority getPriority() {
        return priority;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public HashMap<String, String> getRealTimeRequestHeader() {
        return realTimeRequestHeader;
    }

    /**
     * Holds whatever setRealTimeResponseHeader stored; this class never fills it itself.
     */
    public Map<String, String> getRealTimeResponseHeader() {
        return realTimeResponseHeader;
    }

    /**
     * Returns the interval stored by setRepeatReqTimeMillis, in milliseconds.
     */
    public long getRepeatReqTimeMillis() {
        return repeatReqTimeInterval;
    }

    public JsonRequest getRequest() {
        return request;
    }

    public int getSequence() {
        return mSequence;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getSpringBootMerchantKey() {
        return springBootMerchantKey;
    }

    public String getSpringBootSecret() {
        return springBootSecret;
    }

    public String getSrcUrlName() {
        return srcUrlName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTag() {
        return tag;
    }

    public TkBusinessType getTkBusinessType() {
        return tkBusinessType;
    }

    public String getUrlName() {
        return urlName;
    }

    public boolean isEncodeURL() {
        return isEncodeURL;
    }

    public boolean isEncryptResponse() {
        return isEncryptResponse;
    }

    public boolean isGlobRequest() {
        return isGlobRequest;
    }

    public boolean isIgnoreNetRepeatReq() {
        return ignoreNetRepeatReq;
    }

    public boolean isIgnoreSsl() {
        return ignoreSsl;
    }

    public boolean isIgnoreVariableParam() {
        return ignoreVariableParam;
    }

    public boolean isShouldEncrypt() {
        return shouldEncrypt;
    }

    public boolean isShouldRedirect() {
        return shouldRedirect;
    }

    public boolean isShouldSign() {
        return shouldSign;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * 设置标识，设置请求使用缓存时的过期时长(毫秒)
     * @param cacheTimeout 毫秒数
     */
    public void setCacheTimeout(long cacheTimeout) {
        // No range check here; a value of 0 or below lets a later setShouldCache(true) replace it
        // with the 12-hour default.
        this.cacheTimeout = cacheTimeout;
    }

    /**
     * 设置标识，指定缓存类型
     * @param cacheType 缓存类型
     */
    public void setCacheType(CacheType cacheType) {
        this.cacheType = cacheType;
    }

    public void setEncodeURL(boolean encodeURL) {
        isEncodeURL = encodeURL;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * Stored as given, without the lower-casing the constructor applies, so "AES" set here stays
     * "AES".
     */
    public void setEncryptMode(String encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * 设置标识，期望返回值是加密的
     * @param encryptResponse true代表加密
     */
    public void setEncryptResponse(boolean encryptResponse) {
        isEncryptResponse = encryptResponse;
    }

    public void setGlobRequest(boolean globRequest) {
        isGlobRequest = globRequest;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }

    public void setIgnoreNetRepeatReq(boolean ignoreNetRepeatReq) {
        this.ignoreNetRepeatReq = ignoreNetRepeatReq;
    }

    public void setIgnoreSsl(boolean ignoreSsl) {
        this.ignoreSsl = ignoreSsl;
    }

    public void setIgnoreVariableParam(boolean ignoreVariableParam) {
        this.ignoreVariableParam = ignoreVariableParam;
    }

    public void setNetChannelType(NetChannelType netChannelType) {
        this.netChannelType = netChannelType;
    }

    public void setNetContentType(NetContentType netContentType) {
        this.netContentType = netContentType;
    }

    public void setNetLinkMode(String netLinkMode) {
        this.netLinkMode = netLinkMode;
    }

    /**
     * 请求参数
     * @param param 参数hashMap
     */
    public void setParam(HashMap<String, String> param) {
        this.param = param;
    }

    public void setPriority(Request.Priority priority) {
        this.priority = priority;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public void setRealTimeRequestHeader(HashMap<String, String> realTimeRequestHeader) {
        this.realTimeRequestHeader = realTimeRequestHeader;
    }

    public void setRealTimeResponseHeader(Map<String, String> realTimeResponseHeader) {
        this.realTimeResponseHeader = realTimeResponseHeader;
    }

    public void setRepeatReqTimeMillis(long repeatReqTimeInterval) {
        this.repeatReqTimeInterval = repeatReqTimeInterval;
    }

    public void setRequest(JsonRequest request) {
        this.request = request;
    }

    public void setSequence(int sequence) {
        mSequence=sequence;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        // Fills in a lifetime only when caching is turned on and none is set yet: 12 × 60 × 60 ×
        // 1000 = 43,200,000 ms, i.e. 12 hours. A positive timeout already set is kept, and turning
        // caching off leaves the timeout untouched.
        if (shouldCache && this.cacheTimeout <= 0) this.cacheTimeout = 12 * 60 * 60 * 1000;// 默认12小时超时
    }

    /**
     * 设置标识，期望请求值是加密的
     * @param shouldEncrypt true表示加密
     */
    public void setShouldEncrypt(boolean shouldEncrypt) {
        this.shouldEncrypt = shouldEncrypt;
    }

    public void setShouldRedirect(boolean shouldRedirect) {
        this.shouldRedirect = shouldRedirect;
    }

    public void setShouldSign(boolean shouldSign) {
        this.shouldSign = shouldSign;
    }

    /**
     * 设置签名密钥KEY
     * @param signKey 签名密钥
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public void setSpringBootMerchantKey(String springBootMerchantKey) {
        this.springBootMerchantKey = springBootMerchantKey;
    }

    public void setSpringBootSecret(String springBootSecret) {
        this.springBootSecret = springBootSecret;
    }

    public void setSrcUrlName(String srcUrlName) {
        this.srcUrlName = srcUrlName;
    }

    /**
     * Stored exactly as given; nothing in this class sets or reads it otherwise.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTkBusinessType(TkBusinessType tkBusinessType) {
        this.tkBusinessType = tkBusinessType;
    }

    public void setUrlName(String urlName) {
        // Maps the given name through the configuration reference table; the mapped value, which
        // may be null, becomes urlName.
        String absId = ConfigManager.getInstance().getRefFromUrlName(urlName);
        // srcUrlName keeps the caller's name only when the mapping actually changed it, e.g. "a"
        // mapped to "b" gives urlName "b" and srcUrlName "a". An unchanged or null mapping stores
        // "" instead.
        if (absId != null && !absId.equals(urlName)) {
            setSrcUrlName(urlName);
        } else {
            setSrcUrlName("");
        }
        this.urlName = absId;
    }

    public boolean shouldCache() {
        return shouldCache;
    }

    @Override
    public int compareTo(RequestBean another) {
        // Sorts by ascending sequence: sequence 3 against 5 returns -2, so the bean with 3 comes
        // first.
        return this.mSequence-another.mSequence;
    }

    /**
     * 设置标识，是否缓存并设置缓存的过期时长
     * @param shouldCache 是否缓存
     * @param cacheTimeout 缓存过期时长，单位：毫秒
     */
    public void setShouldCache(boolean shouldCache, long cacheTimeout) {
        // The one-argument overload runs first and may apply the 12-hour default; a true flag then
        // replaces the timeout with the given value, so setShouldCache(true, 5000) ends with 5000
        // ms. With false the given timeout is ignored.
        setShouldCache(shouldCache);
        if (shouldCache) this.cacheTimeout = cacheTimeout;
    }
}
