/*
 * Binds TagContent entries to list rows. Each row can show a thumbnail, a title that turns grey
 * once read, a publish time, a good-news/bad-news or source label, and up to three stocks with
 * their change percentages. getView inflates tag_item_layout only when no view is recycled, caches
 * its children in a ViewHolder, then rebinds every field from the entry at that position. The
 * column id in `no` is read on every bind and decides the thumbnail folder and which publish time
 * is shown. startStock then attaches click listeners that open the quote screen for the stock in
 * each filled slot.
 */
package com.velrodor.newmedia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.velrodor.R;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.newmedia.entity.StockList;
import com.velrodor.newmedia.entity.TagContent;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.List;

/**
 * <p>Title: TagContentAdapter.java</p>
 * <p>标签内容适配器</p>
 */
public class TagContentAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows, to read colors, and as the launch context for the stock quote screen.
	 */
	private Context context;
	
	/**
	 * Stored as given, without copying; getCount and getView read it directly, so it must not be
	 * null.
	 */
	private List<TagContent> list;
	
	/**
	 * Loads thumbnails into row image views and falls back to rs_icon_default when a load fails.
	 */
	private BitmapUtils bitmapUtils;
	
	private String defaultVal;
	
	private Resources resources;
	
	/**
	 * Rise, fall and flat colors are resolved once here rather than on every row bind.
	 */
	private int risecolor;
	
	private int fallcolor;
	
	private int normalcolor;
	
	/**
	 * getView reads this on each bind, so a change affects only rows bound afterwards.
	 */
	private String no;//主题、专场ID，为空表示首页
	
	/**
	 * The context must be non-null because resources are read immediately.
	 */
	public TagContentAdapter(List<TagContent> list,Context context,String no) {
		super();
		this.list = list;
		this.context = context;
		resources = context.getResources();
		
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.rs_icon_default);
		
		defaultVal = resources.getString(R.string.stock_quote_defaultval);
		risecolor = resources.getColor(R.color.common_font_rise);
		fallcolor = resources.getColor(R.color.common_font_fall);
		normalcolor = resources.getColor(R.color.common_font_nomal);
		
		this.no = no;
	}
	
	/**
	 * Rows already on screen keep their old thumbnail and time choice until getView binds them
	 * again.
	 */
	public void setNo(String no) {
		this.no = no;
	}
	
	public List<TagContent> getList() {
		return list;
	}

	public void setList(List<TagContent> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if setList was given null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an entry's id changes when entries before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so one is inflated and its
		// children looked up once.
		ViewHolder holder = null;
		final TagContent entity = list.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tag_item_layout, parent,false);
			holder.imageview = (ImageView)convertView.findViewById(R.id.imageview);
			holder.text1 = (TextView)convertView.findViewById(R.id.text1);
			holder.time = (TextView)convertView.findViewById(R.id.time);
			holder.bull = (TextView)convertView.findViewById(R.id.bull);
			holder.stockLayout1 = (LinearLayout) convertView.findViewById(R.id.stock_layout1);
			holder.stockLayout2 = (LinearLayout) convertView.findViewById(R.id.stock_layout2);
			holder.stockLayout3 = (LinearLayout) convertView.findViewById(R.id.stock_layout3);
			holder.stockMainLayout = (LinearLayout) convertView.findViewById(R.id.stock_main);
			holder.stockName1 = (TextView) convertView.findViewById(R.id.stock_name1);
			holder.stockName2 = (TextView) convertView.findViewById(R.id.stock_name2);
			holder.stockName3 = (TextView) convertView.findViewById(R.id.stock_name3);
			holder.stockVal1 = (TextView) convertView.findViewById(R.id.stock_val1);
			holder.stockVal2 = (TextView) convertView.findViewById(R.id.stock_val2);
			holder.stockVal3 = (TextView) convertView.findViewById(R.id.stock_val3);
			holder.line = convertView.findViewById(R.id.splite_line);
			// With the holder stored as the tag, a recycled view skips every findViewById on later
			// binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry returns the view unchanged, keeping whatever the previous bind set.
		if (entity!=null) {
			String time = entity.getPublish_Time();
			String time2 = entity.getPublish_Time2();
			String title = entity.getSubject();
			String thumbnail = entity.getThumbnail();
			String bull= entity.getIs_Bull();
			int readStatus = entity.getIsRead();
			List<StockList> stockList = entity.getStock_List();
			// A thumbnail is shown only when non-empty. The home page (empty no) uses the
			// recommend folder; otherwise type "s" uses the specail folder and any other type uses
			// the topic folder. For example, no "12" with type "t" and thumbnail "/a.jpg" loads
			// the topic folder plus "/a.jpg".
			if (thumbnail != null && !"".equals(thumbnail)) {
				String imgUrl = "";
				if(StringUtils.isNotEmpty(no)){//主题与专场 thumbnail 图片来源不同，s代表专场
					if("s".equals(entity.getType())) {
						imgUrl = "http://www.media-host.example/upload/specail" + thumbnail;
					}else {
						imgUrl = "http://www.media-host.example/upload/topic" + thumbnail;
					}
				}else {
					imgUrl = "http://www.media-host.example/upload/recommend"+thumbnail;
				}
				bitmapUtils.display(holder.imageview, imgUrl);
				// Visibility is set in both branches because a recycled row may still carry the
				// previous row's state.
				holder.imageview.setVisibility(View.VISIBLE);
			} else {
				holder.imageview.setVisibility(View.GONE);
			}
			
			// The choice is made only when time is non-null. On the home page, module id "6" shows
			// time2; otherwise time is shown.
			if (time!=null) {
				if (StringUtils.isNotEmpty(no)) {
					if("s".equals(entity.getType())) {//如果为市场专场 显示专场更新的时间
						holder.time.setText(DataUtils.getFormatTime(time2));
					}else {
						holder.time.setText(DataUtils.getFormatTime(time));
					}
				}else {
					if("6".equals(entity.getModule_Id())) {
						holder.time.setText(DataUtils.getFormatTime(time2));
					}else {
						holder.time.setText(DataUtils.getFormatTime(time));
					}
				}
			}
			if (title!=null) {
				holder.text1.setText(title);
				// An isRead of 1 greys the title; any other value shows it dark.
				if (readStatus==1) {
					holder.text1.setTextColor(context.getResources().getColor(R.color.common_font_d_gray));
				}else {
					holder.text1.setTextColor(context.getResources().getColor(R.color.common_font_d_black));
				}
			}
			// "1" shows 利好 on the rise background and "0" shows 利空 on the fall background. Any
			// other value, or an empty one, falls back to O_Name in grey with color 0 (a
			// transparent background). With no O_Name the label is removed.
			if (StringUtils.isNotEmpty(bull)) {
				if ("1".equals(bull)) {
					holder.bull.setText("利好");
					holder.bull.setBackgroundColor(context.getResources().getColor(R.color.new_media_rise));
					holder.bull.setTextColor(context.getResources().getColor(R.color.white));
					holder.bull.setVisibility(View.VISIBLE);
				}else if ("0".equals(bull)) {
					holder.bull.setText("利空");
					holder.bull.setBackgroundColor(context.getResources().getColor(R.color.new_media_fall));
					holder.bull.setTextColor(context.getResources().getColor(R.color.white));
					holder.bull.setVisibility(View.VISIBLE);
				}else {
					if (StringUtils.isNotEmpty(entity.getO_Name())) {
						holder.bull.setText(entity.getO_Name());
						holder.bull.setVisibility(View.VISIBLE);
						holder.bull.setBackgroundColor(0);
						holder.bull.setTextColor(context.getResources().getColor(R.color.common_font_d_gray));
					}else {
						holder.bull.setVisibility(View.GONE);
					}
				}
			}else {
				if (StringUtils.isNotEmpty(entity.getO_Name())) {
					holder.bull.setText(entity.getO_Name());
					holder.bull.setVisibility(View.VISIBLE);
					holder.bull.setBackgroundColor(0);
					holder.bull.setTextColor(context.getResources().getColor(R.color.common_font_d_gray));
				}else {
					holder.bull.setVisibility(View.GONE);
				}
			}
			// With no stocks, the whole strip and its separator are removed.
			if (stockList == null || stockList.isEmpty()) {
				holder.stockLayout1.setVisibility(View.INVISIBLE);
				holder.stockLayout2.setVisibility(View.INVISIBLE);
				holder.stockLayout3.setVisibility(View.INVISIBLE);
				holder.stockMainLayout.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}else {
				holder.stockMainLayout.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				// The list size picks the filled slots: one fills the first slot, two fill the
				// first two, and three or more fill all three, with later entries ignored. Unused
				// slots are INVISIBLE, which keeps their space so filled slots stay in place.
				if (stockList.size() == 1) {
					holder.stockLayout1.setVisibility(View.VISIBLE);
					holder.stockLayout2.setVisibility(View.INVISIBLE);
					holder.stockLayout3.setVisibility(View.INVISIBLE);
					holder.stockName1.setText(stockList.get(0).getSName());
					// rahToStr formats zdf to 2 decimals, using the market code parsed as a short,
					// and "%" is appended. Short.parseShort throws NumberFormatException if the
					// market code is not numeric.
					String val = DataUtils.rahToStr(stockList.get(0).getZdf(), 2, Short.parseShort(stockList.get(0).getSmarket())) + "%"; 
					float now = stockList.get(0).getNow();
					// The sign of zdf picks the color. A zdf of 0 with a price of 0 shows "--",
					// since there is no quote; a zdf of 0 with a nonzero price shows "0.00%".
					if (stockList.get(0).getZdf() < 0) {
						holder.stockVal1.setTextColor(fallcolor);
						holder.stockVal1.setText(val);
					}else if (stockList.get(0).getZdf() > 0) {
						holder.stockVal1.setTextColor(risecolor);
						holder.stockVal1.setText(val);
					}else {
						holder.stockVal1.setTextColor(normalcolor);
						if (now == 0) {
							holder.stockVal1.setText("--");
						} else {
							holder.stockVal1.setText("0.00%");
						}
					}
					startStock(holder.stockLayout1, null, null, stockList);
				}else if (stockList.size() == 2) {
					holder.stockLayout1.setVisibility(View.VISIBLE);
					holder.stockLayout2.setVisibility(View.VISIBLE);
					holder.stockLayout3.setVisibility(View.INVISIBLE);
					// Each stock follows the same formatting and color rule as the single-stock
					// case.
					String val1 = DataUtils.rahToStr(stockList.get(0).getZdf(), 2,Short.parseShort(stockList.get(0).getSmarket())) + "%";
					String val2 = DataUtils.rahToStr(stockList.get(1).getZdf(), 2,Short.parseShort(stockList.get(1).getSmarket())) + "%";
					float now1 = stockList.get(0).getNow();
					float now2 = stockList.get(1).getNow();
					if (stockList.get(0).getZdf() < 0) {
						holder.stockVal1.setText(val1);
						holder.stockVal1.setTextColor(fallcolor);
					}else if (stockList.get(0).getZdf() > 0) {
						holder.stockVal1.setText(val1);
						holder.stockVal1.setTextColor(risecolor);
					}else {
						holder.stockVal1.setTextColor(normalcolor);
						if (now1 == 0) {
							holder.stockVal1.setText("--");
						} else {
							holder.stockVal1.setText("0.00%");
						}
					}
					if (stockList.get(1).getZdf() < 0) {
						holder.stockVal2.setTextColor(fallcolor);
						holder.stockVal2.setText(val2);
					}else if (stockList.get(1).getZdf() > 0) {
						holder.stockVal2.setTextColor(risecolor);
						holder.stockVal2.setText(val2);
					}else {
						holder.stockVal2.setTextColor(normalcolor);
						if (now2 == 0) {
							holder.stockVal2.setText("--");
						} else {
							holder.stockVal2.setText("0.00%");
						}
					}
					holder.stockName1.setText(stockList.get(0).getSName());
					holder.stockName2.setText(stockList.get(1).getSName());
					startStock(holder.stockLayout1, holder.stockLayout2, null, stockList);
				}else {
					holder.stockLayout1.setVisibility(View.VISIBLE);
					holder.stockLayout2.setVisibility(View.VISIBLE);
					if ("33".equals(no)) {//栏目为33时隐藏第三栏股票
						holder.stockLayout3.setVisibility(View.GONE);
					}else {
						holder.stockLayout3.setVisibility(View.VISIBLE);
					}
					// Indexes 0 to 2 are read, which this branch may do because the list has at
					// least three entries.
					String val1 = DataUtils.rahToStr(stockList.get(0).getZdf(), 2,Short.parseShort(stockList.get(0).getSmarket())) + "%";
					String val2 = DataUtils.rahToStr(stockList.get(1).getZdf(), 2,Short.parseShort(stockList.get(1).getSmarket())) + "%";
					String val3 = DataUtils.rahToStr(stockList.get(2).getZdf(), 2,Short.parseShort(stockList.get(2).getSmarket())) + "%";
					
					float now1 = stockList.get(0).getNow();
					float now2 = stockList.get(1).getNow();
					float now3 = stockList.get(2).getNow();
					if (stockList.get(0).getZdf() < 0) {
						holder.stockVal1.setText(val1);
						holder.stockVal1.setTextColor(fallcolor);
					}else if (stockList.get(0).getZdf() > 0) {
						holder.stockVal1.setText(val1);
						holder.stockVal1.setTextColor(risecolor);
					}else {
						holder.stockVal1.setTextColor(normalcolor);
						if (now1 == 0) {
							holder.stockVal1.setText("--");
						} else {
							holder.stockVal1.setText("0.00%");
						}
					}
					if (stockList.get(1).getZdf() < 0) {
						holder.stockVal2.setText(val2);
						holder.stockVal2.setTextColor(fallcolor);
					}else if (stockList.get(1).getZdf() > 0) {
						holder.stockVal2.setText(val2);
						holder.stockVal2.setTextColor(risecolor);
					}else {
						holder.stockVal2.setTextColor(normalcolor);
						if (now2 == 0) {
							holder.stockVal2.setText("--");
						} else {
							holder.stockVal2.setText("0.00%");
						}
					}
					if (stockList.get(2).getZdf() < 0) {
						holder.stockVal3.setTextColor(fallcolor);
						holder.stockVal3.setText(val3);
					}else if (stockList.get(2).getZdf() > 0) {
						holder.stockVal3.setTextColor(risecolor);
						holder.stockVal3.setText(val3);
					}else {
						holder.stockVal3.setTextColor(normalcolor);
						if (now3 == 0) {
							holder.stockVal3.setText("--");
						} else {
							holder.stockVal3.setText("0.00%");
						}
					}
					
					holder.stockName1.setText(stockList.get(0).getSName());
					holder.stockName2.setText(stockList.get(1).getSName());
					holder.stockName3.setText(stockList.get(2).getSName());
				}
				// Listeners are set again on every bind so a recycled row opens the stocks of its
				// current entry.
				startStock(holder.stockLayout1, holder.stockLayout2, holder.stockLayout3, stockList);
			}
			
		}
		
		return convertView;
	}
	
	/**
	 * Holds one inflated row's child views so that rebinding touches no view lookups.
	 */
	class ViewHolder{
		ImageView imageview;
		TextView text1;
		TextView time;
		TextView bull;
		LinearLayout stockMainLayout;
		LinearLayout stockLayout1;
		LinearLayout stockLayout2;
		LinearLayout stockLayout3;
		TextView stockName1;
		TextView stockName2;
		TextView stockName3;
		TextView stockVal1;
		TextView stockVal2;
		TextView stockVal3;
		View line;
	}
	
	/**
	 * Each non-null layout gets a listener that replaces any earlier one. A tap passes the code
	 * and market of the stock at that slot's index (0, 1 or 2) to StockUtils.startStockSingle,
	 * with 0 as the last argument. The list is captured by reference, so a tap reads its contents
	 * at click time.
	 */
	private void startStock(LinearLayout stockLayout1,LinearLayout stockLayout2,LinearLayout stockLayout3,final List<StockList> stockList) {
		
		if (stockLayout1 != null) {
			stockLayout1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockUtils.startStockSingle(context, stockList.get(0).getSCode(), stockList.get(0).getSmarket(), 0);
				}
			});
		}
		
		if (stockLayout2 != null) {
			stockLayout2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockUtils.startStockSingle(context, stockList.get(1).getSCode(), stockList.get(1).getSmarket(), 0);
				}
			});
		}
		
		if (stockLayout3 != null) {
			stockLayout3.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					StockUtils.startStockSingle(context, stockList.get(2).getSCode(), stockList.get(2).getSmarket(), 0);
				}
			});
		}
	}
	
}
