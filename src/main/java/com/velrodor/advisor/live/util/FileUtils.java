package com.velrodor.advisor.live.util;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/**
 * Where the live room keeps its files: the app's external cache folder when storage is mounted,
 * else its internal cache folder.
 */
public class FileUtils {

    public static String getCacheDir(Activity activity) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = activity.getExternalCacheDir();
        }
        if (dir == null) {
            dir = activity.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
