/*
 * Fills one grid page with icon cells. Each cell shows an IconItem's image and title, carries the
 * item itself in a tag for click handling, and gets a fixed height passed in by the page adapter.
 */
package com.velrodor.smartrobot.input.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.smartrobot.R;

import java.util.List;

import model.IconItem;

class IconGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<IconItem> dataList;
    /**
     * Height in pixels applied to every cell. IconPagerAdapter passes half its view height, so two
     * rows fill a page.
     */
    private int itemHeight;

    IconGridAdapter(Context context, List<IconItem> dataList, int itemHeight) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder2 holder = null;

        // A recycled view already holds its ViewHolder2 in the default tag, so findViewById runs
        // only once per inflated view.
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder2) convertView.getTag(); // 复用 ViewHolder
        } else {
            view = inflater.inflate(R.layout.item_two_line_icon_list, parent, false); // 加载布局文件
            holder = new ViewHolder2(view);
            view.setTag(holder);
        }

        if (holder != null) {
            IconItem iconItem = dataList.get(position);
            if (iconItem != null) {
                // Stored under R.id.tag_icon, apart from the holder tag.
                // IconPagerAdapter.onItemClick reads it back to find the clicked item.
                view.setTag(R.id.tag_icon, iconItem); // 在 View 中存入实例数据

                holder.icon.setImageResource(iconItem.getIconResId()); // 显示图标
                holder.title.setText(iconItem.getTitle());  // 显示图标文字
            }
        }

        // Set on every call, recycled views included, so all cells keep the height given at
        // construction.
        AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        view.setLayoutParams(itemLayoutParams); // 条目高度

        return view;
    }

    private class ViewHolder2 {
        ImageView icon;
        TextView title;

        ViewHolder2(View itemLayout) {
            this.icon = (ImageView) itemLayout.findViewById(R.id.item_two_line_all_icon_img_icon);
            this.title = (TextView) itemLayout.findViewById(R.id.item_two_line_icon_txt_title1);
        }
    }
}
