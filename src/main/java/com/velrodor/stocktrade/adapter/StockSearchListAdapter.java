/*
 * Lists stock search results, showing each code and name with the current search term highlighted
 * in red through HTML font markup. The caller sets the term with setSearchstr and the results with
 * setCodes, then refreshes the list. Each getView call inflates a fresh row and hides the row's
 * operation bar.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.stocktrade.entity.SearchCodeEntity;

import java.util.ArrayList;

public class StockSearchListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private ArrayList<SearchCodeEntity> codes;
	private Context context;
	private String searchstr;
	
	public void setSearchstr(String searchstr) {
		this.searchstr = searchstr;
	}

	public ArrayList<SearchCodeEntity> getCodes() {
		return codes;
	}

	public void setCodes(ArrayList<SearchCodeEntity> codes) {
		this.codes = codes;
	}

	public StockSearchListAdapter(Context context,ArrayList<SearchCodeEntity> codes){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			SearchCodeEntity bean = codes.get(position);
			CodeView codeView = new CodeView();
			// The recycled convertView is not reused: a new row is inflated on each call, so the
			// returned view is the one built here unless inflation throws.
			convertView= inflater.inflate(R.layout.stock_search_list_item_layout2,null);
			codeView.code =(TextView)convertView.findViewById(R.id.search_item_code);
			codeView.name = (TextView)convertView.findViewById(R.id.search_item_name);
			codeView.opLayout = (LinearLayout)convertView.findViewById(R.id.stock_op_layout);
			
			if(bean!=null){
				String codestr = bean.getCodestr();
				String codename = bean.getCodename();
				if(searchstr!=null){
					// The markup wraps the term as typed, while matching uses the upper-cased
					// term, which is also written back to the field. For the term "60" and the
					// code "600519", replace changes every occurrence, giving "<font
					// color='#ed1c1c'>60</font>0519".
					String strhtml = "<font color='#ed1c1c'>"+ searchstr + "</font>";
					searchstr = searchstr.toUpperCase();
					if (codestr.indexOf(searchstr) >= 0) {
						codestr = codestr.replace(searchstr, strhtml);
					}
					if (codename.indexOf(searchstr) >= 0) {
						codename = codename.replace(searchstr, strhtml);
					}
				}
				// Html.fromHtml turns the font tag into coloured text; with no search term the
				// plain code and name are shown.
				codeView.code.setText(Html.fromHtml(codestr));
				codeView.name.setText(Html.fromHtml(codename));
			}
			//屏蔽底部操作窗口
			codeView.opLayout.setVisibility(View.GONE);
		} catch (Exception e) {
			// Any failure while binding is only logged, and whatever convertView holds at that
			// point is returned.
			e.printStackTrace();
		}
		return convertView;
	}

	class CodeView{
		TextView code;
		TextView name;
		LinearLayout opLayout;
	}
}
