/*
 * Feeds a ViewPager with one page per LiveInfoEntity, showing avatar, title and summary. Each page
 * has two tap targets: the avatar opens AdvDetailActivity for the entry's userId, and the rest of
 * the page opens LiveDetailActivity for the live id. Pages are cached per position in cacheMap and
 * reused across instantiateItem calls. update replaces the list and clears the cache, and
 * POSITION_NONE from getItemPosition makes the pager rebuild every page. Both listeners find the
 * entry through the position tag on the clicked view.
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
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.live.activity.LiveDetailActivity;
import com.velrodor.advisor.live.entity.LiveInfoEntity;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 轮播滚动适配器
 */
public class LiveArlAdapter extends PagerAdapter {

    private Picasso picasso;
    private List<LiveInfoEntity> dataList;
    private Context mContext;
    /**
     * Built page per position. destroyItem only detaches the view, so the entry stays until update
     * clears it.
     */
    private HashMap<Integer, View> cacheMap;

    public LiveArlAdapter(Context context) {
        mContext = context;
        picasso = Picasso.with(mContext);
        dataList = new ArrayList<>();
        cacheMap = new HashMap<>();
    }

    public void update(List<LiveInfoEntity> dataList) {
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
        // Forces the pager to rebuild all pages on notifyDataSetChanged, so the cache cleared by
        // update is filled from the new list.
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
            // A view can have only one parent, so a cached view still attached elsewhere is
            // removed before being added again.
            if (view.getParent() != null) {
                ((ViewPager) view.getParent()).removeView(view);
            }
            container.addView(view);
        } else {
            view = View.inflate(mContext, R.layout.adv_live_roll_item, null);
            LiveInfoEntity dataItem = dataList.get(position);
            // A null entry gets a blank page with no listeners, still cached.
            if (dataItem == null) {
                cacheMap.put(position, view);
                container.addView(view);
            }else {
                try {
                    ImageView iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);

                    // An empty avatar, or the literal "null", shows the default head. A failed
                    // load falls back to it as well.
                    if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
                        picasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(iv_portrait);
                    } else {
                        iv_portrait.setImageResource(R.mipmap.default_head);
                    }
                    tv_name.setText(dataItem.getTitle());
                    tv_desc.setText(dataItem.getSummary());

                    // The avatar gets its own tag and listener, so a tap on it goes to advocl and
                    // not to the page-wide viewocl.
                    iv_portrait.setTag(position);
                    iv_portrait.setOnClickListener(advocl);
                    view.setTag(position);
                    view.setOnClickListener(viewocl);
                    cacheMap.put(position, view);
                    container.addView(view);
                } catch (Exception e) {
                    // After a binding failure the partly filled page is still cached and shown,
                    // and binding is not retried before the next update.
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

    private View.OnClickListener advocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that follow too closely are dropped.
            if(!CommonUtil.isFastDoubleClick()) {
                try {
                    // A missing tag, or an index beyond the current list after update, throws
                    // inside the try. It is only logged, so the tap does nothing.
                    Integer position = (Integer) v.getTag();
                    LiveInfoEntity entity = dataList.get(position);
                    Intent it = new Intent(mContext, AdvDetailActivity.class);
                    it.putExtra("advisorId", entity.getUserId());
                    mContext.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener viewocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same fast-click filter as advocl.
            if(!CommonUtil.isFastDoubleClick()) {
                try {
                    Integer position = (Integer) v.getTag();
                    LiveInfoEntity entity = dataList.get(position);
                    Intent it = new Intent(mContext, LiveDetailActivity.class);
                    // The live id, not the user id, selects what LiveDetailActivity shows.
                    it.putExtra("liveId", entity.getId());
                    mContext.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };
}
