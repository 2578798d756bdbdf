/*
 * Binds a list of Quote entries to RecyclerView rows built from hq_area_child_item. Each row shows
 * a name and its change percentage, a lead name with that lead's change against its close, and a
 * bar of rise, unchanged and fall counts. onCreateViewHolder inflates a row and makes its
 * ViewHolder the row's click listener. onBindViewHolder reads the quote and pushes the values
 * through the holder's setters, which skip null text and negative counts. Row clicks reach the
 * ItemClickListener given to setItemClickListener, carrying the adapter position.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder> implements IClickable{

    /**
     * Backing list, read by position on every bind and sized by getItemCount; setList only swaps
     * the reference, and nothing here notifies RecyclerView of the change.
     */
    private List<Quote> list;
    /**
     * Passed to StockUtils.getFontColor to resolve the text colours of the change cells.
     */
    private Context context;
    private IClickable.ItemClickListener itemClickListener;
    private IClickable.ViewClickListener viewClickListener;

    public List<Quote> getList() {
        return list;
    }

    public void setList(List<Quote> list) {
        this.list = list;
    }

    public AreaAdapter(List<Quote> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public AreaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq_area_child_item,parent,false);
        ViewHolder holder = new ViewHolder(view);
        // The holder itself handles clicks on the whole row, so onClick can report that holder's
        // own adapter position.
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(AreaAdapter.ViewHolder holder, int position) {
        Quote quote = list.get(position);
        String name = quote.getName();
        String headname = quote.getHeadname();
        float headnow = quote.getHeadnow();
        float headclose = quote.getHeadclose();
        quote.getSetcode();
        float now = quote.getNow();
        quote.getTpflag();
        float change = quote.getChange();
        float dval = quote.getDval();
        int rise = quote.getRisenum();
        int common = quote.getCommonnum();
        int fall = quote.getFallnum();
        // Sum of the three counts, e.g. 5 + 2 + 3 = 10; it is handed to the count setters.
        int total = rise +common +fall;
        // The change cell's colour follows dval rather than change itself.
        int color = StockUtils.getFontColor(context, dval);
        holder.setText1(name);
        holder.setText3(headname);
        // A price of 0 or less shows "--" and does not touch text2's colour, so the colour set on
        // an earlier bind stays.
        if(now > 0){
            String changestr = DataUtils.rahToStr(change,2,(short)-1) + "%";
            holder.setText2(changestr);
            holder.setText2Color(color);
        }else{
            holder.setText2("--");
        }
        // Without a positive lead price the count bar is hidden and text4 shows "--", while the
        // bar keeps its place in the row.
        if(headnow > 0){
            // With headclose 0 the colour is chosen for a difference of 0 rather than for headnow
            // - headclose.
            int headcolor = StockUtils.getFontColor(context,headclose == 0 ? 0 : headnow-headclose);
            // Change relative to the lead stock's close, e.g. headnow 10.5 and headclose 10 give
            // (0.5 / 10) * 100 = 5.00%. A headclose of 0 shows "--" in the normal colour.
            String headChange = headclose == 0 ? "--" : DataUtils.rahToStr((headnow - headclose)/headclose * 100,2,(short)-1) + "%";
            holder.setText4(headChange);
            holder.setText4Color(headcolor);
            holder.setRise(rise,total);
            holder.setCommon(common,total);
            holder.setFall(fall,total);
            holder.setNumShow(true);
        }else{
            holder.setNumShow(false);
            holder.setText4("--");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void setItemClickListener(IClickable.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setViewClickListener(IClickable.ViewClickListener listener) {
        this.viewClickListener = listener;
    }

    /**
     * The weight is the count itself and total is not used: counts 5, 2 and 3 give weights 5, 2
     * and 3, so the three cells stand in the ratio 5:2:3 inside num_layout.
     */
    private int getWeight(int num,int total){
        return num;
    }

    /**
     * Looks up the row's eight child views once per inflated row and exposes the setters that
     * onBindViewHolder calls on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView rise;
        private TextView common;
        private TextView fall;
        private LinearLayout num_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.text1);
            text2 = (TextView) itemView.findViewById(R.id.text2);
            text3 = (TextView) itemView.findViewById(R.id.text3);
            text4 = (TextView) itemView.findViewById(R.id.text4);
            rise = (TextView) itemView.findViewById(R.id.rise);
            common = (TextView) itemView.findViewById(R.id.common);
            fall = (TextView) itemView.findViewById(R.id.fall);
            num_layout = (LinearLayout) itemView.findViewById(R.id.num_layout);
        }

        /**
         * INVISIBLE keeps num_layout's space in the row, unlike GONE, so the other views do not
         * move when the bar is hidden.
         */
        public void setNumShow(boolean flag){
            if(flag){
                num_layout.setVisibility(View.VISIBLE);
            }else{
                num_layout.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * A null argument leaves the view's current text unchanged; setText2, setText3 and
         * setText4 follow the same rule.
         */
        public void setText1(String txt){
            if(txt != null){
                text1.setText(txt);
            }
        }

        public void setText2(String txt){
            if(txt != null){
                text2.setText(txt);
            }
        }

        public void setText2Color(int color){
            text2.setTextColor(color);
        }

        public void setText3(String txt){
            if(txt != null){
                text3.setText(txt);
            }
        }

        public void setText4(String txt){
            if(txt != null){
                text4.setText(txt);
            }
        }

        public void setText4Color(int color){
            text4.setTextColor(color);
        }

        /**
         * 设置上涨数量，并按数量设置权重
         */
        public void setRise(int num,int total){
            // A negative count leaves both the shown number and the cell's weight as they were.
            if(num >= 0){
                rise.setText(String.valueOf(num));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rise.getLayoutParams();
                params.weight = getWeight(num,total);
                rise.setLayoutParams(params);
            }
        }

        /**
         * 设置平盘数量，并按数量设置权重
         */
        public void setCommon(int num,int total){
            if(num >= 0){
                common.setText(String.valueOf(num));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) common.getLayoutParams();
                params.weight = getWeight(num,total);
                common.setLayoutParams(params);
            }
        }

        /**
         * 设置下跌数量，并按数量设置权重
         */
        public void setFall(int num,int total){
            if(num >= 0){
                fall.setText(String.valueOf(num));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fall.getLayoutParams();
                params.weight = getWeight(num,total);
                fall.setLayoutParams(params);
            }
        }

        @Override
        public void onClick(View v) {
            // Reports this row's current adapter position to the listener set through
            // setItemClickListener.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }

}
