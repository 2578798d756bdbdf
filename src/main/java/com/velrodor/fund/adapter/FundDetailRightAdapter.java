/*
 * Fills the right-hand scrolled cells of a list row with either fund-flow figures or DDX/DDY
 * figures from a FundFlowEntity. The mode is fixed by typetag when the adapter is constructed.
 * Each new row inflates a layout, builds one TextView per column, styles the cells alike and
 * caches them in a FundBean set as the row's tag, which recycled rows read back. Every getView
 * call then runs setViewText before setViewColor, because the colour pass also replaces the text
 * of values within 0.01 of zero with the placeholder.
 */
package com.velrodor.fund.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.util.DataUtils;

import java.util.List;

/**
 * 列表右边滚动区域的adapter（资金流向 / DDX/Y）
 */
public class FundDetailRightAdapter extends ArrayAdapter<FundFlowEntity> {
  /**
   * Fixed width, in pixels, applied to every cell created in getView.
   */
  private int width;
  /**
   * Colours picked by colorOf: rise for values at or above 0.01, fall at or below -0.01, and
   * normal otherwise.
   */
  private int risecolor;
  private int fallcolor;
  private int normalcolor;
  private Context mContext;
  /**
   * The list also handed to the superclass; getView and getCount read it directly, so its size and
   * order define the rows.
   */
  private List<FundFlowEntity> objects;
  /**
   * Placeholder text shown for a zero price and for any value that setColor treats as zero.
   */
  private String defaultVal;

  private String percentstr;// 百分号
  /**
   * Right padding for each cell, read as a pixel dimension and truncated to int when it is
   * applied.
   */
  private float padding;
  private int typetag; //0表示资金流向，其他表示DDX/Y

  /**
   * typetag is set only here, so every row this adapter builds, fresh or recycled, has the same
   * set of columns.
   */
  public FundDetailRightAdapter(Context context, int resid, List<FundFlowEntity> objects, int width, int typetag) {
    super(context, resid, objects);
    this.objects = objects;
    this.mContext = context;
    this.width = width;
    this.typetag = typetag;

    defaultVal = context.getResources().getString(R.string.stock_quote_defaultval);
    risecolor = context.getResources().getColor(R.color.common_font_rise);
    fallcolor = context.getResources().getColor(R.color.common_font_fall);
    normalcolor = context.getResources().getColor(R.color.common_font_nomal);

    percentstr = context.getResources().getString(R.string.percent_text);
    padding = context.getResources().getDimension(R.dimen.stock_list_layout_padding);
  }

  /**
   * Row holder cached as the view's tag; only the fields for the current typetag are created and
   * the others stay null, while now exists in both modes.
   */
  class FundBean{
    LinearLayout otherviews;

    //fundflow
    TextView range;// 涨幅
    TextView mainIn;// 主力净流入
    TextView mainInPercent;// 主力占比
    TextView retailIn;// 散户净流入
    TextView retailInPercent;// 散户占比
    TextView now;// 最新价

    TextView hugeIn;// 超大单净流入
    TextView hugeInPercent;// 超大单占比
    TextView bigIn;// 大单净流入
    TextView bigInPercent;// 大单占比
    TextView middleIn;// 中单净流入
    TextView middleInPercent;// 中单占比
    TextView smallIn;// 小单净流入
    TextView smallInPercent;// 小单占比

    //DDX/Y
    TextView upDown;// 涨跌幅
    TextView DDX;// DDX
    TextView DDY;// DDY
    TextView DDX5;// 5日DDX
    TextView DDY5;// 5日DDY
    TextView DDX60;// 60日DDX
    TextView DDY60;// 60日DDY
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are read from objects rather than getItem, so position must be below objects.size(),
    // which is what getCount returns.
    FundFlowEntity entity = objects.get(position);

    FundBean bean;
    // A null convertView means there is no row to recycle, so the cells are built once here; a
    // recycled view already carries a bean for the same typetag.
    if (convertView == null) {
      bean = new FundBean();
      convertView = LayoutInflater.from(mContext).inflate(
          R.layout.sync_scrollview_item_right, null);
      bean.otherviews = (LinearLayout) convertView.findViewById(R.id.stock_list_scrollcontent);

      // The price cell exists in both modes but sits in a different place: sixth of fourteen in
      // fund flow, last of eight in DDX/Y.
      bean.now = new TextView(mContext);
      if (typetag == 0) {
        bean.range = new TextView(mContext);
        bean.mainIn = new TextView(mContext);
        bean.mainInPercent = new TextView(mContext);
        bean.retailIn = new TextView(mContext);
        bean.retailInPercent = new TextView(mContext);

        bean.hugeIn = new TextView(mContext);
        bean.hugeInPercent = new TextView(mContext);
        bean.bigIn = new TextView(mContext);
        bean.bigInPercent = new TextView(mContext);
        bean.middleIn = new TextView(mContext);
        bean.middleInPercent = new TextView(mContext);
        bean.smallIn = new TextView(mContext);
        bean.smallInPercent = new TextView(mContext);

        bean.otherviews.addView(bean.range);
        bean.otherviews.addView(bean.mainIn);
        bean.otherviews.addView(bean.mainInPercent);
        bean.otherviews.addView(bean.retailIn);
        bean.otherviews.addView(bean.retailInPercent);
        bean.otherviews.addView(bean.now);

        bean.otherviews.addView(bean.hugeIn);
        bean.otherviews.addView(bean.hugeInPercent);
        bean.otherviews.addView(bean.bigIn);
        bean.otherviews.addView(bean.bigInPercent);
        bean.otherviews.addView(bean.middleIn);
        bean.otherviews.addView(bean.middleInPercent);
        bean.otherviews.addView(bean.smallIn);
        bean.otherviews.addView(bean.smallInPercent);
      } else {
        bean.upDown = new TextView(mContext);
        bean.DDX = new TextView(mContext);
        bean.DDY = new TextView(mContext);
        bean.DDX5 = new TextView(mContext);
        bean.DDY5 = new TextView(mContext);
        bean.DDX60 = new TextView(mContext);
        bean.DDY60 = new TextView(mContext);

        bean.otherviews.addView(bean.upDown);
        bean.otherviews.addView(bean.DDX);
        bean.otherviews.addView(bean.DDY);
        bean.otherviews.addView(bean.DDX5);
        bean.otherviews.addView(bean.DDY5);
        bean.otherviews.addView(bean.DDX60);
        bean.otherviews.addView(bean.DDY60);
        bean.otherviews.addView(bean.now);
      }

      // One LayoutParams object is shared by every cell: fixed width, full height, centred.
      LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
          width, LayoutParams.FILL_PARENT);
      lp1.gravity = Gravity.CENTER;
      // The cast requires every child of the container to be a TextView; the black colour set here
      // is replaced by setViewColor on every bind.
      for (int j = 0; j < bean.otherviews.getChildCount(); j++) {
        TextView tv = (TextView) bean.otherviews.getChildAt(j);
        tv.setLayoutParams(lp1);
        tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tv.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
        tv.setTextColor(mContext.getResources()
                .getColor(R.color.common_font_black));
        tv.setPadding(0, 0, (int) padding, 0);
      }
      convertView.setTag(bean);
    } else {
      bean = (FundBean) convertView.getTag();
    }

    // Text must be set before colour, since setColor may swap freshly written text for the
    // placeholder; reversing the calls would let the formatted number overwrite it.
    setViewText(bean, entity);
    setViewColor(bean, entity);
    return convertView;
  }

  /**
   * Colours textView by value and, when value lies strictly between -0.01 and 0.01, replaces its
   * text with defaultVal. For example, 0.004 gets the normal colour and the placeholder, while
   * 0.01 keeps its text and gets the rise colour.
   */
  private void setColor(double value,TextView textView){
    textView.setTextColor(colorOf(value));
    // Written so that NaN, like the values in between, also gets the placeholder.
    if (!(value >= 0.01 || value <= -0.01)) {
      textView.setText(defaultVal);
    }
  }

  /** The colour setColor gives value, without touching any text. */
  private int colorOf(double value) {
    // NaN fails both comparisons and falls through to normalcolor. For example, -0.5 gives
    // fallcolor and 0.009 gives normalcolor.
    return value >= 0.01 ? risecolor : value <= -0.01 ? fallcolor : normalcolor;
  }

  private void setViewColor(FundBean bean, FundFlowEntity entity) {
    // A null bean or entity leaves the row's views unchanged.
    if(bean == null || entity == null)
      return;

    if (typetag == 0) {
      // The price is coloured by the change value rather than by its own value, and through
      // colorOf so that its text is never swapped for the placeholder.
      bean.now.setTextColor(colorOf(entity.getZDF()));
      setColor(entity.getZDF(),bean.range);
      setColor(entity.getZLJLR(),bean.mainIn);
      setColor(entity.getZLJZB(),bean.mainInPercent);
      setColor(entity.getSHJLR(),bean.retailIn);
      setColor(entity.getSHJZB(),bean.retailInPercent);
      setColor(entity.getCDDJLR(),bean.hugeIn);
      setColor(entity.getCDDJZB(),bean.hugeInPercent);
      setColor(entity.getDDJLR(),bean.bigIn);
      setColor(entity.getDDJZB(),bean.bigInPercent);
      setColor(entity.getZDJLR(),bean.middleIn);
      setColor(entity.getZDJZB(),bean.middleInPercent);
      setColor(entity.getXDJLR(),bean.smallIn);
      setColor(entity.getXDJZB(),bean.smallInPercent);
    } else {
      // As in fund-flow mode, the price takes the colour of getUpDowns().
      bean.now.setTextColor(colorOf(entity.getUpDowns()));
      setColor(entity.getUpDowns(),bean.upDown);
      setColor(entity.getDDX(),bean.DDX);
      setColor(entity.getDDY(),bean.DDY);
      setColor(entity.getDDX5(),bean.DDX5);
      setColor(entity.getDDY5(),bean.DDY5);
      setColor(entity.getDDX60(),bean.DDX60);
      setColor(entity.getDDY60(),bean.DDY60);
    }
  }

  private void setViewText(FundBean bean, FundFlowEntity entity) {
    if(bean == null || entity == null)
      return;

      // Only an exact zero gets the placeholder here; small non-zero values are formatted and may
      // later be replaced by setColor, which the price cell does not pass through.
      bean.now.setText(entity.getPrice() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getPrice(), 2));
    if (typetag == 0) {
      // Percentage columns append percentstr to the rahToStr2 result, while net-inflow amounts use
      // amount2Str2 with no suffix; both are called with 2 as the second argument.
      bean.range.setText(entity.getZDF() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getZDF(), 2) + percentstr);
      bean.mainIn.setText(entity.getZLJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getZLJLR(), 2));
      bean.mainInPercent.setText(entity.getZLJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getZLJZB(), 2) + percentstr);
      bean.retailIn.setText(entity.getSHJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getSHJLR(), 2));
      bean.retailInPercent.setText(entity.getSHJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getSHJZB(), 2) + percentstr);
      bean.hugeIn.setText(entity.getCDDJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getCDDJLR(), 2));
      bean.hugeInPercent.setText(entity.getCDDJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getCDDJZB(), 2) + percentstr);
      bean.bigIn.setText(entity.getDDJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDJLR(), 2));
      bean.bigInPercent.setText(entity.getDDJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getDDJZB(), 2) + percentstr);
      bean.middleIn.setText(entity.getZDJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getZDJLR(), 2));
      bean.middleInPercent.setText(entity.getZDJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getZDJZB(), 2) + percentstr);
      bean.smallIn.setText(entity.getXDJLR() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getXDJLR(), 2));
      bean.smallInPercent.setText(entity.getXDJZB() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getXDJZB(), 2) + percentstr);
    } else {
      // In DDX/Y mode only the change column is a percentage; the six DDX and DDY columns are
      // formatted with amount2Str2.
      bean.upDown.setText(entity.getUpDowns() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getUpDowns(), 2) + percentstr);
      bean.DDX.setText(entity.getDDX() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDX(), 2));
      bean.DDY.setText(entity.getDDY() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDY(), 2));
      bean.DDX5.setText(entity.getDDX5() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDX5(), 2));
      bean.DDY5.setText(entity.getDDY5() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDY5(), 2));
      bean.DDX60.setText(entity.getDDX60() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDX60(), 2));
      bean.DDY60.setText(entity.getDDY60() == 0 ? defaultVal : DataUtils.amount2Str2(entity.getDDY60(), 2));
    }
  }

  @Override
  public int getCount() {
    // Counts the list given to the constructor, which matches the index range getView reads from
    // objects.
    return objects.size();
  }

}
