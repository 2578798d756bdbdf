/*
 * List adapter that draws one text cell per BsStackMsg, showing its formatted wts value. The side
 * in bstype picks the base colour, and each entry's wtlx type then adds strike-through, a grey
 * colour, a border or a filled background. Rows reuse recycled views through a ViewHoler tag, so
 * getView resets paint flags and background before applying the per-type style.
 */
package com.velrodor.fragment.util.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.BsStackMsg;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

public class L2StackAdapter extends BaseAdapter{
	private Context context;
	/**
	 * 1 colours text with the rise colour and 2 with the fall colour; other values set no colour
	 * here.
	 */
	private int bstype;
	private ArrayList<BsStackMsg> list;
	/**
	 * A width under 500 shrinks text to 10sp; larger widths keep the layout's size.
	 */
	private int width;
	
	public L2StackAdapter(Context context,int bstype, ArrayList<BsStackMsg> list,int width) {
		super();
		this.context = context;
		this.bstype = bstype;
		this.list = list;
		this.width = width;
	}
	
	public ArrayList<BsStackMsg> getList() {
		return list;
	}

	/**
	 * Swapping the list or bstype does not refresh rows; callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setList(ArrayList<BsStackMsg> list) {
		this.list = list;
	}

	public int getBstype() {
		return bstype;
	}


	public void setBstype(int bstype) {
		this.bstype = bstype;
	}


	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BsStackMsg getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BsStackMsg entity = list.get(position);
		ViewHoler viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHoler();
			convertView = LayoutInflater.from(context).inflate(R.layout.l2_stack_item, parent, false);
			viewHolder.textview=(TextView) convertView.findViewById(R.id.textview);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHoler) convertView.getTag();
		}
		
		if(width<500){
			viewHolder.textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		}
		
		if (bstype == 1) {// 买入
			viewHolder.textview.setTextColor(context.getResources().getColor(R.color.common_font_rise));
		} else if (bstype == 2) {// 卖出
			viewHolder.textview.setTextColor(context.getResources().getColor(R.color.common_font_fall));
		}
		viewHolder.textview.setText(DataUtils.formatVolStr2(entity.getWts(), 2));
		// Flags and background are reset before the type checks because a recycled view may still
		// carry strike-through or a background from an earlier row.
		viewHolder.textview.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);// 清除字体横线下划线
		viewHolder.textview.setBackgroundColor(0);
		// 类型(0:普通 1:撤单 2：成交 4：L2普通 8:L2成交 12:L2普通在成交上 16:L2撤单 36:新增)
		if (entity.getWtlx() == 2) {// 成交
			viewHolder.textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);// 生成删除横线
			viewHolder.textview.setBackgroundColor(0);
		} else if (entity.getWtlx() == 1) {// 撤单
			viewHolder.textview.setTextColor(context.getResources().getColor(R.color.common_font_nomal));
			viewHolder.textview.setBackgroundColor(0);
		} else if (entity.getWtlx() == 16) {
			if (bstype == 1) {
				viewHolder.textview.setBackgroundResource(R.drawable.tab_boder_rise);
			} else {
				viewHolder.textview.setBackgroundResource(R.drawable.tab_boder_fall);
			}
		} else if (entity.getWtlx() == 4 || entity.getWtlx() == 12 || entity.getWtlx() == 20) {
			viewHolder.textview.setTextColor(Color.parseColor("#ffffff"));
			if (bstype == 1) {
				viewHolder.textview.setBackgroundColor(context.getResources().getColor(R.color.common_font_rise));
			} else {
				viewHolder.textview.setBackgroundColor(context.getResources().getColor(R.color.common_font_fall));
			}
		} else if (entity.getWtlx() == 8) {

		}
		return convertView;
	}
	
	class ViewHoler {
		TextView textview;
	}

}
