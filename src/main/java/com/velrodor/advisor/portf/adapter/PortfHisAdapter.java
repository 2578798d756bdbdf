/*
 * Binds a list of past portfolios into rows of the adv_np_his_item layout, showing each one's
 * name, target, profit rate and success rate as percentages. The caller's list is held by
 * reference, so changes to it appear only when the list view asks for rows again. getPortfId lets
 * a click handler map a row position to a portfolio id.
 */
package com.velrodor.advisor.portf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.advisor.portf.entity.PortfInfoEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 历史组合列表适配器
 */
public class PortfHisAdapter extends BaseAdapter {
    private final List<PortfInfoEntity> mDataList;
    private final Context mContext;
    /**
     * Percent pattern: multiplies by 100 and keeps at most two decimals, dropping trailing zeros,
     * so 0.1234 gives "12.34%" and 0.5 gives "50%".
     */
    private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");

    public PortfHisAdapter(Context context, List<PortfInfoEntity> portfolioHisList) {
        this.mContext = context;
        this.mDataList = portfolioHisList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Any failure, such as a null list, an out-of-range position or a null entry, is caught and
     * yields an empty string instead of an id.
     */
    public String getPortfId(int position) {
        try {
            return mDataList.get(position).getId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommViewHolder mCvh = CommViewHolder.getCVH(mContext, convertView,
                R.layout.adv_np_his_item);

        PortfInfoEntity dataItem = mDataList.get(position);

        if (dataItem != null) {
            try {
                mCvh.getView(R.id.tv_name, TextView.class).setText(dataItem.getPortfolioName());
                // The target is divided by 100 before formatting while the two rates are not, so a
                // target of 15 becomes 0.15 and shows as "15%".
                mCvh.getView(R.id.tv_target, TextView.class).setText(mDFormat1.format(dataItem.getTarget() / 100f));
                mCvh.getView(R.id.tv_profit, TextView.class).setText(mDFormat1.format(dataItem.getProfitRate()));
                mCvh.getView(R.id.tv_rate, TextView.class).setText(mDFormat1.format(dataItem.getSuccessRate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mCvh.convertView;
    }
}
