/*
 * Shows a level-2 menu as an expandable list. Each group's title, description and image come from
 * string-array resources, and entries the user has subscribed to are marked from local database
 * records. onCreate injects the views and runs init, which sets the VIP panel and attaches an
 * adapter with empty lists. Each onResume runs initview, which reads the subscriptions on a worker
 * thread. It then rebuilds the groups on the UI thread and re-wires child clicks. For VIP users a
 * click opens a feature screen; for other users any click opens a web page.
 */
package com.velrodor.l2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.adapter.L2MainListAdapter;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * L2主界面
 */
public class L2MainActivity extends BaseFragmentActivity {
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    private Context mContext;

    /**
     * The click attribute routes taps on this button to btnClick by name, so renaming that method
     * breaks the back button.
     */
    @ViewInject(click = "btnClick", id = R.id.stock_backbtn)
    private ImageButton backBtn;

    @ViewInject(id = R.id.expandlistview)
    private ExpandableListView expandableListView;
    @ViewInject(id = R.id.progressbar_loading)
    private ProgressBar progressBar;
    /**
     * One inner list per group, in the order buildList was called, so an index here is the group
     * position the click handler switches on.
     */
    private List<List<FindMainTitle>> dataLists;
    // 本地已订阅的配置数据
    List<ConfigData> DBConfigData;
    /**
     * Stays 0 when no user is logged in, so the non-VIP path is the default; only the value 1
     * counts as VIP.
     */
    private int isVip;
    private L2MainListAdapter adapter;
    private int groupPosition;
    private int childPosition;
    private List<String> groups;
    @ViewInject(id = R.id.vip_layout)
    private LinearLayout vipLayout;
    @ViewInject(id = R.id.valid_day)
    private TextView dayTxt;
    /**
     * Remaining validity days, shown as plain text in dayTxt, for example 30 becomes "30".
     */
    private long day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay above the layout line.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.l2_main);
        // 初始化Crash
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        // 注入控件
        FinalActivity.initInjectedView(this);

        mContext = this;
        // init reads dayTxt, vipLayout and expandableListView, which are only assigned by the
        // injection above, so it must run after it.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so subscriptions and VIP status changed on
        // another screen show up when the user returns.
        initview();
    }

    /**
     * 初始化数据
     */
    private void init() {
        // Gives the list an adapter at once with empty data, so the screen can show before the
        // database read in initview finishes.
        if (PersonalCenterApp.getUSER() != null) {
            isVip = PersonalCenterApp.getUSER().getIsVip();
            day = PersonalCenterApp.getUSER().getValidateDay();
        }
        if (isVip == 1) {
            dayTxt.setText("" + day);
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }
        //adapter赋值
        adapter = new L2MainListAdapter(mContext, new ArrayList<List<FindMainTitle>>(), new ArrayList<String>(), isVip, L2MainActivity.this);
        expandableListView.setAdapter(adapter);
        // 默认展开所有group
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Expands whatever group count the adapter reports for its empty starting data; the
            // real groups are expanded again after initview fills them.
            expandableListView.expandGroup(i);
        }
    }

    /**
     * 初始化界面
     */
    private void initview() {
        // The database query runs off the main thread; the results are only used inside the
        // runOnUiThread block.
        new Thread(new Runnable() {

            @Override
            public void run() {
                //查询已经订阅的信息
                DBConfigData = DBHelper.getInstance(mContext).queryAllConfigDataLocal();
                // Posted after DBConfigData is assigned, so buildList on the UI thread sees this
                // query's result and not a stale one.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // VIP status and days are read again because they may have changed since
                        // init; buildData and the click handler both depend on the new isVip.
                        if (PersonalCenterApp.getUSER() != null) {
                            isVip = PersonalCenterApp.getUSER().getIsVip();
                            day = PersonalCenterApp.getUSER().getValidateDay();
                        }
                        if (isVip == 1) {
                            dayTxt.setText("" + day);
                            vipLayout.setVisibility(View.VISIBLE);
                        } else {
                            vipLayout.setVisibility(View.GONE);
                        }
                        //构建列表数据
                        buildData();
                        //adapter赋值
                        adapter.setGenerals(dataLists);
                        // Group labels come from a different resource array for VIP and non-VIP
                        // users, matching the group order buildData used.
                        adapter.setGeneralsTypes(groups);
                        adapter.setIsVip(isVip);
                        adapter.notifyDataSetChanged();
                        // Set again on each resume, replacing the previous listener; the handler
                        // reads the isVip field as it is when the click happens.
                        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                            @Override
                            public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long arg4) {
                                L2MainActivity.this.groupPosition = groupPosition;
                                L2MainActivity.this.childPosition = childPosition;
                                // Non-VIP users skip the whole switch: any child in any group
                                // leads to the web page in the else branch.
                                if (isVip == 1) {
                                    // Swallows a second tap that comes too soon, so one gesture
                                    // does not open two screens.
                                    if (CommonUtil.isFastDoubleClick()) {
                                        return false;
                                    }
                                    // In VIP order, positions 2 and 3 hold the lists built from
                                    // the group1 and group5 arrays. Both go to a shared launcher
                                    // with the group and child indexes passed through.
                                    if (groupPosition == 2 || groupPosition == 3) {
                                        StockUtils.startSMActivity(mContext, 1, groupPosition, childPosition);
                                    } else if (groupPosition == 0) {
                                        // VIP group 0 is built from the group2 arrays. Children 0
                                        // to 5 each log two analytics events and open their own
                                        // screen; any other index does nothing.
                                        switch (childPosition) {
                                            case 0:
                                                UMengUtil.onEvent(mContext, "200201");
                                                EventUtil.onEvent("17020000");
                                                mContext.startActivity(new Intent(mContext, L2EyeActivity.class));
                                                break;
                                            case 1:
                                                UMengUtil.onEvent(mContext, "200202");
                                                EventUtil.onEvent("17020100");
                                                mContext.startActivity(new Intent(mContext, L2FundActivity.class));
                                                break;
                                            case 2:
                                                UMengUtil.onEvent(mContext, "200203");
                                                EventUtil.onEvent("17020200");
                                                mContext.startActivity(new Intent(mContext, L2LightActivity.class));
                                                break;
                                            case 3:
                                                UMengUtil.onEvent(mContext, "200204");
                                                EventUtil.onEvent("17020300");
                                                mContext.startActivity(new Intent(mContext, L2TractorActivity.class));
                                                break;
                                            case 4:
                                                UMengUtil.onEvent(mContext, "200205");
                                                EventUtil.onEvent("17020400");
                                                mContext.startActivity(new Intent(mContext, L2TopBillActivity.class));
                                                break;
                                            case 5:
                                                UMengUtil.onEvent(mContext, "200206");
                                                EventUtil.onEvent("17020500");
                                                mContext.startActivity(new Intent(mContext, L2CancelBillActivity.class));
                                                break;
                                            default:
                                                break;
                                        }
                                    } else if (groupPosition == 1) {
                                        // VIP group 1 is built from the group4 arrays. Every child
                                        // opens the same screen, told apart only by the "gscode"
                                        // extra; the intent is created before the switch, so an
                                        // unmatched index builds it but never starts it.
                                        Intent intent = new Intent(mContext, L2TacticsActivity.class);
                                        switch (childPosition) {
                                            case 0:
                                                UMengUtil.onEvent(mContext, "200301");
                                                EventUtil.onEvent("17030000");
                                                intent.putExtra("gscode", "DYYH");
                                                mContext.startActivity(intent);
                                                break;
                                            case 1:
                                                UMengUtil.onEvent(mContext, "200302");
                                                EventUtil.onEvent("17030100");
                                                intent.putExtra("gscode", "DYEH");
                                                mContext.startActivity(intent);
                                                break;
                                            case 2:
                                                UMengUtil.onEvent(mContext, "200303");
                                                EventUtil.onEvent("17030200");
                                                intent.putExtra("gscode", "HJY");
                                                mContext.startActivity(intent);
                                                break;
                                            case 3:
                                                UMengUtil.onEvent(mContext, "200304");
                                                EventUtil.onEvent("17030300");
                                                intent.putExtra("gscode", "PKS");
                                                mContext.startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                } else {
                                    // The page address is passed to the web screen through the
                                    // "murl" extra.
                                    Intent intent = new Intent(mContext, StockWebActivity.class);
                                    intent.putExtra("murl", "https://payh5.vendor.example/pay/descl2.html");
                                    mContext.startActivity(intent);
                                }
                                // Returns false on every path, including the double-click case.
                                return false;
                            }
                        });
                        // 默认展开所有group
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            // Expands every group of the rebuilt data, since notifyDataSetChanged
                            // does not open new groups by itself.
                            expandableListView.expandGroup(i);
                        }
                    }
                });
            }
        }).start();

    }

    private void buildData() {
        // A new list is made on each call, so repeated resumes do not add groups on top of the old
        // ones.
        dataLists = new ArrayList<List<FindMainTitle>>();
        String[] groupTitle1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_title);
        String[] groupTitle2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_title);
        String[] groupTitle4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_title);
        String[] groupTitle5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_title);
        String[] groupDes1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_des);
        String[] groupDes2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_des);
        String[] groupDes4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_des);
        String[] groupDes5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_des);
        String[] groupImg1Arr = mContext.getResources().getStringArray(R.array.l2_main_group1_img);
        String[] groupImg2Arr = mContext.getResources().getStringArray(R.array.l2_main_group2_img);
        String[] groupImg4Arr = mContext.getResources().getStringArray(R.array.l2_main_group4_img);
        String[] groupImg5Arr = mContext.getResources().getStringArray(R.array.l2_main_group5_img);
        // Only the call order differs between the branches, and it decides the group index. For
        // VIP the order is 2, 4, 1, 5, so group 0 holds the group2 items; otherwise it is 1, 2, 4,
        // 5.
        if (isVip == 1) {
            String[] group_arr = mContext.getResources().getStringArray(R.array.l2_main_group_2);
            groups = new ArrayList<>(Arrays.asList(group_arr));
            buildList(groupTitle2Arr, groupDes2Arr, groupImg2Arr);
            buildList(groupTitle4Arr, groupDes4Arr, groupImg4Arr);
            buildList(groupTitle1Arr, groupDes1Arr, groupImg1Arr);
            buildList(groupTitle5Arr, groupDes5Arr, groupImg5Arr);
        } else {
            String[] group_arr = mContext.getResources().getStringArray(R.array.l2_main_group);
            groups = new ArrayList<>(Arrays.asList(group_arr));
            buildList(groupTitle1Arr, groupDes1Arr, groupImg1Arr);
            buildList(groupTitle2Arr, groupDes2Arr, groupImg2Arr);
            buildList(groupTitle4Arr, groupDes4Arr, groupImg4Arr);
            buildList(groupTitle5Arr, groupDes5Arr, groupImg5Arr);
        }
    }

    /**
     * Appends one group to dataLists. des and img must have at least as many entries as titles, or
     * indexing them throws ArrayIndexOutOfBoundsException.
     */
    private void buildList(String[] titles, String[] des, String[] img) {
        List<FindMainTitle> datas = new ArrayList<FindMainTitle>();
        FindMainTitle d = null;
        for (int i = 0; i < titles.length; i++) {
            d = new FindMainTitle();
            // With no query result (null), every item is left unsubscribed; the flag is set only
            // when a match is found.
            if (DBConfigData != null) {
                for (ConfigData cd : DBConfigData) {
                    // Matches are by exact title text against each stored function name. The first
                    // match marks the item as subscribed and the loop stops, so duplicate records
                    // change nothing.
                    if (titles[i].equals(cd.getFunctionName())) {
                        d.setSubscribe(1);
                        break;
                    }
                }
            }
            d.setTitle(titles[i]);
            d.setIntroduce(des[i]);
            // Link and type are empty and the item is marked as not public; clicks are routed by
            // position in the click handler, not by these fields.
            d.setLink("");
            d.setfType("");
            d.setIsPublic("0");
            d.setImageName(img[i]);
            datas.add(d);
        }
        // Added once per call even when titles is empty, so an empty resource array still takes up
        // a group position and keeps the later indexes in place.
        dataLists.add(datas);
    }

    /**
     * Reached through the injected click binding; only the back button is checked, and any other
     * view does nothing here.
     */
    public void btnClick(View view) {
        if (view == backBtn) {
            this.finish();
        }
    }

}
