/*
 * Reads a JSON file from assets and returns values by slash-separated paths. withContext must run
 * first, since before it, or after any read or parse failure, get returns null.
 */
package config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the vendor push service file in assets (agconnect-services.json): get("client/app_id")
 * walks the JSON by the path's parts; a missing file or key gives null.
 */
public class ServiceConfig {
    private JSONObject root;

    public ServiceConfig() {
    }

    public ServiceConfig withContext(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open("agconnect-services.json");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are collected in full before being decoded, so a UTF-8 character split
            // across reads is not broken.
            root = new JSONObject(bytes.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure, such as a missing file or bad JSON, leaves no data rather than
            // throwing.
            root = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return this;
    }

    public String get(String path) {
        if (root == null || path == null) {
            return null;
        }
        JSONObject node = root;
        // Example: "client/app_id" splits into "client" and "app_id". The loop descends into the
        // "client" object, and the last part is looked up there.
        String[] parts = path.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            node = node.optJSONObject(parts[i]);
            // A missing or non-object step along the way gives null.
            if (node == null) {
                return null;
            }
        }
        Object value = node.opt(parts[parts.length - 1]);
        // Numbers and booleans are returned as their text, for example 12 gives "12".
        return value == null ? null : String.valueOf(value);
    }
}
