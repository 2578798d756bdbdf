package com.jalvirex.fxc.open.base.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DirectoryLoader {
    /**
     * Get Extra SD Card's absolutely path on most of Android devices
     *
     * @deprecated 此方法不会因为没有获取到可用路径返回null，不建议使用。使用{@link#getExtSDCardPath(Context context)}替代
     */
    @Deprecated
    public static String getExtSDCardPath() throws IOException {
        return getExtSDCardPath(JalvirexInitializer.getInstance().getContext());
    }

    /**
     * @return list<String>
     * @deprecated 此方法不会因为没有获取到可用路径返回null，不建议使用。使用{@link#getExtSDCardPath(Context context)}替代
     */
    @Deprecated
    public static List<String> getExtSDCardPaths(Context ctx) {
        List<String> dirs = new ArrayList<String>();
        try {
            dirs.add(getExtSDCardPath());
        } catch (Exception e) {
            Toast.makeText(ctx,
                    "启动拍照失败，请检查是否sd卡文件读写权限", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            if (ctx instanceof Activity) {
                ((Activity) ctx).finish();
            }
        }
        return dirs;
    }

    /**
     * With a context, returns the app's external "jalvirex" directory when storage is mounted and
     * it is available, else "jalvirex" under the internal files directory, creating it if missing.
     * Without a context, returns the external storage root or the public Documents directory, and
     * may return null.
     */
    public static String getExtSDCardPath(Context context) throws IOException {
        //context为null时，使用老方案
        if (context != null) {
            //默认强制判断有外部存储，可能没有交互直接执行
            if (Environment.getExternalStorageState().endsWith(Environment.MEDIA_MOUNTED)) {
                // Can be null when external storage is unavailable; the internal directory is then
                // used.
                File preferredFile = context.getExternalFilesDir("jalvirex");
                if (preferredFile != null) {
                    if (!preferredFile.exists()) {
                        preferredFile.mkdirs();
                    }
                    return preferredFile.getAbsolutePath();
                }
            }
            //内存
            File internalFile = new File(context.getFilesDir(), "/jalvirex");
            if (!internalFile.exists()) {
                internalFile.mkdirs();
            }
            return internalFile.getAbsolutePath();
        }

        String pathSdcardRoot = null;
        //sdcard根目录
        File fileSdcardRoot = Environment.getExternalStorageDirectory();

        if (Environment.getExternalStorageState().endsWith(Environment.MEDIA_MOUNTED) && fileSdcardRoot != null) {
            pathSdcardRoot = fileSdcardRoot.getAbsolutePath();
        }

        // Documents is tried only when the storage root could not be used.
        if (pathSdcardRoot == null && Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) != null) {
            pathSdcardRoot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        }
        return pathSdcardRoot;
    }
}
