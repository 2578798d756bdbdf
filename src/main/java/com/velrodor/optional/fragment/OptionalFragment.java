/*
 * Keeps a user's watchlist of Optional entries in step across a local database, a remote server
 * and live quote data, and shows it as either a pull-to-refresh list or a drag-sortable edit list.
 * A chosen type filter or onResume calls fatchData, which rebuilds the static lists on a worker
 * thread under lockObj, reconciles them with the server copy and then calls autoRefeash.
 * autoRefeash runs a polling thread that requests quotes in refreashMarketInfo and posts message
 * 1001 to mHandler, which copies optionalNativeList into optionalMarketList and redraws both
 * adapters on the handler's thread. The edit button switches modes: leaving edit mode sends a
 * changed order through modifySort, and deletions go through updateData. The flags pflag, timeflag
 * and threadflag, plus STOCKTYPE and SORTType, are shared between the UI thread and the worker
 * threads.
 */
package com.velrodor.optional.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.Const;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.optional.adapter.DragListAdapter;
import com.velrodor.optional.adapter.OptionalListAdapter;
import com.velrodor.optional.adapter.OptionalTypeListAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.module.OptionalSort;
import com.velrodor.optional.util.OptionalOperation;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.HandlerHelper;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UMengUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自选股模块
 */
public class OptionalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag for log output; its spelling differs from the class name, so filter logs by this string.
     */
    public static final String TAG                 = "OptinalFragment";
    /**
     * Last watchlist update time in milliseconds, already shifted to server time by setmOperTime
     * and mirrored in the "OPTIONA_OPTIME" preference that getmOperTime reads back.
     */
    private static long        mOperTime           = 0;

    private View               mRootView;
    private Context            mContext;
    private Resources          mResources;
    /**
     * priceSort and updownSort show the current sort-direction sign next to their headers; at most
     * one of them is visible after a header tap.
     */
    private TextView           priceSort, updownSort;
    /**
     * Clickable column headers; each routes to the same onClick branch as its surrounding layout.
     */
    private TextView           priceText, updownText;
    /** 列表 */
    private DragSortListView   mDragListView;
    /**
     * Built by buildController and installed as both the touch listener and the float view manager
     * of mDragListView.
     */
    private DragSortController mController;
    /**
     * Normal-mode list bound to mAdapter over optionalMarketList; pulling it calls autoRefeash.
     */
    private PullToRefreshListView mPullListView;
    /**
     * Number of entries in optionalAllNativeList, as a decimal string, sent with the server search
     * request.
     */
    private String             mOptionalCount = "";

    /**
     * Local clock minus server clock in seconds, from getTimeInterval, or from handler messages
     * 1007 and 1008; setmOperTime subtracts it from local times.
     */
    public static long         SERVER_TIME_INTERVAL;	// 服务器与本地时间差(秒)

    /**
     * Entries of the GPS sort string split on commas during a server sync.
     */
    private String[]           sortArr;
    /** 存放自选股股票信息. */
    public static List<Optional>      optionalAllNativeList;
    /**
     * optionalAllNativeList holds every stored entry, optionalNativeList the entries matching
     * STOCKTYPE in display order, and optionalMarketList a copy of the filtered list for mAdapter.
     * All three are static, so every instance and worker thread shares them; the filtered lists
     * hold the same objects as the full list.
     */
    public static ArrayList<Optional> optionalNativeList; // 编辑列表用
    public static ArrayList<Optional> optionalMarketList; // 首页列表用

    /** 股票排序方式. */
    private static int         SORTType            = -1;

    private RelativeLayout     mEditTitleLayout;
    
    private LinearLayout       mUpdownTextLayout, mPriceTextLayout;
    
    private LinearLayout       mTypeLayout;
    private TextView           mTitleView,mSelectTextView;
    
    /**
     * Replaced with a new adapter each time edit mode ends.
     */
    private OptionalListAdapter mAdapter;
    /** 自选分类列表标题 */
    private List<String>       optionalTypeList;
    /**
     * Type titles from resources; optionalTypeList copies them in order, and row index equals
     * STOCKTYPE + 1, so row 0 is the unfiltered list.
     */
    private String[]           optionalTypeArray;
    private ListView           mTypeListView;
    
    private RelativeLayout     mDeleteLayout;
    
    private FrameLayout        mAddLayout;
    private CheckBox           allCheckBox;
    
    private DragListAdapter    mDragListAdapter;
    /**
     * Id of the signed-in user, set at the start of each fetch and sent with every server request.
     */
    private static String 	   mUserID 			   = "";
    /**
     * Type filter: -1 keeps every entry, any other value keeps entries whose getMType equals it.
     * Set from the type list row minus one.
     */
    public static int     	   STOCKTYPE           = -1;
    private ProgressBar mProgressBar;
    /**
     * 用于编辑页的选中或非选中
     **/
    private Map<Integer, Boolean> isCheckedMap;

    private Button mCouldAddBtn1, mCouldAddBtn2, mEditBtn;
    private ImageButton mDeleteBtn, mSearchStockBtn, mTypeBtn;
    /**
     * Tab host of the host activity; hidden while editing and while the type list is open on tab
     * 1.
     */
    private FragmentTabHost mTabHost;

    /**
     * isNeedSync asks fatchData to reconcile with the server; it is cleared after a reconcile or
     * any search result other than "2". isReLogin forces a database reload and a server search,
     * and is cleared once a search returns "2". isDBSync makes onResume run one full fetch and is
     * then cleared.
     */
    public static boolean isNeedSync = true; // 本地数据是否需要更新
    public static boolean isReLogin = true; // 是否重新登录成功
    public static boolean isDBSync = true;
    /**
     * Quotes from the last refresh; sortMarketInfo sorts this list and the normal list's click
     * handler indexes it, so its order must match optionalMarketList.
     */
    private ArrayList<Quote> quotelist;//刷新行情
    public DataParse       parse               = new DataParse();
    /**
     * Server copy after deduplication and ordering; when empty, the next sync searches the server
     * again even without a relogin.
     */
    private List<Optional> optionalCloudsList;
    /**
     * Guards the rebuilding of the shared lists against a quote refresh; the polling thread also
     * sleeps on it with wait.
     */
    private final Object lockObj = new Object();
    /**
     * threadflag keeps the poller looping, pflag allows refreshes (false while paused or editing),
     * and timeflag records the poller's last trading-time check; onCreateView sets all three to
     * true.
     */
    public boolean threadflag;
    public boolean pflag = true;
    private boolean timeflag = true;
    
    /** 编辑状态下用户选中的股票 */
    private List<Optional>     mSelectList;
    
    /**
     * The polling thread; autoRefeash starts it only while this is null, and destroyThread clears
     * it.
     */
    public Thread mthread;

    /**
     * Count of checked rows as reported by the drag adapter on message 1006.
     */
    private int selectSize;
    
    private LinearLayout       mListTitleLayout;
    
    /**
     * Set by a drop or a move to top; leaving edit mode sends the new order through modifySort
     * when this is true.
     */
    private boolean            isChangedSort       = false;
    private Gson               gson                = new Gson();
    
    /**
     * dragStartMode and sortEnabled are passed to the controller in buildController.
     */
    public int                 dragStartMode       = DragSortController.ON_DOWN;
    public boolean             removeEnabled       = true;
    public int                 removeMode          = 1;
    public boolean             sortEnabled         = true;
    public boolean             dragEnabled         = true;
    

    /**
     * Caches the context and resources, which worker threads and mHandler use later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mResources = mContext.getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Reset on every view creation so that a poller started after destroyThread loops again
    	// and refreshes are allowed.
    	threadflag = true;
        pflag = true;
        timeflag = true;
        // The root view is inflated once and reused; the first inflation selects type row 0 and
        // requests a server sync.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.optional, container, false);
            initView(mRootView);
            mTypeAdapter.setSelectTitlePosition(0);
            isNeedSync = true;
        } else {
            Log.e(TAG, "mRootView!!!!=" + mRootView);
            // A reused view may still be attached to its old container, and Android throws if a
            // view that has a parent is added to another, so it is detached first.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        // Records event "02" through UMengUtil, then the event for the current type.
        UMengUtil.onEvent(mContext, "02");
        // 统计事件
        addEvent(STOCKTYPE);
        return mRootView;
    }

    /**
     * Starts the polling thread if none exists; otherwise runs one refresh on a short-lived
     * thread, holding lockObj so it cannot overlap the poller's refresh.
     */
    private void autoRefeash() {
        if (mthread == null) {
            mthread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Each pass refreshes, checks trading hours, then sleeps; the loop ends when
					// threadflag is false, the interval setting is zero, or the wait is
					// interrupted.
					while (threadflag) {
                        synchronized (lockObj) {
                            // timeflag starts true, so the first pass refreshes before any
                            // trading-time check has run.
                            if (pflag && timeflag) {
                                refreashMarketInfo(STOCKTYPE);
                            }

                            try {

                                // STOCKTYPE chooses the trading-hours table: -1 and 2 share one,
                                // 0, 4 and any other value share the default one, 1 and 3 have
                                // their own.
                                boolean checktime = false;
                                switch (STOCKTYPE) {
                                case -1:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_METAL_GJ);
                                    break;

                                case 0:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_DEFALUT);
                                    break;
                                case 1:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_BOHAI);
                                    break;

                                case 2:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_METAL_GJ);
                                    break;

                                case 3:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_FUTURES_DL);
                                    break;
                                case 4:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_DEFALUT);
                                    break;
                                default:
                                    checktime = DataUtils
                                            .checktime(Const.TIMES_DEFALUT);
                                    break;
                                }

                                // Outside the chosen hours the next pass skips the quote request
                                // but keeps polling, so refreshes resume when the hours open
                                // again.
                                if (!checktime) {
                                    timeflag = false;
                                } else {
                                    timeflag = true;
                                }
                                // Refresh interval in seconds from the settings. Zero breaks the
                                // while loop and ends the thread, but mthread stays set, so later
                                // autoRefeash calls take the one-shot branch.
                                int timeinterval = StockUtils.getRefreshInterval(getActivity());
                                if (timeinterval == 0)
                                    break;
                                // The refresh runs while lockObj is held. wait releases the lock,
                                // sleeps the interval in seconds, and can be woken early by
                                // destroyThread's interrupt.
                                lockObj.wait(timeinterval*1000);
                            } catch (InterruptedException e) {
                                // An interrupt, such as from destroyThread, ends the poller.
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
				}
			});
            mthread.start();
        } else {
            // The poller already exists, so this thread runs a single refresh under the same lock,
            // for example after a pull-to-refresh.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lockObj) {
                        refreashMarketInfo(STOCKTYPE);
                    }
                }
            }).start();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StockUtils.initHelper(getActivity(), 2);
    }

    /**
     * 初始化自选列表
     * 
     * @param v
     *            该类主布局
     */
    private void initView(View v) {
        // The title, type button, search button and edit button are looked up in the activity's
        // layout rather than in v, so they must be present in the host activity.
        optionalTypeArray = getResources().getStringArray(R.array.optional_type);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progressbar_loading);
        mTabHost = (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        mTitleView = (TextView) getActivity().findViewById(R.id.stock_name);
        mTitleView.setOnClickListener(this);
        
        mSelectTextView=(TextView)v.findViewById(R.id.select_text);
        
        priceSort = (TextView) v.findViewById(R.id.price_sort);
        updownSort = (TextView) v.findViewById(R.id.updown_sort);
        
        priceText=(TextView)v.findViewById(R.id.price_text);
        priceText.setOnClickListener(this);
        updownText=(TextView)v.findViewById(R.id.updown_text);
        updownText.setOnClickListener(this);
        
        mPriceTextLayout=(LinearLayout)v.findViewById(R.id.price_text_layout);
        mPriceTextLayout.setOnClickListener(this);
        
        mUpdownTextLayout=(LinearLayout)v.findViewById(R.id.updown_text_layout);
        mUpdownTextLayout.setOnClickListener(this);

        mTypeBtn = (ImageButton) getActivity().findViewById(R.id.search_type_btn);
        mTypeBtn.setOnClickListener(this);

        mSearchStockBtn = (ImageButton) getActivity().findViewById(R.id.stock_searchbtn);
        mAddLayout = (FrameLayout) v.findViewById(R.id.add_layout);

        mCouldAddBtn1 = (Button) v.findViewById(R.id.optional_select_img);
        mCouldAddBtn1.setOnClickListener(this);
        mCouldAddBtn2 = (Button) v.findViewById(R.id.optional_select_btn);
        mCouldAddBtn2.setOnClickListener(this);
        mDeleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);

        mEditBtn = (Button) getActivity().findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(this);
        mEditTitleLayout = (RelativeLayout) v.findViewById(R.id.edit_title_layout);
        mListTitleLayout = (LinearLayout) v.findViewById(R.id.list_title_layout);
        mTypeLayout = (LinearLayout) v.findViewById(R.id.type_layout);
        mTypeLayout.setOnClickListener(this);
        mDeleteLayout = (RelativeLayout)v.findViewById(R.id.delete_layout);
        mTypeListView = (ListView) v.findViewById(R.id.title_list_view);
        mTypeListView.setOnItemClickListener(this);

        // Fresh lists for a newly inflated view; the static list fields are replaced, not cleared,
        // so other holders of the old lists keep them.
        optionalCloudsList = new ArrayList<Optional>();
        optionalNativeList = new ArrayList<Optional>();
        optionalAllNativeList = new ArrayList<Optional>();
        optionalMarketList = new ArrayList<Optional>();
        optionalTypeList = new ArrayList<String>();
        isCheckedMap = new HashMap<Integer, Boolean>();

        // Copies the type titles so position 0 matches STOCKTYPE -1.
        for (String type : optionalTypeArray) {
            optionalTypeList.add(type);
        }

        // Both adapters receive the static list objects, and later setList calls hand them the
        // same lists after in-place changes.
        mAdapter = new OptionalListAdapter(mContext, optionalMarketList);

        mTypeAdapter = new OptionalTypeListAdapter(mContext, optionalTypeList);
        mTypeListView.setAdapter(mTypeAdapter);
        mPullListView = (PullToRefreshListView) v.findViewById(R.id.pull_list_view);
        mDragListView = (DragSortListView) v.findViewById(R.id.drag_list_view);

        // The drag adapter receives mHandler and the checked map; mHandler's 1005 and 1006 cases
        // read the row position and the selection back from the adapter.
        mDragListAdapter = new DragListAdapter(mContext, R.layout.optional_edit_list_item, optionalNativeList, isCheckedMap, mHandler);
        // The controller enables dragging by the drag_layout handle and handles both touches and
        // the floating row.
        mController = buildController(mDragListView);
        mDragListView.setDropListener(onDrop);
        mDragListView.setOnTouchListener(mController);
        mDragListView.setFloatViewManager(mController);

        mDragListView.setAdapter(mDragListAdapter);
        mPullListView.setAdapter(mAdapter);
        // Item clicks reach onItemClick, which dispatches on the parent id; the normal list's
        // listener is replaced just below.
        mDragListView.setOnItemClickListener(this);
        mPullListView.setOnItemClickListener(this);

        mPullListView.setVisibility(View.VISIBLE);
        mDragListView.setVisibility(View.GONE);

        // The tapped position is shifted down by one before indexing quotelist, so the first data
        // row opens quote 0; this works because refreashMarketInfo and sortMarketInfo keep the
        // displayed list in quotelist order.
        mPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	 
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StockUtils.startStock(mContext, quotelist, position-1);
            }
        });
        
        mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            //自选刷新
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull starts the poller or a one-shot refresh; the refresh posts 1001, whose
                // handler completes the pull animation.
                autoRefeash();
            }
        });

        allCheckBox = (CheckBox) v.findViewById(R.id.selectall_checkbox);
        // Checking marks every row. Unchecking clears rows only when every row was selected,
        // because mHandler calls setChecked(false) on a partial selection; for example, with 5
        // rows and 2 selected, that call reaches here with selectSize 2, which is not 5, so the 2
        // checks stay.
        allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Iterator<Integer> iterator;
                Set<Integer> set = isCheckedMap.keySet();
                iterator = set.iterator();
                if (isChecked) {
                    while (iterator.hasNext()) {
                        Integer keyId = iterator.next();
                        isCheckedMap.put(keyId, true);
                    }
                } else if(optionalNativeList.size() == selectSize){
                    while (iterator.hasNext()) {
                        Integer keyId = iterator.next();
                        isCheckedMap.put(keyId, false);
                    }
                    mSelectTextView.setText(mResources.getString(R.string.optional_select,"0"));
                }
                // Hands the updated map to the adapter so the check marks redraw.
                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
            }
        });
    }

    /**
     * Rows drag by their drag_layout view, and the top_btn view is set as the click-remove id; the
     * floating row is painted opaque white.
     */
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new DragSortController(dslv);
        controller.setDragHandleId(R.id.drag_layout);
        controller.setClickRemoveId(R.id.top_btn);
        controller.setSortEnabled(sortEnabled);
        controller.setDragInitMode(dragStartMode);
        controller.setBackgroundColor(0xffffffff);
        return controller;
    }

    /**
     * 获取服务器时间与本地时间差
     * @return
     */
    private long getTimeInterval() {
        // Stays 0 on an empty response or on any failure in parsing.
        long interval = 0;
        try {
            String reponseStr = HttpTransportClient.getTime(mContext);
            if (!StringUtils.isEmpty(reponseStr)) {
                // 解析获取返回的数据流
                String endStr = reponseStr.substring(reponseStr.indexOf("param=") + "param=".length());
                String result = URLDecoder.decode(endStr, "UTF-8");
                String jsonStr = Base64Util.decoderBASE64(result);
                long time = Long.parseLong(jsonStr);
                long localTime = new Date().getTime();
                // Local milliseconds minus server seconds times 1000, divided by 1000. For
                // example, local 50,000 ms and server 40 s give (50,000 - 40,000) / 1000 = 10.
                interval = (localTime - time * 1000) / 1000;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }
        return interval;
    }

    // 获取自选数据
    private void getLocalOptionalDataWithoutNetwork(final int type) {
        new Thread(new Runnable() {
            public void run() {
                synchronized (lockObj) {
                    if (PersonalCenterApp.getUSER() != null) {
                        mUserID = PersonalCenterApp.getUSER().getUid();
                        optionalNativeList.clear();
                        optionalMarketList.clear();
                        optionalAllNativeList.clear();
                        // The full list is rebuilt from the database because no server reconcile
                        // can run offline.
                        List<Optional> list = DBHelper.getInstance(mContext).queryAll();
                        optionalAllNativeList.addAll(list);
                    
                        if (type != -1) {
                            for (Optional op : optionalAllNativeList) {
                                if (op.getMType() == type) {
                                    optionalNativeList.add(op);
                                }
                            }
                        } else {
                            optionalNativeList.addAll(optionalAllNativeList);
                        }
                        // Checks are reset unless edit mode is showing (edit title visible, list
                        // title gone), so an offline reload does not wipe the user's selections
                        // while editing.
                        if(mListTitleLayout.getVisibility() == View.VISIBLE || 
                               (mListTitleLayout.getVisibility() == View.GONE && mEditTitleLayout.getVisibility() == View.GONE)){
                            resetCheckedMap();
                        }
                    	// Called while still holding lockObj; a new refresh thread blocks on the
                    	// lock until this block ends, so it sees the finished lists.
                    	autoRefeash();
                    }
                }
            };
        }).start();
    }

    /**
     * 获取服务器端自选股数据及本地自选股数据
     * 
     * @param type
     *            该参数表示：-1，0，1，2，3，4
     */
    private void fatchData(final int type) {
        // With a connection the work runs on a worker thread behind the progress bar; without one
        // it falls back to the local-only load. Every mHandler message hides the progress bar
        // again.
        if (StockUtils.isNetWorkConnected(mContext)) {
            mProgressBar.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
	            public void run() {
	                if (PersonalCenterApp.getUSER() != null) {
	                    mUserID = PersonalCenterApp.getUSER().getUid();
	                    // Under lockObj the filtered and display lists are emptied; the full list
	                    // is reloaded from the database only when both a sync and a relogin are
	                    // pending, otherwise the in-memory copy is reused.
	                    synchronized (lockObj) {
	                        optionalNativeList.clear();
	                        optionalMarketList.clear();
	                        if (isNeedSync && isReLogin) {
	                            optionalAllNativeList.clear();
	                            List<Optional> list = DBHelper.getInstance(mContext).queryAll();
	                            optionalAllNativeList.addAll(list);
	                        }
	                        if (type != -1) {
	                            for (Optional op : optionalAllNativeList) {
	                                if (op.getMType() == type) {
	                                    optionalNativeList.add(op);
	                                }
	                            }
	                        } else {
	                            optionalNativeList.addAll(optionalAllNativeList);
	                        }
	                    }
	                    // Server reconcile runs only while a sync is pending and for users whose
	                    // is_visitor is not 1; visitors keep the local list.
	                    if (isNeedSync && PersonalCenterApp.getUSER().getIs_visitor() != 1) {
	                        // A server search runs after a relogin or when the cached server list
	                        // is empty; otherwise the cached server list is reconciled again
	                        // without a request.
	                        if (isReLogin || (optionalCloudsList != null && optionalCloudsList.size() == 0)) {
	                            SERVER_TIME_INTERVAL = getTimeInterval();
	                            // Last update time in seconds as stored by setmOperTime; it goes
	                            // to the server together with the local count.
	                            long reqTime = getmOperTime();
	                            
	                            if (optionalAllNativeList.size() < 1) {
	                                mOptionalCount = "0";
	                            } else {
	                                mOptionalCount = String.valueOf(optionalAllNativeList.size());
	                            }
	                            // 对比时间戳，如果服务器端没有更新，则不需要同步
	                            String response = HttpTransportClient.optionalSearch(mContext, mUserID, reqTime, mOptionalCount);
	                            // An empty reply posts 1002 with an error text and returns before
	                            // any refresh; isNeedSync stays true, so the next fetch tries
	                            // again.
	                            if (StringUtils.isEmpty(response)) {
	                                Log.e(TAG, "Search Options Timeout...");
	                                HandlerHelper.sendMsg(mHandler, 1002, mContext.getResources().getText(R.string.optional_server_connect_fail).toString());
	                                return;
	                            }
	                            String result = null;
	                            // The result value runs from "result=" to the first '&', or to the
	                            // end when there is none. For example, "result=2&param=..." gives
	                            // "2".
	                            if (response.indexOf("&") == -1) {
	                                result = response.substring(response.indexOf("result=") + "result=".length());
	                            } else {
	                                result = response.substring(response.indexOf("result=") + "result=".length(), response.indexOf("&"));
	                            }
	                            // "2" carries a server list in param, URL-decoded then
	                            // Base64-decoded into JSON; clearing isReLogin stops later fetches
	                            // from reloading the database or searching again.
	                            if ("2".equals(result)) {
	                                String str = response.substring(response.indexOf("param=") + "param=".length());
	                                String resul = "";
	                                try {
	                                    resul = URLDecoder.decode(str, "UTF-8");
	                                } catch (UnsupportedEncodingException e) {
	                                    e.printStackTrace();
	                                }
	                                String jsonStr = Base64Util.decoderBASE64(resul);
	                                optionalCloudsList = gson.fromJson(jsonStr, new TypeToken<List<Optional>>() {
	                                }.getType());
	                                isReLogin = false;
	                             
	                                String sortresponse = HttpTransportClient.optionalSort(mContext, mUserID);

	                                // removeDuplicate keeps the first of each equal entry, and
	                                // setMType gives each entry its type before any filtering.
	                                List<Optional> tempList = OptionalFragment.removeDuplicate(optionalCloudsList);

	                                for (Optional op : tempList) {
	                                    OptionalOperation.setMType(op);
	                                }

	                                // With no sort reply the deduplicated list is used; if it is
	                                // empty, the parsed server list is left unchanged.
	                                if (StringUtils.isEmpty(sortresponse)) {
	                                    if (!tempList.isEmpty()) {
	                                        optionalCloudsList.clear();
	                                        optionalCloudsList.addAll(tempList);
	                                    }
	                                } else {
	                                    try {
		                                    // The first OptionalSort's GPS is a comma list; each
		                                    // entry's first character becomes a market id through
		                                    // DataUtils.charToInt, and the remaining characters
		                                    // are the label.
		                                    List<OptionalSort> list = gson.fromJson(sortresponse, new TypeToken<List<OptionalSort>>() {
		                                    }.getType());

		                                    if (null != list && !list.isEmpty()) {
		                                        String gps = list.get(0).getGPS();
		                                        List<Optional> firstTemp = new ArrayList<Optional>();
		                                        List<Optional> otherTemp = new ArrayList<Optional>();
		                                        if (StringUtils.isNotEmpty(gps) && gps.contains(",")) {
		                                            sortArr = gps.split(",");
		                                            // Entries matched to a server item go first, in GPS
		                                            // order and without repeats; unmatched items follow
		                                            // in their original order. For example, items [P, Q,
		                                            // R] with a GPS whose first entry matches R and
		                                            // second matches Q give [R, Q, P].
		                                            for (int i = 0; i < sortArr.length; i++) {
		                                                if (sortArr[i].length() > 0) {
		                                                    String setcode = sortArr[i].substring(0, 1);
		                                                    String code = sortArr[i].substring(1);
		                                                    setcode = String.valueOf(DataUtils.charToInt(setcode));
		                                                    for (Optional op : tempList) {
		                                                        // A market character that does not parse as a number
		                                                        // throws, and the catch below falls back to the
		                                                        // deduplicated list.
		                                                        if (Integer.parseInt(setcode) ==  op.getIMarketID()  &&  code.equals(op.getSzLable())) {
		                                                            if(!firstTemp.contains(op)){
		                                                                firstTemp.add(op);
		                                                            }
		                                                            break;
		                                                        }
		                                                    }
		                                                }
		                                            }
		                                            for(Optional op : tempList){
		                                                if(!firstTemp.contains(op)){
		                                                    otherTemp.add(op);
		                                                }
		                                            }
		                                            
		                                            // If no GPS entry matched, the deduplicated list is
		                                            // used as is.
		                                            if(!firstTemp.isEmpty()){
		                                                optionalCloudsList.clear();
		                                                optionalCloudsList.addAll(firstTemp);
		                                                optionalCloudsList.addAll(otherTemp);
		                                            }else{
		                                                if(!tempList.isEmpty()){
		                                                    optionalCloudsList.clear();
		                                                    optionalCloudsList.addAll(tempList);
		                                                }
		                                            }
		                                        }
		                                    } else {
		                                        // An empty or null sort list leaves the deduplicated
		                                        // order in place.
		                                        for (Optional op : tempList) {
		                                            OptionalOperation.setMType(op);
		                                        }
		                                        
		                                        if(!tempList.isEmpty()){
		                                            optionalCloudsList.clear();
		                                            optionalCloudsList.addAll(tempList);
		                                        }
		                                    }
	                                    }catch(Exception e){
	                                        // Any JSON or parse error here falls back to the
	                                        // deduplicated list instead of stopping the sync.
	                                        e.printStackTrace();
	                                        if(!tempList.isEmpty()){
	                                            optionalCloudsList.clear();
	                                            optionalCloudsList.addAll(tempList);
	                                        }
	                                    }
	                                }
	                            } else if ("1".equals(result)) {
	                                // "1" means nothing to apply: the sync stops and refreshing
	                                // starts with the lists loaded above, skipping the reconcile
	                                // below.
	                                isNeedSync = false;
	                                autoRefeash();
	                                return;
	                            } else if ("3".equals(result)) {
	                                // "3" empties the database and the in-memory lists under
	                                // lockObj; the display list was already emptied above, so the
	                                // refresh shows an empty watchlist.
	                                isNeedSync = false;
	                                synchronized (lockObj) {
	                                    DBHelper.getInstance(mContext).deleteAll();
	                                    optionalNativeList.clear();
	                                    optionalAllNativeList.clear();
	                                }
	                                autoRefeash();
	                                return;
	                            } else if ("0".equals(result)) {
	                                // "0" and "-1" end the sync and post 1001 so the current lists
	                                // redraw.
	                                mResources.getString(R.string.search_fail_0);
	                                isNeedSync = false;
	                                mHandler.sendEmptyMessage(1001);
	                                return;
	                            } else if ("-1".equals(result)) {
	                                mResources.getString(R.string.search_fail_4);
	                                isNeedSync = false;
	                                mHandler.sendEmptyMessage(1001);
	                                return;
	                            } else {
	                                // Any other result ends the sync and returns without a refresh
	                                // or a redraw.
	                                isNeedSync = false;
	                                return;
	                            }
	                        }
	                            
	                        // The server list wins: entries only on the server are saved with a
	                        // creation time of now if the database lacks them, and entries only
	                        // stored locally are deleted. For example, server [A, B] and local [B,
	                        // C] save A and delete C.
	                        ArrayList<Optional> cloudsTempList = new ArrayList<Optional>();
	                        ArrayList<Optional> nativeTempList = new ArrayList<Optional>();
	                        for (Optional op : optionalCloudsList) {
	                            if (!optionalAllNativeList.contains(op)) {
	                                cloudsTempList.add(op);
	                            }
	                        }
	                        for (Optional op : optionalAllNativeList) {
	                            if (!optionalCloudsList.contains(op)) {
	                                nativeTempList.add(op);
	                            }
	                        }
	                        for (Optional op : nativeTempList) {
	                            Optional nop = DBHelper.getInstance(mContext).queryBySZ(op);
	                            if (null != nop) {
	                                DBHelper.getInstance(mContext).delete(op);
	                            }
	                        }
	                        for (Optional op : cloudsTempList) {
	                            Optional nop = DBHelper.getInstance(mContext).queryBySZ(op);
	                            if (null == nop) {
	                                op.setTCtime(new Date().getTime());
	                                DBHelper.getInstance(mContext).save(op);
	                            }
	                        }
	                        // Database rows are reordered to server order: each row matching
	                        // server item i by market id and label gets index i. For example,
	                        // server [A, B] and database [B, A] give [A with index 0, B with index
	                        // 1]; rows with no server match are dropped from the list.
	                        optionalAllNativeList = DBHelper.getInstance(mContext).queryAll();
	                        List<Optional> tempList = new ArrayList<Optional>();
	                        tempList.clear();
	                        for (int i = 0, len = optionalCloudsList.size(); i < len; ++i) {
	                            Optional op = optionalCloudsList.get(i);
	                            for (Optional nop : optionalAllNativeList) {
	                                if (op.getIMarketID() == nop.getIMarketID() &&  op.getSzLable().equals(nop.getSzLable())) {
	                                    nop.setMIndex(i);
	                                    tempList.add(nop);
	                                }
	                            }
	                        }
	                        // The new order replaces both lists under lockObj, and the filtered
	                        // list is rebuilt for the current type.
	                        synchronized (lockObj) {
	                            optionalNativeList.clear();
	                            optionalAllNativeList.clear();
	                            // 按云排序给AllNativeList重新赋值
	                            optionalAllNativeList.addAll(tempList);
	                            // 根据类型筛选云排序
	                            if (type != -1) {
	                                for (Optional op : optionalAllNativeList) {
	                                    if (op.getMType() == type) {
	                                        optionalNativeList.add(op);
	                                    }
	                                }
	                            } else {
	                                // 筛选出全部类型的云排序
	                                optionalNativeList.addAll(optionalAllNativeList);
	                            }
	                        }
	                        isNeedSync = false;
	                    }
	                    // Same rule as the offline path: checks are reset unless edit mode is
	                    // showing.
	                    if(mListTitleLayout.getVisibility() == View.VISIBLE ||
	                            (mListTitleLayout.getVisibility() == View.GONE && mEditTitleLayout.getVisibility() == View.GONE)){
	                        resetCheckedMap();
	                    }
	                	autoRefeash();
	                }
	            }
            }).start();
        } else {
            getLocalOptionalDataWithoutNetwork(type);
        }
    }

    /**
     * Gives each row of optionalNativeList an unchecked entry at its position; an empty list
     * leaves an empty map.
     */
    private void resetCheckedMap() {
        if (isCheckedMap != null) {
            isCheckedMap.clear();
            for (int i = 0, len = optionalNativeList.size(); i < len; i++) {
                Optional op = optionalNativeList.get(i);
                isCheckedMap.put(i, false);
            }
        }
    }

    /**
     * HashSet.add returns false for an entry equal to one already seen, so only the first of each
     * equal entry is kept and order is preserved; an empty list gives an empty list.
     */
    private static List<Optional> removeDuplicate(List<Optional> list) {
        Set<Optional> set = new HashSet<Optional>();
        List<Optional> newList = new ArrayList<Optional>();
        for (Iterator<Optional> iter = list.iterator(); iter.hasNext();) {
            Optional element = iter.next();
            if (set.add(element)) {
                newList.add(element);
            }
        }
        return newList;
    }

    /**
     * Must run while holding lockObj, since it replaces optionalNativeList's contents; both
     * callers in autoRefeash hold it.
     */
    private void refreashMarketInfo(int type) {
    	
        try {
           
            if (StockUtils.isNetWorkConnected(mContext)) {
                ArrayList<Optional> couldTempList = new ArrayList<Optional>();
                StringBuilder marketInfo = new StringBuilder();
                Optional op = null;
                // Builds one request string from every row: the market id padded to two digits,
                // then the label, padded by addNullForNum when shorter than six characters. For
                // example, market 1 and label "600000" add "01600000".
                for (int i = 0, len = optionalNativeList.size(); i < len; ++i) {
                op = optionalNativeList.get(i);
                if (String.valueOf(op.getIMarketID()).length() == 1) {
                    marketInfo.append("0" + op.getIMarketID());
                } else {
                    marketInfo.append(op.getIMarketID());
                }
                if (op.getSzLable().length() == 6) {
                    marketInfo.append(op.getSzLable());
                } else {
                    if (op.getSzLable().length() < 6) {
                        marketInfo.append(OptionalOperation.addNullForNum(op.getSzLable(), 6));
                    } else {
                        marketInfo.append(op.getSzLable());
                    }
                }
                }

                // An empty watchlist sends no request and only redraws.
                if (StringUtils.isEmpty(marketInfo.toString())) {
                	mHandler.sendEmptyMessage(1001);
                    return;
                }
                int arg1 = DataUtils.getConstCount();
                // A request number from 1000 to 9999: Math.random in [0, 1) times 9000 plus 1000
                // is below 10,000, and the cast drops the fraction.
                int arg2 = (int) (Math.random() * 9000 + 1000);
                HQResultData hqRD = StockHelper.client.reqCombSimpleJSON(arg1, arg2, marketInfo.toString(), (short) optionalNativeList.size());
                quotelist = new ArrayList<Quote>();
                if (hqRD != null) {
                    // A reply with no buffer returns without redrawing, leaving the lists as they
                    // were.
                    if(hqRD.getAnsBuf() == null){
                    	return;
                    }
                    quotelist = parse.parseCombSimpleJSON(hqRD.getAnsBuf());
                }

                // No quotes means a null reply or an empty parse; the lists are kept and only
                // redrawn.
                if (quotelist.size() == 0) {
                	mHandler.sendEmptyMessage(1001);
                    return;
                }
                // The rebuilt list follows quotelist order and keeps only the first row matching
                // each quote by market id and code; rows with no quote are dropped from
                // optionalNativeList.
                for (Quote quote : quotelist) {
                    for (Optional op1 : optionalNativeList) {
                        if (op1.getIMarketID() ==  quote.getSetcode() && op1.getSzLable().equals(quote.getCode())) {
                            if (StringUtils.isEmpty(quote.getName())) {
                                op1.setSzName("  --");
                            } else {
                                op1.setSzName(quote.getName());
                            }
                            // A zero current price shows dashes for price and change.
                            if (quote.getNow() == 0) {
                                op1.setUpDown("--");
                                op1.setPrice("--");
                            } else {
                            	float tclose;
                            	// The base price is the close for groups other than 1, 2 and 4;
                            	// inside those groups markets 9 to 12 also use the close and the
                            	// rest use the previous close.
                            	int grouptype = StockUtils.getGroupType(op1.getIMarketID(), op1.getSzLable());
                            	if(grouptype != 1 && grouptype != 4 && grouptype != 2){
                            	     tclose = quote.getClose();
                            	}else{
                            	     if(op1.getIMarketID() == 9 || op1.getIMarketID() == 10 || op1.getIMarketID() == 11 ||op1.getIMarketID() == 12){
                            	    	tclose = quote.getClose();
                            	     }else{
                            	    	tclose = quote.getYclose();	
                            	     }
                            	}
                                
                                if ( tclose == 0) {
                                    op1.setUpDown("--");
                                    op1.setPrice("--");
                                } else {
                                    // Change is (now - base) / base * 100, formatted by rahToStr
                                    // with 2 as its second argument, then a percent sign; for
                                    // example now 10.5 and base 10 give 5. Text shorter than 8
                                    // characters is padded in front to 8 by addNullForNumBefore.
                                    op1.setUpDown(new StringBuilder(String.valueOf(DataUtils.rahToStr(
                                            ((float) (quote.getNow() - tclose) / tclose * 100f), 2, quote.getSetcode())))
                                            .append(mContext.getResources().getText(R.string.percent_text)).toString());
                                    if (op1.getUpDown().length() < 8) {
                                        String formateUpDown = OptionalOperation.addNullForNumBefore(op1.getUpDown(), 8);
                                        op1.setUpDown(formateUpDown);
                                    }
                                    op1.setPrice(DataUtils.rahToStr(quote.getNow(), quote.getTpflag(), quote.getSetcode()));
                                }
                            }
                            if (StringUtils.isEmpty(op1.getSzName())) {
                                op1.setSzName("  --");
                            }
                            couldTempList.add(op1);
                            break;
                        }
                    }
                }

                // The filtered list holds the same objects as the full list, so the new names and
                // prices show in optionalAllNativeList too.
                optionalNativeList.clear();
                optionalNativeList.addAll(couldTempList);
            }
            // 更新UI
            mHandler.sendEmptyMessage(1001);
            
            // 更新缓存
            for (Optional op : optionalNativeList) {
                // Runs on every call, so the stored rows keep the latest name, price and change.
                DBHelper.getInstance(mContext).update(op);
            }
        } catch (Exception e) {
            // A failure still posts 1001 so the list redraws and a pending pull-to-refresh
            // completes.
            e.printStackTrace();
            mHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Sorts quotelist by StockUtils.sortCollection, then reorders optionalMarketList to match, and
     * drops display rows without a quote. Does nothing before any quotes have arrived.
     */
    private void sortMarketInfo(int sortType, int column) {
        if (null == quotelist || quotelist.size() == 0) {
            return;
        }
        ArrayList<Optional> couldTempList = new ArrayList<Optional>();
        quotelist = StockUtils.sortCollection(quotelist, sortType, column);
        for (Quote quote : quotelist) {
            for (Optional op : optionalMarketList) {
                if (quote.getSetcode() == op.getIMarketID() && quote.getCode().equals(op.getSzLable())) {
                    couldTempList.add(op);
                }
            }
        }
        optionalMarketList.clear();
        optionalMarketList.addAll(couldTempList);
        mAdapter.setList(optionalMarketList);
    }

    /**
     * Deletes the selection on a worker thread, locally and, for a signed-in user, on the server
     * first; mHandler then gets 1003 on success or 1004 on failure. An empty selection returns
     * with the progress bar still visible.
     */
    private void updateData(final List<Optional> selectList, final String updateType) {
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            public void run() {
                List<Optional> tempList = new ArrayList<Optional>();
                tempList.addAll(selectList);
                if (tempList == null || tempList.size() < 1) {
                    return;
                }
                try {
                	List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
                    // When the stored user id equals the login prompt text, the entries are
                    // removed only from the database and the lists.
                    if (mResources.getString(R.string.person_login_prompt).equals(mUserID)) {
                    	for (Optional op : mSelectList) {
                            DBHelper.getInstance(mContext).delete(op);
                            optionalNativeList.remove(op);
                            optionalAllNativeList.remove(op);
                        }
                        mHandler.sendEmptyMessage(1003);
                        return;
                    }
                    for (Optional op : tempList) {
                        // One JSON map per entry carries the user, market, label, creation time,
                        // platform and the status passed in ("0" from the delete button).
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("user_id", mUserID);
                        map.put("iMarketID", op.getIMarketID());
                        map.put("szLable", op.getSzLable());
                        // A zero creation time is set to now in milliseconds. Stored times are
                        // milliseconds and are sent as seconds.
                        if(op.getTCtime() == 0l){
                            op.setTCtime(new Date().getTime());
                        }
                        map.put("tCtime", op.getTCtime() / 1000);
                        map.put("platform", "mobile");
                        map.put("status", updateType);
                        lists.add(map);
                    }
                    // Stores the operation time corrected to server time, which the next sync's
                    // search sends.
                    setmOperTime(new Date().getTime());
                    String params = gson.toJson(lists);
                    try {
                        // The JSON is Base64-encoded and then URL-encoded; if the encoding is
                        // rejected, the Base64 step is skipped and the plain JSON is sent.
                        params = URLEncoder.encode(Base64Util.encoderBASE64(params), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String response = HttpTransportClient.optionalUpdate(mContext, params);
                    // Keeps the text after "result=", so a reply "result=1" becomes "1"; only "1"
                    // counts as success.
                    if (response != null && response.indexOf("result") != -1) {
                        response = response.substring(response.indexOf("result") + "result".length() + "=".length());
                    }
                    
                    if ("1".equals(response)) {
                        for (Optional op : mSelectList) {
                            DBHelper.getInstance(mContext).delete(op);
                            optionalNativeList.remove(op);
                            optionalAllNativeList.remove(op);
                        }
                        mHandler.sendEmptyMessage(1003);
                    } else {
                        mHandler.sendEmptyMessage(1004);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1004);
                }
            }
        }).start();
    }

    /**
     * Moves the row at arg1 to the top: adding it at 0 shifts the original copy to arg1 + 1, which
     * is then removed. For example, [A, B, C] with arg1 2 becomes [C, A, B, C], then [C, A, B].
     */
    private synchronized void setTop(Message msg) {
        int position = msg.arg1;
        Optional op = new Optional();
        op = optionalNativeList.get(position);
        optionalNativeList.add(0, op);
        optionalNativeList.remove(position + 1);
        
        // Check marks are tied to positions, so after the move they are rebuilt by matching each
        // row against the selection with equals.
        if(mSelectList!=null&&mSelectList.size()>0){
            isCheckedMap.clear();
            for(int i=0;i<optionalNativeList.size();i++){
                isCheckedMap.put(i, false);
                for(Optional select:mSelectList){
                    if(optionalNativeList.get(i).equals(select)){
                        isCheckedMap.put(i, true);
                    }
                }
            }
        }
        mDragListAdapter.setList(optionalNativeList, isCheckedMap);
    }

    /**
     * Moves the dragged entry through the adapter, rebuilds check marks by entry as setTop does,
     * and flags the order as changed. A drop that isFastDoubleClick rejects is ignored entirely.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public synchronized void drop(int from, int to) {
            if (!CommonUtil.isFastDoubleClick()) {
                UMengUtil.onEvent(mContext, "0210");
                Optional item = (Optional) mDragListAdapter.getItem(from);
                Optional other = (Optional) mDragListAdapter.getItem(to);
                
                mDragListAdapter.remove(item);
                mDragListAdapter.insert(item, to);
                
                if(mSelectList!=null&&mSelectList.size()>0){
                    isCheckedMap.clear();
                    for(int i=0;i<optionalNativeList.size();i++){
                        isCheckedMap.put(i, false);
                        for(Optional select:mSelectList){
                            if(optionalNativeList.get(i).equals(select)){
                                isCheckedMap.put(i, true);
                            }
                        }
                    }
                }
                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                isChangedSort = true;
            }
        };
    };

    /**
     * Built when the fragment is created and bound to that thread's looper; worker threads post
     * here so that views change only on this thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message first hides the progress bar shown by fatchData or updateData.
            mProgressBar.setVisibility(View.GONE);
            switch (msg.what) {
            case 1001 :
            	// 1001: copies the filtered list into the display list, reapplies the active sort
            	// and redraws both adapters.
            	optionalMarketList.clear();
                optionalMarketList.addAll(optionalNativeList);
                switch (SORTType) {
                case 0:
                    sortMarketInfo(2, 1);
                    break;
                case 1:
                    sortMarketInfo(1, 1);
                    break;
                case 2:
                    sortMarketInfo(2, 0);
                    break;
                case 3:
                    sortMarketInfo(1, 0);
                    break;
                default:
                    break;
                }
                mAdapter.setList(optionalMarketList);

                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                // An empty watchlist shows the add area, with the sign-in button only for
                // visitors, and hides the edit button and both title rows.
                if (optionalMarketList.size() == 0) {
                    if (PersonalCenterApp.getUSER() != null) {
                        mEditBtn.setVisibility(View.GONE);
                        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                            mAddLayout.setVisibility(View.VISIBLE);
                            mCouldAddBtn1.setVisibility(View.VISIBLE);
                            mCouldAddBtn2.setVisibility(View.VISIBLE);
                        } else {
                            mAddLayout.setVisibility(View.VISIBLE);
                            mCouldAddBtn1.setVisibility(View.VISIBLE);
                            mCouldAddBtn2.setVisibility(View.GONE);
                        }
                        mListTitleLayout.setVisibility(View.GONE);
                        mEditTitleLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The edit button appears only on tab 1 while the type list is closed.
                    if (mTabHost.getCurrentTab() == 1 && mTypeLayout.getVisibility() == View.GONE) {
                        mEditBtn.setVisibility(View.VISIBLE);
                    }
                    if (mEditTitleLayout.getVisibility() == View.GONE) {
                        mListTitleLayout.setVisibility(View.VISIBLE);
                    }
                    mAddLayout.setVisibility(View.GONE);
                    mCouldAddBtn1.setVisibility(View.GONE);
                    mCouldAddBtn2.setVisibility(View.GONE);
                }
                mPullListView.onRefreshComplete();
                break;
                
            case 1002 :
                // 1002: the server search failed; the local lists are shown with cleared checks
                // and normal mode is restored.
                resetCheckedMap();
                optionalMarketList.clear();
                optionalMarketList.addAll(optionalNativeList);
                mAdapter.setList(optionalMarketList);
                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                mListTitleLayout.setVisibility(View.VISIBLE);
                mEditTitleLayout.setVisibility(View.GONE);
                if (mTabHost.getCurrentTab() == 1 && mTypeLayout.getVisibility() == View.GONE) {
                    mEditBtn.setVisibility(View.VISIBLE);
                }
                break;
                
            case 1004 :
                Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
                break;
                
            // Rebuilds the filtered list from the full list, which updateData already trimmed,
            // then sends the new order with modifySort.
            case 1003 : // 删除成功
                optionalNativeList.clear();
                if (STOCKTYPE != -1) {
                    for (Optional op : optionalAllNativeList) {
                        if (op.getMType() == STOCKTYPE) {
                            optionalNativeList.add(op);
                        }
                    }
                } else {
                    optionalNativeList.addAll(optionalAllNativeList);
                }
                modifySort();
                resetCheckedMap();
                optionalMarketList.clear();
                optionalMarketList.addAll(optionalNativeList);
                mAdapter.setList(optionalMarketList);
                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                if (optionalNativeList.size() == 0) {
                    if (PersonalCenterApp.getUSER() != null) {
                        if (PersonalCenterApp.getUSER().getIs_visitor() == 1) {
                            mAddLayout.setVisibility(View.VISIBLE);
                            mCouldAddBtn1.setVisibility(View.VISIBLE);
                            mCouldAddBtn2.setVisibility(View.VISIBLE);
                        } else {
                            mAddLayout.setVisibility(View.VISIBLE);
                            mCouldAddBtn1.setVisibility(View.VISIBLE);
                            mCouldAddBtn2.setVisibility(View.GONE);
                        }
                    }
                    // performClick runs the edit button's onClick, which leaves edit mode when the
                    // edit title is showing; the button is then hidden because nothing is left to
                    // edit.
                    mEditBtn.performClick();
                    mEditBtn.setVisibility(View.GONE);
                } else {
                    mAddLayout.setVisibility(View.GONE);
                    mCouldAddBtn1.setVisibility(View.GONE);
                    mCouldAddBtn2.setVisibility(View.GONE);
                }
                Toast.makeText(mContext, mContext.getResources().getString(R.string.optional_delete_succ), Toast.LENGTH_SHORT).show();
                break;

            // 1005 moves the row at arg1 to the top and marks the order as changed.
            case 1005 :
                isChangedSort = true;
                setTop(msg);
                break;
                
            case 1007 :
            	// 1007 sets the server offset from a Long in obj; 1008 resets it to zero.
            	SERVER_TIME_INTERVAL = (Long) msg.obj;
            	break;
            	
            case 1008:
                SERVER_TIME_INTERVAL = 0l;
                break;
            case 1006 :
            	// 1006 copies the adapter's selection; a count of zero leaves the checkbox and the
            	// counter text unchanged.
            	if(mSelectList==null){
            		mSelectList = new ArrayList<Optional>();
            	}
            	mSelectList.clear();
                mSelectList.addAll(mDragListAdapter.getSelectedOptionals());
                selectSize = mDragListAdapter.getSelectSize();
                if(selectSize!=0){
                	if(optionalNativeList.size()==selectSize){
                		// setChecked(false) here reaches the select-all listener, which keeps a
                		// partial selection because the counts differ.
                		allCheckBox.setChecked(true);
                	}else if(optionalNativeList.size()>selectSize){
                		allCheckBox.setChecked(false);
                	}
                	mSelectTextView.setText(mResources.getString(R.string.optional_select, String.valueOf(selectSize)));
                	mDeleteLayout.setVisibility(View.VISIBLE);
                }
                break;
            default :
                break;
            }
        }
    };

    /**
     * Created in initView and used to mark the chosen type row.
     */
    private OptionalTypeListAdapter mTypeAdapter;

    /**
     * The poller stops whenever the view is destroyed; a new view resets threadflag so it can
     * start again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyThread();
    };
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Pauses refreshing without stopping the poller, which keeps waking at its interval.
    	pflag = false;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        String[] keyarray = mContext.getResources().getStringArray(R.array.help_sharePerfence_key);
        SharePerfenceUtil sp = SharePerfenceUtil.getInstance(mContext);
        
        // Work runs only when the preference under the third key of help_sharePerfence_key equals
        // 1.
        int tag = sp.getIntValue(keyarray[2]);
        if(tag == 1){
            pflag = true;
            // The first pass runs a full fetch with both sync flags set; later passes refresh a
            // non-empty list or just redraw an empty one.
            if(isDBSync){
                isNeedSync = true;
                isReLogin = true;
                fatchData(STOCKTYPE);
                isDBSync = false;
            }else{
                if(optionalNativeList!=null&&optionalNativeList.size()>0){
                    mEditBtn.setVisibility(View.VISIBLE);
                    autoRefeash();
                }else{
                    mHandler.sendEmptyMessage(1001);
                }
            }
            // Row STOCKTYPE + 1 is the current type, so -1 shows the first title.
            mTitleView.setText(optionalTypeList.get(STOCKTYPE+1));
            mTypeAdapter.setSelectTitlePosition(STOCKTYPE+1);
            mTypeAdapter.notifyDataSetChanged(); 
        }
    }
    
    /**
     * After this, autoRefeash finds mthread null and starts a new poller, which loops only once
     * onCreateView has set threadflag back to true.
     */
    public void destroyThread(){
    	// threadflag is cleared before interrupt, so the woken poller sees false and leaves its loop.
    	// Nulling mthread lets the next autoRefeash start a fresh poller.
    	threadflag = false;
    	if (mthread != null) {
    		mthread.interrupt();
    	}
    	mthread = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // First tap on the price header shows the down sign and sorts (2, 1) with SORTType 0;
        // later taps swap between up (1, 1, SORTType 1) and down (2, 1, SORTType 0). The edit
        // button's label changes so its next tap clears the sort.
        case R.id.price_text_layout: //自选股最新价中文文字按钮
        case R.id.price_text:
            mEditBtn.setText(mResources.getText(R.string.optional_title_sort));
            if (priceSort.getVisibility() == View.INVISIBLE) {
                priceSort.setVisibility(View.VISIBLE);
                updownSort.setVisibility(View.INVISIBLE);
                priceSort.setText(mContext.getResources().getString(R.string.down_sign));
                sortMarketInfo(2, 1);
                SORTType = 0;
            } else {
                if (mContext.getResources().getString(R.string.up_sign).equals(priceSort.getText().toString())) {
                    priceSort.setText(mContext.getResources().getString(R.string.down_sign));
                    sortMarketInfo(2, 1);
                    SORTType = 0;
                } else {
                    priceSort.setText(mContext.getResources().getString(R.string.up_sign));
                    sortMarketInfo(1, 1);
                    SORTType = 1;
                }
            }
            break;
     
            
        // Same cycle for the change column: column 0, SORTType 2 for the down sign and 3 for the
        // up sign.
        case R.id.updown_text_layout://自选股涨跌按钮
        case R.id.updown_text:
            mEditBtn.setText(mResources.getText(R.string.optional_title_sort));
            UMengUtil.onEvent(mContext, "0207");
            if (updownSort.getVisibility() == View.INVISIBLE) {
                priceSort.setVisibility(View.INVISIBLE);
                updownSort.setVisibility(View.VISIBLE);
                updownSort.setText(mContext.getResources().getString(R.string.down_sign));
                sortMarketInfo(2, 0);
                SORTType = 2;
            } else {
                if (mContext.getResources().getString(R.string.up_sign).equals(updownSort.getText().toString())) {
                    updownSort.setText(mContext.getResources().getString(R.string.down_sign));
                    sortMarketInfo(2, 0);
                    SORTType = 2;
                } else {
                    updownSort.setText(mContext.getResources().getString(R.string.up_sign));
                    sortMarketInfo(1, 0);
                    SORTType = 3;
                }
            }
            break;
        case R.id.delete_btn:
            if (null != mSelectList && mSelectList.size() > 0) {
                // Sends status "0" for every selected entry; an empty selection does nothing.
                updateData(mSelectList, "0");
            }
            break;
        case R.id.optional_select_img:
        	mContext.startActivity(new Intent(getActivity(), SearchActivity.class));
            break;
        case R.id.optional_select_btn:
            UMengUtil.onEvent(mContext, "0211");
            mContext.startActivity(new Intent(getActivity(), PersonalCenterLoginActivity.class));
            break;
        case R.id.type_layout:
        case R.id.stock_name:
        case R.id.search_type_btn: // 打开股票类型选择列表
            // The type list cannot open or close while editing or while a load is in progress.
            if (mEditTitleLayout.getVisibility() == View.VISIBLE || mProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }

            if (mTypeLayout.getVisibility() == View.VISIBLE) {
                if (optionalMarketList != null && optionalMarketList.size() > 0) {
                    mEditBtn.setVisibility(View.VISIBLE);
                }
                mTypeLayout.setVisibility(View.GONE);

                mTabHost.setVisibility(View.VISIBLE);
            } else {
                mEditBtn.setVisibility(View.GONE);
                mTypeLayout.setVisibility(View.VISIBLE);

                // On tab 1 the tab host is hidden while the type list is open; closing the list
                // shows it again.
                if (mTabHost.getCurrentTab() == 1) {
                    mTabHost.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.edit_btn: // 自选股列表编辑按钮
            // The edit title is visible only in edit mode, so this branch finishes editing.
            if (mEditTitleLayout.getVisibility() == View.VISIBLE) { // 表示该编辑按钮
                pflag = true; // 编辑---->完成
                // A changed order is sent only with a connection; offline it is dropped and a
                // failure toast shows, and isChangedSort is cleared either way.
                if (isChangedSort) {
                    if (StockUtils.isNetWorkConnected(mContext)) {
                        modifySort();
                    } else {
                        Toast.makeText(mContext, mResources.getString(R.string.optional_sort_fail), Toast.LENGTH_SHORT).show();
                    }
                    // 还原
                    isChangedSort = false;
                }
                // A new normal adapter over the refilled display list replaces the old one before
                // the lists swap.
                mAdapter = null;
                optionalMarketList.clear();
                optionalMarketList.addAll(optionalNativeList);
                mAdapter = new OptionalListAdapter(mContext, optionalMarketList);
                mAdapter.setList(optionalMarketList);
                mPullListView.setAdapter(mAdapter);

                mDragListView.setVisibility(View.GONE);
                mPullListView.setVisibility(View.VISIBLE);

                mEditTitleLayout.setVisibility(View.GONE);
                mSearchStockBtn.setVisibility(View.VISIBLE);
                mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                mDeleteLayout.setVisibility(View.GONE);

                mTabHost.setVisibility(View.VISIBLE);
                mTypeBtn.setVisibility(View.VISIBLE);
                resetCheckedMap();
                // With nothing left, the edit button and list title stay hidden.
                if (optionalNativeList != null && optionalNativeList.size() == 0) {
                    mEditBtn.setVisibility(View.GONE);
                    mListTitleLayout.setVisibility(View.GONE);
                } else {
                    mListTitleLayout.setVisibility(View.VISIBLE);
                }
                // 清空相关数据
                if(mSelectList!=null){
                	mSelectList.clear();
                }
                // Refreshing resumes now that pflag is true again.
                autoRefeash();
            } else { // 完成------>编辑
                // Refreshing pauses before entering edit mode so quote updates do not reorder rows
                // under the user's drag.
                pflag = false; // 将该标示置为false
                if (mTabHost.getCurrentTab() == 1) {
                	UMengUtil.onEvent(mContext, "0208");
                    // Edit mode opens only when no sort is active; a fresh drag adapter starts
                    // with every row unchecked and a zero counter.
                    if (SORTType == -1) { // 没有排序变动编辑状态
                        mDragListAdapter = null;
                        mDragListAdapter = new DragListAdapter(mContext, R.layout.optional_edit_list_item, optionalNativeList, isCheckedMap, mHandler);

                        resetCheckedMap();
                        mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                        mDragListView.setAdapter(mDragListAdapter);

                        // 界面展示切换
                        mDragListView.setVisibility(View.VISIBLE);
                        mPullListView.setVisibility(View.GONE);
                        mEditTitleLayout.setVisibility(View.VISIBLE);
                        mListTitleLayout.setVisibility(View.GONE);
                        mSearchStockBtn.setVisibility(View.GONE);
                        mEditBtn.setText(mResources.getText(R.string.optional_title_left_done));
                        mDeleteLayout.setVisibility(View.VISIBLE);
                                           
                        mSelectTextView.setText(mResources.getString(R.string.optional_select, "0"));
                        allCheckBox.setChecked(false);
                        mTabHost.setVisibility(View.GONE);
                        mTypeBtn.setVisibility(View.GONE);
                    } else { // 有排序变动编辑状态
                        // With a sort active, this tap only clears the sort and redraws in stored
                        // order; a second tap then opens edit mode.
                        priceSort.setVisibility(View.INVISIBLE);
                        updownSort.setVisibility(View.INVISIBLE);
                        SORTType = -1;
                        mHandler.sendEmptyMessage(1001);
                        mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                    }
                }
            }
            break;
        default :
            break;
        }
    }

    /**
     * 更改自选股本地数据库排序并同步到服务器
     */
    private void modifySort() {
        new Thread(new Runnable() {
            public void run() {
                int index = -1;
                // With a type filter, each filtered entry takes the next slot after the previous
                // one that holds an entry of the same type. For example, full [A1, B2, C1] and
                // filtered [C1, A1] give C1 at slot 0 and A1 at slot 2, so [C1, B2, A1].
                if(STOCKTYPE != -1){
                    Optional opt = null;
                    Optional op = null;
                    for(int i = 0, lt = optionalNativeList.size(); i < lt; ++i){
                    	opt = optionalNativeList.get(i);
                        for(int k = 0, ln = optionalAllNativeList.size(); k < ln; ++k){
                            op = optionalAllNativeList.get(k);
                            if(opt.getMType() == op.getMType() && k > index){
                                optionalAllNativeList.add(k, opt);
                                optionalAllNativeList.remove(k + 1);
                                index = k;
                                break;
                            }
                        }
                    }
                }else{
                    optionalAllNativeList.clear();
                    optionalAllNativeList.addAll(optionalNativeList);
                }

                // Each entry's index becomes its position and is saved, so the stored order
                // matches the list.
                for (int j = 0, len1 = optionalAllNativeList.size(); j < len1; j++) {
                    optionalAllNativeList.get(j).setMIndex(j);
                    DBHelper.getInstance(mContext).update(optionalAllNativeList.get(j));
                }
                
                StringBuffer reqParams = new StringBuffer();
                List<OptionalSort> reqSortList=new ArrayList<OptionalSort>();
                OptionalSort reqSort=new OptionalSort();

                List<Optional> TempList = DBHelper.getInstance(mContext).queryAll();
                if (null != TempList && !TempList.isEmpty()){
                    // Each stored entry becomes DataUtils.intToChar of its market id followed by
                    // its label, joined with commas and no trailing comma; an empty database sends
                    // an empty GPS.
                    for (int i = 0, lt = TempList.size(); i < lt; i++) {
                        int setcode = TempList.get(i).getIMarketID();
                        String setcodeStr=setcode+ "" ;
                        setcodeStr = DataUtils.intToChar(setcode);
                        String code = TempList.get(i).getSzLable();
                        reqParams.append(setcodeStr+code);
                        if(i!=TempList.size()-1){
                            reqParams.append(",");
                        } 
                    }
                }   
                reqSort.setGPS(reqParams.toString());
                // The order goes out as one OptionalSort with plate "0".
                reqSort.setPlateID("0");
                reqSortList.add(reqSort);
                String params = gson.toJson(reqSortList);
                HttpTransportClient.optionalSortUpdate(mContext, params, mUserID);
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (parent.getId()) {
            // A type row resets any sort, closes the type list, sets STOCKTYPE to the row minus
            // one and reloads; row 0 gives -1, the unfiltered list.
            case R.id.title_list_view: // 股票分类列表点击
                // 点击分类列表重置升降排序状态
                priceSort.setVisibility(View.INVISIBLE);
                updownSort.setVisibility(View.INVISIBLE);
                SORTType = -1;
                mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                // 分类列表是否可见
                if (mTypeLayout.getVisibility() == View.VISIBLE) {
                    mTypeLayout.setVisibility(View.GONE);
                    mTabHost.setVisibility(View.VISIBLE);
                }

                // 刷新当前自选股票列表
                STOCKTYPE = position - 1;
                // 更换栏目标题
                if (null != optionalTypeList && optionalTypeList.size() > position) {
                    mTitleView.setText(optionalTypeList.get(position));
                    mTypeAdapter.setSelectTitlePosition(position);
                    mTypeAdapter.notifyDataSetChanged();
                }
                fatchData(STOCKTYPE);
                addEvent(STOCKTYPE);
                break;
            case R.id.drag_list_view: // 拖拽列表
                boolean flag = false;
                // If the map no longer matches the list's length, it is rebuilt with every row
                // unchecked before the tapped row is toggled.
                if(isCheckedMap.size() != optionalNativeList.size()){
                    isCheckedMap = new HashMap<Integer, Boolean>();
                    for(int i = 0, len = optionalNativeList.size();i < len;i++){
                        isCheckedMap.put(i, false);
                    }
                }
                flag = isCheckedMap.get(position);
                if (flag) {
                    isCheckedMap.put(position, false);
                } else {
                    isCheckedMap.put(position, true);
                }
                mDragListAdapter.setList(optionalNativeList, isCheckedMap);
                break;
            default :
                break;
            }
        } catch (Exception e) {
            // Any failure during a click is only printed, so the tap has no effect.
            e.printStackTrace();
        }
    }
    
    /**
     * Records the event for the chosen type through UMengUtil; -1 and 0 share "0202", and other
     * values record nothing.
     */
    private void addEvent(int type) {
        switch (type) {
        case -1:
            UMengUtil.onEvent(mContext, "0202");
            break;
        case 0:
            UMengUtil.onEvent(mContext, "0202");
            break;
        case 1:
            UMengUtil.onEvent(mContext, "0203");
            break;
        case 2:
            UMengUtil.onEvent(mContext, "0205");
            break;
        case 3:
            UMengUtil.onEvent(mContext, "0204");
            break;
        case 4:
            UMengUtil.onEvent(mContext, "0206");
            break;
        default :
            break;
        }
    }

    public long getSERVER_TIME_INTERVAL() {
        return SERVER_TIME_INTERVAL;
    }

    /**
     * Reads the stored milliseconds and returns whole seconds; for example, 125,500 ms gives 125,
     * and a missing value comes back as whatever getLongValue returns for it.
     */
    public long getmOperTime() {
        mOperTime = SharePerfenceUtil.getInstance(mContext).getLongValue("OPTIONA_OPTIME");
        return mOperTime / 1000l;
    }

    /**
     * The static field holds the argument corrected to server time by SERVER_TIME_INTERVAL
     * seconds. The preference stores the corrected value, which is what getmOperTime reads back.
     */
    public void setmOperTime(long mOperTime) {
        // For example, 100,000 ms with an offset of 10 s stores 100,000 - 10 * 1000 = 90,000.
        OptionalFragment.mOperTime = mOperTime - SERVER_TIME_INTERVAL * 1000;
        SharePerfenceUtil.getInstance(mContext).setLongValue("OPTIONA_OPTIME", OptionalFragment.mOperTime);
    }

	/**
	 * Static, so other classes read the id set by the last fetch.
	 */
	public static String getmUserID() {
		return mUserID;
	}

	/**
	 * fatchData and the offline load overwrite this value with the signed-in user's id.
	 */
	public static void setmUserID(String mUserID) {
		OptionalFragment.mUserID = mUserID;
	}
    
}
