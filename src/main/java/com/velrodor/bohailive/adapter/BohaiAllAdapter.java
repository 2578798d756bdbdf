/*
 * Turns BohaiLive entries into list rows. Each row's ViewHolder is kept in its tag so recycled
 * rows skip the findViewById lookups. The constructor resolves the labels and colours once.
 * getView fills the avatar and content images through FinalBitmap, the name and code, the last
 * part of the time, open or close styling by liveType, the rounded price, and a content text that
 * folds to three lines. That text has a toggle button, and a follow button starts trading or login
 * for the entry's code.
 */
package com.velrodor.bohailive.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.bohailive.module.BohaiLive;
import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.activity.TradeMainActivity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * The adapter keeps a reference to the list the caller passes in, so the caller and adapter share
 * one list until setmList replaces it.
 */
@SuppressWarnings("unchecked")
public class BohaiAllAdapter extends BaseAdapter{

    private static final String TAG = "BohaiAllAdapter";
    /**
     * The constructor replaces this empty list with its argument. Since getCount calls size()
     * without a check, the list passed in must not be null.
     */
    private List<BohaiLive> mList = new ArrayList<BohaiLive>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * A value of 1 selects stock_bohai_list_item and any other value selects bohai_list_item. The
     * layout is chosen only when a row is first inflated, so a recycled row keeps its layout. Set
     * this before the list binds rows.
     */
    private int tagflag;
    private FinalBitmap fbm;
    private Bitmap mbitmap;
    /**
     * The labels are looked up once here, not on every bind.
     */
    private String openstr;
    private String closestr;
    private String copenstr;
    private String ystr;
    private String cClosestr;
    /**
     * These are the rise and fall colours, used for open and close entries.
     */
    private int risecolor,fallcolor;
    public BohaiAllAdapter(Context context, List<BohaiLive> bohailive) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = bohailive;
        fbm = FinalBitmap.create(context);
        mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);

        openstr = mContext.getResources().getString(R.string.bohai_operator_open);
        closestr = mContext.getResources().getString(R.string.bohai_operator_close);
        copenstr = mContext.getResources().getString(R.string.bohai_live_contract_open);
        ystr = mContext.getResources().getString(R.string.yuan);
        cClosestr = mContext.getResources().getString(R.string.bohai_live_contract_close);
        risecolor = mContext.getResources().getColor(R.color.common_font_rise);
        fallcolor = mContext.getResources().getColor(R.color.common_font_fall);
    }

    public void setTagflag(int tagflag) {
        this.tagflag = tagflag;
    }

    public int getCount() {
        return mList.size();
    }

    /**
     * Only the reference is replaced. The caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setmList(List<BohaiLive> mList) {
        this.mList = mList;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // With no data, the recycled view is returned as it is, which may be null.
        if (mList == null || mList.size() == 0) {
            return view;
        } else {
            // Passing the parent with attach set to false gives the row correct layout params
            // without adding it to the parent.
            if (view == null) {
                if (tagflag == 1) {
                    view = mInflater.inflate(R.layout.stock_bohai_list_item, viewGroup,false);
                } else{
                    view = mInflater.inflate(R.layout.bohai_list_item, viewGroup, false);
                }
                holder = new ViewHolder();
                holder.icon = (ImageView)view.findViewById(R.id.icon);
                holder.contentIcon = (ImageView)view.findViewById(R.id.content_icon);
                holder.openIcon = (Button)view.findViewById(R.id.open_icon);
                holder.name = (TextView)view.findViewById(R.id.name);
                holder.commidityName=(TextView)view.findViewById(R.id.commidity_name);
                holder.direction=(TextView)view.findViewById(R.id.direction);
                holder.time = (TextView)view.findViewById(R.id.time);
                holder.price = (TextView)view.findViewById(R.id.price);
                holder.content = (TextView)view.findViewById(R.id.content);
                holder.contentHide = (TextView)view.findViewById(R.id.content_hide);
                holder.priceTitle = (TextView) view.findViewById(R.id.price_title);
                holder.directionTitle = (TextView) view.findViewById(R.id.direction_title);
                holder.contractBtn = (Button)view.findViewById(R.id.contract);
                holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
                holder.layout3 = (LinearLayout) view.findViewById(R.id.layout3);
                holder.viewpointBtn = (Button) view.findViewById(R.id.viewpoint_btn);
                holder.followBtn = (Button) view.findViewById(R.id.follow_btn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            // A recycled row may still hold the three-line fold of its last entry, so the fold is
            // cleared before binding. setSingleLine(false) also lifts the line limit.
            holder.content.setEllipsize(null);
            holder.content.setSingleLine(false);
            final BohaiLive entity = mList.get(i);
            // Without an image path the launcher icon is shown. The launcher icon is also shown
            // while loading.
            if (!StringUtils.isEmpty(entity.getAnalystImg())){
                fbm.display(holder.icon, "http://img.stockapp.example" + entity.getAnalystImg(),mbitmap,null);
            } else {
                holder.icon.setImageBitmap(mbitmap);
            }
            // The content image is hidden when there is no URL, so a recycled row does not keep
            // showing its last entry's picture.
            if (!StringUtils.isEmpty(entity.getImgUrl())){
                holder.contentIcon.setVisibility(View.VISIBLE);
                fbm.display(holder.contentIcon,"http://img.stockapp.example" + entity.getImgUrl(),mbitmap,null);
            } else {
                holder.contentIcon.setVisibility(View.GONE);
            }
            holder.name.setText(entity.getAnalystName());
            // The code is formatted through the bohai_live_title_sign string resource and added
            // after the name.
            String codeValue = mContext.getResources().getString(R.string.bohai_live_title_sign, entity.getActualCode());
            holder.commidityName.setText(entity.getActualName()+codeValue);//代码
            if (StringUtils.isNotEmpty(entity.getShowTime())){
                String timeStr = entity.getShowTime();
                // Only the last five characters are shown, e.g. a value ending in "09:30" shows
                // "09:30"; values of five characters or fewer are shown as they are.
                if (timeStr.length() > 5){
                    timeStr = timeStr.substring(timeStr.length()-5);
                }
                holder.time.setText(timeStr);
            } else {
                holder.time.setText("");
            }
            // A liveType of "1" gets open styling in the rise colour and "2" gets close styling in
            // the fall colour. Both show the trade rows, layout2 and layout3, and hide the
            // viewpoint button. Any other value hides the trade rows and shows the viewpoint
            // button.
            if ("1".equals(entity.getLiveType())){
                holder.direction.setText(entity.getTransType());
                holder.openIcon.setText(openstr);
                holder.commidityName.setTextColor(risecolor);
                holder.openIcon.setBackgroundResource(R.drawable.open_bg);
                holder.priceTitle.setTextColor(risecolor);
                holder.price.setTextColor(risecolor);
                holder.directionTitle.setTextColor(risecolor);
                holder.direction.setTextColor(risecolor);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.viewpointBtn.setVisibility(View.GONE);
            } else if ("2".equals(entity.getLiveType())){
                holder.direction.setText(entity.getTransType());
                holder.openIcon.setText(closestr);
                holder.commidityName.setTextColor(fallcolor);
                holder.openIcon.setBackgroundResource(R.drawable.close_bg);
                holder.priceTitle.setTextColor(fallcolor);
                holder.price.setTextColor(fallcolor);
                holder.directionTitle.setTextColor(fallcolor);
                holder.direction.setTextColor(fallcolor);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.layout3.setVisibility(View.VISIBLE);
                holder.viewpointBtn.setVisibility(View.GONE);
            } else {
                holder.layout2.setVisibility(View.GONE);
                holder.layout3.setVisibility(View.GONE);
                holder.viewpointBtn.setVisibility(View.VISIBLE);
            }
            //价格保留两位并且四舍五入
            if (StringUtils.isNotEmpty(entity.getTransPrice())){
                // The price is parsed as a float before rounding, so text that is not a number
                // throws NumberFormatException. The yuan label is added after the number.
                holder.price.setText(DataUtils.rahToStr(Float.parseFloat(entity.getTransPrice()),2,(short) -1)+ystr);
            } else {
                holder.price.setText("");
            }

            holder.content.setText(entity.getInfo());
            // holder is assigned in two branches, so it is not effectively final. The anonymous
            // classes below need this final copy.
            final ViewHolder holder1 = holder;
            // Until the text has been laid out, getLineCount returns 0. Posting waits for layout,
            // so the count reflects the real width.
            holder.content.post(new Runnable() {//展开“收回 这里用post只是为了让this宽度有个值
                @Override
                public void run() {

                    // Text of up to three lines is shown in full with no button. Longer text, such
                    // as five lines, is cut to three with an ending ellipsis and the button shows
                    // the expand label.
                    if (holder1.content.getLineCount() <= 3){
                        holder1.contractBtn.setText(cClosestr);
                        holder1.content.setEllipsize(null);
                        holder1.content.setSingleLine(false);
                        holder1.contractBtn.setVisibility(View.GONE);
                    } else {
                        //展开“三字的显示
                        holder1.contractBtn.setText(copenstr);
                        holder1.content.setEllipsize(TextUtils.TruncateAt.END);
                        holder1.content.setMaxLines(3);
                        holder1.contractBtn.setVisibility(View.VISIBLE);
                    }
                }
            });
            // The ellipsize setting serves as the fold state: non-null means folded. Expanding
            // clears it and calls setSingleLine(false), which removes the three-line limit.
            holder.contractBtn.setOnClickListener(new View.OnClickListener() {//展开“收回点击事件  
                @Override
                public void onClick(View view) {//收回展开
                    if (holder1.content.getEllipsize() != null){
                        holder1.content.setEllipsize(null);
                        holder1.content.setSingleLine(false);
                        holder1.contractBtn.setText(cClosestr);
                    }else { //展开
                        holder1.content.setEllipsize(TextUtils.TruncateAt.END);
                        holder1.content.setMaxLines(3);
                        holder1.contractBtn.setText(copenstr);
                    }
                }
            });
            // Listeners are set on every bind so a recycled row acts on its current entity. When
            // online this opens TradeMainActivity, otherwise it fires the com.velrodor.trade.LOGIN
            // action; both carry the code as "CO_I".
            holder.followBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both branches send the same code extra; only the target changes with the
                    // online flag.
                    if(TradeApplecation.isONLINE()){
                        Intent mIntent = new Intent(mContext,TradeMainActivity.class);
                        mIntent.putExtra("CO_I",entity.getActualCode());
                        mContext.startActivity(mIntent);
                    }else {
                        Intent mIntent = new Intent("com.velrodor.trade.LOGIN");
                        mIntent.putExtra("CO_I",entity.getActualCode());
                        mContext.startActivity(mIntent);
                    }

                }
            });

        }
        return view;

    }

    /**
     * Holds the row's child views once they have been looked up, so each later bind only sets
     * values.
     */
    class ViewHolder {
        ImageView icon;
        ImageView contentIcon;
        Button openIcon;
        TextView name;
        TextView commidityName;
        TextView direction;
        TextView time;
        TextView price;
        TextView priceTitle;
        TextView directionTitle;
        TextView content;
        TextView contentHide;
        Button contractBtn,viewpointBtn,followBtn;
        LinearLayout layout2,layout3;
    }
}
