/*
 * Tabbed research screen. onCreate sets up crash reporting, injects the annotated views, reads the
 * tab titles and then builds one FragmentTabHost tab per title. Each tab hosts the fragment class
 * at the same position in objclass and receives the channel id at that position as its channelID
 * argument. Both the initial tab and every later tab change are passed to
 * StockUtils.upCurrectView. The search and back buttons share btnclick.
 */
package com.velrodor.research;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.research.fragment.RsListFragment;
import com.velrodor.research.fragment.RsMoreFragment;
import com.velrodor.research.util.RsHelper;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RsActivity extends FragmentActivity implements RsHelper{
	/**
	 * Fragment class per tab position: the first four are the same list fragment, distinguished
	 * only by their channelID argument, and the fifth is the more fragment. The titles array must
	 * be no longer than this array or CHANNELID_ARRAY, or initview indexes past the end.
	 */
	private Class<?>[] objclass=new Class<?>[]{RsListFragment.class,RsListFragment.class,
			RsListFragment.class,RsListFragment.class,RsMoreFragment.class};
	private String[] tabtitles;
	
	@ViewInject(id=R.id.rs_tabhost)
	FragmentTabHost mtabhost;
	
	@ViewInject(id=R.id.stock_backbtn,click="btnclick")
	ImageButton backbtn;
	@ViewInject(id=R.id.stock_searchbtn,click="btnclick")
	ImageButton searchbtn;
	
	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
		
		@Override
		public void onTabChanged(String tabId) {			
			StockUtils.upCurrectView(getApplicationContext(), mtabhost, 
					mtabhost.getCurrentTab());
		}
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rs_main_activity_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this,"YOUR_BUGLY_APP_ID",false);
		// This call must follow setContentView so the ids in the ViewInject annotations resolve.
		// It must also precede initview, which uses mtabhost.
		FinalActivity.initInjectedView(this);
		initdata();
		initview();
	}
	
	private void initdata(){
		tabtitles=getResources().getStringArray(R.array.rs_tab_titles);
	
	}
	
	private void initview(){
		// setup must run before any addTab; tabcontent is the container the tab fragments are
		// placed in.
		mtabhost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
		for(int i=0;i<tabtitles.length;i++)
		{
			String title=tabtitles[i];
			View tab_item_view=getLayoutInflater().inflate(R.layout.stock_tab_layout, null);
			TextView tabtitletext=(TextView) tab_item_view.findViewById(R.id.tab_title);
			tabtitletext.setText(title);
			Class<?> obj=objclass[i];
			Bundle bundle = new Bundle();
			// Titles and channel ids are paired only by position, so tab i gets
			// CHANNELID_ARRAY[i].
			bundle.putString("channelID", CHANNELID_ARRAY[i]);
			mtabhost.addTab(mtabhost.newTabSpec(title)
					.setIndicator(tab_item_view), obj, bundle);
		}
		mtabhost.setOnTabChangedListener(mOnTabChangedListener);
		mtabhost.setCurrentTab(0);
		
		StockUtils.setTabStyle(this, mtabhost.getTabWidget(), true, R.dimen.market_tab_height);
		// The tab is already 0 after the first addTab, and the change listener fires only on an
		// actual change. The initial tab is therefore styled here directly.
		StockUtils.upCurrectView(this, mtabhost, mtabhost.getCurrentTab());
	}
	/**
	 * Wired to both buttons through the ViewInject click attribute; it tells them apart by
	 * comparing view identity.
	 */
	public void btnclick(View v){
		if(v==searchbtn){
			Intent intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
		}else if(v==backbtn){
			finish();
		}
	}
	
	
	
}
