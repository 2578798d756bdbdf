/*
 * Runs a portrait camera screen that looks for an ID card in the live preview and hands back a
 * captured image. Preview frames arrive through a one-shot callback: onPreviewFrame queues each
 * frame for DetectThread, which calls detectBorder and recognizeCard and re-arms the callback only
 * after it has handled that frame. Preview fits the camera picture to the screen and overlays a
 * DetectView, which dims everything outside a fixed scan frame and calls addTipsView whenever its
 * size changes to place the rotated tip labels. In manual mode the shutter button takes a JPEG,
 * which jpegCallback stores in ImageState before finishing with RESULT_OK. A Handler loop
 * autofocuses every two seconds and, every fifteen seconds, shows a blinking hint while auto mode
 * has not recognized a card.
 */
package com.jalvirex.mobile.account.idscaner;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.mobile.account.data.ImageState;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class TkIDScannerBaseActivity extends Activity implements Camera.PreviewCallback {
    private final  String TAG = "TkIDScannerBaseActivity";
    /**
     * Index of the back-facing camera picked in initData; if no camera faces back it keeps its
     * default of 0.
     */
    private int defaultCameraId;
    private int numberOfCameras;
    private Preview mPreview;
    private Camera mCamera;
    private RelativeLayout mRootView;

    private boolean mHasAddTips = false;
    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    public static final String ORIENTATION_ID = "ORIENTATION_ID";

    protected static String frontID_tips1 = "自动拍摄身份证正面照片";
    protected static String frontID_tips2 = "请将身份证正面置于框内,尽可能对齐边缘";
    protected static String backID_tips1 = "自动拍摄身份证反面照片";
    protected static String backID_tips2 = "请将身份证反面置于框内,尽可能对齐边缘";

    /**
     * False until the first onResume finishes; surfaceDestroyed sets it back to false. When true,
     * onResume re-runs the surface callbacks by hand, because an existing surface will not call
     * them again for the newly opened camera.
     */
    private boolean mNeedInitCameraInResume = false;
    private DetectThread mDetectThread;

    private boolean mDebugMode = false;
    /**
     * Set by DetectThread once recognizeCard reports success; it silences the fifteen-second hint
     * in the Handler.
     */
    private boolean isRecognize = false;

    /**
     * True while frames go to DetectThread; false in manual mode, where the shutter button is
     * shown and onPreviewFrame drops frames.
     */
    private boolean isAutoMode = true;

    protected @Override void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locking to portrait means the screen rotation seen by setDisplayOrientation is normally
        // 0 degrees.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature only works before content is set, so it must stay ahead of
        // initMyViews, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = getWindow().getDecorView();

        // Views are created here but not styled or placed; addTipsView does that later, once
        // DetectView knows where the scan frame's top edge is.
        initMyViews();
        initData();
        initListener();
        // Starts the fifteen-second hint cycle handled as message 110; the Handler re-posts it
        // each time, and onDestroy removes it.
        mHandler.sendEmptyMessageDelayed(110,15*1000);
    }

    private void initMyViews() {
        // Preview fills the root layout; its children are laid out inside it to keep the camera's
        // aspect ratio.
        mPreview = new Preview(this);

        float density = getResources().getDisplayMetrics().density;

        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.parseColor("#89000000"));
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(mPreview, rlp);

        RelativeLayout.LayoutParams rlps1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlps1.setMargins(0,0,0, (int) (density * 50));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        // An empty horizontal container pinned 50dp above the bottom edge and centered.
        relativeLayout.addView(layout, rlps1);
        setContentView(relativeLayout);

        this.mRootView = relativeLayout;

        tips1 = new TextView(this);
        tips2 = new TextView(this);
        toastTips = new TextView(this);
        takePhoto = new TextView(this);
        autoOcr = new TextView(this);
        btnTakePhoto = new Button(this);
        touxiang = new ImageView(this);
        guohui = new ImageView(this);
        album = new ImageView(this);
    }


    private void initData(){
        try {
            // Each back-facing camera overwrites defaultCameraId, so the last one in index order
            // is used.
            numberOfCameras = Camera.getNumberOfCameras();
            CameraInfo cameraInfo = new CameraInfo();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    defaultCameraId = i;
                }
            }

            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File file = new File(sdcardPath + "/bcs");
            // mkdir's result is ignored, so a folder that already exists or cannot be made is not
            // treated as an error.
            file.mkdir();

        }catch(Exception ex){
            ex.printStackTrace();
            Toast.makeText(this,"无法连接到相机,请检查权限设置",Toast.LENGTH_LONG).show();
            finish();
        }
    }

    private TextView tips1,tips2,toastTips,takePhoto,autoOcr;
    private Button btnTakePhoto;
    private ImageView album;
    private ImageView touxiang,guohui;

    private void initListener(){
        // Tapping the preview asks for one autofocus pass; the null callback means the result is
        // not observed.
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (mCamera != null)
                        mCamera.autoFocus(null);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to manual mode only from auto mode. tipsStr1 is filled in addTipsView,
                // and the replace swaps the auto word in the tip for the manual word, matching the
                // two button labels.
                if(isAutoMode) {
                    takePhoto.setTextColor(Color.parseColor("#1782EF"));
                    tips1.setText(tipsStr1.replace("自动","手动"));
                    autoOcr.setTextColor(Color.WHITE);
                    isAutoMode = false;
                    btnTakePhoto.setVisibility(View.VISIBLE);
                }
            }
        });

        autoOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to auto mode must call resumePreviewCallback: in manual mode
                // onPreviewFrame queues nothing, so DetectThread never re-arms the one-shot
                // callback and the frame chain has stopped.
                if(!isAutoMode) {
                    autoOcr.setTextColor(Color.parseColor("#1782EF"));
                    takePhoto.setTextColor(Color.WHITE);
                    tips1.setText(tipsStr1.replace("手动","自动"));
                    isAutoMode = true;
                    btnTakePhoto.setVisibility(View.GONE);
                    resumePreviewCallback();
                }
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takeMyPicture();
            }
        });
    }
    /**
     * Overwritten by the ORIENTATION_ID intent extra in addTipsView, so it can become null when
     * the extra is absent.
     */
    protected String orientation = "4";

    /**
     * Called from DetectView.onSizeChanged with the scan frame's top edge. The tip text and the
     * choice of image are refreshed on every call, but views are added to mRootView only the first
     * time, guarded by mHasAddTips. A value of "4" selects the frontID_tips strings and shows
     * touxiang; any other non-empty value selects the backID_tips strings and shows guohui.
     */
    private void addTipsView(int tipsLocation){
        orientation = getIntent().getStringExtra(ORIENTATION_ID);
        OpenLogger.e("asos","orientation imgType == "+orientation);
        if(!TextUtils.isEmpty(orientation)){
            tipsStr1 = orientation.equals("4")?frontID_tips1:backID_tips1;
            tipsStr2 = orientation.equals("4")?frontID_tips2:backID_tips2;
            if(orientation.equals("4")){
                touxiang.setVisibility(View.VISIBLE);
                guohui.setVisibility(View.GONE);
            }else{
                touxiang.setVisibility(View.GONE);
                guohui.setVisibility(View.VISIBLE);
            }
        }

        if(mHasAddTips){
            return;
        }

        RelativeLayout.LayoutParams rlps1;
        tips1.setTextSize(18);
        tips1.setTextColor(Color.WHITE);
        tips1.setText(tipsStr1);

        tips2.setTextSize(17);
        tips2.setTextColor(Color.WHITE);
        tips2.setText(tipsStr2);

        toastTips.setTextSize(17);
        toastTips.setTextColor(Color.parseColor("#1782EF"));
        toastTips.setVisibility(View.GONE);

        takePhoto.setTextSize(17);
        takePhoto.setTextColor(Color.WHITE);
        takePhoto.setText("手动");

        autoOcr.setTextSize(17);
        autoOcr.setTextColor(Color.parseColor("#1782EF"));
        autoOcr.setText("自动");

        btnTakePhoto.setBackgroundResource(R.drawable.idscanner_lib_paizhao_selector);
        btnTakePhoto.setVisibility(View.GONE);

        touxiang.setImageResource(R.drawable.idscanner_lib_touxiang);
        guohui.setImageResource(R.drawable.idscanner_lib_guohui);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // Each label is as wide as the screen and rotated 90 degrees about its center, so a margin
        // of (offset - w_screen/2) moves that center to the given offset from the edge. For
        // w_screen 1080 and density 3, rightMargin = 90 - 540 = -450: the label spans x 450 to
        // 1530, and its center sits at 990, which is 30dp from the right edge.
        rlps1 = new RelativeLayout.LayoutParams(w_screen,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlps1.rightMargin = (int) (30 * density) - w_screen/2;
        tips1.setRotation(90);
        tips1.setGravity(Gravity.CENTER_HORIZONTAL);
        rlps1.topMargin = (int) (tipsLocation - 32 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRootView.addView(tips1,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(w_screen,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlps1.leftMargin = (int) (30 * density) - w_screen/2;
        tips2.setRotation(90);
        tips2.setGravity(Gravity.CENTER_HORIZONTAL);
        rlps1.topMargin = (int) (tipsLocation - 32 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRootView.addView(tips2,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(w_screen,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same centering trick places toastTips 90dp from the left edge, just inside tips2 at
        // 30dp.
        rlps1.leftMargin = (int) (90 * density) - w_screen/2;
        toastTips.setRotation(90);
        toastTips.setGravity(Gravity.CENTER_HORIZONTAL);
        rlps1.topMargin = (int) (tipsLocation - 32 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRootView.addView(toastTips,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(w_screen,ViewGroup.LayoutParams.WRAP_CONTENT);
        // takePhoto and autoOcr are centered 120dp and 80dp from the left edge and share one
        // bottom margin, so the two mode labels sit side by side along the bottom.
        rlps1.leftMargin = (int) (120 * density) - w_screen/2;
        takePhoto.setRotation(90);
        takePhoto.setGravity(Gravity.CENTER);
        rlps1.bottomMargin = (int) (tipsLocation - 35 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRootView.addView(takePhoto,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(w_screen,ViewGroup.LayoutParams.WRAP_CONTENT);
        rlps1.leftMargin = (int) (80 * density) - w_screen/2;
        autoOcr.setRotation(90);
        autoOcr.setGravity(Gravity.CENTER);
        rlps1.bottomMargin = (int) (tipsLocation - 35 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mRootView.addView(autoOcr,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnTakePhoto.setRotation(90);
        rlps1.bottomMargin = (int) (18 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mRootView.addView(btnTakePhoto,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        touxiang.setRotation(90);
        rlps1.bottomMargin = (int) (128 * getResources().getDisplayMetrics().density);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mRootView.addView(touxiang,rlps1);

        rlps1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        guohui.setRotation(90);
        rlps1.rightMargin = (int) (density * 88);
        rlps1.topMargin = (int) (getResources().getDisplayMetrics().density * 158);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rlps1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        mRootView.addView(guohui,rlps1);

        mHasAddTips = true;
    }

    /**
     * While the hint is visible, further calls are ignored, so the timer is never restarted
     * mid-blink and the text is not replaced.
     */
    protected void showMyToastTips(String tips){
        if(toastTips.getVisibility() == View.GONE) {
            toastTips.setText(tips);
            toastTips.setVisibility(View.VISIBLE);
            timer.start();
        }
    }

    String tipsStr1 = null;
    String tipsStr2 = null;


    private boolean checkPermission(){
        // Nothing in the shown code calls this check.
        return getPackageManager().checkPermission(Manifest.permission.CAMERA, "packageName") == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer stops onTick and onFinish from touching toastTips after the
        // activity is gone.
        timer.cancel();
        if(mDetectThread != null){
            try{
                // stopRun queues the one-byte stop frame, which makes run leave its loop; any
                // exception from queuing it is only logged.
                mDetectThread.stopRun();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        mHandler.removeMessages(100);
        mHandler.removeMessages(110);
    }
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Each resume opens a new camera, because onPause released the previous one.
            mCamera = Camera.open(defaultCameraId);
            mPreview.setCamera(mCamera);
            setDisplayOrientation();
            mCamera.setOneShotPreviewCallback(this);
            // The first resume relies on the SurfaceView's own callbacks to attach and start the
            // preview; later resumes with a live surface must do it directly.
            if (mNeedInitCameraInResume) {
                mPreview.surfaceCreated(mPreview.mHolder);
                mPreview.surfaceChanged(mPreview.mHolder, 0, mPreview.mSurfaceView.getWidth(), mPreview.mSurfaceView.getHeight());
            }
            // Restarts the two-second autofocus loop that onPause ended. Before the first frame
            // the thread does not exist yet, and onPreviewFrame starts the loop instead.
            if (mDetectThread != null) {
                mHandler.removeMessages(100);
                mHandler.sendEmptyMessageDelayed(100, 100);
            }
            mNeedInitCameraInResume = true;
        }catch(Exception ex){
            ex.printStackTrace();
            // Any failure to open or set up the camera shows the hint and closes the screen.
            showMyToastTips("无法连接到相机,请检查权限设置");
            finish();
        }
    }

    /**
     * Rotates the preview to match the screen with the back-camera formula (sensor orientation -
     * screen rotation + 360) % 360. For a sensor mounted at 90 and screen rotation 0, the result
     * is 90; the + 360 keeps the value from going negative before the modulo.
     */
    protected void setDisplayOrientation() {
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(defaultCameraId, cameraInfo);
        int screenRotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (screenRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int results = (cameraInfo.orientation - degrees + 360) % 360;
        mCamera.setDisplayOrientation(results);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // mCamera is cleared before release so that the Handler's autofocus loop,
            // resumePreviewCallback and DetectThread's re-arm all see null and skip the released
            // camera. The null check after autofocus also ends the two-second loop.
            Camera cameraTemp = mCamera;
            mCamera = null;

            // Clearing the one-shot callback and detaching Preview keep a pending frame or later
            // surface event from reaching a released camera.
            cameraTemp.setOneShotPreviewCallback(null);

            mPreview.setCamera(null);
            cameraTemp.release();
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            // Message 100 runs autofocus and re-posts itself every 2000 ms while a camera is open.
            // Errors are logged so the loop keeps going.
            if (msg.what == 100) {
                try {
                    if (mCamera != null)
                        mCamera.autoFocus(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCamera != null) {
                    mHandler.sendEmptyMessageDelayed(100, 2000);
                }
            }

            // Message 110 fires every fifteen seconds; the hint shows only in auto mode before a
            // card is recognized, and the message is re-posted either way.
            if (msg.what == 110) {
                try {
                    if(!isRecognize && isAutoMode) {
                        showMyToastTips("无法自动识别照片,请换个身份证试试吧<~.~>");
                    }
                    mHandler.sendEmptyMessageDelayed(110,15 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);
        }
    };


    /**
     * Counts ticks for the blink; onFinish resets it so each new hint starts with the same colour.
     */
    int tickCount = 0;

    /**
     * Runs for 3000 ms with a tick every 500 ms, switching toastTips between red and white on
     * alternate ticks and hiding it at the end.
     */
    private CountDownTimer  timer = new CountDownTimer(3000, 500) {
        public void onTick(long millisUntilFinished) {
            tickCount ++;
            if(tickCount % 2 == 0){
                toastTips.setTextColor(Color.RED);
            }else{
                toastTips.setTextColor(Color.WHITE);
            }
        }

        public void onFinish() {
            toastTips.setVisibility(View.GONE);
            tickCount = 0;
        }
    };

    /**
     * Runs once per armed one-shot callback. The first frame starts DetectThread and the autofocus
     * loop; after that, each frame is queued only in auto mode, with the current preview size that
     * the thread needs for its scan region.
     */
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();

        if(mDetectThread == null){
            mDetectThread = new DetectThread();
            mDetectThread.start();
            mHandler.sendEmptyMessageDelayed(100,100);
        }
        OpenLogger.e("asos","size.width"+size.width);
        if(this.isAutoMode) {
            mDetectThread.addDetect(data, size.width, size.height);
        }
    }

    /**
     * The thread passes the NV21 frame, its size and the scan region as top-left and bottom-right
     * corners. It expects either null (no card) or eight ints holding four (x, y) corners. As
     * written here it always returns null.
     */
    public int[] detectBorder(byte[] data, int width, int height, int offset_x_left, int offset_y_top, int offset_x_right, int offset_y_bottom){
        return null;
    }

    /**
     * A result greater than 0 counts as recognized and stops DetectThread; this version returns 0.
     */
    public int recognizeCard(byte[] data, int width, int height){
        return 0;
    }

    class DetectThread extends Thread {
        /**
         * Holds at most one frame. Frames are queued from a one-shot callback that is re-armed
         * only after the thread has taken the previous frame, so the slot is normally free when
         * addDetect runs; if it is full, add throws IllegalStateException.
         */
        ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<>(1);

        int width,height;
        int continue_match_time = 0;

        /**
         * A one-byte array is the stop signal; the width of -1 keeps addDetect from overwriting
         * the stored frame size.
         */
        public void stopRun(){
            byte[] bb = new byte[1];
            addDetect(bb, -1, -1);
        }

        /**
         * Loops until it takes the stop frame, recognizeCard succeeds or an exception is thrown.
         * In every case the preview callback is then left un-armed, so no more frames are
         * processed.
         */
        public void run(){
            float offset_y_top,offset_y_bottom,offset_x_left,offset_x_right;
            offset_y_top = offset_y_bottom = offset_x_left = offset_x_right = -1;
            int[] borders;
            try {

                while (true) {
                    byte[] data2 = mPreviewQueue.take();

                    // a one-byte frame is the stop signal
                    if(data2.length == 1){
                        break;
                    }

                    // The scan region is computed once, from the first frame's size. It spans the
                    // middle 75% of the height, and its width is that height divided by 0.618. For
                    // 1280x720: top 90, bottom 630, width 540 / 0.618 = 873.8, left (1280 - 873.8)
                    // / 2 = 203.1, right 1076.9.
                    if (offset_y_top < 0) {
                        offset_y_top = 0.125f * height;
                        offset_y_bottom = height - offset_y_top;
                        offset_x_left = (width - (offset_y_bottom - offset_y_top) / 0.618f) / 2;
                        offset_x_right = width - offset_x_left;
                    }

                    OpenLogger.e("asos", "XXXXXXX " + width + ", "+ height + "- [ " +
                            offset_x_left + ", " + (this.height - offset_y_bottom) + ", " + offset_x_right + ", " + (this.height - offset_y_top) + "]");

                    long time1 = System.currentTimeMillis();
                    //数据,宽,高,身份证区域左上角坐标,区域右下角坐标
                    borders = detectBorder(data2, width, height,
                            (int) offset_x_left, (int) (this.height - offset_y_bottom), (int) offset_x_right, (int) (this.height - offset_y_top));
                    long time2 = System.currentTimeMillis();
                    if(borders == null){
                        // No border found: the overlay is cleared and the loop re-arms for the
                        // next frame.
                        mPreview.showBorder(null, false);
                    }else {
                        int tmp_;

                        int[] borders2 = new int[8];

                        OpenLogger.e("asos", Arrays.toString(borders));

                        // borders2 keeps the raw corners. The loop maps (x,y) to (height-y, x).
                        // For height 720, (100,200) becomes (520,100).
                        for(int ii = 0; ii < 4;ii ++){
                            borders2[ii*2] = borders[ii*2];
                            borders2[ii*2+1] = borders[ii*2+1];

                            tmp_ = borders[ii*2];
                            borders[ii*2] = height - borders[ii*2+1];
                            borders[ii*2+1] = tmp_;
                        }

                        // ImageState receives the unrotated corners in frame coordinates, while
                        // the overlay and isMatch use the rotated copy.
                        ImageState.getImageState().setDetectBorderCorners(borders2);
                        boolean isInside = isMatch((int) offset_y_top, (int) offset_x_left, (int) offset_y_bottom, (int) offset_x_right, borders);
                        mPreview.showBorder(borders, isInside);
                        long time3 = System.currentTimeMillis();
                        // Recognition runs on the same frame only after a border was found.
                        int ret = recognizeCard(data2, this.width, this.height);
                        if(ret > 0 ){ //识别成功
                            isRecognize = true;
                            break;
                        }
                    }
                    // Re-arming only after each frame is processed keeps at most one frame in
                    // flight.
                    resumePreviewCallback();
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        /**
         * Counts how many of the four rotated corners lie within 120 pixels, in both coordinates,
         * of their matching region corner; 3 or 4 counts as a match. For example, with top 90 and
         * left 203, a corner at borders[6] = 100, borders[7] = 210 differs by 10 and 7 and counts.
         * Because continue_match_time is at least 1 right after the increment, one matching frame
         * is enough; a non-matching frame resets the count.
         */
        public boolean isMatch(int top, int left, int bottom, int right, int[] borders){
            int matchCount = 0;
            if(Math.abs(top - borders[6]) < 120 && Math.abs(left - borders[7]) < 120){
                matchCount ++;
            }

            if(Math.abs(bottom - borders[0]) < 120 && Math.abs(left - borders[1]) < 120){
                matchCount ++;
            }
            if(Math.abs(bottom - borders[2]) < 120 && Math.abs(right - borders[3]) < 120){
                matchCount ++;
            }
            if(Math.abs(top - borders[4]) < 120 && Math.abs(right - borders[5]) < 120){
                matchCount ++;
            }
            System.out.println("inside " + Arrays.toString(borders) + " <>" + top + ", " + left + ", " + bottom +", " + right + "           "+matchCount);
            if(matchCount > 2){
                this.continue_match_time ++;
                if(this.continue_match_time >= 1) {
                    return true;
                }
            }else{
                this.continue_match_time = 0;
            }
            return false;
        }

        public void addDetect(byte[] dataDetect, int width, int height){
            OpenLogger.e("asos","xxx adddetect " + width +" " + height);
            // The frame size is only updated for real frames, so the stop signal does not
            // overwrite it.
            if(width > 0) {
                this.width = width;
                this.height = height;
            }
            mPreviewQueue.add(dataDetect);
        }
    }

    /**
     * A local copy of mCamera keeps onPause nulling the field between the check and the call from
     * causing a null dereference. Errors from a camera released in that gap are caught.
     */
    private void resumePreviewCallback(){
        Camera camera = mCamera;
        if( camera != null && !this.isFinishing()){
            try {
                camera.setOneShotPreviewCallback(this);
            } catch (RuntimeException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void takeMyPicture(){
        try {
            // Only reachable in manual mode through btnTakePhoto; the picture size was set equal
            // to the preview size in surfaceChanged.
            mCamera.takePicture(shutterCallback, rawCallback, jpegCallback);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    private ShutterCallback shutterCallback = new ShutterCallback() {
        public void onShutter() {
        }
    };

    private PictureCallback rawCallback = new PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };
    private PictureCallback jpegCallback = new PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            // The JPEG is handed over through ImageState rather than the result Intent, which
            // carries no extras.
            ImageState.getImageState().setImageBytes(data);
            Intent intent=new Intent();
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    };

    /**
     * Lays out two children over the same rectangle: the camera SurfaceView at index 0 and the
     * DetectView overlay. They share one rectangle so the overlay's coordinates line up with the
     * picture.
     */
    class Preview extends ViewGroup implements SurfaceHolder.Callback {
        SurfaceView mSurfaceView;
        DetectView mDetectView;
        SurfaceHolder mHolder;
        Size mPreviewSize;
        List<Size> mSupportedPreviewSizes;
        Camera mPreviewCamera;

        Preview(Context context) {
            super(context);

            mSurfaceView = new SurfaceView(context);
            addView(mSurfaceView);

            mDetectView = new DetectView(context);
            addView(mDetectView);
            // Install a SurfaceHolder.Callback so we get notified when the
            // underlying surface is created and destroyed.
            mHolder = mSurfaceView.getHolder();
            mHolder.addCallback(this);
        }

        /**
         * Loads the camera's supported preview sizes and requests a layout, so onMeasure can
         * choose mPreviewSize. A null camera leaves the old size list in place.
         */
        public void setCamera(Camera camera) {
            mPreviewCamera = camera;
            if (mPreviewCamera != null) {
                try {
                    mSupportedPreviewSizes = mPreviewCamera.getParameters().getSupportedPreviewSizes();
                    requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the full size the parent offers. The preview target height is 720 unless the
            // view width is between 721 and 1080, in which case it uses that width.
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
            setMeasuredDimension(width, height);
            Log.e(TAG,"xxxx onMesaure "+width + " " + height);

            if (mSupportedPreviewSizes != null) {
                int max_preview_size = 720;
                if(width > 720 && width <= 1080){
                    max_preview_size = width;
                }
                // Height and width are passed swapped, so the target ratio is landscape as the
                // sensor sees it; a 1080x1920 view asks for a ratio of 1.778 and a height of 1080.
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, height, width, max_preview_size);
            }
        }


        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            if (changed && getChildCount() > 0) {
                final View child = getChildAt(0);

                final int width = r - l;
                final int height = b - t;

                int previewWidth = width;
                int previewHeight = height;
                if (mPreviewSize != null) {
                    // Width and height are swapped because the landscape sensor picture is shown
                    // rotated in portrait.
                    previewWidth = mPreviewSize.height;
                    previewHeight = mPreviewSize.width;
                }

                // Center the child SurfaceView within the parent.
                if (width * previewHeight > height * previewWidth) {
                    final int scaledChildWidth = previewWidth * height / previewHeight;
                    child.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                    mDetectView.layout((width - scaledChildWidth) / 2, 0,
                            (width + scaledChildWidth) / 2, height);
                } else {
                    final int scaledChildHeight = previewHeight * width / previewWidth;
                    child.layout(0, (height - scaledChildHeight) / 2,
                            width, (height + scaledChildHeight) / 2);
                    mDetectView.layout(0, (height - scaledChildHeight) / 2,
                            width, (height + scaledChildHeight) / 2);

                }
            }
        }

        public void surfaceCreated(SurfaceHolder holder) {
            // The Surface has been created, tell the camera where to draw.
            try {
                if (mPreviewCamera != null) {
                    // Attaching the surface lets startPreview in surfaceChanged draw into it.
                    mPreviewCamera.setPreviewDisplay(holder);
                }
            } catch (IOException exception) {
                Log.e(TAG, "IOException caused by setPreviewDisplay()", exception);
            }
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface will be destroyed when we return, so stop the preview.
            if (mPreviewCamera != null) {
                mPreviewCamera.stopPreview();
            }
            // Clearing the flag keeps the next onResume from calling the surface callbacks on a
            // surface that no longer exists.
            mNeedInitCameraInResume = false;
        }


        /**
         * First picks, among sizes whose width/height is within 0.2 of the target ratio, the one
         * whose height is closest to max_preview_size; ties keep the earlier entry. If none is
         * close enough in ratio, it picks by height alone. Example: target 1.778 and max 1080,
         * with sizes 1920x1080, 1280x720 and 640x480 (ratio 1.333, excluded) gives 1920x1080. An
         * empty list yields null.
         */
        private Size getOptimalPreviewSize(List<Size> sizes, int w, int h, int max_preview_size) {
            final double ASPECT_TOLERANCE = 0.2;
            double targetRatio = (double) w / h;
            if (sizes == null) return null;

            Size optimalSize = null;
            double minDiff = Double.MAX_VALUE;

            // Try to find an size match aspect ratio and size
            for (Size size : sizes) {
                double ratio = (double) size.width / size.height;
                if (Math.abs(ratio - targetRatio) <= ASPECT_TOLERANCE) {
                    if (Math.abs(size.height - max_preview_size) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - max_preview_size);
                    }
                }
            }

            // Cannot find the one match the aspect ratio, ignore the requirement
            if (optimalSize == null) {
                minDiff = Double.MAX_VALUE;
                for (Size size : sizes) {
                    if (Math.abs(size.height - max_preview_size) < minDiff) {
                        optimalSize = size;
                        minDiff = Math.abs(size.height - max_preview_size);
                    }
                }
            }

            return optimalSize;
        }


        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            if (mPreviewCamera != null) {
                Camera.Parameters parameters = mPreviewCamera.getParameters();
                if (parameters != null) {
                    // Depends on mPreviewSize already being set by onMeasure. NV21 is the format
                    // the frames handed to onPreviewFrame and DetectThread come in.
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    parameters.setPreviewFormat(ImageFormat.NV21);

                    requestLayout();

                    // DetectView keeps the size for its debug drawing.
                    mDetectView.setPreviewSize(mPreviewSize.width, mPreviewSize.height);

                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    parameters.setPictureSize(mPreviewSize.width, mPreviewSize.height);

                    try{
                        // A rejected parameter set is only logged, and the preview still starts
                        // with the camera's current settings.
                        mPreviewCamera.setParameters(parameters);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }

                if (mDebugMode) {
                    Log.e(TAG, "xxx  " + parameters.flatten());
                }

                mPreviewCamera.startPreview();
            }
        }

        /**
         * Called from DetectThread; DetectView uses postInvalidate, so the redraw happens on the
         * UI thread.
         */
        public void showBorder(int[] cameras, boolean isInside) {
            mDetectView.showBorder(cameras, isInside);
        }
    }


    /**
     * Draws the dimmed mask with the rounded scan window, the blue corner brackets and, in debug
     * mode, the detected border and preview size.
     */
    class DetectView extends View {
        Paint paint = new Paint();
        Path mClipPath = new Path();
        RectF mClipRect = new RectF();
        int previewWidth;
        int previewHeight;
        float mRadius = 6;
        float mNumSize;
        float mDateSize;
        int mRectWidth = 6;
        float cornerSize = 20;
        float cornerStrokeWidth = 3.5f;
        Paint mTextPaint;

        public DetectView(Context context){
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);

            float density = getResources().getDisplayMetrics().density;

            mRadius *= density;

            // The corner radius starts at 6dp, converted to pixels here; mRectWidth takes the same
            // pixel value.
            mRectWidth = (int)mRadius;
            paint.setTextSize(16 * density);

            // Draws in a software layer, which is what the clipPath call in onDraw renders into.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mTextPaint = new Paint();
            mTextPaint.setColor(Color.parseColor("#1782EF"));
            mTextPaint.setAntiAlias(true);
            mNumSize = 30 * density;
            mDateSize = 20 * density;
            cornerSize = 18 * density;
            cornerStrokeWidth = 3 * density;
        }

        int[] border;
        boolean match;

        public void showBorder(int[] _border, boolean match){
            this.border = _border;
            this.match = match;
            postInvalidate();
        }

        public void setPreviewSize(int width, int height){
            previewWidth = width;
            previewHeight = height;
        }

        /**
         * Each size change recomputes the scan frame and repositions the tips from its top edge;
         * addTipsView adds the views only once.
         */
        @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            updateClipRegion();
            addTipsView((int) mClipRect.top);
        }

        /**
         * Mirrors DetectThread's region in screen terms: the window spans the middle 75% of the
         * width and is that width / 0.618 tall, centered vertically. For a 1080x1920 view: left
         * 135, right 945, height 810 / 0.618 = 1310.7, top 304.6.
         */
        public void updateClipRegion(){
            float left = getWidth() * 0.125f;
            float right = getWidth() - left;
            float top = (getHeight() - (right - left) / 0.618f) / 2;
            float bottom = getHeight() - top;

            mClipPath.reset();
            mClipRect.set(left, top, right, bottom);
            mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Path.Direction.CW);
        }

        void drawVisualNumber(Canvas canvas, float width, float height, Paint paint, float border) {
            float x_bankCard = width / 2;
            // The number line is centered at half the width and placed 35/54 of the way down; the
            // second line sits a further sixth of the height below it.
            float y_bankCard = height * 35 / 54;

            paint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(border);
            canvas.drawText(" 0000  0000  0000  0000", x_bankCard, y_bankCard, paint);

            y_bankCard += height / 6;
            canvas.drawText("      00/00", x_bankCard, y_bankCard, mTextPaint);
        }

        public void onDraw(Canvas canvas){
            canvas.save();
            // dim everything outside the scan region
            canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
            canvas.drawColor(Color.parseColor("#88000000"));
            canvas.restore();
            if(mDebugMode && border != null){
                paint.setStrokeWidth(2);
                paint.setColor(Color.parseColor("#1782EF"));
                // Rotated corner x values run from 0 to the frame height, which is stored as
                // previewHeight, so dividing the view width by it maps them onto the screen.
                float scale = getWidth() / (float)this.previewHeight;
                canvas.drawLine(border[0] * scale, border[1] * scale, border[2] * scale, border[3] * scale, paint);
                canvas.drawLine(border[2] * scale, border[3] * scale, border[4] * scale, border[5] * scale, paint);
                canvas.drawLine(border[4] * scale, border[5] * scale, border[6] * scale, border[7] * scale, paint);
                canvas.drawLine(border[6] * scale, border[7] * scale, border[0] * scale, border[1] * scale, paint);
            }

            paint.setColor(Color.parseColor("#1782EF"));


            float size = cornerSize;      //每个点的长度
            float strokeWidth = cornerStrokeWidth;

            paint.setStrokeWidth(strokeWidth);//点的宽度
            // Each corner is drawn as a horizontal and a vertical stroke of cornerSize. The
            // horizontal stroke is pushed out by half the stroke width so it covers the outer edge
            // of the vertical one and the corner looks square.
            canvas.drawLine(mClipRect.left - strokeWidth/2, mClipRect.top, mClipRect.left + size, mClipRect.top, paint);
            canvas.drawLine(mClipRect.left, mClipRect.top, mClipRect.left, mClipRect.top + size, paint);

            canvas.drawLine(mClipRect.right - size, mClipRect.top, mClipRect.right + strokeWidth/2, mClipRect.top, paint);
            canvas.drawLine(mClipRect.right, mClipRect.top, mClipRect.right, mClipRect.top + size, paint);

            canvas.drawLine(mClipRect.right - size, mClipRect.bottom, mClipRect.right + strokeWidth/2, mClipRect.bottom, paint);
            canvas.drawLine(mClipRect.right, mClipRect.bottom - size, mClipRect.right, mClipRect.bottom, paint);

            canvas.drawLine(mClipRect.left - strokeWidth/2, mClipRect.bottom, mClipRect.left + size, mClipRect.bottom, paint);
            canvas.drawLine(mClipRect.left, mClipRect.bottom - size, mClipRect.left, mClipRect.bottom, paint);

            if(mDebugMode){
                paint.setColor(Color.WHITE);
                paint.setStrokeWidth(1);
                canvas.drawText("preview："+previewWidth+","+previewHeight, 100, 50, paint);
            }
        }
    }
}
