/*
 * Manages the list of watchlist groups. Each load reads the groups from AccountApi.getStatusList,
 * keeps the type 0 group apart as the default, and gives the rest to UPGroupManageAdapter, with
 * drag reordering through an ItemTouchHelper. Adding and renaming go through UPGroupModifyDialog,
 * and deleting goes through a confirm dialog calling AccountApi.setOption; each reloads the list
 * when done. A receiver for the login-state broadcast reloads the list or clears it. The receiver
 * is dropped in onStop, which also completes the adapter's edit, and is set up again in onStart.
 */
package com.velrodor.market.optional.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.base.ui.recyclerview.touchhelper.UPSimpleItemTouchHelperCallback;
import com.velrodor.base.ui.widget.MessageDialog;
import com.velrodor.common.optional.adapter.UPGroupManageAdapter;
import com.velrodor.common.optional.view.UPGroupModifyDialog;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketBaseFragment;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketStringIds;

import itemtouch.DragStartListener;

import app.account.AccountApi;
import app.account.IntPairCallback;
import app.account.UserApi;
import app.account2.QuoteInfo;
import app.util.RouteLauncher;

import java.util.ArrayList;
import java.util.List;

public class MarketOptionalGroupFragment extends MarketBaseFragment implements View.OnClickListener, DragStartListener,
        UPGroupManageAdapter.OnGroupItemListener {
    /**
     * Type value of the default group, which is passed to the adapter separately instead of in
     * mGroupList.
     */
    private final int DEFAULT_OPTIONAL_GROUP = 0;
    private UPGroupModifyDialog mModifyDialog;
    private BroadcastReceiver mReceiver;
    private UPGroupManageAdapter mGroupAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * The same list object is reused; it is cleared and refilled on each load.
     */
    private List<QuoteInfo> mGroupList = new ArrayList<>();


    @Override
    public int getFragmentLayoutId() {
        return MarketResourceIdsGroupI.market_optional_group_fragment;
    }

    @Override
    public String getFragmentTitle(Context context) {
        return context.getString(MarketStringIds.optional_group_title);
    }

    @Override
    public void initView(View rootView) {
        rootView.findViewById(MarketIdRes.add_group).setOnClickListener(this);
        // The fragment is passed twice: as drag listener and as item listener.
        mGroupAdapter = new UPGroupManageAdapter(getContext(), this, this);
        RecyclerView recyclerView = rootView.findViewById(MarketIdRes.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(mGroupAdapter);

        ItemTouchHelper.Callback callback = new UPSimpleItemTouchHelperCallback(mGroupAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        // The receiver is registered when the view is built, removed in onStop and registered again in onStart.
        registerReceiver(getContext());

        getOptionalGroups();
    }

    @Override
    public void onStart() {
        super.onStart();
        // mReceiver is non-null after initView or an earlier onStart, so the check prevents a
        // second registration. The adapter check skips starts that come before the view is built.
        if (mReceiver == null && mGroupAdapter != null) {
            registerReceiver(getContext());
            loadGroupsForUser(getContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishes the adapter's edit and drops the dialog and the receiver. Setting mReceiver to
        // null lets the next onStart register again and reload.
        if (mGroupAdapter != null) {
            mGroupAdapter.completeEdit();
        }
        dismissModifyDialog();
        unregisterReceiver();
    }

    @Override
    public void startRefreshData(int flag) {
    }

    @Override
    public void stopRefreshData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MarketIdRes.add_group) {
            // Adding a group needs a logged-in user; without one the login screen opens instead.
            if (UserApi.getCurrentUser(getContext()) == null) {
                RouteLauncher.openLogin(getContext());
                return;
            }
            showModifyDialog(null);

        }
    }

    @Override
    public void onItemModifyListener(QuoteInfo info, int position) {
        // A null info is ignored here. Only the add button passes null to showModifyDialog.
        if (info == null) {
            return;
        }
        showModifyDialog(info);
    }

    @Override
    public void onItemDeleteListener(QuoteInfo info, int position) {
        showDeleteDialog(info);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        mItemTouchHelper.startDrag(holder);
    }

    private void showModifyDialog(QuoteInfo info) {
        // An open dialog is dismissed first, so mModifyDialog tracks only one. The callback
        // ignores mode and skips the reload when the fragment is not visible.
        dismissModifyDialog();
        mModifyDialog = new UPGroupModifyDialog();
        mModifyDialog.show(getChildFragmentManager(), info, new UPGroupModifyDialog.GroupResultCallback() {
            @Override
            public void onResult(int mode) {
                if (!isVisibleToUser()) {
                    return;
                }
                getOptionalGroups();
            }
        });
    }

    private void showDeleteDialog(final QuoteInfo info) {
        final MessageDialog dialog = new MessageDialog(getContext());
        dialog.setMessage(getString(MarketStringIds.optional_group_delete_confirm));
        dialog.setPositiveButton(getString(MarketStringIds.dialog_cancel), null);
        dialog.setNegativeButton(getString(MarketStringIds.dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only groups held in mGroupList pass this check, so the type 0 default group is
                // never deleted here. The result codes are ignored and the list reloads whatever
                // the outcome.
                if (mGroupList.contains(info)) {
                    AccountApi.setOption(getContext(), info, true, new IntPairCallback() {
                        @Override
                        public void onResult(int code, int result) {
                            getOptionalGroups();
                        }
                    });
                }
            }
        });
        dialog.show();
    }

    private void dismissModifyDialog() {
        if (mModifyDialog != null) {
            mModifyDialog.dismiss();
            mModifyDialog = null;
        }
    }

    private void getOptionalGroups() {
        // The list is cleared first. An empty or null status list gives the adapter the empty list.
        mGroupList.clear();
        // Example: groups of types 0, 3 and 5 give the type 0 group as default and [3, 5] as the
        // list. If more than one group has type 0, the last one wins.
        List<QuoteInfo> quoteInfos = AccountApi.getStatusList(getContext());
        if (quoteInfos == null || quoteInfos.isEmpty()) {
            mGroupAdapter.setData(mGroupList, null);
            return;
        }
        QuoteInfo defaultGroup = null;
        for (QuoteInfo info : quoteInfos) {
            if (info.type == DEFAULT_OPTIONAL_GROUP) {
                defaultGroup = info;
            } else {
                mGroupList.add(info);
            }
        }
        mGroupAdapter.setData(mGroupList, defaultGroup);
    }

    private void registerReceiver(Context context) {
        // With no context, registration is skipped and mReceiver stays null, so the next onStart
        // tries again.
        if (context == null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the login-state action is handled, and only once the adapter exists.
                if ("USER_LOGIN_STATE_CHANGE_ACTION".equals(action)) {
                    if (mGroupAdapter != null) {
                        loadGroupsForUser(context);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("USER_LOGIN_STATE_CHANGE_ACTION");
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * A logged-in user gets the groups reloaded; with no user the adapter is cleared, including
     * the type 0 group.
     */
    private void loadGroupsForUser(Context context) {
        if (UserApi.getCurrentUser(context) != null) {
            getOptionalGroups();
        } else {
            // With no user, both the list and the default group are passed as null.
            mGroupAdapter.setData(null, null);
        }
    }

    private void unregisterReceiver() {
        // mReceiver is set to null only after unregistering with a live context.
        if (mReceiver != null && getContext() != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
