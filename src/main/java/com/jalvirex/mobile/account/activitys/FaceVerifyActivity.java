/*
 * An Android screen that takes a face photo with a camera preview, saves a downscaled copy and
 * uploads it, then may ask the server to verify the face before showing a result overlay. Data and
 * control run in this order: the capture button triggers photoView.takePicture, onMyJpegCallback
 * compresses and saves the image, the handler switches the screen to submit/retake, and submit
 * calls uploadImg. On a successful upload, either faceVerify or showMyFaceResult runs. The reload
 * button's tag ("cancel" or "reload") decides whether it exits or retakes. initData must set PATH
 * and filename before a photo can be saved.
 */
package com.jalvirex.mobile.account.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.google.gson.Gson;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.OpenModuleNames;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.account.requests.FaceVerifyRequest;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脸识别
 */
public class FaceVerifyActivity extends OpenAcBaseActivity implements OpenJpegCallback {

    protected static final int MSG_FACE_VERIFY_FAILED = 0x08;
    protected static final int MSG_FACE_VERIFY_SUCCESS = 0x09;

    private OpenPhotoView photoView;
    private ImageView mQrLineView;
    private Button takePhoto;
    private TextView reload;
    private TextView submitPhoto;
    private TextView notice;

    /**
     * Directory the compressed photo is written to, built in initData from the first external
     * storage path plus the configured VIDEO_SAVE_PATH.
     */
    private String PATH;

    /**
     * Set true once a photo is saved; cleared on reload, capture failure and finish.
     */
    private boolean hasPhoto;

    /**
     * Path returned by qualityCompressAndSaveBitmap; uploadImg refuses to run while it is empty.
     */
    private String photoFilePath;
    /**
     * Static, so the data-URI string of the last downscaled photo is shared by every instance of
     * this screen.
     */
    private static String base64Str;

    /**
     * Inflated on the first result and reused afterwards; onRestart checks its visibility to
     * decide whether to reset the capture controls.
     */
    private View faceResultView;
    private TextView noticeResult;
    private Button resultBtn1;
    private Button resultBtn2;

    private RelativeLayout bottomLay;
    /**
     * Built as userId_imgType.jpg, e.g. user "123" and type "4" give "123_4.jpg"; used both as the
     * saved file name and as the upload fileName.
     */
    private String filename;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_face_verify;
    }

    @Override
    protected void findViews() {
        mQrLineView = (ImageView) findViewById(R.id.fxc_kh_picture_scan_line);
        photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_face_verify_sv);
        takePhoto = (Button) findViewById(R.id.fxc_kh_face_verify_take_photo);
        reload = (TextView) findViewById(R.id.fxc_kh_face_verify_reload);
        submitPhoto = (TextView) findViewById(R.id.fxc_kh_face_verify_submit_photo);
        notice = (TextView) findViewById(R.id.fxc_kh_face_verify_notice);
        bottomLay = (RelativeLayout) findViewById(R.id.fxc_kh_face_verify_take_lay);
    }

    @Override
    protected void initData() {
        super.initData();
        // Later steps dereference transformer for URLs, ids and parameters, so the screen closes
        // before any setup when it is absent.
        if (transformer == null) {
            CommonUtils.tips(this, "数据异常");
            finish();
            return;
        }
        // Copies the WebView cookies for the upload URL into the upload helper so the upload
        // request carries the same session.
        FileUploadHelper.getInstance(this).syncCookies(CommonUtils.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());
        // Only the first external storage path is used, so the returned list must not be empty.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        filename = transformer.getUserId() + "_" + transformer.getImgType() + ".jpg";
    }

    @Override
    protected void initViews() {
        photoView.setCamera_Orientation(OpenPhotoView.CAMERA_ORIENTATION);
        photoView.setMyJpegCallback(this);
        // Until a photo exists, the reload button acts as a cancel button that closes the screen.
        reload.setTag("cancel");

    }

    @Override
    protected void setListeners() {
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTakePhoto();
            }
        });
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is "cancel" in the capture state and "reload" after a photo is saved
                // (handler case 0).
                if (reload.getTag().equals("cancel")) {
                    finish();
                } else {
                    onReload();
                }
            }
        });
        submitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides every capture action while the upload runs, so the same photo cannot be
                // resubmitted or retaken mid-request.
                takePhoto.setVisibility(View.GONE);
                reload.setVisibility(View.GONE);
                notice.setVisibility(View.VISIBLE);
                submitPhoto.setVisibility(View.GONE);
                uploadImg();
            }
        });
    }

    private void onTakePhoto() {
        // Disabled to block repeated captures; onRefreshViewState enables it again.
        takePhoto.setEnabled(false);
        photoView.takePicture();
    }

    /**
     * Puts the controls back into the capture state: capture and cancel visible, submit and notice
     * hidden, scan line hidden.
     */
    private void onRefreshViewState() {
        bottomLay.setVisibility(View.VISIBLE);
        mQrLineView.setVisibility(View.GONE);
        takePhoto.setVisibility(View.VISIBLE);
        reload.setVisibility(View.VISIBLE);
        reload.setText("取消");
        reload.setTag("cancel");
        notice.setVisibility(View.GONE);
        submitPhoto.setVisibility(View.GONE);
        takePhoto.setEnabled(true);
    }

    /**
     * Restarts the camera preview before resetting the controls, so the user is back in the
     * capture state.
     */
    private void onReload() {
        photoView.startPreView();
        onRefreshViewState();
        hasPhoto = false;
    }

    private void uploadImg() {
        if (TextUtils.isEmpty(photoFilePath)) {
            CommonUtils.tips(FaceVerifyActivity.this, "图片路径异常!");
            onReload();
            return;
        }
        // Starts from the transformer's base parameters and adds the local file, the target URL,
        // the form key and the file name expected by the upload helper.
        HashMap<String, String> uploadParams = transformer.createParameterMap();
        uploadParams.put("image_type", "otherimg");
        uploadParams.put("filePath", photoFilePath);
        uploadParams.put("fileUploadUrl", transformer.getUrl());
        uploadParams.put("filePath", photoFilePath);
        uploadParams.put("fileUploadKey", transformer.getFileUploadKey());
        uploadParams.put("fileName", filename);
        // onBefore starts the scan animation. onResponse parses the body with Gson and, when
        // error_no is "0", takes the secret and file path from the first result entry.
        FileUploadHelper.getInstance(this).doFileUploadWithOkHttp(uploadParams, new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                FileUploadResponse fileUpload = gson.fromJson(response, FileUploadResponse.class);
                String error_no = fileUpload.getError_no();
                String error_info = fileUpload.getError_info();
                if ("0".equals(error_no)) {
                    FileUploadResponse fileUploadResponse = fileUpload.getResults().get(0);
                    String secretKey = fileUploadResponse.getSecret();
                    String fileURL = fileUploadResponse.getFilepath();
                    // When isFace is "1", the uploaded file is sent for server face verification.
                    // Any other value skips verification and shows the success result directly.
                    if (transformer.getIsFace().equals("1")) {
                        faceVerify(secretKey, fileURL);
                    } else {
                        showMyFaceResult("1");
                    }
                } else {
                    // On a server-reported failure, the scan line stops, error_info is shown and
                    // the screen returns to the capture state.
                    mQrLineView.clearAnimation();
                    CommonUtils.tips(FaceVerifyActivity.this, error_info);
                    onReload();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport failure takes the same reset path as a server error, after
                // dismissing any progress indicator.
                dismissProgress();
                mQrLineView.clearAnimation();
                CommonUtils.tips(FaceVerifyActivity.this, "网络异常了，请重试！");
                onReload();
            }

            @Override
            public void onBefore(Request request, int id) {
                startScanAnimation();
            }
        });
    }

    /**
     * Function：开启扫描线动画
     */
    private void startScanAnimation() {
        mQrLineView.setVisibility(View.VISIBLE);
        // Scales only Y, from 0 to 1, about the default top-left pivot, so the line grows downward
        // from the top. It restarts every 2000 ms until clearAnimation is called.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f);
        animation.setRepeatCount(ScaleAnimation.INFINITE);
        animation.setRepeatMode(ScaleAnimation.RESTART);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2000);
        mQrLineView.startAnimation(animation);
    }



    private void faceVerify(String... faceVerifyParam) {
        // Expects the upload secret at index 0 and the uploaded file path at index 1; with fewer
        // values the failure dialog appears and no request is sent.
        if (faceVerifyParam == null || faceVerifyParam.length < 2) {
            showFaceFairNotice("图片参数异常!");
            return;
        }

        HashMap<String, String> faceParams = transformer.createParameterMapFace();
        faceParams.put("url", transformer.getUrl());
        faceParams.put("img_secret_key", faceVerifyParam[0]);
        faceParams.put("img_path", faceVerifyParam[1]);
        // startTask runs the request. In the response, error_no defaults to -1 and error_info
        // defaults to a generic failure text when the fields are missing.
        startTask(new FaceVerifyRequest(faceParams, new ResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                OpenLogger.e(jsonObject.toString());
                int error_no = jsonObject.optInt("error_no", -1);
                String error_info = jsonObject.optString("error_info", "人脸识别验证失败!");
                // On success, pass_flag from the first results element is passed on. A parsing
                // exception is only printed, and this method changes no UI in that case.
                if (error_no == 0) {
                    try {
                        JSONArray resultArray = jsonObject.getJSONArray("results");

                        String faceResult = resultArray.getJSONObject(0).optString("pass_flag");
                        showMyFaceResult(faceResult);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // -999 is handed to showLogoutNoticeDialog; any other non-zero code shows the
                    // failure dialog with the server message.
                    if (-999 == error_no) {
                        showLogoutNoticeDialog(-999, error_info);
                    } else {
                        showFaceFairNotice(error_info);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                CommonUtils.tips(FaceVerifyActivity.this, "网络异常了，请重试！");
                // The animation stop and the return to capture are posted with runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mQrLineView.clearAnimation();
                        onReload();
                    }
                });
            }
        }));
    }

    /**
     * 显示失败提示
     */
    public void showFaceFairNotice(String faceFairMessage) {
        // An empty or null message falls back to a default no-valid-face text.
        final String message = TextUtils.isEmpty(faceFairMessage) ? "亲，您拍摄的大头照没有有效的人脸哦！" : faceFairMessage;
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                // The screen closes only when the dialog reports which == 24. Every click returns
                // true.
                if (which == 24) {
                    finish();
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(FaceVerifyActivity.this, message, "确定", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the overridden finish so the camera is closed, then the key is still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The camera is closed here so that every exit path, including the result buttons and the
        // cancel button, releases it.
        photoView.close();
        hasPhoto = false;
        super.finish();
    }

    @Override
    protected void onRestart() {
        // Both branches reopen the camera. The capture controls are reset only when no result
        // overlay is showing, so a visible result survives returning to the screen.
        if (faceResultView != null && faceResultView.getVisibility() == View.VISIBLE) {
            photoView.open(OpenPhotoView.CAMERA_ORIENTATION);
        } else {
            photoView.open(OpenPhotoView.CAMERA_ORIENTATION);
            onRefreshViewState();
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // Releases the camera whenever the screen stops; onRestart reopens it.
        photoView.close();
        super.onStop();
    }

    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        // A null image goes to handler case 1 (capture failed). Otherwise the work is posted
        // through mHandler, the handler created with this activity.
        if (data == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // IMG_SIZE is parsed as an int and passed as the compression target; a
                    // non-numeric config value throws NumberFormatException here.
                    int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                    // The JPEG bytes are decoded downscaled with 666 by 666 as the bounds. The
                    // same bitmap feeds both the base64 string and the saved file.
                    Bitmap bitmap = BitmapUtils.getSmallBitmap(data,666,666);
                    base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bitmap);
                    photoFilePath = BitmapUtils.qualityCompressAndSaveBitmap(bitmap, imgSize, PATH, filename);
                    // Signals case 0 only after photoFilePath has been assigned, so submit cannot
                    // appear before the file exists.
                    mHandler.sendEmptyMessage(0);
                }
            });
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // Case 0 switches to the submit/retake state and case 1 reports a failed capture and
            // returns to preview. Other codes do nothing.
            switch (msg.what) {
                case 0:
                    hasPhoto = true;
                    // The tag change turns the reload button from cancel into retake.
                    reload.setTag("reload");
                    reload.setText("重拍");
                    submitPhoto.setVisibility(View.VISIBLE);
                    takePhoto.setVisibility(View.GONE);
                    break;
                case 1:
                    CommonUtils.tips(FaceVerifyActivity.this, "拍取大头照失败,请重试!");
                    onReload();
                    hasPhoto = false;
                    break;
                case MSG_FACE_VERIFY_SUCCESS:

                    break;
                case MSG_FACE_VERIFY_FAILED:

                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 显示识别结果
     */
    private void showMyFaceResult(final String facepassflag) {

        // Runs on the UI thread because it is called from network callbacks.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                bottomLay.setVisibility(View.GONE);
                mQrLineView.clearAnimation();
                mQrLineView.setVisibility(View.GONE);
                // The result layout is added on top of the existing content at full size on the
                // first call only; later calls just make it visible again.
                if (null == faceResultView) {
                    LayoutInflater _inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    faceResultView = _inflater.inflate(R.layout.fxc_kh_layout_face_result, null);
                    LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.FILL_PARENT);
                    addContentView(faceResultView, _params);
                    noticeResult = (TextView) faceResultView.findViewById(R.id.fxc_kh_face_result_notice);
                    resultBtn1 = (Button) faceResultView.findViewById(R.id.fxc_kh_face_result_record);
                    resultBtn2 = (Button) faceResultView.findViewById(R.id.fxc_kh_face_result_try_again);
                    faceResultView.setVisibility(View.VISIBLE);
                } else {
                    faceResultView.setVisibility(View.VISIBLE);
                }
                // "1" shows the success text and a button that opens OneWayVideoActivity with the
                // same transformer. "0" shows the failure text and the retry button. Any other
                // flag changes only visibility and the retry listener.
                if (facepassflag.equals("1")) {
                    noticeResult.setText("这些年过去,您还是一如既往的美\n接下来请您自助完成一段录制");
                    Drawable drawable = getResources().getDrawable(R.drawable.fxc_kh_single_verify_success);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeResult.setCompoundDrawables(null, drawable, null, null);
                    resultBtn1.setText("录制视频");
                    resultBtn1.setVisibility(View.VISIBLE);
                    resultBtn2.setVisibility(View.INVISIBLE);
                    resultBtn1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The camera is released before the next activity starts, then this
                            // screen finishes.
                            photoView.close();
                            Intent intent1 = new Intent(FaceVerifyActivity.this, OneWayVideoActivity.class);
                            intent1.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                            startActivity(intent1);
                            finish();
                        }
                    });
                } else if (facepassflag.equals("0")) {
                    noticeResult.setText("这些您动刀次数过多,系统已无法识别");
                    Drawable drawable = getResources().getDrawable(R.drawable.fxc_kh_single_verify_fair);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeResult.setCompoundDrawables(null, drawable, null, null);
                    resultBtn1.setText("联系客服");
                    resultBtn1.setText("再试一次");
                    resultBtn1.setVisibility(View.INVISIBLE);
                    resultBtn2.setVisibility(View.VISIBLE);
                    resultBtn1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            photoView.close();
                            Intent intent = new Intent();
                            // The target activity is set by its class-name string rather than by a
                            // class reference.
                            intent.setClassName(FaceVerifyActivity.this, "com.jalvirex.anychat.activities.AnyChatApplyWitnessActivity");
                            intent.putExtra(OpenModuleNames.EXTRA_TRANSFORMER, transformer);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                // Set for every flag: hides the overlay and restarts the preview so the user can
                // take a new photo.
                resultBtn2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        faceResultView.setVisibility(View.GONE);
                        onReload();
                    }
                });
            }
        });
    }
}
