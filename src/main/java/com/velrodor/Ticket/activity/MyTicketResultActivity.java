/*
 * Shows the outcome of opening a card. A "data" extra holding TicketBean.ResultData selects the
 * win layout and supplies the prize image and name; without it the fail layout is used. Views are
 * injected from whichever layout was inflated, so initview null-checks each one before loading the
 * regret or win drawable, the thumbnail and the name. The get-prize button forwards the same data
 * to MyTicketAcceptPrizeActivity and closes this screen, while the close and view buttons only
 * close it.
 */
package com.velrodor.Ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.CircleImageView;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 获取结果界面
 **/
public class MyTicketResultActivity extends FragmentActivity{

	/** TAG */
	public static final String TAG = "MyTicketResultActivity";

	/** Context */
	private Context mContext;

	/** 关闭按钮 */
	@ViewInject(id = R.id.close_btn, click = "btnClick")
	private ImageView mCloseBtn;


	/** 奖品图片 */
	@ViewInject(id = R.id.prize_img, click = "btnClick")
	private CircleImageView mPrizeImg;

	/** 奖品名称 */
	@ViewInject(id = R.id.prize_name, click = "btnClick")
	private TextView mPrizeName;

	/** 查看详情按钮 */
	@ViewInject(id = R.id.view_btn, click = "btnClick")
	private Button mViewBtn;

	/** 领取按钮 */
	@ViewInject(id = R.id.get_prize_btn, click = "btnClick")
	private Button mGetPrizeBtn;

	/** 未中奖图片 */
	@ViewInject(id = R.id.fail_img, click = "btnClick")
	private ImageView mFailImg;

	/** 中奖图片 */
	@ViewInject(id = R.id.succ_img, click = "btnClick")
	private ImageView mSuccImg;

	//******************************定义属性********************************
	/** 根view */
	private View view;
	/** 放置中奖奖品数据  */
	private TicketBean.ResultData data;
	//***************************************************************
	/**奖品图标地址 */
	private String url;
	/**奖品名称 */
	private String name;
	//**********************************图片加载对象**************************************
	/**图片加载器调用  */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/** 设置显示限制 */
	private DisplayImageOptions options;
	/**
	 * Any exception during setup, such as in inflation or view injection, is caught and only
	 * printed, and the activity stays open with whatever content was already set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// 创建LayoutInflater对象
			LayoutInflater inflate = LayoutInflater.from(this);
			mContext = this;
			// MyTicketDetailActivity.reqDone attaches data only for status 1, so null here means
			// the card lost.
			data = (TicketBean.ResultData)getIntent().getSerializableExtra("data");

			if(data != null){
				url = data.getThumbnail();
				name = data.getPrizeName();
				view = inflate.inflate(R.layout.my_ticket_result_succ, null);
			}else{
				view = inflate.inflate(R.layout.my_ticket_result_fail, null);
			}
			// The content view is set before initInjectedView so the injected fields resolve
			// against the chosen layout.
			setContentView(view);
			//加速乳实现，在onCreate方法中调用。
			Fabric.with(this, new Crashlytics());
			//注意第三个参数：bool ,正式版是为false
			CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
			FinalActivity.initInjectedView(this);
			initview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化界面  */
	private void initview() {
		// The loader is initialised with default settings before any displayImage call. The
		// options keep thumbnails in memory, decode them as RGB_565 (two bytes per pixel, no
		// alpha) and use a 0 ms fade, so images appear at once.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 图片加载器调用
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.cacheInMemory()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
		if(mFailImg !=null){
			int resid = getResources().getIdentifier("regret", "drawable", getPackageName());
			imageLoader.displayImage("drawable://" + resid, mFailImg);
		}
		if(mSuccImg !=null){
			int resid = getResources().getIdentifier("win", "drawable", getPackageName());
			imageLoader.displayImage("drawable://" + resid, mSuccImg);
		}
		//需要判断图片的Url
		if(StringUtils.isNotEmpty(url)){
			// Only the remote thumbnail uses the options built above; the local drawables use the
			// loader defaults.
			if(mPrizeImg !=null){
				imageLoader.displayImage(url,mPrizeImg,options);
			}
		}
		if(StringUtils.isNotEmpty(name)){
			if(mPrizeName !=null){
				mPrizeName.setText(name);
			}
		}
		if(mFailImg !=null){
			int resid = getResources().getIdentifier("regret", "drawable", getPackageName());
			imageLoader.displayImage("drawable://" + resid, mFailImg);
		}
	}

	/**点击事件
	 * @param view*/
	public void btnClick(View view){
		// Close and view only finish. Get-prize passes the same ResultData on and then finishes,
		// so pressing back from the next screen does not return here.
		if(view == mCloseBtn||view == mViewBtn){
			finish();
		}else if(view == mGetPrizeBtn){
			Intent intent = new Intent(mContext,MyTicketAcceptPrizeActivity.class);
			intent.putExtra("data", data);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause for page analytics.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
