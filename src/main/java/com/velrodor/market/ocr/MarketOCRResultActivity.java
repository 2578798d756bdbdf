/*
 * Shows the recognized stocks passed under the "data" extra as a checkable list and saves the
 * chosen ones to the account's optional list. mSelectedList is the shared selection state: rows
 * read it when bound, each row's checkbox listener adds or removes its item, and the select-all
 * control fills or clears it. The add button converts the selection to OptionalStock objects and
 * calls AccountApi.saveList. On success it finishes with RESULT_OK, which the choose screen also
 * acts on.
 */
package com.velrodor.market.ocr;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.AccountApi;
import app.account.MergeResultCallback;
import app.account2.OptionalStock;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.widget.UPDividerItemDecoration;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutIds;
import com.velrodor.market.MarketResourceIds;
import com.velrodor.market.MarketStringIds;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MarketOCRResultActivity extends UPBaseActivity implements View.OnClickListener {

    /**
     * Row order for the adapter; the objects here are the only ones put into mSelectedList.
     */
    private List<OCRResponse.StockItem> mDataList;
    /**
     * StockItem does not override equals or hashCode, so this set matches by object identity and
     * works only with the same objects held in mDataList.
     */
    private Set<OCRResponse.StockItem> mSelectedList;

    private MarketOCRResultAdapter mAdapter;
    private TextView mSelectedNumView;
    private CheckBox mAllCheckBox;
    private View mAddBtn;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MarketLayoutIds.market_ocr_result_activity);

        ArrayList<OCRResponse.StockItem> list = getIntent().getParcelableArrayListExtra("data");
        mDataList = new ArrayList<>();
        if (list != null) {
            mDataList.addAll(list);
        }
        // Every recognized stock starts out selected.
        mSelectedList = new HashSet<>(mDataList);

        ((TextView) findViewById(MarketIdRes.title_text)).setText(MarketStringIds.market_ocr_result_title);

        findViewById(MarketIdRes.back_btn).setOnClickListener(this);
        findViewById(MarketIdRes.ocr_select_all_label).setOnClickListener(this);
        mAllCheckBox = findViewById(MarketIdRes.ocr_select_all_checkbox);
        mAllCheckBox.setOnClickListener(this);
        mSelectedNumView = findViewById(MarketIdRes.ocr_selected_num);
        mAddBtn = findViewById(MarketIdRes.ocr_add_btn);
        mAddBtn.setOnClickListener(this);

        RecyclerView recyclerView = findViewById(MarketIdRes.ocr_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new UPDividerItemDecoration(this, getResources().getDimensionPixelOffset(MarketResourceIds.divider_offset)));

        mAdapter = new MarketOCRResultAdapter();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == MarketIdRes.back_btn) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == MarketIdRes.ocr_select_all_checkbox || v.getId() == MarketIdRes.ocr_select_all_label) {
            // Either clears or fills the whole selection. notifyDataSetChanged then rebinds the
            // rows, and each row's setChecked goes through onCheckedChanged, which refreshes the
            // count and the add button.
            if (isAllSelected()) {
                mSelectedList.clear();
                mAllCheckBox.setChecked(false);
            } else {
                mSelectedList.addAll(mDataList);
                mAllCheckBox.setChecked(true);
            }
            mAdapter.notifyDataSetChanged();
        } else if (v.getId() == MarketIdRes.ocr_add_btn) {
            // Items are converted in HashSet iteration order, not list order.
            final List<OptionalStock> selected = new ArrayList<>(mSelectedList.size());
            for (OCRResponse.StockItem item : mSelectedList) {
                OptionalStock stock = new OptionalStock();
                stock.market = item.marketType;
                stock.code = item.code;
                stock.name = item.name;
                selected.add(stock);
            }

            showProgressDialog();
            AccountApi.saveList(this, selected, new MergeResultCallback() {
                @Override
                public void onResult(int resultCode) {
                    hideProgressDialog();
                    // A result code of 0 counts as success; the toast shows how many stocks were
                    // sent.
                    if (resultCode == 0) {
                        Context context = MarketOCRResultActivity.this;
                        ToastUtils.fromText(context, context.getString(MarketStringIds.market_ocr_result_add_result, selected.size()), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.fromRes(MarketOCRResultActivity.this, MarketStringIds.market_ocr_result_add_result_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private boolean isAllSelected() {
        // Comparing sizes is enough because the set only ever holds objects from mDataList.
        return mSelectedList.size() == mDataList.size();
    }

    private class MarketOCRResultAdapter extends RecyclerView.Adapter<MarketOCRResultHolder> {

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MarketOCRResultHolder holder, int position) {
            holder.bindView(mDataList.get(position));
        }

        @NonNull
        @Override
        public MarketOCRResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MarketOCRResultHolder(getLayoutInflater().inflate(MarketLayoutIds.market_ocr_result_item, parent, false));
        }
    }

    private class MarketOCRResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        CheckBox checkBox;

        TextView nameView;
        TextView codeView;

        MarketOCRResultHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);

            checkBox = itemView.findViewById(MarketIdRes.ocr_item_checkbox);
            checkBox.setOnCheckedChangeListener(this);

            nameView = itemView.findViewById(MarketIdRes.ocr_item_name);
            codeView = itemView.findViewById(MarketIdRes.ocr_item_code);
        }

        void bindView(OCRResponse.StockItem item) {
            // The tag is set before setChecked because setChecked can fire onCheckedChanged, which
            // reads the tag to know which item to add or remove.
            itemView.setTag(item);

            checkBox.setChecked(mSelectedList.contains(item));

            nameView.setText(item.name);
            codeView.setText(item.code);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The tag is null before the first bind; the summary views are still refreshed in that
            // case.
            OCRResponse.StockItem item = (OCRResponse.StockItem) itemView.getTag();
            if (item != null) {
                if (isChecked) {
                    mSelectedList.add(item);
                } else {
                    mSelectedList.remove(item);
                }
            }

            // setChecked on the select-all box does not trigger its OnClickListener, so this does
            // not loop back into the select-all toggle.
            mAllCheckBox.setChecked(isAllSelected());
            mSelectedNumView.setText(getString(MarketStringIds.market_ocr_result_selected_num, mSelectedList.size()));
            // The add button is disabled whenever nothing is selected.
            mAddBtn.setEnabled(mSelectedList.size() > 0);
        }

        @Override
        public void onClick(View v) {
            // A tap anywhere on the row toggles the checkbox, and the selection update runs in
            // onCheckedChanged.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

}
