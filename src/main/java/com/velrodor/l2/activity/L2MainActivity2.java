/*
 * Hosts a three-page ViewPager of L2 fragments under a custom tab row, with a title bar that shows
 * membership status. onCreate injects the annotated views first, then builds the tabs, the
 * fragments and the pager in that order, because pager setup highlights the current tab through
 * the lists that tab setup fills. Page changes, tab clicks and lifecycle callbacks all go through
 * changeCheckStatus and through pausing or resuming the webviews of the eye and public-work
 * fragments. A connectivity receiver is registered at creation and removed in onDestroy. The open
 * button sends visitors to login and members to a payment web page.
 */
package com.velrodor.l2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.fragment.L2EyeFragment;
import com.velrodor.l2.fragment.L2GoldStockFragment;
import com.velrodor.l2.fragment.L2PicDetailFragment;
import com.velrodor.l2.fragment.L2PulbicWorkFragment;
import com.velrodor.l2.module.L2Tactics;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class L2MainActivity2 extends BaseFragmentActivity implements View.OnClickListener{
	private Context mContext;
	public static final String DYEH = "DYEH";
	public static final String DYYH = "DYYH";
	public static final String HJY = "HJY";
	public static final String PKS = "PKS";
	/**
	 * Starts as DYYH, but onCreate replaces it with the "gscode" extra, which is null when the
	 * launching intent lacks that extra.
	 */
	private String gscode=DYYH;
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	private List<BaseFragment> mFragmentList = new ArrayList<BaseFragment>();
	private PageItemAdapter adapter;
	/**
	 * Index of the selected pager page; onPageSelected keeps it current, and initview uses it as
	 * the starting page.
	 */
	public int currentItem = 0;
	/**
	 * Set only by initTitle, and only for a logged-in non-visitor, so both keep their last values
	 * (initially 0) otherwise.
	 */
	private long day;
	private boolean isPullDown;
	private int isVip;
	private MessageReceiver mMessageReceiver;
	private L2EyeFragment l2EyeFragment;
	private L2GoldStockFragment l2GoldStockFragment;
	private L2PulbicWorkFragment l2PulbicWorkFragment;
	private L2PicDetailFragment l2PicDetailFragment;

	private List<L2Tactics> totalList;
	@ViewInject(id = R.id.title_layout)
	private LinearLayout titleLayout;
	@ViewInject(id = R.id.progressbar_loading)
	private ProgressBar progressBar;
	private String currentDate = "";

	private String[] titles;
	private int mWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.l2_main2,null);
		setContentView(view);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		// Must run before initTab and initview, which dereference the injected tab, pager and
		// title views; before injection those fields are null.
		FinalActivity.initInjectedView(this);
		this.mContext = this;

		gscode = getIntent().getStringExtra("gscode");

		totalList = new ArrayList<L2Tactics>();
		// The order matters: initview calls changeCheckStatus, which reads rbList and deviderList,
		// and those exist only after initTab.
		initTab();
		initFragment();
		initview();
		registerMessageReceiver();
	}

	/**
	 * Parallel lists indexed by page number: entry i is the tab label and underline for pager page
	 * i.
	 */
	private ArrayList<TextView> rbList;
	private ArrayList<View> deviderList;
	@ViewInject(id = R.id.tab_txt1)
	private TextView tabTxt1;
	@ViewInject(id = R.id.tab_txt2)
	private TextView tabTxt2;
	@ViewInject(id = R.id.tab_txt3)
	private TextView tabTxt3;
	@ViewInject(id = R.id.tab_line1)
	private View tabDevider1;
	@ViewInject(id = R.id.tab_line2)
	private View tabDevider2;
	@ViewInject(id = R.id.tab_line3)
	private View tabDevider3;
	@ViewInject(id = R.id.date)
	private TextView mDate;
	@ViewInject(id = R.id.title)
	private TextView mTitle;
	@ViewInject(click = "btnClick", id = R.id.open_btn)
	private Button mOpenBtn;
	@ViewInject(id = R.id.scrollview)
	private HorizontalScrollView scrollView;

	@ViewInject(id = R.id.tab1)
	private RelativeLayout tab1;
	@ViewInject(id = R.id.tab2)
	private RelativeLayout tab2;
	@ViewInject(id = R.id.tab3)
	private RelativeLayout tab3;
	@ViewInject(id = R.id.pager)
	private ViewPager mViewPager;

	private void initTitle(){
		// Membership fields are refreshed only when a user exists and is not a visitor; a
		// logged-out user leaves the earlier values in place.
		if(PersonalCenterApp.getUSER()!=null&&PersonalCenterApp.getUSER().getIs_visitor() == 0) {
			isVip = PersonalCenterApp.getUSER().getIsVip();
			day = PersonalCenterApp.getUSER().getValidateDay();
		}
		String text = "超级L2";
		mTitle.setText(text);
		// A member sees the remaining-days label, for example day = 30 puts 30 into the date text,
		// and the button shows the renew caption; everyone else gets a hidden date and the open
		// caption.
		if(isVip==1){
			mDate.setVisibility(View.VISIBLE);
			mDate.setText("("+day +"天后到期)");
			mOpenBtn.setText("续费");
		}else{
			mDate.setVisibility(View.GONE);
			mDate.setText("");
			mOpenBtn.setText("开通");
		}
	}

	private void initTab(){
		titles = getResources().getStringArray(R.array.super_l2_tab);
		if (titles != null) {
			rbList = new ArrayList<TextView>(titles.length);
			deviderList = new ArrayList<View>(titles.length);
			// Assumes the string array has at least three entries; a shorter array throws
			// ArrayIndexOutOfBoundsException here.
			tabTxt1.setText(titles[0]);
			tabTxt2.setText(titles[1]);
			tabTxt3.setText(titles[2]);
			// Each tag is the page index that onClick passes to the pager.
			tabTxt1.setTag(0);
			tabTxt2.setTag(1);
			tabTxt3.setTag(2);
			tabTxt1.setOnClickListener(this);
			tabTxt2.setOnClickListener(this);
			tabTxt3.setOnClickListener(this);

			rbList.add(tabTxt1);
			rbList.add(tabTxt2);
			rbList.add(tabTxt3);
			deviderList.add(tabDevider1);
			deviderList.add(tabDevider2);
			deviderList.add(tabDevider3);

			mWidth = StockUtils.getScreenParam(this)[0];
			// Splits the screen width evenly, so 1080 px gives three 360 px tabs, and 1081 px also
			// gives 360 px with the remainder left unused.
			int tabWidth = mWidth / 3;
			tab1.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			tab2.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
			tab3.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}
	private void initFragment(){
		// Fragment order defines page order: 0 gold stock, 1 public work, 2 picture detail.
		mFragmentList = new ArrayList<BaseFragment>();

		l2GoldStockFragment = new L2GoldStockFragment();
		mFragmentList.add(l2GoldStockFragment);

		l2PulbicWorkFragment = new L2PulbicWorkFragment();
		mFragmentList.add(l2PulbicWorkFragment);

		l2PicDetailFragment = new L2PicDetailFragment();
		mFragmentList.add(l2PicDetailFragment);
	}

	private void initview() {
		// Any exception during pager setup is printed and swallowed, leaving the pager without an
		// adapter.
		if (mFragmentList != null && !mFragmentList.isEmpty()) {
			try {
				adapter = new PageItemAdapter(getSupportFragmentManager(),
						mFragmentList);
				mViewPager.setAdapter(adapter);
				mViewPager
						.setOnPageChangeListener(new NewsPageChangeListener());
				mViewPager.setCurrentItem(currentItem);
				// With three fragments the limit is 2, so every page stays attached and fragments
				// are not torn down when swiping.
				mViewPager.setOffscreenPageLimit(mFragmentList.size()-1);
				// Highlights the starting tab directly rather than waiting for the page listener.
				changeCheckStatus(currentItem);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@ViewInject(click = "btnClick", id = R.id.stock_backbtn)
	private ImageButton backBtn;
	@ViewInject(id = R.id.right_sign)
	private ImageView arrow;

	/**
	 * Bound by name through the click attribute of the injected back and open buttons, so renaming
	 * this method breaks both.
	 */
	public void btnClick(View view) {
		if (view == backBtn) {
			finish();
		} else if (view == mOpenBtn) {
			// A missing user or a visitor logs an analytics event and goes to the login screen
			// instead of payment.
			if(PersonalCenterApp.getUSER()==null||PersonalCenterApp.getUSER().getIs_visitor()==1) {
				UMengUtil.onEvent(mContext, "2401");
				Intent intent = new Intent(this, PersonalCenterLoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(mContext, StockWebActivity.class);
				// Members open the payment page in StockWebActivity, flagged with isOrder "1".
				intent.putExtra("murl", "https://payh5.vendor.example/pay/l2_pay.aspx");
				intent.putExtra("isOrder","1");
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * Takes a View visibility constant such as View.VISIBLE or View.GONE; calls made before
	 * injection are ignored.
	 */
	public void showProgress(int visable) {
		if (progressBar != null) {
			progressBar.setVisibility(visable);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag set in initTab is an Integer page index; a view without one would throw on
		// unboxing.
		mViewPager.setCurrentItem((Integer) v.getTag());
	}

	private class NewsPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// The highlight changes before currentItem is stored, and the branches below read the
			// new value.
			changeCheckStatus(arg0);
			currentItem = arg0;
			try {
				// Page 0 resumes the eye webview and pauses the public-work one, page 1 does the
				// reverse, and page 2 pauses both visible webviews.
				if(currentItem==0){
					if(l2EyeFragment!=null){
						l2EyeFragment.resumeWebview();
					}
					if(l2PulbicWorkFragment!=null&&l2PulbicWorkFragment.isVisible()){
						l2PulbicWorkFragment.pauseWebview();
					}
				}else if(currentItem==1){
					if(l2PulbicWorkFragment!=null){
						l2PulbicWorkFragment.resumeWebview();
					}
					if(l2EyeFragment!=null&&l2EyeFragment.isVisible()){
						l2EyeFragment.pauseWebview();
					}
				} else{
					if(l2EyeFragment!=null&&l2EyeFragment.isVisible()){
						l2EyeFragment.pauseWebview();
					}
					if(l2PulbicWorkFragment!=null&&l2PulbicWorkFragment.isVisible()){
						l2PulbicWorkFragment.pauseWebview();
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public void changeCheckStatus(int checkedId) {
		// Loops over every tab; an index outside 0..2 leaves all tabs in the unchecked colour with
		// hidden underlines.
		int rbLength = rbList.size();
		for (int i = 0; i < rbLength; i++) {
			if (i == checkedId) {
				rbList.get(i).setTextColor(
						getResources().getColor(R.color.stock_font_check_color));
				deviderList.get(i).setVisibility(View.VISIBLE);
			} else {
				rbList.get(i).setTextColor(
						getResources().getColor(R.color.common_font_d_black));
				deviderList.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering sits inside the try, so an IllegalArgumentException for a receiver that
		// was never registered is printed rather than crashing.
		try {
			if (l2EyeFragment != null) {
				l2EyeFragment.closeWebview();
			}

			if (l2PulbicWorkFragment != null) {
				l2PulbicWorkFragment.closeWebview();
			}
			unregisterReceiver(mMessageReceiver);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Only visible webviews are paused, matching the visibility check used in onResume.
			if (l2EyeFragment != null && l2EyeFragment.isVisible()) {
				l2EyeFragment.pauseWebview();
			}
			if (l2PulbicWorkFragment != null && l2PulbicWorkFragment.isVisible()) {
				l2PulbicWorkFragment.pauseWebview();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Re-reads membership on every resume, so the title and button update after returning
			// from login or payment.
			initTitle();
			if (l2EyeFragment != null && l2EyeFragment.isVisible()) {
				l2EyeFragment.resumeWebview();
			}
			if (l2PulbicWorkFragment != null && l2PulbicWorkFragment.isVisible()) {
				l2PulbicWorkFragment.resumeWebview();
			}

			if(l2GoldStockFragment!=null){
				// Refreshes the gold-stock list each time the screen comes back.
				l2GoldStockFragment.refreshAdapter();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// This literal is the value of ConnectivityManager.CONNECTIVITY_ACTION, the only
			// action the filter registers.
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				//获得网络状态
				if (l2EyeFragment != null && l2EyeFragment.isVisible()) {
					// Asks the page in the eye webview to recheck network status, but only while
					// that fragment is visible.
					l2EyeFragment.invokeJS("check_netstatus", "");
				}
			}
		}
	}

	/**
	 * 注册网络状态监听广播
	 */
	public void registerMessageReceiver() {
		// Kept in a field so onDestroy can unregister this same instance.
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		try {
			// A registration failure is silently ignored; the field stays set, so the later
			// unregister fails inside onDestroy's try.
			registerReceiver(mMessageReceiver, filter);
		}catch (Exception e){

		}
	}
}
