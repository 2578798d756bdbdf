/*
 * Shows news items as rows of time, title, abstract and an image, and a tap on a row's more view
 * opens MessageShowActivity for that item's news id. The constructor configures one FinalBitmap
 * loader with 3 threads and a 10 MB disk cache in the app files directory, and decodes a
 * placeholder image once for reuse. Before launching, the click logs event 1001 when mtype is 0 or
 * 0901 when it is 1.
 */
package com.velrodor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.research.bean.HomeRsBean;
import com.velrodor.util.UMengUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class NewsAdapter extends BaseAdapter {
	private ArrayList<HomeRsBean> datalist;
	private Context mContext;
	private FinalBitmap fbm;
	private LayoutInflater inflater;
	private Bitmap bitmap;
	private int mtype;

	public void setDatalist(ArrayList<HomeRsBean> datalist) {
		this.datalist = datalist;
	}

	public NewsAdapter(ArrayList<HomeRsBean> datalist, Context context, int type) {
		super();
		this.datalist = datalist;
		this.mContext = context;
		this.mtype = type;
		fbm = FinalBitmap.create(context);
		fbm.configBitmapLoadThreadSize(3);
		fbm.configDiskCachePath(context.getFilesDir().toString());
		// 1024 * 1024 * 10 is 10,485,760 bytes.
		fbm.configDiskCacheSize(1024 * 1024 * 10);
		inflater = LayoutInflater.from(context);
		bitmap = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.no_img);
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
		DecView view = new DecView();
		// A new row is inflated on every call with no parent, so convertView is never reused.
		View item = inflater.inflate(R.layout.dec_item_layout, null);
		view.timetext = (TextView) item.findViewById(R.id.dec_time);

		view.titletext = (TextView) item.findViewById(R.id.dec_title);

		view.image = (ImageView) item.findViewById(R.id.dec_img);
		view.content = (TextView) item.findViewById(R.id.dec_contect);
		View more = item.findViewById(R.id.dec_more);
		item.setTag(view);
		HomeRsBean data = datalist.get(position);
		// The item rides on the more view's tag, letting the single shared listener recover which
		// row was tapped.
		more.setTag(data);
		more.setOnClickListener(mOnClickListener);
		view.timetext.setText(data.getDt());
		view.titletext.setText(data.getTitle());
		String url = data.getImgUrl();

		// Images load asynchronously with the placeholder passed as both bitmap arguments; a null
		// url sets the placeholder resource as the background instead.
		if (url != null) {
			fbm.display(view.image, url, bitmap, bitmap);
		} else {
			view.image.setBackgroundResource(R.drawable.no_img);
		}

		view.content.setText(data.getNewsAbstract());

		return item;
	}

	class DecView {
		TextView timetext;
		TextView titletext;
		TextView content;
		ImageView image;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HomeRsBean data = (HomeRsBean) v.getTag();
			// Any other mtype logs no event but still opens the page.
			if (mtype == 0) {
				UMengUtil.onEvent(mContext, "1001");
			} else if (mtype == 1) {
				UMengUtil.onEvent(mContext, "0901");
			}

			Intent intentweb = new Intent(mContext, MessageShowActivity.class);
			intentweb.putExtra("nid", String.valueOf(data.getNewsId()));
			mContext.startActivity(intentweb);

		}
	};
}
