/*
 * Serves page requests to pick or photograph an image, show images in a viewer, and save an image
 * either from a URL or from base64 text sent in chunks. Each pick or save first calls
 * requestPermissions with a request code: 0 for pick or capture, 1 for the URL save and 2 for the
 * base64 save. onPermissionResult then continues the matching flow, and code 0 starts an activity
 * whose result comes back through onActivityResult. Fields carry the state between these
 * callbacks: the busy flag, the size limits, the pending URL, the base64 buffer and name, and the
 * capture file and URI. Picked images are downsampled, rotated by EXIF for camera shots and
 * returned as base64 JPEG, while saves are written to the external Downloads folder on a
 * background thread.
 */
package app.hybrid.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.velrodor.common.StringRes;
import com.velrodor.common.photo.UPPhotoViewActivity;
import com.velrodor.sdk.hybrid.HybridPlugin;
import com.velrodor.taf.util.FileProvider;

import app.network.HttpClient;
import app.network.HttpRequest;
import app.network.HttpResponse;
import app.util.PermissionUtil;
import app.util2.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaPlugin extends HybridPlugin {

    /**
     * Set when getImage starts and cleared when permission is denied, when no intent can be
     * started, or when the activity result arrives. While it is set, another getImage gets
     * "already getting image".
     */
    private boolean busy = false;
    private boolean captureMode;
    /**
     * Both limits are -1 when the page omits them, and any value of zero or below makes
     * decodeSampledBitmap fall back to half the screen size.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Kept from saveImage until the request code 1 permission result, which queues the download
     * and then clears it.
     */
    private String pendingSaveUrl;
    /**
     * Exists only between a status 1 and a status 3 message, and status 2 chunks are kept only
     * while it exists.
     */
    private StringBuilder base64Buffer;
    /**
     * The joined text from status 3, which the request code 2 permission result reads and writes
     * to disk.
     */
    private String base64Data;
    private String fileName;
    /**
     * Made by createCaptureFile before the camera starts and reset by deleteCaptureFile after the
     * result.
     */
    private File captureFile = null;
    private Uri captureUri = null;

    public MediaPlugin() {
        super("Media");
    }

    @Override
    public boolean execute(String callbackId, String action, JSONObject args) throws JSONException {
        if (TextUtils.equals(action, "getImage")) {
            if (!busy) {
                busy = true;
                // The options are stored in fields because they are read again later, in
                // onPermissionResult and onActivityResult.
                captureMode = args.optBoolean("capture");
                maxWidth = args.optInt("width", -1);
                maxHeight = args.optInt("height", -1);
                // Picking from the gallery asks for no permission, so an empty array is passed
                // through.
                String[] permissions = new String[0];
                if (captureMode) {
                    permissions = new String[]{Manifest.permission.CAMERA};
                    // The explanation dialog needs an Activity. The call fails at once with busy
                    // cleared, so the page can try again after the user grants camera access.
                    if (context instanceof Activity && !PermissionUtil.hasPermissions(context, permissions)) {
                        PermissionUtil.showPermissionDialog((Activity) context,
                                "权限申请说明",
                                "　　为了您可以拍照上传图片，需要访问相机权限,您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。",
                                permissions);
                        busy = false;
                        callbackError(callbackId, "no permission");
                        return true;
                    }
                }
                if (captureMode) {
                    // Request code 0 sends the result to the pick or capture branch of
                    // onPermissionResult.
                    requestPermissions(callbackId, permissions, 0);
                } else {
                    requestPermissions(callbackId, permissions, 0);
                }
            } else {
                callbackError(callbackId, "already getting image");
            }
            return true;
        } else if (TextUtils.equals(action, "viewImage")) {
            // imageList takes priority over url, and index is read only for a list. For example,
            // {"url":"a"} gives the list ["a"] with index 0. When both are empty, no viewer is
            // opened.
            JSONArray imageList = args.optJSONArray("imageList");
            ArrayList<String> imageUrlList = new ArrayList<>();
            int index = 0;
            if (imageList != null && imageList.length() > 0) {
                for (int i = 0; i < imageList.length(); i++) {
                    imageUrlList.add(imageList.getString(i));
                }
                index = args.optInt("index");
            } else {
                String url = args.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    imageUrlList.add(url);
                }
            }
            // Downloading from the viewer is allowed unless the page passes false.
            boolean download = args.optBoolean("download", true);
            if (!imageUrlList.isEmpty()) {
                Intent intent = new Intent(context, UPPhotoViewActivity.class);
                intent.putStringArrayListExtra("image_url_list", imageUrlList);
                intent.putExtra("image_url_index", index);
                intent.putExtra("download", download);
                context.startActivity(intent);
            }
            return true;
        } else if (TextUtils.equals(action, "saveImage")) {
            final String url = args.optString("url");
            // Only a non-empty URL is stored and leads on to the request code 1 permission flow.
            if (!TextUtils.isEmpty(url)) {
                this.pendingSaveUrl = url;
                requestPermissions(callbackId, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            return true;
        } else if (TextUtils.equals(action, "saveBase64Image")) {
            // A chunked upload protocol. Status 1 starts a transfer with a file name, status 2
            // appends one chunk, and status 3 joins the chunks and asks for storage permission.
            // For example, status 1 with "pic", then chunks "AB" and "CD", then status 3 gives
            // base64Data "ABCD".
            int status = args.optInt("status", 0);
            if (status == 1) {
                fileName = args.optString("fileName");
                // Clearing the previous joined data means that an older transfer is not written
                // under the new name.
                base64Data = null;
                base64Buffer = new StringBuilder();
            } else if (status == 2) {
                // A chunk that arrives before status 1 or after status 3 is dropped, because the
                // buffer is null at those times.
                if (base64Buffer != null) {
                    String data = args.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        base64Buffer.append(data);
                    }
                }
            } else if (status == 3) {
                // A repeated status 3 keeps the earlier joined data, because by then the buffer is
                // already null.
                if (base64Buffer != null) {
                    base64Data = base64Buffer.toString();
                    base64Buffer = null;
                }
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(base64Data)) {
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    requestPermissions(callbackId, permissions, 2);
                }
            }
            return true;
        } else {
            // Returning false tells the caller that this plugin does not handle the action.
            return false;
        }
    }

    @Override
    public void onPermissionResult(String callbackId, int requestCode, boolean granted) throws JSONException {
        // Each branch continues the flow that requested this code, and it answers on the same
        // callbackId.
        if (requestCode == 0) {
            if (granted) {
                boolean error = false;
                try {
                    if (captureMode) {
                        // captureUri stays null when the temp file cannot be created, and that is
                        // reported as an error.
                        createCaptureFile();
                        error = captureUri == null;
                        if (!error) {
                            Intent chooseImageIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The grant flags let the camera app write through the content URI
                            // used from Android N on.
                            chooseImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            // With EXTRA_OUTPUT the camera writes the full image into captureFile,
                            // so the result intent may carry no data. onActivityResult handles
                            // that case by falling back to captureUri.
                            chooseImageIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                            startActivityForResult(callbackId, chooseImageIntent, 0);
                        }
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(callbackId, intent, 0);
                        } catch (ActivityNotFoundException e1) {
                            error = true;
                        }
                        if (error) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("image/*");
                            startActivityForResult(callbackId, intent, 0);
                            error = false;
                        }
                    }
                } catch (ActivityNotFoundException e2) {
                    error = true;
                }
                if (error) {
                    busy = false;
                    callbackError(callbackId, "can not create intent");
                }
            } else {
                busy = false;
                // The denial toast depends on the mode, naming either the camera or the album.
                if (captureMode) {
                    Toast.makeText(context, StringRes.cameraPermissionDeniedTip, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, StringRes.albumPermissionDeniedTip, Toast.LENGTH_SHORT).show();
                }
                callbackError(callbackId, "no permission");
            }
        } else if (requestCode == 1) {
            if (granted) {
                if (!TextUtils.isEmpty(pendingSaveUrl)) {
                    // The URL is copied to a final local so the task still has it after the field
                    // is cleared just below.
                    final String url = pendingSaveUrl;
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            try {
                                // The whole response body is read into memory before anything is
                                // written to disk.
                                HttpResponse response = HttpClient.getInstance().execute(HttpRequest.create(url));
                                if (response.isSuccessful()) {
                                    byte[] buffer = response.readBody();
                                    // If the folder cannot be created, the FileOutputStream
                                    // constructor throws and the outer catch reports "save image
                                    // failed".
                                    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    Uri uri = Uri.parse(url);
                                    // keep only the last name part so the file stays inside the download folder
                                    File f = new File(dir, new File("" + uri.getLastPathSegment()).getName());
                                    fos = new FileOutputStream(f);
                                    IoUtils.copy(new ByteArrayInputStream(buffer), fos);
                                    ContentValues values = new ContentValues();
                                    // Registers the file in the media store as a JPEG whatever was
                                    // downloaded, then sends the scan broadcast. A failed
                                    // broadcast does not fail the save. From Android 10 the media
                                    // store refuses a path (_data): the scanner registers the file.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                                    } else {
                                        values.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
                                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                                        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                    }
                                    try {
                                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        mediaScanIntent.setData(Uri.fromFile(f));
                                        context.sendBroadcast(mediaScanIntent);
                                    } catch (Exception e) {
                                        // ignore
                                    }
                                    // A successful save answers with no data.
                                    callbackSuccess(callbackId, null);
                                } else {
                                    callbackError(callbackId, "save image failed");
                                }
                            } catch (Exception e) {
                                callbackError(callbackId, "save image failed");
                            } finally {
                                IoUtils.closeQuietly(fos);
                            }
                        }
                    });
                    pendingSaveUrl = null;
                }
            } else {
                Toast.makeText(context, StringRes.storagePermissionDeniedTip, Toast.LENGTH_SHORT).show();
                callbackError(callbackId, "no permission");
            }
        } else if (requestCode == 2) {
            if (granted) {
                if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(base64Data)) {
                    // keep only the last name part so the file stays inside the download folder
                    String imageFileName = new File(fileName).getName() + ".jpg";
                    // Only a PNG data-URL prefix is stripped, by taking the text after the comma.
                    // For example, "data:image/png;base64,XYZ" becomes "XYZ", and other prefixes
                    // are passed on unchanged.
                    if (base64Data.startsWith("data:image/png;base64,")) {
                        base64Data = base64Data.split(",")[1];
                    }
                    if (TextUtils.isEmpty(base64Data)) {
                        return;
                    }
                    // This final copy goes to the background task and also marks this transfer for
                    // the identity check on failure.
                    final String data = base64Data;
                    runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            FileOutputStream fos = null;
                            try {
                                // Base64.decode throws IllegalArgumentException on text that is
                                // not valid base64, and the catch below reports that as "save
                                // image failed".
                                byte[] buffer = Base64.decode(data, Base64.DEFAULT);
                                File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                File file = new File(dir, imageFileName);
                                // The old file is removed first, so the new bytes replace it
                                // completely.
                                if (file.exists()) {
                                    file.delete();
                                }
                                fos = new FileOutputStream(file);
                                IoUtils.copy(new ByteArrayInputStream(buffer), fos);
                                try {
                                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    mediaScanIntent.setData(Uri.fromFile(file));
                                    context.sendBroadcast(mediaScanIntent);
                                } catch (Exception e) {
                                    // ignore
                                }
                                callbackSuccess(callbackId, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                                callbackError(callbackId, "save image failed");
                                // After a failure the transfer state is cleared unless a new
                                // transfer has started, so a new upload must start again with status 1.
                                runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // == compares the String objects themselves, not their
                                        // contents. A newer transfer sets base64Data to null at
                                        // status 1 and builds a new string at status 3, so this
                                        // check leaves that transfer untouched.
                                        if (base64Data == data) {
                                            base64Buffer = null;
                                            fileName = null;
                                            base64Data = null;
                                        }
                                    }
                                });
                            } finally {
                                IoUtils.closeQuietly(fos);
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(context, StringRes.storagePermissionDeniedTip, Toast.LENGTH_SHORT).show();
                callbackError(callbackId, "no permission");
            }
        }

    }

    @Override
    public void onActivityResult(String callbackId, int requestCode, int resultCode, Intent data) throws JSONException {
        if (requestCode == 0) {
            // busy is cleared before the result is checked, so any outcome, including cancel, lets
            // the page call getImage again.
            busy = false;
            if (resultCode == Activity.RESULT_OK) {
                // The gallery returns its URI in the intent. A camera that wrote to EXTRA_OUTPUT
                // may return none, and then captureUri is used instead.
                Uri uri = data != null ? data.getData() : null;
                if (uri == null && captureUri != null) {
                    uri = captureUri;
                }
                if (uri != null) {
                    Bitmap bitmap = decodeSampledBitmap(uri, maxWidth, maxHeight);
                    if (captureMode && captureFile != null) {
                        int degree = 0;
                        try {
                            // EXIF is read from the capture file only. A read error leaves degree
                            // at 0, which means no rotation.
                            ExifInterface ei = new ExifInterface(captureFile.getCanonicalPath());
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                            // Only the three plain rotations are mapped. Mirrored and other
                            // orientations keep degree 0.
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    degree = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    degree = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    degree = 270;
                                    break;
                            }
                        } catch (Exception e) {
                            // ignore
                        }
                        if (bitmap != null && degree > 0) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(degree);
                            // The bitmap is replaced by a rotated, filtered copy. For example, a
                            // 90-degree turn makes a 400x300 bitmap 300x400, and the width and
                            // height reported below are the rotated ones.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        }
                    }
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is encoded as JPEG at quality 80. NO_WRAP keeps the base64 on
                        // one line, so it can go straight into the JSON value.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        String base64Data = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                        JSONObject jData = new JSONObject();
                        jData.put("type", "image/jpeg");
                        jData.put("width", bitmap.getWidth());
                        jData.put("height", bitmap.getHeight());
                        jData.put("data", base64Data);
                        callbackSuccess(callbackId, jData);
                        deleteCaptureFile();
                    } else {
                        callbackError(callbackId, "get image failed");
                    }
                } else {
                    callbackError(callbackId, "get image failed");
                }
            } else {
                callbackError(callbackId, "user cancel");
            }
            // The temp capture file is removed after every code 0 result, including a cancel or a
            // failure.
            deleteCaptureFile();
        }
    }

    /**
     * Creates the camera's target file in a subfolder of the external cache. captureUri is set
     * only when the file exists: below Android N it is a file URI, and from N on it is a
     * FileProvider content URI, because from N another app cannot be handed a file URI.
     */
    private void createCaptureFile() {
        File imagePath = new File(context.getExternalCacheDir(), "uphybrid_media_capture");
        if (!imagePath.exists()) {
            imagePath.mkdirs();
        }
        try {
            // The empty suffix gives a name that starts with "temp" and has no extension.
            captureFile = File.createTempFile("temp", "", imagePath);
        } catch (IOException e) {
            // ignore
        }
        if (captureFile != null && captureFile.exists()) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                captureUri = Uri.fromFile(captureFile);
            } else {
                captureUri = FileProvider.getUriForFile(context, captureFile);
            }
        }
    }

    /**
     * Deletes the temp file and resets both fields, so the next capture starts fresh.
     */
    private void deleteCaptureFile() {
        if (captureFile != null && captureFile.exists()) {
            captureFile.delete();
        }
        captureFile = null;
        captureUri = null;
    }

    /**
     * Decodes in two passes. The first reads only the bounds. Each dimension gets a ratio of limit
     * over actual size (1 when it already fits), the smaller ratio wins, and inSampleSize is
     * ceil(1/ratio). For example, a 4000x3000 image with a width limit of 1000 and no height limit
     * on a 1080x2340 screen: the width ratio is 0.25, the height ratio is 1170/3000 = 0.39, so the
     * sample size is 4 and the decoded bitmap is about 1000x750.
     */
    private Bitmap decodeSampledBitmap(Uri uri, int reqWidth, int reqHeight) {
        InputStream inputStream = null;
        try {
            int defaultWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
            int defaultHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
            inputStream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, options);
            // The bounds pass consumes the stream, so it is closed here and reopened for the real
            // decode.
            inputStream.close();
            float ratioWidth = 1.0f;
            if (reqWidth <= 0) {
                if (options.outWidth > defaultWidth) {
                    ratioWidth = defaultWidth / (float) options.outWidth;
                }
            } else {
                if (options.outWidth > reqWidth) {
                    ratioWidth = reqWidth / (float) options.outWidth;
                }
            }
            float ratioHeight = 1.0f;
            if (reqHeight <= 0) {
                if (options.outHeight > defaultHeight) {
                    ratioHeight = defaultHeight / (float) options.outHeight;
                }
            } else {
                if (options.outHeight > reqHeight) {
                    ratioHeight = reqHeight / (float) options.outHeight;
                }
            }

            int inSampleSize = (int) Math.ceil(1.0f / (ratioWidth < ratioHeight ? ratioWidth : ratioHeight));
            // BitmapFactory rounds a sample size that is not a power of two down to one, so the
            // result can be larger than the limit.
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            inputStream = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e2) {
                    // ignore
                }
            }
        }
    }
}
