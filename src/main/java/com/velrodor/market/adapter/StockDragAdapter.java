/*
 * Drives a drag-to-reorder RecyclerView of HqEntity items through DragSortAdapter, with a delete
 * mode switched by setMode. Each row's holder handles a long press to start a drag, a plain click
 * and the delete button, and reports all three to the LongClickableListener. Items whose number is
 * 0 are fixed: they are grayed and can never be dragged or deleted. Stable ids from getId let
 * getPositionForId find an item after reordering, and move rearranges the backing list in place.
 */
package com.velrodor.market.adapter;

import android.graphics.Color;
import android.graphics.Point;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.velrodor.R;
import com.velrodor.market.HqEntity;
import com.velrodor.market.utils.LongClickable;

import java.util.ArrayList;
import java.util.List;

public class StockDragAdapter extends DragSortAdapter<StockDragAdapter.MainViewHolder> implements  LongClickable{
    public static final String TAG = StockDragAdapter.class.getSimpleName();
    private List<HqEntity> list;
    private LongClickableListener longClickableListener;
    /**
     * Numbers in this list get a smaller 12sp label instead of 15sp.
     */
    private List<Integer> idList;
    private int mode = 0;

    public StockDragAdapter(RecyclerView recyclerView, List<HqEntity> list) {
        super(recyclerView);
        this.list = list;
        idList = new ArrayList<Integer>();
        idList.add(15);
        idList.add(30);
        idList.add(31);
        idList.add(32);
        idList.add(37);
        idList.add(38);
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.hq_type_item_layout, parent, false);
        MainViewHolder holder = new MainViewHolder(this, v);
        v.setOnLongClickListener(holder);
        v.setOnClickListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        HqEntity mainEntity = list.get(position);
        String name = mainEntity.getName();
        int id = mainEntity.getNumber();

        holder.id = id;
        // The mode is copied into the holder at bind time, so after setMode the rows must be
        // rebound before clicks and the delete button follow it.
        holder.mode = mode;
        holder.entity = mainEntity;

        holder.name.setText(name);

        if(id == 0){
            holder.name.setTextColor(Color.parseColor("#999999"));
        }else{
            holder.name.setTextColor(Color.parseColor("#505050"));
        }

        if(idList.contains(id)){
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
        }else{
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        }

        // The delete control shows only for movable items, those whose number is not 0, while mode
        // is 1.
        if(id != 0 && mode == 1){
            holder.del_layout.setVisibility(View.VISIBLE);
        }else{
            holder.del_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Returns the entity's own id rather than the position, which getPositionForId relies on
        // to locate the item after it moves.
        return list.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getPositionForId(long id) {
        HqEntity hqEntity = getEntityById(id);
        // When no id matches, indexOf receives null and yields -1 unless the list holds a null
        // element.
        int index = list.indexOf(hqEntity);
        return index;
    }

    public HqEntity getEntityById(long id){
        HqEntity hqEntity = null;
        for(HqEntity entity : list){
            if(id == entity.getId()){
                hqEntity = entity;
                break;
            }
        }
        return hqEntity;
    }

    @Override
    public boolean move(int fromPosition, int toPosition) {
        // Position 0 cannot be a drop target, so a drop there lands at 1 instead. For example,
        // moving index 2 to 0 in [A, B, C] removes C and inserts it at 1, giving [A, C, B].
        if(toPosition == 0){
            toPosition = 1;
        }
        list.add(toPosition,list.remove(fromPosition));
        return true;
    }

    @Override
    public void setOnLongClickableListener(LongClickableListener listener) {
        this.longClickableListener = listener;
    }

    public class MainViewHolder extends ViewHolder implements View.OnLongClickListener, View.OnClickListener {

        private TextView name;
        private LinearLayout del_layout;
        private int id;
        private int mode;
        private HqEntity entity;

        public MainViewHolder(DragSortAdapter adapter, View itemView) {
            super(adapter,itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            del_layout = (LinearLayout) itemView.findViewById(R.id.del_layout);
            del_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    longClickableListener.delClick(entity,getAdapterPosition());
                }
            });

        }

        @Override
        public boolean onLongClick(@NonNull View view) {
            boolean is = false;
            // Only items with a nonzero number start a drag; returning true then consumes the long
            // press so the click handler does not also fire.
            if(id != 0){
                startDrag();
                is = true;
                longClickableListener.onLongClick();
            }

            return is;
        }

        @Override
        public View.DragShadowBuilder getShadowBuilder(View itemView, Point touchPoint) {
            return new NoForegroundShadowBuilder(itemView, touchPoint);
        }

        @Override
        public void onClick(View v) {
            // In delete mode a tap on a movable row deletes it, just as the delete button does;
            // otherwise the tap goes to the listener's onClick.
            if(id != 0 && mode == 1){
                longClickableListener.delClick(entity,getAdapterPosition());
            }else{
                LogUtils.d("回到行情界面...");
                longClickableListener.onClick(entity,getAdapterPosition());
            }
        }
    }
}
