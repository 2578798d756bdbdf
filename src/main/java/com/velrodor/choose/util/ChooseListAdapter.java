/*
 * Renders ChooseBean rows into a six-column list item, with the columns chosen by the type tag
 * passed to the constructor. getView reuses rows through the ChooseView holder stored in each
 * view's tag. It fills text0 and text1 first, then the tag's case overwrites text0 and fills
 * text2, text4 and text5. Numeric fields arrive as strings, are parsed to floats and are formatted
 * with DataUtils.rahToStr; empty values show the default string from resources.
 */
package com.velrodor.choose.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.choose.bean.ChooseBean;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class ChooseListAdapter extends BaseAdapter implements ChooseHelper {
	private LayoutInflater inflater;
	private ArrayList<ChooseBean> datalist;
	private int type;
	private String percentstr;
	private String defaultstr;
	/**
	 * Swaps the backing list without notifying; callers must call notifyDataSetChanged afterwards.
	 */
	public void setDatalist(ArrayList<ChooseBean> datalist) {
		this.datalist = datalist;
	}

	public ChooseListAdapter(ArrayList<ChooseBean> datalist, Context context,
			int type) {
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		percentstr = context.getResources().getString(R.string.percent_text);
		defaultstr = context.getResources().getString(R.string.stock_quote_defaultval);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChooseView choosev = null;
		// A row is inflated only when no recycled view exists; on reuse the holder saves the six
		// lookups.
		if (convertView == null) {
			choosev = new ChooseView();
			convertView = inflater.inflate(R.layout.choose_list_item_layout,
					parent, false);
			choosev.text0 = (TextView) convertView
					.findViewById(R.id.choose_item_text0);
			choosev.text1 = (TextView) convertView
					.findViewById(R.id.choose_item_text1);
			choosev.text2 = (TextView) convertView
					.findViewById(R.id.choose_item_text2);
			choosev.text3 = (TextView) convertView
					.findViewById(R.id.choose_item_text3);
			choosev.text4 = (TextView) convertView
					.findViewById(R.id.choose_item_text4);
			choosev.text5 = (TextView) convertView
					.findViewById(R.id.choose_item_text5);
			convertView.setTag(choosev);
		} else {
			choosev = (ChooseView) convertView.getTag();
		}
		ChooseBean bean = datalist.get(position);
		// Every type starts from sa and sc; each listed case then replaces text0 with ssn.
		choosev.text0.setText(bean.getSa());
		choosev.text1.setText(bean.getSc());
		String hep = null;
		switch (type) {
		case TAG_RECOMMEND:
			choosev.text0.setText(bean.getSsn());
			choosev.text2.setText(bean.getRw());
			choosev.text4.setText(getRrpStr(bean.getRrp()));
			choosev.text5.setText(!"".equals(bean.getHep())?bean.getHep():defaultstr);
			break;
		case TAG_VALUATION:
			choosev.text0.setText(bean.getSsn());
			
			if (StringUtils.isNotEmpty(bean.getCp())) {
				choosev.text2.setText(DataUtils.rahToStr(
						Float.parseFloat(bean.getCp()), 2, (short) -1));
			} else {
				choosev.text2.setText(defaultstr);
			}

			if (StringUtils.isNotEmpty(bean.getAep())) {
				choosev.text4.setText(DataUtils.rahToStr(
						Float.parseFloat(bean.getAep()), 2, (short) -1));
			} else {
				choosev.text4.setText(defaultstr);
			}

			// Only the roi column gets the percent suffix.
			if (StringUtils.isNotEmpty(bean.getRoi())) {
				choosev.text5.setText(DataUtils.rahToStr(
						Float.parseFloat(bean.getRoi()), 2, (short) -1)
						+ percentstr);
			} else {
				choosev.text5.setText(defaultstr);
			}
			break;
		case TAG_ATTENTION:
			choosev.text0.setText(bean.getSsn());
			choosev.text2.setText(bean.getOn());
			choosev.text4.setText(getRrpStr(bean.getRrp()));
			hep = bean.getHep();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHep()), 2,
						(short) -1);
			} else {
				hep = "";
			}
			choosev.text5.setText("".equals(hep)?defaultstr:hep);
			break;
		case TAG_FUND:
			choosev.text0.setText(bean.getSsn());
			choosev.text2.setText(bean.getHn());
			// Holding values are divided by 10000 before formatting, so 123456 is passed as
			// 12.3456.
			hep = bean.getHs();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHs())/10000,
						2, (short) -1);
				choosev.text4.setText(hep );
			} else {
				choosev.text4.setText(defaultstr);
			}
			hep = bean.getHc();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHc())/10000,
						2, (short) -1);
				choosev.text5.setText(hep );
			} else {
				choosev.text5.setText(defaultstr);
			}
			break;
		case TAG_SOCIALSECURITY:
			choosev.text0.setText(bean.getSsn());
			choosev.text2.setText(bean.getHn());
			hep = bean.getHs();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHs())/10000,
						2, (short) -1);
				choosev.text4.setText(hep );
			} else {
				choosev.text4.setText(defaultstr);
			}
			hep = bean.getHc();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHc())/10000,
						2, (short) -1);
				choosev.text5.setText(hep );
			} else {
				choosev.text5.setText(defaultstr);
			}
			break;
		case TAG_QFII:
			choosev.text0.setText(bean.getSsn());
			choosev.text2.setText(bean.getHn());
			hep = bean.getHs();
			if (hep != null && !"".equals(hep)) {
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHs())/10000,
						2, (short) -1);
				choosev.text4.setText(hep );
			} else {
				choosev.text4.setText(defaultstr);
			}
			hep = bean.getHv();
			if (hep != null && !"".equals(hep)) {
				// This column divides by 100000000 instead, so 250000000 is passed as 2.5.
				hep = DataUtils.rahToStr(Float.parseFloat(bean.getHv())/100000000,
						2, (short) -1);
				choosev.text5.setText(hep );
			} else {
				choosev.text5.setText(defaultstr);
			}
			break;
		// An unknown type leaves only sa and sc on the row.
		default:
			break;
		}
		return convertView;
	}
	/**
	 * Maps rating codes 1 to 6 to fixed labels; null or any other code falls back to the label for
	 * 1.
	 */
	private String getRrpStr(String rrp){
		String str =  "买入";
		if("1".equals(rrp)){
			str = "买入";
		}else if("2".equals(rrp)){
			str = "增持";
		}else if("3".equals(rrp)){
			str = "中性";
		}else if("4".equals(rrp)){
			str = "减持";
		}else if("5".equals(rrp)){
			str = "卖出";
		}else if("6".equals(rrp)){
			str = "不评级";
		}
		return str;
	}
	/**
	 * Holder kept in each row's tag; text3 is looked up but not filled by getView.
	 */
	class ChooseView {
		TextView text0;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView text4;
		TextView text5;
	}
}
