/*
 * Shows the watchlist home screen: a title bar with a market-type picker and edit, refresh and
 * search buttons, and a child container (R.id.optional_home_layout) that holds one of several
 * child fragments. queryOptionals reads the local list on a background thread. Visitors see that
 * list directly. For other users, the server results come back through queryOptionalListDone and
 * then queryOptionalSortDone. Every path ends in setFragmentContent, which posts to the UI thread
 * and calls replaceFragment with a list copy and stockType as arguments. The static flags
 * isNeedReq and isNeedReload, and the broadcasts registered in onAttach, make onCreateView or
 * onResume rebuild the view or change button state.
 */
package com.velrodor.optional.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.optional.adapter.OptionalTypeListAdapter;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.util.OptionalUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UIUtils;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股首页
 *
 */
public class OptionalHomeFragment extends OptionalBaseFragment {
    // 自选股类型按钮
    private TextView  mTitleView;
    /**
     * Panel listing the market types; when it is VISIBLE the screen is in picker mode and the list
     * controls are hidden (see showHideView).
     */
    private LinearLayout mTypeLayout;

    /**
     * Looked up in the hosting activity's layout, not in this fragment's root view; it is hidden
     * while the picker or the edit fragment is showing.
     */
    private FragmentTabHost mTabHost;

    /**
     * Filled from R.array.optional_type; a row at position p selects stockType p - 1.
     */
    private List<String> optionalTypeList;
    private ListView mTypeListView;
    private OptionalTypeListAdapter mTypeAdapter;
    // 刷新按钮
    private ImageButton mRefreashBtn;
    // 编辑按钮
    private Button mEditBtn;
    //搜索按钮
    private ImageButton mSearchBtn;
    //进度条
    private ProgressBar mProgressBar;
    private ImageButton mTypeBtn;
    //自选股指数数据
    private List<Optional> dbOptionals;
    /**
     * List currently on screen; it is passed to child fragments and used when saving the sort
     * order. Most paths refill it in place, but the receiver and onResume assign a new list.
     */
    private ArrayList<Optional> showOptionals;
    /**
     * Static, so it is shared by every instance; when true, onResume reloads the local list for
     * the current stockType.
     */
    public static boolean isNeedReload;
    /**
     * Set by the account-change broadcast; the next onCreateView then inflates a fresh view, and
     * the next onResume reruns initData.
     */
    public static boolean isNeedReq  = false;
    /**
     * -1 and 0 show OptionalMainFragment, any other value shows OptionalMarketFragment; value 1
     * also shows the refresh button and the one-time tip dialog.
     */
    private int stockType = -1;
    /** 标题按钮状态，0编辑；1完成；2排序 */
    private int btnStatus;
    /**
     * Captured when the view is inflated; background threads use it for runOnUiThread.
     */
    private Activity mActivity;
    /**
     * Cached root view, reused across onCreateView calls; replaceFragment and isNeedReq set it to
     * null to force a fresh inflate.
     */
    private View mRootView;
    /**
     * Stays 0 until the tip dialog's positive button is pressed, then it is persisted as 1 under
     * "isOptionalHKVisit".
     */
    private int isOptionalHKVisit = 0;
    private User user;


    private SharePerfenceUtil spu;
    /**
     * Reuses the cached root instead of reinflating. A reused view must first be removed from its
     * old parent, because the framework adds the returned view to the new container and a view
     * with a parent cannot be added twice.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // After an account switch the cached view holds the old user's data, so it is dropped and
        // the full init runs again.
        if(isNeedReq){
            isNeedReq = false;
            mRootView = null;
        }
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.optional_home, container, false);
            mActivity = getActivity();
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        //自选股
        UMengUtil.onEvent(mContext, "02");
        // These analytics calls run on every onCreateView, including when the cached view is
        // reused, not only on the first inflate.
        EventUtil.onEvent("5001");
        //事件统计
        OptionalUtil.addEvent(mContext,stockType);

        return mRootView;
    }

    /**
     * Must run after mRootView is inflated, since every lookup except the tab host searches inside
     * it.
     */
    private void initView() {
        showOptionals=new ArrayList<Optional>();
        initTypeListview();
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.progressbar_loading);
        mTabHost= (FragmentTabHost) getActivity().findViewById(android.R.id.tabhost);
        mRefreashBtn = (ImageButton) mRootView.findViewById(R.id.refesh_btn);
        mRefreashBtn.setOnClickListener(btnClickListener);
        mEditBtn = (Button) mRootView.findViewById(R.id.edit_btn);
        mEditBtn.setOnClickListener(btnClickListener);
        mSearchBtn = (ImageButton) mRootView.findViewById(R.id.stock_searchbtn);
        mSearchBtn.setOnClickListener(btnClickListener);
        // The stored flag is read once here; later changes come only from the tip dialog's button
        // handler.
        spu = SharePerfenceUtil.getInstance(getActivity());
        isOptionalHKVisit = spu.getIntValue("isOptionalHKVisit");

    }
    /**
     * Re-reads the current user before loading; onResume calls it again after an account change.
     */
    private void initData(){
        user= PersonalCenterApp.getUSER();
        queryOptionals();
    }

    /**
     * The adapter wraps the same optionalTypeList, so adapter positions match the
     * position-to-stockType mapping in itemClickListener.
     */
    @SuppressWarnings("deprecation")
    private void initTypeListview(){
        optionalTypeList = new ArrayList<String>();
        String[] optionalTypeArray = mResources.getStringArray(R.array.optional_type);
        mTypeLayout = (LinearLayout) mRootView.findViewById(R.id.type_layout);

        // Tapping the open panel itself reaches the toggle branch in btnClickListener and closes
        // it.
        mTypeLayout.setOnClickListener(btnClickListener);
        mTypeListView = (ListView)mRootView.findViewById(R.id.title_list_view);
        mTypeListView.setOnItemClickListener(itemClickListener);
       for (String type : optionalTypeArray) {
           optionalTypeList.add(type);
        }
        mTypeAdapter = new OptionalTypeListAdapter(mContext,optionalTypeList);
        mTypeListView.setAdapter(mTypeAdapter);
        mTitleView = (TextView) mRootView.findViewById(R.id.stock_name);
        mTitleView.setOnClickListener(btnClickListener);
        //自选种类按钮
        mTypeBtn = (ImageButton) mRootView.findViewById(R.id.search_type_btn);
        mTypeBtn.setOnClickListener(btnClickListener);
    }




    /**
     * One listener for all title-bar views; it tells them apart by identity comparison with the
     * stored view fields.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The edit button steps through btnStatus. From 0 it opens the edit fragment and moves
            // to 1. From 1 it saves the order, rebuilds the list and returns to 0. From 2, sort
            // mode set by the SORT_OPTIONAL broadcast, it returns to 0 and redraws the current
            // child.
            if(v==mEditBtn){
                if (btnStatus == 0) {
                    EventUtil.onEvent("01030000");
                    // With an empty list only a toast appears and btnStatus stays 0.
                    if(showOptionals != null&&showOptionals.size()!=0) {
                        // The tab host is hidden and type switching is disabled so the market type
                        // cannot change while the edit fragment is open.
                        mTabHost.setVisibility(View.GONE);
                        OptionalEditFragment editFragment = new OptionalEditFragment();
                        replaceFragment(editFragment,showOptionals);
                        btnStatus = 1;
                        mEditBtn.setText(mResources.getText(R.string.optional_title_left_done));
                        mTypeBtn.setClickable(false);
                        mTitleView.setClickable(false);
                    }else {
                        showToast(mContext.getResources().getString(R.string.optional_edit_prompt));
                    }
                } else if (btnStatus == 1) {
                    // Saves the order held in showOptionals for the current stockType and user
                    // before the child fragment is rebuilt.
                    OptionalUtil.modifyOptionalSort(mContext, showOptionals,stockType,PersonalCenterApp.getUSER().getUid());
                    if(showOptionals!=null&&showOptionals.size()>0) {
                        // Same split as setFragmentContent: types -1 and 0 use the main fragment,
                        // the rest use the market fragment.
                        if (stockType == -1 || stockType ==0){
                            OptionalMainFragment mainFragment= new OptionalMainFragment();
                            mainFragment.setmEditBtn(mEditBtn);
                            replaceFragment(mainFragment,showOptionals);
                        }else{
                            OptionalMarketFragment mFragment = new OptionalMarketFragment();
                            replaceFragment(mFragment,showOptionals);
                        }
                    }else{
                        OptionalNoDataFragment noDataFragment = new OptionalNoDataFragment();
                        noDataFragment.setmEditBtn(mEditBtn);
                        noDataFragment.setmRefreashBtn(mRefreashBtn);
                        replaceFragment(noDataFragment,showOptionals);
                    }
                    // These steps run whether the list was empty or not, so leaving edit mode
                    // always restores tabs, label and type switching.
                    mTabHost.setVisibility(View.VISIBLE);
                    btnStatus = 0;
                    mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                    mTypeBtn.setClickable(true);
                    mTitleView.setClickable(true);
                }
                else if (btnStatus == 2) {
                    // Only main and market children get refreashView; any other child is left as
                    // it is, and a lookup failure is only logged.
                    btnStatus = 0;
                    mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                    try{
                        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.optional_home_layout);
                        if(fragment!=null){
                            if(fragment  instanceof  OptionalMainFragment ){
                                ((OptionalMainFragment) fragment).refreashView(showOptionals,stockType);
                            }else if(fragment  instanceof  OptionalMarketFragment ){
                                ((OptionalMarketFragment) fragment).refreashView(showOptionals);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    mTypeBtn.setClickable(true);
                    mTitleView.setClickable(true);
                }
            }
            else if (v==mTypeLayout||v==mTypeBtn||v==mTitleView){
                // A hidden panel means list mode, so the tap opens the picker; otherwise the tap
                // closes it.
                if(mTypeLayout.getVisibility() == View.GONE){
                    showHideView(false);
                }else{
                    showHideView(true);
                }
            }
            else if(v==mSearchBtn){
                UMengUtil.onEvent(mContext, "0101");
                EventUtil.onEvent("01000000");
                Intent intent = new Intent(mContext, SearchActivity.class);
                startActivity(intent);

            }
            else if(v==mRefreashBtn){
                // Acts only when the market fragment is the current child; showHideView makes this
                // button visible only for stockType 1.
                try{
                    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.optional_home_layout);
                    if(fragment  instanceof  OptionalMarketFragment ){
                        ((OptionalMarketFragment) fragment).reqMarket();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Maps the tapped row to stockType = position - 1; for example, row 0 gives -1, row 1 gives 0
     * and row 2 gives 1. stockType is assigned even when the position fails the bounds check.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The title and the adapter highlight change only for a position inside the list.
            if(optionalTypeList!=null&&optionalTypeList.size()>position) {
                mTitleView.setText(optionalTypeList.get(position));
                mTypeAdapter.setSelectTitlePosition(position);
                mTypeAdapter.notifyDataSetChanged();
            }
            stockType = position -1;

            // The database read runs off the UI thread. One analytics id is sent for each
            // stockType from -1 to 6, and other values send none. The result is then posted back
            // to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //我的自选股事件统计
                    if (stockType == -1) {
                        EventUtil.onEvent("01010000");
                    } else if (stockType == 0) {
                        EventUtil.onEvent("01110100");
                    } else if (stockType == 1) {
                        EventUtil.onEvent("01110200");
                    } else if (stockType == 2) {
                        EventUtil.onEvent("01110300");
                    } else if (stockType == 3) {
                        EventUtil.onEvent("01110400");
                    } else if (stockType == 4) {
                        EventUtil.onEvent("01110500");
                    } else if (stockType == 5) {
                        EventUtil.onEvent("01110600");
                    } else if (stockType == 6) {
                        EventUtil.onEvent("01110700");
                    }

                    dbOptionals = OptionalUtil.getLocalOptionals(mContext,PersonalCenterApp.getUSER().getUid(),stockType);
                    // Pins this query's list in a final local, so the UI runnable shows this
                    // result even if dbOptionals is reassigned before it runs.
                    final List<Optional> typeOptionals = dbOptionals;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // showOptionals is refilled on the UI thread before
                            // setFragmentContent, which posts once more and swaps the child.
                            showOptionals.clear();
                            showOptionals.addAll(typeOptionals);
                            setFragmentContent(showOptionals);
                        }
                    });
                }
            }).start();
            //事件统计
            OptionalUtil.addEvent(mContext, stockType);

        }
    };

    /**
     * Starts the full load for the current user: local read, a one-time record update, then either
     * a direct display for visitors or a server request.
     */
    private void queryOptionals() {
        // A full load makes any pending reload request redundant, so the flag is cleared.
        if(isNeedReload){
            isNeedReload=false;
        }
        // No hide call follows in this method; the spinner is hidden by the DISSMISS_DIALOG
        // broadcast or by replaceFragment when the fragment is not visible.
        mProgressBar.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Re-read on the worker thread; with no user, nothing is loaded.
                user = PersonalCenterApp.getUSER();
                if(user != null){
                    try{
                        String userId = user.getUid();
                        //若第一次进入自选股，修改已选股数据
                        String isEnter =  SharePerfenceUtil.getInstance(mContext).getStringValue("FIRST_ENTER_OPTIONAL");
                        if(StringUtils.isEmpty(isEnter)){
                            //修改已选股数据
                            List<Optional> tempOptionals = OptionalUtil.getLocalOptionals(mContext,userId,-1);
                            if (tempOptionals != null && !tempOptionals.isEmpty()) {
                                for(Optional op : tempOptionals){
                                    OptionalUtil.setMType(op);
                                    DBHelper.getInstance(mContext).update(op);
                                }
                            }
                            //设置已进入自选股标记
                            SharePerfenceUtil.getInstance(mContext).setStringValue("FIRST_ENTER_OPTIONAL","1");
                        }

                        // Always loads all types (-1) here, regardless of the selected stockType.
                        dbOptionals = OptionalUtil.getLocalOptionals(mContext,userId,-1);
                        //游客
                        if(user.getIs_visitor()==1){
                            showOptionals.clear();
                            showOptionals.addAll(dbOptionals);
                            setFragmentContent(dbOptionals);
                        }else{
                            // If reading the operation time fails, both request values fall back
                            // to "0".
                            String last_upt = "0";
                            String id_bb ="0";
                            try{
                                //获取包含操作时间
                                long operTime = OptionalUtil.getmOperTime(mContext);
                                last_upt = String.valueOf(operTime);
                                // id_bb is the local record count as text; 12 records give "12".
                                // This fragment is passed as the callback, and the server results
                                // arrive in queryOptionalListDone.
                                id_bb = String.valueOf(dbOptionals.size());
                            }catch (Exception e){
                                last_upt = "0";
                                id_bb = "0";
                                e.printStackTrace();
                            }

                            //网络请求自选股排序+增量
                            OptionalUtil.getServerOptionals(mContext,userId,last_upt,id_bb ,OptionalHomeFragment.this);

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // On any failure the local list is shown; if the failure came before
                        // dbOptionals was assigned, it may be null, and setFragmentContent then
                        // shows the no-data child.
                        setFragmentContent(dbOptionals);
                    }
                }
            }
        }).start();
    }

    /**
     * 处理自选股界面
     * @param userOptionals
     */
    private void setFragmentContent(final List<Optional> userOptionals) {
        // All view work is posted to the UI thread through mActivity. A non-empty list shows the
        // main or market child, and a null or empty list shows the no-data child.
        try{
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (userOptionals != null&&userOptionals.size()>0) {
                        if(stockType == -1 || stockType ==0){
                            OptionalMainFragment mainFragment= new OptionalMainFragment();
                            // The copy is needed because userOptionals may be showOptionals itself
                            // (queryOptionalSortDone passes it). Clearing showOptionals would then
                            // empty the source, and the copy keeps the data. It is also an
                            // ArrayList, which putSerializable in replaceFragment requires.
                            ArrayList<Optional> ops =  new ArrayList<Optional>();
                            ops.addAll(userOptionals);
                            showOptionals.clear();
                            showOptionals.addAll(ops);
                            mainFragment.setmEditBtn(mEditBtn);
                            replaceFragment(mainFragment,ops);
                        }else{
                            // For stockType 1 the tip dialog appears on each load until its
                            // positive button is pressed; the refresh button is shown for this
                            // type only.
                            if(stockType==1){
                                //首次进入港股时提示
                                if(isOptionalHKVisit==0){
                                    int mPadding = UIUtils.dip2px(getActivity(),10);
                                    new AlertDialog(getActivity()).builder()
                                            .setTitle(getString(R.string.open_account_gentletip))
                                            .setMsgPadding(mPadding)
                                            .setPositiveButton(getString(R.string.iknow), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The flag is set and persisted only in the positive
                                                    // button's handler.
                                                    isOptionalHKVisit = 1;
                                                    spu.setIntValue("isOptionalHKVisit",isOptionalHKVisit);
                                                }
                                            }).setMsg(getString(R.string.stock_market_hk_tip)).show();
                                }
                                mRefreashBtn.setVisibility(View.VISIBLE);
                            }else{
                                mRefreashBtn.setVisibility(View.GONE);
                            }

                            OptionalMarketFragment mFragment = new OptionalMarketFragment();
                            ArrayList<Optional> ops =  new ArrayList<Optional>();
                            ops.addAll(userOptionals);
                            replaceFragment(mFragment,ops);
                        }
                        // Returns to list mode: the picker closes, and the edit and refresh
                        // buttons follow the list contents and stockType.
                        showHideView(true);
                    }else {
                        OptionalNoDataFragment noDataFragment = new OptionalNoDataFragment();
                        noDataFragment.setmEditBtn(mEditBtn);
                        noDataFragment.setmRefreashBtn(mRefreashBtn);
                        // With a null list, replaceFragment stores no "OptionaList" argument, only
                        // the type.
                        replaceFragment(noDataFragment,null);
                        // showHideView(false) opens the picker and hides every button. The
                        // following lines close the picker again and bring back the tab host and
                        // search button, so only edit and refresh stay hidden.
                        showHideView(false);
                        mTypeLayout.setVisibility(View.GONE);
                        mTabHost.setVisibility(View.VISIBLE);
                        mSearchBtn.setVisibility(View.VISIBLE);
                    }

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * A null server result falls back to the local dbOptionals; otherwise a separate sort request
     * is made, which ends in queryOptionalSortDone.
     */
    @Override
    public void queryOptionalListDone(List<Optional> optionalList) {
        if(optionalList==null){
            showOptionals.clear();
            showOptionals.addAll(dbOptionals);
            setFragmentContent(showOptionals);
        }else{
            //单独请求排序接口
            OptionalUtil.getOptionalSorts(optionalList,mContext,user.getUid(),this);
        }
    }

    /**
     * Passes the local and sorted server lists to compareOptionals, then displays the
     * server-sorted list.
     */
    @Override
    public void queryOptionalSortDone(List<Optional> optionalSortList) {
        OptionalUtil.compareOptionals(mContext,dbOptionals,optionalSortList);
        showOptionals.clear();
        showOptionals.addAll(optionalSortList);
        setFragmentContent(showOptionals);
    }

    /**
     * 是否显示自选股主页面
     * @param isshow
     */
    private void showHideView(boolean isshow){
        // true switches to list mode, false to picker mode; the list-mode button visibility
        // depends on whether showOptionals has items and on stockType.
        if(isshow){
            mTypeLayout.setVisibility(View.GONE);
            if (showOptionals != null && !showOptionals.isEmpty()) {
                mEditBtn.setVisibility(View.VISIBLE);
                // The refresh button is shown only for stockType 1, matching the rule in
                // setFragmentContent and the receiver.
                if(stockType!=1){
                    mRefreashBtn.setVisibility(View.GONE);
                }else {
                    mRefreashBtn.setVisibility(View.VISIBLE);
                }
            }else{
                mEditBtn.setVisibility(View.GONE);
                mRefreashBtn.setVisibility(View.GONE);
            }
            mTabHost.setVisibility(View.VISIBLE);
            mSearchBtn.setVisibility(View.VISIBLE);
        }else{
            mTypeLayout.setVisibility(View.VISIBLE);
            mEditBtn.setVisibility(View.GONE);
            mTabHost.setVisibility(View.GONE);
            //刷新、搜索按钮也隐藏
            mRefreashBtn.setVisibility(View.GONE);
            mSearchBtn.setVisibility(View.GONE);
        }
    }

    /**
     * When the fragment is not visible, no transaction is made. The spinner is hidden and the
     * cached root is dropped, so the next onCreateView inflates and loads again.
     */
    private void replaceFragment(OptionalBaseFragment fragment,ArrayList<Optional> list) {
        try{
            if(!isVisible()){
                if(mProgressBar!=null){
                    mProgressBar.setVisibility(View.GONE);
                }
                mRootView = null;
            }else{
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                Bundle args = new Bundle();
                // Child fragments receive the list under "OptionaList", only when it is non-null,
                // and always get the type under "OptionaType".
                if(list!=null)
                    args.putSerializable("OptionaList", list);
                args.putInt("OptionaType",stockType);
                fragment.setArguments(args);
                transaction.detach(fragment);
                transaction.replace(R.id.optional_home_layout, fragment);
                transaction.attach(fragment);
                // commitAllowingStateLoss does not throw if the host state is already saved; the
                // cost is that the change may be lost if the state is restored.
                transaction.commitAllowingStateLoss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 广播接收服务
     */

    class ReceiveBroadCast extends BroadcastReceiver {

        /**
         * Handles the six actions registered in onAttach; any exception is caught and logged, so a
         * failed update leaves the screen unchanged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try{
                String action = intent.getAction();
                //切换账号广播
                if ("com.velrodor.upapp.UP_CHANGE_ACCOUNT".equals(action)) {
                    // Only sets the flag; the actual reload happens in the next onCreateView or
                    // onResume.
                    isNeedReq = true;
                }else if("com.velrodor.upapp.ADD_OR_DELETE_OPTIONAL".equals(action)){
                    //修改自选股成功，刷新列表
                    if (user != null) {
                        // Reloads the local list for the current stockType and always shows it in
                        // OptionalMainFragment, whatever the type or list size.
                        showOptionals = OptionalUtil.getLocalOptionals(mContext,user.getUid(),stockType);
                        OptionalMainFragment mainFragment= new OptionalMainFragment();
                        mainFragment.setmEditBtn(mEditBtn);
                        replaceFragment(mainFragment,showOptionals);
                    }
                }else if("com.velrodor.upapp.DISSMISS_DIALOG".equals(action)){
                    //隐藏加载进度条
                    if(mProgressBar!=null&&mProgressBar.getVisibility()==View.VISIBLE)
                        mProgressBar.setVisibility(View.GONE);
                }else if("com.velrodor.upapp.SORT_OPTIONAL".equals(action)){
                    //修改排序接口
                    mEditBtn.setText(mResources.getText(R.string.optional_title_sort));
                    // Enters sort mode; type switching stays disabled until the edit button's
                    // state-2 branch restores it.
                    btnStatus = 2;
                    mTypeBtn.setClickable(false);
                    mTitleView.setClickable(false);
                }else if("com.velrodor.upapp.OPTIONAL_SHOW_EDITE".equals(action)){
                    //显示编辑按钮
                    mEditBtn.setVisibility(View.VISIBLE);
                    // In sort mode the label returns to the edit text, while btnStatus itself
                    // stays 2.
                    if(btnStatus == 2){
                        mEditBtn.setText(mResources.getText(R.string.optional_title_left));
                    }

                    // Same rule as showHideView: the refresh button is shown only for stockType 1.
                    if(stockType!=1){
                        mRefreashBtn.setVisibility(View.GONE);
                    }else{
                        mRefreashBtn.setVisibility(View.VISIBLE);
                    }
                    mTypeBtn.setClickable(true);
                    mTitleView.setClickable(true);
                }else if("com.velrodor.upapp.OPTIONAL_HIDE_EDITE".equals(action)){
                    //隐藏编辑按钮
                    mEditBtn.setVisibility(View.GONE);
                    mRefreashBtn.setVisibility(View.GONE);
                    mTypeBtn.setClickable(false);
                    mTitleView.setClickable(false);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Created and registered in onAttach, and unregistered in onDetach; the two calls must stay
     * paired or the unregister call throws.
     */
    private ReceiveBroadCast receiveBroadCast;

    /**
     * Registers on the activity before super.onAttach, so broadcasts can arrive before any view
     * exists; handlers that touch views assume initView has already run.
     */
    @Override
    public void onAttach(Activity activity) {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velrodor.upapp.UP_CHANGE_ACCOUNT");
        filter.addAction("com.velrodor.upapp.ADD_OR_DELETE_OPTIONAL");
        filter.addAction("com.velrodor.upapp.DISSMISS_DIALOG");
        filter.addAction("com.velrodor.upapp.SORT_OPTIONAL");
        filter.addAction("com.velrodor.upapp.OPTIONAL_SHOW_EDITE");
        filter.addAction("com.velrodor.upapp.OPTIONAL_HIDE_EDITE");
        activity.registerReceiver(receiveBroadCast, filter);
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // getActivity is still non-null here because super.onDetach has not yet run.
        getActivity().unregisterReceiver(receiveBroadCast);
        super.onDetach();
    }


    /**
     * Stops the current child's periodic work while the screen is not in front; onResume turns it
     * back on.
     */
    @Override
    public void onPause(){
        super.onPause();
        try{
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.optional_home_layout);
            if(fragment!=null){
                if(fragment  instanceof  OptionalMainFragment ){
                    ((OptionalMainFragment) fragment).controlAutoThread(false);
                }else if(fragment  instanceof  OptionalMarketFragment ){
                    ((OptionalMarketFragment) fragment).setPflag(false);
                }else if(fragment  instanceof  OptionalNoDataFragment ){
                    ((OptionalNoDataFragment) fragment).setPflag(false);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Handles a pending account change first, then a pending reload, then restores the current
     * child's periodic work and the edit button.
     */
    @Override
    public void onResume() {
        super.onResume();
        try{
            if(isNeedReq){
                isNeedReq=false;
                initData();
            }
            // The child is looked up before the reload block, so the calls below act on the child
            // present on entry, not on one just added by replaceFragment.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.optional_home_layout);

            if(isNeedReload){
                isNeedReload=false;
                if (user != null) {
                    // Reload uses only the main or no-data child, even when stockType selects the
                    // market fragment.
                    showOptionals = OptionalUtil.getLocalOptionals(mContext,user.getUid(),stockType);
                    if(showOptionals!=null&&showOptionals.size()>0){
                        OptionalMainFragment mainFragment= new OptionalMainFragment();
                        mainFragment.setmEditBtn(mEditBtn);
                        replaceFragment(mainFragment,showOptionals);
                    }else {
                        OptionalNoDataFragment noDataFragment = new OptionalNoDataFragment();
                        noDataFragment.setmEditBtn(mEditBtn);
                        noDataFragment.setmRefreashBtn(mRefreashBtn);
                        replaceFragment(noDataFragment,showOptionals);
                    }
                }
            }

            if(fragment!=null){
                if(fragment  instanceof  OptionalMainFragment ){
                    // The edit button is shown only while the main child is on its tab 0.
                    int curTab = ((OptionalMainFragment) fragment).getCurrentTab();
                    if(curTab==0){
                        mEditBtn.setVisibility(View.VISIBLE);
                    }else{
                        mEditBtn.setVisibility(View.GONE);
                    }
                    ((OptionalMainFragment) fragment).controlAutoThread(true);
                }else if(fragment  instanceof  OptionalMarketFragment ){
                    ((OptionalMarketFragment) fragment).setPflag(true);
                }else if(fragment  instanceof  OptionalNoDataFragment ){
                    ((OptionalNoDataFragment) fragment).setPflag(true);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }
}
