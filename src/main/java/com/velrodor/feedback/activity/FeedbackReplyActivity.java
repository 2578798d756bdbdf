/*
 * Shows a single feedback message and the reply to it, taken from a MyFeedback passed in the
 * launching Intent under "data". onCreate finds the views, then initView fills them from that
 * entity, and an analytics event is logged afterwards. When a reply time exists, the reply text
 * and its time are shown. Otherwise a no-reply layout appears, with a prompt picked by whether the
 * current user is a visitor. Tapping the attached image opens ImagePagerActivity on the full image
 * URL.
 */
package com.velrodor.feedback.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.feedback.entity.MyFeedback;
import com.velrodor.information.activity.ImagePagerActivity;
import com.velrodor.information.module.MaxImage;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.EventUtil;

public class FeedbackReplyActivity extends Activity implements View.OnClickListener {

    private MyFeedback data;

    private RelativeLayout stockTopmenu;
    private TextView title;
    private ImageView newTip2;
    private TextView date2;
    private TextView reply;
    private ImageView img;

    private ImageView noReply;
    private RelativeLayout noReplyLayout;
    private ImageView newTip;
    private TextView date;
    private TextView content;
    private TextView prompt;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.feedback_reply);
        mContext = this;

        // If the extra is absent this is null, and initView then leaves every view as the layout
        // defines it.
        this.data = (MyFeedback) getIntent().getSerializableExtra("data");

        stockTopmenu = (RelativeLayout) this.findViewById(R.id.stock_topmenu);
        title = (TextView) this.findViewById(R.id.title);
        this.findViewById(R.id.stock_backbtn).setOnClickListener(this);
        newTip = (ImageView) this.findViewById(R.id.new_tip);
        date = (TextView) this.findViewById(R.id.date);
        content = (TextView) this.findViewById(R.id.content);
        newTip2 = (ImageView) this.findViewById(R.id.new_tip2);
        date2 = (TextView) this.findViewById(R.id.date2);
        reply = (TextView) this.findViewById(R.id.reply);

        img = (ImageView) this.findViewById(R.id.img);
        img.setOnClickListener(this);

        noReply = (ImageView) this.findViewById(R.id.no_reply);
        noReplyLayout = (RelativeLayout) this.findViewById(R.id.no_reply_layout);
        prompt = (TextView) this.findViewById(R.id.prompt);

        initView();
        // Logged on every creation of this screen, after the views are filled.
        EventUtil.onEvent("050201");
    }

    private void initView() {
        title.setText("帮助与反馈");
        if (data != null) {
            if (StringUtils.isNotEmpty(data.getImgUrl())) {
                // The full URL is the fixed prefix plus the entity's relative image path; on a
                // load error the default icon is shown. When the path is empty nothing is loaded
                // and the view keeps its layout drawable.
                Picasso.with(FeedbackReplyActivity.this).load("http://app.feedback-host.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz" + data.getImgUrl()).error(com.velrodor.R.drawable.rs_icon_default).into(img);
            }
            //回复的时间
            String replyTime = data.getReplyTime();
            content.setText(data.getMsgContent());
            date.setText(DataUtils.getFormatTime4(data.getAliasQuTime()));
            //已有回复内容
            if (StringUtils.isNotEmpty(replyTime)) {
                reply.setText(data.getReplyContent());
                date2.setText(DataUtils.getFormatTime4(data.getAliasReplyTime()));
                noReplyLayout.setVisibility(View.GONE);
                reply.setVisibility(View.VISIBLE);
                date2.setVisibility(View.VISIBLE);
            } else {
                //暂无回复
                noReplyLayout.setVisibility(View.VISIBLE);
                reply.setVisibility(View.GONE);
                date2.setVisibility(View.GONE);
                //根据是否游客显示不同提示
                User user = PersonalCenterApp.getUSER();
                // A logged-in non-visitor (is_visitor 0) gets feedback_prompt2; a visitor, or no
                // user at all, gets feedback_prompt.
                if (user != null && user.getIs_visitor() == 0) {
                    prompt.setText(mContext.getResources().getString(R.string.feedback_prompt2));
                } else {
                    prompt.setText(mContext.getResources().getString(R.string.feedback_prompt));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_backbtn:
                finish();
                break;
            case R.id.img:
                try {
                    //查看大图
                    if (!StringUtils.isEmpty(data.getImgUrl())) {
                        // The viewer is handed a one-element array built from the same prefix and
                        // path used for the thumbnail.
                        String[] urls = new String[1];
                        urls[0] = "http://app.feedback-host.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz" + data.getImgUrl();
                        MaxImage max = new MaxImage();
                        max.setUrl(urls);
                        Intent toMaxIntent = new Intent(mContext, ImagePagerActivity.class);
                        toMaxIntent.putExtra("l2teach", max);
                        mContext.startActivity(toMaxIntent);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

}
