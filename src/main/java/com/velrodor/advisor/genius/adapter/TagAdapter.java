/*
 * Feeds a RecyclerView of tag tiles, each with an icon and a label, and opens a list screen for
 * the tapped tag. The constructor's flag is fixed for the adapter's life: it picks the item layout
 * in onCreateViewHolder and the target activity in the click handler. update swaps in a new list
 * and redraws every row; a null list shows zero items. Binding loads the icon through Picasso,
 * sets each tile to a third of the screen width and wires the tap handler.
 */
package com.velrodor.advisor.genius.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.util.ScreenUtils;
import com.velrodor.advisor.genius.activity.AdvListActivity;
import com.velrodor.advisor.genius.entity.AdvTagEntity;
import com.velrodor.advisor.live.activity.LiveListActivity;
import com.velrodor.advisor.portf.activity.PortfListActivity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.CommonUtil;

import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {

	/**
	 * Values for flag: FROM_PORTF also selects the second item layout, and on tap any value other
	 * than FROM_ADV or FROM_LIVE opens PortfListActivity.
	 */
	public static final int FROM_ADV = 1001;
	public static final int FROM_LIVE = 1002;
	public static final int FROM_PORTF = 1003;
	
	private Context mContext;
	private List<AdvTagEntity> dataList;
	private final Picasso picasso;
	private final int mScreenWidth;
	private int flag;
	
	public TagAdapter(Context context, int flag) {
		this.flag = flag;
		mContext = context;
		picasso = Picasso.with(mContext);
		mScreenWidth = ScreenUtils.getScreenWidth(mContext);
	}
	
	public void update(List<AdvTagEntity> tagList) {
		dataList = tagList;
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		if (flag == FROM_PORTF) { //组合
			view = View.inflate(mContext, R.layout.adv_hscroll_item2, null);
		} else {
			view = View.inflate(mContext, R.layout.adv_hscroll_item, null);
		}
		MyHolder holder = new MyHolder(view);
		return holder;
	}
	
	/**
	 * xUtils fills these fields by annotation in the constructor, so both item layouts must
	 * contain the ids ll, iv and text.
	 */
	private class MyHolder extends RecyclerView.ViewHolder {

		@ViewInject(R.id.ll)
		public LinearLayout ll;
		
		@ViewInject(R.id.iv)
		public ImageView iv;
		
		@ViewInject(R.id.text)
		public TextView text;
		
		public MyHolder(View view) {
			super(view);
			ViewUtils.inject(this, view);
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final AdvTagEntity dataItem = dataList.get(position);
		if (dataItem != null) {
			MyHolder myHolder = (MyHolder) holder;
			// An empty value or the literal text "null" falls back to the bundled default image;
			// otherwise the value's first character is dropped before it is appended to the base
			// address, e.g. "/a.png" is appended as "a.png".
			if (!TextUtils.isEmpty(dataItem.getExtraValue()) && !"null".equals(dataItem.getExtraValue())) {
				picasso.load("http://api.advisor.example/" + dataItem.getExtraValue().substring(1)).into(myHolder.iv);
			} else {
				myHolder.iv.setImageResource(R.mipmap.default_cricle_head);
			}
			myHolder.text.setText(dataItem.getKeyValue());
			myHolder.ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Nothing happens when CommonUtil.isFastDoubleClick() returns true.
					if (!CommonUtil.isFastDoubleClick()) {
						Intent it = null;
						if (flag == FROM_ADV) {
							it = new Intent(mContext, AdvListActivity.class);
						} else if (flag == FROM_LIVE) {
							it = new Intent(mContext, LiveListActivity.class);
						} else {
							it = new Intent(mContext, PortfListActivity.class);
						}
						// The extras are read from dataList at tap time, not from the item
						// captured at bind time.
						it.putExtra("typeId", dataList.get(position).getDicKey());
						it.putExtra("typeName", dataList.get(position).getKeyValue());
						mContext.startActivity(it);
						//统计代码
						String keyValue = dataList.get(position).getKeyValue();
						if ("持牌投顾".equals(keyValue)) {
							StockHelper.LV3 = "03";
							StockUtils.record(mContext, 3);
						} else if ("民间大牛".equals(keyValue)) {
							StockHelper.LV3 = "04";
							StockUtils.record(mContext, 3);
						} else if ("股坛新秀".equals(keyValue)) {
							StockHelper.LV3 = "05";
							StockUtils.record(mContext, 3);
						} //以上为按投顾标签分类
						else if ("待启动".equals(keyValue)) {
							StockHelper.LV3 = "01";
							StockUtils.record(mContext, 3);
						} else if ("胜率高".equals(keyValue)) {
							StockHelper.LV3 = "02";
							StockUtils.record(mContext, 3);
						} else if ("周期短".equals(keyValue)) {
							StockHelper.LV3 = "03";
							StockUtils.record(mContext, 3);
						} //以上为按组合分类
						else if ("观点多".equals(keyValue)) {
							StockHelper.LV3 = "01";
							StockUtils.record(mContext, 3);
						} else if ("互动热".equals(keyValue)) {
							StockHelper.LV3 = "02";
							StockUtils.record(mContext, 3);
						} else if ("多点赞".equals(keyValue)) {
							StockHelper.LV3 = "03";
							StockUtils.record(mContext, 3);
						} //以上为按直播分类
					}
				}
			});
			
			// The existing params object is changed in place, so each tile is one third of
			// mScreenWidth, e.g. 1080 gives 360; integer division drops any remainder.
			ViewGroup.LayoutParams linearParams = myHolder.ll.getLayoutParams();
			linearParams.width = mScreenWidth / 3;
		}
	}

	
}
