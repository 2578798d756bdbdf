/*
 * Lets the user crop an image whose Uri arrives in the intent, and returns the Uri of the cropped
 * file as the activity result. onCreate reads the source Uri, the optional aspect ratio and the
 * optional output size. The done button starts an asynchronous save in CropImageView, and
 * onCropImageComplete turns that callback into RESULT_OK with the Uri as data, or into
 * RESULT_CANCELED. Cancel and every failure go through finishWithError. It adds EXTRA_ERROR only
 * when given a message, so a caller can tell a user cancel (no extra) from an error.
 */
package com.velrodor.common.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.common.LayoutRes2;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.UPResourceIds;
import com.velrodor.common.image.crop.CropImageView;

import java.io.File;

/**
 * 图片裁剪界面
 *
 */
public class UPImageCropActivity extends UPBaseActivity implements View.OnClickListener, CropImageView.CropImageCompleteListener {

    /**
     * 输入：图片源地址
     */
    public static String EXTRA_SOURCE = "EXTRA_SOURCE";
    /**
     * 输入：裁剪X方向占比
     */
    public static String EXTRA_ASPECT_RATIO_X = "EXTRA_ASPECT_RATIO_X";
    /**
     * 输入：裁剪Y方向占比
     */
    public static String EXTRA_ASPECT_RATIO_Y = "EXTRA_ASPECT_RATIO_Y";
    /**
     * 输入：输出图片宽度
     */
    public static String EXTRA_OUTPUT_WIDTH = "EXTRA_OUTPUT_WIDTH";
    /**
     * 输入：输出图片高度
     */
    public static String EXTRA_OUTPUT_HEIGHT = "EXTRA_OUTPUT_HEIGHT";

    /**
     * 输出：错误信息
     */
    public static String EXTRA_ERROR = "EXTRA_ERROR";

    private CropImageView mCropImageView;

    /**
     * Requested output size, where 0 means not given; set in onCreate and used only when saving
     * the crop.
     */
    private int mOutputWidth;
    private int mOutputHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes2.upImageCropActivity);
        findViewById(UPResourceIds.imageCropCancel).setOnClickListener(this);
        findViewById(UPResourceIds.imageCropDone).setOnClickListener(this);
        findViewById(UPResourceIds.imageCropRotate).setOnClickListener(this);

        mCropImageView = (CropImageView) findViewById(UPResourceIds.imageCropView);
        mCropImageView.setShowProgressBar(false);
        mCropImageView.setOnCropImageCompleteListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Uri sourceUri = intent.getParcelableExtra(EXTRA_SOURCE);
            int xRatio = intent.getIntExtra(EXTRA_ASPECT_RATIO_X, 0);
            int yRatio = intent.getIntExtra(EXTRA_ASPECT_RATIO_Y, 0);
            mOutputWidth = intent.getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
            mOutputHeight = intent.getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
            if (sourceUri != null) {
                mCropImageView.setImageUriAsync(sourceUri);
                // The ratio is applied only when both parts are positive. For example, 1 and 1
                // locks a square crop, while the default 0 for either part leaves the crop box
                // free.
                if (xRatio > 0 && yRatio > 0) {
                    mCropImageView.setAspectRatio(xRatio, yRatio);
                }
                // Returning here keeps the activity open on valid input; a missing intent or
                // source Uri falls through and ends with "bad data".
                return;
            }
        }
        finishWithError("bad data");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == UPResourceIds.imageCropCancel) {
            finishWithError(null);
        } else if (id == UPResourceIds.imageCropDone) {
            // The same file name in the external cache is reused for every crop, so a file left
            // from an earlier crop is removed before the new one is written.
            File outFile = new File(getExternalCacheDir(), "up_image_crop_temp_file");
            if (outFile.exists()) {
                outFile.delete();
            }
            // JPEG at quality 90. SAMPLING is used when both output sizes are positive, NONE when
            // either is 0.
            mCropImageView.saveCroppedImageAsync(Uri.fromFile(outFile), Bitmap.CompressFormat.JPEG, 90,
                    mOutputWidth, mOutputHeight, mOutputWidth > 0 && mOutputHeight > 0 ? CropImageView.RequestSizeOptions.SAMPLING : CropImageView.RequestSizeOptions.NONE);
            // The activity stays open behind this dialog until the save finishes and
            // onCropImageComplete ends it.
            showProgressDialog();
        } else if (id == UPResourceIds.imageCropRotate) {
            int rotatedDegrees = mCropImageView.getRotatedDegrees();
            // Each tap adds 90 degrees to the current rotation.
            mCropImageView.setRotatedDegrees(rotatedDegrees + 90);
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropImageResult result) {
        // Success needs a non-null result that has a Uri and no error; any other outcome reports
        // "crop failed" to the caller.
        if (result != null && result.getUri() != null && result.getError() == null) {
            Intent data = new Intent();
            data.setData(result.getUri());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            finishWithError("crop failed");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the completion listener registered in onCreate, so the view no longer holds this
        // activity as its callback.
        mCropImageView.setOnCropImageCompleteListener(null);
    }

    private void finishWithError(String error) {
        Intent errIntent = new Intent();
        if (!TextUtils.isEmpty(error)) {
            errIntent.putExtra(EXTRA_ERROR, error);
        }
        setResult(Activity.RESULT_CANCELED, errIntent);
        finish();
    }
}
