/*
 * Runs the personal center screen: a header showing login state, name, avatar and VIP mark, above
 * a list of center items built from two resource string arrays. onCreate sets up the image loader,
 * views and a broadcast receiver. onResume does its work on the first resume and again after each
 * onStop: it reads the login state, rebuilds the list and, when cjControl is "1", fetches a ticket
 * count over HTTP into the item at index 4. List taps are routed by comparing item titles with
 * string resources, and some items send users who are not logged in to the login screen. The
 * public setUserInfo and notifyList fill the header from a JSON string and put an order count into
 * the item at index 3, while login values are copied into the PersonalModul singleton.
 */
package com.velrodor.personal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrodor.R;
import com.velrodor.messagecenter.activity.MessagCenterActivity;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.Ticket.bean.TicketBean;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.l2.util.L2Http;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.personal.module.PersonalInfo;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.CenterListAdapter;
import com.velrodor.personal.util.PersonalCenterRequest;
import com.velrodor.personal.util.PersonalModul;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.listview.NoScrollListView;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterMainActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG = "PersonalCenterMainFragment";
    private View mRootView;

    /**
     * Item titles from R.array.personaltitle; position i pairs with images[i], so both arrays must
     * stay in the same order.
     */
    private String[] titles;

    private String[] images;
    private CenterListAdapter mAdapter;

    private TextView mPrompt;

    /** 标题ListView */
    private NoScrollListView mListView;

    /**
     * Backs the list adapter. initListData replaces it with a new list and hands that to the
     * adapter, and other code writes into fixed positions 3 and 4, so the order of
     * R.array.personaltitle decides which rows those writes reach.
     */
    private List<CenterItem> datas;

    /** 个人中心Button */

    private ImageButton backBtn;
    private ImageView mHeadButton;
    private LinearLayout mHeadBgLayout;

    private TextView mUsername;

    private TextView mVipSign;

    private ScrollView scrollView;

    private Context mContext;

    /**
     * hqrights and cipher are filled only for a logged-in, non-visitor user and are also copied
     * into PersonalModul for use elsewhere.
     */
    private String hqrights;
    private String cipher;
    private User user;
    private ImageLoader imageLoader;
    private Resources mResources;
    private BaseMessageReceiver messageReceiver;

    /**
     * Value of the "cjcontrol" preference. Only "1" keeps the item at titles index 4 in the list
     * and allows the ticket-count request.
     */
    private String cjControl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_center_main);
        mContext = this;
        // Sets the "PERSONAL_CENTER" flag in the "MY_NEW_TIPS" preferences to false each time this
        // screen is created.
        getSharedPreferences("MY_NEW_TIPS",
                Context.MODE_APPEND).edit()
                .putBoolean("PERSONAL_CENTER", false).commit();

        // The shared ImageLoader must be initialised before setUserInfo loads a remote avatar URL
        // into the header.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        mResources = mContext.getResources();
        initView();
        registerReceiver();
        // Puts the scroll view back at the top after the layout has been filled.
        scrollView.smoothScrollTo(0, 0);
        EventUtil.onEvent("04000000");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The heavy refresh runs only while isNeedInit is true. It starts true and onStop sets it
        // true again, so a resume that follows a stop reloads the data, while a resume without a
        // stop does not.
        if (isNeedInit) {
            isLoginStatus();
            initListData();
            // The ticket count is only wanted when the ticket row exists, and initListData keeps
            // that row only when cjControl is "1".
            if("1".equals(cjControl)){
                getTicketsList();
            }
            isNeedInit = false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is not registered, so the call is wrapped and
        // any error is only printed.
        try {
            if (messageReceiver != null) {
                unregisterReceiver(messageReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * <br>方法说明：注册广播接收器，接收消息刷新和消息请求广播
     */
    public void registerReceiver() {
        // Registered once in onCreate and removed in onDestroy, so the receiver lives exactly as
        // long as the activity.
        messageReceiver = new BaseMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.message.refreash");
        filter.addAction("com.velrodor.message.req");
        registerReceiver(messageReceiver, filter);
    }
    public class BaseMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A receiver registered with this filter only gets intents carrying one of the two
            // actions, so action is never null here. A refresh only redraws the list, while a
            // request starts an offline-message fetch.
            if (action.equals("com.velrodor.message.refreash")) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            } else if (action.equals("com.velrodor.message.req")) {
                StockUtils.reqOfflineMessage(context);
            }
        }
    }
    /**
     * Sets the header for three cases. With no user it shows only the prompt and hides the VIP
     * mark. With a visitor (is_visitor == 1) it shows the unlogged title, prompt and default
     * avatar. With any other user it requests user info when rd is present and always requests L2
     * order data.
     */
    private void isLoginStatus() {
        user = PersonalCenterApp.getUSER();
        PersonalModul.getInstance().user = user;
        if (user != null) {
            if (user.getIs_visitor() == 1) {
                mUsername.setText(mResources.getString(R.string.personal_unlogin_title));
                mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt));
                mHeadButton.setImageDrawable(getResources().getDrawable(R.drawable.unlogin));
                StockUtils.initHelper(mContext, 9);
                mVipSign.setVisibility(View.GONE);
            } else {
                hqrights = user.getHqrights();
                PersonalModul.getInstance().hqrights = hqrights;
                if (user.getRd() != null && !"".equalsIgnoreCase(user.getRd())) {
                    // Any newline in rd, and in its encrypted form, is removed. The encryption
                    // uses the user's uid as the key.
                    String rd = user.getRd().trim().replaceAll("\n", "");
                    cipher = BlowFish.encrypt(rd, user.getUid()).replaceAll("\n", "");
                    PersonalCenterRequest.getUserInfo(this,
                            "https://app.brokerage.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/GetUserInfo.cspx",
                            PersonalCenterApp.getUSER().getUid(), hqrights, cipher);
                    // cipher is stored in PersonalModul only after the user-info request has been
                    // started with it.
                    PersonalModul.getInstance().cipher = cipher;
                    mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt2));
                }
                // 请求用户L2服务
                L2Http.reqL2OrderData(this);
            }
        } else {
            mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt));
            mVipSign.setVisibility(View.GONE);
        }
    }
    /**
     * cjControl must be read here, before onResume runs, because onResume and initListData branch
     * on it. The header background, avatar, name and prompt all share this activity's click
     * handler.
     */
    private void initView() {
        SharePerfenceUtil sp = SharePerfenceUtil.getInstance(mContext);
        cjControl = sp.getStringValue("cjcontrol");
        scrollView = (ScrollView) findViewById(R.id.ScrollView);

        mVipSign = (TextView) findViewById(R.id.vip_sign);

        backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // 头像
        mHeadButton = (ImageView) findViewById(R.id.head);
        mHeadButton.setOnClickListener(this);

        mHeadBgLayout = (LinearLayout) findViewById(R.id.center_top);
        mHeadBgLayout.setOnClickListener(this);

        mPrompt = (TextView) findViewById(R.id.prompt);
        mPrompt.setOnClickListener(this);

        mUsername = (TextView) findViewById(R.id.username);
        mUsername.setOnClickListener(this);

        mListView = (NoScrollListView) findViewById(R.id.title_list_view);
        // The list starts empty, and initListData fills it on the first resume.
        datas = new ArrayList<CenterItem>();
        mAdapter = new CenterListAdapter(mContext, datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回按钮

                finish();
                break;

            // Every header area acts the same way. A visitor goes to the login screen, and anyone
            // else, including a null user, goes to the info screen, which is given the name
            // currently shown as the "nick" extra.
            case R.id.center_top:
            case R.id.head://头像
            case R.id.username:
            case R.id.prompt:
                if (PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    UMengUtil.onEvent(mContext, "0503");
                    mContext.startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalInfomationActivity.class);
                    intent.putExtra("nick", mUsername.getText().toString());
                    startActivityForResult(intent, REQUEST_CODE);
                }


                break;


        }
    }
    /** 个人中心listView的点击事件 */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps that isFastDoubleClick reports as too quick are ignored, so one double tap
            // cannot open two screens.
            if (!CommonUtil.isFastDoubleClick()){

                // Routing works by matching the title text against string resources, so the titles
                // in R.array.personaltitle must equal these strings exactly. A title that matches
                // none of them does nothing.
                String clickItem = datas.get(position).getTitle();
                if (mContext.getResources().getString(R.string.personal_msg).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0501");
                    EventUtil.onEvent("04010000");
                    startToActivity(MessagCenterActivity.class, datas.get(position).getTitle());
                }  else if (mContext.getResources().getString(R.string.personal_feedback).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0502");
                    EventUtil.onEvent("04020000");
                    startToActivity(FeedbackActivity.class, datas.get(position).getTitle());

                }
                else if (mContext.getResources().getString(R.string.personal_setting).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0504");
                    EventUtil.onEvent("04050000");
                    startToActivity(SettingsActivity.class, datas.get(position).getTitle());

                } else if (mContext.getResources().getString(R.string.personal_my_collect).equals(clickItem)) {
                    EventUtil.onEvent("04060000");
                    // The gated items (collect, warning manager, lottery, order) all use this
                    // test: there must be a user whose uid differs from the person_login_prompt
                    // string, otherwise the login screen opens. This differs from the header,
                    // which checks is_visitor instead.
                    if (PersonalCenterApp.getUSER() != null
                            && !mResources.getString(R.string.person_login_prompt).equals(
                            PersonalCenterApp.getUSER().getUid())) {
                        UMengUtil.onEvent(mContext, "0506");
                        startToActivity(PersonalFavoriteActivity.class, datas.get(position).getTitle());
                    } else {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));

                    }

                }else if(mContext.getResources().getString(R.string.personal_warning_manager).equals(clickItem)){
                    EventUtil.onEvent("04070000");
                    if (PersonalCenterApp.getUSER() != null
                            && !mResources.getString(R.string.person_login_prompt).equals(
                            PersonalCenterApp.getUSER().getUid())) {
                        UMengUtil.onEvent(mContext, "0507");
                        startToActivity(WarningManagerActivity.class, datas.get(position).getTitle());
                    } else {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));

                    }

                } else if (mContext.getResources().getString(R.string.setting_app_recommend).equals(clickItem)) {
                    // The app-recommend item opens AppListActivity and passes the page to show in
                    // the "url" extra.
                    Intent intent = new Intent(PersonalCenterMainActivity.this,AppListActivity.class);
                    intent.putExtra("url","http://cms.fundsite.example/mobile/apphd/up_appmarket/app.html");
                    PersonalCenterMainActivity.this.startActivity(intent);

                }else if(mContext.getResources().getString(R.string.personal_my_lottery).equals(clickItem)){
                    if (PersonalCenterApp.getUSER() != null
                            && !mResources.getString(R.string.person_login_prompt).equals(
                            PersonalCenterApp.getUSER().getUid())) {
                        UMengUtil.onEvent(mContext, "0508");
                        startToActivity(MyTicketActivity.class, datas.get(position).getTitle());
                    } else {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));

                    }

                } else if(mContext.getResources().getString(R.string.personal_my_order).equals(clickItem)){
                    if (PersonalCenterApp.getUSER() != null
                            && !mResources.getString(R.string.person_login_prompt).equals(
                            PersonalCenterApp.getUSER().getUid())) {
                        UMengUtil.onEvent(mContext, "0509");
                        startToActivity(L2PayHomeActivity.class, datas.get(position).getTitle());
                    } else {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));

                    }
                } else if (mContext.getResources().getString(R.string.personal_invate_friends).equals(clickItem)) {
                    EventUtil.onEvent("04090000");
                    String shareURL = "http://m.marketapp.example";

                    // S_TYPE is a static field in ShareUtil, set to 5 just before showShareApp so
                    // the share call sees this value.
                    ShareUtil.S_TYPE = 5;
                    String title = getResources().getString(R.string.app_name)
                            + getResources().getString(R.string.share_title_str);
                    String content = getResources().getString(R.string.setting_share_content);
                    ShareUtil.showShareApp(mContext, shareURL, title, content);

                }
            }


        }
    };

    /**
     * Requests offline messages, then rebuilds the item list from the two arrays. The entry at
     * index 4 is dropped unless cjControl is "1", which shifts the later entries up by one. For
     * example, with cjControl "0", titles[5] lands at datas index 4. images must be at least as
     * long as titles, or images[i] throws.
     */
    private void initListData() {
        StockUtils.reqOfflineMessage(mContext);
        titles = this.getResources().getStringArray(R.array.personaltitle);
        images = this.getResources().getStringArray(R.array.personalpic);
        datas = new ArrayList<CenterItem>();
        for (int i = 0; i < titles.length; i++) {
            if(i==4&&!"1".equals(cjControl)){
                continue;
            }
            CenterItem item = new CenterItem();
            item.setTitle(titles[i]);
            item.setImageName(images[i]);
            datas.add(item);
        }
        // The adapter is given the new list because datas now points to a fresh object, and
        // redraws.
        mAdapter.setmList(datas);
        mAdapter.notifyDataSetChanged();
        if((user != null) && (user.getIs_visitor() != 1)){
            L2Http.reqL2OrderData(this);
        }
    }
    /**
     * Returns early for a null or visitor user. Otherwise it sends a GET with the uid as userName,
     * page 1 and status 0. The count from the reply goes into datas index 4 and the list is
     * redrawn.
     */
    private void getTicketsList() {
        try{
            String userName = "";
            if(PersonalCenterApp.getUSER() == null || (PersonalCenterApp.getUSER() != null && PersonalCenterApp.getUSER().getIs_visitor() == 1)){
                return;
            }else{
                userName = PersonalCenterApp.getUSER().getUid();
                String getTicketsListURL = "http://203.0.113.10:8081/userTicket/getList?rows=&page=1&sidx=&sord=desc&userName="
                        + userName + "&status=0";

                HttpUtils http = HttpUtil.getDefaultHttpUtils();
                // A cache expiry of 0 stops a cached earlier reply being reused, so each call
                // fetches the current count.
                http.configDefaultHttpCacheExpiry(0L);
                http.send(HttpRequest.HttpMethod.GET, getTicketsListURL, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        try {
                            if (arg0 != null && arg0.result != null) {
                                String response = arg0.result;
                                Gson gson = new Gson();
                                if (StringUtils.isNotEmpty(response)) {
                                    TicketBean bean = gson.fromJson(response, TicketBean.class);
                                    if (datas != null) {
                                        // The count is written to position 4, the ticket row when
                                        // cjControl is "1". A positive value is shown as text: for
                                        // example, records = 3 gives "3". Zero, a negative value
                                        // or a null bean clears the value to "".
                                        CenterItem item = datas.get(4);
                                        if (bean != null) {
                                            int record = bean.getRecords();
                                            if(record>0){
                                                item.setValue(""+record);
                                            }else{
                                                item.setValue("");
                                            }
                                        } else {
                                            item.setValue("");
                                        }
                                        if("1".equals(cjControl)) {
                                            mAdapter.setmList(datas);
                                            mAdapter.notifyDataSetChanged();
                                        }

                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /** 启动下一个Activity */
    private void startToActivity(Class cls, String title) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Builds a JSON map from the given uid, the two push ids stored in preferences, DeviceType "0"
     * and opType as Type. The JSON is Base64-encoded, then URL-encoded as UTF-8 and sent to the
     * device endpoint. If URL encoding throws, params stays as the raw JSON.
     */
    public static void addRemoveDevice(Context context, String opType, String Uid) {
        String Baidu_Userid = SharePerfenceUtil.getInstance(context).getStringValue("BAIDU_USER_ID");
        String Channel_id = SharePerfenceUtil.getInstance(context).getStringValue("CHANNENL_ID");
        String DeviceType = "0";
        String Type = opType; // add or remove;
        Gson gson = new Gson();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UP_Userid", Uid);
        map.put("Baidu_Userid", Baidu_Userid);
        map.put("Channel_id", Channel_id);
        map.put("DeviceType", DeviceType);
        map.put("Type", Type);
        String params = gson.toJson(map);
        try {
            params = URLEncoder.encode(Base64Util.encoderBASE64(params), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HttpTransportClient.addDevice("http://api.brokerage.example/uprest/mobilepush/adddeviceinfoii", params);
    }

    /**
     * Holds the info last parsed by setUserInfo. It is replaced on each call that has a non-empty
     * response.
     */
    private PersonalInfo per;

    /**
     * Expects user to have been set by isLoginStatus, because the fallback branches read it
     * without a null check. The VIP mark follows isVip. A non-empty response fills the header from
     * the parsed info, and an empty one marks the info as not loaded and shows the nickname or,
     * failing that, the uid.
     */
    public void setUserInfo(String res) {
        if (user != null) {
            if (user.getIsVip() == 1) {
                mVipSign.setVisibility(View.VISIBLE);
            } else {
                mVipSign.setVisibility(View.GONE);
            }
        }
        if (res != null && !"".equalsIgnoreCase(res)) {
            per = new PersonalInfo();
            JSONObject jo;
            try {
                // getString throws on the first missing key, which ends the parsing there. Fields
                // before that key stay set and later ones stay unset, and the code below still
                // runs on the partly filled object.
                jo = new JSONObject(res);
                per.setUserid(jo.getString("Userid"));
                per.setName(jo.getString("Name"));
                per.setSex(jo.getString("Sex"));
                per.setPhone(jo.getString("Phone"));
                per.setEmail(jo.getString("Email"));
                per.setBirthday(jo.getString("Birthday"));
                per.setBirthdayStr(jo.getString("BirthdayStr"));
                per.setStockage(jo.getString("Stockage"));
                per.setInvestType(jo.getString("Investtype"));
                per.setProvince(jo.getString("Province"));
                per.setCity(jo.getString("City"));
                per.setRemarks(jo.getString("Remarks"));
                per.setCreateDate(jo.getString("Createdate"));
                per.setHeadPic(jo.getString("Headpic"));
                per.setUserName(jo.getString("UserName"));
                per.setHeadpicSso(jo.getString("HeadpicSso"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parsed Userid counts as a successful load. Without one, the header falls back to
            // the login uid.
            if (!StringUtils.isEmpty(per.getUserid())) {
                if (per.getHeadPic() != null) {
                    String imgPath = per.getHeadPic();
                    // A value starting with "http" is saved as the shared head path and loaded
                    // through ImageLoader.
                    if (imgPath.startsWith("http")) {
                        PersonalModul.getInstance().headPath = imgPath;
                        imageLoader.displayImage(PersonalModul.getInstance().headPath, mHeadButton);
                    } else {
                        // For any other value, the image is read from the path already held in
                        // PersonalModul.headPath, and imgPath itself is not used.
                        mHeadButton.setImageBitmap(BitmapFactory.decodeFile(PersonalModul.getInstance().headPath));
                    }
                }
                if (per.getName() != null) {
                    // The header prefers the parsed Name and uses Userid when Name is null.
                    mUsername.setText(per.getName());
                } else {
                    mUsername.setText(per.getUserid());
                }

                // isGetInfo in PersonalModul records whether the last user-info response gave a
                // usable Userid or was empty.
                PersonalModul.getInstance().isGetInfo = true;
            } else {
                mUsername.setText(user.getUid());
            }
        } else {
            PersonalModul.getInstance().isGetInfo = false;
            if (StringUtils.isNotEmpty(user.getNickname())) {
                mUsername.setText(user.getNickname());
            } else {
                mUsername.setText(user.getUid());
            }
        }
    }

    /**
     * Writes the count into datas index 3 as an HTML fragment: for example, orderCount 2 gives
     * "<font color='#f01c1c'>2</font>个未完成订单". Index 3 comes before the row that cjControl may
     * drop, so it does not shift.
     */
    public void notifyList(int orderCount) {
        CenterItem item = datas.get(3);
        item.setValue("<font color='#f01c1c'>" + orderCount + "</font>个未完成订单");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts true so the first onResume loads everything. onResume clears it and onStop sets it
     * again.
     */
    private boolean isNeedInit = true;

    @Override
    public void onStop() {
        super.onStop();

        isNeedInit = true;
    }
    /**
     * Request code used when the header opens PersonalInfomationActivity for a result.
     */
    public static final int REQUEST_CODE = 1002;

}
