/*
 * Pops up how many cards the user holds, taken from the "ticketNum" extra, with buttons to open a
 * card or share the activity. Opening starts MyTicketDetailActivity for the id from the
 * "ticketIds" extra with status 0, the unscratched state. Sharing passes the cjurl stored in
 * preferences to ShareUtil. Each handled click finishes this screen, and onDestroy clears
 * HomeHelper.tipflag.
 */
package com.velrodor.Ticket.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.util.CommonHelper;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 动态显示刮刮卡个数
 **/
public class ShowTicketActivity extends FragmentActivity{

	@ViewInject(id = R.id.close_layout, click = "btnClick")
	LinearLayout close_layout;
	@ViewInject(id = R.id.close_btn, click = "btnClick")
	ImageView closeBtn;
	@ViewInject(id = R.id.btn1, click = "btnClick")
	ImageButton openTicketBtn;
	@ViewInject(id = R.id.btn2, click = "btnClick")
	ImageButton shareBtn;
	@ViewInject(id = R.id.number, click = "btnClick")
	TextView mTicketNum;
	
	private Context context;

	private SharePerfenceUtil sp;
	
	/**  刮刮卡ID*/
	private int ticketId;
	
	/**
	 * The close layout and the close button both dismiss the screen. A tap on the number view
	 * reaches this method but matches no branch.
	 */
	public void btnClick(View v){
		if(v == close_layout||v == closeBtn){
			
			finish();
		}else if(v ==openTicketBtn){
			// The event ids are passed to UMengUtil.onEvent as they stand.
			UMengUtil.onEvent(context, "180101");
			Intent intent = new Intent(context,MyTicketDetailActivity.class);
			intent.putExtra("ticketId", ticketId);
			intent.putExtra("status", 0);// 刮刮卡为未刮开状态
			startActivity(intent);
			finish();
		}else if(v == shareBtn){
			//分享活动
			UMengUtil.onEvent(context, "180102");
			String test="参与活动即可获取刮奖券，奖券越多，奖品越多，赶紧来参加吧！";
			String title = CommonHelper.ACTIVITY_SOURCE_5;
			String url = sp.getStringValue("cjurl");
			
			// Shares the preference URL with a fixed title from CommonHelper and the array { 3 },
			// passed to ShareUtil.showShare unchanged. The screen finishes right after showShare
			// returns.
			ShareUtil.showShare(ShowTicketActivity.this, url, title, test, new int[] { 3 });
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.ticket_show_layout, null);
		setContentView(view);

		//加速乳实现，在onCreate方法中调用。
		Fabric.with(this, new Crashlytics());
		//注意第三个参数：bool ,正式版是为false
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// context and sp are set after injection but still inside onCreate, so they are ready
		// before any click reaches btnClick.
		FinalActivity.initInjectedView(this);

		context = ShowTicketActivity.this;
		sp = SharePerfenceUtil.getInstance(context);
		
		Intent intent = getIntent();
		int ticketNum = intent.getIntExtra("ticketNum", 0);

		// Missing extras give a count of 0 and an id of 0.
		ticketId = intent.getIntExtra("ticketIds", 0); 
		mTicketNum.setText(String.valueOf(ticketNum));
	
	}

	@Override
	protected void onDestroy() {
		// The flag is reset on every destroy, whichever way the screen was closed.
		HomeHelper.tipflag = false;
		super.onDestroy();
	}
}
