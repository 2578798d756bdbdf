/*
 * Shows a full-window menu popup for one watch-list entry and carries out the chosen action.
 * showMenu stores the quote, the entry and a callback, and builds a list of integer action codes 1
 * to 5 that MenuAdapter turns into MenuHolder rows. It then positions the anchor view next to the
 * tapped row and shows the popup. A row click does one of three things: it calls back to the
 * caller (codes 2 and 4), submits the entry and toasts the result (code 1), or starts the alert or
 * remark screen (codes 3 and 5), opening login first when no user is signed in. dismiss clears
 * this per-show state, so each action reads it before dismissing.
 */
package com.velrodor.market.optional.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.widget.UPAdapterListView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;
import com.velrodor.market.MarketStyleRes;
import com.velrodor.market.alarm.activity.MarketAlarmSettingsActivity;
import com.velrodor.market.optional.MarketOptionalStock;
import com.velrodor.market.stock.MarketRemarkActivity;

import format.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account.UserApi;
import app.account2.OptionalStock;
import app.alarm.AlarmSettings;
import app.analytics.Analytics;
import app.market.PayStatusUtils;
import app.util.RouteLauncher;
import app.account2.QuoteInfo;

/**
 * 自选股: 操作菜单弹窗
 *
 */
public class OptionalActionPopup extends SafePopupWindow implements View.OnClickListener {
    /**
     * Quote passed to showMenu. Only its type is read, when code 1 submits the entry, and it is
     * null outside a showing.
     */
    private QuoteInfo stock;
    /**
     * Entry the menu acts on, taken from the list at the given index and cleared by dismiss.
     */
    private MarketOptionalStock selectedItem;

    /**
     * Reused buffer for the tapped view's screen coordinates; index 1 holds its top edge.
     */
    private int[] location = new int[2];

    /**
     * Laid out in a RelativeLayout (see the cast in showMenu); its top margin places the menu
     * relative to the tapped row.
     */
    private View anchorView;
    private int statusBarHeight;
    private int offsetY;

    /**
     * Caller's callback for codes 2 and 4. It is replaced on every showMenu and cleared by
     * dismiss.
     */
    private OnMenuClickListener listener;

    private MenuAdapter adapter;

    public interface OnMenuClickListener {
        void onTopClick(MarketOptionalStock stock);

        void onGroupClick(MarketOptionalStock stock);
    }

    public OptionalActionPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(MarketLayoutRes.umarket_optional_menu_popup, null);
        // A click on the content root, outside the rows, reaches onClick below and closes the
        // menu.
        view.findViewById(MarketIdRes.umarket_optional_menu).setOnClickListener(this);

        anchorView = view.findViewById(MarketIdRes.umarket_optional_anchor_view);

        UPAdapterListView listView = view.findViewById(MarketIdRes.umarket_optional_list_view);

        setContentView(view);
        // The popup fills the window, and a background is set together with outside touch so
        // touches outside the popup can dismiss it.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(MarketStyleRes.umarket_popup_animation);

        Resources resources = context.getResources();
        // Both values are read once here and reused for every placement in showMenu.
        statusBarHeight = DisplayUtils.getStatusBarHeight(context);
        offsetY = resources.getDimensionPixelSize(MarketResourceIds.umarket_optional_menu_offset_y);

        adapter = new MenuAdapter();
        listView.setAdapter(adapter);

        // Measured once with no size limits, so getMeasuredHeight already has a value in showMenu
        // before the popup is ever laid out.
        anchorView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void dismiss() {
        stock = null;
        selectedItem = null;
        listener = null;
        super.dismiss();
    }

    /**
     * index must be valid for items, and the entry at it must be an OptionalStock because of the
     * cast below. Codes are added in display order: 1 always, 2 only for group type 0 and a
     * non-first entry, 3 on the pay-status test, then 4 and 5 always. For example, index 0 in
     * group type 0 yields 1, 4, 5, with 3 between them when the test passes.
     */
    public void showMenu(View view, List<MarketOptionalStock> items, int index, int groupType, QuoteInfo stock, OnMenuClickListener listener) {
        final MarketOptionalStock selectedItem = items.get(index);
        this.stock = stock;
        this.selectedItem = selectedItem;
        this.listener = listener;

        List<Integer> menuItems = new ArrayList<>();
        menuItems.add(1);
        if (groupType == 0 && index != 0) {
            menuItems.add(2);
        }
        // The alert entry appears only when the pay status is processing or confirmed for this
        // item's market: the stored watch-list status, as the editor tests it (MarketOptionalStock's
        // own status is the quote's trade status)
        int status = ((OptionalStock) selectedItem).status;
        if (PayStatusUtils.isProcessing(status) || PayStatusUtils.isConfirmedWithType(selectedItem.market, status)) {
            menuItems.add(3);
        }
        menuItems.add(4);
        menuItems.add(5);
        adapter.setItems(menuItems);

        // The screen y is reduced by the status bar height and the anchor's height, then shifted
        // by the offset. For example, a row top at 600 px, a status bar of 60, an anchor of 40 and
        // an offset of 10 give 600 - 60 - 40 + 10 = 510.
        view.getLocationOnScreen(location);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        params.topMargin = location[1] - statusBarHeight - anchorView.getMeasuredHeight() + offsetY;

        // Shown at 0,0 at full size, so the visible placement comes only from the anchor margin
        // set above.
        showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Feeds the action codes to the list view, one row per code, in the order showMenu built them.
     */
    private class MenuAdapter extends UPAdapterListView.ListAdapter2 {
        private List<Integer> items = new ArrayList<>();

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((MenuHolder) holder).bind(items.get(position));
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MenuHolder(LayoutInflater.from(parent.getContext()).inflate(MarketLayoutRes.umarket_optional_menu_item, parent, false));
        }

        /**
         * Copies the codes instead of keeping the caller's list; null leaves the menu empty.
         */
        public void setItems(List<Integer> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyChanged();
        }
    }

    /**
     * One menu row; the inflated row view is itself the TextView.
     */
    private class MenuHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private Integer item;
        private TextView textView;

        MenuHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            textView = (TextView) itemView;
        }

        /**
         * Codes other than 1 to 5 show a placeholder.
         */
        void bind(Integer item) {
            this.item = item;

            if (item == 1) {
                textView.setText(MarketStringIds.umarket_optional_menu_add_group_text);
            } else if (item == 2) {
                textView.setText(MarketStringIds.umarket_optional_menu_stick_text);
            } else if (item == 3) {
                textView.setText(MarketStringIds.umarket_optional_menu_warning_text);
            } else if (item == 4) {
                textView.setText(MarketStringIds.umarket_optional_menu_manager_text);
            } else if (item == 5) {
                textView.setText(MarketStringIds.umarket_optional_menu_remark_text);
            } else {
                textView.setText("--");
            }
        }

        @Override
        public void onClick(View v) {
            final Context context = v.getContext();
            if (context == null) {
                return;
            }
            // Code 1 submits the entry with the quote's type, and the result arrives later in the
            // callback inside addStockToGroup.
            if (item == 1) {
                if (stock != null && selectedItem != null) {
                    addStockToGroup(context, stock, selectedItem);
                }
                // Codes 1 to 3 each report their own page event; codes 4 and 5 report none.
                Analytics.onPageStart("1001225");
                dismiss();
            } else if (item == 2) {
                if (listener != null && selectedItem != null) {
                    listener.onTopClick(selectedItem);
                }
                Analytics.onPageStart("1001226");
                dismiss();
            } else if (item == 3) {
                // Codes 3 and 5 need a signed-in user. Without one they open login instead, and
                // the menu still closes.
                if (UserApi.getCurrentUser(context) == null) {
                    RouteLauncher.openLogin(context);
                } else if (selectedItem != null) {
                    openAlarmSettings(context, selectedItem);
                }
                Analytics.onPageStart("1001227");
                dismiss();
            } else if (item == 4) {
                if (listener != null && selectedItem != null) {
                    listener.onGroupClick(selectedItem);
                }
                dismiss();
            } else if (item == 5) {
                if (UserApi.getCurrentUser(context) == null) {
                    RouteLauncher.openLogin(context);
                } else if (selectedItem != null) {
                    // The extras "setcode", "code" and "name" carry the item's market, code and name
                    // to the remark screen.
                    Intent intent = new Intent(context, MarketRemarkActivity.class);
                    intent.putExtra("setcode", selectedItem.market);
                    intent.putExtra("code", selectedItem.code);
                    intent.putExtra("name", selectedItem.name);
                    context.startActivity(intent);
                }
                dismiss();
            }
        }
    }

    /**
     * The callback holds only the context, not the popup's fields, so it still works after dismiss
     * has cleared them. Result 0 shows the success toast, -1 the failure toast, and any other
     * value shows nothing.
     */
    private void addStockToGroup(Context context, QuoteInfo info, final MarketOptionalStock item) {
        AccountApi.submitEvent(context, item.market, item.code, info.type, new MergeResultCallback() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    ToastUtils.makeText(context, MarketStringIds.umarket_optional_add_group_success_text, Toast.LENGTH_SHORT).show();
                } else if (result == -1) {
                    ToastUtils.makeText(context, MarketStringIds.umarket_optional_add_group_fail_text, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void openAlarmSettings(Context context, MarketOptionalStock item) {
        // Copies the entry into the alarm payload: the market goes into alarmType and the entry's
        // status into level, along with code, name, both bounds, current value and period.
        AlarmSettings data = new AlarmSettings();
        data.alarmType = item.market;
        data.code = item.code;
        data.name = item.name;
        data.lowValue = item.lowValue;
        data.highValue = item.highValue;
        data.currentValue = item.currentValue;
        data.level = item.status;
        data.period = item.period;
        Intent intent = new Intent(context, MarketAlarmSettingsActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }
}
