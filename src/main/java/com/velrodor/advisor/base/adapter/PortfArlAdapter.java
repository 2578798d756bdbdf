/*
 * Shows each portfolio from a list as a page in a ViewPager, with its name, its target as a
 * percentage and its duration in months. Each page view is built once per position, kept in a map
 * and reused until update() supplies a new list and clears the map. getItemPosition reports every
 * page as changed, so notifyDataSetChanged makes the pager ask for every page again. Tapping a
 * page opens the detail screen for that portfolio's id, and a tap on the first three pages also
 * records a stats event.
 */
package com.velrodor.advisor.base.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.portf.activity.NPDetailActivity;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PortfArlAdapter extends PagerAdapter {
    /**
     * Page views keyed by position; instantiateItem reuses them, destroyItem leaves them here, and
     * only update() empties the map.
     */
    private HashMap<Integer, View> cacheMap;
    private List<PortfInfoEntity> dataList;
    /**
     * Formats a fraction as a percentage with at most two decimals, for example 0.125 prints as
     * "12.5%".
     */
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
    private Context mContext;

    public PortfArlAdapter(Context context) {
        this.mContext = context;
        this.dataList = new ArrayList();
        this.cacheMap = new HashMap();
    }

    /**
     * The cache must be cleared here; otherwise pages built for the old list would be shown again
     * for the same positions.
     */
    public void update(List<PortfInfoEntity> list) {
        this.dataList = list;
        this.cacheMap.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list, which update() can pass in, counts as zero pages.
        return this.dataList == null ? 0 : this.dataList.size();
    }

    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * POSITION_NONE makes the pager drop and re-request every page after notifyDataSetChanged.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.cacheMap.get(Integer.valueOf(position));
        if (view != null) {
            // A view can have only one parent, so a cached view still attached to a pager is
            // removed before it is added to the container.
            if (view.getParent() != null) {
                ((ViewPager) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }
        view = View.inflate(this.mContext, R.layout.adv_portf_arl_item, null);
        PortfInfoEntity portfInfoEntity = this.dataList.get(position);
        // A null entry still gets a cached, empty layout, so the pager receives a page for that
        // position.
        if (portfInfoEntity == null) {
            this.cacheMap.put(Integer.valueOf(position), view);
            container.addView(view);
            return view;
        }
        try {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_target = (TextView) view.findViewById(R.id.tv_target);
            TextView tv_dura = (TextView) view.findViewById(R.id.tv_dura);
            tv_title.setText(portfInfoEntity.getPortfolioName());
            // The target is divided by 100 before formatting, which multiplies by 100 again; a
            // target of 12.5 becomes 0.125 and prints as "12.5%".
            tv_target.setText(this.mDFormat1.format(portfInfoEntity.getTarget() / 100.0f));
            // If the duration is an integer, it is split into whole 30-day months, for example 95
            // becomes "3个月".
            tv_dura.setText(portfInfoEntity.getDuration() / 30 + "个月");
            // The position stored in the tag is what the click listener reads to find the entity.
            view.setTag(Integer.valueOf(position));
            view.setOnClickListener(this.ocl);
            this.cacheMap.put(Integer.valueOf(position), view);
            container.addView(view);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            this.cacheMap.put(Integer.valueOf(position), view);
            container.addView(view);
            return view;
        }
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in cacheMap and is reused if the position is shown
        // again.
        container.removeView((View) object);
    }

    private View.OnClickListener ocl = new View.OnClickListener() {
        public void onClick(View v) {
            // Repeated taps in quick succession are ignored, so only one detail screen opens.
            if (!CommonUtil.isFastDoubleClick()) {
                Integer position = (Integer) v.getTag();
                Intent intent = new Intent(mContext, NPDetailActivity.class);
                intent.putExtra("portfid", dataList.get(position.intValue()).getId());
                mContext.startActivity(intent);
                // Only pages 0, 1 and 2 set a level-3 code ("04", "05", "06") before recording;
                // later pages record nothing.
                if (position.intValue() == 0) {
                    StockHelper.LV3 = "04";
                    StockUtils.record(mContext, 3);
                } else if (position.intValue() == 1) {
                    StockHelper.LV3 = "05";
                    StockUtils.record(mContext, 3);
                } else if (position.intValue() == 2) {
                    StockHelper.LV3 = "06";
                    StockUtils.record(mContext, 3);
                }
            }
        }
    };
}
