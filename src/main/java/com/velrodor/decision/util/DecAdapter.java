/*
 * Turns a DecBean list into rows that show a short timestamp, a title, an image and an abstract.
 * The adapter keeps whatever list reference the constructor or setDatalist received, so the
 * caller's later changes to that list appear after notifyDataSetChanged. Images load
 * asynchronously through FinalBitmap, which the constructor configures once.
 */
package com.velrodor.decision.util;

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
import com.velrodor.decision.bean.DecBean;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.util.UMengUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;

public class DecAdapter extends BaseAdapter {
	private ArrayList<DecBean> datalist;
	private LayoutInflater inflater;
	private FinalBitmap fbm;
	private Context mContext;
	private int mtype;
	private Bitmap bitmap;
	public void setDatalist(ArrayList<DecBean> datalist) {
		this.datalist = datalist;
	}

	public DecAdapter(ArrayList<DecBean> list, Context context, int type) {
		datalist = list;
		this.mContext = context;
		this.mtype =type;
		// The image loader uses 3 threads and a disk cache in the app's files directory, capped at
		// 10 * 1024 * 1024 = 10485760 bytes; the no_img bitmap is decoded once and reused for
		// every row.
		fbm = FinalBitmap.create(mContext);
		fbm.configBitmapLoadThreadSize(3);
		fbm.configDiskCachePath(mContext.getFilesDir().toString());
		fbm.configDiskCacheSize(10 * 1024 * 1024);
		inflater = LayoutInflater.from(mContext);
		bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.no_img);
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the entry one index below position, so position 1 yields the first bean; the
		// item click handler in DecActivity passes the list view's position here.
		return datalist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DecView item = new DecView();
		View itemview = inflater.inflate(R.layout.dec_item_layout, null);

		item.timetext = (TextView) itemview.findViewById(R.id.dec_time);
		item.titletext = (TextView) itemview.findViewById(R.id.dec_title);
		item.image = (ImageView) itemview.findViewById(R.id.dec_img);
		
		item.content = (TextView) itemview.findViewById(R.id.dec_contect);
		View more =itemview.findViewById(R.id.dec_more);

		itemview.setTag(item);

		DecBean bean = datalist.get(position);
		more.setTag(bean);
		String time = bean.getCreateTime();
		// Rewrites "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm", dropping the year and seconds; if
		// parsing fails, the time text keeps its layout default.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date fdata = format.parse(time);
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			item.timetext.setText(sdf.format(fdata));

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		item.titletext.setText(bean.getTitle());
		String imgurl = bean.getImageUrl();
		// A non-null image path is appended to a fixed host and shown with no_img while loading
		// and on failure; a null path gets no_img as the background instead.
		if(imgurl!=null){
			fbm.display(item.image, "http://images.example/"+imgurl,  bitmap, bitmap);
		}else{
			item.image.setBackgroundResource(R.drawable.no_img);
		}
		
		
		item.content.setText(bean.getNewsAbstract());
		return itemview;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			DecBean bean = (DecBean)v.getTag();
			if(mtype == 0){
				UMengUtil.onEvent(mContext,"1001");
			}else if (mtype == 1) {
				UMengUtil.onEvent(mContext,"0901");
			}
			Intent intent = new Intent(mContext, MessageShowActivity.class);
			intent.putExtra("nid", String.valueOf(bean.getNewsId()));
			mContext.startActivity(intent);
		}
	};

	class DecView {
		TextView timetext;
		TextView titletext;
		ImageView image;
		TextView content;
	}
}
