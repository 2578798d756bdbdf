/*
 * Binds a list of FundFlowEntity rows to list items that show a fixed name/code block and a
 * horizontally scrolling strip of data columns. The strip holds either ten money-flow columns
 * (typetag 0) or nine DDX/DDY-style columns. Every row's XHorizontalScrollView is registered in a
 * view list shared with the owning fragment and handed to setScrollView, so rows can scroll
 * together. When a scroll goes idle, the row snaps to the nearest column boundary and tells the
 * fragment which edge signs to show. Rebinding a recycled row first snaps it to the offset last
 * reported by the scroll callback.
 */
package com.velrodor.optional.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.XHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class OptionalFundListAdapter extends BaseAdapter{
	private static final String TAG = "OptionalListAdapter";
	private Context mContext;
	/**
	 * Replaced by the constructor and by setmList, so this initial empty list is discarded;
	 * clearList empties whichever list is held at that moment, which is the caller's own list when
	 * they pass one in.
	 */
	private List<FundFlowEntity> mList = new ArrayList<FundFlowEntity>();
	private LayoutInflater mInflater;
	/**
	 * Pixel width given to the name/code block and to every data column.
	 */
	private int width;
	private ViewHolder holder;
	private String defaultVal;
	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	private String percentstr;
	private float padding;
	/**
	 * One third of the screen width, used as the snapping step; a 1080-px-wide screen gives 360-px
	 * steps.
	 */
	private int mTabWidth;
	private OptionalBaseFragment fragment;
	/**
	 * Taken from the fragment at construction: getView adds each row's scroll view here once and
	 * passes the whole list to every row's setScrollView.
	 */
	private ArrayList<View> views;
	/**
	 * Column count of the most recently inflated row, 10 or 9 depending on typetag; the
	 * idle-scroll end test reads it.
	 */
	private int itemCount;
	private int mWidth;
	/**
	 * Last X and Y reported through the setScrollView callback; initScrollView reads currentX when
	 * a recycled row is rebound.
	 */
	private int currentX;
	private Resources resources;
	private int t;
	private int typetag;//0:主力资金列, 其他:DDX/DDY列
	public OptionalFundListAdapter(Context context, int w, int type, List<FundFlowEntity> list, OptionalBaseFragment marketFragment) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		resources = mContext.getResources();
		this.width = w;
		mWidth = StockUtils.getScreenParam(marketFragment.getActivity())[0];
		this.mTabWidth = mWidth / 3;
		this.typetag = type;
		this.views = marketFragment.getViews();
	    this.fragment = marketFragment;
	    this.defaultVal = resources.getString(R.string.stock_quote_defaultval);
	    this.risecolor = resources.getColor(R.color.common_font_rise);
	    this.fallcolor = resources.getColor(R.color.common_font_fall);
	    this.normalcolor = resources.getColor(R.color.common_font_nomal);
	    this.percentstr = resources.getString(R.string.percent_text);
	    this.padding =  resources.getDimension(R.dimen.stock_list_layout_padding);
		this.mList = list;
	}
	public void setmList(List<FundFlowEntity> mList)
    {
		this.mList = mList;
    }
	/**
	 * A null list is skipped, but the adapter still notifies observers.
	 */
	public void clearList()
	{
		if(mList != null)
		{
			mList.clear();
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return mList.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		// With nothing to bind, the recycled view is returned unchanged, and it may be null.
		if(mList == null || mList.size() == 0){
			return view;
		}
		FundFlowEntity entity = mList.get(position);
		if(view == null)
		{
			view = mInflater.inflate(R.layout.optional_list_item, parent, false);
			holder = new ViewHolder();
			holder.commodityName = (TextView) view.findViewById(R.id.name);
			holder.commodityCode = (TextView) view.findViewById(R.id.code);
			holder.codeviews = (LinearLayout) view.findViewById(R.id.title_layout);
			holder.otherviews = (LinearLayout) view.findViewById(R.id.content_layout);
			holder.scrollView = (XHorizontalScrollView) view.findViewById(R.id.scrollview);
			// `now` is added last in both branches, so price is always the right-most column.
			holder.now = new TextView(mContext);
			if(typetag == 0)
			{
				holder.range = new TextView(mContext);
				holder.mainIn = new TextView(mContext);
				holder.mainInPercent = new TextView(mContext);
				holder.threeMainIn = new TextView(mContext);
				holder.threeInPercent = new TextView(mContext);
				holder.fiveMainIn = new TextView(mContext);
				holder.fiveInPercent = new TextView(mContext);
				holder.tenMainIn = new TextView(mContext);
				holder.tenInPercent = new TextView(mContext);
				holder.otherviews.addView(holder.range);
				holder.otherviews.addView(holder.mainIn);
				holder.otherviews.addView(holder.mainInPercent);
				holder.otherviews.addView(holder.threeMainIn);
				holder.otherviews.addView(holder.threeInPercent);
				holder.otherviews.addView(holder.fiveMainIn);
				holder.otherviews.addView(holder.fiveInPercent);
				holder.otherviews.addView(holder.tenMainIn);
				holder.otherviews.addView(holder.tenInPercent);
				holder.otherviews.addView(holder.now);
				// The idle-scroll end test depends on this count matching the number of children
				// added above.
				itemCount = 10;
			}
			else{
				holder.upDown = new TextView(mContext);
				holder.DDX = new TextView(mContext);
				holder.DDY = new TextView(mContext);
				holder.DDZ = new TextView(mContext);
				holder.DDX5 = new TextView(mContext);
				holder.DDY5 = new TextView(mContext);
				holder.DDX60 = new TextView(mContext);
				holder.DDY60 = new TextView(mContext);
				holder.otherviews.addView(holder.upDown);
				holder.otherviews.addView(holder.DDX);
				holder.otherviews.addView(holder.DDY);
				holder.otherviews.addView(holder.DDZ);
				holder.otherviews.addView(holder.DDX5);
				holder.otherviews.addView(holder.DDY5);
				holder.otherviews.addView(holder.DDX60);
				holder.otherviews.addView(holder. DDY60);
				holder.otherviews.addView(holder.now);
				itemCount = 9;
			}
			RelativeLayout.LayoutParams codeparam = (RelativeLayout.LayoutParams) holder.codeviews.getLayoutParams();
			codeparam.width = width;
			holder.codeviews.setLayoutParams(codeparam);
			// One LayoutParams instance is shared by all data columns, each width pixels wide,
			// full height and centred.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
			param.gravity = Gravity.CENTER;
			for(int i = 0; i < holder.otherviews.getChildCount(); i++)
			{
				TextView tv = (TextView) holder.otherviews.getChildAt(i);
				tv.setLayoutParams(param);
				tv.setGravity(Gravity.CENTER);
				tv.setTextAppearance(mContext, android.R.style.TextAppearance_Medium);
				tv.setTextColor(mContext.getResources().getColor(R.color.common_font_black));
				// 30 px of right padding is applied to every column, including `now`.
				tv.setPadding(0, 0, 30, 0);
			}
			view.setTag(holder);
			this.notifyDataSetChanged();
		}
		else
		{
			// Reused rows snap to the column grid of the last reported offset before their new
			// data is written.
			holder = (ViewHolder) view.getTag();
			initScrollView();
		}
		setViewText(holder, entity);
		setViewColor(holder, entity);
		// The contains check keeps each scroll view in the shared list only once, however often
		// its row is rebound.
		if(!views.contains(holder.scrollView))
		{
			views.add(holder.scrollView);
			fragment.setViews(views);
		}
		
		holder.otherviews.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The entry is read again at click time, so a list swapped in after binding is the
				// one that opens the stock page.
				FundFlowEntity entity = mList.get(position);
				if(entity != null)
				{
					int setcode = StockUtils.getSetCode(entity.getCode());
					StockUtils.startStockSingle(mContext, entity.getCode(), String.valueOf(setcode), -1);
				}
			}
		});
		
		holder.scrollView.setHandler(new Handler());
		int item_id;
		// A single-row list passes 1 instead of 0 as the row id to setScrollView; every other case
		// passes the position.
		if(this.getCount() == 1)
		{
			item_id = position+1;
		}
		else
		{
			item_id = position;
		}
		holder.scrollView.setScrollView(views,item_id,new XHorizontalScrollView.SendCurrentX() {	
			@Override
			public void currentX(int X,int Y) {
				currentX = X;
				t = Y;
			}
		});
		final XHorizontalScrollView rowScrollView = holder.scrollView;
		holder.scrollView.setOnScrollStateChangedListener(new XHorizontalScrollView.ScrollViewListener(){
			@Override
			public void onScrollChanged(XHorizontalScrollView.ScrollType scrollType,
					XHorizontalScrollView.ScrollDirection scrollDirection, int scrollX) {
				// Any exception, such as null offset text reaching parseDouble, is printed and
				// swallowed inside the scroll callback.
				try {
					if(scrollType ==  XHorizontalScrollView.ScrollType.IDLE){
						// 停止滚动后对齐到最近的列
						String offsetStr = DataUtils.rahToStr2((double)scrollX / mTabWidth, 2);
						// Only the fractional column offset is kept. For example, with mTabWidth
						// 360 and scrollX 500 the ratio is 1.388…; if it formats as "1.39", it
						// becomes "0.39".
						if(offsetStr != null && offsetStr.indexOf(".") != -1){
							offsetStr = "0" +offsetStr.substring(offsetStr.indexOf("."));
						}
						int newX = 0;
						// More than half a column rounds forward: scrollX 600 gives "0.67" and
						// newX = 600 + 0.33 × 360, truncated to 718. Otherwise it rounds back, so
						// the 500 case gives 500 − 140.4, truncated to 359.
						if(Double.parseDouble(offsetStr) > 0.5){
							newX = (int) (scrollX + (1 - Double.parseDouble(offsetStr)) * mTabWidth);
						}
						else{
							newX = (int) (scrollX - Double.parseDouble(offsetStr) * mTabWidth);
						}
						rowScrollView.smoothScrollTo(newX, 0);
						// Sign status while idle: near the start (newX under 5 px) gives (GONE,
						// VISIBLE). Landing within 5 px of (itemCount - 2) * mTabWidth gives
						// (VISIBLE, GONE); with 10 columns of 360 that is 2880. Anything else
						// gives both VISIBLE.
						if(newX < 5){
							fragment.setSignStatus(View.GONE, View.VISIBLE);
						}
						else if(Math.abs(mTabWidth * itemCount - newX - mTabWidth * 2) < 5 ){
							fragment.setSignStatus(View.VISIBLE, View.GONE);
						}
						else{
							fragment.setSignStatus(View.VISIBLE, View.VISIBLE);
						}
					}
					else{
						// Any scroll state other than IDLE hides both signs until the next idle
						// event.
						fragment.setSignStatus(View.GONE, View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		return view;
	}
	private void setViewText(final ViewHolder bean, final FundFlowEntity entity) 
	{
		// A null holder or entity leaves the row's previous texts in place.
		if(bean == null || entity == null){
			return;
		}
		// Name and code are written through the holder field, which getView has just set to the
		// same object as bean.
		holder.commodityName.setText(entity.getName());
		holder.commodityCode.setText(entity.getCode());
		// defaultVal is rewritten for every row: a zero price selects the placeholder string, and
		// any other price selects formatted zero. Every zero-valued field in the row then shows
		// that text.
		if(entity.getPrice() == 0){
			defaultVal = resources.getString(R.string.stock_quote_defaultval);
		}
		else{
			defaultVal = DataUtils.rahToStr2(0.0, 2);
		}
		bean.now.setText(entity.getPrice() == 0 ? defaultVal: DataUtils.rahToStr2(entity.getPrice(), 2));
		if(typetag == 0)
		{
			// With the placeholder, a zero change shows without a percent sign. With formatted
			// zero, the percent sign is appended, so a priced stock with no change reads as zero
			// percent.
			if(resources.getString(R.string.stock_quote_defaultval).equals(defaultVal)){
				bean.range.setText(entity.getUpDowns() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getUpDowns(), 2) + percentstr);
			}
			else{
				String s = (entity.getUpDowns() == 0 ? defaultVal +percentstr :  DataUtils.rahToStr2(entity.getUpDowns(), 2)+ percentstr); 
				bean.range.setText(s);
			}
			// Amount columns go through amount2Str2 and ratio columns through rahToStr2 plus the
			// percent suffix. A zero in any of them shows defaultVal with no suffix.
			bean.mainIn.setText(entity.getDayZLJLR() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDayZLJLR(), 2));
			bean.mainInPercent.setText(entity.getDayZLJZB() == 0 ? defaultVal :DataUtils.rahToStr2(entity.getDayZLJZB(), 2)+percentstr);
			bean.threeMainIn.setText(entity.getDayZLJLR3() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDayZLJLR3(), 2));
			bean.threeInPercent.setText(entity.getDayZLJZB3() == 0 ? defaultVal :DataUtils.rahToStr2(entity.getDayZLJZB3(), 2)+percentstr);
			bean.fiveMainIn.setText(entity.getDayZLJLR5() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDayZLJLR5(), 2));
			bean.fiveInPercent.setText(entity.getDayZLJZB5() == 0 ? defaultVal :DataUtils.rahToStr2(entity.getDayZLJZB5(), 2)+percentstr);
			bean.tenMainIn.setText(entity.getDayZLJLR10() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDayZLJLR10(), 2));
			bean.tenInPercent.setText(entity.getDayZLJZB10() == 0 ? defaultVal :DataUtils.rahToStr2(entity.getDayZLJZB10(), 2)+percentstr);
		}
		else
		{
			if(resources.getString(R.string.stock_quote_defaultval).equals(defaultVal)){
				bean.upDown.setText(entity.getUpDowns() == 0 ? defaultVal : DataUtils.rahToStr2(entity.getUpDowns(), 2) + percentstr);
			}
			else{
				bean.upDown.setText(entity.getUpDowns() == 0 ? defaultVal +percentstr :  DataUtils.rahToStr2(entity.getUpDowns(), 2)+ percentstr);
			}
			// Every DDX/DDY value here is formatted as an amount with two decimals, and none gets
			// a percent suffix.
			bean.DDX.setText(entity.getDDX() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDX(), 2));
			bean.DDY.setText(entity.getDDY() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDY(), 2));
			bean.DDZ.setText(entity.getDDZ() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDZ(), 2));
			bean.DDX5.setText(entity.getDDX5() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDX5(), 2));
			bean.DDY5.setText(entity.getDDY5() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDY5(), 2));
			bean.DDX60.setText(entity.getDDX60() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDX60(), 2));
			bean.DDY60.setText(entity.getDDY60() == 0 ? defaultVal :DataUtils.amount2Str2(entity.getDDY60(), 2));
		}
	}
	private void setViewColor(final ViewHolder bean, final FundFlowEntity entity) 
	{
		if(bean == null || entity == null){
			return;
		}
			// The price column is coloured by the day's change rather than by the price itself.
			setColor(entity.getUpDowns(), bean.now);
		if(typetag == 0)
		{
			setColor(entity.getUpDowns(), bean.range);
			setColor(entity.getDayZLJLR(), bean.mainIn);
			setColor(entity.getDayZLJZB(), bean.mainInPercent);
			setColor(entity.getDayZLJLR3(), bean.threeMainIn);
			setColor(entity.getDayZLJZB3(), bean.threeInPercent);
			setColor(entity.getDayZLJLR5(), bean.fiveMainIn);
			setColor(entity.getDayZLJZB5(), bean.fiveInPercent);
			setColor(entity.getDayZLJLR10(), bean.tenMainIn);
			setColor(entity.getDayZLJZB10(), bean.tenInPercent);
		}
		else
		{
			setColor(entity.getUpDowns(), bean.upDown);
			setColor(entity.getDDX(), bean.DDX);
			setColor(entity.getDDY(), bean.DDY);
			setColor(entity.getDDZ(), bean.DDZ);
			setColor(entity.getDDX5(), bean.DDX5);
			setColor(entity.getDDY5(), bean.DDY5);
			setColor(entity.getDDX60(), bean.DDX60);
			setColor(entity.getDDY60(), bean.DDY60);
		}
	}
	
	private  void setColor(double num, TextView textView) {
		// Values strictly between −0.01 and 0.01 count as unchanged, so 0.005 gets the normal
		// colour, while 0.01 rises and −0.01 falls.
		if (num >= 0.01) {
			textView.setTextColor(risecolor);
		} else if (num <= -0.01) {
			textView.setTextColor(fallcolor);
		} else {
			textView.setTextColor(normalcolor);
		}
	}
	
	private void initScrollView() {
		// Uses the same snapping rule as the idle-scroll listener, but starts from currentX and
		// jumps rather than animates.
		double init = (double)currentX / mTabWidth;
		String offsetStr = DataUtils.rahToStr2(init, 2);
		if(offsetStr != null && offsetStr.indexOf(".") != -1){
			offsetStr = "0" +offsetStr.substring(offsetStr.indexOf("."));
		}
		try {
			// If parsing fails, init keeps the raw ratio, so the threshold test runs on the whole
			// value.
			init = Double.parseDouble(offsetStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		int newX = 0;
		if(init > 0.5){
			newX = (int) (currentX + (1 - init) * mTabWidth);

		}
		else{
			newX = (int) (currentX - init * mTabWidth);
		}
		// Scrolls the row held in the holder field, which getView has just set to the recycled
		// row's holder.
		holder.scrollView.scrollTo(newX, 0);
	}
	public ArrayList<View> getViews() {
		return views;
	}

	/**
	 * Replaces the reference; rows bound afterwards register their scroll views in the new list.
	 */
	public void setViews(ArrayList<View> views) {
		this.views = views;
	}
	
	/**
	 * Only the column fields for the current typetag are created; the other group stays null.
	 */
	class ViewHolder{
		TextView commodityName, commodityCode, now, range, mainIn, mainInPercent,threeMainIn,
				threeInPercent,tenMainIn, tenInPercent ,fiveMainIn,fiveInPercent,upDown,DDX,DDY,DDZ,DDX5,DDY5,DDX60,DDY60;
		LinearLayout codeviews;
		LinearLayout otherviews;
		XHorizontalScrollView scrollView;
	}


}
