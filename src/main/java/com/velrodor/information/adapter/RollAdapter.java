/*
 * Binds a list of RollEntity items into timeline rows, each with a month/day/time header, an
 * expandable text body and a vertical line whose height is set per row. A row's header is hidden
 * when the previous item's date part (the text before the space) equals this one, so consecutive
 * items on the same day share one header. Expanding or collapsing a row's text writes a new line
 * height into its entity and calls notifyDataSetChanged, so the next getView pass sizes the line
 * from that stored value. One SparseBooleanArray keyed by position holds the collapsed state for
 * every row.
 */
package com.velrodor.information.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.information.module.RollEntity;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

public class RollAdapter extends BaseAdapter {

    /**
     * Backing list; setDatalist swaps it without calling notifyDataSetChanged, so the caller has
     * to do that for the list to redraw.
     */
    private List<RollEntity> datalist;
    private LayoutInflater inflater;
    /**
     * Holder of the row being bound, kept in a field and reassigned at the start of every getView
     * call, so it only refers to the right row during that call.
     */
    private ViewHold hold = null;
    private Context mContext;
    private Resources resources;
    /**
     * Suffix appended after the numeric month, for example month text "03" is parsed to 3 and
     * shown as 3 followed by this string.
     */
    private String month = "";

    /**
     * leftSign, middleSign and rightSign wrap the subject and the tn value when the subject string
     * is built in getView.
     */
    private String leftSign ;
    private String rightSign;
    private String middleSign ;
    /**
     * defaultHeight (common_70) is the line height stored on collapse or short expand,
     * defaultHeight2 (common_50) is subtracted from measured or stored heights, and defaultHeight3
     * (common_20) and defaultHeight4 (common_40) are fixed heights for short texts.
     */
    private int defaultHeight ;
    private int defaultHeight2 ;
    private int defaultHeight3 ;
    private int defaultHeight4 ;



    public RollAdapter(ArrayList<RollEntity> datalist, Context context) {
        this.datalist = datalist;
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        resources = mContext.getResources();

        leftSign =  resources.getString(R.string.information_theme_roll_left);
        rightSign =  resources.getString(R.string.information_theme_roll_right);
        middleSign =  resources.getString(R.string.information_theme_roll_middle);

        defaultHeight = resources.getDimensionPixelSize(R.dimen.common_70);

        defaultHeight2 = resources.getDimensionPixelSize(R.dimen.common_50);
        defaultHeight3 = resources.getDimensionPixelSize(R.dimen.common_20);
        defaultHeight4 = resources.getDimensionPixelSize(R.dimen.common_40);

        // Self-reference so the anonymous expand listener can call notifyDataSetChanged on this
        // adapter.
        mAdapter = this;

        // Kept by position rather than by view, so a recycled row shows the expand state of the
        // position it is now bound to.
        mCollapsedStatus = new SparseBooleanArray();

        month = mContext.getResources().getString(R.string.information_theme_roll_date);

    }

    public void setDatalist(List<RollEntity> rollmun) {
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
        // The position doubles as the id, so ids change whenever items are inserted or removed.
        return position;
    }

    private final SparseBooleanArray mCollapsedStatus;


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row and cached through setTag; recycled rows
        // take the cached holder back from getTag.
        if (null == convertView) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.information_roll_item, parent, false);

            hold.tv_showdate = (TextView) convertView.findViewById(R.id.tv_date);
            hold.tv_showmonth = (TextView) convertView.findViewById(R.id.tv_month);
            hold.tv_showtime = (TextView) convertView.findViewById(R.id.tv_time);

            hold.line = convertView.findViewById(R.id.line);

            hold.leftLayout = (RelativeLayout) convertView.findViewById(R.id.left_layout);

            hold.dateLayout = (FrameLayout) convertView.findViewById(R.id.time_layout);

            hold.expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.line_info);

            convertView.setTag(hold);

        } else {
            hold = (ViewHold) convertView.getTag();
        }


        // Previous item, left null for the first row, used only to decide whether this row repeats
        // the previous date.
        RollEntity last = null;
        if(position > 0){
            last = datalist.get(position-1);
        }

        final RollEntity bean = datalist.get(position);

        String date = "";
        String subj = "";
        String txt = "";
        String no = "";
        String mi = "";

        if (bean != null) {

            date = bean.getDt();
            subj = bean.getSubj();
            txt = bean.getTxt();
            no = bean.getNo();

            String[] ds = null;

            //时间处理
            if (date != null) {
                // The date is expected as a date part and a time part separated by one space; any
                // other shape skips the header block below, leaving the recycled row's header as
                // it was.
                ds = date.split(" ");
            }

            if(ds != null && ds.length == 2){


                if(last != null){
                    String lastDate = last.getDt();
                    String[] lastDs = lastDate != null ? lastDate.split(" ") : null;
                    if(lastDs != null && lastDs.length == 2){
                        // Same date part as the previous item hides the header; a previous date
                        // that cannot be split into two parts shows it.
                        if(lastDs[0].equals(ds[0])){
                            hold.dateLayout.setVisibility(View.GONE);
                        }else{
                            hold.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        hold.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    hold.dateLayout.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isNotEmpty(date)) {
                    // Fixed offsets read characters 5–6 as month, 8–9 as day and 11–15 as time, so
                    // a date string shorter than 16 characters throws
                    // StringIndexOutOfBoundsException.
                    String m = date.substring(5, 7);
                    String d = date.substring(8, 10);
                    String h = date.substring(11, 16);

                    int ins = Integer.parseInt(m);

                    hold.tv_showmonth.setText(Integer.parseInt(m)+month);
                    hold.tv_showdate.setText(d);
                    hold.tv_showtime.setText(h);
                }
            }


            // Subject and tn both present give left+subj+middle+tn+right; only one present gives
            // left+that+right; neither gives an empty string.
            if(StringUtils.isNotEmpty(bean.getSubj())){
                if(StringUtils.isNotEmpty(bean.getTn())){
                    subj = leftSign+bean.getSubj()+middleSign+bean.getTn()+rightSign;
                }else{
                    subj = leftSign+bean.getSubj()+rightSign;
                }
            }else{
                if(StringUtils.isNotEmpty(bean.getTn())){
                    subj = leftSign+bean.getTn()+rightSign;
                }else{
                    subj = "";
                }
            }

             mi = "";
            String text = mi+bean.getTxt();

            // Passing the shared state array and position lets the view restore this position's
            // expanded or collapsed state.
            hold.expandableTextView.setText(mi+bean.getTxt(), mCollapsedStatus, position);

            ViewGroup.LayoutParams lp = hold.line.getLayoutParams();

            // Timeline line height depends on roughly how many 20-character rows the text takes
            int li = text.length()/20;

            // With the header visible, defaultHeight2 is subtracted from the stored height; a
            // hidden header uses the stored height unchanged.
            if(hold.dateLayout.getVisibility() == View.VISIBLE){
                if(li==0||li==1){
                    lp.height = defaultHeight3;
                }else if(li==2){
                    lp.height = defaultHeight4;
                }else{
                    lp.height =  bean.getLineHeight()-defaultHeight2;
                }
            }else{
                if(li==0||li==1){
                    lp.height = defaultHeight3;
                }else if(li==2){
                    lp.height = defaultHeight4;
                }else{
                    lp.height =  bean.getLineHeight();
                }
            }

            hold.line.setLayoutParams(lp);

            // The listener is replaced on every bind so it captures the entity of the position
            // currently shown in this row.
            hold.expandableTextView.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {

                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {

                    if (isExpanded) {

                        // Expanded text of five lines or fewer stores defaultHeight; longer text
                        // stores its measured height minus defaultHeight2, and collapsing always
                        // stores defaultHeight.
                        if(textView.getLineCount()<=5){
                            bean.setLineHeight(defaultHeight);
                        }else{
                            bean.setLineHeight(textView.getHeight()-defaultHeight2);
                        }
                    } else {
                        bean.setLineHeight(defaultHeight);
                    }

                    // Rebinding every row makes the line-height branch above read the value just
                    // stored.
                    mAdapter.notifyDataSetChanged();
                }
            });



        }


        return convertView;
    }


    /**
     * Per-row cache of child views, attached to the row through setTag.
     */
    class ViewHold {
        TextView tv_showdate;
        TextView tv_showmonth;
        TextView tv_showtime;
        View line;
        RelativeLayout leftLayout;
        FrameLayout dateLayout;
        ExpandableTextView expandableTextView;
    }

    private RollAdapter mAdapter;

}
