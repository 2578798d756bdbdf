/*
 * Runs a combined search screen whose panels are switched by display_mode: stored history when the
 * input is blank and history exists, a default panel when it doesn't, and result lists once text
 * is typed. Each text change restarts a 1200 ms timer, and when it fires, one search goes out over
 * a socket for stock codes and one goes out as an HTTP POST for advisors. Both callbacks run off
 * the main thread and post Messages to mHandler, which fills the adapters on the main thread.
 * onResume repeats the search for the current text and reloads history from DBHelper through the
 * same handler, and addOpCallBack uses display_mode to decide which visible list to refresh.
 */
package com.velrodor.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.CodeEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.fragment.util.adapter.SearchListAdapter;
import com.velrodor.home.adapter.AdvAdapter;
import com.velrodor.home.adapter.AdvisorSearchAdapter;
import com.velrodor.home.bean.AdvisorEntity;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchMainActivity extends SearchBaseActivity {

    @ViewInject(R.id.cancel_btn)
    TextView cancel_btn;

    @ViewInject(R.id.search_input)
    EditText search_input;

    @ViewInject(R.id.record_layout)
    RecyclerView record_layout;

    @ViewInject(R.id.clearHis_layout)
    LinearLayout clearHis_layout;

    @ViewInject(R.id.search_his_layout)
    View search_his_layout;

    @ViewInject(R.id.main_scroll)
    ScrollView main_scroll;

    @ViewInject(R.id.gp_more)
    RelativeLayout gp_more;

    @ViewInject(R.id.tg_more)
    RelativeLayout tg_more;

    @ViewInject(R.id.gp_listview)
    ListView gp_listview;

    @ViewInject(R.id.tg_listview)
    ListView tg_listview;

    @ViewInject(R.id.zb_layout)
    RelativeLayout zb_layout;

    @ViewInject(R.id.zh_layout)
    RelativeLayout zh_layout;

    @ViewInject(R.id.gd_layout)
    RelativeLayout gd_layout;

    @ViewInject(R.id.qz_layout)
    RelativeLayout qz_layout;

    @ViewInject(R.id.search_layout0)
    LinearLayout search_layout0;

    @ViewInject(R.id.search_layout2)
    LinearLayout search_layout2;

    @ViewInject(R.id.gp_layout)
    LinearLayout gp_layout;

    @ViewInject(R.id.tg_layout)
    LinearLayout tg_layout;

    /**
     * stockAdapter backs gp_listview with socket search results, advisorAdapter backs tg_listview
     * with advisor results from the HTTP search, and recordAdapter backs the history RecyclerView.
     */
    private SearchListAdapter stockAdapter;

    private AdvAdapter advisorAdapter;

    private DBHelper dbHelper;

    /**
     * Holds the single pending delay timer; runTimer replaces it on each edit and cancelTimer
     * clears it.
     */
    private Timer mtimer;

    private AdvisorSearchAdapter recordAdapter;

    /**
     * Message codes for mHandler: TAG_STOCK carries an ArrayList of CodeEntity, TAG_ADVISOR
     * carries the raw JSON response string and TAG_RECORD carries the history list from the
     * database.
     */
    private final int TAG_STOCK = 0;

    private final int TAG_ADVISOR = 1;

    private final int TAG_RECORD = 2;

    // 0: default view, 1: search history shown, 2: search results shown
    private int display_mode = 0;

    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        // The layout must be set before ViewUtils.inject so the annotated ids resolve, and
        // initview needs those injected fields.
        setContentView(R.layout.home_search_main_layout);
        ViewUtils.inject(this);
        initview();
    }

    private void initview() {
        // All setup shares one try, so an exception part way leaves the later listeners
        // unregistered while the screen still opens.
        try {
            StockHelper.LV1 = "22";
            StockUtils.record(this, 1);
            StockHelper.mHandler.setSearchMainActivity(this);
            dbHelper = DBHelper.getInstance(this);
            initStockList();
            search_input.addTextChangedListener(mTextWatcher);
            setScrollEvent();
            search_input.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Consumes only the Enter key-down, so Enter neither inserts text nor triggers
                    // anything; searches are started by the text watcher instead.
                    if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setScrollEvent() {
        // Any touch on the scroll area hides the soft keyboard, and returning false lets the
        // ScrollView still handle the touch and scroll; a null current focus throws inside the try
        // and is only logged.
        main_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) SearchMainActivity.this.getSystemService(SearchMainActivity.this.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(SearchMainActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void initStockList() {

        // Reads every stored AdvisorEntity row newest first, since the "1=1" condition matches all
        // rows; a non-empty result selects history mode 1, while null or empty selects default
        // mode 0.
        ArrayList<AdvisorEntity> recordlist = (ArrayList<AdvisorEntity>) dbHelper.queryAll(AdvisorEntity.class, "1=1", "id desc");
        if (recordlist != null && !recordlist.isEmpty()) {
            search_his_layout.setVisibility(View.VISIBLE);
            search_layout0.setVisibility(View.GONE);
            search_layout2.setVisibility(View.GONE);
            display_mode = 1;
        } else {
            display_mode = 0;
            search_his_layout.setVisibility(View.GONE);
            search_layout0.setVisibility(View.VISIBLE);
            search_layout2.setVisibility(View.GONE);
        }
        setAddedStatus(recordlist);
        recordAdapter = new AdvisorSearchAdapter(recordlist, this);

        record_layout.setAdapter(recordAdapter);
        record_layout.setLayoutManager(new LinearLayoutManager(this));

        // Both result adapters start empty and are filled only by mHandler when search replies
        // arrive.
        stockAdapter = new SearchListAdapter(this, new ArrayList<CodeEntity>());
        gp_listview.setAdapter(stockAdapter);

        advisorAdapter = new AdvAdapter(new ArrayList<AdvisorEntity>(), this, 2);
        tg_listview.setAdapter(advisorAdapter);

        gp_listview.setOnItemClickListener(searchItemClickListener);

        // History taps hand the whole list and the tapped entry to goInfo; an out-of-range
        // position, for example after the list was cleared, is caught and logged.
        recordAdapter.setItemClickListener(new IClickable.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    goInfo(recordAdapter.getList(), recordAdapter.getList().get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        tg_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    goInfo(advisorAdapter.getList(), advisorAdapter.getList().get(position), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Stock results are CodeEntity, so they are converted with code2Advisor before goInfo; the
     * conversion runs twice, once for the list and once to pick the item at position, and unlike
     * the other listeners this one has no try/catch.
     */
    AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            goInfo(code2Advisor(stockAdapter.getCodes()), code2Advisor(stockAdapter.getCodes()).get(position), position);
        }
    };

    /**
     * One handler serves the two "more" rows, the clear-history row and four category rows; each
     * navigation carries the current input text as "keyword".
     */
    @OnClick({R.id.gp_more, R.id.clearHis_layout, R.id.tg_more, R.id.zb_layout, R.id.zh_layout, R.id.gd_layout, R.id.qz_layout})
    public void moreClick(View v) {
        StockHelper.LV1 = "22";
        Bundle bundle = new Bundle();
        bundle.putString("keyword", search_input.getText().toString());

        if (v == gp_more) {
            goActivity(SearchActivity.class, bundle);
        } else if (v == clearHis_layout) {
            StockHelper.LV2 = "21";
            StockUtils.record(this, 2);
            search_his_layout.setVisibility(View.GONE);
            search_layout0.setVisibility(View.VISIBLE);
            search_layout2.setVisibility(View.GONE);
            display_mode = 0;
            recordAdapter.setList(new ArrayList<AdvisorEntity>());
            recordAdapter.notifyDataSetChanged();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    dbHelper.delAll(CodeEntity.class);
                    dbHelper.delAll(AdvisorEntity.class);
                }
            }).start();
        } else {
            // Each remaining view maps to a "type" string for SearchMoreActivity, e.g. tg_more
            // sends "2" and qz_layout sends "7"; a view matching none of these still opens the
            // screen without a type.
            if (v == tg_more) {
                bundle.putString("type", "2");
            } else if (v == zb_layout) {
                bundle.putString("type", "5");
            } else if (v == zh_layout) {
                bundle.putString("type", "3");
            } else if (v == gd_layout) {
                bundle.putString("type", "4");
            } else if (v == qz_layout) {
                bundle.putString("type", "7");
            }
            goActivity(SearchMoreActivity.class, bundle);
        }
    }

    /**
     * Only afterTextChanged does work. Whitespace-only text counts as blank and shows history or
     * the default panel depending on whether recordAdapter holds entries. Any other text shows the
     * results panel and restarts the timer. Typing "abc" quickly restarts it three times, so a
     * single search goes out 1200 ms after the last key.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        public void afterTextChanged(Editable s) {

            if (s.toString().trim().equals("")) {

                if (!recordAdapter.getList().isEmpty()) {
                    display_mode = 1;
                    search_his_layout.setVisibility(View.VISIBLE);
                    search_layout0.setVisibility(View.GONE);
                } else {
                    display_mode = 0;
                    search_his_layout.setVisibility(View.GONE);
                    search_layout0.setVisibility(View.VISIBLE);
                }
                search_layout2.setVisibility(View.GONE);
            } else {
                display_mode = 2;
                search_his_layout.setVisibility(View.GONE);
                search_layout0.setVisibility(View.GONE);
                search_layout2.setVisibility(View.VISIBLE);
                runTimer();
            }
        }
    };

    /**
     * Created as a field during construction on the main thread, so handleMessage runs there;
     * every search and database result reaches the views only through this handler.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case TAG_STOCK:
                        ArrayList<CodeEntity> codeslist = (ArrayList<CodeEntity>) msg.obj;
                        // An empty or null stock reply hides the stock section, while a non-empty
                        // one is marked by setAdded and shown with the current input text passed
                        // to the adapter.
                        if (codeslist != null && !codeslist.isEmpty()) {
                            gp_layout.setVisibility(View.VISIBLE);
                            setAdded(codeslist);
                            stockAdapter.setSearchstr(search_input.getText().toString());
                            stockAdapter.setCodes(codeslist);
                            stockAdapter.notifyDataSetChanged();
                        } else {
                            gp_layout.setVisibility(View.GONE);
                        }

                        break;
                    case TAG_ADVISOR:
                        String jsonstr = String.valueOf(msg.obj);
                        Gson gson = new Gson();
                        // The advisor reply is walked through resultData, then userInfos, then
                        // rows, and each level is re-serialized with toJson and parsed again so
                        // the nested maps end as a typed AdvisorEntity list. A missing key gives
                        // null, and the resulting exception is caught by the outer try.
                        LinkedTreeMap<String, Object> map = gson.fromJson(jsonstr, new TypeToken<LinkedTreeMap<String, Object>>() {
                        }.getType());
                        // Success is the string "0000" in resultCode; any other code hides the
                        // advisor section.
                        if (map.get("resultCode").equals("0000")) {
                            tg_layout.setVisibility(View.VISIBLE);
                            LinkedTreeMap<String, Object> m = gson.fromJson(gson.toJson(map.get("resultData")), new TypeToken<LinkedTreeMap<String, Object>>() {
                            }.getType());
                            LinkedTreeMap<String, Object> m1 = gson.fromJson(gson.toJson(m.get("userInfos")), new TypeToken<LinkedTreeMap<String, Object>>() {
                            }.getType());
                            ArrayList<AdvisorEntity> userInfos = gson.fromJson(gson.toJson(m1.get("rows")), new TypeToken<ArrayList<AdvisorEntity>>() {
                            }.getType());

                            if (userInfos != null && !userInfos.isEmpty()) {
                                setEntityType(2, userInfos);
                                tg_layout.setVisibility(View.VISIBLE);
                                advisorAdapter.setKeyword(search_input.getText().toString());
                                advisorAdapter.setList(userInfos);
                                advisorAdapter.notifyDataSetChanged();
                            } else {
                                tg_layout.setVisibility(View.GONE);
                            }
                        } else {
                            tg_layout.setVisibility(View.GONE);
                        }

                        break;
                    case TAG_RECORD:
                        // Replaces the history list only; visibility and display_mode are left as
                        // they are.
                        ArrayList<AdvisorEntity> recordList = (ArrayList<AdvisorEntity>) msg.obj;
                        recordAdapter.setList(recordList);
                        recordAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @OnClick({R.id.cancel_btn})
    public void btnClick(View v) {
        if (v == cancel_btn) {
            // Sets StockHelper.LV2 and records it through StockUtils before closing the screen,
            // the same pattern used for the clear-history and add actions.
            StockHelper.LV2 = "22";
            StockUtils.record(this, 2);
            this.finish();
        }
    }

    /**
     * Public entry point that re-applies the added flags to the list currently on screen: history
     * in mode 1 and stock results in mode 2. In mode 0 it only records the event.
     */
    public void addOpCallBack() {
        StockHelper.LV2 = "23";
        StockUtils.record(this, 2);
        if (display_mode == 1) {
            ArrayList<AdvisorEntity> recordlist = (ArrayList<AdvisorEntity>) recordAdapter.getList();
            setAddedStatus(recordlist);
            recordAdapter.setList(recordlist);
            recordAdapter.notifyDataSetChanged();
        } else if (display_mode == 2) {
            ArrayList<CodeEntity> mlist = stockAdapter.getCodes();
            setAdded(mlist);
            stockAdapter.setCodes(mlist);
            stockAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Cancels the pending timer, if any, and clears mtimer so runTimer starts clean.
     */
    public void cancelTimer() {
        if (mtimer != null) {
            mtimer.cancel();
            mtimer = null;
        }
    }

    /**
     * Each call cancels the previous timer and starts a new Timer, which has its own thread, so
     * only the latest edit's task can run.
     */
    public void runTimer() {
        try {
            if (mtimer != null) {
                mtimer.cancel();
            }
            // The task captures this local timer rather than reading mtimer, so it cancels only
            // its own timer even after mtimer has been replaced by a later edit.
            final Timer timer = new Timer();
            mtimer = timer;

            TimerTask timertask = new TimerTask() {
                public void run() {
                    try {
                        // Runs on the timer's own thread. Empty text sends nothing, and the timer
                        // is cancelled after one request so the next edit starts a new one.
                        if (!"".equals(search_input.getText().toString())) {
                            reqdata(search_input.getText().toString());
                            timer.cancel();
                        }
                    } catch (Exception e) {
                        LogUtils.d("计时器刷新异常", e);
                    }
                }

            };

            if (mtimer != null) {
                mtimer.schedule(timertask, 1200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts both searches without waiting; each ignores null or empty keywords, and their replies
     * reach mHandler independently, so either section may update first.
     */
    private void reqdata(String keyword) {
        reqSTOCK(keyword);
        reqADVISOR(keyword);
    }

    private void reqADVISOR(String keyword) {
        if (null == keyword || "".equals(keyword))
            return;
        // Requests page 1 with 3 advisor rows for the keyword; onFailure does nothing, so a
        // network error leaves the previous advisor results on screen.
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", keyword);
        params.put("modules", "_2_");
        params.put("pageNum", "1");
        params.put("pageSize", "3");
        params.put("deviceType", "Android");
        params.put("appId", "up");
        params.put("appVersion", AppConfigRequest.getAppVersion(this));
        params.put("platformType", "app");
        OkHttpUtils.getInstance().post(HomeHelper.SEARCH_MAIN_URL, params, new com.squareup.okhttp.Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
            }

            public void onResponse(Response response) throws IOException {
                // The body is read on OkHttp's callback thread and only the raw string is passed
                // on, so JSON parsing happens in mHandler on the main thread; a failed status or
                // empty body sends nothing.
                if (response.isSuccessful()) {
                    String jsonstr = response.body().string();
                    if (null != jsonstr && !"".equals(jsonstr)) {
                        Message msg = Message.obtain();
                        msg.what = TAG_ADVISOR;
                        msg.obj = jsonstr;
                        mHandler.sendMessage(msg);
                    }
                }
            }

        });
    }

    private void reqSTOCK(String keyword) {
        if (null == keyword || "".equals(keyword))
            return;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("req", keyword);
        // The size value is put as a short, so the map holds a Short rather than an Integer for
        // this field.
        map.put("size", (short) 6);
        SocketUtils.send(0x009a, map, new SocketReqCallBack() {
            public void onSuccess(HQResultData info) {

                Message msg = Message.obtain();
                msg.what = TAG_STOCK;
                // The socket reply is parsed on the callback's thread, and the resulting list is
                // handed to the main thread through mHandler.
                msg.obj = new DataParse().parseSearchJSON(getApplicationContext(), info.getAnsBuf());
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the search for the current text, which does nothing when it is empty because
        // both request methods return early, and then reloads history.
        reqdata(search_input.getText().toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The background thread only posts to the UI thread, so the database query itself
                // runs on the main thread before the result goes through mHandler as TAG_RECORD.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = TAG_RECORD;
                        msg.obj = dbHelper.queryAll(AdvisorEntity.class, "", "id desc");
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first drops a scheduled search task that has not yet fired, so it does not
        // send requests after the screen is destroyed.
        cancelTimer();
        super.onDestroy();
    }
}
