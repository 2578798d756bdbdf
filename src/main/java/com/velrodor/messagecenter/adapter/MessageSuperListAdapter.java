/*
 * Binds a list of MessageContent records to rows of the personal_message_super_item layout for an
 * Android list view. getView inflates a row or reuses a recycled one, keeping its child views in a
 * ViewHolder stored as the view tag. It then fills a type badge from the record's tpc code, a date
 * built from its st timestamp, and the description text. One Calendar and one SimpleDateFormat
 * held by the adapter serve every row, and the last row hides its divider.
 */
package com.velrodor.messagecenter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodor.R;
import com.velrodor.baidu.MessageContent;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MessageSuperListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private Resources resources, mResources;
    private SimpleDateFormat format;//系统显示格式
    private Calendar calendar;
    private Gson gson;

    private List<MessageContent> mList;

    public MessageSuperListAdapter(Context context, List<MessageContent> list) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.resources = mContext.getResources();

        // The pattern gives year-month-day with 24-hour time; DataUtils.getFormatTime receives
        // text in this form.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar = Calendar.getInstance();
        gson = new Gson();

        mList = list;
    }

    /**
     * Only the list reference changes here; the list view redraws from the new data once
     * notifyDataSetChanged is called on this adapter.
     */
    public void setmList(List<MessageContent> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no data, the recycled view is handed back as it is and nothing is bound.
        if (mList == null || mList.size() == 0) {
            return convertView;
        }

        // 数据
        ViewHolder holder;
        // A new row is inflated and its four child views are looked up once. A recycled row reads
        // them back from its tag, so any recycled view must have come from this adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_message_super_item, null);

            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.flag = (TextView) convertView.findViewById(R.id.flag_txt);
            holder.time = (TextView) convertView.findViewById(R.id.date);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.divid_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageContent entity = mList.get(position);
        if (entity != null) {

            String datatype = entity.getTpc();
            // The tpc code picks the badge. "4" gets message_super_btn_shape with common_ae5da1,
            // while "3", "5" and "6" share the virtual shape and common_117eed and differ only in
            // text. Any other code leaves the badge as the recycled row last set it.
            if ("4".equals(datatype)) {
                holder.flag.setText(mResources.getString(R.string.person_center_type_4));
                holder.flag.setBackgroundResource(R.drawable.message_super_btn_shape);
                holder.flag.setTextColor(mResources.getColor(R.color.common_ae5da1));
            } else if ("3".equals(datatype)) {
                holder.flag.setText(mResources.getString(R.string.person_center_type_3));
                holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
                holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
            } else if ("5".equals(datatype)) {
                holder.flag.setText(mResources.getString(R.string.person_center_type_5));
                holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
                holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
            } else if ("6".equals(datatype)) {
                holder.flag.setText(mResources.getString(R.string.person_center_type_6));
                holder.flag.setBackgroundResource(R.drawable.message_super_virtual_btn_shape);
                holder.flag.setTextColor(mResources.getColor(R.color.common_117eed));
            }

            // 时间
            String data = entity.getSt();
            // st is read as epoch milliseconds. For example, "0" puts the calendar at the epoch,
            // which formats in the device time zone as 1970-01-01 00:00:00 under UTC. An empty st
            // clears the date so that a recycled row shows none.
            if (StringUtils.isNotEmpty(data)) {
                calendar.setTimeInMillis(Long.parseLong(data));
                data = format.format(calendar.getTime());
                holder.time.setText(DataUtils.getFormatTime(data));
            } else {
                holder.time.setText("");
            }

            // 描述
            holder.content.setText(entity.getDescription());

        }

        // Only the last row hides its divider: with 3 items, positions 0 and 1 show it and
        // position 2 hides it. VISIBLE is set explicitly because a recycled row may still be GONE.
        if (position == mList.size() - 1) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the child views so that rebinding a recycled row skips findViewById.
     */
    class ViewHolder {
        LinearLayout bottomLayout;
        TextView content;
        TextView flag;
        TextView time;
    }
}
