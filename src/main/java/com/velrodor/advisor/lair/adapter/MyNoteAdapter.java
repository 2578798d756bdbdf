/*
 * Lists service entries whose note part carries the article. Each row shows the author's avatar
 * and name, up to two tags, and the note's title, date, summary, favorite count and comment count.
 * clear, add and update replace or extend dataList and refresh the view, and getCount treats a
 * null list as empty. getStartOrNot and getNoteId read a row's portfolio flag or note id without
 * the caller touching the entities. DateUtil.init runs in the constructor, before getView formats
 * dates with DateUtil.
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
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.genius.entity.TagEntity;
import com.velrodor.advisor.lair.entity.MyNoteEntity;
import com.velrodor.advisor.lair.entity.MyPortfEntity;
import com.velrodor.advisor.lair.entity.MyServiceEntity;

import java.text.DecimalFormat;
import java.util.List;

public class MyNoteAdapter extends BaseAdapter {
	/**
	 * Percent patterns: DecimalFormat multiplies by 100 and keeps up to two decimals, so 0.1234
	 * gives "12.34%". The second pattern adds fixed text after the number and the third adds it
	 * before, so 0.05 gives "5%达标率".
	 */
	private DecimalFormat mDFormat1 = new DecimalFormat("#.##%");
	private DecimalFormat mDFormat2 = new DecimalFormat("#.##%达标率");
	private DecimalFormat mDFormat3 = new DecimalFormat("最大回撤#.##%");
	private final Context mContext;
	private List<MyServiceEntity> dataList;

	public MyNoteAdapter(Context context, List<MyServiceEntity> list) {
		mContext = context;
		dataList = list;
		DateUtil.init();
	}

	/**
	 * Sets the list to null rather than emptying it, so a later add adopts its argument.
	 */
	public void clear() {
		dataList = null;
		notifyDataSetChanged();
	}

	/**
	 * Appends into the held list object, which is the caller's own list from the constructor or
	 * from update.
	 */
	public void add(List<MyServiceEntity> rows) {
		if (dataList == null)
			dataList = rows;
		else
			dataList.addAll(rows);
		notifyDataSetChanged();
	}
	
	public void update(List<MyServiceEntity> rows){
		dataList = rows;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the portfolio's start flag for a row. It returns null when the row has no portfolio
	 * part, and "" when the lookup throws, such as on a null list or a bad position.
	 */
	public String getStartOrNot(int position){
		String s = "";
		try {
			MyPortfEntity portfItem = dataList.get(position).getUserPortfolioOrderOutVo();
			s =  (portfItem == null) ? null : portfItem.getStartOrNot();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Follows the same pattern for the note's node id: null without a note part, and "" on any
	 * exception.
	 */
	public String getNoteId(int position){
		String s = "";
		try {
			MyNoteEntity noteItem = dataList.get(position).getUserNoteOrderOutVo();
			s =  (noteItem == null) ? null : noteItem.getNodeId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public MyServiceEntity getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(mContext, R.layout.mynote_item, null);

			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MyServiceEntity dataItem = dataList.get(position);
		// A null entry leaves the recycled row showing whatever it held before.
		if (dataItem != null) {
			// Any exception while binding is printed, and views not yet reached keep their
			// previous content.
			try {
				// The literal string "null" counts as no avatar. Picasso decodes the avatar to 30
				// by 30 px and falls back to default_head on error.
				if (!TextUtils.isEmpty(dataItem.getAvatar()) && !"null".equals(dataItem.getAvatar())) {
					Picasso.with(mContext).load(dataItem.getAvatar()).resize(30, 30).error(R.mipmap.default_head).into(holder.head);
				}else {
					holder.head.setImageResource(R.mipmap.default_head);
				}
				holder.name.setText(dataItem.getUserName());

				List<TagEntity> tags = dataItem.getTagOutVos();
				// The first tag goes to tv_tag2 and the second to tv_tag1. Tag views are hidden
				// first and shown only for tags this item has.
				holder.tv_tag1.setVisibility(View.GONE);
				holder.tv_tag2.setVisibility(View.GONE);
				if(tags != null && tags.size() != 0) {
					holder.tv_tag2.setText(tags.get(0).getTagName());
					holder.tv_tag2.setVisibility(View.VISIBLE);
					if(tags.size() > 1) {
						holder.tv_tag1.setText(tags.get(1).getTagName());
						holder.tv_tag1.setVisibility(View.VISIBLE);
					}
				}

				MyNoteEntity noteItem = dataItem.getUserNoteOrderOutVo();
				// Without a note part, these views are not reset.
				if (noteItem != null) {
					holder.title.setText(noteItem.getTitle());
					holder.dash_line.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 关闭硬件加速，支持虚线
					holder.time.setText(DateUtil.TransDate(noteItem.getCreateTime()));
					// A null summary shows as empty content.
					String summary = noteItem.getSummary();
					holder.content.setText(summary == null ? "" : summary.replaceAll("\n", ""));
					holder.favorite.setText(noteItem.getFavorites());
					holder.comment.setText(noteItem.getCommentCount());
					// Price is always blanked, and its sign hidden, for note rows.
					holder.price.setText("");
					holder.price_sign.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}		
		}

		return convertView;
	}
	
	/**
	 * Formats a ratio as a percent, with the number in 18sp and the trailing "%" in 11sp. For
	 * example, 0.1234 gives "12.34%": the first five characters get 18sp and the last one 11sp.
	 */
	private Spannable formatTarget(float target) {
		String targetStr = mDFormat1.format(target);
		Spannable spanProfit = new SpannableString(targetStr);
		spanProfit.setSpan(new AbsoluteSizeSpan((int)sp2px(18)), 0, targetStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanProfit.setSpan(new AbsoluteSizeSpan((int)sp2px(11)), targetStr.length() - 1, targetStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanProfit;
	}
	
	/**
	 * Converts sp to pixels with the current display metrics, so the result follows the user's
	 * font scale.
	 */
	private float sp2px(int spVal) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, mContext.getResources().getDisplayMetrics());
	}

	/**
	 * Row views injected from mynote_item by ViewUtils.inject. favorite is bound to the praise id.
	 */
	class Holder {
		@ViewInject(R.id.iv_portrait)
		public ImageView head;
		@ViewInject(R.id.name)
		public TextView name;
		@ViewInject(R.id.tv_tag1)
		public TextView tv_tag1;
		@ViewInject(R.id.tv_tag2)
		public TextView tv_tag2;

		@ViewInject(R.id.time)
		public TextView time;
		@ViewInject(R.id.title)
		public TextView title;
		@ViewInject(R.id.content)
		public TextView content;
		@ViewInject(R.id.price)
		public TextView price;
		@ViewInject(R.id.price_sign)
		public TextView price_sign;

		@ViewInject(R.id.dash_line)
		public View dash_line;

		@ViewInject(R.id.praise)
		public TextView favorite;
		@ViewInject(R.id.comment)
		public TextView comment;
	}
}
