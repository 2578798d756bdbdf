/*
 * Takes a head photo either from the live camera preview or from the system gallery, shrinks and
 * compresses it into a JPEG file, uploads that file, and then sends the server's returned secret
 * and file path, plus a base64 copy of the image, to the H5 module as a framework message. On the
 * camera path, onMyJpegCallback compresses the frame and sends handler message 0, which shows the
 * submit button; submit then calls uploadImg. On the gallery path, started from onCreate when the
 * action is "phone", onActivityResult compresses the picked image and calls uploadImg at once.
 * Both paths write the shared fields photoFilePath and base64Str, and both need PATH and filename
 * from initData to be set first. A successful upload ends in postSendH5Message, which closes the
 * screen after a fixed delay.
 */
package com.jalvirex.mobile.account.activitys;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.mobile.accountdyqh.R;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadShotActivity extends OpenAcBaseActivity implements OpenJpegCallback {
    /**
     * Static, so the value outlives this activity instance and is shared by all instances. It
     * holds a data-URI string of the last compressed photo, which is sent to H5 together with the
     * upload result.
     */
    private static String base64Str = null;

    private OpenPhotoView photoView;

    private Button takePhoto;

    private TextView reload;

    private TextView submitPhoto;

    private TextView notice;

    private RelativeLayout bottomLay;

    private ImageView mQrLineView;
    private ImageView headPhoto;

    /**
     * Set to true when handler message 0 marks a photo as ready. It is reset to false on retake,
     * on failure and in finish.
     */
    private boolean hasPhoto;

    /**
     * Directory for saved photos, built in initData from the first external storage path plus the
     * configured VIDEO_SAVE_PATH.
     */
    private String PATH;

    /**
     * Built as userId_imgType.jpg; for example, user "u1" with image type "3" gives "u1_3.jpg".
     */
    private String filename;

    /**
     * Path returned by qualityCompressAndSaveBitmap. uploadImg refuses to run while it is empty.
     */
    private String photoFilePath;

    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity, the
     * main thread, and its messages and posted runnables run there. Message 0 means a photo is
     * ready; message 1 means getting it failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    hasPhoto = true;
                    // The tag switches from "cancel" to "reload", so the left button now retakes
                    // the photo instead of closing the screen.
                    reload.setTag("reload");
                    reload.setText("重拍");
                    submitPhoto.setVisibility(View.VISIBLE);
                    takePhoto.setVisibility(View.GONE);
                    break;
                case 1:
                    CommonUtils.tips(HeadShotActivity.this, "获取大头照失败,请重试!");
                    // Restarts the preview and resets the buttons so the user can try again.
                    onReload();
                    hasPhoto = false;
                    break;
            }
        }
    };



    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the "phone" action opens the gallery; any other action stays on the camera preview.
        if(null != transformer && !TextUtils.isEmpty(transformer.getAction()) && transformer.getAction().equals("phone")){
            albumSelect();
        }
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
        headPhoto = (ImageView) findViewById(R.id.fxc_kh_face_head_photo);

    }

    @Override
    protected void initData() {
        super.initData();
        if (null == transformer) {
            CommonUtils.tips(this, "数据异常");
            finish();
            return;
        }

        // get(0) requires at least one external storage path in the list.
        PATH = DirectoryLoader.getExtSDCardPaths(this).get(0) + ConfigManager.getInstance().getSystemConfigValue(
                "VIDEO_SAVE_PATH");
        filename = transformer.getUserId() + "_" + transformer.getImgType() + ".jpg";
        // Copies the WebView's cookie string for the upload URL into the upload helper before any
        // upload is made.
        FileUploadHelper.getInstance(this).syncCookies(CommonUtils.getWebViewCookieStrings(HeadShotActivity.this,
                transformer.getUrl()), transformer.getUrl());
    }

    @Override
    protected void initViews() {

        photoView.setCamera_Orientation(OpenPhotoView.CAMERA_ORIENTATION);
        photoView.setMyJpegCallback(this);
        // Starts as "cancel", so until a photo exists the left button closes the screen.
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
                // The tag, not the visible text, decides between closing and retaking.
                if (reload.getTag().equals("cancel")) {// 点击取消时 关闭界面
                    finish();
                } else {// 重拍
                    onReload();
                }
            }
        });

        submitPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides every control while uploading so the same photo cannot be submitted or
                // retaken mid-upload.
                takePhoto.setVisibility(View.GONE);
                reload.setVisibility(View.GONE);
                notice.setText(" ");
                notice.setVisibility(View.VISIBLE);
                submitPhoto.setVisibility(View.GONE);
                uploadImg();
            }
        });
    }


    /**
     * 从系统相册选择头像
     */
    private void albumSelect() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            // Request code 2 is the one onActivityResult handles. If no activity can handle
            // ACTION_PICK, it falls back to a generic ACTION_GET_CONTENT image chooser.
            startActivityForResult(intent, 2);
        } catch (ActivityNotFoundException e) {
            Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
            intent1.setType("image/*");
            startActivityForResult(intent1, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than OK, cancelled or not, shows the same tip and closes the screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 2:
                    if (intent != null && intent.getData() != null) {
                        // An empty path, meaning the URI could not be resolved to a file, is
                        // treated like a failed capture and sends message 1.
                        final String strImgPath = BitmapUtils.uri2FilePath(this, intent.getData());
                        if (!TextUtils.isEmpty(strImgPath)) {
                            onReload();
                        } else {
                            mHandler.sendEmptyMessage(1);
                            return;
                        }

                        // Posted to the main-thread handler. Unlike the camera path, this uploads
                        // straight away without waiting for submit.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // IMG_SIZE must be a numeric config value; otherwise parseInt
                                // throws NumberFormatException.
                                int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                                // Loads a reduced bitmap, passing 800 and 480 as the target size,
                                // before encoding and saving it.
                                Bitmap bm = BitmapUtils.getSmallBitmap(strImgPath, 800, 480);
                                base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bm);
                                photoFilePath =
                                        BitmapUtils.qualityCompressAndSaveBitmap(bm, imgSize, PATH,
                                                filename);
                                uploadImg();

                            }
                        });
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }

                    break;

            }
        }else if(resultCode == Activity.RESULT_CANCELED){
            CommonUtils.tips(this, "请选择照片或者拍照");
            finish();
        }else{
            CommonUtils.tips(this, "请选择照片或者拍照");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * 拍照,并进行一些UI设置
     */
    private void onTakePhoto() {
        // Disabled so a second tap cannot start another capture; onRefreshViewState enables it
        // again.
        takePhoto.setEnabled(false);
        photoView.takePicture();
    }

    /**
     * 刷新界面UI显示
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
     * 重拍
     */
    private void onReload() {
        photoView.startPreView();
        onRefreshViewState();
        hasPhoto = false;
    }

    /**
     * Uploads the file at photoFilePath with the request parameters plus upload URL, key and file
     * name. Progress, errors and the server reply are handled in the callback.
     */
    private void uploadImg() {
        if (TextUtils.isEmpty(photoFilePath)) {
            CommonUtils.tips(this, "图片路径异常!");
            onReload();
            return;
        }
        HashMap<String, String> paramsMap = transformer.createParameterMap();
        paramsMap.put("image_type", "otherimg");//默认otherimg
        paramsMap.put("filePath", photoFilePath);
        paramsMap.put("fileUploadUrl", transformer.getUrl());
        paramsMap.put("filePath", photoFilePath);
        paramsMap.put("fileUploadKey", transformer.getFileUploadKey());
        paramsMap.put("fileName", filename);
        FileUploadHelper.getInstance(HeadShotActivity.this).doFileUploadWithOkHttp(paramsMap, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                // Shows a locking progress dialog for the length of the upload.
                setLockTips("影像上传中，请稍后...");
                showProgress();
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                CommonUtils.tips(HeadShotActivity.this, "网络异常了，请重试！");
                // On a network error the UI returns to preview mode so the user can retake and
                // resubmit.
                onReload();
            }

            @Override
            public void onResponse(String jsonData, int id) {
                FileUploadResponse fileUploadResult = new Gson().fromJson(jsonData,
                        FileUploadResponse.class);
                String errorNo = fileUploadResult.getError_no();
                String errorMsg = fileUploadResult.getError_info();

                // Only the error_no string "0" counts as success. The first entry of results
                // carries the stored file's secret and path.
                if (errorNo.equals("0")) {
                    FileUploadResponse fur = fileUploadResult.getResults().get(0);
                    String secret = fur.getSecret();
                    String filePath = fur.getFilepath();
                    JSONObject jsonObj = new JSONObject();
                    try {
                        jsonObj.put("secret", secret);
                        jsonObj.put("filepath", filePath);
                        jsonObj.put("base64", base64Str);
                        // The progress dialog is left showing here; postSendH5Message shows the
                        // next tip and dismisses it later.
                        postSendH5Message(jsonObj);
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // On a server error the dialog is closed, the server's error_info is shown,
                    // and the preview restarts.
                    dismissProgress();
                    mQrLineView.clearAnimation();
                    CommonUtils.tips(HeadShotActivity.this, errorMsg);
                    onReload();
                }

            }
        });

    }

    /**
     * 上传影像完成,给h5发送通讯
     */
    private void postSendH5Message(JSONObject object) {
        setLockTips("影像资料上传完成,数据提交中...");
        showProgress();
        // The message goes to the module named by the transformer, with function id 60050,
        // carrying secret, filepath and base64.
        AppMessage am = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60050, object);
        MessageManager.getInstance(HeadShotActivity.this).sendMessage(am);
        // Waits 1888 ms on the framework's shared handler before dismissing progress and closing
        // the screen.
        JalvirexInitializer.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                finish();
            }
        }, 1888);
    }


    /**
     * back按键效果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes through the overridden finish, which releases the camera, and the key event
        // is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Releases the camera before the activity finishes.
        photoView.close();
        hasPhoto = false;
        super.finish();
    }

    @Override
    protected void onRestart() {
        // onStop closes the camera, so it is reopened here and the buttons are reset to their
        // pre-capture state.
        photoView.open(OpenPhotoView.CAMERA_ORIENTATION);
        onRefreshViewState();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        photoView.close();
        super.onStop();
    }

    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        // A null frame is handled as a failed capture and sends message 1.
        if (data == null) {
            mHandler.sendEmptyMessage(1);
        } else {
            // Compressing and saving run on the main-thread handler. Message 0 then shows submit
            // instead of uploading right away.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int imgSize = Integer.parseInt(ConfigManager.getInstance().getSystemConfigValue("IMG_SIZE"));
                    Bitmap bm = BitmapUtils.getSmallBitmap(data, 800, 480);
                    base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(bm);
                    photoFilePath =
                            BitmapUtils.qualityCompressAndSaveBitmap(bm, imgSize, PATH, filename);
                    mHandler.sendEmptyMessage(0);

                }
            });
        }
    }
}
