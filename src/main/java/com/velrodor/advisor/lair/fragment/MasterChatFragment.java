/*
 * Shows only the group creator's messages for one chat group, read straight from the current
 * user's local message SQLite file. initData finds the group's creator id, then getLatestMsg opens
 * the database and loads the newest page. Each pull-down calls getHisMsg for the next older page,
 * and each new-message broadcast calls doAction for the single newest text message. Every row goes
 * through setCursor, which parses it, appends it to mList, sorts by time and posts an adapter
 * refresh. The open db handle is shared by all three queries and closed in onDestroy.
 */
package com.velrodor.advisor.lair.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.lair.adapter.MasterChatAdapter;
import com.velrodor.advisor.lair.entity.DbLair;
import com.velrodor.advisor.lair.entity.MasterMsgEntity;
import com.velrodor.db.DBHelper;
import com.velrodor.personal.activity.PersonalCenterApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 观点页--只看圈主
 */

public class MasterChatFragment extends LairReceiveFragment{
    private String TAG ="MasterChatFragment";
    @ViewInject (R.id.master_chat_list) private PullToRefreshListView listView;
    @ViewInject(R.id.toall) private TextView toallTv;

    //拿到数据
    private List<MasterMsgEntity> mList;
    private MasterChatAdapter mAdapter;
    private Handler mHandler;
    protected Context mContext;

    //数据转换
    private Gson gson = new Gson();
    private String groupId;
    private String creatorId;

    //数据库
    private SQLiteDatabase db;
    /**
     * isFirst, limit1 and limit2 drive SQLite "LIMIT offset,count" paging: limit1 is the row
     * offset from the newest message and limit2 the page size.
     */
    private boolean isFirst = true;
    private int limit1 =0;
    private int limit2 =  2;
    /**
     * Chooses the scroll target after a refresh: true scrolls to the top after loading older
     * messages, false scrolls to the bottom for new ones.
     */
    private boolean isPullDown  = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the inflated view when the fragment is recreated, detaching it from its old
        // parent first, because a view cannot have two parents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.master_chat_fragment,container,false);
            super.injectView(rootView);
            mContext = getActivity();
            initView();
            initData();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        mHandler = new Handler();
        mAdapter = new MasterChatAdapter(this,new ArrayList<MasterMsgEntity>());
        listView.setAdapter(mAdapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDown =true;
                getHisMsg();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * 设置 limit 值
     * @param count
     * @return
     */
    public int setUnReadCount(int count){
        // Only the first call can take the caller's count; later calls always set 20. For example,
        // a first call with 5 sets limit2 to 5, a first call with 0 keeps 2, and any second call
        // gives 20. The value only matters to queries run after it is set.
        if (isFirst) {
            isFirst = false;
            //首次调用时展示 count 条，count 为 0 时保持默认 2 条
            if (count != 0){
                limit2 = count;
            }
        }else {
            //之后每次展示 20 条数据
            limit2 = 20;
        }
        return  limit2;
    }

    /**
     * 根据 groupId 查找该群，取圈主 id 后加载最新消息
     */
    private void initData() {
        //取圈主ID
        groupId = getActivity().getIntent().getStringExtra("groupId");
        // The group id is quoted with sqlEscapeString before being placed in the where clause; a
        // missing extra becomes the literal text "null" through String.valueOf.
        List<DbLair> lairs = DBHelper.getInstance(mContext).queryWhere(DbLair.class, "groupId = " + DatabaseUtils.sqlEscapeString(String.valueOf(groupId)));
        if (lairs != null && lairs.size() > 0) {
            // When several rows share the group id, the last one returned supplies the creator id
            // and adviser type.
            DbLair lair = lairs.get(lairs.size() - 1);
            creatorId = lair.getCreatorId();

            //设置圈主ID
            if (mAdapter != null) {
                mAdapter.setCreateId(creatorId);
                mAdapter.setAdviserType(lair.getAdviserType());
            }
            // Loading happens only when the group row exists; otherwise db stays null, and the
            // later queries in getHisMsg and doAction throw and are caught there.
            getLatestMsg();
        }

    }

    /**
     * 数据库第一次获取最新聊天数据
     */
    private void getLatestMsg() {
        //打开当前用户的消息数据库
        if (!StringUtils.isEmpty(PersonalCenterApp.getUSER().getCid())) {
            try {
                // Opens the per-user store under the app's files directory, keyed by the user's
                // cid; flag 0 is SQLiteDatabase.OPEN_READWRITE.
                db = SQLiteDatabase.openDatabase("/data/data/com.velrodor" + "/files/y745wfm84arxv/"+ PersonalCenterApp.getUSER().getCid() + "/storage", null, 0);

                //利用 DB 拿出 limit 个数的圈主消息
                Cursor cursor = db.rawQuery("select * from RCT_MESSAGE rm where rm.[target_id] = ? AND rm.[content] like ? order by rm.[receive_time] desc limit " + limit1 + "," + limit2, new String[]{groupId, "%id\":\"" + creatorId + "%"});
                // mList is only created when rows exist; if there are none it stays null until
                // setCursor first creates it.
                if (cursor.getCount() != 0) {
                    mList = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        setCursor(cursor);
                    }
                }
                cursor.close();
            }catch (Exception e) {
                Log.e(TAG, "getLatestMsg: "+ e);
            }
        }
    }

    /**
     * 从数据库获取更早的历史消息
     */
    private void getHisMsg() {
        try {
            // Each pull-down advances the offset past the rows already loaded and then resets the
            // page size to 2. Example: after a first load of 2, offsets 2, 4, 6 for successive pulls.
            limit1 = limit1+limit2;
            limit2 = 2;
            // Same creator filter as the first load, now with the advanced offset, so rows already
            // shown are skipped.
            Cursor cursor = db.rawQuery("select * from RCT_MESSAGE rm where rm.[target_id] = ? AND rm.[content] like ? order by rm.[receive_time] desc limit " + limit1 + "," + limit2, new String[]{groupId, "%id\":\"" + creatorId + "%"});
            if (cursor.getCount() == 0) {
                showToast("没有更多消息了~");
            } else {
                while (cursor.moveToNext()) {
                setCursor(cursor);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the refresh animation after a fixed one-second delay, whether or not rows were
        // found or the query threw.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.onRefreshComplete();
            }
        },1000);


    }

    /**
     * 解析一条消息记录，加入列表并刷新
     */
    private void setCursor(Cursor cursor) {
        try {
            // The stored content column is JSON shaped like MasterMsgEntity; Gson fills the fields
            // it finds by name.
            String content = cursor.getString(cursor.getColumnIndex("content"));
            MasterMsgEntity entity =   gson.fromJson(content, MasterMsgEntity.class);
            // Replaces any parsed time with the row's send_time column, and the sort order uses
            // that value. A row whose content or send_time fails to parse is logged and skipped
            // without stopping the loop.
            entity.setTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("send_time"))));
            if (mList == null){
                mList = new ArrayList<MasterMsgEntity>();
            }
            mList.add(entity);
            // Runs once per row, so a page of n rows sorts the list and posts n refreshes.
            setRefresh(mList);
        }catch (Exception e) {
            Log.e(TAG, "setCursor: "+e);
        }
    }

    /**
     * 按时间排序后更新列表
     */
    private void setRefresh( List<MasterMsgEntity> mList) {
        if (mList != null && mList.size() > 0) {
            // Ascending by send time, so the newest message ends up last, at the bottom of the
            // list.
            Collections.sort(mList);
            mAdapter.setmList(mList);

            refreshAdapter();
        }
    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        // The spawned thread only posts to mHandler, which was created in initView on the main
        // thread, so notifyDataSetChanged and setSelection still run on the main thread.
        Thread mThread = new Thread() {
            @Override
            public void run() {
                mHandler.post(runnable);
            }
        };
        mThread.start();
    }
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mAdapter.notifyDataSetChanged();
            if (isPullDown) {
                listView.getRefreshableView().setSelection(0);
            } else {
                // Selecting the item count scrolls to the bottom, showing the newest message.
                listView.getRefreshableView().setSelection(mAdapter.getCount());
            }
        }
    };

    /**
     * 收到新消息广播时，从数据库取最新一条圈主文本消息加入列表
     * @param intent
     */
    @Override
    protected void doAction(Intent intent) {
        Log.e(TAG, "doAction: ------只看圈主接收到广播-----");
        // Cleared so the refresh triggered by this message scrolls to the bottom instead of the
        // top.
        isPullDown =false;
        try {
            // Unlike the paging queries, this one also requires clazz_name 'RC:TxtMsg' and takes
            // only the single newest match, which is appended to mList.
            Cursor cursor = db.rawQuery("select * from RCT_MESSAGE rm where rm.[target_id] = ? AND rm.[clazz_name] = 'RC:TxtMsg' AND rm.[content] like ? order by rm.[receive_time] desc limit 1", new String[]{groupId, "%id\":\"" + creatorId + "%"});
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    setCursor(cursor);
                }
            }
            cursor.close();

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // The superclass unregisters the receiver first, so no broadcast can reach doAction once
        // db is closed and nulled.
        super.onDestroy();
        if (db != null) {
            db.close();
            db = null;
        }
    }
}
