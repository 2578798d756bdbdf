package com.velrodor.taf.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Content URIs for the app's files (APK install, share, image pick), through the androidx
 * FileProvider registered as "&lt;package&gt;.taf.fileprovider" with the paths of
 * res/xml/taf_file_paths.xml.
 */
public final class FileProvider {

    private FileProvider() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context,
                context.getPackageName() + ".taf.fileprovider", file);
    }
}
