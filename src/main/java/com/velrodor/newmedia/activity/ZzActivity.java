/*
 * Shows a columnist's page: the header is first filled from a ZlzzEntity passed in the launching
 * intent, then refilled from a GET request whose JSON replaces that entity. Below it, a ViewPager
 * holds two fragments that share the entity and take this activity as their listener. Pull-down,
 * pull-up and page changes ask the current fragment to reqdata, and this activity's reqDone,
 * setHeight and pullDone handle the results. scrollyCache holds the offset to restore after a
 * load, while a scroll listener drives a parallax header, swaps two header copies and shows a
 * sticky tab bar.
 */
package com.velrodor.newmedia.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.ResType;
import com.lidroid.xutils.view.annotation.ResInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.newmedia.entity.ZlzzEntity;
import com.velrodor.newmedia.fragment.JhFragment;
import com.velrodor.newmedia.fragment.ZlFragment;
import com.velrodor.newmedia.util.XmtHelper;
import com.velrodor.newmedia.util.XmtReqDoneable;
import com.velrodor.newmedia.util.XmtUtils;
import com.velrodor.research.adapter.PageItemAdapter;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主理人专栏
 */
public class ZzActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener2,XmtHelper, XmtReqDoneable.XmtReqDoneListener{
	/**
	 * Filled by ViewUtils.inject in onCreate; btnclick and tabclick compare the clicked view
	 * against these references, so injection must finish before any click.
	 */
	@ViewInject(R.id.back_btn)
	ImageButton back_btn;
	@ViewInject(R.id.search_layout)
	LinearLayout search_layout;

	@ViewInject(R.id.name)
	TextView name;
	
	/**
	 * The 0 and 1 header sets get identical data in setData; the scroll listener shows the set
	 * inside layout_0 or layout_1 depending on scroll offset.
	 */
	@ViewInject(R.id.image0)
	ImageView image0;
	@ViewInject(R.id.name0)
	TextView name0;
	@ViewInject(R.id.pro0)
	TextView pro0;
	@ViewInject(R.id.intro0)
	TextView intro0;
	
	@ViewInject(R.id.image1)
	ImageView image1;
	@ViewInject(R.id.name1)
	TextView name1;
	@ViewInject(R.id.pro1)
	TextView pro1;
	@ViewInject(R.id.intro1)
	TextView intro1;
	
	@ViewInject(R.id.layout_0)
	LinearLayout layout_0;
	@ViewInject(R.id.layout_1)
	LinearLayout layout_1;
	
	/**
	 * Hidden until the page scrolls past layout_0's height; tab_3 and tab_4 mirror tab_1 and tab_2
	 * and are restyled together on page change.
	 */
	@ViewInject(R.id.tab_layout)
	LinearLayout tab_layout;
	@ViewInject(R.id.tab_1)
	RelativeLayout tab_1;
	@ViewInject(R.id.tab_2)
	RelativeLayout tab_2;
	@ViewInject(R.id.tab_3)
	RelativeLayout tab_3;
	@ViewInject(R.id.tab_4)
	RelativeLayout tab_4;
	@ViewInject(R.id.sub_layout)
	LinearLayout sub_layout;
	@ViewInject(R.id.mviewpager)
	ViewPager mviewpager;
	@ViewInject(R.id.mscrollview)
	PullToRefreshScrollView mscrollview;
	/**
	 * Scrolled at a quarter of the outer scroll offset for the parallax effect.
	 */
	@ViewInject(R.id.subScrollView)
	ScrollView subScrollView;
	
	/**
	 * Index 0 is always ZlFragment and 1 JhFragment; the casts in the refresh and page handlers
	 * depend on this order.
	 */
	private List<BaseFragment> mfragmentlist;
	private PageItemAdapter adapter;
	private String[] tabarray = {"\u4e13\u680f","\u7cbe\u534e"};
	
	/**
	 * Reassigning this field after a response does not change the object already handed to the
	 * fragments in initfragment.
	 */
	private ZlzzEntity entity;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	
	@ResInject(id = R.string.up_pull, type = ResType.String)
    String up_pull;
	

	@OnClick({R.id.back_btn,R.id.search_layout})
	public void btnclick(View v){
		if(v == back_btn){
			finish();
		}else if(v == search_layout){
			goActivity(SearchActivity.class);
		}
	}

	/**
	 * tab_1 and tab_3 select page 0, tab_2 and tab_4 page 1; when the page actually changes,
	 * onPageSelected does the reload and styling.
	 */
	@OnClick({R.id.tab_1,R.id.tab_2,R.id.tab_3,R.id.tab_4})
	public void tabclick(View v){
		int tabindex = 0;
		if(v == tab_1){
			tabindex = 0;
		}else if(v == tab_2){
			tabindex = 1;
		}else if(v == tab_3){
			tabindex = 0;
		}else if(v == tab_4){
			tabindex = 1;
		}
		mviewpager.setCurrentItem(tabindex);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zz_layout);
		// Must run before initview, which touches injected views immediately.
		ViewUtils.inject(this);
		initview();
	}
	
	private void initview(){
		// Requires the intent to carry a ZlzzEntity under "entity"; a missing extras bundle throws
		// here.
		entity = (ZlzzEntity) getIntent().getExtras().getSerializable("entity");
		imageloader = XmtUtils.getImageLoader(this);
        options = XmtUtils.getOptions(R.drawable.icon_defalut, 90);
        // Shows the passed-in data at once, before the network reply arrives.
        setData(entity);
        
        mscrollview.setOnRefreshListener(this);
    	// Uses entity's id; the reply arrives asynchronously and may replace entity after the
    	// fragments are built.
    	reqdata();
        initfragment();
        
        // The scroll listener and both refresh callbacks read this field, so it must be set here
        // before they can fire.
        scrollView = mscrollview.getRefreshableView();
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged() {
				int scrolly = scrollView.getScrollY();
				//视差效果
				subScrollView.smoothScrollTo(0,scrolly/4);
				// Offset 0 shows layout_1; any positive offset shows layout_0.
				if(scrolly>0){
					layout_0.setVisibility(View.VISIBLE);
					layout_1.setVisibility(View.INVISIBLE);
				}else{
					layout_1.setVisibility(View.VISIBLE);
					layout_0.setVisibility(View.INVISIBLE);
				}
				
				// With layout_0 400 px tall, an offset of 401 shows the sticky tabs and 400 hides
				// them.
				if(scrolly>layout_0.getHeight()){
					tab_layout.setVisibility(View.VISIBLE);
				}else{
					tab_layout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化分类frament
	 * 
	 */
	private void initfragment(){
		mfragmentlist = new ArrayList<BaseFragment>();
		ZlFragment zlfragment = new ZlFragment();
		JhFragment jhfragment = new JhFragment();
		
		zlfragment.setEntity(entity);
		zlfragment.setXmtReqDoneListener(this);
		
		jhfragment.setEntity(entity);
		jhfragment.setXmtReqDoneListener(this);
		
		mfragmentlist.add(zlfragment);
		mfragmentlist.add(jhfragment);
		
		adapter = new PageItemAdapter(getSupportFragmentManager(), mfragmentlist);
		mviewpager.setAdapter(adapter);
		mviewpager.addOnPageChangeListener(mOnPageChangeListener);
	}
	
	/**
	 * 请求网络数据
	 */
	private void reqdata(){
		reqZzInfo();
	}
	
	/**
	 * 请求获取主理人信息
	 */
	private void reqZzInfo(){
		HttpUtils http = new HttpUtils();
		// Expiry 0 makes each call fetch fresh data instead of reusing a cached reply.
		http.configDefaultHttpCacheExpiry(0);
		http.send(HttpRequest.HttpMethod.GET, "http://www.media.example/media/columnist/all/"+"/"+DataUtils.filterNull(entity.getId()), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try{
					if (arg0 != null && arg0.result != null) {
						Gson gson = new Gson();
						// If fromJson yields null the field becomes null and setData is skipped;
						// parse errors fall to the catch below.
						entity = gson.fromJson(arg0.result, new TypeToken<ZlzzEntity>(){}.getType());
						if(entity!=null){
							setData(entity);
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Resetting to 0 makes reqDone scroll back to the top after a full reload; pullDone(true)
		// keeps both pull directions enabled.
		scrollyCache = 0;
		int curpos = mviewpager.getCurrentItem();
		BaseFragment fragment = mfragmentlist.get(curpos);
		if(curpos==0){
			((ZlFragment)fragment).reqdata(true);
		}else{
			((JhFragment) fragment).reqdata(true);
		}
		pullDone(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Caches the current offset so reqDone returns the view there once more items load.
		scrollyCache = scrollView.getScrollY();
		int curpos = mviewpager.getCurrentItem();
		BaseFragment fragment = mfragmentlist.get(curpos);
		if(curpos==0){
			((ZlFragment)fragment).reqdata(false);
		}else{
			((JhFragment)fragment).reqdata(false);
		}
	}
	
	private ScrollView scrollView;
	private int scrollyCache = 0;
	
	/**
	 * 对页面进行数据设置
	 * @param entity
	 */
	private void setData(ZlzzEntity entity){
		try{
			// filterNull guards each field; a null entity throws inside the try and is only
			// printed, leaving the views unchanged.
			String zlname = DataUtils.filterNull(entity.getName())+"专栏";
			String professional = DataUtils.filterNull(entity.getProfessional());
			String intro = DataUtils.filterNull(entity.getIntro());
			String bigavatar = DataUtils.filterNull(entity.getBigAvatar());
			name.setText(zlname);
			name0.setText(zlname);
			name1.setText(zlname);
			
			// The avatar path is appended to a fixed prefix and shown in both header copies.
			imageloader.displayImage("http://www.media.example/upload/author"+bigavatar, image0,options);
			imageloader.displayImage("http://www.media.example/upload/author"+bigavatar, image1,options);
			
			pro0.setText(professional);
			pro1.setText(professional);
			intro0.setText(intro);
			intro1.setText(intro);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Restores both pull directions, caches the offset, reloads the selected page from
			// scratch and styles both tab pairs so the inline and sticky bars stay in sync.
			pullDone(true);
			scrollyCache = scrollView.getScrollY();
    		RelativeLayout[] arrayLayout1 = {tab_1,tab_2};
    		RelativeLayout[] arrayLayout2 = {tab_3,tab_4};
    		
    		int curposition = arg0;
			BaseFragment fragment = mfragmentlist.get(curposition);
			if(curposition==0){
				((ZlFragment)fragment).reqdata(true);
				StockMsgUtils.setTabStyle(arrayLayout1, tab_1);
				StockMsgUtils.setTabStyle(arrayLayout2, tab_3);
			}else{
				((JhFragment)fragment).reqdata(true);
				StockMsgUtils.setTabStyle(arrayLayout1, tab_2);
				StockMsgUtils.setTabStyle(arrayLayout2, tab_4);
			}
		}
	};
	
	@Override
	public void reqDone() {
		if(mscrollview!=null){
			// Ends the refresh indicator; the posted scroll then runs on a later pass of the main
			// loop to restore scrollyCache.
			mscrollview.onRefreshComplete();
			new Handler().post(new Runnable() {
			      @Override
			      public void run() {
			    	  scrollView.smoothScrollTo(10, scrollyCache);
			      }
			  });
		}
	}

	@Override
	public void setHeight(final int height) {
		//延时设置高度
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				XmtUtils.setLayoutHeight(mviewpager, height);
				XmtUtils.setLayoutHeight(sub_layout, height);
			}
		}, 300);
	}

	@Override
	public void pullDone(boolean pull) {
		// true allows pull from both ends; false keeps only pull-down, stopping further pull-up
		// loading.
		if(pull){
			mscrollview.setMode(PullToRefreshBase.Mode.BOTH);
		}else{
			mscrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}
}
