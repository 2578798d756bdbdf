/*
 * Dialog that lists groups with checkboxes through UPGroupRemoveAdapter and returns the checked
 * ones to a RemoveOptionalListener. setGroupData must be called before the dialog is first
 * created, because onCreate copies groups and stock into the new adapter only once. Confirm hands
 * the selection over without dismissing, and Cancel dismisses.
 */
package com.velrodor.common.optional.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrodor.common.UPResourceIds;
import com.velrodor.common.LayoutRes2;
import com.velrodor.common.DialogStyleIds;
import com.velrodor.common.optional.adapter.UPGroupRemoveAdapter;
import com.velrodor.common.widget.UPDividerItemDecoration;

import app.market.PayOrder;

import java.util.List;

import app.account2.QuoteInfo;

public class RemoveGroupDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RemoveOptionalListener popup;
    private List<QuoteInfo> groups;
    private UPGroupRemoveAdapter adapter;
    private PayOrder stock;

    /**
     * popup must be non-null, since onClick calls it without a check.
     */
    public RemoveGroupDialog(Context context, RemoveOptionalListener popup) {
        super(context, DialogStyleIds.dialogFragmentStyle);
        this.context = context;
        this.popup = popup;
    }

    public void setGroupData(List<QuoteInfo> groups, PayOrder stock){
        this.groups = groups;
        this.stock = stock;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Once onCreate has built the adapter, confirm returns right after handing over the
        // selection and leaves the dialog open. Closing is up to the listener or Cancel.
        if (id == UPResourceIds.groupRemoveConfirm) {
            if(adapter != null) {
                // This is the adapter's own selection list, so any later checkbox change alters
                // the list the listener holds.
                popup.removeOptionalFromGroup(adapter.getSelectGroup());
                return;
            }
        }
        if (id == UPResourceIds.groupRemoveCancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.groupRemoveDialog);
        adapter = new UPGroupRemoveAdapter(context);
        // A null groups list gives an empty dialog list.
        adapter.setData(groups, stock);
        RecyclerView recyclerView = findViewById(UPResourceIds.groupRemoveList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        findViewById(UPResourceIds.groupRemoveCancel).setOnClickListener(this);
        findViewById(UPResourceIds.groupRemoveConfirm).setOnClickListener(this);
    }

    public interface RemoveOptionalListener{
        void removeOptionalFromGroup(List<QuoteInfo> groups);
    }
}
