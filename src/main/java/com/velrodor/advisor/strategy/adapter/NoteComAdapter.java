/*
 * Binds comment rows of NoteComEntity to adv_notecom_item views. A row whose delete flag is "1" or
 * "2" is shown only when its author is the current user, whose cid is read once at construction.
 * The badge shows only on comments written by the advisor given as advid, with its label chosen by
 * advtype. add reverses each incoming batch before appending it, while update replaces the list as
 * is.
 */
package com.velrodor.advisor.strategy.adapter;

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
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.strategy.entity.NoteComEntity;
import com.velrodor.personal.activity.PersonalCenterApp;

import java.util.Collections;
import java.util.List;

public class NoteComAdapter extends BaseAdapter{
    private Context mContext;
    private List<NoteComEntity> dataList;
    private String advid;
    private String advtype;
    private String userId;
    private Picasso mPicasso;
    public NoteComAdapter(Context context, List<NoteComEntity> rows, String advid,String advtype){
        this.mContext = context;
        this.dataList = rows;
        this.advid = advid;
        this.advtype = advtype;
        this.mPicasso = Picasso.with(mContext);
        // A null cid becomes "", so the userId.equals check in getView always has a non-null
        // receiver.
        userId=PersonalCenterApp.getUSER().getCid() == null ? "" : PersonalCenterApp.getUSER().getCid();
    }

    public void update(List<NoteComEntity> rows) {
    	dataList = rows;
    	notifyDataSetChanged();
	}
    /**
     * Collections.reverse reorders the caller's list in place; a batch [a, b, c] ends up after the
     * existing rows as c, b, a.
     */
    public void add(List<NoteComEntity> rows) {
    	Collections.reverse(rows);
    	if (dataList == null) dataList = rows;
    	else dataList.addAll(rows);
    	
    	notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public NoteComEntity getItem(int position) {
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
            convertView = View.inflate(mContext, R.layout.adv_notecom_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        NoteComEntity dataItem = dataList.get(position);
        if (dataItem != null) {
        	try {
        		// Hidden rows return early with GONE. Because views are recycled, the shown
        		// branches must set VISIBLE explicitly, or a reused view that once held a hidden
        		// row would stay invisible.
        		if("1".equals(dataItem.getIsDelete())||"2".equals(dataItem.getIsDelete())){
        			if(userId.equals(dataItem.getUserId())){
        				convertView.setVisibility(View.VISIBLE);
        			}else{
        				convertView.setVisibility(View.GONE);
        				return convertView;
        			}
        		}else{
        			convertView.setVisibility(View.VISIBLE);
        		}
        		if(TextUtils.isEmpty(dataItem.getAvatar())||"null".equals(dataItem.getAvatar())){
        			holder.civ_portrait.setImageResource(R.mipmap.default_head);
        		}else{
                    mPicasso.load(dataItem.getAvatar()).error(R.mipmap.default_head).into(holder.civ_portrait);
        		}
        		holder.tv_name.setText(dataItem.getUserName());
         
        		// The badge is hidden unless advid and advtype are both non-empty and the
        		// comment's user id equals advid. For example, with advid "42", only comments by
        		// user "42" get a badge.
        		if (TextUtils.isEmpty(advid) || TextUtils.isEmpty(advtype) || !(advid.equals(dataItem.getUserId()))) {
        			holder.tv_tag.setVisibility(View.GONE);
				}else{
					// advtype "1" gets the first label and any other non-empty value the second.
					// VISIBLE is set afterwards because a recycled view may have had the badge
					// hidden.
					if("1".equals(advtype)){
	                    holder.tv_tag.setText("投顾");
	                    holder.tv_tag.setBackgroundResource(R.drawable.comm_ff6000_rect_bg2);
	                }else{
	                    holder.tv_tag.setText("达人");
	                    holder.tv_tag.setBackgroundResource(R.drawable.comm_ffc000_rect_bg2);
	                }
					holder.tv_tag.setVisibility(View.VISIBLE);
				}
        		// The creation time is shown as received, with no DateUtil formatting.
        		holder.tv_time.setText(dataItem.getCreateTime());
                holder.tv_content.setText(dataItem.getContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        return convertView;
    }
    
    /**
     * Fields are filled by ViewUtils.inject from the matching ids in adv_notecom_item.
     */
    class Holder {
    	@ViewInject(R.id.civ_portrait)
    	public CircleImageView civ_portrait;
    	@ViewInject(R.id.tv_name)
    	public TextView tv_name;
    	@ViewInject(R.id.tv_tag)
    	public TextView tv_tag;
    	@ViewInject(R.id.tv_time)
    	public TextView tv_time;
    	@ViewInject(R.id.tv_content)
    	public TextView tv_content;
    }
}
