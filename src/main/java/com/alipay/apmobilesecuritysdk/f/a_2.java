/*
 * Encrypts string values with the key from CryptoHelper.extractKey, stores them, and reads them
 * back decrypted. It uses two separate stores. The overloads that take a Context keep one
 * encrypted entry per key in a namespace through LayoutIds. The overloads without a Context keep
 * one JSON object per namespace: they read it through SettingsStore, then write it to a system
 * property and, when external storage is present, to a file under .SystemConfig. Every method
 * swallows any Throwable, so a failure shows up only as a skipped write or a null result.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import Settings2.DeviceEnv;
import Settings2.LayoutIds;
import Settings2.SettingsStore;
import crypto.CryptoHelper;
import util.StringUtils2;

public class a_2 {
    /**
     * Does nothing when ctx is null or namespace or key is blank. The one-entry map makes
     * putStrings write only this key under the namespace.
     */
    public static void a(Context ctx, String namespace, String key, String pdid) {
        if (!StringUtils2.isBlank(namespace) && !StringUtils2.isBlank(key) && ctx != null) {
            try {
                String key2 = CryptoHelper.extractKey();
                String encrypted = CryptoHelper.encrypt(key2, pdid);
                Map<String, String> value = new HashMap<>();
                value.put(key, encrypted);
                LayoutIds.putStrings(ctx, namespace, value);
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Returns null when an argument is invalid, when the stored value is blank (missing keys read
     * as the "" default), or when decryption throws.
     */
    public static String a(Context ctx, String namespace, String key) {
        String decrypted = null;
        if (ctx != null && !StringUtils2.isBlank(namespace) && !StringUtils2.isBlank(key)) {
            try {
                String encrypted = LayoutIds.getString(ctx, namespace, key, "");
                String pdid = encrypted;
                if (StringUtils2.isBlank(pdid)) {
                    return null;
                }
                String key2 = CryptoHelper.extractKey();
                decrypted = CryptoHelper.decrypt(key2, pdid);
            } catch (Throwable th) {
            }
        }
        return decrypted;
    }

    /**
     * Merges one encrypted key into the namespace's JSON object and keeps its other keys. Locking
     * on the class keeps this read-modify-write from interleaving with another write or read.
     */
    public static void a(String namespace, String key, String value) {
        synchronized (a_2.class) {
            if (StringUtils2.isBlank(namespace) || StringUtils2.isBlank(key)) {
                return;
            }
            try {
                String jsonStr = SettingsStore.read(namespace);
                JSONObject jsonObject = new JSONObject();
                if (StringUtils2.isNotBlank(jsonStr)) {
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (Exception e) {
                        // An unparseable stored string is replaced by an empty object, so its
                        // earlier entries are dropped by this write.
                        jsonObject = new JSONObject();
                    }
                }
                String key2 = CryptoHelper.extractKey();
                String encrypted = CryptoHelper.encrypt(key2, value);
                jsonObject.put(key, encrypted);
                String json = jsonObject.toString();
                // Stores the JSON as the namespace's system property and as its copy on external storage
                try {
                    System.setProperty(namespace, json);
                } catch (Throwable th) {
                }
                // The external copy is written only when storage is reported available, and the
                // check is repeated just before the file is opened.
                if (DeviceEnv.hasExternalStorage()) {
                    String path = ".SystemConfig" + File.separator + namespace;
                    try {
                        if (DeviceEnv.hasExternalStorage()) {
                            File file = new File(Environment.getExternalStorageDirectory(), path);
                            // Only a regular file is written; a directory at that path is left in
                            // place.
                            if (!file.isDirectory()) {
                                // Creates the .SystemConfig directory on first use so the stream
                                // can open the file.
                                file.getParentFile().mkdirs();
                                FileOutputStream out = new FileOutputStream(file);
                                out.write(json.getBytes("UTF-8"));
                                out.close();
                            }
                        }
                    } catch (Exception e2) {
                    }
                }
            } catch (Throwable th2) {
            }
        }
    }

    /**
     * Reads one key back from the namespace's JSON and decrypts it under the same class lock as
     * the writer.
     */
    public static String a(String namespace, String key) {
        synchronized (a_2.class) {
            if (!StringUtils2.isBlank(namespace) && !StringUtils2.isBlank(key)) {
                try {
                    String jsonStr = SettingsStore.read(namespace);
                    if (StringUtils2.isBlank(jsonStr)) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws when the key is absent, and the catch below turns that into
                    // null.
                    String encrypted = jsonObject.getString(key);
                    if (StringUtils2.isBlank(encrypted)) {
                        return null;
                    }
                    String key2 = CryptoHelper.extractKey();
                    String decrypted = CryptoHelper.decrypt(key2, encrypted);
                    return decrypted;
                } catch (Throwable th) {
                    return null;
                }
            }
            return null;
        }
    }
}
