/*
 * Shows the prize and order number of one won card. onCreate reads a serialized TicketBean.Rows
 * from the "row" extra and copies its id, thumbnail URL, prize name and order number into fields.
 * initview then puts these into the injected views. The back button finishes the activity, and
 * onResume and onPause report the page to analytics.
 */
package com.velrodor.Ticket.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

/**奖品订单信息
 **/
public class MyTicketOrderPrizeActivity  extends FragmentActivity{

	/** TAG */
	public static final String TAG = "MyTicketAcceptPrizeActivity";

	/** Context */
	private Context mContext;

	/** 返回按钮 */
	@ViewInject(id = R.id.stock_backbtn, click = "btnClick")
	private ImageButton mBackBtn;

	/** 奖品图片 */
	@ViewInject(id = R.id.prize_img)
	private ImageView mPrizeImg;

	/** 奖品名称 */
	@ViewInject(id = R.id.prize_name)
	private TextView mPrizeName;

	/** 订单编号 */
	@ViewInject(id = R.id.order)
	private TextView mOrder;

	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar mProgressBar;
	@ViewInject(id = R.id.number)
	private TextView mPrizeNumber; 
	@ViewInject(id = R.id.date)
	private TextView mPrizeDate;
	@ViewInject(id = R.id.price)
	private TextView mPrizePrice;


	//******************************定义属性********************************
	/** 根view */
	private View view;
	/**Activity中所有图片的获取*/
	private FinalBitmap fbm;
	/** 刮刮卡ID */
	private int ticketId;
	/** 刮刮卡状态 （0刮开后结果再返回） */
	private int status;
	/** 图片Url  */
	private String imgUrl;
	/**奖品名称 */
	private String prizeNa;
	/**订单编号 */
	private String orderNo;
	/** 红色 */
	private int defaultRedColor;
	/** 灰色 */
	private int defultGrayColor;
	//******************************生成订单属性********************************
	/**收件人 */
	private String recipient; 
	/**联系方式 */
	private String contact; 
	/**省份 */
	private String province; 
	/**城市 */
	private String city;
	/**详细地址 */
	private String address;
	/**地区 */
	private String area;
	/**一个刮刮卡数据对象 */
	private TicketBean.Rows row;

	/**
	 * The layout is set before initInjectedView so the injected fields resolve. FinalBitmap is
	 * created before initview because initview uses it to load the thumbnail.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = LayoutInflater.from(this).inflate(R.layout.my_ticket_order, null);
		setContentView(view);
		//加速乳实现，在onCreate方法中调用。
		Fabric.with(this, new Crashlytics());
		//注意第三个参数：bool ,正式版是为false
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		FinalActivity.initInjectedView(this);
		mContext = this;
		fbm = FinalBitmap.create(mContext);
		// Without a row extra, every copied field keeps its default (null strings and id 0).
		// initview then loads no image and sets null text on the name and order views.
		row = (TicketBean.Rows)this.getIntent().getSerializableExtra("row");
		//保存一个刮刮卡数据对象
		if(row !=null){
			ticketId = row.getId();
			imgUrl = row.getThumbnail();
			prizeNa = row.getPrizeName();
			orderNo = row.getOrderNo();
		}
		initview();
	}

	private void initview() {
		// The thumbnail is loaded only for a non-empty URL; otherwise the image view keeps
		// whatever the layout gives it.
		if(StringUtils.isNotEmpty(imgUrl)){
			fbm.display(mPrizeImg,imgUrl,null,null);
		}
		mPrizeName.setText(prizeNa);
		mOrder.setText(orderNo);
	}
	/**点击事件
	 * @param view*/
	public void btnClick(View view){
		// Only the back button has a branch; the other injected views have no click routing.
		if(view == mBackBtn){
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟分析
		MobclickAgent.onResume(this);
	}

	/**
	 * Paired with the onResume call so analytics sees when the page leaves the foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
