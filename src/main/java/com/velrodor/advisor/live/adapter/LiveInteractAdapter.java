/*
 * Backs a list of live interaction messages, where each row shows an avatar, a name, an optional
 * role tag, a time, an optional quoted reply and the message body. Callers replace the data with
 * update or extend it with addStart and addEnd. All three pass their input through dealList, which
 * filters using the user id that update reads from PersonalCenterApp. getView binds rows through a
 * recycled Holder, drawing avatars with Picasso and text with SpanStringUtil.
 */
package com.velrodor.advisor.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.live.entity.ContentEntity;
import com.velrodor.advisor.live.util.SpanStringUtil;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveInteractAdapter extends BaseAdapter {

    private Context mContext;
    private List<ContentEntity> dataList;
    private Picasso mPicasso;
    private SpanStringUtil mSSUtil;
    /**
     * Compared with each message's user id to decide whether that row shows the role tag; advType
     * then picks the tag's label.
     */
    private String advId;
    private String advType;
    /**
     * Set only in update, so before the first update it is null and dealList drops every message
     * marked deleted.
     */
    private String userId;

    public LiveInteractAdapter(Context context, List<ContentEntity> datas, String advId, String advType) {
        mContext = context;
        dataList = datas;
        this.advId = advId;
        this.advType = advType;
        mPicasso = Picasso.with(mContext);
        mSSUtil = new SpanStringUtil();
        // Runs before getView can call DateUtil.TransDate.
        DateUtil.init();
    }

    public void clear(){
        // After this getCount reports 0, and the next addStart or addEnd builds a new list from
        // its input.
        dataList = null;
    }

    public void update(List<ContentEntity> datas) {
        // Refreshed before filtering so dealList matches against the current cid; a null cid
        // becomes "" and then keeps only deleted messages whose user id is "".
        String cid = PersonalCenterApp.getUSER().getCid();
        userId = (cid == null ? "" : cid);
        dataList = dealList(datas);
        notifyDataSetChanged();
    }

    public void addStart(List<ContentEntity> newDatas) {
        if (dataList == null) {
            dataList = dealList(newDatas);
        } else {
            // Inserts the filtered batch at index 0, so it appears above the existing rows in its
            // own order.
            dataList.addAll(0, dealList(newDatas));
        }
        notifyDataSetChanged();
    }

    public void addEnd(List<ContentEntity> newDatas) {
        if (dataList == null) {
            dataList = dealList(newDatas);
        } else {
            dataList.addAll(dealList(newDatas));
        }
        notifyDataSetChanged();
    }

    // Drops deleted messages unless they belong to the current user
    private List<ContentEntity> dealList(List<ContentEntity> datas) {
        // Null or empty input is returned as is, not copied. Example: a message with isDelete "1"
        // and user id "42" is kept when userId is "42" and dropped when it is "7".
        List<ContentEntity> _datas;
        if (datas != null && !datas.isEmpty()) {
            _datas = new ArrayList<>();
            for (int i = 0, size = datas.size(); i < size; i++) {
                if(!"1".equals(datas.get(i).getIsDelete()) || (userId != null && userId.equals(datas.get(i).getUserId()))) {
                    _datas.add(datas.get(i));
                }
            }
        } else {
            _datas = datas;
        }
        return _datas;
    }

    @Override
    public int getCount() {
        return (dataList == null ? 0 : dataList.size());
    }

    @Override
    public ContentEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever addStart prepends rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflate and inject only when there is no recycled view; otherwise reuse the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_liveinteract_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ContentEntity data = dataList.get(position);
        if (data != null) {
            try {
                // The literal text "null" is treated the same as a missing avatar.
                if(TextUtils.isEmpty(data.getAvatar()) || "null".equals(data.getAvatar())) {
                    // Cancelling stops a pending load started for an earlier row on this recycled
                    // view from replacing the default head later.
                    mPicasso.cancelRequest(holder.civ_portrait);
                    holder.civ_portrait.setImageResource(R.mipmap.default_head);
                }else{
                    mPicasso.load(data.getAvatar()).error(R.mipmap.default_head).into(holder.civ_portrait);
                }
                holder.tv_name.setText(data.getUserName());
                // Only messages whose user id equals advId get a tag: an empty advType gives the
                // first label, "1" the second, and any other value the third with a different
                // background.
                if(!TextUtils.isEmpty(advId) && advId.equals(data.getUserId())){
                    if(TextUtils.isEmpty(advType)){
                        holder.tv_tag.setText("播主");
                        holder.tv_tag.setBackgroundResource(R.drawable.comm_ff6000_rect_bg2);
                    }else{
                        if("1".equals(advType)){
                            holder.tv_tag.setText("投顾");
                            holder.tv_tag.setBackgroundResource(R.drawable.comm_ff6000_rect_bg2);
                        }else{
                            holder.tv_tag.setText("达人");
                            holder.tv_tag.setBackgroundResource(R.drawable.comm_ffc000_rect_bg2);
                        }
                    }
                    holder.tv_tag.setVisibility(View.VISIBLE);
                }else{
                    // Hidden explicitly because a recycled row may still have the tag visible.
                    holder.tv_tag.setVisibility(View.GONE);
                }

                holder.tv_time.setText(DateUtil.TransDate(data.getCreateTime()));

                ContentEntity quote_data = data.getReplyLiveMessage();
                if (quote_data != null && !TextUtils.isEmpty(quote_data.getUserName()) && !TextUtils.isEmpty(quote_data.getContent())) {
                    // Builds "name: content", for example "A: hi", and the next line strips the
                    // <p> and </p> tags before SpanStringUtil renders it.
                    String quote = data.getReplyLiveMessage().getUserName().concat(": ").concat(data.getReplyLiveMessage().getContent());
                    mSSUtil.setMsg(mContext, quote.replaceAll("<p>", "").replaceAll("</p>", ""), holder.tv_quote);
                    holder.tv_quote.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_quote.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(data.getContent())) {
                    mSSUtil.setMsg(mContext, data.getContent().replaceAll("<p>", "").replaceAll("</p>", ""), holder.tv_content);
                } else {
                    // Cleared so a recycled row does not keep the previous message's text.
                    holder.tv_content.setText("");
                }

            } catch (Exception e) {
                // Any exception while binding is only logged, and the row is returned with
                // whatever was bound before it.
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class Holder {
        @ViewInject(R.id.civ_portrait)
        public CircleImageView civ_portrait;
        @ViewInject(R.id.tv_name)
        public TextView tv_name;
        @ViewInject(R.id.tv_tag)
        public TextView tv_tag;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.tv_quote)
        public TextView tv_quote;
        @ViewInject(R.id.tv_content)
        public TextView tv_content;
    }

}
