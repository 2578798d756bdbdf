/*
 * Feeds a two-level expandable menu from string arrays read once in the constructor: group titles,
 * and for each group the titles and subtitles of its children, indexed by the same positions as
 * CHILD_IDS. Counts and ids come from CHILD_IDS and texts from the arrays. The Level-2 flag, which
 * setIsL2 can change later, decides only the icon of each child row. Views are reused when the
 * list passes one back.
 */
package com.velrodor.market.l2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.market.R;

/**
 * L2导航页的两级菜单: group 0 holds the Level-2 data pages (child ids 0 to 5: eye, fund, light,
 * tractor, top level, main force), group 1 the strategy pages (ids 6 to 9). MarketL2MainActivity
 * routes on the child id. Without Level-2 every item shows a lock; with it, the arrow.
 */
public class MarketL2MainAdapter extends BaseExpandableListAdapter {
    /**
     * One row per group: the child count and the stable id of each child come from here, so the
     * ids stay 0 to 9 whatever the string arrays hold.
     */
    private static final int[][] CHILD_IDS = {{0, 1, 2, 3, 4, 5}, {6, 7, 8, 9}};

    private final LayoutInflater inflater;
    private final String[] groupTitles;
    private final String[][] childTitles;
    private final String[][] childSubtitles;
    private boolean isL2;

    public MarketL2MainAdapter(Context context, boolean isL2) {
        this.inflater = LayoutInflater.from(context);
        this.isL2 = isL2;
        Resources res = context.getResources();
        groupTitles = res.getStringArray(R.array.market_l2_main_group_titles);
        // Row 0 of childTitles and childSubtitles belongs to group 0 and row 1 to group 1,
        // matching the rows of CHILD_IDS; getChild and getChildView index them by the same
        // positions.
        childTitles = new String[][]{res.getStringArray(R.array.market_l2_main_data_titles),
                res.getStringArray(R.array.market_l2_main_strategy_titles)};
        childSubtitles = new String[][]{res.getStringArray(R.array.market_l2_main_data_subtitles),
                res.getStringArray(R.array.market_l2_main_strategy_subtitles)};
    }

    public void setIsL2(boolean isL2) {
        // Redraws only when the flag really changes, since every child row reads isL2 for its
        // icon.
        if (this.isL2 != isL2) {
            this.isL2 = isL2;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getGroupCount() {
        // Capped by CHILD_IDS, so a group title array longer than two entries adds no group
        // without child ids.
        return Math.min(groupTitles.length, CHILD_IDS.length);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return CHILD_IDS[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childTitles[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return CHILD_IDS[groupPosition][childPosition];
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from fixed positions and constants, so they stay the same across redraws.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_view_l2_menu_group_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.l2_menu_group_title_view)).setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The row may be recycled, so title, subtitle and icon are all set again below on each
        // bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_view_l2_menu_child_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.l2_menu_child_title_view)).setText(childTitles[groupPosition][childPosition]);
        ((TextView) convertView.findViewById(R.id.l2_menu_child_subtitle_view)).setText(childSubtitles[groupPosition][childPosition]);
        ((ImageView) convertView.findViewById(R.id.l2_menu_child_icon_view))
                .setImageResource(isL2 ? R.drawable.market_l2_main_item_open : R.drawable.market_l2_main_item_lock);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Locked children accept clicks too.
        return true;
    }
}
