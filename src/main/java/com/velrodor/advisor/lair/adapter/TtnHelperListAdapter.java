/*
 * Binds helper messages (LairHelperContentEntity) into ttn_helper_list_item rows. The constructor
 * caches pixel dimensions and two icon drawables. getView uses the adapter-wide msgType to choose
 * which layouts are visible, sets both time fields and the avatar, and then setContent fills the
 * texts based on each bean's own messageType. The ViewHolder keeps rightTv's original colors so
 * that setContent can restore them on reused rows before some types recolor the text. setList
 * swaps the list without notifying, so callers need to call notifyDataSetChanged themselves.
 */
package com.velrodor.advisor.lair.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.advisor.lair.entity.LairHelperContentEntity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 智能小秘适配器
 */
public class TtnHelperListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Side length in pixels of the square unread marker sized by setUnReadNum.
     */
    private int size;
    private SimpleDateFormat sdf;
    private int msgType;
    private List<LairHelperContentEntity> mList;
    private int width, height, drawPadding;
    private Drawable biji, zuhe;

    public TtnHelperListAdapter(List<LairHelperContentEntity> list, Context context, int msgType) {
        mContext = context;
        mList = list;
        this.msgType = msgType;
        mInflater = LayoutInflater.from(mContext);
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        this.size = (int)mContext.getResources().getDimension(R.dimen.common_10);
        this.sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        width = (int)context.getResources().getDimension(R.dimen.common_32);
        height = (int)context.getResources().getDimension(R.dimen.common_16);
        drawPadding = (int)context.getResources().getDimension(R.dimen.common_8);
        // Each drawable is a single instance shared by all rows; its bounds are set before every
        // use because setCompoundDrawables draws with the drawable's own bounds.
        biji = context.getResources().getDrawable(R.mipmap.ttnzs_biji);
        zuhe = context.getResources().getDrawable(R.mipmap.ttnzs_zuhe);
    }

    /**
     * Does not call notifyDataSetChanged.
     */
    public void setList(List<LairHelperContentEntity> list) {
        mList = list;
    }

    public List<LairHelperContentEntity> getList() {

        return mList;
    }

    @Override
    public int getCount() {

        // Unlike a null-guarded count, this needs mList to be non-null.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.ttn_helper_list_item, null);
            holder.icon = (RoundImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.title_layout);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_laryout);
            holder.leftTv = (TextView) convertView.findViewById(R.id.tv_left);
            holder.rightTv = (TextView) convertView.findViewById(R.id.tv_right);
            // Captured when the row is first inflated, before any recolor, so setContent can
            // restore the layout's colors when the row is reused.
            holder.rightTvColor = holder.rightTv.getTextColors();
            holder.inviteTime = (TextView) convertView.findViewById(R.id.invite_time);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // msgType is fixed when the adapter is built, so every row takes the same branch: types 1,
        // 2, 3, 5 and 7 hide the title layout, and other types show it and hide inviteTime.
        if (msgType == 1 || msgType == 2 | msgType ==3 || msgType == 5 || msgType ==7) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.inviteTime.setVisibility(View.GONE);
        }
        LairHelperContentEntity bean = mList.get(position);
        // The time string must parse as a long; Long.parseLong throws NumberFormatException for
        // null or non-numeric text, and that error is not caught here.
        holder.time.setText(AdvUtils.timeConvert(Long.parseLong(bean.getTime())));
        holder.inviteTime.setText(AdvUtils.timeConvert(Long.parseLong(bean.getTime())));
        AdvUtils.setImg(holder.icon, bean.getAvatar(), mContext);
        setContent(bean, holder);
        return convertView;
    }

    /**
     * 刷新布局
     */
    private void setContent(LairHelperContentEntity bean, ViewHolder holder) {
        // This local variable hides the field: it is the bean's own message type, and a
        // non-numeric value throws NumberFormatException.
        int msgType = Integer.parseInt(bean.getMessageType());
        // Restores the default colors first, so a reused row that showed type 2 or 3 loses its
        // override.
        holder.rightTv.setTextColor(holder.rightTvColor);
        switch (msgType) {
            case 1:
                holder.leftTv.setText(bean.getUserName());
                // Content and target are joined with a colon, so content "A" and target "B" show
                // "A:B".
                holder.rightTv.setText(bean.getContent()+":"+bean.getTargetName());
                break;
            case 2:
                holder.leftTv.setText(bean.getUserName());
                holder.rightTv.setText(bean.getContent());
                // Only types 2 and 3 set the right text color; other types use the layout's
                // default color.
                holder.rightTv.setTextColor(Color.parseColor("#b2b2b2"));
                break;
            case 3:
                holder.leftTv.setText(bean.getUserName());
               holder.rightTv.setText(bean.getContent()+":"+bean.getTargetName());
                holder.rightTv.setTextColor(Color.parseColor("#5865aa"));
                break;
            case 4:
                holder.leftTv.setText(bean.getUserName());
                holder.rightTv.setText(bean.getContent());
                holder.name.setText(bean.getTargetName());
                // Bounds of width×height pixels must be set before the drawable is attached as the
                // name's left icon.
                biji.setBounds(0, 0, width, height);
                holder.name.setCompoundDrawables(biji, null, null, null);
                holder.name.setCompoundDrawablePadding(drawPadding);
                break;
            case 5:
                holder.leftTv.setText(bean.getUserName());
                holder.rightTv.setText(bean.getContent()+":"+bean.getTargetName());
                break;
            case 6:
                holder.rightTv.setText(bean.getContent());
                holder.name.setText(bean.getTargetName());
                // Target type "21" gets an empty left text and no icon. Other target types get the
                // user name followed by a colon and the zuhe icon.
                if (!bean.getTargetType().equals("21")) {
                    holder.leftTv.setText(bean.getUserName() + ":");
                    zuhe.setBounds(0, 0, width, height);
                    holder.name.setCompoundDrawables(zuhe, null, null, null);
                    holder.name.setCompoundDrawablePadding(drawPadding);
                } else {
                    holder.leftTv.setText("");
                    holder.name.setCompoundDrawables(null, null, null, null);
                }
                break;
            case 7:
                holder.leftTv.setText(bean.getUserName());
                holder.rightTv.setText(bean.getContent()+":"+bean.getTargetName());
                break;
            default:
                break;
        }
    }

    private void setUnReadNum(TextView unReadTV, String unReadNum) {
        // The marker shows only for a non-empty count other than "1"; for example "3" shows it,
        // while "1" or "" hides it. When shown, it is sized to a size×size square with the
        // unread_tip background.
        if (!StringUtils.isEmpty(unReadNum) && !unReadNum.equals("1")) {
            unReadTV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = unReadTV.getLayoutParams();
            params.height = params.width = size;
            unReadTV.setLayoutParams(params);
            unReadTV.setBackgroundResource(R.mipmap.unread_tip);
        } else {
            unReadTV.setVisibility(View.GONE);
        }
    }

    /**
     * Filled by findViewById when the row is inflated and stored in the row's tag, so reused rows
     * skip the lookups.
     */
    class ViewHolder {
        RoundImageView icon;
        TextView name,inviteTime;
        TextView leftTv,rightTv, time;
        ColorStateList rightTvColor;
        RelativeLayout titleLayout, contentLayout;
    }
}
