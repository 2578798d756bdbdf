/*
 * Shows the IPO trading-market list under three sortable column titles. Its rows come from
 * setMlist or from the "list" argument. reqdata passes them to the adapter, switches the
 * empty-state view and reports them to the request-done listener. Tapping a title sorts mlist in
 * place on that column, switches direction on repeated taps and marks the title with an arrow. The
 * fragment never calls reqdata itself and makes no network request.
 */
package com.velrodor.ipo.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.ipo.adapter.MarketAdapter;
import com.velrodor.ipo.entity.CalendarEntity;
import com.velrodor.ipo.utils.IpoCalendarCompare;
import com.velrodor.optional.util.IClickable;

import java.util.ArrayList;
import java.util.Collections;

public class IpoMarketFragment extends IpoBaseFragment{
    private ArrayList<CalendarEntity> mlist;
    private RecyclerView recyclerview;
    private MarketAdapter adapter;
    private TextView title1,title2,title3;
    /**
     * One direction flag per column, read by the next tap on it. Tapping another column resets the
     * others to false, so they start again from the down arrow.
     */
    private boolean sortAsc0 = false;
    private boolean sortAsc1 = false;
    private boolean sortAsc2 = false;
    /**
     * Keeps the caller's list object itself, so title sorting reorders that same list.
     */
    public void setMlist(ArrayList<CalendarEntity> mlist) {
        this.mlist = mlist;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Unlike the calendar fragment, nothing is loaded here; rows appear only when reqdata is
        // called.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.ipo_market_layout,container,false);
            initview();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * 初始化控件
     */
    private void initview(){
        noDataLayout = rootView.findViewById(R.id.no_data_layout);
        title1 = (TextView) rootView.findViewById(R.id.title1);
        title2 = (TextView) rootView.findViewById(R.id.title2);
        title3 = (TextView) rootView.findViewById(R.id.title3);
        title1.setOnClickListener(sortOnClickListener);
        title2.setOnClickListener(sortOnClickListener);
        title3.setOnClickListener(sortOnClickListener);

        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new MarketAdapter(new ArrayList<CalendarEntity>(),mContext);
        recyclerview.setAdapter(adapter);
        adapter.setItemClickListener(new IClickable.ItemClickListener(){

            @Override
            public void onItemClick(int position) {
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
    public void reqdata() {
        super.reqdata();
        try {
            // A list already set through setMlist is shown as it is; otherwise the "list" argument
            // is used.
            if (mlist == null || mlist.isEmpty()){
                mlist = (ArrayList<CalendarEntity>) getArguments().getSerializable("list");
                if (mlist != null && !mlist.isEmpty()){
                    adapter.setList(mlist);
                    adapter.notifyDataSetChanged();
                }
            }else {
                adapter.setList(mlist);
                adapter.notifyDataSetChanged();
            }
            // Visibility is decided after either branch, so a null or empty list shows the no-data
            // layout and hides the list.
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
            // The listener is called even when mlist is null.
            reqDoneableListener.reqDone(mlist);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 交易市场中点击标题排序监听
     */
    View.OnClickListener sortOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Before any data arrives a tap does nothing, and the titles keep their current
            // arrows.
            if (mlist == null){
                return;
            }
            // All three titles are stripped first, so only the tapped column ends up with an
            // arrow.
            String title1str = replaceTags(title1.getText().toString());
            String title2str = replaceTags(title2.getText().toString());
            String title3str = replaceTags(title3.getText().toString());
            title1.setText(title1str);
            title2.setText(title2str);
            title3.setText(title3str);
            switch (v.getId()){
                case R.id.title1:
                    sortAsc1 = false;
                    sortAsc2 = false;
                    // The arrow shows the flag before it is toggled. The first tap shows down and
                    // sorts with false, the second shows up and sorts with true, and so on.
                    if(sortAsc0){
                        title1.setText(title1str+up);
                    }else {
                        title1.setText(title1str+down);
                    }
                    // Column indices 0, 1 and 2 go with title1, title2 and title3.
                    Collections.sort(mlist,new IpoCalendarCompare(0,sortAsc0));
                    sortAsc0 = sortAsc0 ? false : true;
                    break;
                case R.id.title2:
                    sortAsc0 = false;
                    sortAsc2 = false;
                    if(sortAsc1){
                        title2.setText(title2str+up);
                    }else {
                        title2.setText(title2str+down);
                    }
                    Collections.sort(mlist,new IpoCalendarCompare(1,sortAsc1));
                    sortAsc1 = sortAsc1 ? false : true;
                    break;
                case R.id.title3:
                    sortAsc0 = false;
                    sortAsc1 = false;
                    if(sortAsc2){
                        title3.setText(title3str+up);
                    }else {
                        title3.setText(title3str+down);
                    }
                    Collections.sort(mlist,new IpoCalendarCompare(2,sortAsc2));
                    sortAsc2 = sortAsc2 ? false : true;
                    break;
            }
            // The list is the same object that was sorted in place, so notifyDataSetChanged
            // redraws it in the new order.
            adapter.setList(mlist);
            adapter.notifyDataSetChanged();
        }
    };




}
