/*
 * Binds the user's own feedback messages into a RecyclerView list. Each row shows the message and
 * its question time. A "new" tip appears when a reply exists but the message status is still 0,
 * and visitors see a prompt on the last row only. Tapping a row first sends an asynchronous status
 * update for such unread-but-answered entries, then opens FeedbackReplyActivity with the entity.
 * The list is held by reference.
 */
package com.velrodor.feedback.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.feedback.activity.FeedbackReplyActivity;
import com.velrodor.feedback.entity.MyFeedback;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyFeedbackListAdapter extends RecyclerView.Adapter<MyFeedbackListAdapter.MyViewHolder> {

    private Context mContext;
    private List<MyFeedback> mList;
    private Resources mResources;
    private LayoutInflater mInflater;
    private Resources resources;
    private SimpleDateFormat format;
    private Calendar c;
    private Gson gson;

    public MyFeedbackListAdapter(Context context, List<MyFeedback> list) {
        mContext = context;
        mResources = context.getResources();
        mInflater = LayoutInflater.from(mContext);
        resources = mContext.getResources();
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        c = Calendar.getInstance();
        gson = new Gson();
        this.mList = list;
    }

    /**
     * Swaps the backing list only; callers refresh the view themselves.
     */
    public void setmList(List<MyFeedback> mList) {
        this.mList = mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.feedback_my_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MyFeedback entity = mList.get(position);
        // The user is read on every bind, so a login change shows up as rows are rebound.
        User user = PersonalCenterApp.getUSER();
        if (entity != null) {
            holder.title.setText(entity.getMsgContent());
            holder.time.setText(DataUtils.getFormatTime4(entity.getAliasQuTime()));

            String replyTime = entity.getReplyTime();
            int msgStatus = entity.getMsgStatus();
            boolean isNeedUpdateStatus = false;
            // For example, a reply time present with msgStatus 0 shows the tip and marks the row
            // for an update; the same row with msgStatus 1, or with no reply time, hides the tip.
            if (StringUtils.isNotEmpty(replyTime) && msgStatus == 0) {
                isNeedUpdateStatus = true;
                holder.tips.setVisibility(View.VISIBLE);
            } else {
                isNeedUpdateStatus = false;
                holder.tips.setVisibility(View.GONE);
            }

            //用户是游客的 并且是最后一条需要显示该提示
            if (user != null && user.getIs_visitor() == 1 && position == mList.size() - 1) {
                holder.prompt.setVisibility(View.VISIBLE);
            } else {
                holder.prompt.setVisibility(View.GONE);
            }

            // A final copy is needed for capture by the anonymous listener; the listener is
            // replaced on each bind, so a recycled holder never keeps an old entity.
            final boolean isNeed = isNeedUpdateStatus;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNeed) {
                        // The request does not change the local msgStatus, so the tip and further
                        // updates remain until the list is reloaded.
                        updateStatus(entity.getMsgId());
                    }
                    Intent i = new Intent(mContext, FeedbackReplyActivity.class);
                    i.putExtra("data", entity);
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // mList must be non-null; a null list fails here.
        return mList.size();
    }

    /**
     * Sends a GET with the message id and status=1. For msgID 42 the query ends in
     * msgID=42&status=1. The result never feeds back into the list.
     */
    private void updateStatus(int msgID) {
        //更新状态
        String url = "http://app.feedback-host.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/popup/AjaxSendMessage/UpdateSendMsg.cspx?msgID=" + msgID + "&status=1";
        //异步发送信息
        OkHttpUtils.getInstance().get(url, new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The response body is read once here and only printed.
                System.out.println("更新消息状态成功过" + response.body().string());
            }
        });
    }

    /**
     * Holds the five row views found by id in feedback_my_list_item, so binding avoids repeated
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView time;
        ImageView tips;
        TextView prompt;
        RelativeLayout layout;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.content);
            time = (TextView) view.findViewById(R.id.date);
            tips = (ImageView) view.findViewById(R.id.new_tip);
            prompt = (TextView) view.findViewById(R.id.prompt);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
        }
    }
}
