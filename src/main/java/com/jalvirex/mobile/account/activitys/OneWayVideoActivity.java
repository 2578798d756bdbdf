/*
 * Records a short front-camera video with microphone audio to a fixed file on external storage,
 * lets the user play it back or record again, then uploads it and submits the returned file secret
 * and path for a verification request whose result goes out as an app message. Gaining window
 * focus opens the camera and picks the preview size and frame rate, and initConfig reuses that
 * size and needs the camera unlocked, so openCamera must run before startRecording. A
 * once-per-second RecordTimerTask drives the clock, progress bar and automatic stop for both
 * recording and playback, sharing mTimer and mTimeCount. The static FILE_VIDEO_NAME links
 * recording, playback, upload and deletion.
 */
package com.jalvirex.mobile.account.activitys;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.jalvirex.framework.util.FileUtil;
import com.google.gson.Gson;
import com.jalvirex.android.common.Constant;
import com.jalvirex.fxc.open.base.OpenAcBaseActivity;
import com.jalvirex.fxc.open.base.common.CommonUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;
import com.jalvirex.fxc.open.base.tools.FileUploadHelper;
import com.jalvirex.fxc.open.base.util.OpenLogger;
import com.jalvirex.fxc.open.base.data.FileUploadResponse;
import com.jalvirex.fxc.open.base.okhttp.callback.StringCallback;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.mobile.account.requests.SingleFinalRequest;
import com.jalvirex.mobile.account.requests.UploadFileRequest;
import com.jalvirex.mobile.accountdyqh.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OneWayVideoActivity extends OpenAcBaseActivity implements SurfaceHolder.Callback {
    //1)语音录制
    private MediaRecorder recorder;

    //2)视频录制
    private SurfaceView mSurfaceView;
    /**
     * Set in initViews, then used both as the camera preview target and as the MediaPlayer
     * display, so recording and playback share one surface.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Opened by checkCameraFacingFront, unlocked at the end of openCamera so MediaRecorder can use
     * it, and locked and released again in releaseResource.
     */
    private Camera mCamera;
    /**
     * A new recorder is built by initConfig for each recording and is set to null by
     * releaseResource.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Preview size chosen in openCamera; initConfig passes this size and mHeight to setVideoSize,
     * so the two must stay in step.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Counts whole seconds from RecordTimerTask ticks; it is reset to 0 when recording or playback
     * starts.
     */
    private int mTimeCount;//合计时长
    /**
     * Static, so the path outlives this activity instance; it stays null until the first
     * initConfig, and playback, upload and delete all read it.
     */
    private static String FILE_VIDEO_NAME; // 要保存的文件名
    private TextView recordTimeTv;
    private TextView noticeTv;
    private TextView uploadVideo;
    private TextView reloadVideo;
    private Button startRecord;
    /**
     * One timer field serves both recording and playback; each start replaces it, and
     * refreshMediaPlayer, stopRecording and onBackRelease cancel it.
     */
    private Timer mTimer;//计时器
    private RecordTimerTask mRecordTimerTask;
    private ProgressBar progressBar;
    /**
     * Limits in seconds, parsed from strings in initData; mTimeCount is compared against them.
     */
    private int recordMaxTime;
    private int recordMinTime;
    // 重录回放
    private View playLayout;
    private ImageView playVideo;
    private MediaPlayer player;
    /**
     * Besides recording the playback state, 0 lets RecordTimerTask auto-stop at the maximum length
     * and decides how the upload and re-record clicks clean up first.
     */
    public int playVideoFlag = 0; //0未播放状态  1为播放状态
    // 录制的视频文件的开始时间
    private String start_time;

    /**
     * 设置你在录制视频时希望实际编码的视频帧率
     */

    private int defaultVideoFrameRate = -1;
    /**
     * Drawn left of the time text only while recording.
     */
    private Drawable redPoint;
    private FileUploadHelper mHelper;
    /**
     * Created while the activity is constructed, so its delayed runnables run on that thread and
     * may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Translucent pixel format for the window that holds the camera SurfaceView.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The microphone probe runs before the permission check, so it also runs when
        // checkPermission then closes the activity.
        debarRecorder();
        // Only checks the granted state; if either permission is missing the activity shows a tip
        // and finishes instead of asking.
        checkPermission();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fxc_kh_activity_oneway_video_record;
    }

    @Override
    public void findViews() {
        noticeTv = (TextView) findViewById(R.id.fxc_kh_single_video_notice_text);
        startRecord = (Button) findViewById(R.id.fxc_kh_single_video_record);
        uploadVideo = (TextView) findViewById(R.id.fxc_kh_single_video_upload);
        mSurfaceView = (SurfaceView) findViewById(R.id.fxc_kh_single_video_surfaceview);
        recordTimeTv = (TextView) findViewById(R.id.fxc_kh_single_video__record_time);
        progressBar = (ProgressBar) findViewById(R.id.fxc_kh_single_video_progressBar);
        reloadVideo = (TextView) findViewById(R.id.fxc_kh_single_video_reload);
        playLayout = findViewById(R.id.fxc_kh_single_video_play_lay);
        playVideo = (ImageView) findViewById(R.id.fxc_kh_single_video_play_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        // Integer.valueOf throws NumberFormatException if the configured value is not a plain
        // integer.
        recordMaxTime = Integer.valueOf(transformer.getLongestTime());
        recordMinTime = Integer.valueOf(transformer.getShortestTime());
        redPoint = getResources().getDrawable(R.drawable.fxc_kh_single_video_recording_point);
        // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
        // here to the drawable's minimum size.
        redPoint.setBounds(0, 0, redPoint.getMinimumWidth(), redPoint.getMinimumHeight());
        mHelper = FileUploadHelper.getInstance(this);
        // Passes the WebView cookies for the upload URL to the shared upload helper, so later
        // okhttp uploads go out with the same cookies.
        mHelper.syncCookies(CommonUtils.getWebViewCookieStrings(this, transformer.getUrl()), transformer.getUrl());
    }

    @Override
    protected void initViews() {
        startRecord.setText("录制");
        // The tag, not the visible text, is what the record button's click handler tests to choose
        // between starting and stopping.
        startRecord.setTag("录制");
        String videoTips = transformer.getVideoTips();
        if (!TextUtils.isEmpty(videoTips)) {
            noticeTv.setText(videoTips);
        }
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        // Push buffers are required for camera preview on older platform versions; newer versions
        // ignore this setting.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        progressBar.setMax(recordMaxTime);
        progressBar.setProgress(0);
    }

    @Override
    public void setListeners() {
        startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag "录制" means idle, so a click starts recording; any other tag means a
                // recording is running and the click tries to stop it.
                if (startRecord.getTag().equals("录制")) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });

        uploadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // While playback runs, the player and timer are released before the upload is
                // scheduled, and the upload then waits 430 ms instead of 88 ms.
                if (playVideoFlag == 0) {
                    postUploadVideo(100 - 12);
                } else {
                    refreshMediaPlayer();
                    postUploadVideo(400 + 30);
                }
            }
        });

        reloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the record button for 666 ms, which outlasts the 88 or 200 ms delay
                // before deleteVideo reopens the camera.
                lockEnable();
                if (playVideoFlag == 0) {
                    postDeleteFile(100 - 12);
                } else {
                    postDeleteFile(200);
                    refreshMediaPlayer();
                }
                // The UI resets at once, while deleting the file and reopening the camera happen
                // later on mHandler.
                onReloadUIState();
            }
        });

        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo();
            }
        });
    }

    /**
     * Returns the screen to its idle state: record button tagged for starting, time "00:00"
     * without the red dot, progress 0, and playback, upload and re-record controls hidden.
     */
    private void onReloadUIState() {
        progressBar.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.GONE);
        reloadVideo.setVisibility(View.INVISIBLE);
        uploadVideo.setVisibility(View.INVISIBLE);
        startRecord.setText("录制");
        startRecord.setTag("录制");
        startRecord.setVisibility(View.VISIBLE);
        noticeTv.setVisibility(View.VISIBLE);
        recordTimeTv.setText("00:00");
        recordTimeTv.setCompoundDrawables(null, null, null, null);
        progressBar.setProgress(0);
    }

    /**
     * Both permissions are checked against this package through PackageManager; if either one is
     * missing the activity shows a tip and finishes.
     */
    private void checkPermission() {
        PackageManager pm = this.getPackageManager();
        boolean audioPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission.RECORD_AUDIO, getApplicationContext().getPackageName()));
        boolean cameraPermission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission.CAMERA, getApplicationContext().getPackageName()));
        if (!audioPermission || !cameraPermission) {
            CommonUtils.tips(this, "请授予相机和录音权限,否则不能进行录制！");
            finish();
        }
    }

    /**
     * Probes the microphone by briefly recording to a throwaway AMR file, then stops, releases the
     * recorder and deletes the file; every exception is swallowed, so onCreate always goes on.
     */
    private void debarRecorder() {
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 0 is the DEFAULT constant for both the output format and the audio encoder.
            recorder.setOutputFormat(0);
            recorder.setAudioEncoder(0);
            List<String> extSDCardPaths = DirectoryLoader.getExtSDCardPaths(this);
            // get(0) throws when no storage path is returned; the outer catch absorbs it and the
            // probe is skipped.
            String outputFile = extSDCardPaths.get(0) + "/test.amr";
            recorder.setOutputFile(outputFile);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Stop is reached even when prepare or start failed. The exception that stop then
            // throws is caught here, so release and the delete still run.
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            File file = new File(outputFile);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder setters must follow this order: camera and sources, then output format, then
     * encoders, sizes and rates, with the output file before prepare in startRecording. mCamera
     * must already be open and unlocked by openCamera.
     */
    @SuppressLint("NewApi")
    private void initConfig() {
        mMediaRecorder = new MediaRecorder(); // Create MediaRecorder
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // Set audio source to Microphone
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // Set video source to Camera
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        // The listed device models get the AAC_ELD audio encoder, and every other model gets plain
        // AAC.
        if (Build.MODEL.equals("PE-TL00M") || Build.MODEL.equals("PE-UL00") ||
                Build.MODEL.equals("PE-CL00") || Build.MODEL.equals("HM NOTE 1LTETD")) {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC_ELD);
        } else {
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }

        mMediaRecorder.setAudioEncodingBitRate(48);
        mMediaRecorder.setAudioSamplingRate(44100);

        // 方向
        if (Build.MODEL.equals("N9180") || Build.MODEL.equals("U9180")) {
            mMediaRecorder.setOrientationHint(90);
        } else {
            mMediaRecorder.setOrientationHint(270);
        }

        // Uses the preview size chosen in openCamera, so the recorded frames match the preview.
        mMediaRecorder.setVideoSize(mWidth, mHeight);
        // 设置视频编码比特率
        mMediaRecorder.setVideoEncodingBitRate(3 * (1024 * 128));
        // Stays -1 when openCamera got no supported frame rate list, and then the recorder keeps
        // its own default rate.
        if (defaultVideoFrameRate != -1) {
            mMediaRecorder.setVideoFrameRate(defaultVideoFrameRate);
        }
        // Deletes the file left by the previous recording; the name is then rebuilt from the first
        // storage path, so each recording overwrites the same openAccount.mp4.
        if (!TextUtils.isEmpty(FILE_VIDEO_NAME)) {
            File mediaFile = new File(FILE_VIDEO_NAME);
            if (mediaFile.exists()) {
                mediaFile.delete();
            }
        }
        List<String> extSDCardPaths = DirectoryLoader.getExtSDCardPaths(this);
        FILE_VIDEO_NAME = extSDCardPaths.get(0) + "/openAccount.mp4";
        mMediaRecorder.setOutputFile(FILE_VIDEO_NAME);
    }

    /**
     * Disables the record button and turns it back on after 666 ms on mHandler, so repeated taps
     * in that window are ignored.
     */
    private void lockEnable() {
        startRecord.setEnabled(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecord.setEnabled(true);
            }
        }, 666);
    }

    /**
     * Sets the UI to recording before preparing the recorder, so a failure ends in the catch,
     * which closes the activity instead of rolling the UI back.
     */
    private void startRecording() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // start_time is later sent with the verification request in singleVerify, formatted as
        // year-month-day hour:minute:second in the default locale.
        start_time = sdf.format(new Date(System.currentTimeMillis()));
        mTimeCount = 0;//时间计数器重新赋值
        recordTimeTv.setCompoundDrawables(redPoint, null, null, null);
        recordTimeTv.setText("00:00");
        progressBar.setMax(recordMaxTime);
        progressBar.setProgress(0);
        startRecord.setText("完成");
        startRecord.setTag("完成");
        try {
            initConfig();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mTimer = new Timer(true);
            mRecordTimerTask = new RecordTimerTask();
            if (mTimer != null) {
                // The first tick comes one second after the start and then every second, and each
                // tick adds one to mTimeCount.
                mTimer.schedule(mRecordTimerTask, 1000, 1000);// 时间间隔
            }
        } catch (Exception e) {
            CommonUtils.tips(this, "录制异常，请重试！");
            e.printStackTrace();
            releaseResource();
            finish();
        }
    }

    /**
     * Time of the last "too short" tip, used to show that tip at most once every 2000 ms.
     */
    private long recordTime = 0;

    // 停止录制
    private void stopRecording() {
        // Example: with a 5-second minimum, a tap at 3 seconds shows the tip and recording goes
        // on, and another tap within 2 seconds does nothing at all.
        if (mTimeCount < recordMinTime) {
            if (System.currentTimeMillis() - recordTime < 2000) {
                return;
            }
            recordTime = System.currentTimeMillis();
            CommonUtils.tips(this, "录制时间不得少于" + recordMinTime + "秒");
        } else {
            // releaseResource stops the recorder, which completes the MP4 file, and releases the
            // camera before the timer is cancelled; the screen then shows the playback, upload and
            // re-record controls.
            releaseResource();
            if (mTimer != null) {
                mTimer.cancel();
            }
            noticeTv.setVisibility(View.INVISIBLE);
            playLayout.setVisibility(View.VISIBLE);
            startRecord.setVisibility(View.INVISIBLE);
            reloadVideo.setVisibility(View.VISIBLE);
            uploadVideo.setVisibility(View.VISIBLE);
            recordTimeTv.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Plays the saved file on the preview surface and reuses the recording timer to move the
     * progress bar through playback.
     */
    private void playVideo() {
        File videoFile = new File(FILE_VIDEO_NAME);
        // File.length returns 0 for a missing file, so this log line runs safely before the exists
        // check.
        OpenLogger.e("视频文件大小 == " + (videoFile.length() / 1024) + "kb");
        if (videoFile.exists()) {
            player = new MediaPlayer();
            player.reset();
            player.setDisplay(mSurfaceHolder);
            try {
                player.setDataSource(FILE_VIDEO_NAME);
                player.prepare();
            } catch (Exception e) {
                // If the source cannot be set or prepared, the player is released and the UI is
                // left unchanged.
                e.printStackTrace();
                player.release();
                return;
            }
            // The progress maximum is the duration in whole seconds, for example 7500 ms gives 7.
            progressBar.setMax(player.getDuration() / 1000);
            progressBar.setProgress(0);
            playLayout.setVisibility(View.GONE);
            // The first timer tick comes one second later, after playVideoFlag has been set to 1,
            // so the tick does not take the maximum-length stop meant for recording.
            mTimeCount = 0;//时间计数器重新赋值
            mTimer = new Timer(true);
            mRecordTimerTask = new RecordTimerTask();
            if (mTimer != null) {
                mTimer.schedule(mRecordTimerTask, 1000, 1000);// 时间间隔
            }
            player.start();
            playVideoFlag = 1;
            // When playback ends, the timer and player are released and the play button shows
            // again, so the video can be replayed.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {//播放完成后,执行的方法
                    refreshMediaPlayer();
                    playLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            CommonUtils.tips(this, "你没有录制好视频");
        }
    }

    /**
     * Runs deleteVideo on mHandler after offset milliseconds.
     */
    private void postDeleteFile(long offset) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deleteVideo();
            }
        }, offset);
    }

    /**
     * Runs uploadVideoWithOkHttp on mHandler after offset milliseconds.
     */
    private void postUploadVideo(long offset) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadVideoWithOkHttp();
            }
        }, offset);
    }

    /**
     * Called only while playVideoFlag is 1 or from the completion listener, so player has been
     * created by playVideo; it also cancels the shared timer.
     */
    private void refreshMediaPlayer() {
        playVideoFlag = 0;
        if (mTimer != null) {
            mTimer.cancel();
        }
        player.reset();
        player.release();
    }

    /**
     * Uploads the MP4 through the okhttp helper using the transformer's video parameters. On
     * error_no "0", the first result's secret and path go to singleVerify and the progress overlay
     * stays up until that request answers; otherwise a tip shows and a simulated re-record click
     * deletes the file and reopens the camera.
     */
    private void uploadVideoWithOkHttp() {
        HashMap<String, String> paramsMap = transformer.createParameterVideo();
        paramsMap.put("file_type", "video");
        paramsMap.put("filePath", FILE_VIDEO_NAME);
        paramsMap.put("fileUploadUrl", transformer.getUrl());
        paramsMap.put("filePath", FILE_VIDEO_NAME);
        paramsMap.put("fileUploadKey", transformer.getFileUploadKey());
        paramsMap.put("fileName", FILE_VIDEO_NAME);
        mHelper.doFileUploadWithOkHttp(paramsMap, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                setLockTips("正在上传视频文件, 请稍后...");
                showProgress();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgress();
                CommonUtils.tips(OneWayVideoActivity.this, "网络异常了，请重试！");
            }

            @Override
            public void onResponse(String responseStr, int id) {
                Gson gson = new Gson();
                FileUploadResponse uploadResponse = gson.fromJson(responseStr, FileUploadResponse.class);
                String error_no = uploadResponse.getError_no();
                String error_info = uploadResponse.getError_info();
                if ("0".equals(error_no)) {
                    FileUploadResponse result = uploadResponse.getResults().get(0);
                    String secret = result.getSecret();
                    String filepath = result.getFilepath();
                    singleVerify(secret, filepath);
                } else {
                    dismissProgress();
                    CommonUtils.tips(OneWayVideoActivity.this, error_info);
                    reloadVideo.performClick();
                }
            }
        });
    }

    /**
     * Does the same upload through UploadFileRequest and startTask, reading the JSON by hand: a
     * missing error_no counts as -1, and a missing results array lands in the JSONException
     * branch, which only hides the progress overlay.
     */
    private void uploadVideo() {
        showProgress();
        setLockTips("正在上传视频文件, 请稍候~.~");
        HashMap<String, String> paramsMap = transformer.createParameterVideo();
        paramsMap.put("file_type", "video");
        paramsMap.put("filePath", FILE_VIDEO_NAME);
        UploadFileRequest request = new UploadFileRequest(paramsMap, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                OpenLogger.e(response.toString());
                try {
                    int error_no = response.optInt("error_no", -1);
                    String error_info = response.optString("error_info", "上传视频失败!");
                    if (error_no == 0) {
                        JSONArray results = response.getJSONArray("results");
                        JSONObject jsonObject = results.getJSONObject(0);
                        String secret = jsonObject.optString("secret");
                        String filepath = jsonObject.optString("filepath");
                        singleVerify(secret, filepath);
                    } else {
                        dismissProgress();
                        CommonUtils.tips(OneWayVideoActivity.this, error_info);
                        reloadVideo.performClick();
                    }
                } catch (JSONException e) {
                    dismissProgress();
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                dismissProgress();
                CommonUtils.tips(OneWayVideoActivity.this, "网络异常了，请重试！");
            }
        });
        startTask(request);
    }

    /**
     * Expects the uploaded file's secret first and its server path second; fewer than two values
     * show the failure dialog without sending anything.
     */
    private void singleVerify(String... args) {
        if (args == null || args.length < 2) {
            showFaceFairNotice("服务器视频文件参数异常!");
            return;
        }
        HashMap<String, String> paramsMap = transformer.createParameterSingle();
        paramsMap.put("url", transformer.getUrl());
        paramsMap.put("start_time", start_time);
        paramsMap.put("video_file_secret_key", args[0]);
        paramsMap.put("video_file_path", args[1]);
        SingleFinalRequest finalRequest = new SingleFinalRequest(paramsMap, new ResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dismissProgress();
                OpenLogger.e(response.toString());
                int error_no = response.optInt("error_no", -1);
                String error_info = response.optString("error_info", "人脸识别验证失败!");
                // 0 sends result "0" and closes the activity, -999 opens the logout dialog with
                // that code, and any other value shows the failure dialog, where confirming can
                // send "1".
                if (error_no == 0) {
                    try {
                        String success = "0";
                        postWitnessResultToH5(success);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (-999 == error_no) {
                    showLogoutNoticeDialog(-999, error_info);
                } else {
                    showFaceFairNotice(error_info);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                dismissProgress();
                CommonUtils.tips(OneWayVideoActivity.this, "网络异常了，请重试！");
            }
        });
        startTask(finalRequest);
    }

    /**
     * Runs on the framework's handler, and nothing is sent when success is empty; the callers
     * shown pass "0" for success and "1" after a failed check.
     */
    private void postWitnessResultToH5(final String success) {
        Handler handler = JalvirexInitializer.getInstance().getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject();
                AppMessage appMessage = new AppMessage(transformer.getModuleName(), Constant.FUNCTION_60054, param);
                try {
                    if (!TextUtils.isEmpty(success)) {
                        param.put("videoFlag", success);
                        param.put("rejectReason", "rejectReason");
                        MessageManager.getInstance(OneWayVideoActivity.this).sendMessage(appMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 人脸识别不通过提示
     *
     * @param info
     */
    public void showFaceFairNotice(String info) {
        // The click listener is set on CommonAlertDialog itself right before showDialog, and it
        // always returns true; result "1" is posted only when which equals 24.
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if (which == 24) {
                    String notSuccess = "1";
                    postWitnessResultToH5(notSuccess);
                }
                return true;
            }
        });
        CommonAlertDialog.showDialog(this, info, "确定", null);
    }

    /**
     * With exactly one camera, Camera.open() is used, which opens the first back-facing camera and
     * returns null if there is none; openCamera checks for that null. With several cameras, the
     * first front-facing one is opened, and false means none was found.
     */
    private boolean checkCameraFacingFront() {
        try {
            int cameraCount = Camera.getNumberOfCameras();
            if (cameraCount == 1) {
                mCamera = Camera.open();
                return true;
            } else {
                OpenLogger.e("camera numbers = " + cameraCount);
                for (int cameraIndex = 0; cameraIndex < Camera.getNumberOfCameras(); cameraIndex++) {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraIndex, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        mCamera = Camera.open(cameraIndex);
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.tips(this,"相机打开失败,请检查手机拍照权限");
            return false;
        }
    }

    /**
     * Releases any held camera and recorder first, then opens the camera, sets its orientation,
     * frame rate and preview size, starts the preview on the shared surface and unlocks the camera
     * for MediaRecorder. Any failure releases everything and closes the activity.
     */
    @SuppressLint("NewApi")
    public void openCamera() {
        try {
            releaseResource();
            boolean cameraFacingRight = checkCameraFacingFront();
            if (cameraFacingRight) {
                if (mCamera == null)
                    return;
                if (Build.MODEL.equals("N9180") || Build.MODEL.equals("U9180")) {
                    mCamera.setDisplayOrientation(270);
                } else {
                    mCamera.setDisplayOrientation(90);
                }
                List<Integer> supportedPreviewFrameRates = mCamera.getParameters().getSupportedPreviewFrameRates();
                if (supportedPreviewFrameRates != null && supportedPreviewFrameRates.size() > 0) {
                    boolean supported = false;
                    // 设置我们期望的是15帧/秒，如果没有的话，就只能设置成该机型默认的帧率了。
                    for (int rateIndex = 0; rateIndex < supportedPreviewFrameRates.size(); rateIndex++) {
                        int temp = supportedPreviewFrameRates.get(rateIndex);
                        if (temp == 15) {
                            supported = true;
                        }
                    }
                    // Example: supported rates [30, 24, 15] give 15, and [30, 24] give 30, the
                    // first listed rate.
                    defaultVideoFrameRate = supported ? 15 : supportedPreviewFrameRates.get(0);
                }

                // 设置分辨率
                Camera.Parameters parameters = mCamera.getParameters();
                List<Camera.Size> videoSizes = parameters.getSupportedPreviewSizes();
                Boolean foundExpectedSize = false;
                // 首先，查找与我们想要的分辨率320*240相同的分辨率
                List<Integer> sizeDifferences = new ArrayList<Integer>();
                // Only a supported size of exactly 320x240 counts as a match, and 320x240 is then
                // used.
                for (int sizeCount = 0; sizeCount < videoSizes.size(); sizeCount++) {
                    if (videoSizes.get(sizeCount).width - 320 == 0 && videoSizes.get(sizeCount).height == 240) {
                        parameters.setPreviewSize(320, 240);
                        mWidth = 320;
                        mHeight = 240;
                        foundExpectedSize = true;
                        break;
                    } else {
                        // Each list index matches its size index, because on a match the loop
                        // stops before the list is used; only the width difference is stored, so
                        // height is not considered.
                        sizeDifferences.add(sizeCount, Math.abs((videoSizes.get(sizeCount).width - 320)));
                    }
                }
                // 如果没有找到，就挑选一个与之相近似的分辨率
                if (!foundExpectedSize) {
                    int nearestResIndex = 0; // 默认为0
                    int minDifference = sizeDifferences.get(0);
                    for (int sizeCountTwo = 1; sizeCountTwo < sizeDifferences.size(); sizeCountTwo++) {
                        if (sizeDifferences.get(sizeCountTwo) < minDifference) {
                            int temp = sizeDifferences.get(sizeCountTwo);
                            sizeDifferences.set(sizeCountTwo, minDifference);
                            minDifference = temp;
                            nearestResIndex = sizeCountTwo;
                        }
                    }
                    parameters.setPreviewSize(videoSizes.get(nearestResIndex).width,
                            videoSizes.get(nearestResIndex).height); // 设置了一个与320*240相近似的分辨率
                    mWidth = videoSizes.get(nearestResIndex).width;
                    mHeight = videoSizes.get(nearestResIndex).height;
                }
                mCamera.setParameters(parameters);
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
                // Unlocking lets MediaRecorder take the camera through setCamera in initConfig;
                // releaseResource locks it again before stopping the preview.
                mCamera.unlock();
            } else {
                Toast.makeText(this, "你的手机没有前置摄像头，无法启动相机服务！", Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception e) {
            releaseResource();
            CommonUtils.tips(this, "无法启动相机服务，请您检测下相机状态和相机权限！");
            finish();
        }
    }

    /**
     * stop throws if the recorder never started or captured no data, so it is wrapped to let
     * release still run. The finally block frees the camera even if the recorder cleanup fails.
     */
    public void releaseResource() {
        try {
            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCamera != null) {
                mCamera.lock();
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * The surface callbacks do nothing; the camera is opened from onWindowFocusChanged instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * run executes on the timer thread, so it only sends a message. The Handler is built when the
     * task is created in startRecording or playVideo on the UI thread, so handleMessage can update
     * views.
     */
    class RecordTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }

        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                mTimeCount++;
                if (mTimeCount < 60) {
                    if (mTimeCount < 10) {
                        recordTimeTv.setText("00:0" + mTimeCount);
                    } else {
                        recordTimeTv.setText("00:" + mTimeCount);
                    }
                } else {
                    // Example: 75 seconds gives "01:15". The leading "0" is always added, so 605
                    // seconds shows "010:05".
                    int second = mTimeCount % 60;
                    int minuet = mTimeCount / 60;
                    if (second < 10) {
                        recordTimeTv.setText("0" + minuet + ":0" + second);
                    } else {
                        recordTimeTv.setText("0" + minuet + ":" + second);
                    }
                }
                // Progress stops at the maximum even though mTimeCount keeps counting.
                if (mTimeCount <= recordMaxTime) {
                    progressBar.setProgress(mTimeCount);
                }
                // The check is for equality because the count goes up by exactly one per tick; it
                // applies only while recording, when playVideoFlag is 0.
                if (mTimeCount == recordMaxTime && playVideoFlag == 0) {
                    CommonUtils.tips(OneWayVideoActivity.this, "已达到最大录制时长");
                    stopRecording();
                }
            }
        };
    }

    /**
     * Acts only while playLayout is GONE, meaning before a recording is finished or during
     * playback. Any focus change during playback stops it. Gaining focus otherwise opens the
     * camera, and losing focus throws away an unfinished recording through onBackRelease.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (playLayout.getVisibility() == View.GONE) {
            if (playVideoFlag == 1) {
                refreshMediaPlayer();
            } else if (hasFocus) {
                openCamera();
            } else {
                onBackRelease();
            }
        }
    }

    /**
     * Cancels the timer, releases the recorder and camera, and resets the UI to idle, so an
     * unfinished recording is abandoned.
     */
    private void onBackRelease() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        releaseResource();
        onReloadUIState();
        progressBar.setProgress(0);
        recordTimeTv.setText("00:00");
    }

    /**
     * Deletes the recorded file and reopens the camera so a new recording can start.
     */
    private void deleteVideo() {
        FileUtil.deleteFile(new File(FILE_VIDEO_NAME));
        openCamera();
    }
}
