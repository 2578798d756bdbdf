/*
 * Keeps string key-value pairs either in a process-wide in-memory map or on disk. On disk, each
 * value goes both to shared preferences through PreferencesUtil and to a JSON file in the app
 * cache directory. witeCache stores nothing unless the initializer reports the privacy agreement
 * as signed. For disk reads, readCache tries preferences first and falls back to the cache file.
 * Each disk write rewrites that file with a one-key JSON object, so the fallback can only find the
 * key written last under that file name.
 */
package com.android.jalvirex.framework.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.util.PreferencesUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 软件缓存存放工具类
 *
 */
public class AppCacheUtils {

    // 内存缓存
    private static ConcurrentHashMap<String, String> mMemaryCaches = new ConcurrentHashMap<String, String>();

    /**
     * 写入缓存
     *
     * @param key       键
     * @param value     值
     * @param isMemaray 是否是内存缓存
     */
    public static String witeCache(String sDCardCacheName, String key, String value, boolean isMemaray) {
        //判断是否保存隐私权限 标识位，未保存则不保存缓存数据
        if (!JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
            // While the agreement flag is unset, nothing is stored in either mode and the empty
            // string is returned.
            return "";
        }
        // A null key forces the value to "null". In memory mode nothing is then stored and "null"
        // is returned; in disk mode "null" is passed on with the null key.
        if (null == key) {
            value = "null";
        }
        if (isMemaray) {
            //内存缓存
            value = TextUtils.isEmpty(value) ? "null" : value;
            // Empty or null values are kept as the string "null", so a later readCache returns
            // "null" rather than the empty string that marks a missing key.
            if (null != key) {
                mMemaryCaches.put(key, value);
            }
            return value;
        } else {
            // 硬件缓存，判断如果值为空的情况下，则不保存数据，不保存硬件缓存
            if (TextUtils.isEmpty(value)) {
                // An empty or null value is returned unchanged and neither preferences nor the
                // file is touched, so an older stored value survives.
                return value;
            }

            // Preferences are written first; the file written below is a second store that
            // readCache falls back to when preferences hold nothing.
            PreferencesUtil.putString(JalvirexInitializer.getInstance().getContext(), key, value);

            // 设备sd卡存放缓存
            try {
                // Builds a one-key object that replaces the whole file; for example, key "id" with
                // value "42" gives {"id":"42"}. Failures here are ignored, and the preferences
                // entry stays in place.
                JSONObject device = new JSONObject();
                device.put(key, value);
                writeDeviceID2SDCard(JalvirexInitializer.getInstance().getContext(), sDCardCacheName, device);
            } catch (Exception e) {
            }
        }
        return value;
    }

    /**
     * 读取缓存
     *
     * @param key
     * @param isMemaray 是否是内存缓存
     * @return
     */
    public static String readCache(String sDCardCacheName, String key, boolean isMemaray) {
        if (isMemaray) {
            // A null or unknown key gives the empty string.
            if (null != key && mMemaryCaches.containsKey(key)) {
                return mMemaryCaches.get(key);
            } else {
                return "";
            }
        } else {
            String value = PreferencesUtil.getString(JalvirexInitializer.getInstance().getContext(), key);

            // 如果为空，则读取设备sd卡缓存
            if (TextUtils.isEmpty(value)) {
                // Only reached when preferences hold nothing. The file's first line is parsed as
                // JSON and the key is looked up with an empty default. Any failure, including a
                // missing file, leaves the value as it came from preferences.
                String Device = readDeviceIDbySDCard(JalvirexInitializer.getInstance().getContext(), sDCardCacheName);
                try {
                    JSONObject device = new JSONObject(Device);
                    value = device.optString(key, "");
                } catch (Exception e) {
                }
            }
            return value;
        }
    }

    /**
     * 移除内存缓存
     *
     * @param key
     */
    public static void removeCache(String key) {
        // Only the memory map is touched; entries in preferences and in the cache file stay.
        if (null != key && mMemaryCaches.containsKey(key)) {
            mMemaryCaches.remove(key);
        }
    }

    // 写入deviceID到sd卡中缓存
    public static void writeDeviceID2SDCard(Context context, String cacheName, JSONObject str) {
        FileOutputStream os = null;
        BufferedWriter out = null;
        try {
            // The file lives in the app cache directory under cacheName, so each cache name is a
            // separate file.
            String path = context.getCacheDir() + File.separator + cacheName;

            // 删除原有内容，保证为唯一
            clearInfoForFile(path);
            // 判断文件是否存在，不存在则创建一个空文件
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            // append=false 写入文件清空原文件中内容
            os = new FileOutputStream(path, false);
            out = new BufferedWriter(new OutputStreamWriter(os));
            // The JSON is written as a single line, which matches the single readLine in
            // readDeviceIDbySDCard.
            out.write(str.toString());
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
                if (null != os) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // 删除原有文件内容
    private static void clearInfoForFile(String fileName) {
        File file = new File(fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A FileWriter opened without append truncates the file, so writing an empty string
            // leaves it at zero length.
            FileWriter fileWriter = new FileWriter(file);
            fileWriter.write("");
            fileWriter.flush();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    // 读取sd卡中缓存
    public static String readDeviceIDbySDCard(Context context, String cacheName) {
        FileInputStream is = null;
        String string = null;
        BufferedReader bufReader = null;
        try {
            String path = context.getCacheDir() + File.separator + cacheName;
            is = new FileInputStream(path);
            bufReader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // Only the first line is read, so an empty file gives null and any text after a line
            // break is dropped.
            if ((line = bufReader.readLine()) != null) {
                string = line;
            }
            return string;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A missing file or a read error returns null after printing the trace; readCache then
            // fails to parse it and keeps its empty value.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
                if (null != bufReader) {
                    bufReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
