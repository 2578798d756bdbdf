/*
 * Runs the launch splash: it shows either a locally stored ad image, the first remote ad link or a
 * bundled default picture, then closes itself after a short delay. onCreate sets up both image
 * loaders and crash reporting, reads the saved config version, and takes the ad links, return code
 * and config version from the intent extras. Each onResume hands those extras to showImage, whose
 * retcode picks the image and the delay. reqdata can also fetch the same data from the config
 * service, save the new config version and call showImage itself. downLoadFile writes to the same
 * file path that showImage reads.
 */
package com.velrodor.home.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.shareperfence.SharePerfenceUtil;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class LaunchActivity extends BaseFragmentActivity {

	private String TAG = "LaunchActivity";
	ImageView launchImg;
	private SharePerfenceUtil sp;
	private String perconfigversion;
	private ImageLoader imageLoader;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// fbm must be created here because showImage uses it for remote ad links, and onResume
		// calls showImage right after onCreate.
		fbm = FinalBitmap.create(this);
		imageLoader = ImageLoader.getInstance();
		// The shared loader must be initialised before any displayImage call in showImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.launch_activity_layout);
		launchImg = (ImageView) findViewById(R.id.launcher_img);
		
		
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		sp = SharePerfenceUtil.getInstance(this);
		perconfigversion = sp.getStringValue("APP_CONFIG_VEWSION_TAG");

		// If the extras are missing, adlinks stays null and retcode stays 0, which showImage
		// treats as the local-or-default case.
		try {
			adlinks = (ArrayList<String>) getIntent().getSerializableExtra("adlinks");
			retcode = getIntent().getIntExtra("retcode", 0);
			ConfigVersion  = getIntent().getStringExtra("ConfigVersion");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private String adpath = "/mnt/sdcard/UP";
	private String filename = "/ad.png";
	private ArrayList<String> adlinks;
	private FinalBitmap fbm;
	private String ConfigVersion = "";
	private Handler mHandler;
	private int retcode = 0;

	
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// showImage runs on every resume, so coming back to this screen schedules another delayed
		// finish.
		showImage(adlinks,retcode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onPause(this);
	}

	private void reqdata() {
		RequestParams params = new RequestParams();
		// The request posts type 0, the platform name and the installed app version as form
		// fields.
		params.addBodyParameter("type", String.valueOf(0));
		params.addBodyParameter("system", "Android");
		params.addBodyParameter("appVersion", AppConfigRequest.getAppVersion(this));

		HttpUtils http = new HttpUtils();
		http.send(
				HttpRequest.HttpMethod.POST,
				"http://api.provider.example/uprest/MobileApp/GetAppConfig",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A failed request falls back to the local-or-default image.
						showImage(null,0);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (null != arg0 && null != arg0.result) {
							try {
								String jsonstr = arg0.result;
								Gson gson = new Gson();
								Map<String, Object> maps = gson.fromJson(jsonstr,
										new TypeToken<Map<String, Object>>() {
										}.getType());
								if (null != maps) {
									// Gson stores untyped JSON numbers as Double, so retcode 1
									// arrives as 1.0; it goes through Float.parseFloat("1.0") and
									// is cast to int 1. This local shadows the field.
									int retcode = 0;
									if(null!=maps.get("retcode")){
										 retcode = (int) Float.parseFloat(String.valueOf(maps.get("retcode")));
									}
									if(null!=maps.get("data")){
									// Untyped Gson maps nest objects as LinkedTreeMap and arrays
									// as ArrayList, which is what these casts depend on.
									LinkedTreeMap<String, Object> datamap = ((LinkedTreeMap<String, Object>) maps
											.get("data"));
									
									ArrayList<String> adlinks = new ArrayList<String>();
									if (null != datamap) {
										adlinks = (ArrayList<String>) datamap.get("AdLinks");
										ConfigVersion = (String) datamap.get("ConfigVersion");
										// The stored version is the one onCreate reads back into
										// perconfigversion on the next launch.
										sp.setStringValue("APP_CONFIG_VEWSION_TAG", ConfigVersion);
									}
									try {
										showImage(adlinks,retcode);
									} catch (Exception e) {
										Log.d("LaunchActivity","showImage error");
									}
									}else{
										// A response without data closes the splash at once.
										finish();
									}
								}
							} catch (Exception e) {
								// Any parse or cast error also closes the splash.
								finish();
								Log.d(TAG,"onSuccess 异常...");
							}
						}
					}
				});
	}

	// retcode 0: local ad or default image; 1: first remote ad link; otherwise close at once
	private void showImage(final ArrayList<String> adlinks,int retcode) {
		// The file is adpath plus filename, that is /mnt/sdcard/UP/ad.png.
		File f = new File(adpath + filename);
		if(retcode==0){
			if (f.exists()) {
				// decodeFile returns null for a file that is not a decodable image, so a damaged
				// file falls back to the default picture.
				Bitmap bm = BitmapFactory.decodeFile(adpath + filename);
				if (null == bm) {
					imageLoader.displayImage("drawable://"+R.drawable.start_bg2, launchImg);
				} else {
					imageLoader.displayImage("file://" + adpath + filename, launchImg);
				}
			} else {
				imageLoader.displayImage("drawable://"+R.drawable.start_bg2, launchImg);
			}
			// The local or default image stays for 1000 ms; a remote ad stays for 2000 ms.
			launchImg.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			
		}else if(retcode==1){
			if (null != adlinks&&!adlinks.isEmpty()) {
				// The ad directory is created before the first link is displayed; further links
				// are ignored.
				File file = new File(adpath);
				if (!file.exists()) {
					file.mkdirs();
				}
				fbm.display(launchImg, adlinks.get(0));
			} else {
				imageLoader.displayImage("drawable://"+R.drawable.start_bg2, launchImg);
			}
			launchImg.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 2000);
			
		}else{
			// Any retcode other than 0 or 1 closes the screen immediately.
			imageLoader.displayImage("drawable://"+R.drawable.start_bg2, launchImg);
			finish();
		}
		
	}

	private void downLoadFile(String imguri, Context mcontext) {
		try {
			FinalHttp fh = new FinalHttp();
			// The download target matches the path showImage checks for retcode 0, so a saved
			// image appears on a later launch; both callbacks only call the superclass.
			fh.download(imguri, adpath + filename, new AjaxCallBack<File>() {
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
