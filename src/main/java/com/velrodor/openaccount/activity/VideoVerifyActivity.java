/*
 * Sets up a full-screen video verification screen. onCreate removes the title bar, applies the
 * layout and starts crash reporting. The fields hold view references, video-server connection
 * settings, room and login data, bitrate flags and flags for whether each side's video is open.
 */
package com.velrodor.openaccount.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.openaccount.entity.WorkerEntity;
import com.velrodor.openaccount.util.OpenAccDataParse;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;

import io.fabric.sdk.android.Fabric;

/**
 * 视频认证页面
 * 
 * @category 视频认证界面
 */

public class VideoVerifyActivity extends Activity {
	SurfaceView remoteView;
	SurfaceView localView;
	ImageButton backBtn;
	TextView msgText;
	TextView tv_hint;
	TextView tv_yourpic;

	private AlertDialog progressdialog;

	private final int LOCALVIDEOAUTOROTATION = 1;
	// 视频中心
	private String mStrIP = "demo.anychat.cn";
	private String mStrName = "up2";
	private int mSPort = 8906;
	// 模拟房间进行测试
	private int mSRoomID = 5;
	private int userID = -4766;// 用户ID
	private String urlstr = "";
	private String mLoginPwd = "";// 登录密码
	private String mRoomPwd = "";// 房间密码

	private final int UPDATEVIDEOBITDELAYMILLIS = 200;

	private Boolean mFirstGetVideoBitrate = false;
	private Boolean mFirstGetAudioBitrate = false;

	/**
	 * Separate flags for the local and the remote stream, since each side opens independently.
	 */
	private boolean bSelfVideoOpened = false; // 自己视频是否已经打开
	private boolean bOtherVideoOpened = false; // 对方视频是否已经打开

	private OpenAccDataParse parse = new OpenAccDataParse();
	private SharePerfenceUtil spu = SharePerfenceUtil.getInstance(this);

	private WorkerEntity worker = null;

	boolean bOnPaused;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; Android throws an
		// AndroidRuntimeException if it is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.stock_trade_video_verify_layout);
		// 创建Crash统一处理
		Fabric.with(this, new Crashlytics());
		// 腾讯Bugly crash统一处理
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
	}
}
