package com.android.jalvirex.framework.util;

import java.io.File;

/** File helpers of the framework (the one home of both framework halves' FileUtil). */
public class FileUtil {

    /** Deletes the file, or the folder with all it holds; true when it is gone. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
