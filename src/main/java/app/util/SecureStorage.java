/*
 * Stores strings in ConfigStore encrypted with AesUtil and Base64-encoded, and reads them back.
 * The same IV constant serves as both the AES key and the IV. A stored empty value means cleared,
 * and reading it gives null, as does any value that fails to decode or decrypt.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import app.config.ConfigStore;

/**
 * <p>Description:数据加密存储</p>
 */
public class SecureStorage {
    private static final String IV = "";

    /**
     * 获取安全数据
     *
     * @param context Context
     * @param key key
     * @return value
     */
    public static String getSecureString(Context context, @NonNull String key) {
        String value = ConfigStore.getValue(context, key, "");
        if(!TextUtils.isEmpty(value)) {
            byte[] encrypted = null;
            try {
                // A malformed value leaves encrypted null, which decryptString rejects by
                // returning null.
                encrypted = Base64.decode(value, Base64.DEFAULT);
            } catch (Exception ignore) {
            }
            byte[] data = AesUtil.decryptString(IV, IV, encrypted);
            if(data != null && data.length > 0) {
                // Decoded with the platform default charset, matching value.getBytes() in
                // putSecureString.
                return new String(data);
            }
        }
        return null;
    }

    public static String getSecureStringOrDefault(Context context, @NonNull String key, String oldKey) {
        String value = getSecureString(context, key);
        // The fallback under oldKey is returned as stored, without decryption.
        if(TextUtils.isEmpty(value) && !TextUtils.isEmpty(oldKey)) {
            value = ConfigStore.getValue(context, oldKey, "");
        }
        return value;
    }

    /**
     * 存储安全数据
     *
     * @param context Context
     * @param key key
     * @param value value
     */
    public static void putSecureString(Context context, @NonNull String key, String value) {
        if (TextUtils.isEmpty(value)) {
            ConfigStore.putValue(context, key, "");
        } else {
            byte[] data = AesUtil.encryptString(IV, IV, value.getBytes());
            // If encryption fails, the key is cleared rather than left holding an older value.
            if(data == null || data.length <= 0) {
                ConfigStore.putValue(context, key, "");
            } else {
                String encrypted = Base64.encodeToString(data, Base64.DEFAULT);
                ConfigStore.putValue(context, key, encrypted);
            }
        }
    }
}
