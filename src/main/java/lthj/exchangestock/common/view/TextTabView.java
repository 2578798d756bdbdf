/*
 * Horizontal strip of equal-width text tabs, each inflated from one layout with a name label and
 * an underline. setTabs reconciles the strip with a new list of labels: it trims extra views,
 * relabels existing ones, inflates missing ones, then restores or picks a selection. Clicks and
 * programmatic selection both go through setTabSelected, which flips the selected state and
 * underline and notifies the listener. Each tab view's tag holds its index, which onClick reads
 * back.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;

/**
 * 纯文本组成的Tab
 */
public class TextTabView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private OnTabClickListener listener;
    private List<TabItem> tabs = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; moving from -1 to the first selection does not notify
     * through setTabSelected.
     */
    private int selectedTab = -1;

    public TextTabView(Context context) {
        super(context);
        init(context);
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        super.setOrientation(HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        int tabBefore = selectedTab;
        setTabSelected(position);
        // setTabSelected already notifies when selection moves from one existing tab to another.
        // This branch covers the first selection and a repeat click on the current tab, which
        // setTabSelected ignores, so each click notifies exactly once.
        if (-1 == tabBefore || tabBefore == position) {
            dispatchTabClick(position);
        }
    }

    public void setTabs(String... tabs) {
        if (tabs != null) {
            setTabs(Arrays.asList(tabs));
        }
    }

    public void setTabs(List<String> tabs) {
        // A null or empty list leaves the tabs unchanged.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        int targetSize = tabs.size();
        int size = this.tabs.size();
        if (size > targetSize) {
            //需要移除
            removeViews(targetSize, size - targetSize);
            //移除items
            for (int i = targetSize; i < size; i++) {
                // Always removes at targetSize because the list shifts down after each removal.
                this.tabs.remove(targetSize);
            }
            size = targetSize;
        }
        if (size > 0) {
            //更新旧的
            for (int i = 0; i < size; i++) {
                setTabText(i, tabs.get(i));
            }
        }
        //增加新的
        for (int i = size; i < targetSize; i++) {
            String tabText = tabs.get(i);
            int layout = getLayout();
            if (layout == 0) {
                throw new RuntimeException("布局不能为空");
            }
            View tabView = LayoutInflater.from(context).inflate(layout, this, false);
            this.tabs.add(new TabItem(tabView, tabText, i));
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 and height MATCH_PARENT (-1) splits the strip evenly among the
            // tabs.
            addView(tabView, new LayoutParams(0, -1, 1));
        }
        int position = 0;
        // Keeps the previous selection if it is still in range, otherwise falls back to the first
        // tab. For example, cutting 4 tabs with tab 3 selected down to 2 selects tab 0 and
        // notifies. If the kept index equals selectedTab, setTabSelected returns early and the
        // listener is not called.
        if (selectedTab >= 0 && selectedTab < targetSize) {
            position = selectedTab;
        }
        setTabSelected(position);
    }

    public void setTabSelected(int position) {
        if (position < 0 || position >= tabs.size() || position == selectedTab) {
            return;
        }
        // After setTabs trims the list, the old index may be past the end, so its views are reset
        // only while they still exist.
        if (-1 != selectedTab && selectedTab < tabs.size()) {
            TabItem tabItem = tabs.get(selectedTab);
            tabItem.nameView.setSelected(false);
            ViewUtils.setVisibility(tabItem.lineView, View.INVISIBLE);
        }
        TabItem tabItem = tabs.get(position);
        tabItem.nameView.setSelected(true);
        ViewUtils.setVisibility(tabItem.lineView, VISIBLE);
        int tabBefore = selectedTab;
        selectedTab = position;
        if (-1 != tabBefore) {
            dispatchTabClick(position);
        }
    }

    public void setTabText(int position, String tabText) {
        if (position >= 0 && position < tabs.size() && !TextUtils.isEmpty(tabText)) {
            tabs.get(position).nameView.setText(tabText);
        }
    }

    public int getCurrentTab() {
        return selectedTab;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored so the strip stays horizontal; init sets the orientation through super.
     */
    @Override
    public void setOrientation(int orientation) {
    }

    private int getLayout() {
        return R.layout.item_lthj_text_tab;
    }

    private void dispatchTabClick(int position) {
        if (listener != null) {
            listener.onTabClick(tabs.get(position), position);
        }
    }

    public static class TabItem {

        public View view;
        public String text;
        public TextView nameView;
        public View lineView;

        public TabItem(View view, String text, int position) {
            this.view = view;
            this.text = text;
            // The tag carries the index that onClick casts back to int.
            view.setTag(position);
            nameView = (TextView) view.findViewById(R.id.tv_lthj_text_tab_name);
            lineView = view.findViewById(R.id.v_lthj_text_tab_line);
            nameView.setText(text);
        }
    }

    public interface OnTabClickListener {

        void onTabClick(TabItem item, int position);
    }
}
