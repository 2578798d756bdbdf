/*
 * Binds a list of PortfInfoEntity rows to a list view, with a reused Holder keeping each inflated
 * row's injected child views. Each row shows the author's avatar, name and tag, then switches
 * between two panels by getStartOrNot(): "0" shows the pre-start panel with target return, price
 * and subscriber count, and any other value shows the running panel with total return, daily value
 * and success rate. The adapter keeps a reference to the caller's list, and update, add and clear
 * replace or extend it, then call notifyDataSetChanged so the view re-queries getCount and
 * getView. Tapping the author area opens AdvDetailActivity for that row's user.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.trade.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 所有组合Adapter
 */
public class AllPortfAdapter extends BaseAdapter {
    // 上下文对象
    private Context mContext;
    // 数据信息
    private List<PortfInfoEntity> dataList;

    // 百分比格式化类
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");

    /**
     * Size spans shared by every formatTarget call: 18dp for the digits and 11dp for the trailing
     * percent sign, converted to pixels once here.
     */
    private AbsoluteSizeSpan mSpan18, mSpan11;
    private Picasso picasso;

    /**
     * Pixel values of 10dp and 4dp, computed once and reused for every row's margins.
     */
    private int dp2px10;
    private int dp2px4;

    public AllPortfAdapter(Context ctx, List<PortfInfoEntity> mList) {
        this.mContext = ctx;
        this.dataList = mList;
        mSpan18 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 18));
        mSpan11 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 11));

        picasso = Picasso.with(mContext);
        dp2px10 = DensityUtils.dp2px(mContext, 10);
        dp2px4 = DensityUtils.dp2px(mContext, 4);
    }

    /**
     * 获取组合id
     */
    public String getPortfId(int position) {
        // Returns "" instead of throwing when the list is null or the position is out of range,
        // because the catch swallows the exception.
        String portfId = "";
        try {
            PortfInfoEntity item = dataList.get(position);
            portfId = item.getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portfId;
    }

    /**
     * 是否起投
     */
    public String getStartOrNot(int position){
        // Same fallback as getPortfId: "" on a null list or bad position. "0" marks a portfolio
        // that has not started, which getView also tests.
        String startOrNot = "";
        try {
            PortfInfoEntity item = dataList.get(position);
            startOrNot = item.getStartOrNot();
        }catch (Exception e){
            e.printStackTrace();
        }
        return startOrNot;
    }

    public void update(List<PortfInfoEntity> list) {
        // Keeps the passed list itself, not a copy, so later add calls append into the caller's
        // list.
        this.dataList = list;
        this.notifyDataSetChanged();
    }

    public void add(List<PortfInfoEntity> list) {
        // With no list yet, the passed list is adopted as is; otherwise its items are appended.
        // Either way the view is told to redraw.
        if (dataList == null) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }

        notifyDataSetChanged();
    }

    public void clear() {
        // A null list makes getCount return 0, and the next add adopts whatever list it gets.
        this.dataList = null;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public PortfInfoEntity getItem(int position) {
        // Returns null after clear; with a list present, an out-of-range position throws from
        // List.get.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after update or add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row is inflated and its views are injected into a new Holder stored as the tag;
        // a recycled row returns that Holder, so each field below is rewritten on every call or it
        // keeps the previous row's value.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_allportf_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final PortfInfoEntity dataItem = dataList.get(position);
        if (dataItem != null) {
            // Any exception below stops binding at that point; views not yet reached keep what the
            // recycled row showed before.
            try {
                // root's parent in the item layout must be a RelativeLayout for this cast to hold.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
                // The first row gets a 10dp top margin, the last row a 4dp bottom margin, and all
                // rows 10dp sides. With a single row, position 0 is also the last, but this branch
                // wins, so it gets the top margin and no bottom margin.
                if (position == 0) {
                    lp.setMargins(dp2px10, dp2px10, dp2px10, 0);
                } else {
                    if (position == (getCount() - 1)) {
                        lp.setMargins(dp2px10, 0, dp2px10, dp2px4);
                    } else {
                        lp.setMargins(dp2px10, 0, dp2px10, 0);
                    }
                }
                holder.root.setLayoutParams(lp);

                // The position is stored on the clickable area so the shared listener ocl can find
                // the row's entity.
                holder.rl_adv.setTag(position);
                holder.rl_adv.setOnClickListener(ocl);

                // A literal "null" string is treated like an empty avatar URL.
                if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
                    picasso.load(dataItem.getAvatar()).error(R.mipmap.default_cricle_head).into(holder.iv_portrait);
                } else {
                    // Cancelling first stops a still-pending load from the row this view showed
                    // before from replacing the default image.
                    picasso.cancelRequest(holder.iv_portrait);
                    holder.iv_portrait.setImageResource(R.mipmap.default_cricle_head);
                }

                holder.tv_name.setText(dataItem.getUsername());
                // "1" selects the advisor tag and its colors; every other value, including null,
                // falls to the other tag.
                if ("1".equals(dataItem.getAdviserType())) {    // 投顾
                    holder.tv_tag.setText("投顾");
                    holder.tv_tag.setTextColor(0xFFFF6000);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_orange_rect_bg);
                } else {
                    holder.tv_tag.setText("达人");
                    holder.tv_tag.setTextColor(0xFFFEBF00);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_yellow_rect_bg);
                }
                holder.tv_title.setText(dataItem.getPortfolioName());

                // This raw value stays for the pre-start panel; the running branch overwrites it
                // with a percentage.
                holder.tv_achi.setText(String.valueOf(dataItem.getAchieveGoal()));
                if("0".equals(dataItem.getStartOrNot())){    // 未起投
                    holder.ll_run_data.setVisibility(View.GONE);
                    holder.ll_run_info.setVisibility(View.GONE);
                    holder.ll_pre_data.setVisibility(View.VISIBLE);
                    holder.ll_pre_info.setVisibility(View.VISIBLE);

                    holder.tv_label.setText("目标收益");
                    // The target is divided by 100 so the percent format shows it back: a target
                    // of 15 becomes 0.15 and then "15%".
                    holder.tv_target.setText(formatTarget(dataItem.getTarget() / 100.0f));  //目标收益

                    if(!TextUtils.isEmpty(dataItem.getStartTime())){
                        // Takes the first ten characters and turns '-' into '/' before appending
                        // the start suffix; a shorter string throws, which ends binding through
                        // the catch.
                        holder.tv_expire.setText(dataItem.getStartTime().substring(0,10).replaceAll("-","/").concat("开始"));
                    }else{
                        holder.tv_expire.setText("");
                    }

                    if(!TextUtils.isEmpty(dataItem.getPortfolioTarget())){
                        holder.tv_pre_succ.setText(dataItem.getPortfolioTarget().concat("投资量"));
                    }

                    // The duration is divided by 30 and shown with the month unit.
                    holder.tv_pre_dura.setText(String.valueOf(dataItem.getDuration() / 30).concat("个月"));
                    if("1".equals(dataItem.getType())){ // 免费
                        holder.tv_label1.setVisibility(View.GONE);
                        holder.v_lable.setVisibility(View.GONE);
                        holder.tv_price.setText("免费");
                    }else{  // 收费
                        holder.tv_label1.setVisibility(View.VISIBLE);
                        holder.v_lable.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(dataItem.getCost())){
                            // Keeps only the text before the first '.', so "99.00" shows "99"; the
                            // cost must contain a '.'.
                            holder.tv_price.setText(dataItem.getCost().substring(0,dataItem.getCost().indexOf(".")));
                        }
                    }

                    holder.tv_sub.setText(dataItem.getSubscribeCount());
                }else{  // 已起投
                    holder.ll_run_data.setVisibility(View.VISIBLE);
                    holder.ll_run_info.setVisibility(View.VISIBLE);
                    holder.ll_pre_data.setVisibility(View.GONE);
                    holder.ll_pre_info.setVisibility(View.GONE);

                    holder.tv_label.setText("总收益");
                    // Zero capital skips the ratio, and tv_target shows "--" for this row.
                    if(dataItem.getCapital() != 0){
                        holder.tv_target.setText(formatTarget(dataItem.getTotalProfit() / dataItem.getCapital()));  //总收益
                    }else{
                        holder.tv_target.setText("--");
                    }
                    if(!TextUtils.isEmpty(dataItem.getEndTime())){
                        holder.tv_expire.setText(dataItem.getEndTime().substring(0,10).replaceAll("-","/").concat("到期"));
                    }else{
                        holder.tv_expire.setText("");
                    }
                    // Positive, zero and negative daily values each get their own text color. The
                    // value itself is shown as a percentage, so 0.0123 shows "1.23%".
                    if(dataItem.getDayNetValue() > 0){
                        holder.tv_prof.setTextColor(0xFFE74524);
                    }else if(dataItem.getDayNetValue() == 0){
                        holder.tv_prof.setTextColor(0xFF999999);
                    }else{
                        holder.tv_prof.setTextColor(0xFF0F9920);
                    }
                    holder.tv_prof.setText(mDFormat1.format(dataItem.getDayNetValue()));

                    // A success rate of exactly 0 shows "--" rather than "0%".
                    if(dataItem.getSuccessRate() != 0){ //成功率
                        holder.tv_succ.setText(mDFormat1.format(dataItem.getSuccessRate()));
                    }else{
                        holder.tv_succ.setText("--");
                    }
                    holder.tv_dura.setText(String.valueOf(dataItem.getDuration() / 30).concat("个月"));
                    holder.tv_achi.setText(mDFormat1.format(dataItem.getAchieveGoal()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    // 设置目标：百分号前的数字用大号字，百分号用小号字
    private Spannable formatTarget(float target){
        // "#.##%" multiplies by 100 and keeps at most two decimals, so for ordinary numbers the
        // last character is the percent sign. For example, 0.125 gives "12.5%": the 18dp span
        // covers "12.5" (0 to 4) and the 11dp span covers "%" (4 to 5).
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
        @ViewInject(R.id.tv_label)
        public TextView tv_label;
        @ViewInject(R.id.tv_achi)
        public TextView tv_achi;

        @ViewInject(R.id.ll_run_data)
        public LinearLayout ll_run_data;
        @ViewInject(R.id.tv_prof)
        public TextView tv_prof;
        @ViewInject(R.id.tv_succ)
        public TextView tv_succ;
        @ViewInject(R.id.tv_dura)
        public TextView tv_dura;
        @ViewInject(R.id.ll_run_info)
        public LinearLayout ll_run_info;
        @ViewInject(R.id.tv_expire)
        public TextView tv_expire;

        @ViewInject(R.id.ll_pre_data)
        public LinearLayout ll_pre_data;
        @ViewInject(R.id.tv_price)
        public TextView tv_price;
        @ViewInject(R.id.tv_label1)
        public TextView tv_label1;
        @ViewInject(R.id.v_lable)
        public View v_lable;
        @ViewInject(R.id.tv_pre_succ)
        public TextView tv_pre_succ;
        @ViewInject(R.id.tv_pre_dura)
        public TextView tv_pre_dura;
        @ViewInject(R.id.tv_sub)
        public TextView tv_sub;
        @ViewInject(R.id.ll_pre_info)
        public LinearLayout ll_pre_info;

        @ViewInject(R.id.root)
        public LinearLayout root;
    }

    /**
     * One listener is shared by every row; it reads the row position from the view tag set in
     * getView.
     */
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that CommonUtil.isFastDoubleClick() reports as repeated are ignored.
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    Integer position = (Integer) v.getTag();
                    Intent it = new Intent(mContext, AdvDetailActivity.class);
                    // The row's user id is passed under the "advisorId" extra; a failed lookup
                    // ends in the catch without opening anything.
                    it.putExtra("advisorId", dataList.get(position).getUserId());
                    mContext.startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
