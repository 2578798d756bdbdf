/*
 * Backs a list of purchased service rows: each MyServiceEntity is bound into a recycled
 * myportf_item row whose views ViewUtils injects into a Holder kept in the row's tag. The backing
 * list is mutable state that update replaces, add appends to and clear drops, and each of them
 * calls notifyDataSetChanged so the list redraws. getView branches on the nested portfolio
 * entity's startOrNot value: "0" shows target, best record and achievement rate, and any other
 * value shows total profit, success rate and max drawdown, with "1" marked running and the rest
 * ended. Percent figures go through formatTarget, which draws the digits large and the percent
 * sign small.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.genius.entity.TagEntity;
import com.velrodor.advisor.lair.entity.MyPortfEntity;
import com.velrodor.advisor.lair.entity.MyServiceEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 服务列表通用界面
 */
public class MyPortfAdapter extends BaseAdapter {
    private final Context mContext;
    private List<MyServiceEntity> dataList;
    /**
     * A pattern containing % multiplies the value by 100 and drops trailing zeros, so 0.1234
     * becomes "12.34%" and 0.5 becomes "50%".
     */
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
    /**
     * Same scaling with a literal suffix, so 0.8 becomes "80%达标率".
     */
    private DecimalFormat mDFormat2 = new DecimalFormat("#.##%达标率");
    /**
     * Literal prefix, so 0.12 becomes "最大回撤12%".
     */
    private DecimalFormat mDFormat3 = new DecimalFormat("最大回撤#.##%");

    public MyPortfAdapter(Context context, List<MyServiceEntity> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * 清空
     */
    public void clear() {
        // With the list set to null, getCount reports 0, and the next add adopts its argument as
        // the new backing list.
        dataList = null;
        notifyDataSetChanged();
    }

    /**
     * 追加列表
     */
    public void add(List<MyServiceEntity> rows) {
        if (dataList == null) {
            // The caller's list object becomes the backing list itself, so later add calls append
            // into that same object.
            dataList = rows;
        } else {
            dataList.addAll(rows);
        }
        notifyDataSetChanged();
    }


    /**
     * 更新
     */
    public void update(List<MyServiceEntity> rows) {
        this.dataList = rows;
        this.notifyDataSetChanged();
    }

    //判断组合是否启动或完结
    public String getStartOrNot(int position){
        // Three outcomes: the portfolio's value, null when the row has no portfolio entity, or ""
        // when the lookup throws, for example on a null list or an out-of-range position.
        String startOrNot = "";
        try {
            MyPortfEntity entity = dataList.get(position).getUserPortfolioOrderOutVo();
            startOrNot =  entity == null ? null : entity.getStartOrNot();
        }catch (Exception e){
            e.printStackTrace();
        }
        return startOrNot;
    }

    // 获取组合ID
    public String getPortfId(int position) {
        // Same three outcomes as getStartOrNot: the id, null without a portfolio entity, or "" if
        // the lookup throws.
        String portfId = "";
        try {
            MyPortfEntity entity = dataList.get(position).getUserPortfolioOrderOutVo();
            portfId =  entity == null ? null : entity.getPortfolioId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return portfId;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MyServiceEntity getItem(int i) {
        // Unlike getCount, this does not guard against a null list.
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Only newly inflated rows get a Holder injected; recycled rows reuse the Holder stored in
        // their tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.myportf_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MyServiceEntity item = dataList.get(position);
        if (item != null) {
            // Any exception during binding is printed, and the row is returned with only the
            // fields set before the failure.
            try {
                // 头像设置
                if (!TextUtils.isEmpty(item.getAvatar()) && !"null".equals(item.getAvatar())) {
                    // The literal text "null" counts as no avatar. Picasso resizes the image to
                    // 30×30 pixels and shows default_head if loading fails.
                    Picasso.with(mContext).load(item.getAvatar()).resize(30, 30).error(R.mipmap.default_head).into(holder.head);
                } else {
                    holder.head.setImageResource(R.mipmap.default_head);
                }
                // 服务昵称
                holder.name.setText(item.getUserName());

                // 标签设置
                List<TagEntity> list = item.getTagOutVos();
                // Both tags are hidden first so that a recycled row does not keep tags from its
                // earlier item. The first tag goes to tv_tag2, the second to tv_tag1, and any
                // further tags are not shown.
                holder.tv_tag1.setVisibility(View.GONE);
                holder.tv_tag2.setVisibility(View.GONE);
                if (list != null && list.size() != 0) {
                    holder.tv_tag2.setText(list.get(0).getTagName());
                    holder.tv_tag2.setVisibility(View.VISIBLE);
                    if (list.size() > 1) {
                        holder.tv_tag1.setText(list.get(1).getTagName());
                        holder.tv_tag1.setVisibility(View.VISIBLE);
                    }
                }
                // 其他信息
                MyPortfEntity portfItem = item.getUserPortfolioOrderOutVo();
                if (portfItem != null) {
                     //待启动
                    if("0".equals(portfItem.getStartOrNot())){
                        holder.tv_label1.setText("组合目标");
                        holder.tv_label2.setText("最好战绩");
                        // Divided by 100 because formatTarget's pattern multiplies by 100 again; a
                        // float target of 15 becomes 0.15 and shows as "15%".
                        holder.target.setText(formatTarget(portfItem.getTarget() / 100));
                        holder.tv_number.setText(mDFormat1.format(portfItem.getHistoryBests()));
                        holder.tv_label3.setText(mDFormat2.format(portfItem.getAchieveGoal()));
                        holder.tv_state.setText("待启动");
                        holder.tv_state.setTextColor(0xff3fa7ff);
                        holder.tv_state.setBackgroundResource(R.drawable.common_start_btn_bg);
                    } else {
                        holder.tv_label1.setText("总收益");
                        holder.tv_label2.setText("成功率");
                        // Shown as a ratio of profit to capital; a profit of 500 on a capital of
                        // 10000 gives 0.05, shown as "5%".
                        holder.target.setText(formatTarget(portfItem.getTotalProfit() /portfItem.getCapital()));
                        // A success rate of exactly zero shows "--" instead of "0%".
                        if (portfItem.getSuccessRate() != 0) {
                            holder.tv_number.setText(mDFormat1.format(portfItem.getSuccessRate()));
                        } else {
                            holder.tv_number.setText("--");
                        }
                        // abs makes a drawdown stored as a negative number show as positive; -0.12
                        // becomes "最大回撤12%".
                        holder.tv_label3.setText(mDFormat3.format(Math.abs(portfItem.getMaxDrawdown())));
                        if ("1".equals(portfItem.getStartOrNot())) {
                            holder.tv_state.setText("运行中");
                            holder.tv_state.setTextColor(0xffff7b47);
                            holder.tv_state.setBackgroundResource(R.drawable.common_run_btn_bg);
                        } else {
                            holder.tv_state.setText("已结束");
                            holder.tv_state.setTextColor(0xff878690);
                            holder.tv_state.setBackgroundResource(R.drawable.common_end_btn_bg);
                        }
                    }
                    // 购买的组合其他信息
                    holder.tv_name.setText(portfItem.getTitle());
                    // The free icon is hidden on every row that has a portfolio entity.
                    holder.free.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * 格式化百分比字体大小
     *
     * @param target 待格式化的比率
     * @return 格式化的Spannable对象
     */
    private Spannable formatTarget(float target){
        String strProfit = mDFormat1.format(target);
        Spannable spanProfit = new SpannableString(strProfit);//定义一个SpannableString对象
        // Every character except the last gets 18sp and the final '%' gets 11sp, so "12.34%" has
        // large digits and a small percent sign. This relies on mDFormat1 output always ending in
        // '%'.
        spanProfit.setSpan(new AbsoluteSizeSpan((int)sp2px(18)), 0 ,strProfit.length() -1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanProfit.setSpan(new AbsoluteSizeSpan((int) sp2px(11)), strProfit.length() -1 , strProfit.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanProfit;
    }

    /**
     * 文本单位转换
     *
     * @param spValue 单位sp
     */
    private float sp2px(int spValue) {
        // AbsoluteSizeSpan(int) takes pixels, so sp sizes are converted with the display metrics,
        // which include the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, mContext.getResources().getDisplayMetrics());
    }

    /**
     * ViewUtils.inject fills each annotated field with the view that has that id in myportf_item.
     */
    class Holder {
        @ViewInject(R.id.iv_portrait)
        public ImageView head;//头像
        @ViewInject(R.id.name)
        public TextView name;//昵称
        @ViewInject(R.id.tv_target)
        public TextView target;//目标
        @ViewInject(R.id.tv_tag1)
        public TextView tv_tag1;
        @ViewInject(R.id.tv_tag2)
        public TextView tv_tag2;
        @ViewInject(R.id.tv_label1)
        public TextView tv_label1;//总收益、组合目标
        @ViewInject(R.id.tv_label2)
        public TextView tv_label2;//成功率、最好战绩
        @ViewInject(R.id.tv_label3)
        public TextView tv_label3;//最大回撤、达标率
        @ViewInject(R.id.tv_number)
        public TextView tv_number;
        @ViewInject(R.id.tv_state)
        public TextView tv_state;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.iv_free)
        public ImageView free;
    }

}
