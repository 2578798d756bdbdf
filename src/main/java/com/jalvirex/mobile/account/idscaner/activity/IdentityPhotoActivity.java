/*
 * Takes or picks a photo of one side of an identity card, saves it as a JPEG and returns the saved
 * path to the caller. A camera shot arrives in onMyJpegCallback and an album pick arrives in
 * onActivityResult. Both decode a reduced bitmap on a new thread and hand it to postStoragePhoto,
 * which saves it and posts message 0 (success, with the path) or 1 (failure) to mHandler. Only
 * camera shots are first cropped to the on-screen frame by displayPhoto. onPhotoFinish then
 * switches the screen to review mode, where the main button's tag changes so the next tap calls
 * returnImg instead of shooting, and onReload switches back. The camera is closed in onPause and
 * finish and reopened from onResume.
 */
package com.jalvirex.mobile.account.idscaner.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.config.ConfigManager;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.OpenJpegCallback;
import com.jalvirex.fxc.open.base.tools.PictureUtils;
import com.jalvirex.fxc.open.base.widget.OpenPhotoView;
import com.jalvirex.fxc.open.base.widget.photoview.PhotoViewAttacher;
import com.jalvirex.mobile.account.idscaner.R;

import java.io.IOException;

/**
 * 拍摄身份证照片(身份证人像面、国徽面)
 */
public class IdentityPhotoActivity extends OpenAcBaseActivity implements OpenJpegCallback {
    /**
     * Raw image-type string from transformer, saved in initData and reused by onReload. Because it
     * is static, every instance of this activity shares it.
     */
    protected static String img_type;
    public static final String RESULT_TYPE = "result_type";
    public static final int RESULT_TYPE_OCR = 0;//识别
    public static final int RESULT_TYPE_PHOTO = 1;//拍照
    private static final String ACTION_TAKE_PHOTO = "0";//拍照
    private static final String ACTION_RECOGNIZE_PHOTO = "1";//识别照片

    private OpenPhotoView photoView;
    private Button takePhoto;
    private TextView selectPhoto;
    /**
     * Set in initData from the RESULT_TYPE extra, falling back to RESULT_TYPE_OCR.
     */
    private int actionType = RESULT_TYPE_OCR;//0:ocr; 1:photo
    private View back;
    private TextView tv1, tv2;
    private TextView reload;
    /**
     * Data-URI form of the last saved photo, built in onPhotoFinish and cleared in onDestroy.
     * Because it is static, its value is shared across instances.
     */
    protected static String base64Str;
    /**
     * Directory for saved photos, built in initData from the external card path plus the
     * VIDEO_SAVE_PATH config value.
     */
    private String PATH;
    /**
     * Saved as userId_type.jpg, so the same user and side always get the same name; for example
     * user 12 on the portrait side gives 12_4.jpg.
     */
    private String filename;
    private Bitmap idCardBM;
    /**
     * Path of the last saved photo, set when message 0 arrives and handed back by returnImg.
     */
    private String photoFilePath;
    private ImageView takeFrame;
    /**
     * First comma-separated field of the image type: "4" selects the portrait-side prompts and "5"
     * the emblem-side prompts in dispatchImageType.
     */
    private String currentImageType = "4";



    //定义Handler对象
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://照片保存完成
                    photoFilePath = (String) msg.obj;
                    onPhotoFinish(photoFilePath);
                    break;
                case 1://获取或保存图片失败
                    Common.tips(IdentityPhotoActivity.this, "获取图片失败,请重新从相册选择");
                    takePhoto.setEnabled(true);
                    break;
            }
        }
    };

    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {


        @Override
        public void onPhotoTap(View view, float x, float y) {

        }

        @Override
        public void onOutsidePhotoTap() {

        }
    }


    private class MatrixChangeListener implements PhotoViewAttacher.OnMatrixChangedListener {

        @Override
        public void onMatrixChanged(RectF rectF) {

        }
    }


    private class SingleFlingListener implements PhotoViewAttacher.OnSingleFlingListener {


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }
    }

    /**
     * 根据图片类型设置提示内容和拍摄框
     * 4:人像面
     * 5:国徽面
     */
    private void dispatchImageType(String imgType) {
        // Only the first field selects the prompts. For example "5,x" splits into ["5","x"], sets
        // currentImageType to "5" and shows the emblem prompts and frame. More than two fields, or
        // a first field other than 4 or 5, shows an error tip and closes the screen.
        String[] split = imgType.split(",");
        currentImageType = split[0];
        MyLogger.e("IdentityPhotoActivity  dispatchImageType currentImageType = " + currentImageType);
        filename = (transformer.getUserId() + "_" + currentImageType + ".jpg");

        if (split.length > 0 && split.length <= 2) {
            switch (Integer.parseInt(currentImageType)) {
                case 4://photo
                    tv1.setText("拍摄身份证人像照片");
                    tv2.setText("请将身份证人像面置于框内，尽可能对齐边缘");
                    takeFrame.setBackgroundResource(R.drawable.fxc_kh_new_photograph_main_bg);
                    break;
                case 5://national emblem
                    tv1.setText("拍摄身份证国徽照片");
                    tv2.setText("请将身份证国徽面置于框内，尽可能对齐边缘");
                    takeFrame.setBackgroundResource(R.drawable.fxc_kh_new_photograph_emblem_bg);
                    break;
                default:
                    Common.tips(this, "数据异常");
                    finish();
            }
        } else {
            Common.tips(this, "数据异常");
            finish();
            return;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_idscanner_tackphoto;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        MyLogger.e("camera activity onPause");
        // The camera is closed on every pause, also while a captured photo is shown, so other
        // apps can use it.
        photoView.close();
        super.onPause();
    }

    @Override
    protected void onStop() {
        MyLogger.e("camera activity onStop");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        MyLogger.e("camera activity onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        MyLogger.e("camera activity onResume");
        // The camera that onPause closed reopens after a 200 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoView.open(OpenPhotoView.BEHIND_CAMERA);
            }
        }, 200);
        super.onResume();
    }

    @Override
    protected void findViews() {
        photoView = (OpenPhotoView) findViewById(R.id.fxc_kh_takephoto_surface);
        takePhoto = (Button) findViewById(R.id.fxc_kh_takephoto_btn_takephoto);
        selectPhoto = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_selectphoto);
        back = findViewById(R.id.fxc_kh_takephoto_btn_back);
        tv1 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice1);
        tv2 = (TextView) findViewById(R.id.fxc_kh_takephoto_tv_notice2);
        reload = (TextView) findViewById(R.id.fxc_kh_takephoto_btn_reload);
        takeFrame = (ImageView) findViewById(R.id.fxc_kh_photograph_main_bg);
    }

    @Override
    protected void initViews() {
        // The back camera is chosen here and actually opened later from onResume. Each JPEG it
        // produces is delivered to this activity through onMyJpegCallback.
        photoView.setCamera_Orientation(OpenPhotoView.BEHIND_CAMERA);
        photoView.setMyJpegCallback(this);
        // The tag, not the button text, decides what a tap does; it starts in take-photo mode.
        takePhoto.setTag(ACTION_TAKE_PHOTO);
        // The album button shows only when getIsAlbum is "true" or "1"; any other value, including
        // null, hides it.
        if ("true".equals(transformer.getIsAlbum()) || "1".equals(transformer.getIsAlbum())) {
            selectPhoto.setVisibility(View.VISIBLE);
        } else {
            selectPhoto.setVisibility(View.GONE);
        }

        setLockTips(transformer.getLockTips());
    }

    @Override
    protected void setListeners() {
        takePhoto.setOnClickListener(new View.OnClickListener() {//点击触发拍照
            @Override
            public void onClick(View v) {
                // In take mode the button stays disabled until onPhotoFinish or message 1 enables
                // it again, which blocks repeat taps while a capture is pending.
                if (takePhoto.getTag().equals(ACTION_TAKE_PHOTO)) {
                    takePhoto.setEnabled(false);
                    photoView.takePicture();
                } else {
                    returnImg();
                }
            }
        });

        selectPhoto.setOnClickListener(new View.OnClickListener() {//从相册选择照片
            @Override
            public void onClick(View v) {
                // Request code 2 routes the picked image to onActivityResult. If no app handles
                // ACTION_PICK, ACTION_GET_CONTENT is tried with the same code.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
                try {
                    getAlbum.setType("image/*");
                    getAlbum.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(getAlbum, 2);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        reload.setOnClickListener(new View.OnClickListener() {//重新拍照
            @Override
            public void onClick(View v) {
                // Passes the static img_type that initData saved, so the prompts match the
                // original side.
                onReload(img_type);
            }
        });
    }

    @Override
    protected void initData() {
        MyLogger.e("IdentityPhotoActivity initData()");
        super.initData();
        // Without transformer there is no image type or user ID, so the screen closes.
        if (transformer == null) {
            Common.tips(IdentityPhotoActivity.this, "数据异常");
            finish();
            return;
        }

        try {
            //照片保存路径
            PATH = DirectoryLoader.getExtSDCardPath() + ConfigManager.getInstance().getSystemConfigValue("VIDEO_SAVE_PATH");
        } catch (IOException e) {
            // finish only schedules closing, so the lines after this catch block still run.
            Toast.makeText(IdentityPhotoActivity.this, "启动拍照失败，请检查是否开启SD卡读写权限", Toast.LENGTH_SHORT).show();
            finish();
        }

        actionType = getIntent().getIntExtra(RESULT_TYPE
                , RESULT_TYPE_OCR);
        img_type = transformer.getImgType();
        dispatchImageType(img_type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.e("IdentityPhotoActivity onCreate");
        // In "phone" mode the album picker opens at once instead of waiting for a tap, and
        // onReload later closes the screen rather than returning to the camera.
        if (!TextUtils.isEmpty(transformer.getAction()) && transformer.getAction().equals("phone")) {
            selectPhoto.performClick();
        }

    }

    @Override
    public void onMyJpegCallback(final byte[] data, Camera camera) {
        // Receives the raw JPEG bytes from the camera. Decoding, cropping and saving run on a new
        // thread, away from the main thread.
        MyLogger.e(String.format("拍照原始图片大小为:%sKB", data.length / 1024));
        new Thread() {
            @Override
            public void run() {
                //压缩拍摄的图片
                Bitmap bitmap = PictureUtils.getSmallBitmap(data, 800, 480);
                // A null bitmap means decoding failed; it is reported as message 1 so the button
                // is enabled again.
                if (bitmap != null) {
                    displayPhoto(bitmap);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
                System.gc();
            }
        }.start();
    }


    /**
     * The frame's window position and size are taken as fractions of the screen size and applied
     * to the bitmap. For example, on a 1080x1920 screen a frame at (108, 480) sized 864x960 gives
     * 0.1, 0.25, 0.8 and 0.5; for an 800x480 bitmap that crops x=80, y=120, 640 wide and 240 high.
     */
    private void displayPhoto(Bitmap smallBitmap) {
        int width = smallBitmap.getWidth();
        int height = smallBitmap.getHeight();

        int[] amap = new int[2];
        takeFrame.getLocationInWindow(amap);
        //按拍摄框在屏幕中的位置比例裁剪图片
        float leftPercent = (0f + amap[0]) / (0f + getResources().getDisplayMetrics().widthPixels);
        float topPercent = (0f + amap[1]) / (0f + getResources().getDisplayMetrics().heightPixels);
        float widthPercent = (0f + takeFrame.getWidth()) / (0f + getResources().getDisplayMetrics().widthPixels);
        float heightPercent = (takeFrame.getHeight() + 0f) / (getResources().getDisplayMetrics().heightPixels + 0f);

        int x = (int) (width * leftPercent);
        int y = (int) (height * topPercent);
        int width1 = (int) (width * widthPercent);
        int height1 = (int) (height * heightPercent);

        Bitmap destBitmap = Bitmap.createBitmap(smallBitmap, x, y, width1, height1);
        postStoragePhoto(destBitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any non-OK result, including a cancel, only shows a tip and leaves the camera screen as
        // it was.
        if (resultCode != RESULT_OK) {
            if (resultCode == 0) {
                Common.tips(IdentityPhotoActivity.this, "请选择照片或者拍照");
            } else {
                Common.tips(IdentityPhotoActivity.this, "请选择照片或者拍照");
            }
        } else {
            switch (requestCode) {
                case 2://相册照片
                    if (data != null && data.getData() != null) {
                        new Thread() {
                            @Override
                            public void run() {
                                // Album pick: the URI is resolved to a file path on a new thread.
                                // If no path comes back, the failure is reported as message 1.
                                Uri imageUri = data.getData();
                                //获取相册照片文件路径
                                String filePath = BitmapUtils.uri2FilePath(IdentityPhotoActivity.this, imageUri);
                                if (TextUtils.isEmpty(filePath)) {
                                    mHandler.sendEmptyMessage(1);
                                    return;
                                }
                                //压缩从相册选择的照片
                                Bitmap smallBitmap = null;
                                try {
                                    System.gc();
                                    smallBitmap = PictureUtils.getSmallBitmap(filePath, 800, 480);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Album photos are saved without the frame crop that camera shots
                                // get in displayPhoto.
                                postStoragePhoto(smallBitmap);
                            }
                        }.start();
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 拍照或从相册选择完成后显示照片
     */
    private void onPhotoFinish(String path) {
        // Hides the camera view and shows the saved file inside the frame. The file is decoded
        // again from disk, and its base64 data URI is stored in base64Str.
        photoView.setVisibility(View.GONE);
        idCardBM = BitmapFactory.decodeFile(path);
        base64Str = "data:image/jpg;base64," + BitmapUtils.bitmapToBase64(idCardBM);

        takeFrame.setImageBitmap(idCardBM);
        reload.setVisibility(View.VISIBLE);
        tv1.setVisibility(View.INVISIBLE);
        tv2.setVisibility(View.INVISIBLE);
        // Review mode: the tag becomes ACTION_RECOGNIZE_PHOTO so the next tap returns the path,
        // and the album and back controls stay hidden until reload.
        takeFrame.setBackgroundResource(R.drawable.fxc_kh_new_photograph_normal_bg);
        takePhoto.setText("识别");
        takePhoto.setTag(ACTION_RECOGNIZE_PHOTO);

        selectPhoto.setVisibility(View.GONE);

        back.setVisibility(View.INVISIBLE);
        // Undoes the disable done by the shutter click handler.
        takePhoto.setEnabled(true);
    }

    /**
     * 重新拍照
     */
    private void onReload(String imgType) {
        // In "phone" mode there is no retake, so reload simply closes the screen.
        if (!TextUtils.isEmpty(transformer.getAction()) && transformer.getAction().equals("phone")) {
            finish();
            return;
        }
        // Restores take mode: the preview restarts, dispatchImageType brings back the prompts and
        // frame background, and the tag returns to ACTION_TAKE_PHOTO.
        photoView.startPreView();
        dispatchImageType(imgType);
        takeFrame.setImageBitmap(null);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);
        idCardBM = null;
        reload.setVisibility(View.INVISIBLE);
        takePhoto.setText("拍照");
        takePhoto.setTag(ACTION_TAKE_PHOTO);
        if ("true".equals(transformer.getIsAlbum()) || "1".equals(transformer.getIsAlbum())) {
            selectPhoto.setVisibility(View.VISIBLE);
        } else {
            selectPhoto.setVisibility(View.GONE);
        }
        back.setVisibility(View.VISIBLE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoView.setVisibility(View.VISIBLE);
            }
        }, 500);
    }


    /**
     * 把照片保存到本地并通知后续操作。
     *
     * @param bitmap
     */
    private void postStoragePhoto(Bitmap bitmap) {
        // The save runs on the calling thread, and only the outcome is posted to mHandler. An
        // empty or null path from saveBitmap becomes message 1.
        final String fileStr = PictureUtils.saveBitmap(this, bitmap, PATH, filename);
        mHandler.post(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(fileStr)) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = fileStr;
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back button, the back key and returnImg, closes
        // the camera first.
        photoView.close();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through finish and still passes the event on to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onDestroy() {
        MyLogger.e("IdentityPhotoActivity activity onDestroy");
        super.onDestroy();
        photoView.close();
        dismissProgress();
        // Releases the displayed bitmap and clears the static base64Str, which would otherwise
        // stay set after this screen is gone.
        if (idCardBM != null) {
            idCardBM.recycle();
        }
        base64Str = null;
    }

    private void returnImg() {
        // The caller receives RESULT_OK with the saved JPEG path under "filePath".
        Intent menuIntent = new Intent();
        menuIntent.putExtra("filePath", photoFilePath);
        setResult(RESULT_OK, menuIntent);
        finish();
    }


}
