/*
 * Binds MessageContent records to rows of the personal_message_warning_item layout. For each row,
 * getView reuses or inflates the view with a ViewHolder tag. It decodes the record's body as JSON
 * into MessageBody through Gson and picks the badge from the body's t field, then sets a date from
 * st and the description text. The adapter's single Calendar, date format and Gson instance are
 * reused across all rows, and the last row hides its divider.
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
import com.velrodor.baidu.MessageBody;
import com.velrodor.baidu.MessageContent;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MessageWarningListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private Resources resources, mResources;
    private SimpleDateFormat format;//系统显示格式
    private Calendar calendar;
    private Gson gson;

    private List<MessageContent> mList;//预警


    public MessageWarningListAdapter(Context context,List<MessageContent> list) {
        this.mContext = context;
        this.mResources = context.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.resources = mContext.getResources();

        // Produces year-month-day with 24-hour time, the form that DataUtils.getFormatTime is
        // given.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        calendar = Calendar.getInstance();
        gson = new Gson();

        mList = list;
    }

    /**
     * Only the list reference changes; the list view redraws once notifyDataSetChanged is called
     * on this adapter.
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

        // With no data, the recycled view is returned as it is and nothing is bound.
        if (mList == null || mList.size() == 0) {
            return convertView;
        }

        // 数据
        ViewHolder holder;
        // A fresh row looks up its four child views once and keeps them in its tag; a recycled row
        // reads them back, which requires that it came from this adapter.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.personal_message_warning_item, null);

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

            String body = entity.getBody();
            // An empty body skips badge styling and leaves the badge as the recycled row had it,
            // while time and description below are still bound.
            if (StringUtils.isNotEmpty(body)) {

                try {
                    MessageBody bodyentity = gson.fromJson(body, MessageBody.class);

                    String messageType = bodyentity.getT();
                    // A t of "5" or "6" uses message_notice_btn_shape with common_009cff, and the
                    // two differ only in text. Any other non-empty t, for example "2", falls to
                    // the price badge with message_price_btn_shape and stock_menubar. An empty t
                    // changes nothing.
                    if (StringUtils.isNotEmpty(messageType)) {

                        String isNotice = "5";
                        String isResearch = "6";
                        if (isNotice.equals(messageType)) {
                            holder.flag.setText(mResources.getString(R.string.person_message_btn_notice));
                            holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
                            holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
                        } else if (isResearch.equals(messageType)) {
                            holder.flag.setText(mResources.getString(R.string.person_message_btn_research));
                            holder.flag.setBackgroundResource(R.drawable.message_notice_btn_shape);
                            holder.flag.setTextColor(mResources.getColor(R.color.common_009cff));
                        } else {
                            holder.flag.setText(mResources.getString(R.string.person_message_btn_price));
                            holder.flag.setBackgroundResource(R.drawable.message_price_btn_shape);
                            holder.flag.setTextColor(mResources.getColor(R.color.stock_menubar));
                        }
                    }

                    String content = bodyentity.getC();
                    if (content != null && content.contains(":")) {
                        String[] params = content.split(":");
                        if (params.length >= 2) {
                            String stockName = params[0];
                            String price = params[1];
                        }
                    }

                } catch (Exception e) {
                    // Any exception from parsing or reading the body is only printed. A malformed
                    // body therefore costs the badge, while the date and description are still
                    // filled in.
                    e.printStackTrace();
                }

            }

            // 时间
            String data = entity.getSt();
            // st is taken as epoch milliseconds. For example, "0" formats in the device time zone
            // as 1970-01-01 00:00:00 under UTC before DataUtils.getFormatTime reshapes it. An
            // empty st blanks the date on the recycled row.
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

        // Only the last row hides its divider: of 3 items, positions 0 and 1 show it and position
        // 2 hides it. VISIBLE is restored because a recycled row may still be GONE.
        if (position == mList.size() - 1) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the looked-up child views so that rebinding skips findViewById.
     */
    class ViewHolder {
        LinearLayout bottomLayout;
        TextView content;
        TextView flag;
        TextView time;
    }

}
