/*
 * A full-screen guide overlay that shows one drawable, named by the "imgname" intent extra, and
 * closes when tapped. The "type" extra sets where the image sits, mostly as a top margin in
 * multiples of the top menu height. Type 1 is meant for landscape and every other type for
 * portrait; on a mismatch the activity finishes at once. A tap on the background layout closes it
 * and stores 1 under the "keyname" preference key.
 */
package com.velrodor.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrodor.R;
import com.velrodor.shareperfence.SharePerfenceUtil;

import net.tsz.afinal.FinalActivity;

/**
 * 阅读提示对话框界面
 *
 */
public class LeadPageDialog extends FinalActivity{
	
	private ImageLoader imageLoader;
	RelativeLayout mLayout;
	ImageView mImage;
	private int mtype;
	private String keyname;
	private SharePerfenceUtil sp;
	private int margin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lead_dialog);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// The window fills the screen, so a tap anywhere lands on the background layout and
		// dismisses the overlay.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		mLayout = (RelativeLayout)findViewById(R.id.lead_dialog_layout);
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewclick(v);
			}
		});
		mImage = (ImageView)findViewById(R.id.dialog_img);
		
		String name = getIntent().getStringExtra("imgname");
		keyname = getIntent().getStringExtra("keyname");
		mtype = getIntent().getIntExtra("type", 0);
		// -1 means no margin was passed. Only type 13 reads it, and only a value above zero is
		// used.
		margin = getIntent().getIntExtra("margin", -1);
		
		// finish() does not return early, so the rest of onCreate still runs after it; the
		// activity just closes once onCreate ends.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			if(mtype != 1){
				finish();
			}
		}else{
			if(mtype == 1){
				finish();
			}
		}
		
		sp = SharePerfenceUtil.getInstance(LeadPageDialog.this);
		
		int resid = getResources().getIdentifier(name, "drawable", getPackageName());
		
		RelativeLayout.LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Types 0 and 1 are centred and only type 10 centres horizontally. Every other type stays
		// at the left edge, offset only by its top margin.
		if(mtype == 0 || mtype == 1){
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		if(mtype == 10){
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height));
		}else if(mtype == 9){
			// The cast comes before the multiply, so the menu height is truncated first. For
			// example, 44.5px becomes 44 and then 88.
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*2;
		}else if(mtype == 13){
			if(margin > 0){
				params.topMargin = margin;
			}else{
				// With no usable margin extra, type 13 falls back to eight menu heights.
				params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*8;
			}
		}else if(mtype == 4){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*2;
		}else if(mtype == 5){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*7;
		}else if(mtype == 6){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*2;
		}else if(mtype == 7){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*2;
		}else if(mtype == 2){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height));
		}else if(mtype == 12){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height));
		}else if(mtype == 14){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*3;
		}else if(mtype == 15){
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))*3;
		}else if(mtype == 11){
			// Integer division after truncation, so a 45.6px menu height gives 45 / 2 = 22.
			params.topMargin = (int) (getResources().getDimension(R.dimen.stock_topmenu_height))/2;
		}
		
		mImage.setLayoutParams(params);
		imageLoader.displayImage("drawable://"+resid,mImage);
	}
	
	/**
	 * Only taps on the background layout count. The key is set to 1 so the caller can see that
	 * this guide was shown.
	 */
	public void viewclick(View v){
		if(v == mLayout){
			finish();
			sp.setIntValue(keyname, 1);
		}
	}
}
