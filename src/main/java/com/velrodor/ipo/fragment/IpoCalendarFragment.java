/*
 * Shows the IPO subscription calendar list. On its first view creation it inflates the layout,
 * sets up the list and loads data. reqdata uses a list passed in the arguments under "list" and
 * otherwise starts an HTTP fetch. The network callback posts the JSON body to mHandler, which
 * parses it, keeps entries whose ct is "1" for this list, and hands ct "2" or "3" entries to the
 * market listener. The rootView is cached, so later onCreateView calls reuse it.
 */
package com.velrodor.ipo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.ipo.adapter.CalendarAdapter;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.utils.IpoUtils;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

public class IpoCalendarFragment  extends IpoBaseFragment{
    private RecyclerView recyclerview;
    private CalendarAdapter adapter;
    private ArrayList<CalendarEntity> mlist;
    /**
     * The what code of the only message type that mHandler handles.
     */
    private final int CALENDAR_PARSE = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only the first call inflates and loads. Later calls detach the cached view from its old
        // parent, because a View can have only one parent and the framework will attach it again.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.ipo_calendar_layout,container,false);
            initview();
            reqdata();
        }else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;

    }

    private void initview(){
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; rows arrive later through setList, from reqdata or from
        // mHandler.
        adapter = new CalendarAdapter(new ArrayList<CalendarEntity>(),mContext);
        recyclerview.setAdapter(adapter);
        adapter.setItemClickListener(new IClickable.ItemClickListener(){

            @Override
            public void onItemClick(int position) {
                // An index outside the adapter's list throws here and is only printed, so nothing
                // opens.
                try {
                    CalendarEntity entity = adapter.getList().get(position);
                    goIpoInfo(entity);
                    StockHelper.LV3 = "01";
                    StockUtils.record(mContext, 3);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reqdata also runs here after the first inflation. If mlist is already filled, this call
        // takes the branch that only sets visibility and reports the list again.
        reqdata();

    }

    @Override
    public void reqdata() {
        super.reqdata();
        try {
            // With no rows yet, the "list" argument is tried first. Only when it is null or empty
            // does a network fetch start.
            if (mlist == null || mlist.isEmpty()){
                mlist = (ArrayList<CalendarEntity>) getArguments().getSerializable("list");
                if (mlist != null && !mlist.isEmpty()){
                    adapter.setList(mlist);
                    adapter.notifyDataSetChanged();
                }else {
                    reqCalendar();
                }
            }else {
                if (mlist != null && !mlist.isEmpty()){
                    if (noDataLayout != null){
                        noDataLayout.setVisibility(View.GONE);
                    }
                    recyclerview.setVisibility(View.VISIBLE);
                }else {
                    if (noDataLayout != null){
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerview.setVisibility(View.GONE);
                }
            }
            // The listener gets mlist right away, which is null or empty when a fetch has just
            // started. The parsed rows are reported again from mHandler.
            reqDoneableListener.reqDone(mlist);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 请求ipo申购相关数据
     */
    private void reqCalendar(){
        // onFailure is empty, so a network error calls no listener and leaves the list as it was.
        OkHttpUtils.getInstance().get("http://mobnews.example/ipo/calendar/0", new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()){
                    String jsonstr = response.body().string();
                    // An empty body sends no message, so neither listener hears about this
                    // request.
                    if (jsonstr != null && !"".equals(jsonstr)){
                        Message msg = Message.obtain();
                        msg.what = CALENDAR_PARSE;
                        msg.obj = jsonstr;
                        // The body goes through mHandler so that parsing and adapter updates leave
                        // OkHttp's callback thread.
                        mHandler.sendMessage(msg);
                    }
                }else {
                    response.body().close();
                }
            }
        });
    }

    /**
     * 解析刷新页面
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CALENDAR_PARSE:
                    try {
                        String jsonstr  = String.valueOf(msg.obj);
                        // The body must be a JSON array of CalendarEntity objects. Malformed input
                        // throws before mlist is reassigned, so the old rows are kept.
                        ArrayList<CalendarEntity> list = mGson.fromJson(jsonstr,new TypeToken<ArrayList<CalendarEntity>>(){}.getType());
                        // Parsing here replaces the field mlist with this tab's rows.
                        mlist = new ArrayList<>();
                        ArrayList<CalendarEntity> marketList = new ArrayList<>();
                        if (list != null && !list.isEmpty()){
                            for(CalendarEntity entity:list){
                                // Entries are split by ct. For example, entries with ct 1, 2, 3
                                // and 4 give one row here, two market rows and one dropped entry.
                                // Both kept groups pass through IpoUtils.splitCode, and a null ct
                                // throws and stops the whole parse.
                                String ct = entity.getCt();
                                if (ct.equals("1")){
                                    mlist.add(entity);
                                    IpoUtils.splitCode(entity);
                                }else  if(ct.equals("2") || ct.equals("3")){
                                    marketList.add(entity);
                                    IpoUtils.splitCode(entity);
                                }
                            }
                        }
                        // When no ct "1" rows exist the adapter keeps its previous rows, but both
                        // listeners below still get their lists, even if empty.
                        if (mlist != null && !mlist.isEmpty()){
                            adapter.setList(mlist);
                            adapter.notifyDataSetChanged();
                        }
                        listener.reqMarketDone(marketList);
                        reqDoneableListener.reqDone(mlist);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
