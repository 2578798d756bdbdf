/*
 * Lets the user pick a photo from the gallery or camera, compresses it, and sends it for stock
 * recognition through OCRResponse.request. If stocks come back, they go to
 * MarketOCRResultActivity; when that screen returns RESULT_OK, this screen also finishes with
 * RESULT_OK. The camera path first checks CAMERA permission. mIsDestroy stops the asynchronous OCR
 * callback from touching the UI after onDestroy.
 */
package com.velrodor.market.ocr;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.analytics.Analytics;
import app.util.PermissionUtil;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.image.ImagePicker;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketStringIds;

import format.ImageCompressor;

import java.io.File;

public class MarketOCRChooseActivity extends UPBaseActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult tell the returns apart; the camera code also selects
     * which empty-result message is shown.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1005;
    private static final int REQUEST_CODE_PICK_CAMERA = 1006;

    private static final int REQUEST_CODE_ADD_OPTIONAL = 1009;

    /**
     * Width and height bounds passed to ImageCompressor.compressFile.
     */
    private static final int MAX_WIDTH = 1024;

    private static final int MAX_HEIGHT = 1024;

    /**
     * Set in onDestroy and checked in the OCR callback, because the request can finish after this
     * activity is gone.
     */
    private boolean mIsDestroy;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MarketLayoutIds.market_ocr_choose_activity);

        findViewById(MarketIdRes.back_btn).setOnClickListener(this);
        findViewById(MarketIdRes.ocr_gallery_btn).setOnClickListener(this);
        findViewById(MarketIdRes.ocr_camera_btn).setOnClickListener(this);

        Analytics.onPageEnd("1101");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mIsDestroy = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PICK_IMAGE:
            case REQUEST_CODE_PICK_CAMERA:
                if (resultCode == RESULT_OK) {
                    requestOCRData(requestCode, data);
                } else {
                    // Error code 1 shows the general permission message and 2 the gallery
                    // permission message; any other code shows nothing.
                    int errorType = ImagePicker.getErrorCode(data);
                    if (errorType == 1) {
                        ToastUtils.fromRes(MarketOCRChooseActivity.this, MarketStringIds.market_ocr_request_permission_failed, Toast.LENGTH_SHORT).show();
                    } else if (errorType == 2) {
                        ToastUtils.fromRes(MarketOCRChooseActivity.this, MarketStringIds.market_ocr_request_gallery_permission_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The result screen returns RESULT_OK after saving stocks, so this screen passes the
            // success on and closes. A cancel keeps the user here to try another image.
            case REQUEST_CODE_ADD_OPTIONAL:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_btn) {
            finish();
        } else if (v.getId() == MarketIdRes.ocr_gallery_btn) {
            ImagePicker.gallery()
                    .crop(0, 0)
                    .start(this, REQUEST_CODE_PICK_IMAGE);

            Analytics.onPageStart("1100001");
        } else if (v.getId() == MarketIdRes.ocr_camera_btn) {

            String[] permissionArray = new String[]{Manifest.permission.CAMERA};
            // Without camera permission, an explanation dialog is shown and this tap returns
            // without starting the picker.
            if (!PermissionUtil.hasPermissions(this, permissionArray)) {
                PermissionUtil.showPermissionDialog(this,
                        "权限申请说明",
                        "　　为了实现拍照识别股票的功能，需要访问相机权限,您可在后面出现的权限设置中进行相关设置，也可以在设置页隐私设置中进行设置。",
                        permissionArray);
                return;
            }
            ImagePicker.camera()
                    .crop(0, 0)
                    .start(this, REQUEST_CODE_PICK_CAMERA);

            Analytics.onPageStart("1100002");
        }
    }

    private void requestOCRData(final int requestCode, Intent data) {
        // The dialog stays up until the OCR callback hides it.
        showProgressDialog();
        File imageFile = ImagePicker.getImageFile(data);
        // 文件压缩
        byte[] content = ImageCompressor.compressFile(this, imageFile, MAX_WIDTH, MAX_HEIGHT);
        // The picked file is deleted once its bytes are in memory; afterwards only its name is
        // used, which File still returns from its path.
        imageFile.delete();

        // A result still above 2 MB (2 × 1024 × 1024 = 2,097,152 bytes) is compressed again to
        // that byte limit; a null result is passed on unchanged.
        if ((content != null) && (content.length > 2 * 1024 * 1024)) { // 2MB
            content = ImageCompressor.compressBytes(this, content, 2 * 1024 * 1024);
        }

        OCRResponse.request(this, OCRResponse.Defaults.DEFAULT_TYPE, imageFile.getName(), content, new OCRResponse.OCRCallback() {
            @Override
            public void onResult(OCRResponse resp) {
                // Returns before any UI work, so after onDestroy the progress dialog is not hidden
                // here.
                if (mIsDestroy) {
                    return;
                }
                hideProgressDialog();
                // A non-empty stock list opens the result screen for a result. Otherwise a failed
                // request shows the failure toast, and a successful empty one shows a camera or
                // gallery hint depending on the request code.
                if (resp.stocks != null && !resp.stocks.isEmpty()) {
                    Intent intent = new Intent(MarketOCRChooseActivity.this, MarketOCRResultActivity.class);
                    intent.putParcelableArrayListExtra("data", resp.stocks);
                    startActivityForResult(intent, REQUEST_CODE_ADD_OPTIONAL);
                } else {
                    if (!resp.isSuccess()) {
                        ToastUtils.fromRes(MarketOCRChooseActivity.this, MarketStringIds.market_ocr_request_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        if (requestCode == REQUEST_CODE_PICK_CAMERA) {
                            ToastUtils.fromRes(MarketOCRChooseActivity.this, MarketStringIds.market_ocr_request_result_empty_camera, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.fromRes(MarketOCRChooseActivity.this, MarketStringIds.market_ocr_request_result_empty_gallery, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }
}
