/*
 * Turns a local image path into a content URI string and grants read access on it to fixed package
 * names. Each method returns an empty string, never null, when the path is empty, the file does
 * not exist or no URI is produced.
 */
package app.share.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.taf.util.FileProvider;

import java.io.File;

public class ShareUriUtil {
    public static String getQqShareUri(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return "";
        }
        // The URI comes from the app's FileProvider wrapper, so the file must lie where that
        // provider can serve it.
        Uri uri = FileProvider.getUriForFile(context, file);
        if (uri == null) {
            return "";
        }
        // Grants are per package, so each listed package gets its own read access; a grant lasts
        // until it is revoked or the device restarts.
        context.grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.grantUriPermission("com.tencent.tim", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    public static String getWeChatShareUri(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }
        File file = new File(imagePath);
        if (!file.exists()) {
            return "";
        }
        Uri uri = FileProvider.getUriForFile(context, file);
        if (uri == null) {
            return "";
        }
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }
}
