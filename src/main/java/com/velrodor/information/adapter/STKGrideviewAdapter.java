/*
 * Binds Quote items into grid cells showing name, price, change and change percent, with the cell
 * background colored by the sign of the percent change. A price of zero is treated as having no
 * quote: all three numbers show the placeholder string and the background takes the neutral color.
 * Numbers are formatted with DataUtils.rahToStr2 using 2 as its second argument.
 */
package com.velrodor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.Quote;
import com.velrodor.util.DataUtils;

import java.util.List;

public class STKGrideviewAdapter extends BaseAdapter {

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

    /**
     * Colors read once from resources; in this adapter setBgColor applies them as backgrounds.
     */
    private int risecolor;
    private int fallcolor;
    private int normalcolor;

    public STKGrideviewAdapter(List<Quote> datalist, Context context) {
        this.datalist = datalist;
        inflater = LayoutInflater.from(context);
        this.mContext = context;

        defaultVal= context.getResources().getString(R.string.stock_quote_defaultval);

        risecolor = context.getResources().getColor(R.color.stock_bg_rise);
        fallcolor = context.getResources().getColor(R.color.stock_bg_fall);
        normalcolor = context.getResources().getColor(R.color.stock_bg_nomal);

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
            convertView = inflater.inflate(R.layout.information_stk_gride_item, parent, false);
            item.name = (TextView) convertView.findViewById(R.id.theme_name);
            item.price = (TextView) convertView.findViewById(R.id.theme_price);
            item.updown = (TextView) convertView.findViewById(R.id.theme_updown);
            item.updownPre = (TextView) convertView.findViewById(R.id.theme_updownPercent);

            item.bgLayout = (RelativeLayout) convertView.findViewById(R.id.bg_layout);

            convertView.setTag(item);

        } else {
            item = (Holder) convertView.getTag();
        }



        // A null entry skips binding, so a recycled cell keeps the texts and background of the
        // item it showed before.
        Quote entity = datalist.get(position);

        if(entity != null){
            item.name.setText(entity.getName());

            // A zero price shows the placeholder instead of a formatted 0.
            item.price.setText(entity.getNow() == 0?defaultVal:DataUtils.rahToStr2(entity.getNow(),2));
            double updownVal = entity.getChange();

            if(entity.getNow() == 0){
                item.updown.setText(defaultVal);
                item.updownPre.setText(defaultVal);

                // Price is 0 on this branch, so setBgColor always picks the neutral color here.
                setBgColor(entity.getNow() ,item.bgLayout);
            }else{
                // A zero change or zero percent shows the placeholder even though the price is
                // shown; a nonzero percent gets the percent string appended.
                item.updown.setText(entity.getDval() == 0.0f?defaultVal:DataUtils.rahToStr2(entity.getDval(),2));
                item.updownPre.setText(updownVal == 0?defaultVal:DataUtils.rahToStr2(updownVal,2)+percentstr);

                // The background follows the percent change, not the absolute change shown in
                // updown.
                setBgColor(updownVal ,item.bgLayout);
            }

        }

        return convertView;
    }

    class Holder {
        TextView name;
        TextView price;
        TextView updown;
        TextView updownPre;

        RelativeLayout bgLayout;
    }

    /**
     * Values of at least 0.01 get the rise color and at most -0.01 the fall color; anything
     * between, such as 0.005, gets the neutral color and its text replaced by the placeholder.
     */
    private void setColor(double val, TextView view){

        if(val >= 0.01){
            view.setTextColor(risecolor);
        }else if(val <= -0.01){
            view.setTextColor(fallcolor);
        }else{
            view.setTextColor(normalcolor);
            view.setText(defaultVal);
        }
    }

    /**
     * Same thresholds as setColor applied to the background: 0.01 picks rise, -0.01 picks fall,
     * 0.004 or 0 picks neutral, and the text is not touched.
     */
    private void setBgColor(double val, View view){

        if(val >= 0.01){
            view.setBackgroundColor(risecolor);
        }else if(val <= -0.01){
            view.setBackgroundColor(fallcolor);
        }else{
            view.setBackgroundColor(normalcolor);
        }
    }

}
