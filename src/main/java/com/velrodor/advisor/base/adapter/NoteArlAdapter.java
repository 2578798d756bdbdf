/*
 * Feeds a ViewPager with one page per NoteInfoEntity, showing avatar, title, author, type tag,
 * read count and a publish time formatted by DateUtil. Each page has two tap targets: the author
 * block rl_adv opens AdvDetailActivity, and the title opens NoteDetailActivity. Pages are cached
 * per position in cacheMap and reused until update swaps the list and clears the cache.
 * POSITION_NONE from getItemPosition then makes the pager rebuild every page. Both listeners find
 * the entry through the position tag on the clicked view and check it against the current list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.strategy.activity.NoteDetailActivity;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 轮播滚动适配器
 */
public class NoteArlAdapter extends PagerAdapter {

    private Picasso picasso;
    private List<NoteInfoEntity> dataList;
    private Context mContext;
    /**
     * Built page per position. destroyItem only detaches the view, so the entry stays until update
     * clears it.
     */
    private HashMap<Integer, View> cacheMap;

    public NoteArlAdapter(Context context) {
        mContext = context;
        picasso = Picasso.with(mContext);
        dataList = new ArrayList<>();
        cacheMap = new HashMap<>();
        // DateUtil.init runs here, ahead of any DateUtil.TransDate call in instantiateItem.
        DateUtil.init();
    }

    public void update(List<NoteInfoEntity> dataList) {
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
        // Forces every page to be destroyed and rebuilt on notifyDataSetChanged, so the cache
        // cleared by update is filled from the new list.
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
            view = View.inflate(mContext, R.layout.adv_note_roll_item, null);
            NoteInfoEntity dataItem = dataList.get(position);
            // A null entry gets a blank page with no listeners, still cached.
            if (dataItem == null) {
                cacheMap.put(position, view);
                container.addView(view);
            }else {
                try {
                    ImageView iv_portrait = (ImageView) view.findViewById(R.id.iv_portrait);
                    TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                    TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                    TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                    TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    RelativeLayout rl_adv = (RelativeLayout) view.findViewById(R.id.rl_adv);

                    // An empty avatar, or the literal "null", shows the default head. A failed
                    // load falls back to it as well.
                    if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
                        picasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(iv_portrait);
                    } else {
                        iv_portrait.setImageResource(R.mipmap.default_head);
                    }
                    tv_title.setText(dataItem.getTitle());
                    // Positions 1 and 2 get their own title backgrounds. Position 0 and every
                    // position from 3 on share note_bg3.
                    if(position == 1) {
                        tv_title.setBackgroundResource(R.mipmap.note_bg1);
                    } else if(position == 2) {
                        tv_title.setBackgroundResource(R.mipmap.note_bg2);
                    } else {
                        tv_title.setBackgroundResource(R.mipmap.note_bg3);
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
                    tv_count.setText(dataItem.getReadCount());
                    tv_time.setText(DateUtil.TransDate(dataItem.getPublishTime()));

                    // Only the author block and the title are tappable. Other parts of the page
                    // have no listener.
                    rl_adv.setTag(position);
                    rl_adv.setOnClickListener(advocl);
                    tv_title.setTag(position);
                    tv_title.setOnClickListener(noteocl);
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
            // Clicks that follow too closely are dropped by CommonUtil.isFastDoubleClick.
            if(!CommonUtil.isFastDoubleClick()) {
                Integer position = (Integer) v.getTag();
                if (dataList == null || position == null || position >= dataList.size()) {
                    return;
                }
                Intent it = new Intent(mContext, AdvDetailActivity.class);
                // The position comes from the tag. An index outside the current list is ignored.
                it.putExtra("advisorId", dataList.get(position).getUserId());
                mContext.startActivity(it);
            }
        }
    };

    private View.OnClickListener noteocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!CommonUtil.isFastDoubleClick()) {
                Integer position = (Integer) v.getTag();
                // A null list, a null tag, or an index past the end of the current list ends the
                // click with no action.
                if (dataList == null || position == null || position >= dataList.size()) {
                    return;
                }
                Intent it = new Intent(mContext, NoteDetailActivity.class);
                it.putExtra("noteid", dataList.get(position).getId());
                mContext.startActivity(it);
                // Only the first three notes are recorded, with LV3 set to "01", "02" or "03" just
                // before StockUtils.record with 3. Later notes open without a record.
                if(position == 0) {
                    StockHelper.LV3 = "01";
                    StockUtils.record(mContext, 3);
                }else if(position == 1) {
                    StockHelper.LV3 = "02";
                    StockUtils.record(mContext, 3);
                }else if(position == 2) {
                    StockHelper.LV3 = "03";
                    StockUtils.record(mContext, 3);
                }
            }
        }
    };
}
