/*
 * Binds a list of L2Content items to grid cells, each showing the item's name and a drawable
 * looked up by name. getCount and getView read mdataList directly on every call. setMdataList only
 * swaps the list, and the grid redraws once the caller notifies it. Cells are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.module.L2Content;
import com.velrodor.trade.util.StringUtils;

import java.util.List;

public class L2PicDetailAdapter extends BaseAdapter {

    private Context mcontext;
    private List<L2Content> mdataList;
    private Resources resources;

    /**
     * Replaces the list reference without notifying observers, so call notifyDataSetChanged
     * afterwards or the grid keeps showing the old rows.
     */
    public void setMdataList(List<L2Content> mdataList) {
        this.mdataList = mdataList;
    }

    public L2PicDetailAdapter(List<L2Content> dataList, Context mcontext) {
        this.mdataList = dataList;
        this.mcontext = mcontext;
        // Resources are fetched once here and reused for every drawable lookup in getView.
        this.resources = mcontext.getResources();
    }

    @Override
    public int getCount() {
        return mdataList.size();
    }

    @Override
    public L2Content getItem(int i) {
        return mdataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an item's id changes when items before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater lai = LayoutInflater.from(mcontext);

        ViewHolder vh;

        if (convertView == null) {
            // Inflating with a null parent means layout_ attributes on the item root are not
            // turned into layout params.
            convertView = lai.inflate(R.layout.l2_pic_detail_grid_item, null);
            vh = new ViewHolder();
            vh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            vh.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);

            convertView.setTag(vh);
        }else {
            vh = (ViewHolder) convertView.getTag();
        }

        L2Content item = getItem(position);

        vh.tv_title.setText(item.getName());
        int resID = 0;
        // A non-empty image name is resolved as a drawable in this app's package, and
        // getIdentifier returns 0 when no drawable has that name. Otherwise the rs_icon_default
        // drawable is looked up the same way.
        if (StringUtils.isNotEmpty(item.getImg())) {
            resID = resources.getIdentifier(item.getImg(),"drawable",mcontext.getPackageName());
        } else {
            resID = resources.getIdentifier("rs_icon_default","drawable",mcontext.getPackageName());
        }
        vh.img_logo.setImageResource(resID);

        return convertView;
    }

    class ViewHolder {
        TextView tv_title;
        ImageView img_logo;
    }
}
