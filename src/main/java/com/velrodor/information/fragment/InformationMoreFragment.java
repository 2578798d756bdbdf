/*
 * Lists news categories built from two parallel string arrays of names and codes. Tapping a row
 * opens ThemeMoreActivity with the row's code and name under MORE_LIST_CON and MORE_LIST_NAME, the
 * extra that InformationHighlightFragment reads as moreCon, and logs analytics events for the tap.
 */
package com.velrodor.information.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velrodor.R;
import com.velrodor.fragment.InformationBaseFragment;
import com.velrodor.information.activity.ThemeMoreActivity;
import com.velrodor.information.adapter.ListAdapter;
import com.velrodor.information.module.MoreEntity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多资讯
 */
public class InformationMoreFragment extends InformationBaseFragment{
    private PullToRefreshListView mListView;
    private List<MoreEntity> mList;
    /**
     * Paired with names by index; it must hold at least as many entries as names or initView
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] codes;
    private String[] names;
    private ListAdapter mAdapter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is reused across re-creation and detached from its old parent before
        // being returned.
        if (rootView == null) {
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        UMengUtil.onEvent(mContext, "1604");
        EventUtil.onEvent("14040000");
        return rootView;
    }
    
    private void initView(){
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.information_more_fragment, null);
        names = mResources.getStringArray(R.array.information_more_list_name);
        codes = mResources.getStringArray(R.array.information_more_list_code);
        mList = new ArrayList<MoreEntity>();
        for(int i = 0; i < names.length; i++){
            MoreEntity entity = new MoreEntity();
            entity.setName(names[i]);
            entity.setCode(codes[i]);
            mList.add(entity);
        }
        
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.pulltorefreshlistview);
        mAdapter = new ListAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A repeat tap that CommonUtil.isFastDoubleClick(1000) flags is dropped.
                if(CommonUtil.isFastDoubleClick(1000)){
                    return;
                }
                //第一个为表头
                if(position < 1)
                    return;
                
                // Position 0 is the list header, so position p maps to mList index p - 1: position
                // 3 is the third entry, mList.get(2).
                String con = mList.get(position - 1).getCode();
                String name = mList.get(position - 1).getName();

                // Rows with an empty code open nothing but still log their events.
                if(StringUtils.isNotEmpty(con)){
                    Intent intent = new Intent(mContext, ThemeMoreActivity.class);
                    intent.putExtra("MORE_LIST_CON", con);
                    intent.putExtra("MORE_LIST_NAME", name);
                    startActivity(intent);
                }
                // The UMeng event id is the position plus 160400, so position 2 logs "160402".
                position += 160400;
                UMengUtil.onEvent(mContext, String.valueOf(position));
                
                // The finer event is chosen by display name; a name not listed here logs no second
                // event.
                if("沪深".equals(name)){
                    EventUtil.onEvent("14040100");
                }else if("宏观".equals(name)){
                    EventUtil.onEvent("14040200");
                }else if("行业".equals(name)){
                    EventUtil.onEvent("14040300");
                }else if("个股".equals(name)){
                    EventUtil.onEvent("14040400");
                }else if("新股".equals(name)){
                    EventUtil.onEvent("14040500");
                }else if("港股".equals(name)){
                    EventUtil.onEvent("14040600");
                }else if("美股".equals(name)){
                    EventUtil.onEvent("14040700");
                }else if("基金".equals(name)){
                    EventUtil.onEvent("14040800");
                }else if("理财".equals(name)){
                    EventUtil.onEvent("14040900");
                }else if("黄金".equals(name)){
                    EventUtil.onEvent("14041000");
                }else if("外汇".equals(name)){
                    EventUtil.onEvent("14041100");
                }else if("债券".equals(name)){
                    EventUtil.onEvent("14041200");
                }else if("期货".equals(name)){
                    EventUtil.onEvent("14041300");
                }
            }
            
        });
    }
}
