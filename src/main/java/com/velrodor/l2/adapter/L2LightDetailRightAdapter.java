/*
 * Renders the right-hand columns of a detail list over L2LightBean rows. Each row has a time cell,
 * a title cell and four rating cells; each rating cell is a LinearLayout holding three star
 * ImageViews. getView builds this structure once per new row view, caches it in a HolderView tag,
 * and then sets the time text, a title chosen from flag and F1, and star colors from F5 to F8
 * through setStar. Both getView's casts and setStar depend on the order in which the children are
 * added.
 */
package com.velrodor.l2.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.l2.util.L2LightBean;

import java.util.ArrayList;

public class L2LightDetailRightAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<L2LightBean> mList;
    private LinearLayout.LayoutParams mParams;
    /**
     * Wrap-content params that setStar applies to every star image on each bind.
     */
    private LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private Context mContext;
    /**
     * Picks one of two title pairs: 0 gives the first pair and 1 gives the second. Any other value
     * leaves the title empty.
     */
    private int flag;

    /**
     * @param params 右边scrollView子控件的参数
     */
    public L2LightDetailRightAdapter(ArrayList<L2LightBean> list, LinearLayout.LayoutParams params,int flag, Context context) {
        mList = list;
        mContext = context;
        mParams = params;
        this.flag = flag;
        mInflater = LayoutInflater.from(context);
    }

    public ArrayList<L2LightBean> getmList() {
        return mList;
    }

    public void setmList(ArrayList<L2LightBean> mList) {
        this.mList = mList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder = null;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(R.layout.l2_right_list_item, null);
            holder.childViews = (LinearLayout) convertView.findViewById(R.id.list_layout);
            // Two TextViews and four star groups are created once per new row view. The holder
            // keeps every piece so that recycled views only need rebinding.
            holder.timeView = new TextView(mContext);
            holder.metric1View = new TextView(mContext);
            holder.metric5View = new LinearLayout(mContext);
            holder.metric6View = new LinearLayout(mContext);
            holder.metric7View = new LinearLayout(mContext);
            holder.metric8View = new LinearLayout(mContext);
            holder.star1 = new ImageView(mContext);
            holder.star2 = new ImageView(mContext);
            holder.star3 = new ImageView(mContext);
            holder.star4 = new ImageView(mContext);
            holder.star5 = new ImageView(mContext);
            holder.star6 = new ImageView(mContext);
            holder.star7 = new ImageView(mContext);
            holder.star8 = new ImageView(mContext);
            holder.star9 = new ImageView(mContext);
            holder.star10 = new ImageView(mContext);
            holder.star11 = new ImageView(mContext);
            holder.star12 = new ImageView(mContext);
            // Each rating cell gets exactly three stars, and setStar iterates over these children.
            holder.metric5View.addView(holder.star1);
            holder.metric5View.addView(holder.star2);
            holder.metric5View.addView(holder.star3);
            
            holder.metric6View.addView(holder.star4);
            holder.metric6View.addView(holder.star5);
            holder.metric6View.addView(holder.star6);
            
            holder.metric7View.addView(holder.star7);
            holder.metric7View.addView(holder.star8);
            holder.metric7View.addView(holder.star9);
            
            holder.metric8View.addView(holder.star10);
            holder.metric8View.addView(holder.star11);
            holder.metric8View.addView(holder.star12);
            
            holder.metric5View.setGravity(Gravity.CENTER_VERTICAL);
            holder.metric6View.setGravity(Gravity.CENTER_VERTICAL);
            holder.metric7View.setGravity(Gravity.CENTER_VERTICAL);
            holder.metric8View.setGravity(Gravity.CENTER_VERTICAL);
            
            // The order matters: children 0 and 1 must be the TextViews and children 2 to 5 the
            // star groups, as the two loops below assume.
            holder.childViews.addView(holder.timeView);
            holder.childViews.addView(holder.metric1View);
            holder.childViews.addView(holder.metric5View);
            holder.childViews.addView(holder.metric6View);
            holder.childViews.addView(holder.metric7View);
            holder.childViews.addView(holder.metric8View);
            // Only the first two children are styled as text cells. Casting the star groups to
            // TextView would fail.
            for (int i = 0; i < 2; i++) {
                TextView mTextView = (TextView) holder.childViews.getChildAt(i);
                mTextView.setLayoutParams(mParams);
                mTextView.setTextAppearance(mContext, android.R.style.TextAppearance_Holo_Widget_PopupMenu_Large);
                mTextView.setGravity(Gravity.CENTER);
            }
            // The four star groups share mParams with the text cells and center their stars.
            for (int i = 2; i < 6; i++) {
                LinearLayout layout = (LinearLayout) holder.childViews.getChildAt(i);
                layout.setLayoutParams(mParams);
                layout.setGravity(Gravity.CENTER);
            }

            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        L2LightBean bean = mList.get(position);
        // A three-character value is padded with a leading zero, so "930" becomes "0930".
        String time = bean.getF3() + "";
        if (time.length() == 3) {
            time = "0" + time;
        }
        
        String title = "";
        // The title depends on flag and on whether F1 equals exactly 1. With flag 0 or 1, F1
        // values other than 1 give the second title of the pair.
        if(flag==0){
            if(1f==bean.getF1()){
                title = "拉升预警";
            }else{
                title = "火箭发射";
            }
        }else if(1==flag){
            if(1f==bean.getF1()){
                title = "跳水预警";
            }else{
                title = "高台跳水";
            }
        }
        holder.metric1View.setText(title);

        // The first two characters become the hour, and the rest follows a colon with any ".0"
        // removed, so "0930" is shown as "09:30". Text of two characters or fewer is not split.
        if (time.length() > 2) {
            holder.timeView.setText(time.substring(0, 2) + ":" + time.substring(2, time.length()).replace(".0", ""));
        }
        // Each of F5 to F8 drives its own group of three stars.
        setStar(bean.getF5(),holder.metric5View);
        setStar(bean.getF6(),holder.metric6View);
        setStar(bean.getF7(),holder.metric7View);
        setStar(bean.getF8(),holder.metric8View);
        
        return convertView;
    }

    private void setStar(float num,LinearLayout bg) {
        // Star i is red while i < num, so num 2 gives red, red, gray; num 2.5 gives three red
        // stars; and zero or a negative value gives all gray.
        for (int i = 0; i < bg.getChildCount(); i++) {
            ImageView img = (ImageView)bg.getChildAt(i);
            img.setLayoutParams(starParams);
            if(i<num){
                img.setBackgroundResource(R.drawable.light_star_red);
            }else{
                img.setBackgroundResource(R.drawable.light_star_gray);
            }
        }
    }

    class HolderView {
        LinearLayout childViews;
        TextView timeView;
        TextView metric1View;
        LinearLayout metric5View;
        LinearLayout metric6View;
        LinearLayout metric7View;
        LinearLayout metric8View;
        ImageView star1;
        ImageView star2;
        ImageView star3;
        ImageView star4;
        ImageView star5;
        ImageView star6;
        ImageView star7;
        ImageView star8;
        ImageView star9;
        ImageView star10;
        ImageView star11;
        ImageView star12;
        View starView;
    }
}
