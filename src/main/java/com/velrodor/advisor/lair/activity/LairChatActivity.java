/*
 * Hosts a two-page chat screen for the group named by the "groupId" intent extra: a ViewPager with
 * MasterChatFragment at index 0 and AllChatFragment at index 1, and two tab buttons kept in step
 * with it through setTab. On creation it posts groupId and the current user's id to an enter-group
 * endpoint. A "0000" result fills the title, passes group and adviser details into the all-chat
 * fragment, replaces stored DbLair rows for the group, and may show a renewal banner. A background
 * thread hides that banner five seconds later by posting back through mHandler.
 */
package com.velrodor.advisor.lair.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.base.util.ConnectRm;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.lair.adapter.LairChatViewPagerAdapter;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.fragment.AllChatFragment;
import com.velrodor.advisor.lair.fragment.MasterChatFragment;
import com.velrodor.advisor.lair.notification.ReceivePushMessageListener;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.lair_chat_activity)
public class LairChatActivity extends AdvBaseFragActivity implements View.OnClickListener{
    /**
     * 页面管理
     */
    @ViewInject(R.id.viewpager)
    public ViewPager viewPager;
    /**
     * viewPage的集合
     */
    private ArrayList<Fragment> fragments;
    /**
     * Holds this activity so the anonymous request callback and the banner code can pass a Context
     * without qualifying the outer class.
     */
    private Context mContext;

    /**
     * Defaults to 1, the all-chat page, and is overwritten by the "current" extra, which also
     * falls back to 1.
     */
    private int currentFragment = 1;
    /**
     * 返回按钮
     */
    @ViewInject(R.id.back_btn)
    private ImageButton back;
    /**
     * 标题（圈子名称和人数）
     */
    @ViewInject(R.id.title_tv)
    private TextView title;

    @ViewInject(R.id.right_img)
    private ImageView rightImg;
    /**
     * 续期提示Layout
     */
    @ViewInject(R.id.float_layout)
    private LinearLayout floatLayout;
    /**
     * 续期提示TextView
     */
    @ViewInject(R.id.float_tv)
    private TextView floatTv;

    /**
     * Stays empty until a successful response sets it, so a banner tap before then starts no
     * payment.
     */
    private String cost = "";

    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    private String groupId;
    /**
     * Filled only in onSuccess; setFloatLayout builds the banner text from it and is called after
     * it is set.
     */
    private String titleStr;

    private AllChatFragment allChatFragment;
    private MasterChatFragment masterChatFragment;


    /**
     * Created in initView on the main thread, so runnables posted to it from the timer thread run
     * on the UI thread.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView dereferences the injected views, so it must run after super.onCreate.
        super.onCreate(savedInstanceState);
        mContext = this;
        initView();
    }

    @ViewInject(R.id.all)
    private Button all;

    @ViewInject(R.id.master)
    private Button master;

    /**
     * The page listener is attached after setCurrentItem, so the first tab styling comes from the
     * explicit setTab call rather than from the listener.
     */
    public void initView(){
        mHandler = new Handler();
        fragments = new ArrayList<Fragment>();
        masterChatFragment = new MasterChatFragment();
        allChatFragment = new AllChatFragment();
        /**
         * 添加fragment
         */
        fragments.add(masterChatFragment);
        // Insertion order fixes the page indices, with master at 0 and all at 1, which pageOnclick
        // and setTab both rely on.
        fragments.add(allChatFragment);
        viewPager.setAdapter(new LairChatViewPagerAdapter(getSupportFragmentManager(),fragments));
        // A "current" value other than 0 or 1 still selects a page but leaves both tab buttons
        // unstyled, since setTab handles only those two.
        currentFragment = getIntent().getIntExtra("current", 1);
        viewPager.setCurrentItem(currentFragment);
        setTab(currentFragment);
        viewPager.setOnPageChangeListener(new viewPageChangeListener());
        // Both fragments get the same "unRead" count, 0 when the extra is absent.
        allChatFragment.setUnReadCount(getIntent().getIntExtra("unRead",0));
        masterChatFragment.setUnReadCount(getIntent().getIntExtra("unRead",0));
        groupId = getIntent().getStringExtra("groupId");
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        back.setOnClickListener(this);
        floatLayout.setOnClickListener(this);

        master.setOnClickListener(new pageOnclick(0));
        all.setOnClickListener(new pageOnclick(1));

        // The request is sent last because its callback writes into the title view and the
        // fragments set up above.
        enterNiuGroup(groupId);
    }

    /**
     * viewpage监听器
     */
    public class viewPageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and button taps both end here, because pageOnclick only changes the current
            // item.
            setTab(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StockHelper.LV1 = "36";
        StockHelper.LV2 = "08";
        StockUtils.record(this,2);
        // Notification id 0 is cancelled from both sources while this screen is visible; each may
        // be null, hence the separate checks.
        if(ConnectRm.getInstance().notify != null){
            ConnectRm.getInstance().notify.cancel(0);
        }
        if(ReceivePushMessageListener.notify != null){
            ReceivePushMessageListener.notify.cancel(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                // Each click sets LV3 and then calls record(this,3), the same pattern setTab uses.
                StockHelper.LV3 = "08";
                StockUtils.record(this,3);
                finish();
                break;
            case R.id.right_img:
                StockHelper.LV3 = "07";
                StockUtils.record(this,3);
                Intent intent = new Intent(this,LairDetailActivity.class);
                intent.putExtra("groupId",groupId);
                // The request code is matched in onActivityResult so that a cancel from the detail
                // screen closes this one too.
                startActivityForResult(intent, HomeHelper.MYCHATACT);
                break;
            case R.id.float_layout:
                // The banner is hidden on tap whether or not payment starts.
                floatLayout.setVisibility(View.GONE);
                // Android's org.json getString returns a JSON null as the text "null", so that
                // value is excluded along with the empty string.
                if(StringUtils.isNotEmpty(cost) && !"null".equals(cost))
                AdvUtils.lairGoPay(mContext, groupId, titleStr, cost);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when no result was set, is ignored; the screen closes only for
        // MYCHATACT with "cancel" true.
        if(data != null){
            boolean isCancel = data.getBooleanExtra("cancel",false);
            if(requestCode == HomeHelper.MYCHATACT && isCancel){
                finish();
            }
        }
    }

    /**
     * 注册tab点击流
     * @param position
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTab(int position){

        // Position 0 gives master white text on the left tab background and makes all's background
        // transparent (#00ffffff); position 1 mirrors this.
        if(position==0){
            StockHelper.LV3 = "01";
            StockUtils.record(this,3);
            master.setTextColor(Color.parseColor("#ffffff"));
            all.setTextColor(Color.parseColor("#636363"));
            master.setBackgroundResource(R.drawable.chat_left_tab_bg);
            all.setBackgroundColor(Color.parseColor("#00ffffff"));
        }else if(1==position){
            StockHelper.LV3 = "02";
            StockUtils.record(this,3);
            master.setTextColor(Color.parseColor("#636363"));
            all.setTextColor(Color.parseColor("#ffffff"));
            all.setBackgroundResource(R.drawable.chat_right_tab_bg);
            master.setBackgroundColor(Color.parseColor("#00ffffff"));
        }
    }

    /**
     * 按钮点击事件
     */
    private class pageOnclick implements View.OnClickListener {
        /**
         * Fixed at construction to 0 for master or 1 for all.
         */
        private int index=0;
        private pageOnclick(int position){
            this.index=position;
        }
        @Override
        public void onClick(View view) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 进牛群接口
     */
    private void enterNiuGroup(final String groupId){
        // With no network it shows a message and returns, leaving the title unset and cost empty.
        if(!AdvUtils.isNetWorkConnected(this)){
            AdvUtils.showNetBad(this);
            return;
        }
        mProgressBar.setVisibility(View.VISIBLE);
        String url = "https://api.advisor.example/userGroup/enterNiuGroup";
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("groupId", groupId);
        map.put("userId", PersonalCenterApp.getUSER().getCid());
        XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                try {
                    // The progress bar is hidden first, so it disappears even if parsing below
                    // throws.
                    mProgressBar.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(responseInfo.result.toString());
                    if(obj.getString("resultCode").equals("0000")){
                        // A key missing from resultData throws JSONException, which is caught
                        // below and skips every later step; for example, a missing "cost" leaves
                        // the banner and the database untouched.
                        JSONObject data = obj.getJSONObject("resultData");
                        titleStr = data.getString("name");
                        title.setText(titleStr+"(" +data.getString("userCount")+")");
                        allChatFragment.setGroupInfo(data.getString("userId"),data.getString("authority"),data.getString("isCost"),data.getString("name"));
                        JSONObject userInfo = data.getJSONObject("userInfo");
                        // adviserType is optional and is passed on only when present.
                        if(userInfo.has("adviserType"))allChatFragment.setAdviserType(userInfo.getString("adviserType"));
                        cost = data.getString("cost");
                        setFloatLayout(data.getString("endTime"));
                        // 转义双引号，避免groupId破坏查询条件
                        String where = "groupId = \"" + String.valueOf(groupId).replace("\"", "\"\"") + "\"";
                        List<DbLair> allLair = DBHelper.getInstance(mContext).queryWhere(DbLair.class, where);
                        // Old rows are deleted only when the query finds any, then saveGroupInfo
                        // stores the fresh data.
                        if(allLair != null && allLair.size() > 0)
                            DBHelper.getInstance(mContext).delWhere(DbLair.class, where);
                        AdvUtils.saveGroupInfo(mContext, data);
                    }else{
                        AdvUtils.showDateError(mContext,obj.getString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only hides the progress bar, with no message shown.
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    private void setFloatLayout(String endTime){
        // No end time, or a JSON null, means no banner.
        if("null".equals(endTime) || StringUtil.isEmpty(endTime))return;
        Date endDate = DateUtil.strToDate(endTime);
        Date curDate = new Date();
        // For example, an end date three days ahead gives a difference below 6 and allows the
        // banner.
        int difDays = DateUtil.daysOfTwo(curDate,endDate);
        String curDateStr = DateUtil.sdf2.format(curDate).toString();
        // Once the check passes, today's date string is saved under SP_CURRENT_DATE before the
        // banner is shown.
        if(difDays < 6 && !DateUtil.isSameDay(mContext)){
            SharePerfenceUtil.getInstance(mContext).setStringValue(DateUtil.SP_CURRENT_DATE,curDateStr);
            floatTv.setText(titleStr + "的圈子服务即将过期，点击续期");
            floatLayout.setVisibility(View.VISIBLE);
            // A plain thread sleeps 5000 ms and then posts runnable through mHandler, because the
            // view must be changed on the main thread; an interrupt skips the hide.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000L);
                        mHandler.post(runnable);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Hides the renewal banner; the same instance is posted each time a banner is shown.
            floatLayout.setVisibility(View.GONE);
        }
    };

}
