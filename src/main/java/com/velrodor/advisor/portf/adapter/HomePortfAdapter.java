/*
 * Binds PortfInfoEntity rows to the home list layout, showing each portfolio's name, total return,
 * end date, success rate, duration and daily profit. A Holder injected once per inflated row is
 * kept as the view tag and reused when the list recycles the row. The adapter keeps the caller's
 * list, and update, add and clear replace or extend it and then notify the view to redraw.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.DensityUtil;
import com.velrodor.util.DataUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 首页组合Adapter
 */
public class HomePortfAdapter extends BaseAdapter {
    // 上下文对象
    private Context mContext;
    // 数据信息
    private List<PortfInfoEntity> dataList;

    // 百分比格式化类
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");

    /**
     * Shared size spans for formatTarget: 18dp for the digits and 11dp for the percent sign,
     * converted to pixels once.
     */
    private AbsoluteSizeSpan mSpan18, mSpan11;

    public HomePortfAdapter(Context ctx, List<PortfInfoEntity> mList) {
        this.mContext = ctx;
        this.dataList = mList;
        mSpan18 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 18));
        mSpan11 = new AbsoluteSizeSpan(DensityUtil.dip2px(mContext, 11));
    }

    /**
     * 获取组合id
     */
    public String getPortfId(int position) {
        // Returns "" when the list is null or the position is out of range, since the catch
        // absorbs the exception.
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
        // which may be the caller's.
        if (dataList == null) {
            dataList = list;
        } else {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        // After this, getCount returns 0 and the next add adopts its argument.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            // Inflating against the parent with attachToRoot false keeps the item root's layout
            // params without adding the row to the list.
            convertView = mInflater.inflate(R.layout.home_zqzh_item_layout, parent, false);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        PortfInfoEntity dataItem = dataList.get(position);
        // Any exception below stops binding for this row; fields not reached keep the recycled
        // row's text.
        if (dataItem != null) {
            try {
                // Total profit over capital, shown as a percent with the large-digit styling.
                holder.tv_target.setText(formatTarget(dataItem.getTotalProfit() / dataItem.getCapital()));  //总收益
                holder.tv_name.setText(dataItem.getPortfolioName());
                if(!TextUtils.isEmpty(dataItem.getEndTime())){
                    // Uses the first ten characters of the end time, dashes kept, plus the expiry
                    // suffix.
                    holder.tv_expire.setText(dataItem.getEndTime().substring(0,10).concat("到期"));
                }else{
                    holder.tv_expire.setText("");
                }

                // A zero rate shows "--" instead of "0%".
                if(dataItem.getSuccessRate() != 0){ //成功率
                    holder.tv_succ.setText(mDFormat1.format(dataItem.getSuccessRate()));
                }else{
                    holder.tv_succ.setText("--");
                }

                holder.tv_dura.setText(String.valueOf(dataItem.getDuration() / 30).concat("个月"));
                float dayProfit = dataItem.getDayNetValue();
                int fontColor = StockUtils.getFontColor(mContext, dayProfit);
                // The daily value is scaled to percent points before DataUtils.rahToStr, so 0.0123
                // becomes about 1.23, and "%" is appended. Its color comes from
                // StockUtils.getFontColor for the unscaled value.
                holder.tv_dayprofit.setText(DataUtils.rahToStr(dayProfit * 100f, 2, (short) -1).concat("%"));    //当日收益
                holder.tv_dayprofit.setTextColor(fontColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    // 设置目标：百分号前的数字用大号字，百分号用小号字
    private Spannable formatTarget(float target){
        // "#.##%" multiplies by 100 with at most two decimals, so for ordinary numbers the last
        // character is '%'. For example, 0.05 gives "5%": the 18dp span covers "5" and the 11dp
        // span covers "%".
        String targetStr = mDFormat1.format(target);
        Spannable spanProfit = new SpannableString(targetStr);
        spanProfit.setSpan(mSpan18, 0, targetStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanProfit.setSpan(mSpan11, targetStr.length() - 1, targetStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanProfit;
    }

    class Holder {
        @ViewInject(R.id.tv_target)
        public TextView tv_target;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_dura)
        public TextView tv_dura;
        @ViewInject(R.id.tv_expire)
        public TextView tv_expire;
        @ViewInject(R.id.tv_dayprofit)
        public TextView tv_dayprofit;
        @ViewInject(R.id.tv_succ)
        public TextView tv_succ;
    }
}
