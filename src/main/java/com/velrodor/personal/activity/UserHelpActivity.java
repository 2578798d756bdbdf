/*
 * Shows a swipeable series of full-screen help images with a circle page indicator. The pages come
 * from a string array resource of drawable names. onCreate sets the layout, starts crash
 * reporting, fills the annotated view fields and prepares the image loader before initview builds
 * the pages, because initview needs all three. btnclick stores a first-use flag and closes the
 * screen.
 */
package com.velrodor.personal.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.adapter.IconsViewAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.viewpagerindicator.CirclePageIndicator;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class UserHelpActivity extends FragmentActivity{

	@ViewInject(id = R.id.circle_indicator)
	private CirclePageIndicator mIndicator;
	@ViewInject(id = R.id.mviewpager)
	private ViewPager mViewPager;
	private SharePerfenceUtil sp;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String [] imgnames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_app_layout);
		Fabric.with(this,new Crashlytics());
		CrashReport.initCrashReport(this,"900014343",false);
		// Fills mIndicator and mViewPager from the layout set above; initview dereferences both,
		// so this has to run first.
		FinalActivity.initInjectedView(this);
		// The loader has to be configured before the displayImage calls in initview.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Any exception while building pages is discarded, so the activity still opens, possibly
		// with no pages.
		try {
			initview();
		} catch (Exception e) {
		}
	}

	private void initview() {
		sp = SharePerfenceUtil.getInstance(this);
		ArrayList<View> views = new ArrayList<View>();
		imgnames = this.getResources().getStringArray(R.array.userhelp_page_names);
		for (int i = 0;i<imgnames.length;i++){
			int resid = this.getResources().getIdentifier(imgnames[i], "drawable", this.getPackageName());
			ImageView imgview = new ImageView(mViewPager.getContext());
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageLoader.displayImage("drawable://" + resid, imgview);
			imgview.setLayoutParams(params);
			views.add(imgview);
		}
		// Pages appear in the order of the names in the array.
		mViewPager.setAdapter(new IconsViewAdapter(views));
		mIndicator.setViewPager(mViewPager);
	}

	public void btnclick(View view){
		if (view != null) {
			// A null view does nothing; otherwise the first-use flag is set to 1 before finishing.
			sp.setIntValue(sp.FIRST_USE_APP_TAG, 1);
			this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
