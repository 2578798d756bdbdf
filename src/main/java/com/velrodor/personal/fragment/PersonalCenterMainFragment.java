/*
 * Builds the personal-center screen: a header showing login state, name and avatar, and a menu
 * list whose entries open other activities. Each onResume refreshes both parts: isLoginStatus
 * reads the current user from PersonalCenterApp, copies it to the PersonalModul singleton and, for
 * a non-visitor with an rd value, encrypts rd with BlowFish keyed by the uid and requests user
 * info through PersonalCenterRequest. The public setUserInfo takes a raw JSON response and fills
 * the header, and initListData rebuilds the menu from two parallel string arrays. The static
 * addRemoveDevice sends push-device registration data, and notifyList writes an order count into
 * the fourth menu entry.
 */
package com.velrodor.personal.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrodor.R;
import com.velrodor.Ticket.activity.MyTicketActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.l2.activity.L2PayHomeActivity;
import com.velrodor.personal.activity.AppListActivity;
import com.velrodor.personal.activity.FeedbackActivity;
import com.velrodor.messagecenter.activity.MessagCenterActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.personal.activity.PersonalFavoriteActivity;
import com.velrodor.personal.activity.PersonalInfomationActivity;
import com.velrodor.personal.activity.SettingsActivity;
import com.velrodor.personal.activity.WarningManagerActivity;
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
import com.velrodor.util.ShareUtil;
import com.velrodor.util.UMengUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalCenterMainFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "PersonalCenterMainFragment";

    private Context mContext;
    /**
     * Shared ImageLoader used in setUserInfo to load avatars given as http paths.
     */
    private ImageLoader imageLoader;

    private Resources mResources;

    private View mRootView; // 总的布局view

    private ImageView mHeadButton;  //头像ImageView
    private LinearLayout mHeadBgLayout;  //设置头像背景View
    private TextView mPrompt;       //登录提示
    private TextView mUsername;     //用户名TextView
    private NoScrollListView mListView; //用户列表ListView

    private PersonalInfo per;
    private User user;

    /**
     * Both are worked out in isLoginStatus and also copied into the PersonalModul singleton.
     */
    private String cipher;
    private String hqrights;

    /**
     * Backing list owned by mAdapter; initListData refills it in place and notifyList edits one
     * entry.
     */
    private List<CenterItem> datas;
    private String[] titles;
    private String[] images;

    private CenterListAdapter mAdapter;

    /**
     * Request code used when the header opens PersonalInfomationActivity for a result.
     */
    public final static int REQUEST_CODE = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // ImageLoader is a process-wide singleton and is initialized here with a default
        // configuration each time the fragment is created.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        mResources = mContext.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The analytics event is sent on every onCreateView call, including when the cached root
        // view is reused.
        UMengUtil.onEvent(mContext, "05");
        // The root view is inflated once and kept; on later calls it is first detached from its
        // old parent, because a view can have only one parent and adding a still-attached view to
        // the container would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.person_center_main, container, false);
            initView(mRootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView, so the views and adapter set up in initView exist when these
        // two methods use them.
        isLoginStatus();
        initListData();
    }

    /**
     * Three outcomes: with no user only the prompt changes; a visitor (is_visitor 1) also gets the
     * not-logged-in name and avatar; a full user with a non-empty rd triggers the info request. A
     * full user whose rd is null or empty gets no header change at all.
     */
    private void isLoginStatus() {
        user = PersonalCenterApp.getUSER();
        // Assigned even when null, so the singleton holds the user as of the latest resume.
        PersonalModul.getInstance().user = user;
        if (user != null) {
            if (user.getIs_visitor() == 1) {
                mUsername.setText(mResources.getString(R.string.personal_unlogin_title));
                mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt));
                mHeadButton.setImageDrawable(getResources().getDrawable(R.drawable.unlogin));

            } else {
                hqrights = user.getHqrights();
                PersonalModul.getInstance().hqrights = hqrights;
                if (user.getRd() != null && !"".equalsIgnoreCase(user.getRd())) {
                    // Outer whitespace and newlines are removed from rd before encryption, and
                    // newlines are also removed from the cipher text, so both reach the request as
                    // single-line strings.
                    String rd = user.getRd().trim().replaceAll("\n", "");
                    cipher = BlowFish.encrypt(rd, user.getUid()).replaceAll("\n", "");
                    /**
                     * 获取用户信息
                     */
                    PersonalCenterRequest.getUserInfo(PersonalCenterMainFragment.this, "https://app.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/AjaxUserCenter/GetUserInfo.cspx", PersonalCenterApp.getUSER().getUid(), hqrights, cipher);
                    // The cipher is stored in the singleton right after the request call is
                    // issued.
                    PersonalModul.getInstance().cipher = cipher;
                    mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt2));
                }
            }
        } else {
            mPrompt.setText(mResources.getString(R.string.personal_unlogin_prompt));
        }
    }

    /**
     * Called once per inflated root view; it creates datas and mAdapter, which initListData and
     * notifyList later reuse.
     */
    private void initView(View view) {

        mHeadButton = (ImageView) view.findViewById(R.id.head);
        mHeadButton.setOnClickListener(this);

        mHeadBgLayout = (LinearLayout) view.findViewById(R.id.center_top);
        mHeadBgLayout.setOnClickListener(this);

        mPrompt = (TextView) view.findViewById(R.id.prompt);
        mPrompt.setOnClickListener(this);

        mUsername = (TextView) view.findViewById(R.id.username);
        mUsername.setOnClickListener(this);

        mListView = (NoScrollListView) view.findViewById(R.id.title_list_view);
        datas = new ArrayList<CenterItem>();

        mAdapter = new CenterListAdapter(mContext, datas);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

        StockUtils.initHelper(getActivity(), 9);
    }


    @Override
    public void onClick(View v) {
        // The four header views share one branch through fall-through: with no user or a visitor
        // they open the login screen, otherwise the info screen, which receives the name currently
        // shown as the nick extra.
        switch (v.getId()) {
            case R.id.head:
            case R.id.center_top:

            case R.id.username:
            case R.id.prompt:
                if(PersonalCenterApp.getUSER() == null || PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                    UMengUtil.onEvent(mContext, "0503");
                    mContext.startActivity(new Intent(getActivity(),PersonalCenterLoginActivity.class));
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PersonalInfomationActivity.class);
                    intent.putExtra("nick", mUsername.getText().toString());
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;

            default:
                break;
        }

    }


    /**
     * 初始化列表选项数据
     */
    private void initListData() {
        // Title i is paired with image name i, so personalpic needs at least as many entries as
        // personaltitle or the loop throws ArrayIndexOutOfBoundsException.
        titles = getResources().getStringArray(R.array.personaltitle);
        images = getResources().getStringArray(R.array.personalpic);

        // The list the adapter already holds is cleared and refilled rather than replaced, so the
        // adapter stays bound to it. New items are created, which drops any value set earlier by
        // notifyList until it is called again.
        datas.clear();
        for (int i = 0; i < titles.length; i++) {
            CenterItem item = new CenterItem();
            item.setTitle(titles[i]);
            item.setImageName(images[i]);
            datas.add(item);
        }

        mAdapter.notifyDataSetChanged();
    }

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Taps that CommonUtil reports as fast double clicks are ignored.
            if (!CommonUtil.isFastDoubleClick()) {
                // Entries are matched by title text against string resources, not by position, so
                // reordering personaltitle keeps each entry's action; a title matching none of
                // them does nothing.
                String clickItem = datas.get(position).getTitle();
                if (mContext.getResources().getString(R.string.personal_msg).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0501");
                    startToActivity(MessagCenterActivity.class, datas.get(position).getTitle());
                } else if (mContext.getResources().getString(R.string.personal_feedback).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0502");
                    startToActivity(FeedbackActivity.class, datas.get(position).getTitle());
                } else if (mContext.getResources().getString(R.string.personal_setting).equals(clickItem)) {
                    UMengUtil.onEvent(mContext, "0504");
                    startToActivity(SettingsActivity.class, datas.get(position).getTitle());
                } else if (mContext.getResources().getString(R.string.personal_my_collect).equals(clickItem)) {
                    // Here "not logged in" means no user or a uid equal to the person_login_prompt
                    // string; the visitor flag is not tested in these branches.
                    if (PersonalCenterApp.getUSER() == null || mResources.getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())) {
                        // 未登录，去登录
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
                    } else {
                        UMengUtil.onEvent(mContext, "0506");
                        startToActivity(PersonalFavoriteActivity.class, datas.get(position).getTitle());
                    }
                } else if (mContext.getResources().getString(R.string.personal_warning_manager).equals(clickItem)) {
                    if (PersonalCenterApp.getUSER() == null || mResources.getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())) {
                        // 未登录，去登录
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
                    } else {
                        UMengUtil.onEvent(mContext, "0507");
                        startToActivity(WarningManagerActivity.class, datas.get(position).getTitle());
                    }
                } else if (mContext.getResources().getString(R.string.personal_my_order).equals(clickItem)) {
                    if (PersonalCenterApp.getUSER() == null || mResources.getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())) {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
                    } else {
                        UMengUtil.onEvent(mContext, "0509");
                        startToActivity(L2PayHomeActivity.class, datas.get(position).getTitle());
                    }
                } else if (mContext.getResources().getString(R.string.personal_my_lottery).equals(clickItem)) {
                    if (PersonalCenterApp.getUSER() == null || mResources.getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())) {
                        startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
                    } else {
                        UMengUtil.onEvent(mContext, "0508");
                        startToActivity(MyTicketActivity.class, datas.get(position).getTitle());
                    }
                } else if (mContext.getResources().getString(R.string.personal_invate_friends).equals(clickItem)) {
                    // The share type is set on the shared static before showShareApp runs; the
                    // share title is app_name followed by share_title_str.
                    ShareUtil.S_TYPE = 5;
                    ShareUtil.showShareApp(mContext, "http://m.marketapp.example", mResources.getString(R.string.app_name)
                            + mResources.getString(R.string.share_title_str), mResources.getString(R.string.setting_share_content));
                } else if (mContext.getResources().getString(R.string.setting_app_recommend).equals(clickItem)) {
                    // Opens AppListActivity directly, passing the clicked title and a fixed page
                    // address as extras.
                    Intent intent = new Intent(mContext, AppListActivity.class);
                    intent.putExtra("title", clickItem);
                    intent.putExtra("url", "http://cms.fundsite.example/mobile/apphd/up_appmarket/app.html");
                    startActivity(intent);
                }
            }
        }
    };


    /**
     * 跳转到指定的Activity
     *
     * @param cls
     * @param title
     */
    private void startToActivity(Class cls, String title) {
        // Every screen opened this way gets the clicked menu title under the extra key title.
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    /**
     * 添加或删除推送设备
     *
     * @param Uid
     */
    public static void addRemoveDevice(Context context, String opType, String Uid) {
        // Builds a JSON object from the uid, the stored Baidu user id and channel id, device type
        // 0 and opType, Base64-encodes it, URL-encodes that as UTF-8 and passes it to
        // HttpTransportClient.addDevice. If the UTF-8 encoding threw, params would keep the plain
        // JSON and be sent as is.
        String params;
        String Baidu_Userid = SharePerfenceUtil.getInstance(context).getStringValue("BAIDU_USER_ID");
        String Channel_id = SharePerfenceUtil.getInstance(context).getStringValue("CHANNENL_ID");
        String DeviceType = "0";//android标识
        String Type = opType;
        Gson gson = new Gson();
        // A HashMap keeps no key order, so the fields may appear in the JSON in any order.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UP_Userid", Uid);
        map.put("Baidu_Userid", Baidu_Userid);
        map.put("Channel_id", Channel_id);
        map.put("DeviceType", DeviceType);
        map.put("Type", Type);
        params = gson.toJson(map);
        Log.e(TAG, "tojson.params:"+params);
        try {
            params = URLEncoder.encode(Base64Util.encoderBASE64(params), "utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpTransportClient.addDevice("http://api.example/uprest/mobilepush/adddeviceinfoii", params);
    }


    /**
     * 显示获取到的用户个人信息
     *
     * @param res
     */
    public void setUserInfo(String res) {
        // An empty or null response marks the info as not loaded and shows the nickname, or the
        // uid when the nickname is empty. This reads the user field, so isLoginStatus must have
        // run first or it is null.
        if (res == null || "".equalsIgnoreCase(res)) {
            PersonalModul.getInstance().isGetInfo = false;
            if (StringUtils.isNotEmpty(user.getNickname())) {
                mUsername.setText(user.getNickname());
            } else {
                mUsername.setText(user.getUid());
            }
        } else {
            Gson gson = new Gson();
            per = gson.fromJson(res, PersonalInfo.class);
            // With a non-empty userid, an avatar path starting with http is stored in
            // PersonalModul and loaded by ImageLoader; any other path is not used, and the bitmap
            // is decoded from the headPath already stored in the singleton.
            if (!StringUtils.isEmpty(per.getUserid())) {
                if (per.getHeadPic() != null) {
                    String imgPath = per.getHeadPic();
                    if (imgPath.startsWith("http")) {
                        PersonalModul.getInstance().headPath = imgPath;
                        imageLoader.displayImage(PersonalModul.getInstance().headPath, mHeadButton);
                    } else {
                        mHeadButton.setImageBitmap(BitmapFactory.decodeFile(PersonalModul.getInstance().headPath));
                    }
                }
                // The name falls back to the userid when the response has no name.
                if (per.getName() != null) {
                    mUsername.setText(per.getName());
                } else {
                    mUsername.setText(per.getUserid());
                }
                PersonalModul.getInstance().isGetInfo = true;
            } else {
                // An empty userid shows the uid and leaves isGetInfo unchanged.
                mUsername.setText(user.getUid());
            }
        }
    }

    /** 在第4项显示未完成订单数 */
    public void notifyList(int orderCount) {
        // Writes to index 3 by position, so it needs at least four items (otherwise
        // IndexOutOfBoundsException) and relies on the fourth title being the order entry.
        // Example: orderCount 2 gives the value 2 wrapped in a red font tag followed by the
        // unfinished-orders text.
        CenterItem item = datas.get(3);
        item.setValue("<font color='#f01c1c'>" + orderCount + "</font>个未完成订单");
        mAdapter.notifyDataSetChanged();
    }
}
