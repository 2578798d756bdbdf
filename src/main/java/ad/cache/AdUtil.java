/*
 * Helpers for the position ad cache: finding a downloaded image by the digest of its URL, and
 * converting a material to and from a small JSON string.
 */
package ad.cache;

import android.content.Context;
import android.text.TextUtils;

import com.velrodor.common.ad.UPADMaterial;

import java.io.File;

import org.json.JSONObject;

import crypto.DigestUtil;
import app.util2.ErrorLog;

public class AdUtil {

    /**
     * Returns null for an empty url or digest, a missing file, or a file of at least 5 MiB
     * (5242880 bytes), which is deleted first.
     */
    public static File getCachedFile(Context context, File cacheDir, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String filename = DigestUtil.digest(url);
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        File file = new File(cacheDir, filename);
        if (!file.exists()) {
            return null;
        }
        int maxSize = 5 * 1024 * 1024;
        if (file.length() >= maxSize) { // 文件大于5M
            ErrorLog.log("[UPADUtil] file too big, size: " + file.length() + " for url: " + url);
            file.delete();
            return null;
        }
        return file;
    }

    /**
     * Restores only position, adId, id, image and url; missing keys become empty strings and
     * malformed JSON gives null.
     */
    public static UPADMaterial parseMaterial(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                UPADMaterial material = new UPADMaterial();
                material.position = jsonObject.optString("position");
                material.adId = jsonObject.optString("adId");
                material.id = jsonObject.optString("id");
                material.image = jsonObject.optString("image");
                material.url = jsonObject.optString("url");
                return material;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Keeps only the five fields read by parseMaterial; a null field is left out of the JSON and
     * comes back as an empty string.
     */
    public static String toJson(UPADMaterial material) {
        if (material != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("position", material.position);
                jsonObject.put("adId", material.adId);
                jsonObject.put("id", material.id);
                jsonObject.put("image", material.image);
                jsonObject.put("url", material.url);
                return jsonObject.toString();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
