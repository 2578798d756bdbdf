/*
 * Shows one scratch card. The card image and the scratch layer are chosen from the status passed
 * in the intent. When the GuaGuaKa layer reports it has been cleared, reqData asks TicketHttpUtil
 * to open the card by its id. MessageReceiver, which is registered in onCreate and unregistered in
 * onDestroy, sends any openticket broadcast carrying an open_result bean to reqDone, and finishes
 * the activity on a close broadcast. reqDone swaps the background, hides the scratch layer and
 * launches MyTicketResultActivity. One full-screen rule PopupWindow, anchored under the title bar,
 * is shared by the rule button, the popup's own buttons and the back key.
 */
package com.velrodor.Ticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.Ticket.http.TicketHttpUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.CircleImageView;
import com.velrodor.view.GuaGuaKa;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**查看刮刮卡详情
 * @ClassName: MyTicketDetailActivity
 */
public class MyTicketDetailActivity extends FragmentActivity implements GuaGuaKa.ClearComplementListener{

	/** TAG */
	public static final String TAG = "MyTicketDetailActivity";

	/** Context */
	private Context mContext;

	/** 标题栏 */
	@ViewInject(id = R.id.stock_topmenu)
	private RelativeLayout mTopLayout;

	/** 返回按钮 */
	@ViewInject(id = R.id.stock_backbtn, click = "btnClick")
	private ImageButton mBackBtn;

	/** 刮的刮刮卡的背景 */
	@ViewInject(id = R.id.gua_bg, click = "btnClick")
	private ImageView mGuaBg;

	/** 规则 */
	@ViewInject(id = R.id.view_rule, click = "btnClick")
	private Button mRuleBtn;

	/** 奖品图片 */
	@ViewInject(id = R.id.prize_img)
	private CircleImageView mPrizeImg;

	/** 奖品名称 */
	@ViewInject(id = R.id.prize_name)
	private TextView mPrizeName;

	/** 继续参与按钮 */
	@ViewInject(id = R.id.ticket_back, click = "btnClick")
	private TextView mJoinBtn;

	/** 刮的开始,结束处理 */
	@ViewInject(id = R.id.gua)
	private GuaGuaKa mGuaGuaKa;
	/** 弹出窗体对象 */
	private PopupWindow popupwindow;
	/** pop窗口中上的btn */
	private Button ruleJoinBtn;
	/** pop窗口中下的btn */
	private Button viewRuleBtn;

	//******************************刷新广播********************************
	/** 刷新Receiver **/
	private MessageReceiver mMessageReceiver;

	//******************************定义属性********************************
	/** 根view */
	private View view;
	/** 活动Url */
	private String cjUrl;
	/** 刮刮卡ID */
	private int ticketId;
	/** 刮刮卡状态 （0刮开后结果再返回） */
	private int status;
	/**ShreperfenceUtil工具累对象  */
	private SharePerfenceUtil sp;
	/** 图片显示配置 */
	private DisplayImageOptions options;
	/** 图片加载器 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(this).inflate(R.layout.my_ticket_detail, null);
		setContentView(view);
		//加速乳实现，在onCreate方法中调用。
		Fabric.with(this, new Crashlytics());
		//注意第三个参数：bool ,正式版是为false
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		sp = SharePerfenceUtil.getInstance(mContext);
		cjUrl = sp.getStringValue("cjurl");
		// ticketId is later sent to openTicket as a string, so an absent extra opens card "0".
		ticketId = getIntent().getIntExtra("ticketId", 0);
		status = getIntent().getIntExtra("status", 0);// 刮刮卡状态
		// status must already be read here, because initview picks the background and the layer's
		// visibility from it and also registers this activity as the GuaGuaKa listener.
		initview();
		// Android语言接收广播
		registerMessageReceiver();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// 图片加载器调用
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
	}
	/**初始化刮刮卡详情数据 */
	private void initview() {
		// 根据刮刮卡中奖状态刷新图片
		if(status ==0){
			int resid = getResources().getIdentifier("guaing", "drawable", mContext.getPackageName());
			imageLoader.displayImage("drawable://" + resid, mGuaBg);
			mGuaGuaKa.setVisibility(View.VISIBLE);
		}else if(status ==-1){
			// Statuses -1 and 3 show a finished card, so the layer is hidden and cannot be
			// scratched again. Any other status leaves the image and the layer's layout visibility
			// unchanged.
			int resid = getResources().getIdentifier("ticket_detail_fail", "drawable", mContext.getPackageName());
			imageLoader.displayImage("drawable://" + resid, mGuaBg);
			mGuaGuaKa.setVisibility(View.GONE);
		}else if(status ==3){
			int resid = getResources().getIdentifier("ticket_detail_win", "drawable", mContext.getPackageName());
			imageLoader.displayImage("drawable://" + resid, mGuaBg);
			mGuaGuaKa.setVisibility(View.GONE);
		}
		
		mGuaGuaKa.setCcListener(this);
		// The popup is built up front but stays hidden until controlPopup shows it.
		initPopupWindowView();
	}
	/** 弹出窗口的布局初始化  */
	public void initPopupWindowView() {
		// // 获取自定义布局文件pop.xml的视图
		View customView = getLayoutInflater().inflate(R.layout.my_ticket_rule,
				null, false);
		// 创建PopupWindow实例 ,LayoutParams.MATCH_PARENT 类型为int
		// 全屏显示窗口
		popupwindow = new PopupWindow(customView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 点击其他地方消失,这段代码很重要，加上之后点击屏幕其他地方弹出框消失
		popupwindow.setOutsideTouchable(true);

		// Both buttons belong to the popup layout, so they are found on customView and not
		// injected.
		ruleJoinBtn = (Button) customView.findViewById(R.id.join_btn);
		viewRuleBtn = (Button) customView.findViewById(R.id.view_rule);
		// 绑定参与活动按钮。
		ruleJoinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Joining passes the cjurl read from preferences in onCreate to
				// StockUtils.btnClick.
				StockUtils.btnClick(-2, mContext,cjUrl);
			}
		});
		// 绑定查看规则按钮。
		viewRuleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This button sits inside the popup, which is showing, so the toggle closes it.
				controlPopup();
			}
		});
		// 视图事件转移
		// popupwindow以外
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//如果弹出的窗体存在并显示中，就将窗体隐藏
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					// Dropping the reference makes the next controlPopup build a fresh popup
					// through initPopupWindowView.
					popupwindow = null;
				}
				// Returning false does not consume the event, so the view's normal touch handling
				// still runs.
				return false;
			}
		});
	}
	
	/** 刮刮卡开卡**/
	private void reqData(){
		// 访问后台，开刮刮卡
		TicketHttpUtil.openTicket(this, String.valueOf(ticketId));
	}

	/* ***********************
	 *标题: reqDone
	 *内容: 开刮刮卡连接后台反馈
	 *参数: @param bean
	 *返回: void
	 *************************/
	public void reqDone(TicketBean bean){
		// Only result code "0000" counts as success. A success without ResultData, or with a
		// status other than -1 or 1, changes nothing. Any other code shows the server's message as
		// a toast.
		if("0000".equals(bean.getResultCode())){
			TicketBean.ResultData resultData = bean.getResultData();
			if(resultData!=null){
				// This local status comes from the server and shadows the field, which keeps the
				// value from the intent.
				int status = resultData.getStatus();
				// Both outcomes use one intent. Without a data extra, MyTicketResultActivity
				// inflates its fail layout, so status -1 sends none.
				Intent intent = new Intent(this,MyTicketResultActivity.class);
				if(status ==-1){
					int resid = getResources().getIdentifier("ticket_detail_fail", "drawable", mContext.getPackageName());
					imageLoader.displayImage("drawable://" + resid, mGuaBg);
					mGuaGuaKa.setVisibility(View.GONE);
					//未中奖
					startActivity(intent);
				}else if(status ==1){
					int resid = getResources().getIdentifier("ticket_detail_win", "drawable", mContext.getPackageName());
					imageLoader.displayImage("drawable://" + resid, mGuaBg);
					mGuaGuaKa.setVisibility(View.GONE);
					// Passing data makes MyTicketResultActivity inflate its win layout. The prize
					// image and name are also filled in here, behind the result screen.
					TicketBean.ResultData data = bean.getResultData();
					//中奖
					intent.putExtra("data", data);
					startActivity(intent);
					String url = data.getThumbnail();
					String name = data.getPrizeName();
					// An empty URL or name is skipped, and each view is null-checked before use.
					if(StringUtils.isNotEmpty(url)){
						if(mPrizeImg !=null){
							imageLoader.displayImage(url,mPrizeImg,options);
						}
					}
					if(StringUtils.isNotEmpty(name)){
						if(mPrizeName !=null){
							mPrizeName.setText(name);
						}
					}
				}
			}
		}else{
			String msg = bean.getResultMsg();
			Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
		}
	}

	/**点击事件
	 * @param view*/
	public void btnClick(View view){
		// Clicks reach this method through the click attribute of @ViewInject, and views are
		// matched by identity against the injected fields.
		if(view == mBackBtn){
			finish();

		}else if(view == mRuleBtn){
			// 显示popupwindow
			controlPopup();
		}else if(view == mJoinBtn){
			// This is the same action as the popup's join button.
			StockUtils.btnClick(-2, mContext,cjUrl);
		}
	}
	/*************************
	 *标题: controlPopup
	 *内容: 控制popupwindow的显示隐藏
	 *返回: void
	 *************************/
	private void controlPopup() {
		// Toggles the popup, building a new one first if the touch listener has nulled it.
		// Anchoring below mTopLayout at offset 0,0 places it directly under the title bar.
		if (popupwindow != null) {
			if (popupwindow.isShowing()) {
				popupwindow.dismiss();
			} else {
				popupwindow.showAsDropDown(mTopLayout, 0, 0);
			}
		} else {
			initPopupWindowView();
			popupwindow.showAsDropDown(mTopLayout, 0, 0);
		}
	}
	


	/** 监听响应按键  */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) closes a showing popup and returns true, so the key
		// is consumed and the activity stays. Otherwise the key goes to the default handling.
		boolean flag=false;
		// 监听响应按键为返回按键,按键的重复策略设置为默认策略
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 判断窗口是否存在，如果弹出的窗体存在并显示中，就将窗体隐藏
			if (popupwindow!=null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				flag=true;
				return flag;
			}
		
		}
		flag=super.onKeyDown(keyCode, event);
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so analytics can track time on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void clearComplement() {
		// runOnUiThread runs reqData at once when already on the UI thread and queues it
		// otherwise.
		MyTicketDetailActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reqData();
			}
		});
	}
	@Override
	protected void onDestroy() {
		// If registration had failed, unregistering throws; the exception is swallowed so
		// onDestroy still completes.
		try {unregisterReceiver(mMessageReceiver);} catch (Exception e) {}
		super .onDestroy();
	}

	//********************刷新广播**********************
	//activity结束
	private void finishActivity(){
		finish();
	}
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.velrodor.ticket.close");
		filter.addAction("com.velrodor.ticket.openticket");
		try{
			// From API 33 the receiver is registered as not exported, so only broadcasts from this
			// app reach it; older versions register without the flag. Any registration error is
			// swallowed, and this screen then gets no close or open updates.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(mMessageReceiver, filter);
			}
		}catch(Exception e){}
	}
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.velrodor.ticket.close")) {//活动详情页按钮发出
				  finishActivity();

			}else if (intent.getAction().equals("com.velrodor.ticket.openticket")) {
				//刮刮卡开卡后
				TicketBean bean =(TicketBean)intent.getSerializableExtra("open_result");
				// A receiver registered without a handler gets onReceive on the main thread, so
				// reqDone can update views directly.
				reqDone(bean);
			}
		}
	}
}
