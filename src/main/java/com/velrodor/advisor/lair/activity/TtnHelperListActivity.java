/*
 * Shows a paged list of stored push messages in one category, read from a per-user SQLite
 * database, and opens the matching detail screen when a row is tapped. onCreate picks the category
 * in `type` (3 or 4), taken from an intent extra or, for a notification launch, from JSON saved in
 * shared preferences. initView maps it to `messageType` (7 or 6), which is both matched inside the
 * stored message content and used to choose navigation. onResume and both pull-to-refresh
 * callbacks load through getHelpList, which queries a window of rows, marks the category read and
 * fills the adapter. After a notification launch, the first non-visitor load also jumps straight
 * to that message's detail.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.lair.adapter.TtnHelperListAdapter;
import com.velrodor.advisor.lair.entity.LairHelperContentEntity;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.activity.RPDetailActivity;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 消息中心--投顾动态&服务动态，列表页面
 */

@ContentView(R.layout.ttn_helper_list_activity)
public class TtnHelperListActivity extends AdvBaseFragActivity implements View.OnClickListener {

    private String TAG = "TtnHelperListActivity";

    @ViewInject(R.id.back_btn)//返回
    private ImageButton back;

    @ViewInject(R.id.helperlist_listview)//投顾动态，服务动态列表
    private PullToRefreshListView listView;

    @ViewInject(R.id.no_data_layout)//没数据去关注布局
    private LinearLayout mNoDataLayout;

    @ViewInject(R.id.title_tv)//标题
    private TextView title;

    @ViewInject(R.id.go_btn)//去关注按钮
    private Button mGoLoginBtn;

    @ViewInject(R.id.login_txt)//登录提示
    private TextView mLoginTextView;

    @ViewInject(R.id.no_data_txt)//无数据提示
    private TextView noDataTextView;

    private SQLiteDatabase db;      //消息存储数据库
    private TtnHelperListAdapter mAdapter;
    private List<LairHelperContentEntity> list;
    /**
     * List category: 3 or 4. A notification launch can leave another value if the stored code is
     * not 6 or 7.
     */
    private int type;               //消息类型，3投顾动态，4服务动态
    /**
     * Set in initView from `type` (type 4 gives 6, type 3 gives 7). Any other type leaves 0, so
     * the query matches nothing of either category and goDetailAct falls to its default branch.
     */
    private int messageType;        //消息类型
    private Context mContext;
    private Gson gson = new Gson();

    /**
     * limit1 is the row offset of the last page loaded and limit2 the page size. After two
     * pull-ups limit1 is 20, so onResume reloads 20 + 10 = 30 rows from offset 0 in one query.
     */
    private int limit1 = 0;
    private int limit2 = 10;
    /**
     * Tells getHelpList whether to append rows to `list` or start a new list.
     */
    private boolean isPullUp = false;
    /**
     * True only after a notification launch, until the first non-visitor load has opened the
     * notified message. It also changes where targetType 21 goes in goDetailAct.
     */
    private boolean isNotif = false;

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);

        mContext = this;
        // `type` must be set before initView, which derives messageType and the title from it.
        isNotif = getIntent().getBooleanExtra("isNotification", false);
        if(isNotif){
            getType();
        }else{
            type = getIntent().getIntExtra("messageType", 0);
        }

        initView();
        // initList runs after initView because the adapter is built with messageType.
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each category sets its own LV2 code before the level-2 record call.
        if (type == 3) {
            StockHelper.LV2 = "06";
            StockUtils.record(mContext, 2);
        }
        if (type == 4) {
            StockHelper.LV2 = "07";
            StockUtils.record(mContext, 2);
        }
        // Resume always rebuilds the list from offset 0, covering every page loaded so far rather
        // than appending.
        isPullUp = false;
        getHelpList(0, limit1 + limit2);
    }

    private void initView() {
        back.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        if (4 == type) {
            messageType = 6;
            title.setText("服务动态");
        } else if (3 == type) {
            messageType = 7;
            title.setText("投顾动态");
        }
        mLoginTextView.setText("登录后即可关注");
    }


    private void initList() {
        mAdapter = new TtnHelperListAdapter(new ArrayList<LairHelperContentEntity>(), mContext, messageType);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new OnItemClick());
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down returns to the first page and replaces the list.
                isPullUp = false;
                limit1 = 0;
                getHelpList(limit1, limit2);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves the offset forward by 10, matching the default limit2, and appends
                // the next page.
                isPullUp = true;
                limit1 += 10;
                getHelpList(limit1, limit2);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Serves both the back button and the login button; the login button gets this listener
        // only in the visitor branch of getHelpList.
        if (back == v) {
            finish();
        }
        if(v == mGoLoginBtn){
            startActivity(new Intent(mContext, PersonalCenterLoginActivity.class));
        }
    }


    /**
     * Reads the JSON saved under "data", takes its messageType and maps notification codes to list
     * categories (6 to 4, 7 to 3); other numbers are kept unchanged. Any failure is caught and
     * printed, leaving type at 0.
     */
    private void getType(){
        try {
            String data = SharePerfenceUtil.getInstance(mContext).getStringValue("data");
            JSONObject jo = new JSONObject(data);
            String msgT = jo.getString("messageType");
            if(!StringUtils.isEmpty(msgT)){
                type = Integer.parseInt(msgT);
                if(type == 6){
                    type = 4;
                }
                if(type == 7){
                    type = 3;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 列表项目点击监听器
     */
    private class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Both categories record the same LV3 code at level 3.
            if (type == 3) {
                StockHelper.LV3 = "02";
                StockUtils.record(mContext, 3);
            }
            if (type == 4) {
                StockHelper.LV3 = "02";
                StockUtils.record(mContext, 3);
            }

            // The listener position is one ahead of the adapter list, so position 1 maps to the
            // first entry.
            int listIndex = i - 1;

            if (mAdapter.getList() != null && listIndex < mAdapter.getList().size()) {
                if (mAdapter.getList().get(listIndex) != null) {
                    LairHelperContentEntity bean = mAdapter.getList().get(listIndex);
                    goDetailAct(bean);
                }
            }
        }
    }


    /**
     * Dispatches first on messageType (the list category), then on the target type, which must be
     * a numeric string for parseInt.
     */
    private void goDetailAct(LairHelperContentEntity bean){
        String targetId = bean.getTargetId();
        String time = bean.getStartTime();
        int targetType = Integer.parseInt(bean.getTargetType());
        switch (messageType){
            //跳转服务动态详情页
            case 6:
                String time1 = bean.getStartTime();
                // In the service category, target type 21 opens the group detail after a
                // notification launch and otherwise hands id, name and start time to
                // AdvUtils.lairGoPay. Every other target type opens a portfolio.
                if(targetType == 21){
                    if(isNotif){
                        goLair(targetId);
                    }else {
                        AdvUtils.lairGoPay(mContext, targetId, bean.getTargetName(), bean.getStartTime());
                    }
                }else{
                    goPort(targetId, time1);
                }
                break;
            //跳转投顾动态详情页
            case 7:
                int targetType1 = Integer.parseInt(bean.getTargetType());
                // In the adviser category, 20 opens a group, 18 a note, and 14, 16, 17 or 19 a
                // portfolio with its start time; other values do nothing.
                if(targetType1 == 20){
                    goLair(targetId);
                }else if(targetType1 == 18){
                    goNote(targetId);
                }else if(targetType1 == 14 || targetType1 == 16 || targetType1 == 17){
                    goPort(targetId, time);
                }else if(targetType1 == 19){
                    goPort(targetId, time);
                }
                break;
            default:
                break;
        }
    }


    private void goLair(String groupId){
        Intent it = new Intent(mContext, LairDetailActivity.class);
        it.putExtra("groupId", groupId);
        startActivity(it);
    }


    /**
     * 跳页组合详情
     *
     * @param portId
     * @param time   开始如果是待生效，跳新建组合详情；如果已生效，跳实际组合详情
     */
    private void goPort(String portId, String time) {
        // Opens the real portfolio detail only when the start time parses with the default locale
        // and time zone and the current time is strictly later. An empty or unparseable time, or
        // one an hour ahead, opens the new-portfolio detail instead.
        Log.e(TAG, "goPort: time - " + time);
        boolean isStart = false;
        if (!StringUtils.isEmpty(time)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Long t = simpleDateFormat.parse(time).getTime();
                Long dt = new Date().getTime();
                if (dt > t) {
                    isStart = true;
                } else {
                    isStart = false;
                }
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }
        Intent mIntent;
        if (isStart) {
            mIntent = new Intent(mContext, RPDetailActivity.class);
            mIntent.putExtra("portfid", portId);
        } else {
            mIntent = new Intent(mContext, NPDetailActivity.class);
            mIntent.putExtra("portfid", portId);
        }
        mContext.startActivity(mIntent);
    }


    /**
     * 跳页笔记详情
     *
     * @param noteId
     */
    private void goNote(String noteId) {
        Intent mIntent = new Intent(mContext, NoteDetailActivity.class);
        mIntent.putExtra("noteid", noteId);
        mContext.startActivity(mIntent);
    }


    private void getHelpList(int limit1, int limit2) {
        // A nonzero visitor flag shows the login prompt in place of the list and loads nothing.
        if(PersonalCenterApp.getUSER().getIs_visitor() != 0){
            listView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
            mLoginTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText("您还没有关注任何投顾喔~");
            mGoLoginBtn.setVisibility(View.VISIBLE);
            mGoLoginBtn.setOnClickListener(this);
        }else {
            noDataTextView.setText("您还没有收到任何消息哦~");
            // Substring matched against the JSON text in the content column. For messageType 6 it
            // becomes `messageType":6`.
            String tType = "messageType\":" + messageType;
            String cid = PersonalCenterApp.getUSER().getCid();
            // Pull-up keeps the existing list so the new page is appended; any other load starts
            // over.
            if(!isPullUp){
                list = new ArrayList<>();
            }
            if(!StringUtils.isEmpty(cid)){
                try {
                    if(PersonalCenterApp.getUSER().getIs_visitor() == 0){
                        // The database path is built from the user's cid. The "/null/" check skips
                        // loading when the cid is rendered as the text null.
                        String path  = "/data/data/com.velrodor/files/y745wfm84arxv/" + PersonalCenterApp.getUSER().getCid() + "/storage";
                        if(!path.contains("/null/")) {
                            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
                            // Newest rows first by receive_time. LIMIT takes offset then count, so
                            // offset 10 and count 10 returns the 11th to 20th rows.
                            Cursor cursor = db.rawQuery("select * from RCT_MESSAGE rm where rm.[content] like '%" + tType + "%' order by rm.[receive_time] desc limit " + limit1 + "," + limit2, null);
                            // Marks every message of this category read, not only the rows on this
                            // page.
                            db.execSQL("UPDATE RCT_MESSAGE SET read_status = '1' WHERE [content] like '%" + tType + "%'");
                            while (cursor.moveToNext()) {
                                if (cursor.getCount() == 0) {
                                    continue;
                                }
                                listView.setVisibility(View.VISIBLE);
                                mNoDataLayout.setVisibility(View.GONE);
                                String content = cursor.getString(cursor.getColumnIndex("content"));
                                // Each row's content JSON becomes an entity. The id, read status
                                // and send time columns are then set on it, and the title is fixed
                                // per category.
                                LairHelperContentEntity entity = gson.fromJson(content, LairHelperContentEntity.class);
                                String id = cursor.getString(cursor.getColumnIndex("id"));
                                entity.setId(id);
                                entity.setUnRead(cursor.getString(cursor
                                        .getColumnIndex("read_status")));
                                entity.setTime(cursor.getString(cursor
                                        .getColumnIndex("send_time")));
                                if (4 == type) {
                                    entity.setTitle("您有新的服务动态");
                                }
                                if (3 == type) {
                                    entity.setTitle("您有新的投顾动态");
                                }
                                list.add(entity);
                            }
                            mAdapter.setList(list);
                            mAdapter.notifyDataSetChanged();
                            // Pull-up is enabled only while the page just fetched had rows. An
                            // empty page after the last one leaves pull-down only, though earlier
                            // rows stay listed.
                            if(cursor.getCount() > 0){
                                listView.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            cursor.close();
                            db.close();
                            // With rows, the category's status is recorded. With none, its stored
                            // message state is cleared and the empty layout is shown without the
                            // login prompt.
                            if (list != null && list.size() > 0) {
                                StockUtils.recordMessageStatus("", 0, 0L, type, 1);
                            } else {
                                StockUtils.clearMessage(type);
                                listView.setVisibility(View.GONE);
                                mNoDataLayout.setVisibility(View.VISIBLE);
                                mGoLoginBtn.setVisibility(View.GONE);
                                mLoginTextView.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure while loading closes the database if it is still open and is
                    // logged, leaving the adapter as it was.
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                    Log.e(TAG, "getHelpList: " + e);
                }
            }
            if (isNotif){
                try {
                    // Opens the message passed in the "data" extra, then clears isNotif so later
                    // reloads do not open it again. If parsing or navigation throws first, isNotif
                    // stays true.
                    String data = getIntent().getStringExtra("data");
                    LairHelperContentEntity entity = gson.fromJson(data, LairHelperContentEntity.class);
                    goDetailAct(entity);
                    isNotif = false;
                }catch (Exception e){
                    Log.e(TAG, "getHelpList: e - " + e.getMessage() );
                }
            }

            // Ends the pull indicator one second after every non-visitor load, including loads
            // from onResume.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginTextView.setText("登录后即可设置");
    }
}
