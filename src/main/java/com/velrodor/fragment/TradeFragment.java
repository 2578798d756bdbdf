/*
 * Shows a buy/sell order book as rows of price and volume, filled from a Quote. onCreateView reads
 * the Quote passed in the activity intent under "bean" and works out its group type. Unless the
 * group type is 5 or 0, it builds one row per entry of the sell and buy title arrays. onStart
 * registers the fragment with StockHelper.mHandler, then fills the rows from the quote held by the
 * StockQuoteFragment in top_msgfragment. updateview formats five sell and five buy levels and
 * colours each price by comparing it with a reference close price.
 */
package com.velrodor.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.util.DataUtils;

public class TradeFragment extends Fragment {
	/**
	 * Both panels are assigned only when the group type is not 5 or 0; otherwise they stay null,
	 * and updateview guards on the same condition before touching them.
	 */
	LinearLayout sellview, buyview;
	/**
	 * sell and sellv hold levels 4 down to 0, while buy and buyv hold levels 0 up to 4, so index i
	 * always matches the i-th row from the top of its panel.
	 */
	private String[] selltitle, buytitle, sell, buy, sellv, buyv;
	/**
	 * The three colours are resolved once in onCreateView and read by getcolor.
	 */
	private int grouptype, risecolor, fallcolor, normalcolor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.stock_trade_fragment, container,
				false);
		// The intent must carry a Quote under "bean"; without it, the next line throws a
		// NullPointerException.
		Quote bean = (Quote) getActivity().getIntent().getSerializableExtra("bean");
		grouptype = StockUtils.getGroupType(bean.getSetcode(), bean.getCode());
		risecolor = getResources().getColor(R.color.common_font_rise);
		fallcolor = getResources().getColor(R.color.common_font_fall);
		normalcolor = getResources().getColor(R.color.common_font_nomal);
		// For group types 5 and 0 no rows are built, and the inflated layout is returned as it is.
		if (grouptype != 5 && grouptype != 0) {
			sellview = (LinearLayout) view
					.findViewById(R.id.stock_trade_fragment_sell);
			buyview = (LinearLayout) view
					.findViewById(R.id.stock_trade_fragment_buy);
			initSellView();
			initBuyView();
		}
		return view;
	}

	private void initSellView() {
		// Clears any children the layout already holds, so the panel's child count equals the
		// number of rows added here.
		sellview.removeAllViews();
		selltitle = getResources().getStringArray(R.array.tradeselltitle);
		for (int i = 0; i < selltitle.length; i++) {
			View itemview = getActivity().getLayoutInflater().inflate(
					R.layout.stock_trade_item, sellview, false);
			TextView title = (TextView) itemview
					.findViewById(R.id.stock_trade_item_title);
			title.setText(selltitle[i]);
			// For group types 1, 2 and 4, every row except the last is made INVISIBLE, not GONE.
			// Those rows keep their space and stay children, so updateview still fills them by
			// index.
			if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
				if (i != selltitle.length - 1) {
					itemview.setVisibility(View.INVISIBLE);
				}
			}
			sellview.addView(itemview);
		}
	}

	private void initBuyView() {
		buyview.removeAllViews();
		buytitle = getResources().getStringArray(R.array.tradebuytitle);
		for (int i = 0; i < buytitle.length; i++) {
			View itemview = getActivity().getLayoutInflater().inflate(
					R.layout.stock_trade_item, buyview, false);
			TextView title = (TextView) itemview
					.findViewById(R.id.stock_trade_item_title);
			title.setText(buytitle[i]);
			// For the same group types the loop stops after the first row, so the buy panel holds
			// one child. With a five-entry title array, sellview gets 5 children (4 hidden) and
			// buyview gets 1.
			if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
				if (i != 0) {
					break;
				}
			}
			buyview.addView(itemview);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// L4_VALUE is a shared static. This fragment writes "39" on every start and
		// TradeListFragment writes "40", so the value follows whichever started last.
		StockHelper.L4_VALUE = "39";
		StockHelper.mHandler.setTradefragment(this);
		FragmentManager manager = getActivity().getSupportFragmentManager();
		StockQuoteFragment quoteFragment = (StockQuoteFragment) manager
				.findFragmentById(R.id.top_msgfragment);
		// If the quote fragment is absent, the rows stay blank until updateview is called with
		// one.
		if (quoteFragment != null) {
			updateview(quoteFragment);
		}
	}

	public void updateview(StockQuoteFragment quoteFragment) {
		// A null quote leaves every row as it was.
		Quote quote = quoteFragment.quote;
		if (quote != null && grouptype != 5 && grouptype != 0) {
			sell = new String[] {
					DataUtils.rahToStr(quote.getSellp4(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getSellp3(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getSellp2(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getSellp1(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getSellp0(), quote.getTpflag(),
							quote.getSetcode()), };
			sellv = new String[] {
					DataUtils.formatVolStr2(quote.getSellv4(), 2),
					DataUtils.formatVolStr2(quote.getSellv3(), 2),
					DataUtils.formatVolStr2(quote.getSellv2(), 2),
					DataUtils.formatVolStr2(quote.getSellv1(), 2),
					DataUtils.formatVolStr2(quote.getSellv0(), 2), };
			buy = new String[] {
					DataUtils.rahToStr(quote.getBuyp0(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getBuyp1(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getBuyp2(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getBuyp3(), quote.getTpflag(),
							quote.getSetcode()),
					DataUtils.rahToStr(quote.getBuyp4(), quote.getTpflag(),
							quote.getSetcode()), };
			buyv = new String[] {
					DataUtils.formatVolStr2(quote.getBuyv0(), 2),
					DataUtils.formatVolStr2(quote.getBuyv1(), 2),
					DataUtils.formatVolStr2(quote.getBuyv2(), 2),
					DataUtils.formatVolStr2(quote.getBuyv3(), 2),
					DataUtils.formatVolStr2(quote.getBuyv4(), 2), };
			int setcode = quote.getSetcode();
			// The reference price is close by default. For group types 1, 2 and 4 outside setcodes
			// 9–12, it is yclose. Example: with close 10.20, yclose 10.00 and sell level 0 at
			// 10.10, the difference is -0.10 (fall colour) by close but +0.10 (rise colour) by
			// yclose.
			float close = quote.getClose();
			if (grouptype == 1 || grouptype == 4 || grouptype == 2) {
				if (setcode != 9 && setcode != 10 && setcode != 11
						&& setcode != 12) {
					close = quote.getYclose();
				}

			}
			// Colours come from the raw float prices, not the formatted strings, so rounding in
			// rahToStr never changes a colour.
			int[] sellcolor = { getcolor(quote.getSellp4() - close),
					getcolor(quote.getSellp3() - close),
					getcolor(quote.getSellp2() - close),
					getcolor(quote.getSellp1() - close),
					getcolor(quote.getSellp0() - close), };
			int[] buycolor = { getcolor(quote.getBuyp0() - close),
					getcolor(quote.getBuyp1() - close),
					getcolor(quote.getBuyp2() - close),
					getcolor(quote.getBuyp3() - close),
					getcolor(quote.getBuyp4() - close), };
			// The loop follows the actual child count. The title arrays therefore must not hold
			// more than five entries, or sell[i] runs past its end.
			for (int i = 0; i < sellview.getChildCount(); i++) {
				View itemview = sellview.getChildAt(i);
				TextView price = (TextView) itemview
						.findViewById(R.id.stock_trade_item_price);
				TextView vol = (TextView) itemview
						.findViewById(R.id.stock_trade_item_vol);
				// An empty or zero value clears the row's text and restores the normal colour.
				if (!"".equals(sell[i]) && !"0".equals(sell[i])
						&& !"0.00".equals(sell[i])) {
					price.setText(sell[i]);
					price.setTextColor(sellcolor[i]);
				} else {
					price.setText("");
					price.setTextColor(normalcolor);
				}
				// Volumes use the same blank rule as prices but keep their existing text colour.
				if (!"".equals(sellv[i]) && !"0".equals(sellv[i])
						&& !"0.00".equals(sellv[i])) {
					vol.setText(sellv[i]);
				} else {
					vol.setText("");
				}
			}
			// For group types 1, 2 and 4 only one child exists, so only buy[0] and buyv[0] are
			// shown.
			for (int i = 0; i < buyview.getChildCount(); i++) {
				View itemview = buyview.getChildAt(i);
				TextView price = (TextView) itemview
						.findViewById(R.id.stock_trade_item_price);
				TextView vol = (TextView) itemview
						.findViewById(R.id.stock_trade_item_vol);
				if (!"".equals(buy[i]) && !"0".equals(buy[i])
						&& !"0.00".equals(buy[i])) {
					price.setText(buy[i]);
					price.setTextColor(buycolor[i]);
				} else {
					price.setText("");
					price.setTextColor(normalcolor);
				}
				if (!"".equals(buyv[i]) && !"0".equals(buyv[i])
						&& !"0.00".equals(buyv[i])) {
					vol.setText(buyv[i]);
				} else {
					vol.setText("");
				}
			}
		}
	}

	/**
	 * Only the sign of the difference counts: positive gives the rise colour, negative gives the
	 * fall colour, and exactly 0.0 keeps the normal colour.
	 */
	private int getcolor(float val) {
		int fontcolor = normalcolor;
		if (val > 0) {
			fontcolor = risecolor;
		} else if (val < 0) {
			fontcolor = fallcolor;
		}
		return fontcolor;
	}

}
