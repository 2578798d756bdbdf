/*
 * Binds ContentEntity items to rows that show a formatted creation time, HTML content text and up
 * to four thumbnail images arranged by how many images the item has. Rows can be prepended with
 * addStart, appended with addEnd, replaced with update or dropped with clear, each followed by
 * notifyDataSetChanged. getView picks a layout for the image group from the image count and sets
 * each ImageView's size and offsets inside rl_imgs. It then hands each view to initImage, which
 * tags it with the row and image index and loads the thumbnail with Picasso. Pixel sizes are
 * computed once in the constructor.
 */
package com.velrodor.advisor.live.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.advisor.base.util.DateUtil;
import com.velrodor.advisor.live.entity.ContentEntity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播内容adapter
 */
public class LiveContentAdapter extends BaseAdapter {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    private final Context mContext;
    private List<ContentEntity> dataList;
    private final Picasso picasso;

    /**
     * Pixel sizes for the image layouts, truncated to int: 76 and 158 are the short and tall
     * heights, 154 the half width, and 160 and 82 the left and top offsets of the second column
     * and row.
     */
    private int dp2px_76;
    private int dp2px_158;
    private int dp2px_160;
    private int dp2px_154;
    private int dp2px_82;
    /**
     * Matches text that ends in one or more newlines; it is used only by parseTxt.
     */
    private Pattern mPattern;

    public LiveContentAdapter(final Context context, final List<ContentEntity> dataList) {
        mContext = context;
        this.dataList = dataList;
        picasso = Picasso.with(mContext);
        dp2px_76 = (int) dp2px(76);
        dp2px_158 = (int) dp2px(158);
        dp2px_160 = (int) dp2px(160);
        dp2px_154 = (int) dp2px(154);
        dp2px_82 = (int) dp2px(82);
        mPattern = Pattern.compile("^(.*)(\\n)+$");
        // Runs in the constructor, so it comes before any getView call reaches DateUtil.TransDate.
        DateUtil.init();
    }

    /**
     * Inserts the rows ahead of the current ones, keeping their order; with no list yet, the given
     * list is adopted as is, and later adds write into it.
     */
    public void addStart(final List<ContentEntity> rows) {
        if (this.dataList == null) {
            this.dataList = rows;
        } else {
            this.dataList.addAll(0, rows);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the current rows; when no list is held, the same adoption rule as addStart
     * applies.
     */
    public void addEnd(final List<ContentEntity> rows) {
        if (this.dataList == null) {
            this.dataList = rows;
        } else {
            this.dataList.addAll(rows);
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.dataList = null;
        this.notifyDataSetChanged();
    }

    public void update(final List<ContentEntity> rows) {
        this.dataList = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    @Override
    public ContentEntity getItem(final int position) {
        return this.dataList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder;
        // Inflate and inject a new row; recycled rows bring their Holder back through the tag.
        if (convertView == null) {
            holder = new Holder();
            holder.position = position;
            convertView = View.inflate(mContext, R.layout.adv_livecontent_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final ContentEntity dataItem = this.dataList.get(position);
        if (dataItem != null) {
            try {
                holder.tv_time.setText(DateUtil.TransDate(dataItem.getCreateTime()));
                final String content = dataItem.getContent();
                // Content that is empty or made only of newlines hides the text view; anything
                // else has its trailing newlines removed and is parsed as HTML, e.g.
                // "<b>Hi</b>\n\n" shows a bold Hi. Visibility is set in every branch because the
                // row may be recycled.
                if (TextUtils.isEmpty(content)) {
                    holder.tv_content.setVisibility(View.GONE);
                } else if (content.matches("^(\n)+$")) {
                    holder.tv_content.setVisibility(View.GONE);
                } else {
                    holder.tv_content.setText(Html.fromHtml(content.replaceAll("(\n)+$", "")));
                    holder.tv_content.setVisibility(View.VISIBLE);
                }
                // An item with no images hides the whole image group; otherwise the image count
                // picks one of the layouts below, and each case sets all four visibilities because
                // a recycled row may have shown a different count.
                if (dataItem.getImgsList() == null || dataItem.getImgsList().size() == 0) {
                    holder.rl_imgs.setVisibility(View.GONE);
                } else {
                    holder.rl_imgs.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams lp;
                    switch (dataItem.getImgsList().size()) {
                        // One image fills the group: 314 dp wide by 158 dp tall at the top-left
                        // corner.
                        case 1:
                            holder.iv1.setVisibility(View.VISIBLE);
                            holder.iv2.setVisibility(View.GONE);
                            holder.iv3.setVisibility(View.GONE);
                            holder.iv4.setVisibility(View.GONE);
                            lp = (RelativeLayout.LayoutParams) holder.iv1.getLayoutParams();
                            lp.width = (int) dp2px(314);
                            lp.height = dp2px_158;
                            lp.leftMargin = 0;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv1, 0);
                            break;
                        // Two images side by side, each 154 dp by 158 dp; the second starts 160 dp
                        // from the left, leaving a 6 dp gap.
                        case 2:
                            holder.iv1.setVisibility(View.VISIBLE);
                            holder.iv2.setVisibility(View.VISIBLE);
                            holder.iv3.setVisibility(View.GONE);
                            holder.iv4.setVisibility(View.GONE);

                            lp = (RelativeLayout.LayoutParams) holder.iv1.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_158;
                            lp.leftMargin = 0;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv1, 0);
                            lp = (RelativeLayout.LayoutParams) holder.iv2.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_158;
                            lp.leftMargin = dp2px_160;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv2, 1);
                            break;
                        // Three images: a tall 154x158 dp image on the left and two 76 dp high
                        // images stacked on the right at top 0 and 82 dp, which is 76 plus a 6 dp
                        // gap.
                        case 3:
                            holder.iv1.setVisibility(View.VISIBLE);
                            holder.iv2.setVisibility(View.VISIBLE);
                            holder.iv3.setVisibility(View.VISIBLE);
                            holder.iv4.setVisibility(View.GONE);

                            lp = (RelativeLayout.LayoutParams) holder.iv1.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_158;
                            lp.leftMargin = 0;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv1, 0);
                            lp = (RelativeLayout.LayoutParams) holder.iv2.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.leftMargin = dp2px_160;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv2, 1);
                            lp = (RelativeLayout.LayoutParams) holder.iv3.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.leftMargin = dp2px_160;
                            lp.topMargin = dp2px_82;
                            initImage(position, dataItem, holder.iv3, 2);
                            break;
                        // Four or more images form a 2x2 grid of 154x76 dp cells at left 0 or 160
                        // dp and top 0 or 82 dp; only the first four are shown.
                        default:
                            holder.iv1.setVisibility(View.VISIBLE);
                            holder.iv2.setVisibility(View.VISIBLE);
                            holder.iv3.setVisibility(View.VISIBLE);
                            holder.iv4.setVisibility(View.VISIBLE);

                            lp = (RelativeLayout.LayoutParams) holder.iv1.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.leftMargin = 0;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv1, 0);
                            lp = (RelativeLayout.LayoutParams) holder.iv2.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.topMargin = dp2px_82;
                            lp.leftMargin = 0;
                            initImage(position, dataItem, holder.iv2, 1);
                            lp = (RelativeLayout.LayoutParams) holder.iv3.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.leftMargin = dp2px_160;
                            lp.topMargin = 0;
                            initImage(position, dataItem, holder.iv3, 2);
                            lp = (RelativeLayout.LayoutParams) holder.iv4.getLayoutParams();
                            lp.width = dp2px_154;
                            lp.height = dp2px_76;
                            lp.leftMargin = dp2px_160;
                            lp.topMargin = dp2px_82;
                            initImage(position, dataItem, holder.iv4, 3);
                            break;
                    }
                }
            } catch (Exception e) {
                // Any failure, such as an index past the end of the thumbnail list, is logged, and
                // the row is returned partly bound.
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Wires one image view: the shared click listener, a Pair tag of (row position, image index)
     * so a tap can identify the picture, then a Picasso load. The path comes from getThumbList at
     * the same index; its first character is dropped before it is appended to a fixed base
     * address, e.g. "/a.jpg" becomes the base plus "a.jpg". A failed load shows the default
     * content image.
     */
    private void initImage(int position, ContentEntity dataItem, ImageView image, int index) {
        image.setOnClickListener(ocl);
        image.setTag(new Pair<Integer, Integer>(position, index));
        picasso.load("http://api.advisor.example/" + dataItem.getThumbList().get(index).substring(1)).error(R.mipmap.default_content).into(image);
    }


    class Holder {

        public int position;
        @ViewInject(R.id.tv_time)
        public TextView tv_time;
        @ViewInject(R.id.tv_content)
        public TextView tv_content;
        @ViewInject(R.id.tv_quote)
        public TextView tv_quote;
        @ViewInject(R.id.rl_imgs)
        public RelativeLayout rl_imgs;

        @ViewInject(R.id.iv1)
        public ImageView iv1;
        @ViewInject(R.id.iv2)
        public ImageView iv2;
        @ViewInject(R.id.iv3)
        public ImageView iv3;
        @ViewInject(R.id.iv4)
        public ImageView iv4;

    }


    private View.OnClickListener ocl = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
        }
    };

    /**
     * 去除字符串中的空白回车
     */
    public String parseTxt(String str) {
        // find with this non-multiline pattern matches only when the text before the trailing
        // newlines contains no newline: "abc\n\n" returns "abc", but "a\nb\n" comes back
        // unchanged. A null str throws.
        Matcher m = mPattern.matcher(str);
        if (m.find()) {
            return m.group(1);
        } else {
            return str;
        }
    }

    /**
     * Converts dp to pixels with the context's display metrics; for example, at density 2.0, 76 dp
     * gives 152 px.
     */
    private float dp2px(int dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, mContext.getResources().getDisplayMetrics());
    }
}
