/*
 * Obtains an image from the gallery or the camera, optionally crops it with UPImageCropActivity,
 * and returns the saved file path in the "output" extra. onCreate reads the options and calls
 * startPick, which asks for the camera permission when needed; onRequestPermissionsResult then
 * re-enters startPick. onActivityResult either launches the crop or decodes the bitmap, and
 * finishWithData writes it to a temp file on a background task. Failures finish with
 * RESULT_CANCELED and an "error" extra: 0 when the user cancelled, 1 when starting, decoding,
 * cropping or saving failed, and 2 when the permission was denied.
 */
package com.velrodor.common.image;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velrodor.common.UPBaseActivity;
import com.velrodor.taf.util.FileProvider;

import app.util2.IoUtils;

import format.ImageCompressor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选取界面
 *
 */
public class UPImagePickActivity extends UPBaseActivity {
    private static final int REQUEST_CODE_GALLERY = 2000;
    private static final int REQUEST_CODE_CAMERA = 2001;
    private static final int REQUEST_CODE_CROP = 3000;

    private static final int REQUEST_PERMISSION = 1000;
    private static final String[] CAMERA_PERMISSION = {Manifest.permission.CAMERA};

    /**
     * 0 selects the gallery and any other value the camera; this and the fields below come from
     * the launching intent's extras.
     */
    private int mSource;
    private boolean mNeedCrop;
    /**
     * 1 saves as PNG; any other value saves as JPEG.
     */
    private int mFormat;
    /**
     * Target size passed to every ImageCompressor decode; it is forwarded to the crop screen only
     * when both values are positive.
     */
    private int mWidth;
    private int mHeight;
    private int mCropAspectWidth;
    private int mCropAspectHeight;

    /**
     * Set by createCameraTempUri before the camera starts; the camera result is read back from
     * this file, not from the result intent.
     */
    private File mCameraTempFile;

    /**
     * A single AsyncTask instance, and an AsyncTask can be executed only once, so finishWithData
     * must be reached at most once per activity.
     */
    private AsyncTask<Bitmap, Void, String> mSaveImageTask = new AsyncTask<Bitmap, Void, String>() {
        @Override
        protected String doInBackground(Bitmap... params) {
            // A null or empty params array and a null bitmap all lead to a null return, which
            // onPostExecute reports as error 1.
            Bitmap bitmap = (params != null && params.length > 0) ? params[0] : null;
            String ret = null;
            if (bitmap != null) {
                FileOutputStream outStream = null;
                try {
                    // createTempFile makes a unique name in the external cache, so earlier results
                    // are not overwritten.
                    File outFile = File.createTempFile("up_image_pick_file_", null, getExternalCacheDir());
                    outStream = new FileOutputStream(outFile);
                    if (bitmap.compress(mFormat == 1 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, outStream)) {
                        ret = outFile.getAbsolutePath();
                    }
                } catch (Exception e) {
                    // do nothing
                } finally {
                    IoUtils.closeQuietly(outStream);
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A path arrives here only when compress returned true; otherwise the result is null
            // and error 1 is reported.
            if (!TextUtils.isEmpty(s)) {
                Intent data = new Intent();
                data.putExtra("output", s);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                cancelWithError(1);
            }
        }
    };

    private void cancelWithError(int errorCode) {
        Intent errIntent = new Intent();
        errIntent.putExtra("error", errorCode);
        setResult(Activity.RESULT_CANCELED, errIntent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mSource = intent.getIntExtra("source", 0);
            mNeedCrop = intent.getBooleanExtra("crop", false);
            mCropAspectWidth = intent.getIntExtra("crop_aspect_w", 0);
            mCropAspectHeight = intent.getIntExtra("crop_aspect_h", 0);
            mFormat = intent.getIntExtra("format", 0);
            mWidth = intent.getIntExtra("w", 0);
            mHeight = intent.getIntExtra("h", 0);
            startPick(true);
            return;
        }
        cancelWithError(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupts a save that is still running when the activity goes away; a cancelled
        // AsyncTask calls onCancelled instead of onPostExecute, so no result is set afterwards.
        if (mSaveImageTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSaveImageTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = null;
                if (mSource == 0) {
                    Uri photoUri = data != null ? data.getData() : null;
                    // When cropping, the gallery Uri goes straight to the crop screen and decoding
                    // waits for the crop result.
                    if (mNeedCrop) {
                        startCrop(photoUri);
                        return;
                    }
                    bitmap = ImageCompressor.decodeUri(this, photoUri, mWidth, mHeight);
                } else {
                    if (mCameraTempFile != null && mCameraTempFile.exists()) {
                        if (mNeedCrop) {
                            // The crop screen gets the FileProvider Uri on every API level, unlike
                            // createCameraTempUri, which hands a file Uri to the camera below N.
                            startCrop(com.velrodor.taf.util.FileProvider.getUriForFile(this, mCameraTempFile));
                            return;
                        }
                        bitmap = ImageCompressor.decodeFile(this, mCameraTempFile, mWidth, mHeight);
                        // Camera files can carry an EXIF orientation, so the decoded bitmap is
                        // rotated to match it before saving.
                        bitmap = rotateImageIfNeeded(mCameraTempFile, bitmap);
                    }
                }
                // If the camera file is missing, bitmap stays null and the save task ends with
                // error 1.
                finishWithData(bitmap);
            } else {
                cancelWithError(0);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                // The crop screen returns its output file Uri as data, which is decoded at the
                // same mWidth and mHeight target.
                finishWithData(ImageCompressor.decodeUri(this, data.getData(), mWidth, mHeight));
            } else {
                // The crop screen adds EXTRA_ERROR only for real errors, so its presence maps to
                // error 1 and its absence (a user cancel) maps to 0.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra(UPImageCropActivity.EXTRA_ERROR))) {
                    cancelWithError(1);
                } else {
                    cancelWithError(0);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // granted starts true, so an empty grantResults array counts as granted and the pick
            // is retried.
            boolean granted = true;
            if (grantResults != null && grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                // Passing false skips the permission check, so a granted result does not request
                // the permission again.
                startPick(false);
            } else {
                cancelWithError(2);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void startCrop(Uri source) {
        Intent intent = new Intent(this, UPImageCropActivity.class);
        intent.putExtra(UPImageCropActivity.EXTRA_SOURCE, source);
        intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_X, mCropAspectWidth);
        intent.putExtra(UPImageCropActivity.EXTRA_ASPECT_RATIO_Y, mCropAspectHeight);
        // When either size is 0, no size extras are sent, and the crop screen reads 0 and saves
        // without resizing.
        if (mWidth > 0 && mHeight > 0) {
            intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_WIDTH, mWidth);
            intent.putExtra(UPImageCropActivity.EXTRA_OUTPUT_HEIGHT, mHeight);
        }
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void finishWithData(Bitmap bitmap) {
        // 保存至文件
        mSaveImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        // The dialog stays up until onPostExecute finishes the activity with a path or an error.
        showProgressDialog();
    }

    private void startPick(boolean request) {
        if (request) {
            // Only the camera needs a permission here; the gallery path passes null and goes
            // straight to launching.
            String[] permissions = mSource == 0 ? null : getUngrantedPermissions(CAMERA_PERMISSION);
            if (permissions != null && permissions.length > 0) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
                return;
            }
        }
        if (mSource == 0) {
            boolean error = true;
            try {
                // ACTION_PICK is tried first. If no activity handles it, startActivityForResult
                // throws and ACTION_GET_CONTENT is tried next, and if both fail the result is
                // error 1.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
                error = false;
            } catch (Exception e) {
                // do nothing
            }
            if (error) {
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_CODE_GALLERY);
                    error = false;
                } catch (Exception e) {
                    // do nothing
                }
            }
            if (error) {
                cancelWithError(1);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The grant flags let the camera app write into the FileProvider Uri passed as
            // EXTRA_OUTPUT.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraTempUri());
            try {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } catch (Exception e) {
                cancelWithError(1);
            }
        }
    }

    private Uri createCameraTempUri() {
        // The fixed file is deleted first, so the exists() check in onActivityResult passes only
        // when the camera has written a new file.
        mCameraTempFile = new File(getExternalCacheDir(), "up_image_pick_camera_temp_file");
        if (mCameraTempFile.exists()) {
            mCameraTempFile.delete();
        }
        // Below N a plain file Uri is passed; from N on, a content Uri from FileProvider is used,
        // because exposing file Uris to other apps throws FileUriExposedException there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(mCameraTempFile) : com.velrodor.taf.util.FileProvider.getUriForFile(this, mCameraTempFile);
    }

    private String[] getUngrantedPermissions(String[] permissions) {
        // Returns null rather than an empty array when every permission is granted or the input is
        // empty; the caller checks for both.
        if (permissions != null && permissions.length > 0) {
            List<String> permissionList = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                return permissionList.toArray(new String[permissionList.size()]);
            }
        }
        return null;
    }

    private Bitmap rotateImageIfNeeded(File file, Bitmap bitmap) {
        if (file != null) {
            int rotationDegree = 0;
            try {
                ExifInterface exif = new ExifInterface(file.getCanonicalPath());
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only the 90, 180 and 270 orientations rotate. Flipped, normal and undefined
                // values, and any failure reading EXIF, leave 0 and return the bitmap unchanged.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationDegree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationDegree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationDegree = 270;
                        break;
                }
            } catch (Exception e) {
                // do nothing
            }
            if (bitmap != null && rotationDegree > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationDegree);
                // Builds a new bitmap through the rotation matrix, with filtering on; at 90 or 270
                // degrees the sides swap, so a 400x300 image becomes 300x400.
                return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        }
        return bitmap;
    }
}
