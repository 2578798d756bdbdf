/*
 * Shows a tip screen whose image comes from a local file path passed in the launching intent, and
 * remembers locally that the first tip in HomeHelper.tips has been shown. onCreate loads the
 * image, records the tip's service date in preferences under a key built from the tip id, and
 * copies the tip's service, start and end times into HomeHelper static fields. Clicks either close
 * the screen, toggle the checkbox, or open the target described by HomeHelper.entity. onDestroy
 * reads the checkbox state and clears HomeHelper.tipflag.
 */
package com.velrodor.home.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.bean.TipEntity;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;

public class AdviceActivity extends FragmentActivity {

	@ViewInject(R.id.image)
	ImageView image;

	@ViewInject(R.id.close_layout)
	LinearLayout close_layout;

	@ViewInject(R.id.check_layout)
	LinearLayout check_layout;

	@ViewInject(R.id.btn1)
	TextView btn1;

	@ViewInject(R.id.checkbox)
	CheckBox checkbox;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	
	private SharePerfenceUtil spu;

	private BitmapUtils bitmapUtils;

	/**
	 * Views are matched by identity against the injected fields, so ViewUtils.inject in onCreate
	 * must have run before any click arrives.
	 */
	@OnClick({ R.id.close_layout, R.id.check_layout, R.id.btn1 })
	public void viewclick(View v) {
		if (v == close_layout) {
			finish();
			EventUtil.onEvent("15020000");
		} else if (v == check_layout) {
			UMengUtil.onEvent(this, "1702");
			EventUtil.onEvent("15030000");
			// Only the checked state matters, and it is read later in onDestroy.
			checkbox.setChecked(checkbox.isChecked() ? false : true);
		} else if (v == btn1) {
			EventUtil.onEvent("15040000");
			UMengUtil.onEvent(this, "1703");
			UMengUtil.onEvent(this, "0158");
			int jumpmethod = HomeHelper.entity.getJumpMethod();
			String url = HomeHelper.entity.getUrl();
			// For jump method 1 the url must hold a decimal integer, since Integer.parseInt turns
			// it into the target id; for method 2 the url is passed as a string with id -2; any
			// other method opens nothing and just finishes.
			if(jumpmethod==1){
				StockUtils.btnClick(Integer.parseInt(url), AdviceActivity.this);
			}else if(jumpmethod==2){
				StockUtils.btnClick(-2, AdviceActivity.this,url);
			}
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		spu = SharePerfenceUtil.getInstance(this);
		setContentView(R.layout.advice_layout);
		// Injection must follow setContentView so the annotated ids resolve to views in the
		// inflated layout.
		ViewUtils.inject(this);
		EventUtil.onEvent("00060600");
		EventUtil.onEvent("15010000");
		try {
			String filepath = getIntent().getStringExtra("filepath");
			
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			options = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true).cacheInMemory()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new FadeInBitmapDisplayer(0)).build();
			imageLoader.displayImage("file://" + filepath, image, options);
			
			// An empty tips list throws here; the catch below swallows it, so no preference or
			// HomeHelper field is written.
			TipEntity entity = HomeHelper.tips.get(0);
			String id = "id"+entity.getId();
			spu.getStringValue(id);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdfnew = new SimpleDateFormat("yyyy-MM-dd");
			// The full timestamp is parsed and re-formatted without its time part. A service time
			// not matching the pattern throws before any field or preference is written.
			String newtime = sdfnew.format(sdf.parse(entity.getServiceTime()));
			HomeHelper.servicetime = entity.getServiceTime();
			HomeHelper.startTime = entity.getStartTime();
			HomeHelper.endTime = entity.getEndTime();
			// The key is "id" plus the tip id, so tip 7 stores its date under "id7".
			spu.setStringValue(id, newtime);
			
		} catch (Exception e) {
			LogUtils.d("onDestroy error",e);
		}
		
	}

	@Override
	protected void onDestroy() {
		HomeHelper.tipflag  =false;
		// A checked box stores -1 under SHOW_TIP.
		if(checkbox.isChecked()){
			spu.setIntValue("SHOW_TIP", -1);
		}
		UMengUtil.onEvent(this, "1701");
		super.onDestroy();
	}
}
