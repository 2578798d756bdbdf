/*
 * Collects device, SIM, network, storage and OS facts for the host app, and joins several of them
 * into one pipe-separated string that is attached to requests. Most public getters follow one
 * pattern: a registered TKDeviceInfoProxy answers first when it returns non-null, then a value
 * cached through AppCacheUtils, and only then a private worker (the same name with a 1, 2 or 3
 * suffix) that reads the platform, after which the result is written back to that cache. Nearly
 * every worker first asks JalvirexInitializer whether the privacy agreement is signed, and without
 * it returns an empty string, zero or a default. The device id is resolved once per process into
 * sDeviceUniqueCode from shared preferences, a JSON file on external storage, or a fallback chain
 * of hardware ids, and is then saved back to each of these so later runs reuse the same value.
 */
package com.android.thinkive.framework.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.jalvirex.framework.util.AppCacheUtils;
import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.storage.DatabaseStorage;
import com.jalvirex.framework.support.grand.TKPermission;
import com.jalvirex.framework.support.util.TKNetWorkUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the device util
 *
 */
public class DeviceUtil
{

    /**
     * 外部SD卡key
     */
    private static String     SDCARD_EXTERNAL       = "external";

    /**
     * 内部SD卡key
     */
    private static String     SDCARD_INTERNAL       = "internal";

    /**
     * 设备id
     */
    private static String     sDeviceUniqueCode = "";

    private static TelephonyManager mTelephonyManager;
    /**
     * Guards the slow path of getMEID, so that only one thread at a time re-checks the cache,
     * queries telephony and writes the result when the cached value is empty.
     */
    private static final Object objectLock                   = new Object();
    /**
     * 鸿蒙相关属性(反射获取后缓存在内存中)
     */
    private static ConcurrentHashMap<String, String> harmonyOSInfos  = new ConcurrentHashMap<>();

    /**
     * 设备信息代理
     */
    private static TKDeviceInfoProxy mDeviceInfoProxy;

    /**
     * 设备信息代理，返回非null值时替代默认的获取逻辑
     *
     */
    public abstract static class TKDeviceInfoProxy
    {
        /**
         * 返回MEID
         * @return
         */
        public String onBackMEID() {return null;};

        /**
         * 返回Device_ID
         * @return
         */
        public String onBackDeviceId() {return null;};

        /**
         * 返回MacAddress
         * @return
         */
        public String onBackMacAddress() {return null;};

        /**
         * 返回IpAddress
         * @return
         */
        public String onBackIpAddress() {return null;};

        /**
         * 返回ICCID
         * @return
         */
        public String onBackICCID() {return null;};

        /**
         * 返回IMSI
         * @return
         */
        public String onBackIMSI() {return null;};

        /**
         * 返回AndroidId
         * @return
         */
        public String onBackAndroidId() {return null;};

        /**
         * 返回SimPhoneNumber
         * @return
         */
        public String onBackSimPhoneNumber() {return null;};
    }

    /**
     * Resolves the persistent device id in a fixed order: the shared preference "androidDeviceId",
     * then a package-specific preference, then the DEVICE_ID field of the JSON kept by
     * AppCacheUtils under "tk_statistic", and only then a freshly built id. Whichever source
     * answers, the value is written back to the other stores so that they agree on the next run.
     * It is called only from getDeviceId, which memoizes the result.
     */
    @SuppressLint("HardwareIds")
    private static String buildDeviceUniqueCode(Context context)
    {

        // Without the signed privacy agreement no store is read or written and the id is an empty
        // string.
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            String PERSISTENCE_CACHE_DEVICE_ID_KEY = "DEVICE_ID_PERSISTENCE_CACHE_";
            String packageName = AppUtil.getPackageName(context);
            // The key is suffixed with the package name; for a package named com.example.app it
            // becomes DEVICE_ID_PERSISTENCE_CACHE_com.example.app.
            PERSISTENCE_CACHE_DEVICE_ID_KEY = PERSISTENCE_CACHE_DEVICE_ID_KEY + packageName;
            // The shared key is checked first, and the package-specific key only when the shared
            // one is empty.
            String cacheMEID = PreferencesUtil.getString(context, "androidDeviceId");
            if (TextUtils.isEmpty(cacheMEID))
            {
                cacheMEID = PreferencesUtil.getString(context, PERSISTENCE_CACHE_DEVICE_ID_KEY);
            }


            // A value found in preferences is copied to the shared key and re-written to the
            // external JSON file before it is returned, which restores that file if it was
            // removed.
            if(!TextUtils.isEmpty(cacheMEID))
            {
                PreferencesUtil.putString(context, "androidDeviceId", cacheMEID);
                JSONObject object = new JSONObject();
                try {
                    object.put("DEVICE_ID", cacheMEID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppCacheUtils.writeDeviceID2SDCard(context, "tk_statistic", object);
                return cacheMEID;
            }

            // Preferences were empty, so the external JSON is the next source; malformed JSON is
            // caught and leaves deviceId null, which falls through to building a new id.
            String  readSDCardCache = AppCacheUtils.readDeviceIDbySDCard(context,"tk_statistic");
            String deviceId = null;
            if (!TextUtils.isEmpty(readSDCardCache)){
                try {
                    deviceId = new JSONObject(readSDCardCache).optString("DEVICE_ID");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A new id is built only when every stored copy is empty. For one specific package the
            // built id is replaced by its MD5 digest; an id read back from the external file is
            // used as stored and is not hashed again.
            if (TextUtils.isEmpty(deviceId))
            {
                deviceId = buildDeviceUniqueCodeWithoutCache(context);
                if ("com.tfzq.gcs".equals(AppUtil.getPackageName(context)))
                {
                    deviceId = EncryptUtil.encryptToMD5(deviceId);
                }
            }


            // A non-empty id is saved under both preference keys and in the external JSON, so each
            // of the three lookups above finds it next time.
            if (!TextUtils.isEmpty(deviceId))
            {
                PreferencesUtil.putString(context, PERSISTENCE_CACHE_DEVICE_ID_KEY, deviceId);
                PreferencesUtil.putString(context, "androidDeviceId", deviceId);
                JSONObject object = new JSONObject();
                try {
                    object.put("DEVICE_ID", deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppCacheUtils.writeDeviceID2SDCard(context, "tk_statistic", object);
            }
            return deviceId;
        } else
        {
            return "";
        }

    }

    /**
     * Tries identifiers in order of preference and keeps the first that passes checkValid: the
     * telephony id from getMEID, the MAC cached by AppCacheUtils, the Android ID, Build.SERIAL,
     * and finally the random id from getUUID.
     */
    @SuppressLint("HardwareIds")
    private static String buildDeviceUniqueCodeWithoutCache(Context context)
    {
        String uniqueCode = getMEID(context);
        if (!checkValid(uniqueCode))
        {
            uniqueCode = AppCacheUtils.readCache("tk_macaddress", "cacheMac", false);
            // A cached MAC that contains a run of eight zeros, or is all zeros, is blanked so the
            // chain moves on to the Android ID.
            if(!TextUtils.isEmpty(uniqueCode) && (uniqueCode.contains("00000000")  || "00:00:00:00:00:00".equals(uniqueCode))){
                uniqueCode = "";
            }
            if (!checkValid(uniqueCode))
            {
                uniqueCode = getAndroidId(context);
                if (!checkValid(uniqueCode))
                {
                    uniqueCode = Build.SERIAL;
                    if (!checkValid(uniqueCode))
                    {
                        // Last resort, reached when every hardware id is missing or all zeros;
                        // getUUID caches its random value, so repeated calls give the same id.
                        uniqueCode = getUUID();
                    }
                }
            }
        }

        return uniqueCode;
    }

    /**
     * Description:检测SD卡是否装载
     */
    public static boolean checkSDCardMount14(Context context, String path)
    {
        // A null path is reported as unmounted without querying the storage service.
        if (path == null)
        {
            return false;
        }
        boolean result = false;
        // 得到StorageManager实例
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try
        {
            // 得到StorageManager中的getVolumeState方法
            Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
            // getVolumeState is reached by reflection; any failure, such as the method not
            // existing, leaves the result false, so callers cannot tell an error from an unmounted
            // volume.
            String state = (String) getVolumeState.invoke(sm, path);
            result = Environment.MEDIA_MOUNTED.equals(state);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Accepts an identifier only if it is non-empty, does not end the word null (so null itself is
     * rejected), and still has characters left after every colon and zero is removed.
     */
    public static boolean checkValid(String s)
    {
        boolean valid = false;
        if (!TextUtils.isEmpty(s) && !"null".endsWith(s))
        {
            valid = true;
        }
        if (valid)
        {
            // For example "00:00:00:00:00:00" strips to an empty string and is rejected, while
            // "0A:1B" strips to "A1B" and is accepted.
            String replace = s.replace(":", "").replace("0", "");
            return !TextUtils.isEmpty(replace);
        }
        return valid;
    }

    /**
     * 获取用户的主卡手机号
     * @return
     */
    public static String getActivePhoneNumber()
    {
        // Returns an empty string without consent; otherwise the "activePhone" entry in
        // DatabaseStorage wins, and the "phone_number" preference is used only when that entry is
        // empty.
        String result = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            result = new DatabaseStorage(JalvirexInitializer.getInstance().getContext()).loadData("activePhone");
            if (TextUtils.isEmpty(result))
            {
                result = PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), "phone_number", "");
            }

        }
        return result;
    }

    /**
     * A proxy value is returned as soon as it is non-null, so even an empty string from the proxy
     * bypasses the cache and the system lookup and is never cached.
     */
    public static String getAndroidId(Context context)
    {
        String androidId = null;
        if(mDeviceInfoProxy != null && (androidId = mDeviceInfoProxy.onBackAndroidId()) != null)
        {
            return androidId;
        }
        androidId = AppCacheUtils.readCache("tk_getAndroidId", "key_getAndroidId", true);
        if(TextUtils.isEmpty(androidId))
        {
            androidId = getAndroidId1(context);
        }
        // The freshly read or cached id is written back under the same cache keys, and the text
        // null is mapped to an empty string for callers.
        androidId = AppCacheUtils.witeCache("tk_getAndroidId", "key_getAndroidId", androidId, true);
        return "null".equals(androidId) ? "" : androidId;
    }

    private static String getAndroidId1(Context context)
    {
        String androidId = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            // Settings.Secure.ANDROID_ID is read only after consent; without consent the worker
            // returns an empty string, which the caller then caches.
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * 获取手机外部可用空间大小
     *
     * @return 以Byte为单位
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableExternalStorageSize()
    {
        // -1 marks unmounted external storage, so callers can tell "no storage" apart from zero
        // free bytes.
        long size = -1;
        if (isExternalStorageAvailable())
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            // Both factors are long, so the product does not overflow int: 1,000,000 free blocks
            // of 4096 bytes give 4,096,000,000 bytes.
            size = availCount * blockSize;
        }
        return size;

    }

    /**
     * 获取手机内部可用空间大小
     *
     * @return 以Byte为单位
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableInternalStorageSize()
    {
        File path = Environment.getDataDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long availCount = sf.getAvailableBlocks();
        // Free blocks times block size of the data partition; unlike the external variant this has
        // no availability check and no -1 result.
        return  availCount * blockSize;
    }

    /**
     * 获取基带版本
     *
     * @return
     */
    public static String getBasebandVersion()
    {
        // Reads the baseband property through the hidden SystemProperties.get(key, default) by
        // reflection. When the property is unset the supplied default "no message" is returned;
        // any reflection failure, or missing consent, leaves an empty string.
        String basebandVersion = "";
        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            try
            {
                @SuppressWarnings("rawtypes")
                Class cl = Class.forName("android.os.SystemProperties");
                Object invoker = cl.newInstance();
                @SuppressWarnings({"unchecked", "rawtypes"})
                Method m = cl.getMethod("get", new Class[]
                        {String.class, String.class});
                Object result = m.invoke(invoker, new Object[]
                        {"gsm.version.baseband", "no message"});
                basebandVersion = (String) result;
            } catch (Exception e)
            {
            }

        }
        return basebandVersion;
    }

    /**
     * 手机品牌型号，如HTC-E720
     *
     * @return
     */
    public static String getDeviceBrandModel()
    {
        // Cached like the other getters; the worker joins Build.BRAND and Build.MODEL with a
        // hyphen, so brand "acme" and model "X1" give "acme-X1".
        String phoneBrand = AppCacheUtils.readCache("tk_getDeviceBrandModel", "key_getDeviceBrandModel", true);
        if(TextUtils.isEmpty(phoneBrand))
        {
            phoneBrand = getDeviceBrandModel1();
        }
        phoneBrand = AppCacheUtils.witeCache("tk_getDeviceBrandModel", "key_getDeviceBrandModel", phoneBrand, true);
        return phoneBrand;
    }

    private static String getDeviceBrandModel1()
    {
        String phoneBrand = "";
        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            phoneBrand = Build.BRAND + "-" + Build.MODEL;
        }
        return phoneBrand;
    }

    /**
     * 获取手机唯一认证码
     *
     * @return
     **/
    public static String getDeviceId(Context context)
    {
        // A non-null proxy id is returned directly and is not stored in sDeviceUniqueCode.
        String deviceID = null;
        if(mDeviceInfoProxy != null && (deviceID = mDeviceInfoProxy.onBackDeviceId()) != null)
        {
            return deviceID;
        }

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            try
            {
                // The id is built only while the memo is empty, so an empty result (for example
                // missing consent inside the build) is retried on the next call, while a non-empty
                // one is fixed for the rest of the process.
                if (TextUtils.isEmpty(sDeviceUniqueCode))
                {
                    sDeviceUniqueCode = buildDeviceUniqueCode(context);
                }
            } catch (Exception e)
            {
            }
        }
        // The memo is returned even when consent is missing, so an id built earlier in the process
        // is still handed out.
        return sDeviceUniqueCode;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getDeviceModel()
    {
        String mode = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            // Build.MODEL is returned only after consent, otherwise an empty string.
            mode = Build.MODEL;
        }
        return mode;
    }

    /**
     * Looks up a vendor build property by field name. On a cache miss it loads a vendor build
     * class by reflection and stores every static String field in harmonyOSInfos keyed by field
     * name, then answers from that map.
     */
    public static String getHarmonyInfo(String infoName) {
        String info = harmonyOSInfos.get(infoName);
        // Only non-empty cached values short-circuit, so a key whose value was empty triggers a
        // fresh scan on each call.
        if (!TextUtils.isEmpty(info)) {
            return info;
        }
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Field[] declaredFields = buildExClass.getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                Field field = declaredFields[i];
                try {
                    // field.get is given the class object, which works for static fields; a field
                    // that cannot be read is skipped and the scan continues.
                    field.setAccessible(true);
                    String key = field.getName();
                    Object obj = field.get(buildExClass);
                    if (obj instanceof String) {
                        String value = (String) obj;
                        harmonyOSInfos.put(key, value);
                    }
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
            // Returns null when the class exists but has no String field of that name.
            return harmonyOSInfos.get(infoName);
        } catch (Throwable exception) {
            // Any throwable, including the class being absent on the device, yields an empty
            // string.
            return "";
        }
    }

    /**
     * Cached; the worker reduces the vendor DISPLAY property to its first three dotted parts.
     */
    public static String getHarmonyVersion() {
        String version = AppCacheUtils.readCache("tk_getHarmonyVersion", "key_getHarmonyVersion", true);
        if (TextUtils.isEmpty(version)) {
            version = getHarmonyVersion1();
        }
        version = AppCacheUtils.witeCache("tk_getHarmonyVersion", "key_getHarmonyVersion", version, true);
        return version;
    }

    private static String getHarmonyVersion1() {
        String version = "";
        try {
            String harmonyVersion = getHarmonyInfo("DISPLAY");
            String[] s1 = harmonyVersion.split(" ");
            if (s1 != null && s1.length >= 2) {
                String version2 = s1[1];
                String[] s2 = version2.split("\\.");
                if (s2 != null && s2.length >= 3) {
                    version = s2[0] + "." + s2[1] + "." + s2[2];
                }
            }
        } catch (Throwable exception) {
        }
        return version;
    }

    /**
     * get iccid
     *
     * @param context
     * @return iccid
     */
    public static String getICCID(Context context) {
        // Proxy first, then cache, then the worker; the cached text null in any letter case is
        // returned as an empty string.
        String iccidValue = null;
        if(mDeviceInfoProxy != null && (iccidValue = mDeviceInfoProxy.onBackICCID()) != null)
        {
            return iccidValue;
        }
        iccidValue = AppCacheUtils.readCache("tk_getICCID", "key_getICCID", true);
        if(TextUtils.isEmpty(iccidValue))
        {
            iccidValue = getICCID1(context);
        }
        iccidValue = AppCacheUtils.witeCache("tk_getICCID", "key_getICCID", iccidValue, true);
        return "null".equalsIgnoreCase(iccidValue) ? "" : iccidValue;
    }

    private static String getICCID1(Context context) {
        String iccidValue = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            // The subscription list is tried first; the TelephonyManager SIM serial is only a
            // fallback when that gives nothing usable.
            String systemICCID = getSimICCID();
            if (TextUtils.isEmpty(systemICCID) || "null".equalsIgnoreCase(systemICCID)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        // Without READ_PHONE_STATE the serial is not requested and systemICCID
                        // keeps its earlier empty value.
                        if (TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, context)) {
                            systemICCID = tm.getSimSerialNumber();
                        }
                    }
                } catch (Exception e) {
                }
                // A null or literal null result from telephony keeps the empty default rather than
                // being passed on.
                if (systemICCID != null && !"null".equalsIgnoreCase(systemICCID)) {
                    iccidValue = systemICCID;
                }
            } else {
                iccidValue = systemICCID;
            }
        }
        return iccidValue;
    }

    /**
     * get IMSI
     *
     * @param context
     * @return IMSI
     */
    public static String getIMSI(Context context) {
        // Proxy first, then cache, then the worker; no extra null-text mapping happens here
        // because the worker already blanks it.
        String imsiValue = null;
        if(mDeviceInfoProxy != null && (imsiValue = mDeviceInfoProxy.onBackIMSI()) != null)
        {
           return imsiValue;
        }
        imsiValue = AppCacheUtils.readCache("tk_getIMSI", "key_getIMSI", true);
        if(TextUtils.isEmpty(imsiValue))
        {
            imsiValue = getIMSI1(context);
        }
        imsiValue = AppCacheUtils.witeCache("tk_getIMSI", "key_getIMSI", imsiValue, true);
        return imsiValue;
    }

    private static String getIMSI1(Context context) {
        String imsiValue = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            String imsi = "";
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    // getSubscriberId is called only with READ_PHONE_STATE granted; any exception
                    // leaves imsi empty.
                    if (TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, context)) {
                        imsi = tm.getSubscriberId();
                    }
                }

            } catch (Exception ignore) {
            }
            // A missing subscriber id, or the text null in any case, is normalised to an empty
            // string.
            if (TextUtils.isEmpty(imsi) || "null".equalsIgnoreCase(imsi)) {
                imsi = "";
            }
            imsiValue = imsi;
        }
        return imsiValue;
    }

    public static String getInnerVersion()
    {
        String version = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            // Build.DISPLAY after consent, otherwise an empty string.
            version = Build.DISPLAY;
        }

        return version;
    }

    /**
     * @return the intrallIP
     */
    public static String getIpAddress(Context context)
    {
        // Proxy first; otherwise a non-empty cached address is returned without querying the
        // network again, so a changed address is not seen while the cache holds a value.
        String ipAddress = null;
        if(mDeviceInfoProxy != null && (ipAddress = mDeviceInfoProxy.onBackIpAddress()) != null)
        {
            return ipAddress;
        }
        ipAddress = AppCacheUtils.readCache("tk_getIpAddress", "key_getIpAddress", true);
        if(TextUtils.isEmpty(ipAddress))
        {
            ipAddress = getIpAddress1(context);
        }
        ipAddress = AppCacheUtils.witeCache("tk_getIpAddress", "key_getIpAddress", ipAddress, true);
        return "null".equals(ipAddress) ? "" : ipAddress;
    }

    private static String getIpAddress1(Context context)
    {
        String ipv4 = "";
        String ipv6 = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            if (context != null)
            {
                // Wi-Fi is consulted first: when it is enabled and reports a non-zero address,
                // that address is returned without scanning interfaces.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiManager != null)
                {
                    boolean wifiEnable = wifiManager.isWifiEnabled();
                    if (wifiEnable)
                    {
                        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                        // Zero is the value for no address, which also covers a null connection
                        // info.
                        int ipAddress = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
                        if (ipAddress != 0)
                        {
                            return intToIp(ipAddress);
                        }
                    }

                }

            } else
            {
                // A null context returns an empty string and skips the interface scan.
                return "";
            }

            // 未从wifi获取到IP时遍历网卡地址，优先使用IPv4
            try
            {
                // Every non-loopback address of every interface is visited and later ones
                // overwrite earlier ones, so the result is the last IPv4 and the last IPv6 address
                // seen.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
                {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                    {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress())
                        {
                            if (inetAddress instanceof Inet4Address)
                            {
                                ipv4 = inetAddress.getHostAddress();
                            } else if (inetAddress instanceof Inet6Address)
                            {
                                ipv6 = inetAddress.getHostAddress();
                            }
                        }
                    }

                }
            } catch (SocketException e)
            {
                e.printStackTrace();
            }

            // IPv4 is preferred; IPv6 is returned only when no IPv4 address was found, and an
            // empty string when neither was.
            return !TextUtils.isEmpty(ipv4) ? ipv4 : ipv6;
        }
        return "";

    }

    /**
     * 获取Linux内核版本信息
     *
     * @return
     */
    @SuppressWarnings("unused")
    public static String getLinuxCoreVersion()
    {
        // Cached; the worker parses the kernel version out of /proc/version.
        String coreVersion = AppCacheUtils.readCache("tk_getLinuxCoreVersion", "key_getLinuxCoreVersion", true);
        if(TextUtils.isEmpty(coreVersion))
        {
            coreVersion = getLinuxCoreVersion1();
        }
        coreVersion = AppCacheUtils.witeCache("tk_getLinuxCoreVersion", "key_getLinuxCoreVersion", coreVersion, true);
        return coreVersion;
    }

    private static String getLinuxCoreVersion1()
    {
        String kernelVersion = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            try
            {
                Process process = null;
                try
                {
                    // The file is read through a child process; its lines are joined without
                    // separators before parsing.
                    process = Runtime.getRuntime().exec("cat /proc/version");
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                // get the output line
                InputStream outs = process.getInputStream();
                InputStreamReader isrout = new InputStreamReader(outs);
                BufferedReader brout = new BufferedReader(isrout, 8 * 1024);
                String result = "";
                String line;
                // get the whole standard output string
                try
                {
                    while ((line = brout.readLine()) != null)
                    {
                        result += line;
                    }
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
                try
                {
                    if (result != "")
                    {
                        // Takes the text after "version " up to the next space, so "Linux version
                        // 4.14.190 (build@host)" yields "4.14.190"; a line without these markers
                        // throws IndexOutOfBoundsException, which is caught and leaves the result
                        // empty.
                        String Keyword = "version ";
                        int index = result.indexOf(Keyword);
                        line = result.substring(index + Keyword.length());
                        index = line.indexOf(" ");
                        kernelVersion = line.substring(0, index);
                    }
                } catch (IndexOutOfBoundsException e)
                {
                    e.printStackTrace();
                } finally
                {
                    try
                    {
                        brout.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // The reader is closed and the process destroyed in finally, whether parsing
                    // succeeded or not.
                    process.destroy();
                }
            } catch (Throwable e)
            {
            }
        }
        return kernelVersion;
    }

    /**
     * 获取手机唯一标识
     *
     * @param context
     * @return
     */
    public static String getMEID(Context context)
    {
        // Proxy first, then a double-checked cache read: the lock is taken only when the cached
        // value is empty, and the cache is re-read under the lock so concurrent callers do not
        // each query telephony.
        String deviceID = null;
        if(mDeviceInfoProxy != null && (deviceID = mDeviceInfoProxy.onBackMEID()) != null)
        {
            return deviceID;
        }
        deviceID = AppCacheUtils.readCache("tk_getMEID", "key_getMEID", true);
        if(TextUtils.isEmpty(deviceID))
        {
            synchronized (objectLock)
            {
                deviceID = AppCacheUtils.readCache("tk_getMEID", "key_getMEID", true);
                if(TextUtils.isEmpty(deviceID))
                {
                    deviceID = getMEID1(context);
                    deviceID = AppCacheUtils.witeCache("tk_getMEID", "key_getMEID", deviceID, true);
                }
                // The text null is mapped to an empty string only on this locked path; a non-empty
                // cached value takes the fast path below and is returned as stored.
                return "null".equals(deviceID) ? "" : deviceID;
            }
        }
        return deviceID;
    }

    private static String getMEID1(Context context)
    {

        String deviceId = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            try
            {
                // With READ_PHONE_STATE granted the getter is chosen by API level: getImei from
                // Android 10, getMeid from API 26 to 28, and getDeviceId below that; a missing
                // grant or any exception, such as a SecurityException or a null manager, leaves an
                // empty string.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                //判断是否获取权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    //申请了权限
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    {
                        deviceId = tm.getImei();
                    }
                    else if (Build.VERSION.SDK_INT >= 26)
                    {
                        deviceId = tm.getMeid();
                    } else
                    {
                        deviceId = tm.getDeviceId();
                    }
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return deviceId;
    }

    /**
     * Returns an empty string unless Build.MANUFACTURER equals the one expected value exactly,
     * case included.
     */
    public static String getMIUI_VerCode()
    {
        String version = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            if (!Build.MANUFACTURER.equals("Xiaomi"))
            {
                return "";
            }
            //android.os.SystemProperties
            Class c = null;
            try
            {
                c = Class.forName("android.os.SystemProperties");
                Object invoker = c.newInstance();
                Method m = c.getMethod("get", new Class[]
                        {String.class, String.class});
                // Reads the version-code property through reflected SystemProperties.get; "no
                // message" comes back when the property is unset, and an empty string on any
                // reflection failure.
                Object result = m.invoke(invoker, new Object[]
                        {"ro.miui.ui.version.code", "no message"});
                version = (String) result;
            } catch (Exception e)
            {

            }
        }
        return version;
    }

    /**
     * Same flow as getMIUI_VerCode but for the version-name property.
     */
    public static String getMIUI_VerName()
    {
        String version = "";

        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            if (!Build.MANUFACTURER.equals("Xiaomi"))
            {
                return "";
            }
            //android.os.SystemProperties
            Class c = null;
            try
            {
                c = Class.forName("android.os.SystemProperties");
                Object invoker = c.newInstance();
                Method m = c.getMethod("get", new Class[]
                        {String.class, String.class});
                Object result = m.invoke(invoker, new Object[]
                        {"ro.miui.ui.version.name", "no message"});
                version = (String) result;
            } catch (Exception e)
            {

            }
        }
        return version;
    }
    private static String intToIp(int i)
    {

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 获取MAC地址
     *
     * @return
     */
    @Deprecated
    public static String getMac()
    {
        // Cached; the text null is returned as an empty string.
        String tempMacAddress = AppCacheUtils.readCache("tk_macmac", "key_macmac",true);
        if(TextUtils.isEmpty(tempMacAddress))
        {
            tempMacAddress = getMac1();
        }

        tempMacAddress = AppCacheUtils.witeCache("tk_macmac", "key_macmac",tempMacAddress,true);

        return "null".equals(tempMacAddress) ? "" : tempMacAddress;
    }

    @Deprecated
    private static String getMac1()
    {
        String tempMacAddress = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            Process process = null;
            LineNumberReader ln = null;
            try
            {
                // Runs a shell cat on the wlan0 address file and keeps only the first line,
                // trimmed.
                process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                InputStreamReader processIn = new InputStreamReader(process.getInputStream());
                ln = new LineNumberReader(processIn);
                String tempMac = "";
                while (tempMac != null)
                {
                    tempMac = ln.readLine();
                    if (tempMac != null)
                    {
                        tempMacAddress = tempMac.trim();
                        break;
                    }
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            } finally
            {
                if (ln != null)
                {
                    try
                    {
                        ln.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (process != null)
                {
                    process.destroy();
                }
            }
            // When the wlan0 read gave nothing, the eth0 address file is read, upper-cased and cut
            // to 17 characters, the length of six hex pairs with five colons; any failure leaves
            // the value empty.
            if (tempMacAddress == null || "".equals(tempMacAddress))
            {
                try
                {
                    String path = "/sys/class/net/eth0/address";
                    tempMacAddress = loadFileAsString(path).toUpperCase().substring(0, 17);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }

        return tempMacAddress;
    }

    /**
     * The context is ignored; it only delegates to the no-argument form.
     */
    @Deprecated
    public static String getMacAddress(Context context)
    {
        return getMacAddress();
    }

    /**
     * 获取mac地址，获取不到返回""
     *
     * @return
     */
    public static String getMacAddress()
    {
        // A non-null proxy value wins; otherwise, after consent, the wlan0 hardware address is
        // read directly on every call, with no AppCacheUtils cache in this path.
        String mac = null;
        String macAddress1 = null;
        if(mDeviceInfoProxy != null && (mac =  mDeviceInfoProxy.onBackMacAddress()) != null)
        {
            return mac;
        }
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            String macAddress2 = "";

            if (TextUtils.isEmpty(macAddress1))
            {
                macAddress2 = getMacAddress1();
            }

            // All-zero addresses and the fixed placeholder 02:00:00:00:00:00 are treated as
            // unavailable and become an empty string.
            if(!TextUtils.isEmpty(macAddress2) && (macAddress2.contains("00000000") || "00:00:00:00:00:00".equals(macAddress2) || "02:00:00:00:00:00".equals(macAddress2)))
            {
                macAddress2 = "";
            }

            macAddress2 = !"null".equals(macAddress2) ? macAddress2 : "";
            return macAddress2;

        }
        return "";
    }

    /**
     * Thin wrapper over getMacAddress2 that maps the text null to an empty string.
     */
    public static String getMacAddress1()
    {
        String macAddress = "";
        if(TextUtils.isEmpty(macAddress))
        {
            macAddress = getMacAddress2();
        }
        return "null".equals(macAddress) ? "" : macAddress;
    }

    /**
     * Scans the interfaces for the first one named wlan0, ignoring case, and formats its hardware
     * address; it returns an empty string without consent, when no such interface exists, when its
     * address is null, or on any exception.
     */
    private static String getMacAddress2()
    {

        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            try
            {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces)
                {
                    if (!intf.getName().equalsIgnoreCase("wlan0"))
                    {
                        continue;
                    }
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null)
                    {
                        return "";
                    }
                    StringBuilder buf = new StringBuilder();
                    for (byte b : mac)
                    {
                        // Each byte prints as two upper-case hex digits plus a colon; a negative
                        // byte such as -1 prints as FF, so six bytes give 17 characters once the
                        // trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0)
                    {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            } catch (Exception ex)
            {

            }
        }
        return "";
    }

    /**
     * 外网网络IP
     *
     * @return
     */
    public static String getNetWorkIpAddress()
    {
        // Returns the public NETWORK_IP field as it stands; this class only reads that field and
        // never assigns it.
        return NETWORK_IP;
    }

    /**
     * DeviceUtil onBackListener 设备信息反向代理
     *
     */
    public static void setDeviceInfoProxy(TKDeviceInfoProxy deviceInfoProxy)
    {
        // Replaces any earlier proxy; passing null returns every getter to the cache and platform
        // lookups.
        mDeviceInfoProxy = deviceInfoProxy;
    }

    /**
     * 外网网络IP
     *
     */
    public static String NETWORK_IP = "";

    public static void refNetWorkIpAddress()
    {

    }

    /**
     * Cached; the worker returns a vendor label when isHarmonyOS is true and "Android" otherwise,
     * and an empty string without consent.
     */
    public static String getOSName()
    {
        String systemName = AppCacheUtils.readCache("tk_getOSName", "key_getOSName", true);
        if(TextUtils.isEmpty(systemName))
        {
            systemName = getOSName1();
        }
        systemName = AppCacheUtils.witeCache("tk_getOSName", "key_getOSName", systemName, true);
        return systemName;
    }

    private static String getOSName1()
    {
        String systemName = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            if (isHarmonyOS()){
                systemName = "Harmony";
            }else {
                systemName = "Android";
            }
        }

        return systemName;
    }

    /**
     * 接口请求需要带上的信息
     *
     * @param requestBean
     * @return
     */
    public static String getOperationInfo(Context context, RequestBean requestBean)
    {
        // Builds one pipe-separated line of 15 fields: "1", package, version name, version code,
        // device id, MAC, OS release, NETWORK_IP, network agent code, network status type, current
        // time in milliseconds, request sequence, request module, local IP and brand-model.
        // requestBean must be non-null because its header map is read first.
        HashMap<String, String> headers = requestBean.getHeader();
        StringBuilder builder = new StringBuilder();
        String appid = "1";
        builder.append(appid).append("|");
        builder.append(AppUtil.getPackageName(context)).append("|");
        builder.append(AppUtil.getVersionName(context)).append("|");
        builder.append(AppUtil.getVersionCode(context)).append("|");
        builder.append(getDeviceId(context)).append("|");
        builder.append(getMacAddress()).append("|");
        builder.append(getRelease()).append("|");
        builder.append(NETWORK_IP).append("|");
        // Both branches produce the same number of fields: with consent the agent code and status
        // type fill them, without consent "|" plus the "|" below leave two empty fields.
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            builder.append(TKNetWorkUtil.getNetWorkAgentCode(context)).append("|");
            builder.append(TKNetWorkUtil.getNetWorkStatusTypeValue(context));
        }else {
            builder.append("").append("|");
        }

        builder.append("|");
        builder.append(System.currentTimeMillis()).append("|");
        builder.append(requestBean.getSequence());
        // The reqModule header is used when present and non-empty; a null header map or a missing
        // value falls back to "Nor".
        if (headers != null && !TextUtils.isEmpty(headers.get("reqModule")))
        {
            builder.append("|");
            builder.append(headers.get("reqModule"));
        } else
        {
            builder.append("|");
            builder.append("Nor");
        }
        builder.append("|").append(getIpAddress(context)).append("|").append(getDeviceBrandModel());
        return builder.toString();
    }

    /**
     * Cached; the worker returns Build.VERSION.RELEASE after consent, otherwise an empty string.
     */
    public static String getRelease()
    {
        String androidRelease = AppCacheUtils.readCache("tk_getRelease", "key_getRelease", true);
        if(TextUtils.isEmpty(androidRelease))
        {
            androidRelease = getRelease1();
        }
        androidRelease = AppCacheUtils.witeCache("tk_getRelease", "key_getRelease", androidRelease, true);
        return androidRelease;
    }

    private static String getRelease1()
    {
        String androidRelease = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            androidRelease = Build.VERSION.RELEASE;
        }
        return androidRelease;
    }

    /**
     * Lists storage volumes with the hidden getVolumePaths by reflection; the first path is stored
     * under the internal key and the second, if present, under the external key, and any further
     * paths are ignored. A failed lookup or no paths returns an empty map.
     */
    public static HashMap<String, SDCardInfo> getSDCardInfo(Context context)
    {

        HashMap<String, SDCardInfo> sdCardInfoHashMap = new HashMap<String, SDCardInfo>();

        String[] sdcardPath = null;
        String sd_default = "";
        try
        {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            if (sm != null)
            {
                Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
                sdcardPath = (String[]) getVolumePaths.invoke(sm);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        if (sdcardPath != null && sdcardPath.length > 0)
        {
            SDCardInfo sdCardInfo = new SDCardInfo();
            sd_default = sdcardPath[0];
            sdCardInfo.setMountPoint(sd_default);
            // Mounted state is checked per path through checkSDCardMount14, which reports false on
            // any reflection failure.
            boolean isMounted = checkSDCardMount14(context, sd_default);
            sdCardInfo.setMounted(isMounted);
            sdCardInfoHashMap.put(SDCARD_INTERNAL, sdCardInfo);
            if (sdcardPath.length >= 2)
            {
                String sd_2 = sdcardPath[1];
                sdCardInfo = new SDCardInfo();
                sdCardInfo.setMountPoint(sdcardPath[1]);
                isMounted = checkSDCardMount14(context, sd_2);
                sdCardInfo.setMounted(isMounted);
                sdCardInfoHashMap.put(SDCARD_EXTERNAL, sdCardInfo);
            }
        }

        return sdCardInfoHashMap;
    }

    /**
     * 获得sdk版本
     *
     * @return
     */
    public static int getSdkVersion()
    {
        int sdkInt = 0;
        // 0 is returned without consent, so callers cannot tell that case from a real API level.
        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            sdkInt = Build.VERSION.SDK_INT;
        }
        return sdkInt;
    }

    /**
     * Returns the ICCID of the first active subscription that has a non-empty one; it needs
     * consent, API 22 or later and READ_PHONE_STATE, otherwise an empty string.
     */
    private static String getSimICCID() {
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, JalvirexInitializer.getInstance().getContext())) {
            SubscriptionManager mSubscriptionManager = SubscriptionManager.from(JalvirexInitializer.getInstance().getContext());
            List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                    subscriptionInfo.getNumber();
                    subscriptionInfo.getSimSlotIndex();
                    String iccid = subscriptionInfo.getIccId();
                    if (!TextUtils.isEmpty(iccid)) {
                        return iccid;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Returns the first non-empty number among active subscriptions; it does not check consent
     * itself, but its only caller, getSimPhoneNumber1, does so first.
     */
    private static String getSimNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                && TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, JalvirexInitializer.getInstance().getContext())) {
            SubscriptionManager mSubscriptionManager = SubscriptionManager.from(JalvirexInitializer.getInstance().getContext());
            List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
            if (activeSubscriptionInfoList != null) {
                for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                    String phoneNumber = subscriptionInfo.getNumber();
                    subscriptionInfo.getSimSlotIndex();
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        return phoneNumber;
                    }
                }
            }
        }
        return "";
    }

    /**
     * get the sim phone number
     *
     * @param context
     * @return sim phone number
     */
    public static String getSimPhoneNumber(Context context) {
        // Proxy first, then cache, then the worker, which tries the subscription list before
        // TelephonyManager.getLine1Number.
        String simPhoneNumber = null;
        if(mDeviceInfoProxy != null && (simPhoneNumber = mDeviceInfoProxy.onBackSimPhoneNumber()) != null)
        {
            return simPhoneNumber;
        }
        simPhoneNumber = AppCacheUtils.readCache("tk_getSimPhoneNumber", "key_getSimPhoneNumber", true);
        if(TextUtils.isEmpty(simPhoneNumber))
        {
            simPhoneNumber = getSimPhoneNumber1(context);
        }
        simPhoneNumber = AppCacheUtils.witeCache("tk_getSimPhoneNumber", "key_getSimPhoneNumber", simPhoneNumber, true);
        return simPhoneNumber;
    }

    private static String getSimPhoneNumber1(Context context) {
        String phoneNumber = "";
        if (JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            phoneNumber = getSimNumber();
            if (TextUtils.isEmpty(phoneNumber) || "null".equalsIgnoreCase(phoneNumber)) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        if (TKPermission.isGranted(Manifest.permission.READ_PHONE_STATE, context)) {
                            phoneNumber = tm.getLine1Number();
                        }
                    }
                } catch (Exception e) {
                    phoneNumber = "";
                }
                // A null number or the text null in any case becomes an empty string; an exception
                // from telephony also leaves an empty string.
                if (phoneNumber == null || "null".equalsIgnoreCase(phoneNumber)) {
                    phoneNumber = "";
                }
            }
        }
        return phoneNumber;
    }

    /**
     * 获取手机外部总空间大小
     *
     * @return 以Byte为单位
     */

    @SuppressWarnings("deprecation")
    public static long getTotalExternalStorageSize()
    {
        // -1 marks unavailable external storage; otherwise total blocks times block size in long
        // arithmetic.
        long size = -1;

        if (isExternalStorageAvailable())
        {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            size = blockCount * blockSize;
        }
        return size;
    }

    /**
     * 获取手机内部空间大小
     *
     * @return 以Byte为单位
     */

    @SuppressWarnings("deprecation")
    public static long getTotalInternalStorageSize()
    {
        long size = -1;
        File path = Environment.getDataDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();
        // The -1 initial value is always overwritten, since the data partition is measured without
        // an availability check.
        size = blockCount * blockSize;
        return size;
    }

    /**
     * 获取uuid
     *
     * @return
     */

    public static String getUUID()
    {
        // Cached under its own key, so once stored the same random value keeps being returned;
        // this is the form used by the device-id fallback chain.
        String uuid = AppCacheUtils.readCache("tk_getUUID", "key_getUUID", true);
        if(TextUtils.isEmpty(uuid))
        {
            uuid = getUUID3();
        }
        uuid = AppCacheUtils.witeCache("tk_getUUID", "key_getUUID", uuid, true);
        return "null".equals(uuid) ? "" : uuid;
    }

    /**
     * Separate cache key from getUUID, so the two methods hand out different random values.
     */
    public static String getUUID1()
    {
        String uuid = AppCacheUtils.readCache("tk_getUUID1", "key_getUUID1", true);
        if(TextUtils.isEmpty(uuid))
        {
            uuid = getUUID2();
        }
        uuid = AppCacheUtils.witeCache("tk_getUUID1", "key_getUUID1", uuid, true);

        return "null".equals(uuid) ? "" : uuid;
    }

    private static String getUUID2()
    {
        String uuid = "";
        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            // Keeps the standard 36-character text form with hyphens.
            uuid = UUID.randomUUID().toString();
        }
        return uuid;
    }

    private static String getUUID3()
    {
        String uuid = "";
        if(JalvirexInitializer.getInstance().isSignPrivacyAgreement())
        {
            // Hyphens are removed, leaving 32 hex characters.
            uuid = UUID.randomUUID().toString().replace("-", "");
        }
        return uuid;
    }

    /**
     * 检查外部存储是否可用
     *
     * @return
     */
    public static boolean isExternalStorageAvailable()
    {
        // True only in the fully mounted state; read-only or removed storage counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @Description: 是否为华为鸿蒙操作系统
     * @return: boolean
     */
    public static boolean isHarmonyOS()  {
        // Calls a static getOsBrand method on a vendor build class by reflection and compares the
        // answer with the expected brand, ignoring case; an absent class, missing method or null
        // result is caught and gives false.
        boolean isHarmonyOS = false;
        try {
            Class buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            isHarmonyOS = "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable t) {

        }
        return isHarmonyOS;
    }

    /**
     * Reads the whole file through loadReaderAsString; exceptions such as a missing file propagate
     * to the caller.
     */
    public static String loadFileAsString(String fileName) throws Exception
    {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        reader.close();
        return text;
    }

    public static String loadReaderAsString(Reader reader) throws Exception
    {
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // Reads 4096-character chunks until read returns -1; only the characters actually read are
        // appended, and the reader is left open for the caller to close.
        while (readLength >= 0)
        {
            builder.append(buffer, 0, readLength);
            readLength = reader.read(buffer);
        }
        return builder.toString();
    }

}
