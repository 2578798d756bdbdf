/*
 * Fetches the top-ten circulating shareholder data for the stock named by StockHelper.SETCODE_STR
 * and StockHelper.CODE_STR and lists it in a RecyclerView, or shows a no-data layout instead.
 * onCreate builds the views before starting the request, since the reply path touches the adapter
 * and layouts. The OkHttp callback hands the raw body to mHandler as a what=0 message. The handler
 * then parses the nested JSON and switches between list and no-data views.
 */
package com.velrodor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.activity.adapter.StockHolderAdapter;
import com.velrodor.entity.StockHolderEntity;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

public class StockHolderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView name;
    private LinearLayout noDataLayout;
    private LinearLayout title_layout;
    private RecyclerView mrecyclerview;
    /**
     * One instance serves every parse and re-serialise round trip in the handler.
     */
    private Gson gson=new Gson();
    private StockHolderAdapter adapter;
    /**
     * 网络请求回调
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from parsing, such as malformed JSON or a value that is not an object,
            // falls to the catch and shows the no-data state.
            try {
                switch (msg.what) {
                    case 0:
                        // String.valueOf turns a null obj into the text "null", which the trimmed
                        // comparison below catches.
                        String jsonstr = String.valueOf(msg.obj);
                        if (jsonstr == null || "".equals(jsonstr)||"null".equals(jsonstr.trim())) {
                            mrecyclerview.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            title_layout.setVisibility(View.GONE);
                            break;
                        }
                        // The top level is an object whose keys become entry times and whose
                        // values each hold a "DUTY_1" array. For example
                        // {"k1":{"DUTY_1":[a,b]},"k2":{"DUTY_1":[c]}} yields [a(time k1), b,
                        // c(time k2)], in key order because LinkedTreeMap keeps insertion order.
                        LinkedTreeMap<String,Object> map=gson.fromJson(jsonstr,
                                new TypeToken<LinkedTreeMap<String,Object>>(){}.getType());
                        ArrayList<StockHolderEntity> list=new ArrayList<>();
                        for(String key:map.keySet()){
                            Object obj=map.get(key);
                            // Re-serialising the untyped value lets Gson rebuild it as a typed
                            // map.
                            LinkedTreeMap<String,Object> dutymap=gson.fromJson(gson.toJson(obj),
                                    new TypeToken<LinkedTreeMap<String,Object>>(){}.getType());
                            // A value without "DUTY_1" gives null here, toJson writes "null",
                            // fromJson returns null, and the check below skips that key.
                            Object dutyobj=dutymap.get("DUTY_1");
                            ArrayList<StockHolderEntity> mlist=gson.fromJson(gson.toJson(dutyobj),
                                    new TypeToken<ArrayList<StockHolderEntity>>(){}.getType());
                            if(mlist!=null&&!mlist.isEmpty()) {
                                // Only the first entry of each key's group gets the key as its
                                // time. Later entries keep whatever time they were parsed with.
                                mlist.get(0).setTime(key);
                                list.addAll(mlist);
                            }
                        }
                        // list is never null here. It is empty when no key produced entries.
                        if(list==null||list.isEmpty()){
                            title_layout.setVisibility(View.GONE);
                            mrecyclerview.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            break;
                        }
                        // The adapter is created in initview, so this path relies on initview
                        // having run first.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        mrecyclerview.setVisibility(View.VISIBLE);
                        title_layout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mrecyclerview.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                title_layout.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
        setContentView(R.layout.stock_holder_layout);
        initview();
        // Must follow initview, because the reply writes to the adapter and layouts that initview
        // sets up.
        reqdata();
        EventUtil.onEvent("110125");
    }
    /**
     * 网络请求
     */
    private void reqdata() {
        // The request uses the StockHelper static fields, not the intent extras. Those extras only
        // feed the title text.
        String url = "http://news.example//f10/cir_top10/" + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        OkHttpUtils.getInstance().get(url, new Callback() {
            // No message is sent on failure, so the views keep the visibility set in the layout
            // file.
            @Override
            public void onFailure(Request request, IOException e) {
//                請求失敗
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it. The non-success branch closes
                    // it explicitly instead.
                    String jsonstr = response.body().string();
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = jsonstr;
                    mHandler.sendMessage(msg);
                } else {
                    response.body().close();
                }
            }
        });
    }
    /**
     * 初始化界面
     */
    private void initview() {
        name= (TextView) findViewById(R.id.name);
        findViewById(R.id.back_btn).setOnClickListener(this);
        noDataLayout= (LinearLayout) findViewById(R.id.no_data_layout);
        title_layout= (LinearLayout) findViewById(R.id.title_layout);
        mrecyclerview= (RecyclerView) findViewById(R.id.mrecyclerview);
        mrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter=new StockHolderAdapter(new ArrayList<StockHolderEntity>(),this);
        mrecyclerview.setAdapter(adapter);
        // The title stays unset without extras or a name. A present name with a missing code
        // prints "null" inside the brackets.
        if(getIntent()==null||getIntent().getExtras()==null) {
            return ;
        }
        Bundle bundle = getIntent().getExtras();
        String stockname = bundle.getString("name");
        String stockcode =bundle.getString("code");
        if (stockname == null || "".equals(stockname)) {
            return ;
        }
        name.setText(stockname + "(" + stockcode + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                finish();
                break;
        }
    }
}
