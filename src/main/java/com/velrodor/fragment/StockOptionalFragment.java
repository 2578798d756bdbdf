/*
 * Shows a stock list tied to StockHelper.CODE_STR, loaded by running the shared
 * StockHelper.mRunnable on a new thread. The fragment registers itself with StockHelper.mHandler
 * in initview and clears that link in onDestroy. refeshView, which the sort handlers also call,
 * replaces the adapter list, resizes the ListView and hides the progress bar. Tapping either
 * header title flips that column's sort order and re-sorts the current list. Tapping a row opens
 * the stock view with the list, trimmed to a window around the row when the list is long.
 */
package com.velrodor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.adapter.StockListAdapter;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;

import java.util.ArrayList;
import java.util.List;

public class StockOptionalFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the view and its data are reused rather than inflated
     * again.
     */
    private View rootview;
    private ListView mListView;
    private ProgressBar mProgressBar;
    private int mWidth;
    private StockListAdapter adapter;
    /**
     * Sort order per column: index 0 for range and index 1 for now. Each tap flips the value
     * between 2 and 1, so the first tap sends 1.
     */
    private int[] sorttype = {2, 2};
    private TextView nowText, rangeText;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (rootview == null) {
            rootview = inflater.inflate(R.layout.stock_optional_fragment,
                    container, false);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null) {
                parent.removeView(rootview);
            }
        }
        return rootview;
    }

    private void initview() {
        nowText = (TextView) rootview.findViewById(R.id.menu_title_now);
        nowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sorttype[1] == 2) {
                    sorttype[1] = 1;
                } else {
                    sorttype[1] = 2;
                }
                // Sorts the adapter's current list by column 1 and shows the result through
                // refeshView.
                refeshView(StockUtils.sortCollection(adapter.getStocklists(), sorttype[1], 1));
            }
        });
        rangeText = (TextView) rootview.findViewById(R.id.menu_title_range);
        rangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sorttype[0] == 2) {
                    sorttype[0] = 1;
                } else {
                    sorttype[0] = 2;
                }
                refeshView(StockUtils.sortCollection(adapter.getStocklists(), sorttype[0], 0));
            }
        });
        mListView = (ListView) rootview.findViewById(R.id.stock_listview);
        mProgressBar = (ProgressBar) rootview.findViewById(R.id.progressbar_loading);
        mWidth = StockUtils.getScreenParam(getActivity())[0];
        // Each column gets a third of the screen width.
        adapter = new StockListAdapter(getActivity(), new ArrayList<Quote>(), mWidth / 3, false, 5);
        mListView.setAdapter(adapter);
        // Registered before the request thread starts, and cleared again in onDestroy.
        StockHelper.mHandler.setStockOptionalFragment(this);
        mListView.setOnItemClickListener(mOnItemClickListener);
        reqdata();
    }

    private void reqdata() {

        mProgressBar.setVisibility(View.VISIBLE);
        // The request tag and the current code are set on the shared runnable before a new thread
        // runs it.
        StockHelper.mRunnable.setReqtag(29);
        StockHelper.mRunnable.setKeyStr(StockHelper.CODE_STR);
        new Thread(StockHelper.mRunnable).start();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        StockHelper.mHandler.setStockOptionalFragment(null);
        super.onDestroy();
    }

    public void refeshView(ArrayList<Quote> lists) {
        adapter.setStocklists(lists);
        adapter.notifyDataSetChanged();
        StockUtils.setListViewHeight(adapter, mListView);
        mProgressBar.setVisibility(View.GONE);
    }


    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ArrayList<Quote> stocks = adapter.getStocklists();
            // 列表过长时只传入点击项前后各50条
            if (stocks.size() > 200) {
                List<Quote> stocklist = null;
                // The window spans 50 rows on each side of position - 1, clipped to the list. For
                // 300 stocks, position 10 gives 0..59 with index 10, and position 150 gives
                // 99..199 with index 51.
                int start = position - 1 - 50;
                int end = position - 1 + 50;
                if (start < 0) {
                    start = 0;
                    if (end > stocks.size()) {
                        end = stocks.size();
                    }
                } else {
                    if (end > stocks.size()) {
                        end = stocks.size();
                    }
                }
                stocklist = stocks.subList(start, end);
                ArrayList<Quote> mlist = new ArrayList<>();
                mlist.addAll(stocklist);
                StockUtils.startStock(getActivity(), mlist, position - start);
            } else {
                StockUtils.startStock(getActivity(), stocks, position);
            }
        }
    };

}
