/*
 * Feeds a list with one header row followed by one row per analyst entry. The header row shows the
 * first entry's analyst picture, name and intro. The row at position p shows entry p - 1, with
 * colours and labels chosen by its live type, plus price, profit and collapsible info text. Images
 * load through FinalBitmap, with the launcher bitmap as the placeholder. Each call inflates a new
 * row, and a runnable posted to the text view decides after layout whether the expand toggle is
 * needed.
 */
package com.velrodor.bohailive.adapter;

import android.content.Context;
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
import com.velrodor.bohailive.module.BohaiLiveAnalyst;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.trade.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BohaiDetailAdapter extends BaseAdapter {

    private static final String TAG = "BohaiDetailAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Replaced by the caller's list in the constructor and by setmList, so the adapter shows
     * whatever list reference it was last given.
     */
    private List<BohaiLiveAnalyst> mList = new ArrayList<BohaiLiveAnalyst>();
    private FinalBitmap fbm;
    /**
     * Decoded once here and reused as the placeholder for every image load, so images are not
     * decoded again for each row.
     */
    private Bitmap mbitmap;

    public BohaiDetailAdapter(Context context, List<BohaiLiveAnalyst> bohailive) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = bohailive;
        fbm = FinalBitmap.create(context);
        mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
    }

    @Override
    public int getCount() {
        // Adds one row for the header, so 3 entries give 4 rows; an empty list gives 0, so not
        // even the header is shown.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    /**
     * Swaps only the reference; the caller must call notifyDataSetChanged for the list to redraw,
     * as the fragment does after each load.
     */
    public void setmList(List<BohaiLiveAnalyst> mList) {
        this.mList = mList;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // With no data there is nothing to bind, so the incoming view is passed back unchanged.
        if (mList == null || mList.size() == 0) {
            return convertView;
        }
        final ViewHolder holder = new ViewHolder();
        // The header layout binds only icon, name and content, so every other holder field stays
        // null on this row and must not be touched in the header branch.
        if (position == 0) {
            convertView = mInflater.inflate(R.layout.bohai_detail_list_item_head, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.content = (TextView) convertView.findViewById(R.id.content);
        } else {
            convertView = mInflater.inflate(R.layout.bohai_detail_list_item, null);
            holder.contentIcon = (ImageView) convertView.findViewById(R.id.content_icon);
            holder.openIcon = (Button) convertView.findViewById(R.id.open_icon);

            holder.commidityName = (TextView) convertView.findViewById(R.id.commidity_name);
            holder.commidityCode = (TextView) convertView.findViewById(R.id.commidity_code);
            holder.direction = (TextView) convertView.findViewById(R.id.direction);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.profit = (TextView) convertView.findViewById(R.id.profit);
            holder.context = (TextView) convertView.findViewById(R.id.content);
            holder.profitTitle = (TextView) convertView.findViewById(R.id.profit_title);
            holder.contractBtn = (Button) convertView.findViewById(R.id.contract);
            holder.marketLayout = (LinearLayout) convertView.findViewById(R.id.marketLayout);

        }
        convertView.setTag(holder);
        // Each header field is set only when its value is non-empty, so empty values leave the
        // layout's default text or image in place; the image URL is a fixed prefix plus the
        // entry's path.
        if (position == 0) {
            if (!StringUtils.isEmpty(mList.get(0).getAnalystImg()))
                fbm.display(holder.icon, "http://img.example" + mList.get(position).getAnalystImg(), mbitmap, null);

            if (!StringUtils.isEmpty(mList.get(position).getAnalystName()))
                holder.name.setText(mList.get(position).getAnalystName());

            if (!StringUtils.isEmpty(mList.get(position).getIntro()))
                holder.content.setText(mList.get(position).getIntro());
        } else {
            // Resets the text to multi-line with no ellipsis before new text is set, so the posted
            // runnable measures the full line count rather than a clamped one.
            holder.context.setEllipsize(null);
            holder.context.setSingleLine(false);
            // The header takes row 0, so row 1 shows entry 0, row 2 shows entry 1, and so on.
            final BohaiLiveAnalyst mEntity = mList.get(position - 1);
            // GONE rather than INVISIBLE, so a row without an image leaves no blank gap.
            if (!StringUtils.isEmpty(mEntity.getImgUrl())) {
                holder.contentIcon.setVisibility(View.VISIBLE);
                fbm.display(holder.contentIcon, "http://img.example" + mEntity.getImgUrl(), mbitmap, null);
            } else {
                holder.contentIcon.setVisibility(View.GONE);
            }
            holder.commidityName.setText(mEntity.getActualName());

            holder.commidityCode.setText(mContext.getResources()
                    .getString(R.string.bohai_live_title_sign, mEntity.getActualCode()));
            holder.time.setText(mEntity.getCreateTime());

            // Live type "1" uses the rise colour and the open label, "2" uses the fall colour and
            // the close label; any other value, including null, uses orange and a fixed direction
            // label, and leaves the button's text as the layout sets it.
            if ("1".equals(mEntity.getLiveType())) {
                //当前为开仓
                holder.direction.setText(mEntity.getTransType());
                holder.openIcon.setText(mContext.getResources().getText(R.string.bohai_operator_open));
                holder.commidityName.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                holder.commidityCode.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                holder.openIcon.setBackgroundResource(R.drawable.open_bg);

                holder.price.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                holder.direction.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                holder.profitTitle.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
                holder.profit.setTextColor(mContext.getResources().getColor(R.color.common_font_rise));
            } else if ("2".equals(mEntity.getLiveType())) {
                //当前为平仓
                holder.direction.setText(mEntity.getTransType());
                holder.openIcon.setText(mContext.getResources().getText(R.string.bohai_operator_close));
                holder.commidityName.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                holder.commidityCode.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                holder.openIcon.setBackgroundResource(R.drawable.close_bg);

                holder.price.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                holder.direction.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                holder.profitTitle.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
                holder.profit.setTextColor(mContext.getResources().getColor(R.color.common_font_fall));
            } else {
                holder.direction.setText(mContext.getResources().getText(R.string.sale_transfer));
                holder.openIcon.setBackgroundResource(R.drawable.viewpoint);
                holder.commidityName.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
                holder.commidityCode.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
                holder.openIcon.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));

                holder.price.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
                holder.direction.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
                holder.profitTitle.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
                holder.profit.setTextColor(mContext.getResources().getColor(R.color.bohai_live_orange_color));
            }
            // The price is shown as the raw price string followed by the currency suffix from
            // resources.
            holder.price.setText(mEntity.getTransPrice() + mContext.getResources().getString(R.string.yuan));
            holder.profit.setText(mEntity.getProfit());


            holder.context.setText(mEntity.getInfo());

            // Posted so it runs after layout, because a TextView reports 0 lines before it has
            // been laid out; text over 3 lines is clamped to 3 with an ending ellipsis and the
            // toggle is shown, e.g. 5 lines show the toggle, 2 lines hide it.
            holder.context.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.context.getLineCount() <= 3) {
                        holder.contractBtn.setText(mContext.getResources().getText(R.string.bohai_live_contract_close));
                        holder.context.setEllipsize(null);
                        holder.context.setSingleLine(false);
                        holder.contractBtn.setVisibility(View.GONE);
                    } else {
                        holder.contractBtn.setText(mContext.getResources().getText(R.string.bohai_live_contract_open));
                        holder.context.setEllipsize(TextUtils.TruncateAt.END);
                        holder.context.setMaxLines(3);
                        holder.contractBtn.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The ellipsize setting doubles as the toggle's state: non-null means collapsed, so a
            // tap expands the text, and otherwise it collapses it back to 3 lines.
            holder.contractBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.context.getEllipsize() != null) {
                        holder.context.setEllipsize(null);
                        holder.context.setSingleLine(false);
                        holder.contractBtn.setText(mContext.getResources().getText(R.string.bohai_live_contract_close));
                    } else {
                        holder.context.setEllipsize(TextUtils.TruncateAt.END);
                        holder.context.setMaxLines(3);
                        holder.contractBtn.setText(mContext.getResources().getText(R.string.bohai_live_contract_open));
                    }
                }
            });

            // Opens the stock detail screen for this row's entry; the final position is captured,
            // so index position - 1 matches the entry bound above.
            holder.marketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockUtils.startStockSingle(mContext, mList.get(position - 1).getActualCode(), "7", 0);
                }
            });
        }
        return convertView;
    }

    /**
     * The header row fills icon, name and content; the other rows fill the remaining fields.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView content;

        ImageView contentIcon;
        Button openIcon;

        TextView commidityName;
        TextView commidityCode;
        TextView direction;
        TextView time;
        TextView price;
        TextView profit;
        TextView context;
        TextView profitTitle;
        Button contractBtn;
        LinearLayout marketLayout;
    }
}
