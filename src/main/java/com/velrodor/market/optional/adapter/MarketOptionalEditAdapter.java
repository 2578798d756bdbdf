/*
 * Backs the watchlist edit list. It holds the stocks, the checked subset and alarm settings keyed
 * by market and code, and binds each row's checkbox, name, code and alarm icon. Row taps,
 * select-all and delete change the selection and then call OnOptionalEditListener so the host can
 * update its buttons. A drag step or the top icon moves one stock and gives it a new position
 * string built from its neighbours and its key. The stock is recorded in a changed list that
 * completeEdit uploads in one call, while deletions are sent to AccountApi at once.
 */
package com.velrodor.market.optional.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.AppConfig;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupG;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.sdk.user.internal.UPUniquePositionJNI;

import itemtouch.DragStartListener;
import itemtouch.ItemTouchAdapter;
import itemtouch.ItemTouchViewHolder;

import app.alarm.AlarmSettings;
import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.account2.RightsInfo;
import app.market.PayStatusUtils;
import app.util.QuoteColors;
import app.util.RouteLauncher;
import app.position.OptionalPositionKeyBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股 编辑适配器
 */

public class MarketOptionalEditAdapter extends RecyclerView.Adapter<MarketOptionalEditAdapter.ItemViewHolder> implements ItemTouchAdapter {

    private Context mContext;
    /**
     * Receives onStartDrag when the drag handle is pressed. If it is null, touches on the handle
     * are still consumed but start nothing.
     */
    private DragStartListener mDragStartListener;
    // 数据集合
    private List<OptionalStock> mOptionalList;
    // 被选中的自选
    private List<OptionalStock> mSelectedOptionalList;
    // 被改变的集合
    private List<OptionalStock> mChangedOptionList;
    // 预警数据
    private Map<String, AlarmSettings> mAlarmDataList;
    // 是否绑定中
    private boolean mIsBinding;
    // 自选股选中变化listener
    private OnOptionalEditListener mOnOptionalEditListener;

    /**
     * mChangedOptionList is not created here. It stays null until the first move, which is why
     * every use of it checks for null first.
     */
    public MarketOptionalEditAdapter(Context context, DragStartListener dragStartListener) {
        mContext = context;
        mDragStartListener = dragStartListener;
        mOptionalList = new ArrayList<>();
        mSelectedOptionalList = new ArrayList<>();
        mAlarmDataList = new HashMap<>();
    }

    /**
     * The stocks are copied into the adapter's own list, so later changes to the caller's list do
     * not show here, and null just empties it. The selection is not touched here.
     */
    public void setData(List<OptionalStock> dataList) {
        mOptionalList.clear();
        if (dataList != null) {
            mOptionalList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Keys are joinKey(alarmType, code). Binding and the alarm click look up with
     * joinKey(market, code), so an item only shows as alarmed when its market equals the stored
     * alarmType.
     */
    public void setAlarmData(List<AlarmSettings> settings) {
        // Clearing first means a null list removes every alarm mark on the next bind.
        mAlarmDataList.clear();
        if (settings != null) {
            for (AlarmSettings item : settings) {
                mAlarmDataList.put(QuoteColors.joinKey(item.alarmType, item.code), item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 全选
     *
     * @param selectAll true表示全选，false表示全不选
     */
    public void selectAll(boolean selectAll) {
        // Selecting all copies every current stock into the selection. Either way all rows rebind
        // so the checkboxes match, and the listener relabels the host's buttons.
        mSelectedOptionalList.clear();
        if (selectAll) {
            mSelectedOptionalList.addAll(mOptionalList);
        }
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectedChanged();
        }
    }

    /**
     * 删除选中的项
     */
    public void deleteSelectedItems() {
        // A copy of the selection is sent because the selection is cleared a few lines below. In
        // the callback, status -1 picks the failure toast and any other status picks the success
        // toast. The local lists change right away, not inside the callback.
        AccountApi.deleteList(mContext, new ArrayList<>(mSelectedOptionalList), new MergeResultCallback() {
            @Override
            public void onResult(int status) {
                int msgId = status == -1 ? MarketStringIds.optional_delete_failed : MarketStringIds.optional_delete_success;
                ToastUtils.makeText(mContext, msgId, Toast.LENGTH_SHORT).show();
            }
        });
        // removeAll matches by OptionalStock.equals. Deleted stocks are also dropped from the
        // changed list so completeEdit uploads no positions for them.
        mOptionalList.removeAll(mSelectedOptionalList);
        if (mChangedOptionList != null) {
            mChangedOptionList.removeAll(mSelectedOptionalList);
        }
        mSelectedOptionalList.clear();
        notifyDataSetChanged();
        if (mOnOptionalEditListener != null) {
            mOnOptionalEditListener.onSelectedChanged();
        }
    }

    /**
     * 完成编辑
     */
    public void completeEdit() {
        // Only stocks moved and not since deleted are uploaded. If nothing was moved, the list is
        // null or empty and nothing is sent.
        if (mChangedOptionList != null && !mChangedOptionList.isEmpty()) {
            // 上传被改变的自选股位置
            AccountApi.flushList(mContext, mChangedOptionList);
        }
    }

    public void setOnOptionalEditListener(OnOptionalEditListener onOptionalEditListener) {
        mOnOptionalEditListener = onOptionalEditListener;
    }

    /**
     * The fragment compares this with getItemCount to choose between select-all and deselect-all,
     * and shows it in the delete label.
     */
    public int getSelectedCount() {
        return mSelectedOptionalList.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(MarketResourceIdsGroupI.market_optional_edit_item, parent, false);
        return new ItemViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Binding calls setChecked below, which fires onCheckedChanged. The flag makes that
        // handler ignore the call, so rebinding never changes the selection.
        mIsBinding = true;
        OptionalStock item = mOptionalList.get(position);
        if (item != null) {
            // The tag lets the alarm click read this row's stock without looking up a position.
            holder.itemView.setTag(item);
            holder.stockNameView.setText(item.name);
            holder.stockCodeView.setText(item.code);
            holder.checkBox.setChecked(mSelectedOptionalList.contains(item));
            // 根据客户端配置是否展示
            if (AppConfig.isAdvisorOrTeachApp(mContext)) {
                holder.warningView.setVisibility(View.GONE);
            } else {
                // Outside advisor and teach builds, the icon shows only when PayStatusUtils
                // reports the status as in progress or confirmed for the market. The on or off
                // image below is set even when the icon is hidden.
                if (PayStatusUtils.isInProgress(item.status) || PayStatusUtils.isConfirmedWithType(item.market, item.status)) {
                    holder.warningView.setVisibility(View.VISIBLE);
                } else {
                    holder.warningView.setVisibility(View.GONE);
                }
                if (mAlarmDataList.containsKey(QuoteColors.joinKey(item.market, item.code))) {
                    holder.warningView.setImageResource(MarketResourceIdsGroupG.alarm_on);
                } else {
                    holder.warningView.setImageResource(MarketResourceIdsGroupG.alarm_off);
                }
            }
        }
        mIsBinding = false;
    }

    @Override
    public int getItemCount() {
        return mOptionalList.size();
    }

    /**
     * Swipe dismissal does nothing; rows leave only through deleteSelectedItems.
     */
    @Override
    public void onItemDismiss(int position) {
    }

    /**
     * Called for each step of a drag. Returning true accepts every move.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        swapItems(fromPosition, toPosition);
        return true;
    }

    /**
     * Any row may be dropped over any other row.
     */
    @Override
    public boolean canDropOver(RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
        return true;
    }

    /**
     * Only the moved stock gets a new position string; its neighbours keep theirs. The stock is
     * removed first, so the indexes below refer to the shortened list. Example with five stocks,
     * moving index 4 to 2: four remain, so d receives the positions at 1 and 2, the two that will
     * surround it. Moving index 1 to 4 makes toPosition equal the new size of 4, so b receives the
     * last item's position.
     */
    private void swapItems(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        RightsInfo best = UserApi.getCurrentUser(mContext);
        // With no logged-in user the session key part is an empty string.
        String sessionKey = best != null ? best.getSessionKey() : "";
        OptionalStock stock = mOptionalList.remove(fromPosition);
        String keyStr = OptionalPositionKeyBuilder.build(String.valueOf(stock.marketType), String.valueOf(stock.market), stock.code, sessionKey);
        String position;
        // toPosition 0 means the stock goes in front, so c receives the current first item's
        // position. A one-item list never gets here, because from and to must differ.
        if (toPosition == 0) {
            position = UPUniquePositionJNI.c(mOptionalList.get(0).position, keyStr);
        } else if (toPosition == mOptionalList.size()) {
            position = UPUniquePositionJNI.b(mOptionalList.get(mOptionalList.size() - 1).position, keyStr);
        } else {
            position = UPUniquePositionJNI.d(mOptionalList.get(toPosition - 1).position, mOptionalList.get(toPosition).position, keyStr);
        }
        stock.position = position;
        // A stock moved several times is listed once. Its position field already holds the latest
        // string when completeEdit uploads it.
        if (mChangedOptionList == null) {
            mChangedOptionList = new ArrayList<>();
        }
        if (!mChangedOptionList.contains(stock)) {
            mChangedOptionList.add(stock);
        }
        mOptionalList.add(toPosition, stock);
        // notifyItemMoved, rather than a full refresh, keeps the dragged row's holder in place
        // during the drag.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Row holder. A tap on the row toggles its checkbox, the top icon moves the row to index 0,
     * the alarm icon opens alarm settings, and pressing the drag icon starts a drag.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ItemTouchViewHolder, View.OnTouchListener {

        final CheckBox checkBox;
        final TextView stockNameView;
        final TextView stockCodeView;
        final ImageView warningView;
        final ImageView topView;
        final ImageView dragView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(MarketIdRes.edit_check_box);
            stockNameView = itemView.findViewById(MarketIdRes.stock_name);
            stockCodeView = itemView.findViewById(MarketIdRes.stock_code);
            warningView = itemView.findViewById(MarketIdRes.alarm_icon);
            topView = itemView.findViewById(MarketIdRes.top_icon);
            dragView = itemView.findViewById(MarketIdRes.drag_icon);
            itemView.setOnClickListener(this);
            warningView.setOnClickListener(this);
            topView.setOnClickListener(this);
            dragView.setOnTouchListener(this);
            checkBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The row itself is matched by reference, and the two icons are matched by id.
            if (v == itemView) {
                // Toggling the checkbox sends the change through onCheckedChanged, so selection
                // changes are handled in one place.
                checkBox.setChecked(!checkBox.isChecked());
            } else if (id == MarketIdRes.top_icon) {
                int position = getAdapterPosition();
                // -1 means the holder has no adapter position at the moment. A row already at 0
                // returns early inside swapItems.
                if (position == -1) {
                    return;
                }
                swapItems(position, 0);
            } else if (id == MarketIdRes.alarm_icon) {
                // Setting an alarm needs a logged-in user; without one the login screen opens
                // instead.
                if (UserApi.getCurrentUser(mContext) == null) {
                    RouteLauncher.openLogin(mContext);
                    return;
                }
                OptionalStock optionalStock = (OptionalStock) itemView.getTag();
                if (optionalStock == null) {
                    return;
                }
                // An existing setting is found with joinKey(market, code). If there is none, a new
                // one carries the stock's market as alarmType and its code, so the settings screen
                // opens on this stock.
                AlarmSettings alarmSettings = mAlarmDataList.get(QuoteColors.joinKey(optionalStock.market, optionalStock.code));
                if (alarmSettings == null) {
                    alarmSettings = new AlarmSettings();
                    alarmSettings.alarmType = optionalStock.market;
                    alarmSettings.code = optionalStock.code;
                }
                Intent intent = new Intent(mContext, MarketAlarmSettingsActivity.class);
                intent.putExtra("data", alarmSettings);
                mContext.startActivity(intent);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int position = getAdapterPosition();
            // Changes made during binding, or from a holder whose position is outside the list,
            // are ignored. Example: checking the row at position 3 adds stock 3 to the selection,
            // rebinds all rows and calls the listener.
            if (!mIsBinding && position >= 0 && position < mOptionalList.size()) {
                OptionalStock item = mOptionalList.get(position);
                if (item != null) {
                    if (isChecked) {
                        mSelectedOptionalList.add(item);
                    } else {
                        mSelectedOptionalList.remove(item);
                    }
                    notifyDataSetChanged();
                }
                if (mOnOptionalEditListener != null) {
                    mOnOptionalEditListener.onSelectedChanged();
                }
            }
        }

        @Override
        public void onItemSelected() {
            // The row dims to 0.8 while the touch helper holds it, and onItemClear restores full
            // opacity when it is released.
            itemView.setAlpha(0.8f);
        }

        @Override
        public void onItemClear() {
            itemView.setAlpha(1.0f);
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // getActionMasked strips the pointer index bits, so only the first press starts a
            // drag. Returning true consumes every touch on the handle, so none reaches the row's
            // click listener.
            if (mDragStartListener != null && MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                mDragStartListener.onStartDrag(this);
            }
            return true;
        }
    }

    /**
     * Called after every selection or list change, including select-all and delete, so the host
     * can relabel its buttons.
     */
    public interface OnOptionalEditListener {
        void onSelectedChanged();
    }
}
