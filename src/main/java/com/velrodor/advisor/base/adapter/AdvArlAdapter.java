/*
 * Feeds a ViewPager with one page per AdvInfoEntity, showing avatar, name, type tag, friend count
 * and intro. Tapping a page opens AdvDetailActivity for that user. Built pages are kept in
 * cacheMap by position and reused when the pager asks for them again, so a page is inflated and
 * bound once per data set. update swaps the list, empties the cache and notifies. Because
 * getItemPosition returns POSITION_NONE, the pager then drops every page and rebuilds it from the
 * new list.
 */
package com.velrodor.advisor.base.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.entity.AdvInfoEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 轮播滚动适配器
 */
public class AdvArlAdapter extends PagerAdapter {

    private Picasso picasso;
    private List<AdvInfoEntity> dataList;
    private Context mContext;
    /**
     * Built page per position. destroyItem only detaches the view, so the entry stays until update
     * clears it.
     */
    private HashMap<Integer, View> cacheMap;

    public AdvArlAdapter(Context context) {
        mContext = context;
        picasso = Picasso.with(mContext);
        dataList = new ArrayList<>();
        cacheMap = new HashMap<>();
    }

    public void update(List<AdvInfoEntity> dataList) {
        // A null list is accepted, and getCount then reports 0 pages.
        this.dataList = dataList;
        cacheMap.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and re-instantiate all pages on
        // notifyDataSetChanged. This is what lets the cache cleared by update take effect.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = cacheMap.get(position);

        if (view != null) {
            // A cached view may still be attached from an earlier call. It is detached first
            // because a view can have only one parent, and addView throws IllegalStateException
            // otherwise.
            if (view.getParent() != null) {
                ((ViewPager) view.getParent()).removeView(view);
            }
            container.addView(view);
        } else {
            view = View.inflate(mContext, R.layout.adv_genius_roll_item, null);
            AdvInfoEntity dataItem = dataList.get(position);
            // A null entry gets a blank inflated page with no click listener. The page is still
            // cached, so it is not inflated again.
            if (dataItem == null) {
                cacheMap.put(position, view);
                container.addView(view);
            }else {
                try {
                    ImageView iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                    TextView tv_atten = (TextView) view.findViewById(R.id.tv_atten);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                    // An empty avatar, or the literal text "null", shows the default head. A
                    // failed Picasso load also falls back to it.
                    if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
                        picasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(iv_portrait);
                    } else {
                        iv_portrait.setImageResource(R.mipmap.default_head);
                    }
                    tv_name.setText(dataItem.getUserName());
                    // Adviser type "1" gets one label with the orange style. Any other value, null
                    // included, gets the other label with the yellow style.
                    if ("1".equals(dataItem.getAdviserType())) {
                        tv_tag.setText("投顾");
                        tv_tag.setTextColor(0xffff6000);
                        tv_tag.setBackgroundResource(R.drawable.comm_orange_rect_bg);
                    } else {
                        tv_tag.setText("达人");
                        tv_tag.setTextColor(0xfffebf00);
                        tv_tag.setBackgroundResource(R.drawable.comm_yellow_rect_bg);
                    }
                    tv_atten.setText(dataItem.getFriendCount());
                    tv_desc.setText(dataItem.getIntro());

                    // ocl reads this index from the tag to find the entry on click.
                    view.setTag(position);
                    view.setOnClickListener(ocl);
                    cacheMap.put(position, view);
                    container.addView(view);
                } catch (Exception e) {
                    // After a binding failure the partly filled page is still cached and shown, so
                    // binding is not retried until the next update.
                    e.printStackTrace();
                    cacheMap.put(position, view);
                    container.addView(view);
                }

            }
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that follow too closely are dropped by CommonUtil.isFastDoubleClick.
            if(!CommonUtil.isFastDoubleClick()) {
                Integer position = (Integer) v.getTag();
                // Ignores a tag from a page built for an older, longer list.
                if (dataList == null || position >= dataList.size()) {
                    return;
                }
                AdvInfoEntity entity = dataList.get(position);
                Intent it = new Intent(mContext, AdvDetailActivity.class);
                it.putExtra("advisorId", entity.getUserId());
                mContext.startActivity(it);

                // Only the first two pages are recorded: LV3 is set to "01" or "02" just before
                // StockUtils.record with 3. Later pages open the detail without a record.
                if(position == 0) {
                    StockHelper.LV3 = "01";
                    StockUtils.record(mContext, 3);
                }else if(position == 1) {
                    StockHelper.LV3 = "02";
                    StockUtils.record(mContext, 3);
                }
            }

        }
    };
}
