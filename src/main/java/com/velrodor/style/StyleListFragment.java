/*
 * Lists the selectable styles from StrategyItem.buildItems() in a UPAdapterListView. Each row
 * shows an icon, title and description over a rounded background whose colour cycles every four
 * rows. Tapping a row passes this fragment and that row's item to the attached StyleActionListener
 * through onNext. The root view is inflated and filled once, then reused.
 */
package com.velrodor.style;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.velrodor.R;
import com.velrodor.common.widget.UPAdapterListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 风格列表页面
 *
 */
public class StyleListFragment extends Fragment {
    private View mRootView;

    private StyleActionListener mCallback;

    private void initView(View rootView) {
        UPAdapterListView listView = rootView.findViewById(R.id.style_list_view);
        // The adapter copies the built list into its own, so later changes to that list do not
        // reach the rows.
        StyleListAdapter adapter = new StyleListAdapter(StrategyItem.buildItems());
        listView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StyleActionListener) {
            mCallback = (StyleActionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.style_list_fragment, container, false);
            initView(mRootView);
        } else {
            // A kept root view must leave its old parent before it is returned, since a view can
            // have only one parent.
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        if (mCallback != null) {
            mCallback = null;
        }
        super.onDetach();
    }

    // 风格列表适配器
    private class StyleListAdapter extends UPAdapterListView.ListAdapter2 {
        /**
         * The adapter's own list, filled from the constructor argument. A null argument leaves it
         * empty, so getItemCount returns 0.
         */
        private List<StrategyItem> items = new ArrayList<>();

        StyleListAdapter(List<StrategyItem> styles) {
            if (styles != null) {
                items.addAll(styles);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void bindViewHolder(@NonNull UPAdapterListView.ViewHolder2 holder, int position) {
            ((StyleListViewHolder) holder).bind(items.get(position), position);
        }

        @NonNull
        @Override
        public UPAdapterListView.ViewHolder2 createViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StyleListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.style_list_item_view, parent, false));
        }
    }

    /**
     * An inner, non-static class, so onClick can reach the fragment's mCallback and pass the
     * fragment itself.
     */
    private class StyleListViewHolder extends UPAdapterListView.ViewHolder2 implements View.OnClickListener {
        private ImageView icon;
        private TextView titleView;
        private TextView textView;

        /**
         * Each holder owns one drawable and recolours it on every bind, so a recycled row takes
         * the colour of its new position.
         */
        private GradientDrawable background;

        private StrategyItem item;

        StyleListViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            Resources res = itemView.getContext().getResources();

            icon = itemView.findViewById(R.id.style_list_icon);
            titleView = itemView.findViewById(R.id.style_list_title);
            textView = itemView.findViewById(R.id.style_list_text);

            background = new GradientDrawable();
            background.setCornerRadius(res.getDimensionPixelSize(R.dimen.style_list_item_background_radius));
        }

        void bind(StrategyItem data, int index) {
            this.item = data;
            // A null item shows the default placeholder image and "--" texts, and its click still
            // reaches the listener with null.
            int iconRes = data == null ? R.drawable.up_common_default_placeholder_img : data.iconRes;
            icon.setImageResource(iconRes);
            String title = data == null ? null : data.title;
            titleView.setText(TextUtils.isEmpty(title) ? "--" : title);
            String text = data == null ? null : data.description;
            textView.setText(TextUtils.isEmpty(text) ? "--" : text);

            // The colour repeats every four rows by position. For example, row 5 gives 5 % 4 = 1
            // and takes the second colour.
            switch (index % 4) {
                case 0:
                    background.setColor(0xfffef4e5);
                    break;
                case 1:
                    background.setColor(0xfff2f6ff);
                    break;
                case 2:
                    background.setColor(0xfffff5f7);
                    break;
                case 3:
                    background.setColor(0xfff7f6ff);
                    break;
            }
            ViewCompat.setBackground(itemView, background);
        }

        @Override
        public void onClick(View v) {
            if (mCallback != null) {
                mCallback.onNext(StyleListFragment.this, item);
            }
        }
    }
}
