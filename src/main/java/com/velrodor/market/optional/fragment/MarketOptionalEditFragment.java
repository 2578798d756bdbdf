/*
 * Hosts the edit screen for one watchlist group. It loads the group's stocks from AccountApi,
 * fills in missing names and statuses from market data, sorts them by position string and passes
 * them to MarketOptionalEditAdapter, with dragging handled by an ItemTouchHelper. The select-all
 * and delete buttons act on the adapter and are relabelled each time it reports a selection
 * change. Alarm settings are fetched by a delayed Handler message after refresh starts, and
 * reordered positions are uploaded when the view is destroyed.
 */
package com.velrodor.market.optional.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touchhelper.UPSimpleItemTouchHelperCallback;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.MarketAlarmManager;
import com.velrodor.market.optional.adapter.MarketOptionalEditAdapter;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import itemtouch.DragStartListener;

import app.account.AccountApi;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.account2.RightsInfo;
import app.market.MarketFacade;
import app.model.StockBase;
import app.model.alarm.AlarmSet;
import app.model.alarm.ColumnConfig;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自选股 编辑界面
 */

public class MarketOptionalEditFragment extends MarketBaseFragment implements View.OnClickListener, DragStartListener, MarketOptionalEditAdapter.OnOptionalEditListener, Handler.Callback {

    /**
     * The group passed to AccountApi.getListByType. It stays 0 if neither instance nor the
     * arguments set it.
     */
    private int mGroupId;
    /**
     * Created in initView, so startRefreshData must not run before the view is built.
     */
    private Handler mHandler;

    private MarketOptionalEditAdapter mAdapter;

    private ItemTouchHelper mItemTouchHelper;

    private TextView mSelectTextView;
    private TextView mDeleteTextView;

    /**
     * The group id is stored on the field and in the arguments, restored in initView and read by
     * getOptionals when the view is built.
     */
    public static MarketOptionalEditFragment instance(int groupId) {
        MarketOptionalEditFragment fragment = new MarketOptionalEditFragment();
        fragment.mGroupId = groupId;
        Bundle args = new Bundle();
        args.putInt("group_id", groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_edit_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.optional_edit_title);
    }

    @Override
    public void initView(View rootView) {
        if (getArguments() != null) {
            // The argument wins over the field; the field's value is used only if the key is
            // missing.
            mGroupId = getArguments().getInt("group_id", mGroupId);
        }
        mHandler = new Handler(this);
        // 提示文字，根据客户端配置展示或隐藏
        TextView attentionView = rootView.findViewById(MarketIdRes.hint_text);
        // Advisor and teach builds use INVISIBLE, so the hint still takes up its space.
        if (AppConfig.isAdvisorOrTeachApp(getContext())) {
            attentionView.setVisibility(View.INVISIBLE);
        } else {
            attentionView.setVisibility(View.VISIBLE);
        }

        RecyclerView recyclerView = rootView.findViewById(MarketIdRes.recycler_view);
        mSelectTextView = rootView.findViewById(MarketIdRes.select_all_text);
        mDeleteTextView = rootView.findViewById(MarketIdRes.delete_text);
        mSelectTextView.setText(getString(MarketStringIds.optional_select_all));
        mDeleteTextView.setText(getString(MarketStringIds.optional_delete));
        mSelectTextView.setOnClickListener(this);
        mDeleteTextView.setOnClickListener(this);
        // Delete starts disabled because nothing is selected yet; onSelectedChanged enables it.
        mDeleteTextView.setEnabled(false);


        // The fragment is both the drag-start listener and the selection listener.
        mAdapter = new MarketOptionalEditAdapter(getContext(), this);
        mAdapter.setOnOptionalEditListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(mAdapter);

        List<OptionalStock> dataList = getOptionals();
        // getOptionals returns null for an empty group. setData treats null as an empty list, and
        // select-all is disabled in that case.
        if (dataList != null && !dataList.isEmpty()) {
            mSelectTextView.setEnabled(true);
        } else {
            mSelectTextView.setEnabled(false);
        }
        mAdapter.setData(dataList);

        ItemTouchHelper.Callback callback = new UPSimpleItemTouchHelperCallback(mAdapter);
        // The helper built around the adapter is the one onStartDrag asks to start a drag.
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.delete_text) {
            // The confirm text sits on the negative button, which is the only one that deletes.
            // The cancel text sits on the positive button, which has no listener.
            if (mAdapter.getSelectedCount() != 0) {
                MessageDialog dialog = new MessageDialog(getContext());
                dialog.setCancelable(false);
                dialog.setMessage(getString(MarketStringIds.optional_delete_confirm));
                dialog.setNegativeButton(getString(MarketStringIds.dialog_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdapter.deleteSelectedItems();
                    }
                });
                dialog.setPositiveButton(getString(MarketStringIds.dialog_cancel), null);
                dialog.show();
            } else {
                ToastUtils.makeText(getContext(), MarketStringIds.optional_delete_none_selected, Toast.LENGTH_SHORT).show();
            }
        } else if (id == MarketIdRes.select_all_text) {
            int optionalNum = mAdapter.getItemCount();
            int selectedNum = mAdapter.getSelectedCount();
            // Example: with 4 stocks and 4 selected, the tap deselects all; with 4 stocks and 2
            // selected, it selects all.
            if (optionalNum == selectedNum) {
                mAdapter.selectAll(false);
            } else {
                mAdapter.selectAll(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Uploads the positions of moved stocks, so the new order is saved when the screen is
        // left.
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.completeEdit();
        }
    }

    @Override
    public void startRefreshData(int flag) {
        // 延时500ms后刷新预警数据
        mHandler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (isAdded()) {
            RightsInfo best = UserApi.getCurrentUser(getContext());
            if (best != null) {
                AlarmSet set = new AlarmSet(best.userId);
                MarketAlarmManager.updateAlarms(getContext(), set, new MarketAlarmManager.AlarmCallback() {
                    @Override
                    public void onResult(ColumnConfig columnConfig) {
                        if (isAdded() && columnConfig.isDefault()) {
                            mAdapter.setAlarmData(columnConfig.getSections());
                        }
                    }
                });
            }
        }
        return true;
    }

    @Override
    public void onSelectedChanged() {
        int optionalNum = mAdapter.getItemCount();
        int selectedNum = mAdapter.getSelectedCount();

        // 修改全选
        String selectAllText = optionalNum != 0 && selectedNum >= optionalNum ? getString(MarketStringIds.optional_deselect_all) : getString(MarketStringIds.optional_select_all);
        mSelectTextView.setText(selectAllText);
        mSelectTextView.setEnabled(optionalNum != 0);

        // 删除
        if (selectedNum == 0) {
            mDeleteTextView.setText(getString(MarketStringIds.optional_delete));
            mDeleteTextView.setEnabled(false);
        } else {
            mDeleteTextView.setText(getString(MarketStringIds.optional_delete_count, selectedNum));
            mDeleteTextView.setEnabled(true);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Reached when the adapter's drag handle is pressed.
        mItemTouchHelper.startDrag(holder);
    }

    /**
     * Stocks with an empty name or a status of 0 take their name and sequence from MarketFacade;
     * if it has no info, they stay unchanged. Items are changed in place in the list AccountApi
     * returned. Returns null for a null or empty group.
     */
    private List<OptionalStock> getOptionals() {
        List<OptionalStock> stocks = AccountApi.getListByType(getContext(), mGroupId);
        if (stocks != null && !stocks.isEmpty()) {
            for (OptionalStock item : stocks) {
                if (TextUtils.isEmpty(item.name) || item.status == 0) {
                    StockBase stockInfo = MarketFacade.getStockInfo(getContext(), item.market, item.code);
                    if (stockInfo != null) {
                        item.name = stockInfo.name;
                        item.status = stockInfo.sequence;
                    }
                }
            }
            Collections.sort(stocks, new PositionComparator());
            return stocks;
        }
        return null;
    }

    /**
     * Orders stocks by their position strings through UPUniquePositionJNI.a. These are the same
     * field that the adapter's swapItems rewrites on each move.
     */
    private class PositionComparator implements Comparator<OptionalStock> {
        @Override
        public int compare(OptionalStock left, OptionalStock right) {
            return UPUniquePositionJNI.a(left.position, right.position);
        }
    }
}
