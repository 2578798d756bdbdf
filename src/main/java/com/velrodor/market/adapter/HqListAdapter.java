/*
 * Binds a list of Quote objects to RecyclerView rows, each showing name, code, current price and
 * one percentage column whose source depends on type. onCreateViewHolder inflates the row and
 * makes the holder its click listener, and onBindViewHolder fills the four text views. A click
 * passes the holder's adapter position to the ItemClickListener set through the IClickable
 * methods. The list is held by reference, so after setList or after changing the list the caller
 * has to notify the adapter itself.
 */
package com.velrodor.market.adapter;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.IClickable;
import com.velrodor.util.DataUtils;

import java.util.List;

/**
 * 行情的排行列表适配器
 */
public class HqListAdapter extends RecyclerView.Adapter<HqListAdapter.ViewHolder> implements IClickable {

    private Context context;
    private ItemClickListener itemClickListener;
    private ViewClickListener viewClickListener;
    private List<Quote> list;
    /**
     * Read only in the ViewHolder constructor, so setShowline affects rows created afterwards, not
     * ones already built.
     */
    private boolean showline = true;
    //1换手率
    private int type = 0;

    /**
     * Leaves type at 0, so the fourth column shows the change percent.
     */
    public HqListAdapter(List<Quote> list,Context context){
        this.list = list;
        this.context = context;
    }

    public HqListAdapter(List<Quote> list,Context context,int type){
        this.list = list;
        this.context = context;
        this.type = type;
    }

    public void setShowline(boolean showline) {
        this.showline = showline;
    }

    public void setList(List<Quote> list){
        this.list = list;
    }

    public List<Quote> getList(){
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq_list_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // The holder is the row's click listener and reads the listener field at click time, so
        // setItemClickListener must have been called before a row is tapped.
        v.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Quote mainEntity = list.get(position);
        String name = mainEntity.getName();
        String  code = mainEntity.getCode();
        short  setcode = mainEntity.getSetcode();
        float  now = mainEntity.getNow();
        int  tpflag = mainEntity.getTpflag();
        float  change = mainEntity.getChange();
        float  dval = mainEntity.getDval();
        // Scaled by 100 before formatting; for example a value of 0.0345 becomes 3.45, which is
        // then formatted with 2 and given a "%" suffix.
        float  hsl = mainEntity.getFhsl()*100;

        // The color is chosen from dval and applied to the price and, in type 0, to the percentage
        // as well.
        int color = StockUtils.getFontColor(context,dval);
        holder.setText1(name);
        holder.setText2(code);
        // A price of zero or below counts as missing, and both numeric columns show "--" instead
        // of formatted values.
        if(now  > 0){
            String nowstr = DataUtils.rahToStr(now, tpflag,setcode);
            holder.text3.setText(nowstr);

            if(type == 0){
                // The percentage passes setcode -1, unlike the price line, which uses the quote's
                // own tpflag and setcode.
                String changestr = DataUtils.rahToStr(change, 2, (short)-1) + "%";
                holder.text4.setText(changestr);
                holder.text4.setTextColor(color);
            }else if(type == 1){
                String hslstr = DataUtils.rahToStr(hsl, 2, (short)-1) + "%";
                holder.text4.setText(hslstr);
                // Type 1 ignores the rise or fall color and uses one fixed color for this column.
                holder.text4.setTextColor(Color.parseColor("#7a7a7a"));
            }

            holder.text3.setTextColor(color);
        }else{
            holder.text3.setText("--");
            holder.text4.setText("--");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        private TextView text1,text2,text3,text4;
        private View line;
        private View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = (TextView) itemView.findViewById(R.id.tv1);
            text2 = (TextView) itemView.findViewById(R.id.tv2);
            text3 = (TextView) itemView.findViewById(R.id.tv3);
            text4 = (TextView) itemView.findViewById(R.id.tv4);

            line = itemView.findViewById(R.id.line);
            // Right-aligns the price column on every row, whatever the data.
            text3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            this.itemView = itemView;

            if(showline){
                line.setVisibility(View.VISIBLE);
            }else{
                line.setVisibility(View.GONE);
            }
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * The setText helpers skip null, so a null name or code keeps whatever text the recycled
         * row already had.
         */
        public void setText1(String str) {
            if(str != null){
                text1.setText(str);
            }
        }

        public void setText2(String str) {
            if(str != null){
                text2.setText(str);
            }
        }

        public void setText3(String str) {
            if(str != null){
                text3.setText(str);
            }
        }

        public void setText4(String str) {
            if(str != null){
                text4.setText(str);
            }
        }

        public void setText3Color(int color){
            text3.setTextColor(color);
        }

        public void setText4Color(int color){
            text4.setTextColor(color);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, so a click maps to
            // the right list entry even after inserts or moves.
            itemClickListener.onItemClick(getAdapterPosition());
        }

    }
}
