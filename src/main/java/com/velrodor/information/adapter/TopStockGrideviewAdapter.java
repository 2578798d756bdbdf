/*
 * Binds Quote items into grid cells showing name, price, change and change percent, coloring all
 * three numbers by the sign of the percent change. A zero price makes each number show the
 * placeholder, and setColor may also replace a number with the placeholder when the change is near
 * zero and the price is not positive. All binding runs inside one try block, so an exception
 * leaves the cell partly updated rather than failing the list.
 */
package com.velrodor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class TopStockGrideviewAdapter extends BaseAdapter {

    /**
     * Backing list; setDatalist swaps it without notifying, so the caller has to call
     * notifyDataSetChanged.
     */
    private List<Quote> datalist;
    private LayoutInflater inflater;
    private int typetag;

    private Context mContext;

    private String defaultVal;
    private String percentstr;

    private int risecolor;
    private int fallcolor;
    private int normalcolor;

    public TopStockGrideviewAdapter(ArrayList<Quote> datalist, Context context) {
        this.datalist = datalist;
        inflater = LayoutInflater.from(context);
        this.mContext = context;

        defaultVal= context.getResources().getString(R.string.stock_quote_defaultval);

        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);

        percentstr = context.getResources().getString(R.string.percent_text);

    }

    public void setDatalist(List<Quote> rollmun) {
        datalist = rollmun;
    }



    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public Object getItem(int position) {
        return datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder item;
        if (null == convertView) {
            item = new Holder();
            convertView = inflater.inflate(R.layout.information_top_stock_gride_item, parent, false);
            item.name = (TextView) convertView.findViewById(R.id.theme_name);
            item.price = (TextView) convertView.findViewById(R.id.theme_price);
            item.updown = (TextView) convertView.findViewById(R.id.theme_updown);
            item.updownPre = (TextView) convertView.findViewById(R.id.theme_updownPercent);
            convertView.setTag(item);

        } else {
            item = (Holder) convertView.getTag();
        }

        try{
            Quote entity = datalist.get(position);

            if(entity != null){
                item.name.setText(entity.getName());


                // Price, change and percent all fall back to the placeholder when the price is
                // zero, so the three stay consistent.
                item.price.setText(entity.getNow() == 0?defaultVal:DataUtils.rahToStr2(entity.getNow(),2));
                item.updown.setText(entity.getNow() == 0?defaultVal:DataUtils.rahToStr2(entity.getDval(),2));

                double updownVal = entity.getChange();
                double price = entity.getNow();

                // A nonzero price appends the percent string after the formatted percent change.
                item.updownPre.setText(entity.getNow() == 0?defaultVal:DataUtils.rahToStr2(updownVal,2)+percentstr);

                // The same price and percent change are passed for all three views, so they always
                // share one color.
                setColor(price,updownVal,item.price);
                setColor(price,updownVal,item.updown);
                setColor(price,updownVal,item.updownPre);


            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    class Holder {
        TextView name;
        TextView price;
        TextView updown;
        TextView updownPre;

    }


    /**
     * At least 0.01 gives the rise color and at most -0.01 the fall color; between them the color
     * is neutral and, only when the price is zero or negative, the text becomes the placeholder.
     * Price 0 with change 0 shows the placeholder in neutral; price 5 with change 0.004 keeps its
     * text in neutral.
     */
    private void setColor(double price ,double val, TextView view){
        if(val >= 0.01){
            view.setTextColor(risecolor);
        }else if(val <= -0.01){
            view.setTextColor(fallcolor);
        }else{
            if(price <= 0.0){
                view.setText(defaultVal);
            }
            view.setTextColor(normalcolor);
        }
    }

}
