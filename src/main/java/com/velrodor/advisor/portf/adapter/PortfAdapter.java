/*
 * Binds PortfInfoEntity rows to a portfolio list item showing total return, daily value, success
 * rate, goal and duration, together with the author's avatar, name and tag. A Holder of injected
 * child views is stored as each inflated row's tag and reused on recycling, so getView rewrites
 * the fields on each call. The adapter holds the caller's list; update, add and clear replace or
 * extend it and notify the view. One shared listener reads the row position from the author area's
 * tag and opens AdvDetailActivity with that row's user id.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 组合对象
 */
public class PortfAdapter extends BaseAdapter {
    // 上下文对象
    private Context mContext;
    // 数据信息
    private List<PortfInfoEntity> dataList;

    // 百分比格式化类
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");

    /**
     * Size spans shared by every formatTarget result: 18dp for the digits and 11dp for the percent
     * sign.
     */
    private AbsoluteSizeSpan mSpan18, mSpan11;
    private Picasso mPicasso;

    public PortfAdapter(Context ctx, List<PortfInfoEntity> mList) {
        this.mContext = ctx;
        this.dataList = mList;
        mSpan18 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 18));
        mSpan11 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 11));
        mPicasso = Picasso.with(mContext);
    }

    /**
     * 获取组合id
     */
    public String getPortfId(int position) {
        // Returns "" when the list is null or the position is out of range; the catch absorbs the
        // exception.
        String portfId = "";
        try {
            PortfInfoEntity item = dataList.get(position);
            portfId = item.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portfId;
    }

    public void update(List<PortfInfoEntity> list) {
        this.dataList = list;
        this.notifyDataSetChanged();
    }

    public void add(List<PortfInfoEntity> list) {
        // Adopts the passed list itself when none is held; otherwise it appends to the held list,
        // which may be one the caller still owns.
        if (dataList == null) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        // getCount then returns 0, and the next add adopts its argument.
        this.dataList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PortfInfoEntity getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift after update or add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // New rows get a fresh Holder filled by ViewUtils.inject and kept as the tag; recycled
        // rows reuse it.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_portf_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final PortfInfoEntity dataItem = dataList.get(position);
        if (dataItem != null) {
            // These are set outside the try, so the click target keeps the current position even
            // if binding below throws.
            holder.rl_adv.setTag(position);
            holder.rl_adv.setOnClickListener(ocl);
            // An exception stops binding at that line; later views keep the recycled row's
            // content.
            try {
                // Total profit divided by capital, rendered by formatTarget with the larger digit
                // size.
                holder.tv_target.setText(formatTarget(dataItem.getTotalProfit() / dataItem.getCapital()));  //总收益
                holder.tv_title.setText(dataItem.getPortfolioName());
                // An end time shorter than 10 characters shows empty. '-' becomes '/'.
                String endTime = dataItem.getEndTime();
                holder.tv_expire.setText(endTime != null && endTime.length() >= 10 ? endTime.substring(0,10).replaceAll("-","/").concat("到期") : "");

                // Positive, zero and negative daily values get separate text colors. The value is
                // shown as a percent, so -0.004 shows "-0.4%".
                if(dataItem.getDayNetValue() > 0){
                    holder.tv_prof.setTextColor(0xFFE74524);
                }else if(dataItem.getDayNetValue() == 0){
                    holder.tv_prof.setTextColor(0xFF999999);
                }else{
                    holder.tv_prof.setTextColor(0xFF0F9920);
                }
                holder.tv_prof.setText(mDFormat1.format(dataItem.getDayNetValue()));

                // A rate of exactly zero shows "--" instead of "0%".
                if(dataItem.getSuccessRate() != 0){ //成功率
                    holder.tv_succ.setText(mDFormat1.format(dataItem.getSuccessRate()));
                }else{
                    holder.tv_succ.setText("--");
                }

                // The duration is divided by 30 and the month unit is appended.
                holder.tv_dura.setText(String.valueOf(dataItem.getDuration() / 30).concat("个月"));
                // Empty or literal "null" avatars show the default head. Others load through
                // Picasso, which shows the same default on a load error.
                if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
                    mPicasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.iv_portrait);
                } else {
                    holder.iv_portrait.setImageResource(R.mipmap.default_head);
                }
                holder.tv_name.setText(dataItem.getUsername());
                // "1" picks the advisor tag and colors; any other value, including null, gets the
                // other tag.
                if ("1".equals(dataItem.getAdviserType())) {    // 投顾
                    holder.tv_tag.setText("投顾");
                    holder.tv_tag.setTextColor(0xFFFF6000);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_orange_rect_bg);
                } else {
                    holder.tv_tag.setText("达人");
                    holder.tv_tag.setTextColor(0xFFFEBF00);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_yellow_rect_bg);
                }
                holder.tv_achi.setText(mDFormat1.format(dataItem.getAchieveGoal()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    // 设置目标：百分号前的数字用大号字，百分号用小号字
    private Spannable formatTarget(float target){
        // "#.##%" multiplies by 100 and keeps up to two decimals, so for ordinary numbers '%' is
        // the last character. For example, 0.3 gives "30%": the 18dp span covers "30" and the 11dp
        // span covers "%".
        String targetStr = mDFormat1.format(target);
        Spannable spanProfit = new SpannableString(targetStr);
        spanProfit.setSpan(mSpan18, 0, targetStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanProfit.setSpan(mSpan11, targetStr.length() - 1, targetStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanProfit;
    }

    class Holder {
        @ViewInject(R.id.rl_adv)
        public RelativeLayout rl_adv;
        @ViewInject(R.id.iv_portrait)
        public CircleImageView iv_portrait;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_tag)
        public TextView tv_tag;
        @ViewInject(R.id.tv_title)
        public TextView tv_title;
        @ViewInject(R.id.tv_target)
        public TextView tv_target;
        @ViewInject(R.id.tv_succ)
        public TextView tv_succ;
        @ViewInject(R.id.tv_achi)
        public TextView tv_achi;
        @ViewInject(R.id.tv_prof)
        public TextView tv_prof;
        @ViewInject(R.id.tv_dura)
        public TextView tv_dura;
        @ViewInject(R.id.tv_expire)
        public TextView tv_expire;
    }

    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps reported as repeated by CommonUtil.isFastDoubleClick() are ignored.
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    // The tag is the position set in getView. The row's user id goes in the
                    // "advisorId" extra, and any failed lookup ends in the catch.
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
