/*
 * Downloads an image URL through the shared HttpClient into a new .jpg in the external cache
 * directory and returns the file's canonical path. It returns null when the response is not
 * successful, the write fails or the path cannot be resolved.
 */
package app.share.file;

import android.content.Context;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;
import app.util2.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 临时的图片文件
 */
public class TempImageFile {

    public static String fetchToLocalPath(Context context, String imageUrl) {
        // execute returns the response directly, so the caller waits for the whole request.
        HttpResponse httpResponse = HttpClient.getInstance().execute(HttpRequest.create(imageUrl));
        if (httpResponse.isSuccessful()) {
            File outFile = writeToTempJpg(context, httpResponse);
            if (outFile != null) {
                try {
                    return outFile.getCanonicalPath();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    private static File writeToTempJpg(Context context, HttpResponse httpResponse) {
        File dir = context.getExternalCacheDir();
        // The name comes from the current millisecond time, so two calls in the same millisecond
        // write the same file. The .jpg suffix is fixed whatever the body contains.
        File tempFile = new File(dir, "temp" + System.currentTimeMillis() + ".jpg");
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = httpResponse.getBodyStream();
            fileOutputStream = new FileOutputStream(tempFile);
            IoUtils.copy(inputStream, fileOutputStream);
        } catch (IOException e) {
            return null;
        } finally {
            // Both streams are closed on every path, including the early null return.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(fileOutputStream);
        }
        return tempFile;
    }
}
