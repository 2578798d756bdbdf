/*
 * Binds top-shareholder rows in a RecyclerView: an optional section title from the entry's time,
 * the holder name, the holding ratio as a percent and a word for how the holding changed. The
 * change word comes from the sign of the change value, except that an equal circulating volume and
 * volume change mark the holder as new (新晋). Values arrive as strings and are parsed while
 * binding.
 */
package com.velrodor.activity.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.entity.StockHolderEntity;
import com.velrodor.util.DataUtils;

import java.util.List;

/**
 * 十大股东Adapter
 */

public class StockHolderAdapter extends RecyclerView.Adapter<StockHolderAdapter.MyViewHolder> {
	private List<StockHolderEntity> list;
	private Context context;

	public List<StockHolderEntity> getList() {
		return list;
	}

	/**
	 * Only replaces the reference; the caller must notify the adapter for the list to redraw.
	 */
	public void setList(List<StockHolderEntity> list) {
		this.list = list;
	}

	public StockHolderAdapter(List<StockHolderEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		private TextView title;
		private TextView tvName;
		private TextView tvRate;
		private TextView tvChange;

		public MyViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.title);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvRate = (TextView) view.findViewById(R.id.tv_rate);
			tvChange = (TextView) view.findViewById(R.id.tv_change);
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against parent without attaching lets RecyclerView apply the row layout params
		// and add the view itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stock_holder_item_layout, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		StockHolderEntity holderEntity = list.get(position);
		String time = holderEntity.getTime();
		String name = holderEntity.getSHR_HLDR_NAME();
		String rate = holderEntity.getHOLD_SHR_PROP();
		String change = holderEntity.getHOLD_SHR_PROP_CHAN();
		String cir_vol = holderEntity.getHOLD_CIR_VOL();
		String cir_vol_chan = holderEntity.getHOLD_CIR_VOL_CHAN();
		// Visibility is set on both branches because holders are recycled; a title hidden for one
		// row must be shown again for the next.
		if (time == null || "".equals(time)) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setText(time);
			holder.title.setVisibility(View.VISIBLE);
		}
		holder.tvName.setText(name);
		// One try covers both columns. A parse failure stops at that point,
		// leaving the remaining columns at "--".
		holder.tvRate.setText("--");
		holder.tvChange.setText("--");
		try {
			if (rate == null || "".equals(rate)) {
				holder.tvRate.setText("--");
			} else {
				float fRate = Float.parseFloat(rate);
				holder.tvRate.setText(DataUtils.rahToStr(fRate, 2, (short) -1) + "%");
			}
			if (change == null || "".equals(change)) {
				holder.tvChange.setText("--");
			} else if (cir_vol != null && cir_vol.equals(cir_vol_chan)) {
				holder.tvChange.setText("新晋");
			} else {
				float fChange = Float.parseFloat(change);
				holder.tvChange.setText(getChange(fChange));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a change to a word: 3.2 gives 增加, -1.5 gives 减少, 0 gives 不变; NaN fails all three tests
	 * and stays "--".
	 */
	private String getChange(float fchange) {
		String result = "--";
		if (fchange > 0) {
			result = "增加";
		} else if (fchange < 0) {
			result = "减少";
		} else if (fchange == 0) {
			result = "不变";
		}
		return result;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
}
