/*
 * Adapts a list of FansEntity records into rows of the track_my_trade_item layout. Each row shows
 * a type label and background color chosen from the entity's user type, an avatar loaded through
 * FinalBitmap, and the total profit colored by its sign. Strings, colors and the default avatar
 * are resolved once in the constructor. An op text view is shown only while edit mode is on.
 * Clicking it hands the row's entity, stored as the view's tag, to the registered
 * TrackOnClickListener.
 */
package com.velrodor.track.my.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.track.bean.FansEntity;
import com.velrodor.track.util.TrackOnclick;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

/**
 * 优秀的操盘手适配器...
 */
public class MyTradeSuperiorAdapter extends BaseAdapter implements TrackOnclick {

    /**
     * Backing list, read directly by getCount and getView, so it must never be null; setDatalist
     * swaps the reference without notifying.
     */
    private ArrayList<FansEntity> datalist;
    private LayoutInflater inflater;
    /**
     * Default avatar decoded once and passed to FinalBitmap as both the loading image and the
     * failure image.
     */
    private Bitmap bitmap;
    private String titlestr;
    private int virtual;
    private int real;
    private int risecolor;
    private int fallcolor;
    private int normalcolor;
    private String percentstr;
    private String realstr;
    private String my3kwstr;
    private String virtualstr;
    /**
     * Edit mode flag; only decides whether each row's op text is VISIBLE or GONE in getView.
     */
    private boolean showedit;
    private int yellocolor;
    private String delstr;
    private FinalBitmap fbm;
    /**
     * Receiver of op clicks; it must be set before any op text is tapped, because onClick calls it
     * without a null check.
     */
    private TrackOnClickListener trackOnClickListener;
    private int my3kw;


    /**
     * Only stores the flag; rows already on screen keep their old visibility until the adapter is
     * notified and getView runs again.
     */
    public void setShowedit(boolean showedit) {
        this.showedit = showedit;
    }

    /**
     * Resolves every string, color and bitmap up front, so getView performs no resource lookups
     * per row.
     */
    public MyTradeSuperiorAdapter(ArrayList<FansEntity> items,
                                  Context activity) {
        datalist = items;
        inflater = LayoutInflater.from(activity);
        virtual  = R.drawable.my_virturl;
        real     = R.drawable.my_real;
        my3kw    = R.drawable.my_3000w;
        fbm      = FinalBitmap.create(activity);
        titlestr = activity.getResources().getString(R.string.total_income_range);
        risecolor = activity.getResources().getColor(R.color.common_font_rise);
        fallcolor = activity.getResources().getColor(R.color.common_font_fall);
        normalcolor = activity.getResources().getColor(R.color.common_font_nomal);
        percentstr = activity.getResources().getString(R.string.percent_text);
        virtualstr = activity.getResources().getString(R.string.track_my_virtual);
        realstr = activity.getResources().getString(R.string.track_my_real);
        my3kwstr = activity.getResources().getString(R.string.track_my_3kw);
        delstr = activity.getResources().getString(R.string.track_my_op_del);
        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_defalut);
        yellocolor = activity.getResources().getColor(R.color.common_orange1);
    }

    public ArrayList<FansEntity> getDatalist() {
        return datalist;
    }

    public void setDatalist(ArrayList<FansEntity> datalist) {
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    /**
     * Maps list position p to data index p - 1, so position 1 gives the first entity, and position
     * 0 or any index past the end gives null because the exception is swallowed.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;
        try {
            item = datalist.get(position -1);
        } catch (Exception e) {
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is never reused, so each row gets
        // its own listener and tag.
        convertView = inflater.inflate(R.layout.track_my_trade_item, parent, false);
        TextView    tagimg   = (TextView)convertView.findViewById(R.id.track_my_item_tag);
        ImageView   iconimg  = (ImageView) convertView.findViewById(R.id.track_list_item_icon);
        TextView    uname    = (TextView) convertView.findViewById(R.id.track_list_item_name);
        TextView    icometitle     = (TextView) convertView.findViewById(R.id.track_list_item_icome);
        TextView    val      = (TextView) convertView.findViewById(R.id.track_list_item_icomeval);
        TextView    optext   = (TextView) convertView.findViewById(R.id.track_list_item_op);
        optext.setOnClickListener(mOnClickListener);
        // Uses position without the offset that getItem applies, so row p shows entity p.
        FansEntity entity  = datalist.get(position);
        uname.setText(entity.getUserFans());
        if (showedit) {
            optext.setVisibility(View.VISIBLE);
        } else {
            optext.setVisibility(View.GONE);
        }
        // Assumes getUserType() is non-null: "0" gives the virtual label on the rise color, "1"
        // gives the real label on orange, and any other value gives the 3kw label on the normal
        // color.
        if (entity.getUserType().equals("0")) {
            tagimg.setText(virtualstr);
            tagimg.setBackgroundColor(risecolor);
        } else  if (entity.getUserType().equals("1")) {
            tagimg.setText(realstr);
            tagimg.setBackgroundColor(yellocolor);
        } else {
            tagimg.setText(my3kwstr);
            tagimg.setBackgroundColor(normalcolor);
        }
        // The image loads asynchronously, and the default bitmap covers the image view until the
        // head picture arrives or fails.
        fbm.display(iconimg, entity.getHeadpic(), bitmap, bitmap);
        icometitle.setText(titlestr);
        // The color follows the sign of the total profit: for example 3.5 uses the rise color,
        // -1.2 the fall color, and 0 the normal color.
        if (entity.getTotalProfit() > 0) {
            val.setTextColor(risecolor);
        } else if (entity.getTotalProfit() < 0) {
            val.setTextColor(fallcolor);
        } else {
            val.setTextColor(normalcolor);
        }
        // The text is DataUtils.rahToStr called with 2 and -1, followed by the percent suffix
        // string.
        val.setText(DataUtils.rahToStr(entity.getTotalProfit(), 2, (short) -1) + percentstr);
        // mOnClickListener reads this tag to learn which entity the tapped op text belongs to.
        optext.setTag(entity);
        return convertView;
    }

    /**
     * The handler is shared by every row and picks its branch from the exact runtime class of the
     * clicked view.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getClass() == TextView.class matches only a plain TextView, so a TextView subclass
            // takes the else branch.
            if (v.getClass() == TextView.class) {
                FansEntity entity = (FansEntity) v.getTag();
                trackOnClickListener.onClick(entity);
            } else {
                // In this branch the clicked view's tag must be a TextView. The clicked view is
                // hidden, and that TextView is shown with the delete text and wired to this same
                // handler.
                TextView optext = (TextView) v.getTag();
                v.setVisibility(View.GONE);
                optext.setVisibility(View.VISIBLE);
                optext.setText(delstr);
                optext.setOnClickListener(mOnClickListener);
            }
        }
    };

    @Override
    public void setTrackOnClickListener(TrackOnClickListener trackOnClickListener) {
        this.trackOnClickListener = trackOnClickListener;
    }
}
