/*
 * Binds a list of purchase orders to rows that show the order number, creation time, total price,
 * a status button and the purchased item. getView reuses row views through a Holder injected by
 * ViewUtils. Only orders with status "1" get a clickable button, whose tag holds the row position.
 * The shared ocl listener reads that tag to open AdvPayActivity with the matching order. update
 * replaces the list, while add appends to it.
 */
package com.velrodor.advisor.pay.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.advisor.lair.entity.MyGroupEntity;
import com.velrodor.advisor.lair.entity.MyNoteEntity;
import com.velrodor.advisor.lair.entity.MyPortfEntity;
import com.velrodor.advisor.pay.activity.AdvPayActivity;
import com.velrodor.advisor.pay.entity.MyOrderEntity;
import com.velrodor.trade.util.CommonUtil;

import java.util.List;

/**
 * 我的订单
 */
public class AdvOrderAdapter extends BaseAdapter {
    private List<MyOrderEntity> dataList;
    private Context mContext;
    /**
     * Stored from the constructor; none of the shown methods read it.
     */
    private int orderType;

    public AdvOrderAdapter(Context context, List<MyOrderEntity> mList, int mType) {
        orderType = mType;
        dataList = mList;
        mContext = context;
    }

    public void update(List<MyOrderEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * When no list is held yet, the passed list itself becomes the backing list; otherwise its
     * rows are appended to the current list, so pages accumulate in order.
     */
    public void add(List<MyOrderEntity> dataList) {
        if (this.dataList == null) {
            this.dataList = dataList;
        } else {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be created with null before any data
        // arrives.
        return (dataList == null) ? 0 : dataList.size();
    }

    @Override
    public MyOrderEntity getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when rows shift.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflating only when no recycled view is offered, then caching the injected Holder in the
        // view's tag, avoids a new inflate and view lookup for every row.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(mContext, R.layout.adv_order_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyOrderEntity orderItem = dataList.get(position);
        // A null entry leaves the recycled row's old contents in place.
        if (orderItem != null) {
            try {
                /**订单编号*/
                if(!TextUtils.isEmpty(orderItem.getCmsOrderId())){
                    holder.orderno.setText("订单号 : "+orderItem.getCmsOrderId());
                }else{
                    holder.orderno.setText("订单号 : -");
                }
                /**下单时间*/
                holder.date.setText(orderItem.getCreateTime());
                /**订单价格*/
                if(!TextUtils.isEmpty(orderItem.getPayment())){
                    holder.price.setText("总价:¥"+orderItem.getPayment());
                }else{
                    holder.price.setText("总价:-");
                }

                // Recycled rows can carry a listener and tag from an earlier pending order, so
                // both non-pending branches clear the listener explicitly.
                if ("2".equals(orderItem.getStatus())) {
                    /**如果已完成*/
                    holder.pay.setOnClickListener(null);
                    holder.pay.setBackground(null);
                    holder.pay.setTextColor(0xff1a8af9);
                    holder.pay.setText("已完成");
                } else if("1".equals(orderItem.getStatus())){
                    /**如果是待支付*/
                    holder.pay.setTag(position);
                    holder.pay.setOnClickListener(ocl);
                    holder.pay.setBackgroundResource(R.drawable.btn_orange2_bg);
                    holder.pay.setTextColor(0xffff4900);
                    holder.pay.setText("去付款");
                } else {
                    /**其它状态，已取消，已失效*/
                    holder.pay.setOnClickListener(null);
                    holder.pay.setBackground(null);
                    holder.pay.setTextColor(0xff999999);
                    holder.pay.setText("已失效");
                }
                /**初始化购买条目*/
                if(orderItem.getUserNoteOrderOutVo()!=null){
                    holder.logo.setImageResource(R.mipmap.adv_order_note);

                    MyNoteEntity noteEntity = orderItem.getUserNoteOrderOutVo();

                    holder.title.setText(noteEntity.getTitle());
                    holder.expire.setText("期限:永久");
                }else if(orderItem.getUserPortfolioOrderOutVo()!=null){
                    holder.logo.setImageResource(R.mipmap.adv_order_portf);

                    MyPortfEntity portfEntity = orderItem.getUserPortfolioOrderOutVo();

                    holder.title.setText(portfEntity.getTitle());
                    if(!TextUtils.isEmpty(portfEntity.getDuration())){
                        // A duration of "30" renders as "期限:30天".
                        holder.expire.setText("期限:".concat(portfEntity.getDuration()).concat("天"));
                    }else{
                        holder.expire.setText("期限:-");
                    }
                } else if(orderItem.getNiuGroupVo() !=null){
                    holder.logo.setImageResource(R.mipmap.adv_order_circle);

                    MyGroupEntity portfEntity = orderItem.getNiuGroupVo();
                    holder.title.setText(portfEntity.getName());
                    holder.expire.setText("期限:30天");
                } else {
                    holder.logo.setImageDrawable(null);
                    holder.title.setText("");
                    holder.expire.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**去付款*/
    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                if (CommonUtil.isFastDoubleClick()) return;
                // Reads the position tagged in getView and looks it up in the current list, so the
                // list must not have shrunk since the row was bound; the try block catches the
                // exception if it has.
                Integer position = (Integer) v.getTag();
                MyOrderEntity payEntity = dataList.get(position);
                Intent intent = new Intent(mContext, AdvPayActivity.class);
                // Passing the entity as an extra requires MyOrderEntity to be Serializable or
                // Parcelable.
                intent.putExtra("orderentity", payEntity);
                mContext.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    class Holder {
        @ViewInject(R.id.tv_orderno)
        public TextView orderno;
        @ViewInject(R.id.tv_date)
        public TextView date;
        @ViewInject(R.id.tv_price)
        public TextView price;
        @ViewInject(R.id.btn_pay)
        public TextView pay;
        @ViewInject(R.id.img_logo)
        public ImageView logo;
        @ViewInject(R.id.tv_title)
        public TextView title;
        @ViewInject(R.id.tv_validity)
        public TextView expire;
    }
}
