/*
 * Measures, clears and locates the app's cache directories. The internal cache directory is always
 * included, and the external one only while external storage reports MEDIA_MOUNTED. clearCache and
 * getCacheSize walk both trees recursively, and formatSize turns a byte count such as
 * getCacheSize's into a short number string.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存工具类
 */
public class CacheUtil {

    public static void clearCache(Context context) {
        deleteRecursively(context.getCacheDir());
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes every file under dir, recursing into subdirectories; the directories themselves, dir
     * included, are kept. Any exception, such as a null listing, stops the walk silently.
     */
    private static void deleteRecursively(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if(file.isFile()) {
                        file.delete();
                    } else if(file.isDirectory()){
                        deleteRecursively(file);
                    }
                }
            } else if(dir.isFile()) {
                dir.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取缓存大小
     */
    public static long getCacheSize(Context context) {
        long size = 0;
        size += computeFileSize(context.getCacheDir());
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += computeFileSize(context.getExternalCacheDir());
        }
        return size;
    }

    /**
     * Returns a named subdirectory of the external cache when storage is mounted, otherwise of the
     * internal cache, creating it if needed; returns null if it can't be created.
     */
    public static File getCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cacheDir = context.getExternalCacheDir();
            }
        } catch (Exception e) {
        }
        // getExternalCacheDir can return null when external storage isn't usable, so that case
        // also falls back to the internal cache.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File file = new File(cacheDir, uniqueName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return null;
            }
        }
        return file;
    }

    /**
     * Adds file lengths depth-first; a null dir counts as 0, and an exception returns the total
     * gathered so far.
     */
    private static long computeFileSize(File dir) {
        if (dir == null) {
            return 0;
        }
        long size = 0;
        try {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += computeFileSize(file);
                    } else if (file.isFile()) {
                        size += file.length();
                    }
                }
            } else if (dir.isFile()) {
                return dir.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     */
    public static String formatSize(long size) {
        // Each tier divides by 1024 and is used when the next tier would be below 1, and no unit
        // is appended. For example, 1536 is 1.5 KB and returns "1.50", while 500 returns "500"
        // unrounded.
        double kiloByte = size / 1024.0;
        if(kiloByte < 1) {
            return size + "";
        }

        double megaByte = kiloByte / 1024;
        if(megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the short decimal form, so
            // HALF_UP rounding to 2 places works on the printed digits.
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }

        double gigaByte = megaByte / 1024;
        if(gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }

        double teraBytes = gigaByte / 1024;
        if(teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "";
    }
}
