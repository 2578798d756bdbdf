/*
 * Binds LiveInfoEntity items to rows showing an avatar, title, people count, favorites, an
 * indented summary and a two-state status tag, with outer margins that depend on where the row
 * sits in the list. The list can be replaced with update, extended with add or dropped with clear,
 * each ending in notifyDataSetChanged. The constructor precomputes pixel sizes and a run of spaces
 * that getView puts in front of every summary. Avatar taps go through one shared listener that
 * opens AdvDetailActivity for the tapped row's user.
 */
package com.velrodor.advisor.live.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.live.entity.LiveInfoEntity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DensityUtil;

import java.util.List;

public class LiveAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * 10 dp and 4 dp in pixels, computed once because getView uses them for every row's margins.
     */
    private int dp2px10;
    private int dp2px4;
    /**
     * Spaces whose measured width reaches 36 dp at a 14 dp text size; prefixed to each summary.
     */
    private String blankStr;
    private List<LiveInfoEntity> dataList;
    private Picasso mPicasso;


    public LiveAdapter(Context context, List<LiveInfoEntity> dataList) {
        mContext = context;
        this.dataList = dataList;
        mPicasso = Picasso.with(context);
        initBlankStr();
        dp2px10 = DensityUtils.dp2px(context, 10);
        dp2px4 = DensityUtils.dp2px(context, 4);
    }

    /**
     * Grows a string of spaces, starting from two and adding one at a time, until
     * Paint.measureText reaches the 36 dp target. For example, if a space measures 10 px and 36 dp
     * is 108 px, the loop stops at 11 spaces (110 px). The result depends on the display density
     * and the default Paint typeface at construction.
     */
    private void initBlankStr() {
        int len = DensityUtil.dip2px(mContext, 36);
        Paint mPaint;
        mPaint = new Paint();
        mPaint.setTextSize(DensityUtil.dip2px(mContext, 14));
        String str = "  ";
        float l = mPaint.measureText(str);
        while (l < len) {
            str = str.concat(" ");
            l = mPaint.measureText(str);
        }
        blankStr = str;
    }

    /**
     * Unlike getItem, a null list or a bad position is caught and logged and yields an empty
     * string.
     */
    public String getLiveId(int position) {
        String res ;
        try {
            res = dataList.get(position).getId();
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    /**
     * Same fallback as getLiveId: any failure yields "".
     */
    public String getLiveStageId(int position)  {
        String res ;
        try {
            res = dataList.get(position).getLiveStageId();
        } catch (Exception e) {
            e.printStackTrace();
            res = "";
        }
        return res;
    }

    /**
     * The list is held by reference, so later add calls append into this same object.
     */
    public void update(List<LiveInfoEntity> list) {
        dataList = list;
        notifyDataSetChanged();
    }

    /**
     * With no list yet, the given list itself becomes the adapter's list; otherwise its rows are
     * appended to the held list, which is the object passed to the constructor, update or an
     * earlier add.
     */
    public void add(List<LiveInfoEntity> list) {
        if (dataList == null) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * After clear, getCount is 0 and the next add adopts its list as is.
     */
    public void clear() {
        dataList = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public LiveInfoEntity getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New row: inflate it without a parent, inject the Holder's fields and store the Holder in
        // the tag; recycled rows reuse that Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_live_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        LiveInfoEntity dataItem = dataList.get(position);
        if (dataItem != null) {
            try {
                // The cast requires root's parent in adv_live_item to be a RelativeLayout. All
                // four margins are set on every bind because a recycled row keeps the margins from
                // its previous position.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
                // The first row gets a 10 dp top margin, the last a 4 dp bottom margin, the rest
                // neither; with a single row, position 0 matches first, so it gets the top margin
                // and no bottom one.
                if (position == 0) {
                    lp.setMargins(dp2px10, dp2px10, dp2px10, 0);
                } else if (position == getCount() - 1) {
                    lp.setMargins(dp2px10, 0, dp2px10, dp2px4);
                } else {
                    lp.setMargins(dp2px10, 0, dp2px10, 0);
                }
                holder.root.setLayoutParams(lp);
                // An empty or literal "null" avatar shows the default head; a failed Picasso load
                // falls back to it too.
                if (TextUtils.isEmpty(dataItem.getAvatar()) || "null".equals(dataItem.getAvatar())) {
                    holder.iv_portrait.setImageResource(R.mipmap.default_head);
                } else {
                    mPicasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.iv_portrait);
                }
                holder.tv_name.setText(dataItem.getTitle());
                // A missing people count is shown as "-", so a recycled row never keeps the
                // previous row's count.
                if (TextUtils.isEmpty(dataItem.getPeopleNum())) {
                    holder.tv_count.setText("-");
                } else {
                    holder.tv_count.setText(dataItem.getPeopleNum());
                }

                holder.tv_favorite.setText(String.valueOf(dataItem.getFavorites()));
                if (TextUtils.isEmpty(dataItem.getSummary())) {
                    // The blank prefix is kept even for the "-" placeholder, so every summary
                    // starts at the same indent.
                    holder.tv_sum.setText(blankStr.concat("-"));
                } else {
                    holder.tv_sum.setText(blankStr.concat(dataItem.getSummary()));
                }
                // Status "1" gets one label on the fd4a0c background; any other non-empty status
                // gets the other label on the b1b1b1 background, the same background used when a
                // missing status shows "-".
                if (TextUtils.isEmpty(dataItem.getStatus())) {
                    holder.tv_tag.setText("-");
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_b1b1b1_rect_bg2);
                } else {
                    if ("1".equals(dataItem.getStatus())) {
                        holder.tv_tag.setText("直播中");
                        holder.tv_tag.setBackgroundResource(R.drawable.comm_fd4a0c_rect_bg2);
                    } else {
                        holder.tv_tag.setText("未直播");
                        holder.tv_tag.setBackgroundResource(R.drawable.comm_b1b1b1_rect_bg2);
                    }
                }
                // The position goes on the avatar tag for the shared listener and is reset each
                // bind, since the view may be recycled.
                holder.iv_portrait.setTag(position);
                holder.iv_portrait.setOnClickListener(ocl);
            } catch (Exception e) {
                // A failure partway through is logged, and the row is returned partly updated,
                // possibly still showing values from its earlier use.
                e.printStackTrace();
            }
        }

        return convertView;
    }

    class Holder {
        @ViewInject(R.id.root)
        public RelativeLayout root;
        @ViewInject(R.id.iv_portrait)
        public CircleImageView iv_portrait;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_count)
        public TextView tv_count;
        @ViewInject(R.id.tv_favorite)
        public TextView tv_favorite;
        @ViewInject(R.id.tv_sum)
        public TextView tv_sum;
        @ViewInject(R.id.tv_tag)
        public TextView tv_tag;
    }

    /**
     * Skips taps CommonUtil treats as a fast double click; otherwise opens AdvDetailActivity with
     * the tagged row's user id as "advisorId". A stale position or a null list throws inside the
     * try and is only logged.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    Integer position = (Integer) v.getTag();
                    Intent it = new Intent(mContext, AdvDetailActivity.class);
                    it.putExtra("advisorId", dataList.get(position).getUserId());
                    mContext.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
