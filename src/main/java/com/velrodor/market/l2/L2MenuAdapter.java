/*
 * Supplies an ExpandableListView with two groups of menu entries: the group titles come from a
 * string array resource, while the child entries are built once in the constructor from id, icon
 * and string resources. Each child's long id is its id resource, so click handlers can tell which
 * entry was tapped without using list positions. Group and child rows are inflated only when no
 * recycled view is given, and a view holder kept in the view's tag lets later binds just set text
 * and icons.
 */
package com.velrodor.market.l2;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.market.R;

import java.util.ArrayList;
import java.util.List;

public class L2MenuAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private String[] groupTitles;
    /**
     * Index i holds the children shown under groupTitles[i]; the list is filled only in the
     * constructor, so group and child counts never change after construction.
     */
    private List<List<L2MenuItem>> childItems;

    public L2MenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        Resources res = context.getResources();
        groupTitles = res.getStringArray(R.array.market_l2_menu_group);
        // The group count comes from the title array, but only the two child lists added below, in
        // this order, back it, so the array's entries must match them one for one.
        childItems = new ArrayList<>(groupTitles.length);
        List<L2MenuItem> l2MenuItems = new ArrayList<>(4);
        l2MenuItems.add(new L2MenuItem(R.id.market_l2_menu_hysz, R.drawable.market_l2_ic_hysz, res.getString(R.string.market_l2_menu_hysz_title), res.getString(R.string.market_l2_menu_hysz_subtitle)));
        l2MenuItems.add(new L2MenuItem(R.id.market_l2_menu_zjxf, R.drawable.market_l2_ic_zjxf, res.getString(R.string.market_l2_menu_zjxf_title), res.getString(R.string.market_l2_menu_zjxf_subtitle)));
        l2MenuItems.add(new L2MenuItem(R.id.market_l2_menu_sdtj, R.drawable.market_l2_ic_sdtj, res.getString(R.string.market_l2_menu_sdtj_title), res.getString(R.string.market_l2_menu_sdtj_subtitle)));
        l2MenuItems.add(new L2MenuItem(R.id.market_l2_menu_zlyd, R.drawable.market_l2_ic_zlyd, res.getString(R.string.market_l2_menu_zlyd_title), res.getString(R.string.market_l2_menu_zlyd_subtitle)));
        List<L2MenuItem> l2RadarItems = new ArrayList<>(4);
        l2RadarItems.add(new L2MenuItem(R.id.market_l2_menu_dyyh, R.drawable.market_l2_ic_dyyh, res.getString(R.string.market_l2_menu_dyyh_title), res.getString(R.string.market_l2_menu_dyyh_subtitle)));
        l2RadarItems.add(new L2MenuItem(R.id.market_l2_menu_dyeh, R.drawable.market_l2_ic_dyeh, res.getString(R.string.market_l2_menu_dyeh_title), res.getString(R.string.market_l2_menu_dyeh_subtitle)));
        l2RadarItems.add(new L2MenuItem(R.id.market_l2_menu_hjy, R.drawable.market_l2_ic_hjy, res.getString(R.string.market_l2_menu_hjy_title), res.getString(R.string.market_l2_menu_hjy_subtitle)));
        l2RadarItems.add(new L2MenuItem(R.id.market_l2_menu_pks, R.drawable.market_l2_ic_pks, res.getString(R.string.market_l2_menu_pks_title), res.getString(R.string.market_l2_menu_pks_subtitle)));
        childItems.add(l2MenuItems);
        childItems.add(l2RadarItems);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the entry's id resource as its id, so tapping the third entry of the first group
        // reports R.id.market_l2_menu_sdtj rather than a position.
        return childItems.get(groupPosition).get(childPosition).type;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        // A null convertView means there is no recycled row; inflating with parent but
        // attachToRoot false keeps the parent's layout params and leaves attaching to the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_view_l2_menu_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows carry the holder set when they were first inflated, so the child views
            // are not looked up again.
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.bind(childItems.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as group ids because the groups are fixed after construction.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.market_view_l2_menu_group_item, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.titleView.setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Holds because child ids are distinct resource ids and group ids are positions in an
        // unchanging list.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Describes one child entry; type is the id resource that becomes the child id and is later
     * passed on by the click handler.
     */
    private class L2MenuItem {
        private int type;
        private int iconRes;
        private String title;
        private String subtitle;

        L2MenuItem(int type, int iconRes, String title, String subtitle) {
            this.type = type;
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private class GroupViewHolder {
        private TextView titleView;

        GroupViewHolder(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.l2_menu_group_title_view);
        }
    }

    private class ChildViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;

        ChildViewHolder(View itemView) {
            iconView = (ImageView) itemView.findViewById(R.id.l2_menu_child_icon_view);
            titleView = (TextView) itemView.findViewById(R.id.l2_menu_child_title_view);
            subtitleView = (TextView) itemView.findViewById(R.id.l2_menu_child_subtitle_view);
        }

        void bind(L2MenuItem menuItem) {
            // A null entry leaves the recycled row showing whatever it was last bound to.
            if (menuItem == null) {
                return;
            }
            titleView.setText(menuItem.title);
            subtitleView.setText(menuItem.subtitle);
            iconView.setImageResource(menuItem.iconRes);
        }
    }
}
