/*
 * Builds ranking rows for EarningEntity users: a rank badge or number, an avatar, a name, the
 * profit for one chosen period and a follow button. The constructor turns the period string into
 * an index, which picks the column title and, in getView, the profit getter that is read.
 * FinalBitmap loads the avatars. Tapping the follow area of a user not yet followed passes that
 * row's entity to the listener registered through setTrackOnClickListener.
 */
package com.velrodor.track.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.track.bean.EarningEntity;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class TrackListAdapter extends BaseAdapter implements TrackHelper,
		TrackOnclick {
	private LayoutInflater inflater;
	private ArrayList<EarningEntity> datalist;
	private String percentstr;

	private String followstr;
	private String unfollowstr;

	private int risecolor;
	private int fallcolor;
	private int normalcolor;
	private int numcolor;
	private int numcolor2;
	private int redcolor;
	private int graycolor;

	private Bitmap mbitmap;
	/**
	 * Zero-based period index read by the switch in getView: 0 total, 1 month, 2 week, 3 day
	 * profit.
	 */
	private int type;
	private String titlestr;
	private FinalBitmap fbm;

	// 前三排名图标
	private int[] superioricon = {R.drawable.superior_1,
			R.drawable.superior_2, R.drawable.superior_3 };
	private TrackOnClickListener trackOnClickListener;

	public TrackListAdapter(ArrayList<EarningEntity> datalist, Context context,
			LayoutInflater inflater, String type) {
		this.datalist = datalist;
		this.inflater = inflater;
		this.percentstr = context.getResources().getString(R.string.percent_text);
		fbm = FinalBitmap.create(context);
		followstr = context.getResources().getString(
				R.string.track_superior_follow);
		unfollowstr = context.getResources().getString(
				R.string.track_superior_unfollow);
		String[] titles = context.getResources().getStringArray(
				R.array.track_superior_icome_titles);
		// The period arrives as a one-based numeric string, so "2" becomes index 1, which selects
		// titles[1] and the monthly profit. A non-numeric string throws NumberFormatException
		// here.
		this.type = Integer.parseInt(type) - 1;
		this.titlestr = titles[this.type];
		// 颜色
		risecolor = context.getResources().getColor(R.color.common_font_rise);
		fallcolor = context.getResources().getColor(R.color.common_font_fall);
		normalcolor = context.getResources()
				.getColor(R.color.common_font_nomal);
		this.mbitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_defalut);
		numcolor = context.getResources().getColor(
				R.color.track_list_number_color);
		numcolor2 = context.getResources().getColor(R.color.white);
		graycolor = context.getResources().getColor(R.color.track_trade_font_color_gray);
		redcolor = context.getResources().getColor(R.color.track_trade_font_color_red);
	}

	public ArrayList<EarningEntity> getDatalist() {
		return datalist;
	}

	public void setDatalist(ArrayList<EarningEntity> datalist) {
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public EarningEntity getItem(int position) {
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reads the entity stored in the clicked view's tag and forwards it, so a listener must be
	 * registered before any follow area is tapped.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			EarningEntity data = (EarningEntity) v.getTag();
			trackOnClickListener.onClick(data);
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row and ignores convertView, so no tag or click listener
		// from a previous row carries over.
		View view = inflater.inflate(R.layout.track_list_item_layout, parent,
				false);
		TextView num = (TextView) view.findViewById(R.id.track_list_item_num);
		ImageView iconimg = (ImageView) view
				.findViewById(R.id.track_list_item_icon);
		TextView name = (TextView) view.findViewById(R.id.track_list_item_name);
		TextView icome = (TextView) view
				.findViewById(R.id.track_list_item_icome);
		TextView icomeval = (TextView) view
				.findViewById(R.id.track_list_item_icomeval);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.track_list_item_op);
		// 关注和取消关注
		TextView opimg = (TextView) view
				.findViewById(R.id.track_list_item_op_img);

		ImageView numimg = (ImageView) view
				.findViewById(R.id.track_list_item_num_img);
		LinearLayout numlayout = (LinearLayout) view
				.findViewById(R.id.track_list_item_num_layout);
		EarningEntity data = datalist.get(position);
		// The rank is the zero-based position plus one, so position 4 shows 5.
		num.setText(String.valueOf(position + 1));
		// 前三名显示排名图标，其余显示数字
		if (position < 3) {
			numimg.setVisibility(View.VISIBLE);
			numlayout.setVisibility(View.GONE);
			numimg.setBackgroundResource(superioricon[position]);
		} else {
			numimg.setVisibility(View.GONE);
			numlayout.setVisibility(View.VISIBLE);
			num.setTextColor(numcolor);
			num.setGravity(Gravity.CENTER);
		}
		// Only a non-empty avatar URL is loaded; otherwise the image view keeps what the layout
		// defines.
		if (data.getHeadpic() != null && !"".equals(data.getHeadpic())) {
			fbm.display(iconimg, data.getHeadpic(), mbitmap, mbitmap);
		}
		name.setText(data.getUserName());
		icome.setText(titlestr);
		float earning = 0;
		// A type outside 0 to 3 matches no case and leaves earning at 0, which is shown in the
		// normal colour.
		switch (type) {
		case 0:
			earning = data.getTotalProfit();
			break;
		case 1:
			earning = data.getMonthProfit();
			break;
		case 2:
			earning = data.getWeekProfit();
			break;
		case 3:
			earning = data.getDayProfit();
			break;
		}
		if (earning > 0) {
			icomeval.setTextColor(risecolor);
		} else if (earning < 0) {
			icomeval.setTextColor(fallcolor);
		} else {
			icomeval.setTextColor(normalcolor);
		}
		icomeval.setText(DataUtils.rahToStr(earning, 2, (short) -1)
				+ percentstr);
		// The value "1" marks a user who is already followed: the button shows the unfollow text
		// in gray and gets no click listener, so only unfollowed rows respond to taps.
		if (data.getIsFans().equals("1")) {
			opimg.setBackgroundResource(R.drawable.superior_traded);
			opimg.setText(unfollowstr);
			opimg.setTextColor(graycolor);
		} else {
			opimg.setBackgroundResource(R.drawable.superior_untrade);
			opimg.setText(followstr);
			// The entity is placed on the clickable layout so mOnClickListener can recover it
			// without knowing the position.
			relativeLayout.setTag(data);
			opimg.setTextColor(redcolor);
			relativeLayout.setOnClickListener(mOnClickListener);
		}
		return view;
	}

	/**
	 * Holds a single listener, so a later call replaces the earlier one.
	 */
	@Override
	public void setTrackOnClickListener(TrackOnClickListener l) {
		trackOnClickListener = l;
	}
}
