/*
 * Binds a list of LiveEntity posts to rows of a list view, one inflated row per post, with a date
 * header, a time, the analyst name, the text and up to three thumbnails. getView reads the
 * previous post as well as the current one, so the list order decides where date headers appear.
 * Each thumbnail click sends the whole comma-separated image string and the thumbnail index (0, 1
 * or 2) back to the owning UnderStandActivity through imageOnClickCallBack. One BitmapUtils
 * instance, built in the constructor, loads every image and shows the default icon while loading
 * or on failure.
 */
package com.velrodor.understand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.velrodor.R;
import com.velrodor.understand.activity.UnderStandActivity;
import com.velrodor.understand.entity.LiveEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class LiveAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount, getItem and getView, so its order is the display order and its
	 * size is the row count.
	 */
	private ArrayList<LiveEntity>	list;
	private Context					context;
	private UnderStandActivity		activity;
	/**
	 * Built once per adapter so every row shares the same loader and its placeholder settings.
	 */
	private com.lidroid.xutils.BitmapUtils bitmaputils;
	
	public LiveAdapter(ArrayList<LiveEntity> list, Context context, UnderStandActivity act){
		this.list = list;
		this.context = context;
		this.activity = act;
		
		bitmaputils = new BitmapUtils(context);
		bitmaputils.configDefaultLoadFailedImage(R.drawable.rs_icon_default);
		bitmaputils.configDefaultLoadingImage(R.drawable.rs_icon_default);
	}
	
	public ArrayList<LiveEntity> getList() {
		return list;
	}


	/**
	 * Only swaps the reference; rows change once the caller notifies the list view of the change.
	 */
	public void setList(ArrayList<LiveEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public LiveEntity getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The id is the position itself, so ids are not stable if the list is reordered.
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		ViewHolder holder ;
		// A null v means no recycled row exists; otherwise the holder stored as the row's tag is
		// reused and every field below must be reset for the new post.
		if(v==null){
			holder=new ViewHolder();
			v=LayoutInflater.from(context).inflate(R.layout.understand_live_item, parent,false);
			holder.tv_showdate=(TextView) v.findViewById(R.id.tv_date);
			holder.tv_showmonth=(TextView) v.findViewById(R.id.tv_month);
			holder.tv_showtime=(TextView) v.findViewById(R.id.tv_time);
			holder.line=v.findViewById(R.id.line);
			holder.leftLayout=(LinearLayout) v.findViewById(R.id.left_layout);
			holder.dateLayout=(FrameLayout) v.findViewById(R.id.time_layout);
			holder.expandable_text=(TextView) v.findViewById(R.id.expandable_text);
			holder.title1=(TextView) v.findViewById(R.id.title1);
			holder.imgs_layout = (LinearLayout)v.findViewById(R.id.expanded_menu);
			holder.image1=(ImageView) v.findViewById(R.id.image1);
			holder.image2=(ImageView) v.findViewById(R.id.image2);
			holder.image3=(ImageView) v.findViewById(R.id.image3);
			v.setTag(holder);
		}else {
			holder=(ViewHolder) v.getTag();
		}
		try {
			// Stays null for position 0, which makes the first row always show its date header.
			LiveEntity last = null;
			if(i > 0){
				last = list.get(i-1);
			}
			LiveEntity bean = list.get(i);
			if(bean != null){
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				Calendar c = Calendar.getInstance();
				Calendar lastc = Calendar.getInstance();
				// Ctime is in seconds; multiplying by 1000L gives milliseconds as a long, so a
				// large second count does not overflow int arithmetic.
				c.setTime(new Date(bean.getCtime() * 1000L));
				// the date header is shown only on the first item of each day
				if(last != null){
					lastc.setTime(new Date(last.getCtime() * 1000L));
					// Two posts count as the same day only when year, month and day of month all
					// match, in the device's default time zone.
					if(c.get(Calendar.YEAR) != lastc.get(Calendar.YEAR) || c.get(Calendar.MONTH) != lastc.get(Calendar.MONTH)
							|| c.get(Calendar.DAY_OF_MONTH) != lastc.get(Calendar.DAY_OF_MONTH)){
						holder.dateLayout.setVisibility(View.VISIBLE);
					}else{
						holder.dateLayout.setVisibility(View.GONE);
					}
				}else{
					holder.dateLayout.setVisibility(View.VISIBLE);
				}
				// Calendar.MONTH is zero-based, so a March post gives 2 and the row shows 3
				// followed by the suffix.
				holder.tv_showmonth.setText((c.get(Calendar.MONTH) + 1) + "月");
				holder.tv_showdate.setText(String.valueOf( c.get(Calendar.DAY_OF_MONTH)));
				holder.tv_showtime.setText(sdf.format(new Date(bean.getCtime() * 1000L)));
				holder.title1.setText(bean.getAnalystName());
				holder.expandable_text.setText(bean.getContent());
				// Hidden first so a recycled row that showed images for an earlier post does not
				// keep them when this post has none.
				holder.imgs_layout.setVisibility(View.GONE);
				if(bean.getContentImg() != null && !"".equals(bean.getContentImg())){
					holder.imgs_layout.setVisibility(View.VISIBLE);
					String[] imgarray = bean.getContentImg().split(",");
					// Only the first three entries are kept because the row has exactly three
					// image slots; "a,b,c,d" becomes a, b, c.
					if(imgarray.length > 3){
						imgarray = Arrays.copyOf(imgarray, 3);
					}
					// All three slots are visited so that slots beyond the image count are hidden;
					// with two images, slot 2 is set GONE and no load starts for it.
					for(int j=0;j<3;j++){
						ImageView image = (ImageView) holder.imgs_layout.getChildAt(j);
						image.setVisibility(j < imgarray.length ? View.VISIBLE : View.GONE);
						if(j >= imgarray.length) continue;
						bitmaputils.display(image, "http://img.cdn.example" + imgarray[j]);						
					}
					// The full, untrimmed string is stored on each image view so a click can pass
					// every image, not just the three shown.
					holder.imgs_layout.setTag(bean.getContentImg());
					holder.image1.setTag(bean.getContentImg());
					holder.image2.setTag(bean.getContentImg());
					holder.image3.setTag(bean.getContentImg());
					holder.image1.setOnClickListener(img1OnClickListener);
					holder.image2.setOnClickListener(img2OnClickListener);
					holder.image3.setOnClickListener(img3OnClickListener);
				}else{
					holder.imgs_layout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			// Any failure while binding is only printed, and the row is still returned with
			// whatever was set before the failure.
			e.printStackTrace();
		}

		return v;
	}


	class ViewHolder{
		TextView tv_showdate;
		TextView tv_showmonth;
		TextView tv_showtime;
		FrameLayout dateLayout;
		LinearLayout leftLayout;
		View line;
		TextView expandable_text;
		TextView title1;
		LinearLayout imgs_layout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
	
	/**
	 * Each of the three listeners differs only in the index it passes, which tells the activity
	 * which thumbnail was tapped.
	 */
	View.OnClickListener img1OnClickListener = new View.OnClickListener (){
		
		@Override
		public void onClick(View v) {
			try {
				String imgsurl = String.valueOf(v.getTag());
				activity.imageOnClickCallBack(imgsurl, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	View.OnClickListener img2OnClickListener = new View.OnClickListener (){
		
		@Override
		public void onClick(View v) {
			try {
				String imgsurl = String.valueOf(v.getTag());
				activity.imageOnClickCallBack(imgsurl, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	
	View.OnClickListener img3OnClickListener = new View.OnClickListener (){
		
		@Override
		public void onClick(View v) {
			try {
				String imgsurl = String.valueOf(v.getTag());
				activity.imageOnClickCallBack(imgsurl, 2);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
}
