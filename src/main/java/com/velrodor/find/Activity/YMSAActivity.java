/*
 * Hosts a screen of top tabs, one per entry of the yun_miao_sha string array and each backed by
 * YMSTopFragment, with a title and analytics event codes chosen by the "YMS" intent extra.
 * onCreate builds the views and then the tabs through initTabView before calling queryData.
 * queryData shows the progress dialog and passes the activity and flag to HttpTransportClient.
 * queryDateDone parses the returned JSON into the static YMSUsers list and asks the current tab's
 * fragment to refreash. The static fields YMSUsers, mCurrentUser and flag are shared with the
 * fragments, so their values outlive one instance until overwritten, and onDestroy clears only the
 * list.
 */
package com.velrodor.find.Activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.find.module.YMSUser;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.trade.dialog.UPProgressDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

public class YMSAActivity extends FragmentActivity implements
        View.OnClickListener {
    public final static String TAG = "YMSAActivity";
    private Context mContext;
    private String[] mTopTabTitle;
    /**
     * Index of the selected tab, set by the tab-change listener; it starts at 0, so the first tab
     * is styled as selected while the tabs are still being added.
     */
    private int mCurrectTab;
    private TabWidget mTopTabWidget; //父布局
    private FragmentTabHost mTopTabHost; //父布局
    private UPProgressDialog mProgressDialog;
    private ImageButton mBackBtn;   //返回按钮
    /**
     * Scroll container created at runtime to wrap the tab strip, so that tabs wider than the
     * screen can scroll sideways.
     */
    private HorizontalScrollView hs;
    /**
     * Screen size from StockUtils.getScreenParam; both values stay 0 if it returns fewer than two
     * entries, which gives every tab a minimum width of 0.
     */
    private int mWidth ;
    private int mHeight;
    private TextView mTitle;  //标题
    /**
     * Tab to select at start, taken from the INIT_TAB extra with a default of 0; values above 3
     * also trigger the scroll in onWindowFocusChanged.
     */
    private int initTab;
    /**
     * Users parsed from the latest response; static so fragments can read them through
     * getYMSUsers. Null when the response was empty, held an empty array, or the activity was
     * destroyed.
     */
    public static List<YMSUser> YMSUsers;
    /**
     * Selected user, read by YMSPositionFragment through getmCurrentUser; this class only stores
     * whatever setmCurrentUser is given.
     */
    public static  YMSUser mCurrentUser;
    /**
     * Mode flag from the YMS extra: "a" picks the A title, texts and event codes, and any other
     * value, including null when the extra is absent, picks the B set. Being static, it is read
     * directly by YMSRightsFragment and overwritten by each new instance.
     */
    public  static  String flag = "a";

    public static List<YMSUser> getYMSUsers() {
        return YMSUsers;
    }

    public static void setYMSUsers(List<YMSUser> YMSUsers) {
        YMSAActivity.YMSUsers = YMSUsers;
    }

    public static YMSUser getmCurrentUser() {
        return mCurrentUser;
    }

    public static void setmCurrentUser(YMSUser mCurrentUser) {
        YMSAActivity.mCurrentUser = mCurrentUser;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window feature request throws once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and kept in v, so the same root can later be handed to
        // LoadingUtil.init.
        View v = inflater.inflate(R.layout.yms_main, null);
        setContentView(v);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        mContext = YMSAActivity.this;
        mProgressDialog = new UPProgressDialog(mContext, R.style.ProgressDialogStyle);
        mBackBtn = (ImageButton) findViewById(R.id.back_btn);
        mBackBtn.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.yms_title);
        initTab = getIntent().getIntExtra("INIT_TAB", 0);

        flag = getIntent().getStringExtra("YMS");
        // The flag check must come after the extra is read, because both the title and the start
        // event depend on it.
        if("a".equals(flag)){
            EventUtil.onEvent("03030000");
            mTitle.setText(mContext.getResources().getText(R.string.yms_title_A));
        }else{
            EventUtil.onEvent("03031000");
            mTitle.setText(mContext.getResources().getText(R.string.yms_title_B));

        }
        StockUtils.initHelper(this, 10);
        // Tabs must exist before the request, because queryDateDone finds the fragment to refresh
        // through mTopTabHost's current tab tag.
        initTabView();
        queryData(false);
        LoadingUtil.init(mContext, v);

        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {

                // Retry from the load-failure view re-queries only when a network is connected,
                // and shows the progress dialog again since isPullRefresh is false.
                if (StockUtils.isNetWorkConnected(mContext)) {
                    queryData(false);
                }
            }
        });
    }
    /**
     * 初始化 顶部按钮样式及内容
     */
    private void initTabView() {
        int[] screen = StockUtils.getScreenParam(this);
        // Width and height are taken only when the result holds at least two values.
        if (screen.length > 1) {
            mWidth = screen[0];
            mHeight = screen[1];
        }
        mTopTabTitle = getResources().getStringArray(R.array.yun_miao_sha);
        mTopTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTopTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        // Each tab uses the yms_item layout. Tabs 0 to 2 show their array title and hide the upper
        // text. Tabs 3 to 5 ignore the array entry and show two fixed strings on two lines. Any
        // later index keeps both texts as inflated.
        for (int i = 0; i < mTopTabTitle.length; i++) {
          View view = getLayoutInflater().inflate(R.layout.yms_item, null);
            TextView pre_tab_title = (TextView) view.findViewById(R.id.pre_tab_title);
            TextView tab_title = (TextView) view.findViewById(R.id.tab_title);
            ImageView tab_img = (ImageView) view.findViewById(R.id.tab_img);
            View tab_block = view.findViewById(R.id.tab_block);
            switch (i) {
                case 0:
                    tab_title.setText(mTopTabTitle[i]);
                    pre_tab_title.setVisibility(View.GONE);
                    tab_img.setBackgroundResource(R.drawable.group_01);
                    break;
                case 1:
                    tab_title.setText(mTopTabTitle[i]);
                    pre_tab_title.setVisibility(View.GONE);
                    tab_img.setBackgroundResource(R.drawable.group_02);
                    break;
                case 2:
                    tab_title.setText(mTopTabTitle[i]);
                    pre_tab_title.setVisibility(View.GONE);
                    tab_img.setBackgroundResource(R.drawable.group_03);
                    break;
                case 3:
                    pre_tab_title.setVisibility(View.VISIBLE);
                    pre_tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title1));
                    tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title2));
                    tab_img.setBackgroundResource(R.drawable.group_04);
                    break;
                case 4:
                    pre_tab_title.setVisibility(View.VISIBLE);
                    pre_tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title1));
                    tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title2));
                    tab_img.setBackgroundResource(R.drawable.group_05);
                    break;
                case 5:
                    pre_tab_title.setVisibility(View.VISIBLE);
                    pre_tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title1));
                    tab_title.setText(mContext.getResources().getString(R.string.yms_tab_title2));
                    tab_img.setBackgroundResource(R.drawable.group_06);
                    break;
                default:
                    break;
            }
            // The array entry becomes the tab's tag, which onTabChanged maps back to an index and
            // queryDateDone and onDestroy use to find the fragment; every tab gets the same
            // fragment class with no arguments.
            mTopTabHost.addTab(
                    mTopTabHost.newTabSpec(mTopTabTitle[i]).setIndicator(view),
                    YMSTopFragment.class, null);
            // Restyles all tabs added so far against mCurrectTab, so the first tab shows as
            // selected during setup.
            upCurrectView(mContext, mTopTabHost, mCurrectTab);
            mTopTabHost
                    .setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                        @Override
                        public void onTabChanged(String tabId) {
                            // Finds the index whose title equals the tag, stores it, and sends one
                            // event to each of the two trackers, with codes chosen by index and
                            // flag; if no title matches, mCurrectTab keeps its old value.
                            Log.e(TAG, "onTabChanged:" + tabId);
                            for (int i = 0; i < mTopTabTitle.length; i++) {
                                if (mTopTabTitle[i].equals(tabId)) {
                                    mCurrectTab = i;
                                    switch (mCurrectTab) {
                                        case 0:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040301");
                                                EventUtil.onEvent("03030100");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040401");
                                                EventUtil.onEvent("03031100");
                                            }
                                            break;
                                        case 1:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040302");
                                                EventUtil.onEvent("03030200");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040402");
                                                EventUtil.onEvent("03031200");
                                            }
                                            break;
                                        case 2:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040303");
                                                EventUtil.onEvent("03030300");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040403");
                                                EventUtil.onEvent("03031300");
                                            }
                                            break;
                                        case 3:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040304");
                                                EventUtil.onEvent("03030400");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040404");
                                                EventUtil.onEvent("03031400");
                                            }

                                            break;
                                        case 4:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040305");
                                                EventUtil.onEvent("03030500");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040405");
                                                EventUtil.onEvent("03031500");
                                            }
                                            break;
                                        case 5:
                                            if("a".equals(flag)){
                                                UMengUtil.onEvent(mContext, "040306");
                                                EventUtil.onEvent("03030600");
                                            }else{
                                                UMengUtil.onEvent(mContext, "040406");
                                                EventUtil.onEvent("03031600");
                                            }
                                            break;
                                    }
                                    // Stops at the first match, so duplicate titles always resolve
                                    // to the lowest index.
                                    break;
                                }
                            }
                            // Runs even when no title matched, so the styling always follows
                            // mCurrectTab.
                            upCurrectView(mContext, mTopTabHost, mCurrectTab);
                        }

                    });
        }

        mTopTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        // Each tab gets a minimum width of one third of the screen; for a 1080 px screen and six
        // tabs, that is 360 px per tab and a strip about 2160 px wide.
        for (int i = 0; i < mTopTabTitle.length; i++) {
            mTopTabWidget.getChildTabViewAt(i).setMinimumWidth(mWidth / 3);
        }
        // The cast relies on yms_main giving the tab widget a LinearLayout parent, or it throws
        // ClassCastException.
        LinearLayout ll = (LinearLayout) mTopTabWidget.getParent();
        hs = new HorizontalScrollView(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        hs.setLayoutParams(mLayoutParams);
        // The scroll view is inserted at index 0, so the strip keeps its first place in the
        // parent.
        ll.addView(hs, 0);
        // The widget must leave its old parent before addView, which throws if the view still has
        // a parent.
        ll.removeView(mTopTabWidget);
        hs.addView(mTopTabWidget);
        hs.setHorizontalScrollBarEnabled(false);
        mTopTabHost.getTabWidget().setBackgroundResource(R.drawable.tab_boder);
        ViewGroup.LayoutParams params = mTopTabHost.getTabWidget().getLayoutParams();
        params.height = (int) getResources().getDimension(R.dimen.find_top_tab_height);
        mTopTabHost.getTabWidget().setLayoutParams(params);
        // Selecting the start tab last means that any change fires the already installed listener,
        // which logs the event and restyles the tabs.
        mTopTabHost.setCurrentTab(initTab);
    }
    /**
     * 设置顶部tab的样式
     *
     * @param context
     * @param mtab
     * @param position
     */
    private void upCurrectView(Context context, FragmentTabHost mtab,
                               int position) {
        // Each tab view must contain tab_block, tab_title and tab_img from yms_item. The tab at
        // position gets the selected color, bold text, a visible block and a selected image, and
        // all others get the normal set. A position outside the range leaves every tab unselected.
        for (int i = 0; i < mtab.getTabWidget().getChildCount(); i++) {
            View view = mtab.getTabWidget().getChildAt(i);
            View tab_block = view.findViewById(R.id.tab_block);
            TextView mtext = (TextView) view.findViewById(R.id.tab_title);
            ImageView tab_img = (ImageView) view.findViewById(R.id.tab_img);
            if (i == position) {
                mtext.setTextColor(context.getResources().getColor(
                        R.color.tab_font_color_selected));
                tab_block.setVisibility(View.VISIBLE);
                mtext.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab_img.setSelected(true);
            } else {
                mtext.setTextColor(context.getResources().getColor(
                        R.color.tab_font_color_normal));
                tab_block.setVisibility(View.GONE);
                mtext.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab_img.setSelected(false);
            }
        }
    }
    /**
     * 请求数据
     */
    public void queryData(boolean isPullRefresh){
        try {
            // Pull-to-refresh passes true and relies on the list's own indicator; the isShowing
            // check keeps the dialog from being shown twice.
            if(!isPullRefresh) {
                if((null != mProgressDialog) && (!mProgressDialog.isShowing())){
                    mProgressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpTransportClient.getYMSUserInformation(this, flag);
    }
    public void queryDateDone(String result){
        try {
            // The dialog is dismissed first, whatever the result.
            if((null != mProgressDialog) && (mProgressDialog.isShowing())){
                mProgressDialog.dismiss();
            }
            Gson gson=new Gson();
            if (StringUtils.isNotEmpty(result)) {
                LoadingUtil.hideLoadFailView();
                    // The CR and LF characters are stripped by the regex before the text is parsed
                    // as a JSON array of YMSUser.
                    YMSUsers = gson.fromJson(result.replaceAll("\r|\n", ""),
                            new TypeToken<List<YMSUser>>() {
                            }.getType());
                    // An empty array is stored as null, so readers see the same state as after a
                    // failed load.
                    if(YMSUsers.size() == 0){
                        YMSUsers = null;
                    }else {
                        mTopTabHost.invalidate();
                        mTopTabHost.getTabWidget().performClick();
                        // The fragment is found by the current tab's tag and cast to
                        // YMSTopFragment before refreash is called.
                        Fragment f = getSupportFragmentManager().findFragmentByTag(mTopTabHost.getCurrentTabTag());
                        YMSTopFragment y = (YMSTopFragment) f;
                        y.refreash();
                    }



            }else{
                // An empty or null response shows the failure view, whose callback set in onCreate
                // can retry.
                LoadingUtil.showLoadFailView();
                YMSUsers = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared list so a later launch does not see stale users; mCurrentUser and flag
        // keep their values.
        YMSUsers = null;
        Fragment f = getSupportFragmentManager().findFragmentByTag(mTopTabHost.getCurrentTabTag());
        YMSTopFragment y = (YMSTopFragment) f;
        // The current tab's fragment is reset before super.onDestroy tears the fragments down.
        y.resetData();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        // Ends the analytics session for this screen, paired with onResume.
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Start tabs above 3 lie past the first screen width of the strip, so it scrolls right by
        // one screen width; for example, 1080 px brings tabs 3 to 5 into view. This runs on every
        // focus change, whether focus is gained or lost.
        if(initTab>3){
            hs.smoothScrollTo(mWidth, 0);
        }
    }
}
