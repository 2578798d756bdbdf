/*
 * Lists groups (AllLair) as lair_list_item rows whose child views are bound into Holder by xUtils
 * ViewUtils.inject. getView fills the title, remaining places, intro, owner name, up to two owner
 * tags, portrait and an adviser-type label. It then attaches click listeners through onClick.
 * Tapping the top area opens the group detail screen, and tapping the portrait or name opens the
 * adviser detail screen.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.genius.entity.TagEntity;
import com.velrodor.advisor.lair.activity.LairDetailActivity;
import com.velrodor.advisor.lair.entity.AllLair;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.view.CircleImageView;

import java.util.List;

/**
 * 群的Adapter
 *
 */
public class LairListAdapter extends BaseAdapter {
	private List<AllLair> mList;
	private Context mContext;

	public LairListAdapter(List<AllLair> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}


	public void setList(List<AllLair> list) {
		this.mList = list;
	}

	public List<AllLair> getList() {
		return this.mList;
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
	public View getView(final int i, View v, ViewGroup parent) {
		Holder h;
		if (v == null) {
			h = new Holder();
			v = View.inflate(mContext, R.layout.lair_list_item, null);
			ViewUtils.inject(h, v);
			v.setTag(h);
		} else {
			h = (Holder) v.getTag();
		}
		AllLair lair = mList.get(i);
		// A remaining-count text starting with '-' is shown as 0, so '-3' becomes '0'. The number
		// is set in bold inside a colored HTML font span.
		String num = lair.getRemainedCount();
		if(num.startsWith("-")){
			num = "0";
		}
		h.title.setText(AdvUtils.checkStr(lair.getName()));
		h.num.setText(Html.fromHtml("还剩 <font color=#de4c39><b>"+num+"</b></font>  个名额"));
		h.intro.setText(AdvUtils.checkStr(lair.getIntro()));
		h.name.setText(AdvUtils.checkStr(lair.getUserName()));
		List<TagEntity> tags = lair.getUserTags();
		StringBuffer sb = new StringBuffer();
		// Only the first two tags are shown, joined by two spaces, so tags A, B, C give 'A  B',
		// and an empty list gives an empty label.
		int count = tags.size();
		if(count > 2){
			count = 2;
		}
		for(int j=0;j<count;j++){
			if(j!=0){
				sb.append("  "+tags.get(j).getTagName());
			}else{
				sb.append(tags.get(j).getTagName());
			}
		}
		h.label.setText(sb.toString());
		AdvUtils.setImg(h.protrait, lair.getAvatar(),mContext);
		String type = lair.getAdviserType();
		// Adviser type '1', in any letter case, shows '投顾'; every other value, including null,
		// shows '达人'.
		if("1".equalsIgnoreCase(type)){
			h.isAdv.setText("投顾");
		}else{
			h.isAdv.setText("达人");
		}
		//监听器
		onClick(h.topLayout,lair.getGroupId());
		//头像
		onClick(h.protrait,lair.getUserId());
		//名字
		onClick(h.name,lair.getUserId());
		return v;
	}

	/**
	 * 跳转界面
	 * @param view
	 * @param id
	 */
	private void onClick(View view ,final String id){
		// A new listener is set on each bind so a recycled row opens the current item's id, which
		// is captured as a final parameter.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks rejected by the fast-double-click check are ignored. Otherwise the
				// clicked view's id picks the screen: the top layout passes the id as groupId to
				// LairDetailActivity, and the portrait or name passes it as advisorId to
				// AdvDetailActivity.
				if (!CommonUtil.isFastDoubleClick()) {
					Intent intent ;
					switch (v.getId()) {
					//群聊资料界面
					case R.id.item_top_layout:
						intent = new Intent();
						intent.putExtra("groupId", id);
						intent.setClass(mContext, LairDetailActivity.class);
						mContext.startActivity(intent);
						break;
					//名字和头像
					case R.id.iv_portrait:
					case R.id.tv_name:
						intent = new Intent();
						intent.putExtra("advisorId", id);
						intent.setClass(mContext,AdvDetailActivity.class);
						mContext.startActivity(intent);
						break;
					}
				}
			}
		});
	}

	class Holder {
		@ViewInject(R.id.iv_portrait)
		CircleImageView protrait;
		@ViewInject(R.id.tv_title)
		TextView title;
		@ViewInject(R.id.tv_num)
		TextView num;
		@ViewInject(R.id.tv_intro)
		TextView intro;
		@ViewInject(R.id.tv_name)
		TextView name;
		@ViewInject(R.id.tv_label)
		TextView label;
		@ViewInject(R.id.item_top_layout)
		LinearLayout topLayout;
		@ViewInject(R.id.is_adv)
		TextView isAdv;
	}

}
