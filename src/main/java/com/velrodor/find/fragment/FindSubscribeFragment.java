/*
 * Shows the user's subscribed features as a list, with a no-data view and a loading spinner. On
 * the first resume, and on the resume after the shop button, it hands off to StockUtils.reqNew
 * with this fragment; on other resumes it calls loadData directly. loadData works on a background
 * thread: it collects ConfigData entries from the VIP flag and the stored PayEntity rows, filters
 * them through buildData against the user's rights, then posts the result to the UI thread for the
 * adapter. The fields datas, DBConfigData and payEntityList are written by that thread and read by
 * the click listener and the UI callback. A tap opens the linked feature and clears the unread
 * count of the matching stored entity.
 */
package com.velrodor.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.Activity.ECShopActivity;
import com.velrodor.find.Adapter.SubscribeListAdapter;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.FindBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2MainActivity2;
import com.velrodor.messagecenter.entity.PayEntity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发现订阅页
 */
public class FindSubscribeFragment extends FindBaseFragment {

    /**
     * Inflated once and reused on later onCreateView calls, so the view references set in initView
     * stay valid.
     */
    private View mRootView;
    public static final String TAG = "FindSubscribeFragment";
    private ListView mListView;
    private LinearLayout mNoDataView;
    private Button mGoSubscribe;
    private CircularProgressView mProgressbar;
    private SubscribeListAdapter mAdapter;
    /**
     * Filtered rows built by buildData and handed to the adapter; the item click listener indexes
     * this list by list position, so it has to match what the adapter shows.
     */
    private List<FindMainTitle> datas;
    /**
     * Stored pay entities of the current uid, newest date first; a tap looks up the first one with
     * the same link to clear its unread count.
     */
    private List<PayEntity> payEntityList;
    private List<Rights> newRights; //权益列表
    /**
     * Rebuilt from scratch on every loadData run and passed whole to the adapter, without the
     * rights filter that buildData applies.
     */
    private List<ConfigData> DBConfigData;
    public static boolean isFirstEnter=true;

    /**
     * True until the first onResume has run; the shop button sets it again so that the next resume
     * requests fresh data instead of only rereading the database.
     */
    private boolean isNeedReq = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        UMengUtil.onEvent(mContext, "04");
        // On later calls the cached view is first detached from its old parent, since Android
        // refuses to add a view that still has a parent.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.find_subscribe, container,false);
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
        if (isNeedReq) {
            StockUtils.reqNew(mContext, PersonalCenterApp.getUSER().getUid(), this);
        } else {
            loadData();
        }
        // Cleared after either branch, so a plain return to this screen only rereads the database.
        isNeedReq = false;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initView(View view) {
        LoadingUtil.init(mContext, view);
        mListView = (ListView) mRootView.findViewById(R.id.listview);
        mProgressbar = (CircularProgressView) mRootView.findViewById(R.id.progressbar_loading);
        mNoDataView = (LinearLayout) mRootView.findViewById(R.id.no_data_layout);
        mGoSubscribe = (Button) mRootView.findViewById(R.id.go_subscribe_btn);
        mGoSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the resume after the shop screen go through StockUtils.reqNew again.
                isNeedReq = true;
                Intent intent = new Intent(mContext, ECShopActivity.class);
                startActivity(intent);
            }
        });
        // Starts empty; loadData fills it later through setConfigData and setDatas.
        mAdapter = new SubscribeListAdapter(mContext, new ArrayList<FindMainTitle>(),this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(itemClickListener);
        // Stays visible until the UI-thread step of loadData hides it; if that step never runs,
        // the spinner stays.
        mProgressbar.setVisibility(View.VISIBLE);
    }
    AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            List<FindMainTitle> datas = FindSubscribeFragment.this.datas;
            try {
                if (datas != null) {
                    // Returning from the opened screen then only rereads the database.
                    isNeedReq = false;
                    if (!CommonUtil.isFastDoubleClick()) {
                        FindMainTitle bean=FindSubscribeFragment.this.datas.get(position);
                        // A non-numeric link throws NumberFormatException here, which the catch
                        // below swallows, so the tap does nothing.
                        int link = Integer.parseInt(bean.getLink());

                        // Link "29" opens L2MainActivity2 directly after logging three events;
                        // every other link goes to StockUtils.btnClick with the parsed number.
                        if ("29".equals(bean.getLink())) {
                            UMengUtil.onEvent(mContext, "2001");
                            EventUtil.onEvent("2005");
                            EventUtil.onEvent("17000000");
                            FindSubscribeFragment.this.startActivity(new Intent(mContext, L2MainActivity2.class));
                        } else {
                            StockUtils.btnClick(link, getActivity());
                        }

                        if (payEntityList != null) {
                            // Only the first PayEntity with the same link is reset: its unread
                            // count drops to zero in memory at once, and the database write runs
                            // on a new thread.
                            for (final PayEntity entity : payEntityList) {
                                if (entity.getLink().equals(bean.getLink())) {
                                    entity.setUnreadNum(0);
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DBHelper.getInstance(mContext).updatePayEntity(entity);
                                            // After the write, counts the current user's rows that
                                            // still have unread messages and passes that count to
                                            // recordMessageStatus; a null or empty result gives 0.
                                            List<PayEntity> notReadList = DBHelper.getInstance(mContext).queryAll(PayEntity.class, " unreadNum >0  and uid = \"" + PersonalCenterApp.getUSER().getUid() + "\"", " date desc");
                                            int notReadNum = 0;
                                            if (null != notReadList && !notReadList.isEmpty()) {
                                                notReadNum = notReadList.size();
                                            }
                                            StockUtils.recordMessageStatus("", notReadNum, 0L,
                                                    9, 1);
                                        }
                                    }).start();
                                    break;
                                }
                            }
                        }

                        // Redraws the list right away, without waiting for the background database
                        // write.
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Any failure during tap handling is only printed.
                e.printStackTrace();
            }
        }
    };
    /**
     * Must only run after initView, because its UI step touches mProgressbar, mNoDataView and
     * mAdapter.
     */
    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBConfigData=new ArrayList<>();
                User user = PersonalCenterApp.getUSER();
                // A VIP user always gets a link "29" entry first, with its image and name set here
                // rather than read from the database.
                if (user.getIsVip() == 1) {
                    ConfigData config = new ConfigData();
                    config.setLink("29");
                    config.setImage("http://img.example/img/201604/19144816711.png");
                    config.setFunctionName("超级L2");
                    config.setUid(user.getUid());
                    config.setIsPublic("301");
                    config.setSubscribe(1);
                    DBConfigData.add(config);
                }
                payEntityList = DBHelper.getInstance(mContext).queryAll(PayEntity.class, " uid = \"" + PersonalCenterApp.getUSER().getUid() + "\"", " date desc");
                // If the query returns null, nothing below runs: datas and the views stay as they
                // were and the spinner stays visible.
                if (payEntityList != null) {
                    for (PayEntity payEntity : payEntityList) {
                        String link = payEntity.getLink();
                        String img = payEntity.getImg();
                        String functionName = payEntity.getDesc();
                        String uid = payEntity.getUid();
                        String isPublic = "";
                        int unreadNum = payEntity.getUnreadNum();
                        // Maps each known link to its isPublic code, for example "37" to "312"; a
                        // row with any other link is skipped. For a VIP user, a stored "29" row
                        // adds a second "29" entry.
                        if ("29".equals(link)) {
                            isPublic = "301";
                        } else if ("36".equals(link)) {
                            isPublic = "311";
                        } else if ("37".equals(link)) {
                            isPublic = "312";
                        } else if ("38".equals(link)) {
                            isPublic = "313";
                        } else if ("39".equals(link)) {
                            isPublic = "314";
                        } else if ("40".equals(link)) {
                            isPublic = "315";
                        } else if ("41".equals(link)) {
                            isPublic = "316";
                        } else
                            continue;
                        // Copies the row's fields, using desc as the function name and carrying
                        // over the unread count.
                        ConfigData config = new ConfigData();
                        config.setLink(link);
                        config.setImage(img);
                        config.setFunctionName(functionName);
                        config.setUid(uid);
                        config.setIsPublic(isPublic);
                        config.setSubscribe(1);
                        config.setUnreadNum(unreadNum);
                        DBConfigData.add(config);
                    }
                    // buildData also queries the database, so it runs here on the background
                    // thread.
                    datas = buildData(DBConfigData);
                    // getActivity is null once the fragment is detached; the results then stay in
                    // the fields but are not shown.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    mProgressbar.setVisibility(View.GONE);
                                    // The empty check uses DBConfigData, not the filtered datas,
                                    // so a list whose entries all fail the rights check still
                                    // hides the no-data view.
                                    if (DBConfigData != null && !DBConfigData.isEmpty()) {
                                        mNoDataView.setVisibility(View.GONE);
                                        mAdapter.setConfigData(DBConfigData);
                                        mAdapter.setDatas(datas);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        mNoDataView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    LogUtils.d("获取数据异常...loadData", e);
                                }
                            }
                        });
                    }
                }
            }
        }).start();

    }
    //设置没有数据的界面显示
    public void setEmptyView(){
        // Also takes the adapter out of edit mode; it neither clears the list nor hides the
        // spinner.
        mNoDataView.setVisibility(View.VISIBLE);
        mAdapter.setEdit(false);
    }
    /**
     * Turns config entries into list rows: public codes "0" and "-1" and link "29" pass straight
     * through, and every other entry needs a right that has not expired and whose mid equals its
     * isPublic code. For example, link "36" becomes isPublic "311" in loadData and is shown only
     * if a right with mid "311" ends after today.
     */
    private List<FindMainTitle> buildData(List<ConfigData> configData) {
        List<Rights> rights = DBHelper.getInstance(mContext).queryAllRights(PersonalCenterApp.getUSER());
        newRights = removeDuplicate(rights);// 把mid重复的权益过滤掉
        List<FindMainTitle> datas = new ArrayList<FindMainTitle>();
        if (configData != null) {
            for (int i = 0; i < configData.size(); i++) {
                if ("0".equals(configData.get(i).getIsPublic())|| "-1".equals(configData.get(i).getIsPublic())) {// 公开的数据直接放进list进行展示
                    ConfigData cd = configData.get(i);
                    FindMainTitle mainTitle = fillEntity(cd);// 组合数据,并放到datas集合，给listview的adapter用
                    datas.add(mainTitle);
                } else {
                    try {
                        String ispublicCode = configData.get(i).getIsPublic();
                        String link=configData.get(i).getLink();
                        // A null isPublic code drops the entry.
                        if (ispublicCode != null) {
                            if("29".equals(link)){
                                ConfigData cd = configData.get(i);
                                FindMainTitle mainTitle = fillEntity(cd);// 组合数据
                                datas.add(mainTitle);
                            }else {
                                // Each matching right adds its own copy of the entry.
                                for (Rights r : newRights) {
                                    //对比时间，没过期放tab
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    // 权益的到期时间
                                    String rightEndDate = r.getEnd_date();

                                    // 现在的日期
                                    String currentDate = df.format(new Date());

                                    // 权益对应的Mid
                                    String rightMid = r.getMid();
                                    // Stays 0 when the end date is null, which drops that right
                                    // just like an expired one.
                                    int compareRes = 0;
                                    if (rightEndDate != null && currentDate != null) {
                                        // Both dates are "yyyy-MM-dd" text, so string order
                                        // matches date order; a right that ends today gives 0 and
                                        // counts as expired.
                                        compareRes = currentDate.compareTo(rightEndDate);
                                    }
                                    if (compareRes < 0 && ispublicCode.equals(rightMid)) {// 没过期,需要展示
                                        ConfigData cd = configData.get(i);
                                        FindMainTitle mainTitle = fillEntity(cd);// 组合数据
                                        datas.add(mainTitle);//这是给Listview用的数据源
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returns the rows built so far, so entries after the failing one are
                        // dropped.
                        return datas;
                    }
                }
            }
        }
        return datas;
    }

}
