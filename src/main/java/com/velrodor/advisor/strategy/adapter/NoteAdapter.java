/*
 * Binds a list of NoteInfoEntity rows to adv_note_item views for a list widget. Each row shows an
 * avatar loaded through Picasso, the title, summary, user name, a type badge, the read count and a
 * formatted publish time. update swaps the list, add appends to it and clear drops it; each then
 * calls notifyDataSetChanged so the widget asks getCount and getView again. A tap on a row's
 * rl_adv area finds its row through the position stored as that view's tag, then opens
 * AdvDetailActivity for the row's user.
 */
package com.velrodor.advisor.strategy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.strategy.entity.NoteInfoEntity;
import com.velrodor.trade.util.CommonUtil;

import java.util.List;

public class NoteAdapter extends BaseAdapter{
    private Context mContext;
    private List<NoteInfoEntity> dataList;
    private Picasso mPicasso;
    /**
     * The list reference is kept as given, so add later appends into the caller's own list.
     * DateUtil.init runs here, before any getView call formats a time with DateUtil.TransDate.
     */
    public NoteAdapter(Context context, List<NoteInfoEntity> mList){
        this.mContext = context;
        this.dataList = mList;
        this.mPicasso = Picasso.with(mContext);
        DateUtil.init();
    }
    /**
     * Any failure in the lookup gives "" instead of throwing; for example, after clear() the list
     * is null and getNoteId(0) returns "".
     */
    public String getNoteId(int position) {
    	String ret;
    	try {
    		ret = dataList.get(position).getId();
		} catch (Exception e) {
			e.printStackTrace();
			ret = "";
		}
		
		return ret;
	}
    public void update(List<NoteInfoEntity> list) {
    	dataList = list;
    	notifyDataSetChanged();
	}
    /**
     * A null list adopts the incoming one; otherwise the rows are appended in place to the list
     * already held.
     */
    public void add(List<NoteInfoEntity> list) {
    	if (dataList == null) dataList = list;
    	else dataList.addAll(list);
    	
    	notifyDataSetChanged();
	}
    /**
     * The list is set to null rather than emptied, so getCount returns 0 and getItem returns null
     * until update or add supplies rows.
     */
    public void clear() {
    	dataList = null;
    	notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public NoteInfoEntity getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views keep their Holder as the view tag, so ViewUtils.inject fills the
        // @ViewInject fields only once per inflated view.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_note_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NoteInfoEntity dataItem = dataList.get(position);
        if (dataItem != null) {
        	try {
        		// An avatar that is empty or the literal text "null" gets the default image. The
        		// pending Picasso request is cancelled first, because a recycled ImageView may
        		// still be loading the previous row's picture, which would overwrite the default.
        		if(TextUtils.isEmpty(dataItem.getAvatar())||"null".equals(dataItem.getAvatar())){
        			mPicasso.cancelRequest(holder.iv_portrait);
        			holder.iv_portrait.setImageResource(R.mipmap.default_head);
        		}else{
        			 mPicasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.iv_portrait);
        		}
        		holder.tv_title.setText(dataItem.getTitle());
                holder.tv_sum.setText(dataItem.getSummary());
                holder.tv_name.setText(dataItem.getUserName());
                // Only an adviser type of "1" gets the first label in orange; any other value,
                // including null, gets the second label in yellow.
                if("1".equals(dataItem.getAdviserType())){
                    holder.tv_tag.setText("投顾");
                    holder.tv_tag.setTextColor(0xffff6000);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_orange_rect_bg);
                }else{
                    holder.tv_tag.setText("达人");
                    holder.tv_tag.setTextColor(0xfffebf00);
                    holder.tv_tag.setBackgroundResource(R.drawable.comm_yellow_rect_bg);
                }
                // A null or empty read count shows "-".
                if (TextUtils.isEmpty(dataItem.getReadCount())) {
                	holder.tv_count.setText("-");
        		}else holder.tv_count.setText(dataItem.getReadCount());
                holder.tv_time.setText(DateUtil.TransDate(dataItem.getPublishTime()));
                // The row position is stored as the tag that advocl reads back to pick the row.
                holder.rl_adv.setTag(position);
                holder.rl_adv.setOnClickListener(advocl);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }

        return convertView;
    }
    /**
     * One listener is shared by every row. Taps that CommonUtil.isFastDoubleClick reports as too
     * quick are ignored; otherwise the tag position selects the row whose user id goes out as
     * "advisorId".
     */
    private View.OnClickListener advocl = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
    		if (!CommonUtil.isFastDoubleClick()) {
    			try {
					Integer position  = (Integer) v.getTag();
					Intent it = new Intent(mContext, AdvDetailActivity.class);
					it.putExtra("advisorId", dataList.get(position).getUserId());
					mContext.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};
    
    /**
     * Fields are filled by ViewUtils.inject from the views in adv_note_item whose ids match the
     * annotations.
     */
    class Holder {
    	@ViewInject(R.id.iv_portrait)
    	public CircleImageView iv_portrait;
    	@ViewInject(R.id.tv_title)
    	public TextView tv_title;
    	@ViewInject(R.id.tv_sum)
    	public TextView tv_sum;
    	@ViewInject(R.id.tv_name)
    	public TextView tv_name;
    	@ViewInject(R.id.tv_tag)
    	public TextView tv_tag;
    	@ViewInject(R.id.tv_count)
    	public TextView tv_count;
    	@ViewInject(R.id.tv_time)
    	public TextView tv_time;
    	@ViewInject(R.id.rl_adv)
    	public RelativeLayout rl_adv;
    }
}
