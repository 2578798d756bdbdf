/*
 * Shows another user's profile above two tabs of list fragments and lets the signed-in viewer add
 * that user as followed. The profile covers name, avatar, day, week and month profit, total
 * profit, position ratio and capital. The intent extras fansname and tracetag feed both the tab
 * fragments' arguments and the profile request. reqdata posts them with the viewer's uid, Gson
 * fills pbean, and refeshview copies pbean into the views. The follow button either opens login or
 * calls addFans, whose success updates the icon and calls reqdata again. reqdata runs on create
 * and on every resume, so the figures are fetched again after returning from another screen.
 */
package com.velrodor.track;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.track.bean.PersonalEntity;
import com.velrodor.track.personal.PersonalTradeListFragment;
import com.velrodor.track.personal.PersonalVolListFragment;
import com.velrodor.track.util.TrackHelper;
import com.velrodor.trade.util.MD5;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.annotation.view.ViewInject;

public class SuperiorActivity extends FragmentActivity implements TrackHelper {
    @ViewInject(id = R.id.track_superior_personal_name)
    TextView pname2;
    @ViewInject(id = R.id.week_income_val)
    TextView weekVal;
    @ViewInject(id = R.id.day_income_val)
    TextView dayVal;
    @ViewInject(id = R.id.month_income_val)
    TextView monthVal;
    @ViewInject(id = R.id.position_val)
    TextView posVal;
    @ViewInject(id = R.id.total_capital_val)
    TextView totalVal;
    @ViewInject(id = R.id.total_val)
    TextView totalText;
    /**
     * click names btnclick, which afinal binds to this view when initInjectedView runs, so
     * renaming that method breaks both this button and optext.
     */
    @ViewInject(click="btnclick",id=R.id.common_backbtn)
    ImageButton backbtn;
    @ViewInject(id = R.id.track_personal_name)
    TextView pname;
    @ViewInject(click = "btnclick", id = R.id.track_personal_op)
    ImageView optext;
    @ViewInject(id = R.id.track_superior_personal_icon)
    ImageView picon;
    FragmentTabHost mTabHost;
    private String[] maintabtitles;
    private String tag="SuperiorActivity";

    /**
     * Indexed in parallel with the track_personal_tab titles: title i opens fragment class i, so
     * that string array must hold at most two entries.
     */
    private final Class[] mTabFragments={PersonalTradeListFragment.class,PersonalVolListFragment.class};

    private int normalcolor;
    private int fallcolor,risecolor;
    private String percentstr;
    public String fansname;
    public String tracetag;

    /**
     * Null until the first getuserinfo response parses; while it is null, refeshview draws nothing
     * and btnclick never sends the follow request.
     */
    public PersonalEntity pbean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Must precede setContentView, because Android rejects window feature requests once
    	// content has been added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_superior_personal_layout); 
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "BUGLY_APP_ID", false);
        // Runs after setContentView so the ViewInject ids resolve against the inflated layout;
        // every annotated field is null before this call.
        FinalActivity.initInjectedView(this);
        // initviewtop must run before initview, since each tab bundle reads the fansname and
        // tracetag it copies from the intent.
        initviewtop();
        initview();
        reqdata();
        UMengUtil.onEvent(this, "060205");
		EventUtil.onEvent("05030000");
    }
    private void initviewtop(){

    	percentstr=getResources().getString(R.string.percent_text);
    	risecolor=getResources().getColor(R.color.common_font_rise);
       	fallcolor=getResources().getColor(R.color.common_font_fall);
    	normalcolor=getResources().getColor(R.color.common_font_nomal);
    	// Either extra may be null; both are passed on unchanged to the tab fragments and to each
    	// request.
    	fansname=getIntent().getStringExtra("fansname");
    	tracetag=getIntent().getStringExtra("tracetag");
    }
    private void refeshview(){
    	if(pbean!=null){
    	    // Later reqdata calls send this server-supplied name, while the tab fragments keep the
    	    // name they were given at creation.
    	    fansname=pbean.getUserName();
    		pname.setText(fansname);
    		pname2.setText(fansname);
    		// isFans "1" shows the followed icon and any other value the unfollowed one; btnclick
    		// only sends a follow request when the value is "0".
    		if(pbean.getIsFans().equals("1")){
				optext.setBackgroundResource(R.drawable.personal_traded);
    		}else{
				optext.setBackgroundResource(R.drawable.personal_untrade);
    		}
    		// Every figure is formatted by DataUtils.rahToStr with arguments 2 and -1, and every
    		// figure except capital gets the percent suffix.
    		totalText.setText(DataUtils.rahToStr(pbean.getTotalProfit(), 2,  (short) -1) + percentstr);
            FinalBitmap.create(this.getApplicationContext()).display(picon, pbean.getHeadpic());
    	  weekVal.setText(DataUtils.rahToStr(pbean.getWeekProfit(), 2,  (short) -1) + percentstr);
          monthVal.setText(DataUtils.rahToStr(pbean.getMonthProfit(), 2, (short) -1) + percentstr);
          dayVal.setText(DataUtils.rahToStr(pbean.getDayProfit(), 2, (short) -1) + percentstr);
          posVal.setText(DataUtils.rahToStr(pbean.getPosRatio(), 2, (short) -1) + percentstr);
          totalVal.setText(DataUtils.rahToStr(pbean.getCapital(), 2, (short) -1));
    	}
    
    }
    private void initview(){
    	mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost); 
    	maintabtitles=getResources().getStringArray(R.array.track_personal_tab);
        mTabHost.setup(
                this,
                getSupportFragmentManager(),
                android.R.id.tabcontent);
        


        // The title also serves as the tab's tag, and each tab gets its own Bundle carrying the
        // same tracetag and username.
        for (int i = 0; i < maintabtitles.length; i++) {
            String title=maintabtitles[i];
            View tabview=getLayoutInflater().inflate(R.layout.track_superior_tab_layout, null);
            TextView tabtitle=(TextView)tabview.findViewById(R.id.tab_title);
            tabtitle.setText(title);
            Bundle bundle=new Bundle();
            bundle.putString("tracetag", tracetag);
            bundle.putString("username", fansname);
            mTabHost.addTab(
                 mTabHost.newTabSpec(title).setIndicator(tabview),
                 mTabFragments[i],
                 bundle);

        }

        ViewGroup.LayoutParams params = mTabHost.getTabWidget().getLayoutParams();
        params.height = (int)getResources().getDimension(R.dimen.track_tab_height);
        mTabHost.getTabWidget().setLayoutParams(params);
        mTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_bottom_line);
        mTabHost.setOnTabChangedListener(mOnTabChangedListener);
        
        // Applies StockUtils.upCurrectView once for the initial tab; the listener repeats it on
        // every later switch.
        StockUtils.upCurrectView(this, mTabHost, mTabHost.getCurrentTab());
    }
    public void btnclick(View view){
    	if(view==backbtn){
    		this.finish();
    	}else if(view==optext){

				// A missing user or a visitor (is_visitor 1) is sent to login; a real user (0)
				// follows only once pbean has loaded with isFans "0". Example: a loaded pbean with
				// isFans "1" makes this click do nothing.
				if(PersonalCenterApp.getUSER()==null||PersonalCenterApp.getUSER().getIs_visitor()==1){
					Intent loginintent = new Intent(SuperiorActivity.this, PersonalCenterLoginActivity.class);
					startActivity(loginintent);
				}else if(pbean!=null&&pbean.getIsFans().equals("0")&&PersonalCenterApp.getUSER().getIs_visitor()==0){
						addFans(pbean);
				 }
    	}
    }
    private void addFans(final PersonalEntity bean){
		RequestParams params = new RequestParams();
		params.addBodyParameter("tracetag", tracetag);
		params.addBodyParameter("username", PersonalCenterApp.getUSER().getUid());
		params.addBodyParameter("fansname", bean.getUserName());
		// The sign is the lowercase MD5 hex of uid, target username, tracetag and a fixed suffix,
		// concatenated in that order; any change to the order or parts changes the digest.
		String sign=PersonalCenterApp.getUSER().getUid()+bean.getUserName()+tracetag+"SIGN_SALT_PLACEHOLDER";
		params.addBodyParameter("sign",
				MD5.MD5Encoder(sign).toLowerCase());
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.stockapp.example/uprest/mobliecontest/addfans", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(SuperiorActivity.this, getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if(arg0!=null&&arg0.result!=null){
							
							String result=arg0.result;
							// On result "1" the icon switches at once and reqdata refetches so
							// pbean.isFans follows the server. On "-2" the add-fans alert is
							// shown. Any other body, including an empty one, gets the generic
							// failure message.
							if(result.equals("1")){
								Toast.makeText(SuperiorActivity.this, getString(R.string.stock_add_msg), Toast.LENGTH_SHORT).show();
								optext.setBackgroundResource(R.drawable.personal_traded);
								reqdata();
							}else if(result.equals("-2")){
								Toast.makeText(SuperiorActivity.this, getResources().getString(R.string.track_my_op_add_fans_alert), Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(SuperiorActivity.this, getString(R.string.stock_fall_msg), Toast.LENGTH_SHORT).show();
							}
						}
					}
		});
	}
	private void reqdata(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("tracetag", tracetag);
		params.addBodyParameter("fansname",fansname);

		// With no user in memory the uid is read from the shared-preference copy, so the request
		// still carries a username.
		if (PersonalCenterApp.getUSER() == null) {
			params.addBodyParameter(
					"username",
					PersonalCenterApp.getSharePerfenceUSER(
							this).getUid());
		} else {
			params.addBodyParameter(
					"username",
					PersonalCenterApp.getUSER().getUid());

		}
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "https://api.stockapp.example/uprest/mobliecontest/getuserinfo", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if(arg0!=null&&arg0.result!=null){
							String jsonstr=arg0.result;
							Gson gson=new Gson();
							try{
								// A parse exception leaves pbean at its previous value, so the
								// refeshview call below redraws the old data, or nothing if none
								// had loaded.
								pbean=gson.fromJson(jsonstr, new TypeToken<PersonalEntity>(){}.getType());
							}catch(Exception e){
								Log.d(tag, "onSuccess json解析异常");
							}
							refeshview();
						}
						
					}
		});
	}
	/**
	 * Initialized when the activity is constructed, so it already exists when initview attaches
	 * it; each switch reapplies StockUtils.upCurrectView for the newly selected index.
	 */
	TabHost.OnTabChangeListener mOnTabChangedListener = new TabHost.OnTabChangeListener() {
		 
        @Override
        public void onTabChanged(String tabId) {
            StockUtils.upCurrectView(getApplicationContext(), mTabHost, mTabHost.getCurrentTab());
        }
	};
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here lets the page reflect a login or follow made on another screen; on first
        // launch it repeats the request sent from onCreate.
        reqdata();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
