/*
 * Binds ThemeEntity names into grid cells, splitting names longer than four characters across two
 * lines. Each cell gets one of ten background drawables chosen from its position, so the colors
 * repeat every ten cells. The background is set even when the entity or its name is null, in which
 * case the cell keeps the recycled text.
 */
package com.velrodor.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.information.module.ThemeEntity;

import java.util.ArrayList;
import java.util.List;

public class ThemeGrideviewAdapter extends BaseAdapter {

    /**
     * Backing list; setDatalist swaps it without notifying, so the caller has to call
     * notifyDataSetChanged.
     */
    private List<ThemeEntity> datalist;
    private LayoutInflater inflater;
    private int typetag;

    private Context mContext;

    private String defaultVal;
    private String percentstr;

    private int risecolor;
    private int fallcolor;
    private int normalcolor;

    public ThemeGrideviewAdapter(ArrayList<ThemeEntity> datalist, Context context) {
        this.datalist = datalist;
        inflater = LayoutInflater.from(context);
        this.mContext = context;

        defaultVal= context.getResources().getString(R.string.stock_quote_defaultval);

        risecolor = context.getResources().getColor(R.color.common_font_rise);
        fallcolor = context.getResources().getColor(R.color.common_font_fall);
        normalcolor = context.getResources().getColor(R.color.common_font_nomal);

        percentstr = context.getResources().getString(R.string.percent_text);

    }

    public void setDatalist(List<ThemeEntity> rollmun) {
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
        // The single name view is cached through setTag so recycled cells skip findViewById.
        if (null == convertView) {
            item = new Holder();
            convertView = inflater.inflate(R.layout.information_theme_gride_item, parent, false);
            item.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(item);

        } else {
            item = (Holder) convertView.getTag();
        }

        ThemeEntity entity = datalist.get(position);

        // A null entity or a null name leaves the name text untouched.
        String cn = entity != null ? entity.getCn() : null;

        if(entity != null && cn != null){
            // Any exception while splitting or setting the text is printed and the cell keeps its
            // previous text.
            try{
                // A six-character name becomes its first four characters, a newline, then the
                // remaining two; four or fewer characters stay on one line.
                if(cn.length()>4){
                    String cnpre = cn.substring(0,4);
                    String cnOther = cn.substring(4);

                    item.name.setText(cnpre+"\n"+cnOther);
                }else{
                    item.name.setText(entity.getCn());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Both branches equal position % 10 + 1 for any non-negative position, giving 1 to 10:
        // position 3 gives 4, position 10 gives 1, position 23 gives 4.
        int remain = 0;
        if(position > 9){
            remain = position % 10+1;
        }else{
            remain = position+1;
        }

        // The value is always between 1 and 10, so exactly one case matches and every cell gets a
        // background.
        switch (remain){
            case 1:
                item.name.setBackgroundResource(R.drawable.tv_shape1);
                break;
            case 2:
                item.name.setBackgroundResource(R.drawable.tv_shape2);
                break;
            case 3:
                item.name.setBackgroundResource(R.drawable.tv_shape3);
                break;
            case 4:
                item.name.setBackgroundResource(R.drawable.tv_shape4);
                break;
            case 5:
                item.name.setBackgroundResource(R.drawable.tv_shape5);
                break;
            case 6:
                item.name.setBackgroundResource(R.drawable.tv_shape6);
                break;
            case 7:
                item.name.setBackgroundResource(R.drawable.tv_shape7);
                break;
            case 8:
                item.name.setBackgroundResource(R.drawable.tv_shape8);
                break;
            case 9:
                item.name.setBackgroundResource(R.drawable.tv_shape9);
                break;
            case 10:
                item.name.setBackgroundResource(R.drawable.tv_shape10);
                break;

        }


        return convertView;
    }

    class Holder {
        TextView name;
    }

}
