/*
 * Feeds an AdapterView with rows for a list of LiveInfoEntity items, each showing an avatar,
 * title, people count, favorites with a fixed suffix, and a summary. Callers pass a list in, later
 * replace it with update or drop it with clear, and each change calls notifyDataSetChanged so the
 * view queries getCount and getView again. Rows are recycled through a Holder kept in the view
 * tag. Tapping an avatar opens AdvDetailActivity for that row's user, found through the position
 * stored on the avatar.
 */
package com.velrodor.advisor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.live.entity.LiveInfoEntity;
import com.velrodor.trade.util.CommonUtil;

import java.util.List;

public class HomeLiveAdapter extends BaseAdapter {

    private Context mContext;
    private List<LiveInfoEntity> dataList;
    /**
     * Created once per adapter from the context and reused for every avatar load.
     */
    private final Picasso picasso;

    public HomeLiveAdapter(final Context mContext, final List<LiveInfoEntity> mList) {
        this.mContext = mContext;
        this.dataList = mList;
        picasso = Picasso.with(mContext);
    }

    /**
     * Reads straight from the list, so a null list or an out-of-range position throws instead of
     * returning a default.
     */
    public String getLiveID(final int position) {
        return this.dataList.get(position).getId();
    }

    public String getLiveStageID(final int position) {
        return this.dataList.get(position).getLiveStageId();
    }

    /**
     * The given list is held by reference, not copied; notifyDataSetChanged makes the view rebind
     * its visible rows.
     */
    public void update(final List<LiveInfoEntity> list) {
        this.dataList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Setting the list to null makes getCount report 0, so no rows show until update supplies a
     * new list.
     */
    public void clear() {
        this.dataList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public LiveInfoEntity getItem(final int position) {
        // Returns null when no list is set; a bad position still throws.
        return this.dataList == null ? null : this.dataList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        Holder holder;
        // A null view means there is nothing to recycle: inflate a new row, fill the Holder's
        // annotated fields from it and keep the Holder in the tag so reuse skips the lookups.
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_rmzb_item_layout, viewGroup, false);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        final LiveInfoEntity dataItem = this.dataList.get(position);
        if (dataItem != null) {
            try {
                // An empty avatar, or the literal text "null", shows the default head directly;
                // otherwise Picasso loads the address and falls back to the same image if the load
                // fails.
                if (TextUtils.isEmpty(dataItem.getAvatar()) || "null".equals(dataItem.getAvatar())) {
                    holder.iv_head.setImageResource(R.mipmap.default_head);
                } else {
                    picasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.iv_head);
                }
                holder.tv_name.setText(dataItem.getTitle());
                holder.tv_count.setText(dataItem.getPeopleNum());
                // Favorites become text joined with a space and a fixed suffix character, e.g. 12
                // becomes "12" followed by the suffix.
                holder.tv_favorite.setText(String.valueOf(dataItem.getFavorites()).concat(" \u8d5e"));
                holder.tv_sum.setText(dataItem.getSummary());
                // The avatar carries its row position so the shared listener can find the item; it
                // is set on every bind because a recycled view may hold another position.
                holder.iv_head.setTag(position);
                holder.iv_head.setOnClickListener(this.ocl);

            } catch (Exception e) {
                // Any failure while binding is logged, and the partly filled row is still
                // returned.
                e.printStackTrace();
            }
        }

        return view;
    }

    class Holder {

        @ViewInject(R.id.iv_head)
        public CircleImageView iv_head;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_count)
        public TextView tv_count;
        @ViewInject(R.id.tv_favorite)
        public TextView tv_favorite;
        @ViewInject(R.id.tv_sum)
        public TextView tv_sum;
    }

    /**
     * One listener serves every avatar; it ignores taps that CommonUtil flags as a fast double
     * click, then opens AdvDetailActivity with the row's user id under "advisorId".
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    // The position comes from the tag set in getView; if the list was cleared or
                    // shrank since then, the lookup throws and is only logged.
                    final Integer position = (Integer) v.getTag();
                    final Intent it = new Intent(mContext, AdvDetailActivity.class);
                    it.putExtra("advisorId", HomeLiveAdapter.this.dataList.get(position).getUserId());
                    HomeLiveAdapter.this.mContext.startActivity(it);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
