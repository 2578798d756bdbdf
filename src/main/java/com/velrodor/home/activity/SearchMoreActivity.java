/*
 * Searches one kind of content by keyword and shows one of three views: the server results, the
 * saved search records for that kind, or a "nothing found" line. Each edit of the input field
 * resets the result list. An empty field loads saved records from the local database, while a
 * non-empty one starts a 300 ms timer whose task posts a search request. The OkHttp callback hands
 * the JSON reply to mHandler on the main thread, which drops replies for an outdated keyword,
 * parses the rows for the current type and appends them to totalList; pulling up on the list
 * requests the next page.
 */
package com.velrodor.home.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.db.DBHelper;
import com.velrodor.home.adapter.AdvAdapter;
import com.velrodor.home.adapter.SearchMoreAdapter;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description:搜索页面
 */
public class SearchMoreActivity extends SearchBaseActivity {

    @ViewInject(R.id.stock_backbtn)
    ImageButton stock_backbtn;

    @ViewInject(R.id.search_input)
    EditText search_input;

    @ViewInject(R.id.search_list)
    PullToRefreshRecyclerView search_list;

    /**
     * Registered by ViewUtils.inject for the back button and the clear-history row; the two views
     * are told apart by identity against the injected fields.
     */
    @OnClick(value = {R.id.stock_backbtn,R.id.clearHis_layout})
    public void btnclick(View view){
        if (view == stock_backbtn){
            finish();
        }else if (view == clearHis_layout){
            // The UI switches to the empty state before the deletion finishes. The records are
            // removed by type on a worker thread, using the same "type=" filter that
            // afterTextChanged uses to read them.
            handleLayoutMode(MODE_SEARCH_NONE);
            setNoneData(type);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dbHelper.delWhere(AdvisorEntity.class, "type=" + typeTag);
                }
            }).start();
        }
    }

    private SearchMoreAdapter adapter;
    private AdvAdapter advAdapter;
    /**
     * Module code from the intent extras. It chooses the hint, the empty text, the request's
     * modules value and which part of the reply is read, and defaults to "2" when no extras
     * arrive.
     */
    private String type = "2";
    /**
     * Message code for a search reply; failures post 0 instead.
     */
    private final int TAG_ADVISOR = 1;
    /**
     * Page number sent with the next request, recomputed from the loaded row count in reqADVISOR.
     */
    private int page = 1;
    /**
     * Rows gathered across pages for the current keyword; replaced with a fresh list on every text
     * change.
     */
    private List<AdvisorEntity> totalList =new ArrayList<>();
    private DBHelper dbHelper;
    /**
     * Numeric form of type, used to file and look up saved records; setHint keeps it in step with
     * type.
     */
    private int typeTag = 2;

    @ViewInject(R.id.record_layout)
    LinearLayout record_layout;

    @ViewInject(R.id.none_layout)
    TextView none_layout;

    @ViewInject(R.id.clearHis_layout)
    LinearLayout clearHis_layout;

    @ViewInject(R.id.record_list)
    ListView record_list;

    /**
     * Values for handleLayoutMode; each shows exactly one of the result list, the record list or
     * the empty text.
     */
    private final int MODE_SEARCH = 0;
    private final int MODE_RECORD = 1;
    private final int MODE_SEARCH_NONE = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_search_more_layout);
        ViewUtils.inject(this);

        // Any exception during setup, such as a type extra that is not a number reaching
        // getIntType, is printed and the rest of initview is skipped.
        try {
            initview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initview() {
        dbHelper = DBHelper.getInstance(this);
        search_input.addTextChangedListener(mTextWatcher);
        search_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter key-down is consumed so it does not reach the field, and searching is
                // driven only by text changes; key-up and other keys fall through.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN){
                    return true ;
                }
                return false;
            }
        });
        String keyword = "";
        if (getIntent().getExtras() != null){
            keyword = getIntent().getExtras().getString("keyword");
            type = getIntent().getExtras().getString("type");
            setHint(type);
        }

        // The adapter starts empty and is given the numeric type and the incoming keyword.
        adapter = new SearchMoreAdapter(new ArrayList<>(),this,getIntType(type),keyword);
        RecyclerView recyclerView = search_list.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Only the pull-up label is customised because only pull-up loading is used; the pull-down
        // callback below does nothing.
        search_list.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getText(R.string.up_pull));
        search_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Requests the next page for the field text as it is now; reqADVISOR works out the
                // page number from the rows already loaded.
                reqADVISOR(search_input.getText().toString());
            }
        });
        // Touching the result list hides the soft keyboard, and returning false lets the list
        // still scroll. If nothing has focus, getCurrentFocus returns null and the exception is
        // caught.
        search_list.getRefreshableView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager manager = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        adapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // The position indexes the adapter's current list, which is totalList after
                    // the last reply.
                    AdvisorEntity entity = adapter.getList().get(position);
                    goInfo(null, entity, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        advAdapter = new AdvAdapter(new ArrayList<>(), this, typeTag);
        record_list.setAdapter(advAdapter);
        // The incoming keyword is set last, so the text watcher finds both adapters and typeTag.
        if (getIntent().getExtras() != null){
            search_input.setText(keyword);
        }
    }

    /**
     * Maps the type code to typeTag and a hint. An unknown code keeps the previous typeTag and the
     * default advisor hint.
     */
    private void setHint(String type) {
        String hint = "投顾名称/首字母";
        if(type.equals("2")){
            typeTag = 2;
            hint = "投顾名称/首字母";
        }else if(type.equals("5")){
            typeTag = 5;
            hint = "直播间名称/首字母";
        }else if(type.equals("3")){
            typeTag = 3;
            hint = "组合名称/首字母";
        }else if(type.equals("4")){
            typeTag = 4;
            hint = "观点名称/首字母";
        }else if(type.equals("7")){
            typeTag = 7;
            hint = "圈子名称/首字母";
        }
        search_input.setHint(hint);
    }

    /**
     * Builds an HTML line with the keyword in orange followed by the content kind, and turns off
     * pull-up loading since there is nothing to page. Example: keyword "ab" with type "3" gives
     * 暂无ab相关组合 with ab in orange.
     */
    private void setNoneData(String type) {
        search_list.setMode(PullToRefreshBase.Mode.DISABLED);
        String keyword = search_input.getText().toString();
        StringBuffer buffer = new StringBuffer("暂无");
        buffer.append("<font color='#ff4b01'>");
        buffer.append(keyword);
        buffer.append("</font>相关");
        if(type.equals("2")){
            buffer.append("投顾");
        }else if(type.equals("5")){
            buffer.append("直播");
        }else if(type.equals("3")){
            buffer.append("组合");
        }else if(type.equals("4")){
            buffer.append("观点");
        }else if(type.equals("7")){
            buffer.append("圈子");
        }
        none_layout.setText(Html.fromHtml(buffer.toString()));
    }

    private void reqdata(String keyword){
        reqADVISOR(keyword);
    }

    private int getIntType(String type){
        // Throws NumberFormatException for a non-numeric code.
        return Integer.parseInt(type);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed for the empty check and the adapter keyword, while requests read the
            // untrimmed field text.
            String keyword = s.toString().trim();
            // Every edit drops the previous results, so later pages never mix with an earlier
            // keyword's rows.
            totalList = new ArrayList<>();
            if (adapter != null) {
                adapter.setList(totalList);
                adapter.notifyDataSetChanged();
            }

            if (keyword.equals("")) {
                advAdapter.setKeyword("");

                // Saved records for this type, newest id first. When there are none, the empty
                // text is shown instead of the record list.
                List<AdvisorEntity> recordlist = dbHelper.queryAll(AdvisorEntity.class, "type=" + typeTag, "id desc");
                if(recordlist == null || recordlist.isEmpty()){
                    setNoneData(type);
                    handleLayoutMode(MODE_SEARCH_NONE);
                }else{
                    handleLayoutMode(MODE_RECORD);
                    advAdapter.setList(recordlist);
                    advAdapter.notifyDataSetChanged();
                }
            } else {
                if (adapter != null) {
                    adapter.setKeyword(keyword);
                }
                // Debounces the request; see runTimer.
                runTimer();
            }
        }
    };

    /**
     * Created on the main thread, so it runs there and can touch views; network replies reach the
     * views only through it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try{
                // Stops the pull-up indicator for every message, success or failure.
                search_list.onRefreshComplete();

                switch (msg.what) {
                    // A failed request posts 0 and gets the network error message.
                    case 0:
                        Toast.makeText(getApplicationContext(), R.string.search_network_error, Toast.LENGTH_SHORT).show();
                        break;
                    case TAG_ADVISOR:
                        // Replies for a keyword that is no longer in the field are ignored.
                        if (!search_input.getText().toString().equals(msg.getData().getString("keyword"))) {
                            break;
                        }
                        String jsonstr = String.valueOf(msg.obj);
                        Gson GSON = new Gson();

                        // The reply is unwrapped in steps: resultCode must be "0000", then
                        // resultData, then the section named for the type, then its rows list. A
                        // missing key makes a later call on null throw, and the catch below leaves
                        // the screen unchanged.
                        LinkedTreeMap<String, Object> map = GSON.fromJson(jsonstr, new TypeToken<LinkedTreeMap<String, Object>>(){}.getType());
                        boolean success = map.get("resultCode").equals("0000");
                        if (success) {
                            map = GSON.fromJson(GSON.toJson(map.get("resultData")),new TypeToken<LinkedTreeMap<String, Object>>(){}.getType());
                            String subjson = "";
                            int entityType = 0;
                            // Type picks the section: 2 userInfos, 5 lives, 3 portfolios, 4 notes,
                            // 7 niuGroups. entityType carries the same code to setEntityType, and
                            // any other code stays 0 with an empty section string.
                            if(type.equals("2")){
                                entityType = 2;
                                subjson = GSON.toJson(map.get("userInfos"));
                            }else if(type.equals("5")){
                                entityType = 5;
                                subjson = GSON.toJson(map.get("lives"));
                            }else if(type.equals("3")){
                                entityType = 3;
                                subjson = GSON.toJson(map.get("portfolios"));
                            }else if(type.equals("4")){
                                entityType = 4;
                                subjson = GSON.toJson(map.get("notes"));
                            }else if(type.equals("7")) {
                                entityType = 7;
                                subjson = GSON.toJson(map.get("niuGroups"));
                            }
                            LinkedTreeMap<String, Object> map2 = GSON.fromJson(subjson, new TypeToken<LinkedTreeMap<String, Object>>(){}.getType());
                            ArrayList<AdvisorEntity> mlist = GSON.fromJson(GSON.toJson(map2.get("rows")), new TypeToken<ArrayList<AdvisorEntity>>(){}.getType());

                            // An empty page after earlier rows means the end was reached, so only
                            // loading is turned off. With no rows at all, the empty text is shown.
                            if(mlist == null || mlist.isEmpty()){
                                if (totalList.isEmpty()) {
                                    handleLayoutMode(MODE_SEARCH_NONE);
                                    setNoneData(type);
                                } else {
                                    search_list.setMode(PullToRefreshBase.Mode.DISABLED);
                                }
                                return;
                            }
                            handleLayoutMode(MODE_SEARCH);
                            setEntityType(entityType, mlist);
                            // For live, portfolio and note rows the generic id is copied into the
                            // kind-specific id field; advisor and group rows are left as parsed.
                            if (!type.equals("2") && !type.equals("7")) {
                                for (AdvisorEntity entity : mlist) {
                                    if (type.equals("5")) {
                                        entity.setLiveid(entity.getId());
                                    } else if (type.equals("3")) {
                                        entity.setPortfid(entity.getId());
                                    }else if (type.equals("4")) {
                                        entity.setNoteid(entity.getId());
                                    }
                                }
                            }
                            // A page shorter than pagesize is the last one, so pull-up is
                            // disabled, while a full page keeps pull-up loading on. Example: with
                            // pagesize 20, a page of 7 rows ends paging.
                            if (mlist.size() < pagesize) {
                                search_list.setMode(PullToRefreshBase.Mode.DISABLED);
                            } else {
                                search_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                            }
                            // Rows are appended rather than replaced, so each pull-up extends the
                            // same list the adapter shows.
                            totalList.addAll(mlist);
                            adapter.setList(totalList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any resultCode other than "0000" shows the server message and the
                            // empty text.
                            showErrorMsg(getApplicationContext(), map);
                            handleLayoutMode(MODE_SEARCH_NONE);
                            setNoneData(type);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private void handleLayoutMode(int mode) {
        switch (mode) {
            case MODE_SEARCH:
                search_list.setVisibility(View.VISIBLE);
                record_layout.setVisibility(View.GONE);
                none_layout.setVisibility(View.GONE);
                break;
            case MODE_RECORD:
                search_list.setVisibility(View.GONE);
                record_layout.setVisibility(View.VISIBLE);
                none_layout.setVisibility(View.GONE);
                break;
            case MODE_SEARCH_NONE:
                search_list.setVisibility(View.GONE);
                record_layout.setVisibility(View.GONE);
                none_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void reqADVISOR(String keyword) {
        // next page follows the items already loaded; a fresh search starts at page 1
        if(adapter.getList() != null && !adapter.getList().isEmpty()){
            // Example: with pagesize 20 and 40 rows loaded, 40 / 20 = 2, so page 3 is requested.
            int size = adapter.getList().size();
            int num = size / pagesize;
            page = num + 1;
        }else{
            page = 1;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyword);
        // The type code is wrapped in underscores, so type "3" is sent as "_3_".
        params.put("modules", "_" + type + "_");
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pagesize));
        params.put("deviceType", "Android");
        params.put("appId", "up");
        params.put("appVersion", AppConfigRequest.getAppVersion(this));
        params.put("platformType","app");
        OkHttpUtils.getInstance().post(HomeHelper.SEARCH_MAIN_URL, params, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Runs on an OkHttp worker thread. Failures and non-2xx responses post an empty
                // message that stops the pull-up indicator and shows the error; empty bodies post
                // no message.
                if (response.isSuccessful()) {
                    String jsonstr = response.body().string();
                    if (jsonstr != null && !"".equals(jsonstr)) {
                        Message msg = Message.obtain();
                        msg.what = TAG_ADVISOR;
                        msg.obj = jsonstr;
                        // The keyword that was sent travels with the reply, so mHandler can
                        // compare it with the current field text.
                        msg.getData().putString("keyword", keyword);
                        mHandler.sendMessage(msg);
                    }
                } else {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Pending debounce timer; null when nothing has been scheduled yet or after cancelTimer.
     */
    private Timer mtimer;

    public void cancelTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }

    /**
     * Each call cancels the previous timer and schedules a fresh 300 ms task, so a burst of edits
     * makes one request. Example: typing a then b within 300 ms cancels the task for a, and only
     * the task for ab sends a request.
     */
    public void runTimer() {
        try {
            if (mtimer != null) {
                mtimer.cancel();
            }
            mtimer = new Timer();
            // The task holds its own timer, so it cancels that one even after mtimer has been
            // replaced by a newer call.
            final Timer timer = mtimer;
            final TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The field is read again when the task fires, so the request uses the
                        // latest text; an empty field sends nothing.
                        if (!"".equals(search_input.getText().toString())) {
                            reqdata(search_input.getText().toString());
                        }
                    } catch (Exception e) {
                        LogUtils.d("计时器刷新异常", e);
                    }
                    // The task is one-shot, so its own timer is cancelled once it has run.
                    timer.cancel();
                }
            };

            if (mtimer != null) {
                mtimer.schedule(timertask, 300);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Stops a search that is scheduled but not yet started, so it does not fire after the page
        // is destroyed.
        cancelTimer();
        super.onDestroy();
    }

}
