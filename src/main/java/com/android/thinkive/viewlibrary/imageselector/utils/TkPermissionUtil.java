/*
 * Builds the prompt asking the user to enable refused permissions in settings: each permission
 * string becomes a display name, repeated names merge in first-seen order, and the names are
 * joined with '、'.
 */
package com.android.thinkive.viewlibrary.imageselector.utils;

import android.Manifest;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tells the user which permissions the image selector was refused.
 */
public class TkPermissionUtil {

    /** e.g. "请在设置中开启相机权限、存储权限" for CAMERA and READ_EXTERNAL_STORAGE. */
    public static String permissionDeniedPrompt(List<String> permissions) {
        // The ordered set merges the storage permissions, so READ_EXTERNAL_STORAGE plus
        // WRITE_EXTERNAL_STORAGE yields a single "存储权限" entry.
        Set<String> names = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                names.add(permissionName(permission));
            }
        }
        // A null or empty list, which adds no names, gets the generic prompt.
        if (names.isEmpty()) {
            return "请在设置中开启所需权限";
        }
        StringBuilder prompt = new StringBuilder("请在设置中开启");
        int i = 0;
        for (String name : names) {
            // Puts the separator before every name except the first.
            if (i++ > 0) {
                prompt.append('、');
            }
            prompt.append(name);
        }
        return prompt.toString();
    }

    private static String permissionName(String permission) {
        if (Manifest.permission.CAMERA.equals(permission)) {
            return "相机权限";
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                || Manifest.permission.READ_MEDIA_IMAGES.equals(permission)
                || Manifest.permission.READ_MEDIA_VIDEO.equals(permission)
                || Manifest.permission.READ_MEDIA_AUDIO.equals(permission)) {
            return "存储权限";
        }
        // Any other permission shows as its raw string.
        return permission;
    }
}
