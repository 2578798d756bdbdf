/*
 * Shows a grouped, expandable list of feature entries built from configuration records and
 * filtered by the current user's rights. onResume either asks FindUtil.getAppConfig2 for
 * configuration or, once a load has finished, runs initData. initData parses the bundled JSON in
 * FindConfig.CONFIG, tags each record with a group type, writes the records to the database
 * through syncDB and sorts them into per-group lists with buildData2. queryFindConfigDone and
 * loadData fill the same fields from a result list or from stored rows. Worker threads replace
 * groups, dataLists, configData and newRights, and only the UI thread hands those fields to the
 * adapter.
 */
package com.velrodor.find.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.velrodor.R;
import com.velrodor.activity.StockMainActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.config.module.FindConfigData;
import com.velrodor.config.module.JsonData;
import com.velrodor.config.module.JsonSubData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.Adapter.JewelBoxListAdapter;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.find.util.FindConfig;
import com.velrodor.find.util.FindUtil;
import com.velrodor.fragment.FindBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.Rights;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.LoadingUtil;
import com.velrodor.util.UMengUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The fields groups and dataLists are index-aligned: child list n holds the entries shown under
 * title n.
 */
public class FindJewelBoxFragment extends FindBaseFragment {

    public static final String TAG = "FindJewelBoxFragment";

    private View mRootView;
    private ExpandableListView expandableListView;
    /**
     * Titles from the find_group_title resource; buildData indexes positions 0 to 3, so that array
     * needs at least four entries.
     */
    private String[] groupTitle;
    private CircularProgressView mProgressBar;
    private String[] titles;
    private String[] introduces;
    private String[] images;
    private JewelBoxListAdapter adapter;
    /**
     * Rows from queryAllNotLocalConfigData, used as a fallback source when no result list is
     * passed in.
     */
    private List<ConfigData> DBConfigData;
    /**
     * One child list per group, rebuilt whole by background threads rather than cleared, so any
     * list already handed to the adapter is left as it was.
     */
    private List<List<FindMainTitle>> dataLists;
    private List<String> groups;
    /**
     * Static, so it is shared by every instance. It is set true only on the UI thread after
     * initData pushes data to the adapter, and reqConfigData clears it.
     */
    public static boolean isLoaded;
    /**
     * Ids from the function_ids_new_tip resource, passed unchanged to listItemClick on every child
     * tap.
     */
    private int[] newTips;
    private SharePerfenceUtil spu;
    /**
     * The user's rights after removeDuplicate. buildData, buildData2 and initData refresh it, and
     * the child-click handler reads it.
     */
    private List<Rights> newRights;
    private MyHandler myHandler;
    /**
     * Stops initData from starting a second worker while one is running; every exit path of that
     * worker sets it back to false.
     */
    private boolean isIniting;
    /**
     * Must be set before the first onCreateView, because initView passes the current value to the
     * adapter constructor. A later call only changes the value initData uses for
     * viewPagerPerformClick.
     */
    private FindMainFragment2 fatherFragment;

    public void setFatherFragment(FindMainFragment2 fatherFragment) {
        this.fatherFragment = fatherFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        UMengUtil.onEvent(mContext, "04");
        spu = SharePerfenceUtil.getInstance(getActivity());
        // The inflated view is kept across view recreation. If it is still attached to an earlier
        // container it is detached first, because Android throws when a view that already has a
        // parent is added again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.find_jewel_box, container, false);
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
        // These are two separate checks. When nothing is loaded, reqConfigData runs and keeps
        // isLoaded false, so initData runs only after an earlier initData has finished on the UI
        // thread.
        if (!isLoaded) {
            reqConfigData();
        }
        if (isLoaded) {
            initData();
        }
        // The adapter is refreshed on every resume, including the first one before any data has
        // arrived.
        if (adapter != null) adapter.refreashGridview();
    }

    /**
     * Resets groups to every resource title and creates one empty child list per title.
     * getResources throws IllegalStateException while the fragment is detached, and buildData
     * relies on that.
     */
    private void initList() {
        dataLists = new ArrayList<List<FindMainTitle>>();
        groups = new ArrayList<>();
        groupTitle = getResources().getStringArray(R.array.find_group_title);
        for (int i = 0; i < groupTitle.length; i++) {
            groups.add(groupTitle[i]);
        }
        for (int i = 0; i < groupTitle.length; i++) {
            List<FindMainTitle> datas = new ArrayList<>();
            dataLists.add(datas);
        }
    }

    private void initView(View view) {
        // The adapter starts with empty lists and is filled later through its setters by
        // MyHandler, queryFindConfigDone or initData.
        LoadingUtil.init(mContext, view);
        // Created here on the thread running onCreateView, which ties its messages to that
        // thread's looper.
        myHandler = new MyHandler();
        initList();
        newTips = getResources().getIntArray(R.array.function_ids_new_tip);
        mProgressBar = (CircularProgressView) view.findViewById(R.id.progressbar_loading);
        expandableListView = (ExpandableListView) mRootView.findViewById(R.id.expandlistview);
        adapter = new JewelBoxListAdapter(mContext, new ArrayList<String>(), new ArrayList<List<FindMainTitle>>(), getActivity(), fatherFragment);
        expandableListView.setAdapter(adapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped entry is looked up in the fragment's dataLists, not in the adapter.
                // Positions only line up while dataLists is the list last given to the adapter.
                if (dataLists != null) {
                    try {
                        // Taps that CommonUtil treats as fast double clicks are ignored.
                        if (!CommonUtil.isFastDoubleClick()) {
                            List<FindMainTitle> item = dataLists.get(groupPosition);
                            if (item != null) {
                                listItemClick(item.get(childPosition), newRights, newTips, spu);
                                adapter.notifyDataSetChanged();
                            }
                            StockMainActivity.tabChange = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the click unconsumed, so the list keeps its default
                // handling.
                return false;
            }
        });
        LoadingUtil.setOnLoadFailRefreashListener(new LoadingUtil.OnLoadFailRefreashListener() {
            @Override
            public void onLoadFailRefreash() {
                // A retry from the fail view only starts when a network is connected; otherwise
                // the fail view stays.
                if (StockUtils.isNetWorkConnected(mContext)) {
                    reqConfigData();
                }
            }
        });
    }

    /**
     * Clears isLoaded, shows the spinner and passes this fragment to FindUtil.getAppConfig2, so
     * the next onResume again takes the request branch rather than initData.
     */
    public void reqConfigData() {
        isLoaded = false;
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
        FindUtil.getAppConfig2(mContext, this);
    }
    /**
     * Reads stored non-local rows on a worker thread, rebuilds one empty child list per current
     * group and sorts the rows with buildData2. It then posts message 0 to MyHandler after 100 ms.
     * Nothing happens when groups is null or empty, and initView must have run first so that
     * myHandler exists.
     */
    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DBConfigData = DBHelper.getInstance(mContext).queryAllNotLocalConfigData();
                if (groups != null && !groups.isEmpty()) {
                    dataLists = new ArrayList<List<FindMainTitle>>();
                    for (int i = 0; i < groups.size(); i++) {
                        List<FindMainTitle> datas = new ArrayList<>();
                        dataLists.add(datas);
                    }
                    // buildData2 reads the configData field, so the field has to be assigned
                    // before the call.
                    configData = DBConfigData;
                    buildData2();
                    // The delayed runnable and the message both run on the handler's looper, so
                    // the adapter is only touched there even though this code runs on the worker.
                    myHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            myHandler.sendEmptyMessage(0);
                        }
                    }, 100);
                }
            }
        }).start();
    }

    @Override
    public void queryFindConfigDone(final List<ConfigData> resultDatas) {
        try {
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
            // The string arrays are read only while the fragment is attached, because getResources
            // throws otherwise.
            if (isAdded()) {
                titles = getResources().getStringArray(R.array.findtitle);
                introduces = getResources().getStringArray(R.array.findintroduce);
                images = getResources().getStringArray(R.array.findpic);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    DBConfigData = DBHelper.getInstance(mContext).queryAllNotLocalConfigData();
                    if (resultDatas == null) {
                        configData = DBConfigData;
                        if (configData == null || configData.isEmpty()) {
                            // With an empty list the loop in buildData2 adds nothing, so this step
                            // only refreshes newRights before the fail view appears.
                            buildData2();
                            Activity activity = getActivity();
                            if (activity != null) activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyDataSetChanged();
                                    LoadingUtil.showLoadFailView();
                                }
                            });
                            // This returns early, so the success path below never hides the fail
                            // view in this case.
                            return;
                        }
                    } else {
                        configData = resultDatas;
                    }
                    if (configData != null && configData.size() > 0) {
                        buildData();
                    }
                    // getActivity can become null while the worker runs, and in that case the
                    // adapter is not updated.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingUtil.hideLoadFailView();
                                adapter.setGeneralsTypes(groups);
                                adapter.setGenerals(dataLists);
                                adapter.setConfigData(configData);
                                adapter.notifyDataSetChanged();
                                // Every group is expanded so all entries are visible without a
                                // tap.
                                for (int i = 0; i < adapter.getGroupCount(); i++) {
                                    expandableListView.expandGroup(i);
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts configData into dataLists by group id. Ids 1, 2 and 3 go to positions 1, 2 and 3, and
     * id 4 goes to position 0: a record with group id 4 lands in dataLists.get(0) under
     * groupTitle[0]. Any other id leaves datas pointing at whichever list it held before.
     */
    private void buildData() {
        try {
            // When the fragment is detached, initList throws IllegalStateException from
            // getResources, and the build stops with the previous lists left in place.
            initList();
        } catch (IllegalStateException e) {
            return;
        }
        List<FindMainTitle> datas = new ArrayList<>();
        List<Rights> rights = DBHelper.getInstance(mContext).queryAllRights(PersonalCenterApp.getUSER());
        newRights = removeDuplicate(rights);
        for (int i = 0; i < configData.size(); i++) {
            int groupID = configData.get(i).getGroupId();
            switch (groupID) {
                case 1:
                    if (!groups.contains(groupTitle[1])) {
                        groups.add(groupTitle[1]);
                    }
                    datas = dataLists.get(1);
                    break;
                case 2:
                    if (!groups.contains(groupTitle[2])) {
                        groups.add(groupTitle[2]);
                    }
                    datas = dataLists.get(2);
                    break;
                case 3:
                    if (!groups.contains(groupTitle[3])) {
                        groups.add(groupTitle[3]);
                    }
                    datas = dataLists.get(3);
                    break;
                case 4:
                    if (!groups.contains(groupTitle[0])) {
                        groups.add(groupTitle[0]);
                    }
                    datas = dataLists.get(0);
                    break;
            }
            // Records whose isPublic is "0" or "-1" are always listed. Link "29" is listed
            // whenever isPublic is non-null. Any other record is added once for each unexpired
            // right whose mid equals its isPublic, so duplicate rights would add duplicate
            // entries.
            if ("0".equals(configData.get(i).getIsPublic()) || "-1".equals(configData.get(i).getIsPublic())) {
                ConfigData cd = configData.get(i);
                FindMainTitle mainTitle = fillEntity(cd);
                datas.add(mainTitle);
            } else {
                try {
                        String isPublic = configData.get(i).getIsPublic();
                        String link = configData.get(i).getLink();
                        if (isPublic != null) {
                            if ("29".equals(link)) {
                                ConfigData cd = configData.get(i);
                                FindMainTitle mainTitle = fillEntity(cd);
                                datas.add(mainTitle);
                            } else {
                                for (Rights r : newRights) {
                                    // Both dates use the fixed-width yyyy-MM-dd form, so comparing
                                    // them as strings gives date order.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String endDate = r.getEnd_date();
                                    String nowDate = sdf.format(new Date());
                                    int compare = 0;
                                    if (endDate != null && nowDate != null) {
                                        // compare must be below zero, meaning today is strictly
                                        // before the end date. A right that ends today gives 0,
                                        // and a null end date leaves compare at 0, so both are
                                        // excluded.
                                        compare = nowDate.compareTo(endDate);
                                    }
                                    if (compare < 0 && isPublic.equals(r.getMid())) {
                                        ConfigData cd = configData.get(i);
                                        FindMainTitle mainTitle = fillEntity(cd);
                                        datas.add(mainTitle);
                                    }
                                }
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sorts configData into dataLists by group type: type 1 goes to position 0, type 2 to position
     * 1 and any other type to position 2. dataLists must already hold every position this needs;
     * the lookups sit outside the try block, so an out-of-range index propagates to the caller.
     */
    private void buildData2() {
        List<FindMainTitle> datas = new ArrayList<>();
        List<Rights> rights = DBHelper.getInstance(mContext).queryAllRights(PersonalCenterApp.getUSER());
        newRights = removeDuplicate(rights);
        for (int i = 0; i < configData.size(); i++) {
            int groupID = configData.get(i).getGroupType();
            switch (groupID) {
                case 1:
                    datas = dataLists.get(0);
                    break;
                case 2:
                    datas = dataLists.get(1);
                    break;
                default:
                    datas = dataLists.get(2);
                    break;
            }
            if ("0".equals(configData.get(i).getIsPublic()) || "-1".equals(configData.get(i).getIsPublic())) {
                ConfigData cd = configData.get(i);
                FindMainTitle mainTitle = fillEntity(cd);
                datas.add(mainTitle);
            } else {
                try {
                        String isPublic = configData.get(i).getIsPublic();
                        String link = configData.get(i).getLink();
                        if (isPublic != null) {
                            // Links 29 and 36 to 41 skip the rights check. For 36 to 41, initData
                            // has already set the subscribe flag from the user's matching right.
                            if ("29".equals(link)|| "36".equals(link)|| "37".equals(link)|| "38".equals(link)|| "39".equals(link)|| "40".equals(link)|| "41".equals(link)) {
                                ConfigData cd = configData.get(i);
                                FindMainTitle mainTitle = fillEntity(cd);
                                datas.add(mainTitle);
                            } else {
                                for (Rights r : newRights) {
                                    r.getMid();
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    String endDate = r.getEnd_date();
                                    String nowDate = sdf.format(new Date());
                                    int compare = 0;
                                    // Same rule as in buildData: a right counts only while today
                                    // sorts strictly before its end date.
                                    if (endDate != null && nowDate != null)
                                        compare = nowDate.compareTo(endDate);
                                    if (compare < 0 && isPublic.equals(r.getMid())) {
                                        ConfigData cd = configData.get(i);
                                        FindMainTitle mainTitle = fillEntity(cd);
                                        datas.add(mainTitle);
                                    }
                                }
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The working record list. queryFindConfigDone, loadData and initData assign it, and buildData
     * and buildData2 read it.
     */
    private List<ConfigData> configData;

    /**
     * Hides the spinner and, unless a worker is already running, parses the bundled configuration
     * on a new thread. It groups and stores the records, then updates the adapter on the UI
     * thread. isLoaded becomes true only when that UI update runs.
     */
    public void initData() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
        if (!isIniting) {
            isIniting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Rights> rights = DBHelper.getInstance(mContext).queryAllRights(PersonalCenterApp.getUSER());
                        newRights = removeDuplicate(rights);
                        User user = PersonalCenterApp.getUSER();
                        // The user object is replaced by the result of buildUserRightForFind, and
                        // the VIP and per-link flags below are read from that result.
                        user = StockUtils.buildUserRightForFind(user, newRights);
                        String response = FindConfig.CONFIG;
                        dataLists = new ArrayList<List<FindMainTitle>>();
                        groups = new ArrayList<>();
                        configData = new ArrayList<>();
                        Gson gson = new Gson();
                        if (StringUtils.isNotEmpty(response)) {
                            // Carriage returns and line feeds are removed before Gson parses the
                            // string.
                            response = response.replaceAll("\r|\n", "");
                            JsonData jsonData = gson.fromJson(response, JsonData.class);
                            if (jsonData != null) {
                                List<JsonSubData> subData = jsonData.getData();
                                if (subData != null && !subData.isEmpty()) {
                                    // Only the first JsonSubData entry is used, and its tree data
                                    // defines the groups.
                                    JsonSubData sub = subData.get(0);
                                    List<FindConfigData> findConfigDatas = sub.getTreeData();
                                    if (findConfigDatas != null && !findConfigDatas.isEmpty()) {
                                        // One empty child list per top-level tree group.
                                        // buildData2 can index positions 0, 1 and 2 only when the
                                        // tree has at least three groups.
                                        int groupsize = findConfigDatas.size();
                                        for (int i = 0; i < groupsize; i++) {
                                                List<FindMainTitle> datas = new ArrayList<>();
                                                dataLists.add(datas);
                                        }

                                        // only the first two tree groups are taken
                                        for (int i = 0; i < findConfigDatas.size() && i != 2; i++) {
                                            FindConfigData fcd = findConfigDatas.get(i);
                                            groups.add(fcd.getTypeName());
                                            List<ConfigData> list4 = fcd.getList();
                                            // A group without its own list contributes the lists
                                            // of its child types instead. Each record takes its
                                            // child's type name and group type 3, which buildData2
                                            // sends to position 2.
                                            if (list4 == null || list4.isEmpty()) {
                                                List<FindConfigData> freeData = fcd.getChildrenType();
                                                if (freeData != null) {
                                                    for (FindConfigData free : freeData) {
                                                        List<ConfigData> freeList = free.getList();
                                                        if (freeList != null && !freeList.isEmpty()) {
                                                            for (ConfigData cd : freeList) {
                                                                cd.setTypeName(free.getTypeName());
                                                                cd.setGroupType(3);
                                                                configData.add(cd);
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Records from the first tree group get group type 1
                                                // and are marked subscribed when the user is a VIP;
                                                // otherwise their parsed subscribe value is kept.
                                                if (i == 0) {
                                                    for (int j = 0; j < list4.size(); j++) {
                                                        ConfigData cd = list4.get(j);
                                                        if (user != null && user.getIsVip() == 1)
                                                            cd.setSubscribe(1);
                                                        cd.setGroupType(1);
                                                        configData.add(cd);
                                                    }
                                                } else {
                                                    // Records from the second tree group get group type
                                                    // 2. Links 36 to 41 each map to one user flag, and
                                                    // the record's subscribe value becomes 1 when that
                                                    // flag is 1 and 0 otherwise. For example, link "38"
                                                    // with getHasSMBJ() returning 1 gives subscribe 1.
                                                    // Other links keep their parsed value.
                                                    for (int j = 0; j < list4.size(); j++) {
                                                        ConfigData cd = list4.get(j);
                                                        String link = cd.getLink();
                                                        if ("36".equals(link)) {
                                                            if (user != null && user.getHasPDJN() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        } else if ("37".equals(link)) {
                                                            if (user != null && user.getHasZCDJ() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        } else if ("38".equals(link)) {
                                                            if (user != null && user.getHasSMBJ() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        } else if ("39".equals(link)) {
                                                            if (user != null && user.getHasSMBJVIP() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        } else if ("40".equals(link)) {
                                                            if (user != null && user.getHasJCTJ() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        } else if ("41".equals(link)) {
                                                            if (user != null && user.getHasFPDS() == 1)
                                                                cd.setSubscribe(1);
                                                            else
                                                                cd.setSubscribe(0);
                                                        }
                                                        cd.setGroupType(2);
                                                        configData.add(cd);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // With no tree data, configData stays empty, so execution
                                        // also reaches the empty-list branch below.
                                        isIniting = false;
                                    }
                                    if (configData != null && !configData.isEmpty()) {
                                        // syncDB runs first because it copies stored subscribe
                                        // flags onto these same objects, and buildData2 then
                                        // groups the updated records.
                                        syncDB(mContext, configData);
                                        buildData2();

                                        if (getActivity() != null) {
                                            // The adapter is only touched on the UI thread. The
                                            // finally block releases isIniting even if the update
                                            // throws, and isLoaded stays false in that case.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        if (fatherFragment != null) {
                                                            fatherFragment.viewPagerPerformClick();
                                                        }
                                                        adapter.setGeneralsTypes(groups);
                                                        adapter.setGenerals(dataLists);
                                                        adapter.setConfigData(configData);
                                                        adapter.notifyDataSetChanged();
                                                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                                                            expandableListView.expandGroup(i);
                                                        }
                                                        isLoaded = true;
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        isIniting = false;
                                                    }
                                                }
                                            });
                                        } else {
                                            // Without an activity no UI update is possible, so the
                                            // guard is released and the next onResume can retry.
                                            isIniting = false;
                                        }
                                    } else {
                                        isIniting = false;
                                    }
                                } else {
                                    isIniting = false;
                                }
                            } else {
                                isIniting = false;
                            }
                        } else {
                            isIniting = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse or database failure also releases the guard, so a later
                        // onResume can start initData again.
                        isIniting = false;
                    }
                }
            }).start();
        }
    }

    /**
     * Copies subscribe = 1 from stored rows onto incoming records with the same link. Stored rows
     * with an empty link or with link 29 or 36 to 41 are skipped, so those records keep the values
     * initData set. Matching must happen before the delete below, because the delete removes the
     * rows being read.
     */
    private void syncDB(Context context, List<ConfigData> configDatas) {
        try {
            List<ConfigData> DBDatas = DBHelper.getInstance(context).queryAllConfigData();
            for (ConfigData cd : configDatas) {
                for (ConfigData db : DBDatas) {
                    if (StringUtils.isNotEmpty(db.getLink())
                            && !"29".equals(db.getLink())
                            && !"36".equals(db.getLink())
                            && !"37".equals(db.getLink())
                            && !"38".equals(db.getLink())
                            && !"39".equals(db.getLink())
                            && !"40".equals(db.getLink())
                            && !"41".equals(db.getLink())) {
                        // The inner loop stops at the first stored row with a matching link. If a
                        // stored row with link "12" has subscribe 1, an incoming record with link
                        // "12" becomes subscribed.
                        if (db.getLink().equals(cd.getLink())) {
                            if (db.getSubscribe() == 1)
                                cd.setSubscribe(1);
                            break;
                        }
                    }
                }
            }
            String isEnter = SharePerfenceUtil.getInstance(context).getStringValue("FIRST_ENTER_FIND");
            // On the first entry, when the FIRST_ENTER_FIND preference is empty, all config rows
            // are deleted and the preference is set to "1". Later entries call deleteConfigData
            // instead.
            if (StringUtils.isEmpty(isEnter)) {
                DBHelper.getInstance(context).deleteAllConfigData();
                SharePerfenceUtil.getInstance(context).setStringValue("FIRST_ENTER_FIND", "1");
            } else {
                DBHelper.getInstance(context).deleteConfigData();
            }
            // Each record is saved as non-local, with mType "99", functionSort "0" and the current
            // user's uid. Any exception stops the loop and is printed, so the remaining records
            // are not saved.
            for (ConfigData cd : configDatas) {
                cd.setIsLocal(0);
                cd.setMType("99");
                cd.setFunctionSort("0");
                cd.setUid(PersonalCenterApp.getUSER().getUid());
                DBHelper.getInstance(context).saveConfigData(cd);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner handler bound to the looper of the thread that created it in initView, so
     * handleMessage runs there. Every message triggers the same refresh, and the what value is
     * never checked.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This pushes the current field values to the adapter, so it shows whatever groups,
            // dataLists and configData hold when the message arrives.
            LoadingUtil.hideLoadFailView();
            adapter.setGeneralsTypes(groups);
            adapter.setGenerals(dataLists);
            adapter.setConfigData(configData);
            adapter.notifyDataSetChanged();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

}
