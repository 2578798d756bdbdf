/*
 * Shows the advisor's tabs, each an icon, a name and a divider, and opens a page when one is
 * tapped. The constructor reads userId, userName and smartExpressId from the server response and
 * builds the target URL for each built-in tab type up front. bindData sizes every item so up to
 * four tabs share the screen width, and onClick prefers a tab's own url, otherwise choosing a
 * prebuilt URL by rightType. TabItem parses one tab from JSON, and the adapter keeps the given
 * list itself, so later changes to it show on the next bind.
 */
package com.velrodor.advisor.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.advisor.R;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.utils.ScreenUtils;
import com.velrodor.base.ui.image.ImageLoader;
import com.velrodor.common.Navigator;
import com.velrodor.common.router.CommonRouter;

import java.util.List;

import org.json.JSONObject;

/**
 * 智能投顾聊天：Tab的Adpater
 * 
 */
public class AdvisorChatTabAdapter extends RecyclerView.Adapter<AdvisorChatTabAdapter.ViewHolder> {

    private List<TabItem> mDataList;

    private Context mContext;

    /**
     * Read once at construction and used as the total width that the tabs divide between them.
     */
    private int mScreenWidth;

    /**
     * Extra pixels added to an item's measured natural width when that width is larger than the
     * equal share.
     */
    private int mItemPadding;

    /**
     * Stays null when the response has no userId, which makes the private-chat tab do nothing on
     * tap.
     */
    private String mPrivateChatURL;

    /**
     * Stays null when the response has no smartExpressId; the four URLs after it are built from
     * advisorId unconditionally.
     */
    private String mIdeaDetailURL;
    private String mGoldStockURL;
    private String mGoldResearchURL;
    private String mGoldStrategyURL;
    private String mL2ReportURL;

    /**
     * response must be non-null because it is dereferenced directly, unlike TabItem, whose
     * constructor accepts null JSON.
     */
    public AdvisorChatTabAdapter(Context context, String advisorId, List<TabItem> dataList, JSONObject response) {
        mContext = context;
        mDataList = dataList;
        mScreenWidth = ScreenUtils.getScreenWidth(context);
        mItemPadding = context.getResources().getDimensionPixelSize(R.dimen.up_advisor_chat_tab_padding);
        String userId = null;
        // isNull is true for a missing key or a JSON null, so these guards leave the local null
        // instead of taking optString's fallback text.
        if (!response.isNull("userId")) {
            userId = response.optString("userId");
        }
        String userName = null;
        if (!response.isNull("userName")) {
            userName = response.optString("userName");
        }
        String smartExpressId = null;
        if (!response.isNull("smartExpressId")) {
            smartExpressId = response.optString("smartExpressId");
        }

        if (!TextUtils.isEmpty(userId)) {
            // The 3 is passed to the router as is; the resulting URL is opened only for rightType
            // "0".
            mPrivateChatURL = CommonRouter.getAdvisorChatURL(3, userId, advisorId, userName);
        }
        if (!TextUtils.isEmpty(smartExpressId)) {
            mIdeaDetailURL = CommonRouter.getIdeaDetailURL(smartExpressId, AdvisorUtil.getCid(mContext));
        }
        mGoldStockURL = CommonRouter.getGoldStockURL(context, advisorId);
        mGoldResearchURL = CommonRouter.getGoldResearchURL(advisorId);
        mGoldStrategyURL = CommonRouter.getGoldStrategyURL(advisorId);
        mL2ReportURL = CommonRouter.getL2ReportURL(advisorId);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout's root params are not kept; bindData installs
        // fresh layout params on every bind.
        return new ViewHolder(View.inflate(parent.getContext(), R.layout.up_advisor_chat_tab_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TabItem item = mDataList.get(position);
        if (item != null) {
            holder.bindData(item, position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView mIconView;
        private TextView mNameView;
        private View mLineView;
        private TabItem mDataItem;

        ViewHolder(View itemView) {
            super(itemView);
            // Taps are taken on the inner root layout, not on itemView itself.
            itemView.findViewById(R.id.up_advisor_root_layout).setOnClickListener(this);
            mIconView = (ImageView) itemView.findViewById(R.id.up_advisor_iv_icon);
            mNameView = (TextView) itemView.findViewById(R.id.up_advisor_tv_name);
            mLineView = itemView.findViewById(R.id.up_advisor_v_line);
        }

        void bindData(TabItem tabItem, int position) {
            // Remembered so onClick knows which tab this reused holder currently shows.
            mDataItem = tabItem;
            if (TextUtils.isEmpty(tabItem.icon)) {
                // With no icon URL the default square image is set directly, without going through
                // the image loader.
                mIconView.setImageResource(R.drawable.up_advisor_default_square_image);
            } else {
                ImageLoader.load(mContext, tabItem.icon)
                        .placeholder(R.drawable.up_advisor_default_square_image)
                        .error(R.drawable.up_advisor_default_square_image)
                        .into(mIconView);
            }
            mNameView.setText(tabItem.rightName);
            // The last tab hides its divider, so lines appear only between tabs.
            mLineView.setVisibility(position != getItemCount() - 1 ? View.VISIBLE : View.GONE);

            // 设置item的宽度
            int itemWidth = mScreenWidth / Math.min(mDataList.size(), 4);
            // Fresh WRAP_CONTENT by MATCH_PARENT params are set before measuring so the item
            // reports its natural width, not a width fixed by an earlier bind.
            final ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            // Measure specs of 0 mean UNSPECIFIED, so the item measures to the width its icon and
            // name need.
            itemView.measure(0, 0);
            int measuredWidth = itemView.getMeasuredWidth();
            // Uses the larger of the equal share and natural width plus padding. With a 270 px
            // share and 40 px padding, a natural width of 200 gives 240, so 270 is used; a natural
            // width of 250 gives 290, so the tab takes 290 and the tabs together exceed the
            // screen.
            if (itemWidth > measuredWidth + mItemPadding) {
                // params is the object already installed on itemView, so assigning its width here
                // sets this item's width.
                params.width = itemWidth;
            } else {
                params.width = measuredWidth + mItemPadding;
            }
        }

        @Override
        public void onClick(View v) {
            if (mDataItem == null) {
                return;
            }
            // A tab's own url wins over rightType; only tabs without one fall through to the
            // prebuilt URLs below.
            if (!TextUtils.isEmpty(mDataItem.url)) {
                Navigator.navigate(mContext, mDataItem.url);
            } else if (TextUtils.equals("0", mDataItem.rightType)) { // 私聊
                if (!TextUtils.isEmpty(mPrivateChatURL)) {
                    Navigator.navigate(mContext, mPrivateChatURL);
                }
            } else if (TextUtils.equals("1", mDataItem.rightType)) { // 金股
                if (!TextUtils.isEmpty(mGoldStockURL)) {
                    Navigator.navigate(mContext, mGoldStockURL);
                }
            } else if (TextUtils.equals("2", mDataItem.rightType)) {
                if (!TextUtils.isEmpty(mIdeaDetailURL)) {
                    Navigator.navigate(mContext, mIdeaDetailURL);
                }
            } else if (TextUtils.equals("3", mDataItem.rightType)) {
                if (!TextUtils.isEmpty(mGoldResearchURL)) {
                    Navigator.navigate(mContext, mGoldResearchURL);
                }
            } else if (TextUtils.equals("4", mDataItem.rightType)) { // 金策略
                if (!TextUtils.isEmpty(mGoldStrategyURL)) {
                    Navigator.navigate(mContext, mGoldStrategyURL);
                }
            } else if (TextUtils.equals("5", mDataItem.rightType)) { // L-2龙虎报告
                if (!TextUtils.isEmpty(mL2ReportURL)) {
                    Navigator.navigate(mContext, mL2ReportURL);
                }
            }
        }
    }

    /**
     * 智能投顾：Tab数据模型
     */
    public static class TabItem {

        public String rightType;
        public String rightName;
        public String icon;
        public String url;

        /**
         * A null object leaves all four fields null; each key is copied only when present and not
         * JSON null.
         */
        public TabItem(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            if (!jsonObject.isNull("rightType")) {
                rightType = jsonObject.optString("rightType");
            }
            if (!jsonObject.isNull("rightName")) {
                rightName = jsonObject.optString("rightName");
            }
            if (!jsonObject.isNull("icon")) {
                icon = jsonObject.optString("icon");
            }
            if (!jsonObject.isNull("url")) {
                url = jsonObject.optString("url");
            }
        }
    }
}
