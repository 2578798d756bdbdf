/*
 * Shows dealers in a RecyclerView row where the items split a given total width evenly. Each item
 * shows a name and a drawable found by its resource name. The holder made in onCreateViewHolder is
 * also the item view's click listener. It passes the adapter position to the listener set through
 * setItemClickListener, so that listener must be set before items are tapped. setmList only
 * replaces the list and does not refresh the view, so the caller has to notify the adapter
 * afterwards.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velrodor.R;
import com.velrodor.optional.util.IClickable;
import com.velrodor.stocktrade.entity.Dealer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DealerGridAdapter extends RecyclerView.Adapter<DealerGridAdapter.MyViewHolder> implements IClickable {

    private Context mContext;
    private LayoutInflater mInflater;
    private Resources mResources;
    private List<Dealer> mList;
    /**
     * Total width in pixels that all items share; onCreateViewHolder divides it by the item count.
     */
    private int mWidth;

    public DealerGridAdapter(Context context, List<Dealer> list,int width){
        this.mContext = context;
        this.mResources = mContext.getResources();
        this.mInflater = LayoutInflater.from(mContext);
        this.resources = mContext.getResources();
        this.format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.c = Calendar.getInstance();
        this.gson = new Gson();
        this.mList = list;
        this.mWidth = width;

    }

    public void setmList(List<Dealer> list) {
        this.mList = list;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView name;
        ImageView img;
        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            img = (ImageView) view.findViewById(R.id.img);
        }

        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position rather than the position at bind time,
            // so the value matches the list even after items shift.
            itemClickListener.onItemClick(getAdapterPosition());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_trade_dealer_gride_item , parent, false);
        RelativeLayout main = (RelativeLayout) view.findViewById(R.id.main);
        // Each item gets mWidth divided by the item count, e.g. 1080 px over 4 dealers gives 270
        // px. Integer division drops any remainder, and the empty check avoids dividing by zero.
        if(!mList.isEmpty()){
            int size = mList.size();
            main.getLayoutParams().width = mWidth / size;
        }
        MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Dealer info = mList.get(position);
        Dealer bean = mList.get(position);
        holder.name.setText(bean.getName());
        if(bean.getImg()!=null){
            // The image string is a drawable name resolved at runtime; an unknown name gives id 0,
            // which clears the background. When the name is null, the holder keeps the background
            // from its earlier bind.
            int resid = mContext.getResources().getIdentifier(bean.getImg(), "drawable", mContext.getPackageName());
            holder.img.setBackgroundResource(resid);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private IClickable.ItemClickListener itemClickListener;
    private Resources resources;
    private SimpleDateFormat format;
    private Calendar c;
    private Gson gson;
    @Override
    public void setItemClickListener(IClickable.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setViewClickListener(IClickable.ViewClickListener listener) {

    }
}
