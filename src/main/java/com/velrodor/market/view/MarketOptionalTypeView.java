/*
 * Shows a grid of eight selectable type labels and keeps track of the one that is selected. The
 * constructor inflates the layout, fills `types` with the values 0 to 7 and attaches a TypeAdapter
 * to the grid. Each TypeViewHolder binds one type to a text label and marks the label selected
 * when it matches `selectType`. A click goes through setSelectType, which rebinds every item and
 * then tells the listener. The selection lives only in the outer view's field, and holders read it
 * each time they bind.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velrodor.common.widget.AdapterViewGroup;
import com.velrodor.common.widget.UPAdapterGridView;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketLayoutRes;
import com.velrodor.market.MarketStringIds;

import java.util.ArrayList;
import java.util.List;

public class MarketOptionalTypeView extends FrameLayout {
    private OnTypeSelectListener callback;

    private List<Integer> types = new ArrayList<>();
    /**
     * Starts at 0, so the first label is drawn selected, and calling setSelectType(0) before any
     * other change does nothing and fires no callback.
     */
    private int selectType = 0;

    private TypeAdapter adapter;

    public MarketOptionalTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketOptionalTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(MarketLayoutRes.market_optional_type_view, this);
        // The view is cast to UPAdapterGridView but held as AdapterViewGroup, because only
        // setAdapter is needed from it.
        AdapterViewGroup recyclerView = (UPAdapterGridView) findViewById(MarketIdRes.market_optional_type_grid);

        // Values are added in order, so each type equals its grid position; bind maps each value
        // to its label string.
        types.add(Integer.valueOf(0));
        types.add(Integer.valueOf(1));
        types.add(Integer.valueOf(2));
        types.add(Integer.valueOf(3));
        types.add(Integer.valueOf(4));
        types.add(Integer.valueOf(5));
        types.add(Integer.valueOf(6));
        types.add(Integer.valueOf(7));

        adapter = new TypeAdapter();
        recyclerView.setAdapter(adapter);
    }

    public int getSelectType() {
        return selectType;
    }

    public void setCallback(OnTypeSelectListener callback) {
        this.callback = callback;
    }

    public void setSelectType(int selectType) {
        // Selecting the current type again is ignored, with no rebind and no callback. The field
        // is updated before the listener runs, so getSelectType already returns the new value
        // inside onTypeSelected.
        if (this.selectType != selectType) {
            this.selectType = selectType;
            // Rebinding the items makes every holder recompute its selected state against the new
            // field value.
            adapter.notifyChanged();

            if (callback != null) {
                callback.onTypeSelected(selectType);
            }
        }
    }

    private class TypeAdapter extends AdapterViewGroup.ItemAdapter {

        @Override
        public int getItemCount() {
            return types.size();
        }

        @Override
        public void bindViewHolder(@NonNull AdapterViewGroup.ItemViewHolder holder, int position) {
            Integer type = types.get(position);
            // This cast holds because holders come only from createViewHolder, which always
            // returns a TypeViewHolder.
            TypeViewHolder vh = (TypeViewHolder) holder;
            vh.bind(type);
        }

        @NonNull
        @Override
        public AdapterViewGroup.ItemViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The inflated root becomes the holder's label via a cast, so the item layout's root
            // must be a TextView.
            return new TypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(MarketLayoutRes.market_optional_type_item, parent, false));
        }
    }

    private class TypeViewHolder extends AdapterViewGroup.ItemViewHolder implements View.OnClickListener {

        /**
         * Set in bind and read in onClick, so a click reports the type most recently bound to this
         * recycled holder.
         */
        private Integer type;

        private TextView label;

        TypeViewHolder(@NonNull View itemView) {
            super(itemView);

            label = (TextView) itemView;
            itemView.setOnClickListener(this);
        }

        void bind(Integer type) {
            this.type = type;
            // The Integer is unboxed for each comparison. Any value outside 0 to 7 falls through
            // to the "--" text.
            if (type == 0) {
                label.setText(MarketStringIds.market_optional_type_label_0);
            } else if (type == 1) {
                label.setText(MarketStringIds.market_optional_type_label_1);
            } else if (type == 2) {
                label.setText(MarketStringIds.market_optional_type_label_2);
            } else if (type == 3) {
                label.setText(MarketStringIds.market_optional_type_label_3);
            } else if (type == 4) {
                label.setText(MarketStringIds.market_optional_type_label_4);
            } else if (type == 5) {
                label.setText(MarketStringIds.market_optional_type_label_5);
            } else if (type == 6) {
                label.setText(MarketStringIds.market_optional_type_label_6);
            } else if (type == 7) {
                label.setText(MarketStringIds.market_optional_type_label_7);
            } else {
                label.setText("--");
            }

            // The selected flag drives the label's state-dependent appearance, so exactly the
            // label whose type equals selectType looks chosen.
            label.setSelected(selectType == type);
        }

        @Override
        public void onClick(View v) {
            setSelectType(type);
        }
    }

    public interface OnTypeSelectListener {
        /**
         * setSelectType passes the type value here. Because types holds 0 to 7 in order, that
         * value also equals the grid position.
         */
        void onTypeSelected(int position);
    }
}
