/*
 * Fills grid tiles from a list of GrideEntity, each tile showing a name and up to two images. The
 * two image fields are used as drawable resource names in the app's own package, looked up with
 * getIdentifier, and are not loaded as URLs. An empty name hides that image slot. Each
 * construction calls init on the shared ImageLoader singleton with a default configuration built
 * from the context.
 */
package com.velrodor.stocktrade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velrodor.R;
import com.velrodor.stocktrade.entity.GrideEntity;
import com.velrodor.trade.util.StringUtils;

import java.util.List;

public class TradeHomeGrideviewAdapter extends BaseAdapter {
	private List<GrideEntity> datalist;
	private LayoutInflater inflater;
	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public TradeHomeGrideviewAdapter(List<GrideEntity> datalist, Context context) {
		super();
		this.datalist = datalist;
		this.inflater = LayoutInflater.from(context);
		mContext = context;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Holder item;
		if (contentView == null) {
			item = new Holder();
			contentView = inflater.inflate(
					R.layout.stock_trade_home_gride_item, parent, false);
			item.name = (TextView) contentView.findViewById(R.id.name);
			item.img1 = (ImageView) contentView.findViewById(R.id.img1);
			item.img2 = (ImageView) contentView.findViewById(R.id.img2);
			contentView.setTag(item);
		} else {
			item = (Holder) contentView.getTag();
		}
		GrideEntity entity = datalist.get(position);
		item.name.setText(entity.getName());
		String imageUrl1 = entity.getImgUrl1();
		if (!StringUtils.isEmpty(imageUrl1)) {
			item.img1.setVisibility(View.VISIBLE);
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// then removes the background, leaving the slot visible but empty.
			int resid = mContext.getResources().getIdentifier(imageUrl1,
					"drawable", mContext.getPackageName());
			item.img1.setBackgroundResource(resid);
		} else {
			// INVISIBLE keeps the slot's space in the layout, unlike GONE. The earlier background
			// stays set but is not seen.
			item.img1.setVisibility(View.INVISIBLE);
		}
		String imageUrl2 = entity.getImgUrl2();
		if (!StringUtils.isEmpty(imageUrl2)) {
			item.img2.setVisibility(View.VISIBLE);
			int resid = mContext.getResources().getIdentifier(imageUrl2,
					"drawable", mContext.getPackageName());
			item.img2.setBackgroundResource(resid);
		} else {
			item.img2.setVisibility(View.INVISIBLE);
		}
		return contentView;
	}

	/**
	 * Caches the three views of an inflated tile, stored as the tile's tag.
	 */
	class Holder {
		TextView name;
		ImageView img1;
		ImageView img2;
	}
}
