/*
 * Feeds a search results list: each CodeEntity becomes a row showing its code and name, with the
 * current query marked in red, an icon picked from the entry's group and stock type, and a tap
 * target for adding the entry to the optional list. The owner swaps data through setCodes and the
 * query through setSearchstr before the list redraws. getView inflates a new row on every call and
 * derives the icon from StockUtils. The shared click listener reads the entry back from the view
 * tag and calls OptionalOperation.
 */
package com.velrodor.fragment.util.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.entity.CodeEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.optional.util.OptionalOperation;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {
	private ArrayList<CodeEntity> codes;
	private LayoutInflater inflater;
	/**
	 * Query text to highlight; null turns highlighting off. getView upper-cases it in place, so
	 * after the first row is drawn this field holds the upper-case form.
	 */
	private String searchstr;
	private Context context;
	private SearchActivity searchactivity;

	public void setSearchstr(String searchstr) {
		this.searchstr = searchstr;
	}

	public ArrayList<CodeEntity> getCodes() {
		return codes;
	}

	public void setCodes(ArrayList<CodeEntity> codes) {
		this.codes = codes;
	}

	/**
	 * Keeps the given list by reference, so later changes to it show up once the list is redrawn.
	 */
	public SearchListAdapter(Context context, ArrayList<CodeEntity> codes) {
		inflater = LayoutInflater.from(context);
		this.codes = codes;
		this.context = context;
	}

	@Override
	public int getCount() {
		return codes.size();
	}

	@Override
	public Object getItem(int position) {
		return codes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CodeEntity bean = codes.get(position);
		CodeView codeView = new CodeView();
		convertView = inflater.inflate(R.layout.stock_search_list_item_layout,
				parent, false);
		codeView.code = (TextView) convertView
				.findViewById(R.id.search_item_code);
		codeView.name = (TextView) convertView
				.findViewById(R.id.search_item_name);
		codeView.op = (ImageView) convertView.findViewById(R.id.search_item_op);
		codeView.oplayout = (LinearLayout) convertView
				.findViewById(R.id.stock_op_layout);
		codeView.rightlayout = (LinearLayout) convertView
				.findViewById(R.id.rightlayout);
		codeView.icon = (ImageView) convertView.findViewById(R.id.icon);

		// Only entries not yet marked added get the click listener, with the entry stored as the
		// tag for the listener to read back. Added entries only get the search_btn_07 drawable on
		// the op image and no listener.
		if (bean != null && !bean.isIsadd()) {
			codeView.rightlayout.setOnClickListener(mOnClickListener);
			codeView.rightlayout.setTag(bean);
		} else {
			codeView.op.setBackgroundResource(R.drawable.search_btn_07);
		}
		// The icon is chosen first by group type from StockUtils. Groups without their own case
		// fall through to setcode ranges (18 to 40, 41 to 45, exactly 47) and only then to the
		// finer stock type. Group types 1 and 2 share one icon.
		int grouptype = StockUtils.getGroupType(bean.getSetcode(),
				bean.getCodestr());
		switch (grouptype) {
		case 0:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_11);
			break;
		case 1:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_06);
			break;
		case 2:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_06);
			break;
		case 4:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_07);
			break;
		case 5:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_13);
			break;
		case 7:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_04);
			break;
		case 8:
			codeView.icon.setBackgroundResource(R.drawable.search_icon_03);
			break;
		default:
			if (bean.getSetcode() > 17 && bean.getSetcode() < 41) {
				codeView.icon.setBackgroundResource(R.drawable.search_icon_13);
			} else if (bean.getSetcode() > 40 && bean.getSetcode() < 46) {
				codeView.icon.setBackgroundResource(R.drawable.search_icon_07);
			} else if (bean.getSetcode() == 47) {
				codeView.icon.setBackgroundResource(R.drawable.search_icon_00);
			} else {
				int key = StockUtils.getStockType(bean.getSetcode(),
						bean.getCodestr());
				switch (key) {
				case 0:
				case 8:
				case 24:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_02);
					break;
				case 10:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_01);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_05);
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_05);
					break;
				case 6:
				case 16:
				case 19:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_08);
					break;
				case 7:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_10);
					break;
				case 17:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_09);
					break;
				case 20:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_12);
					break;
				default:
					codeView.icon.setBackgroundResource(R.drawable.search_icon_00);
					break;
				}
			}
			break;
		}
		if (bean != null) {
			String codestr = bean.getCodestr();
			String codename = bean.getCodename();
			// Every occurrence is replaced. Matching uses the upper-cased query, while the
			// inserted HTML keeps the query as typed. For example, the query 60 on the code 600600
			// wraps both 60s, and Html.fromHtml then renders them red.
			if (null != searchstr) {
				String strhtml = "<font color='#ed1c1c'>" + searchstr
						+ "</font>";
				searchstr=searchstr.toUpperCase();
				if (codestr.indexOf(searchstr) >= 0) {

					codestr = codestr.replace(searchstr,strhtml);// 把输入的变涂色
				}
				if (codename.indexOf(searchstr) >= 0) {
					codename = codename.replace(searchstr, strhtml);// 把输入的变涂色
				}
			}
			codeView.code.setText(Html.fromHtml(codestr));
			codeView.name.setText(Html.fromHtml(codename));
		}
		return convertView;
	}

	class CodeView {
		TextView code;
		TextView name;
		ImageView op;
		LinearLayout oplayout;
		ImageView icon;
		LinearLayout rightlayout;
	}

	/**
	 * One listener is shared by every row, and the row's CodeEntity comes from the tag set in
	 * getView. Status 0 leads to updateOptional with "1", status -2 shows the optional_add_err
	 * toast, and any other status does nothing.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			CodeEntity entity = (CodeEntity) v.getTag();
			int type = OptionalOperation.getOptionalStatus(context,
					entity.getSetcode(), entity.getCodestr());
			if (type == 0) {
				OptionalOperation.updateOptional(context, entity.getSetcode(),
						entity.getCodestr(), "1", true);
			} else if (type == -2) {
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.optional_add_err), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
}
