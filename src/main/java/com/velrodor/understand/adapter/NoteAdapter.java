/*
 * Binds a list of NoteEntity question-and-answer notes to list rows showing the asker, the
 * question, the analyst, the reply, up to three reply images and the question and reply times.
 * getView inflates a fresh row for every call and fills it from the note at that position. Tapping
 * a reply image sends the full comma-separated image string and the image index to the owning
 * UnderStandActivity through imageOnClickCallBack. A single BitmapUtils, configured in the
 * constructor with a default icon for loading and failure, loads all images.
 */
package com.velrodor.understand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.velrodor.R;
import com.velrodor.understand.activity.UnderStandActivity;
import com.velrodor.understand.entity.NoteEntity;
import com.velrodor.understand.helper.UnderstandHelper;
import com.velrodor.util.DataUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class NoteAdapter extends BaseAdapter implements UnderstandHelper {

	/**
	 * Backs getCount, getItem and getView directly; setList replaces it without notifying the list
	 * view.
	 */
	private List<NoteEntity> list;
	private Context context;
	private UnderStandActivity activity;
	private com.lidroid.xutils.BitmapUtils bitmaputils;
	
	public NoteAdapter(List<NoteEntity> list, Context context, UnderStandActivity act){
		this.list = list;
		this.context = context;
		this.activity = act;
		
		bitmaputils = new BitmapUtils(context);
		bitmaputils.configDefaultLoadFailedImage(R.drawable.rs_icon_default);
		bitmaputils.configDefaultLoadingImage(R.drawable.rs_icon_default);
	}
	
	public List<NoteEntity> getList() {
		return list;
	}



	public void setList(List<NoteEntity> list) {
		this.list = list;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NoteEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes when items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the try block, so an out-of-range position throws out of getView rather than
		// being caught below.
		NoteEntity bean = list.get(position);
		ViewHolder holder=new ViewHolder();
		View view=LayoutInflater.from(context).inflate(R.layout.understand_note_item_layout, parent,false);
		holder.textview1=(TextView)view.findViewById(R.id.textview1);
		holder.textview2=(TextView)view.findViewById(R.id.textview2);
		holder.textview3=(TextView)view.findViewById(R.id.textview3);
		holder.textview4=(TextView)view.findViewById(R.id.textview4);
		holder.time=(TextView)view.findViewById(R.id.time);
		holder.time_2=(TextView)view.findViewById(R.id.time_2);
		holder.answer_layout = (LinearLayout)view.findViewById(R.id.answer_layout);
		holder.image_layout = (LinearLayout)view.findViewById(R.id.image_layout);
		holder.image1=(ImageView) view.findViewById(R.id.image1);
		holder.image2=(ImageView) view.findViewById(R.id.image2);
		holder.image3=(ImageView) view.findViewById(R.id.image3);
		try {
			if(bean != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				holder.textview1.setText(bean.getUserName());
				holder.textview2.setText(bean.getQuContent());
				holder.textview3.setText(bean.getAnalystName());
				holder.textview4.setText(bean.getReplyContent());
				// A null or empty reply image string leaves the image row hidden; otherwise it is
				// shown and filled.
				if(bean.getReplyContentImg() != null && !"".equals(bean.getReplyContentImg())){
					holder.image_layout.setVisibility(View.VISIBLE);
					String[] imgarray = bean.getReplyContentImg().split(",");
					// Trimmed to three to match the three image slots in image_layout.
					if(imgarray.length > 3){
						imgarray = Arrays.copyOf(imgarray, 3);
					}
					// Only as many slots as there are images get a load request; with one image,
					// slots 1 and 2 keep their layout defaults.
					for(int i=0;i<imgarray.length;i++){
						ImageView image = (ImageView) holder.image_layout.getChildAt(i);
						bitmaputils.display(image, "http://img.cdn.example" + imgarray[i]);						
					}
					// Every image view gets the untrimmed string so the activity receives all
					// reply images, whichever one is tapped.
					holder.image_layout.setTag(bean.getReplyContentImg());
					holder.image1.setTag(bean.getReplyContentImg());
					holder.image2.setTag(bean.getReplyContentImg());
					holder.image3.setTag(bean.getReplyContentImg());
					holder.image1.setOnClickListener(img1OnClickListener);
					holder.image2.setOnClickListener(img2OnClickListener);
					holder.image3.setOnClickListener(img3OnClickListener);
				}else{
					holder.image_layout.setVisibility(View.GONE);
				}
				// A note with no reply text hides the whole answer section.
				if(bean.getReplyContent() == null || "".equals(bean.getReplyContent())){
					holder.answer_layout.setVisibility(View.GONE);
				}
				
				// Question and reply times are in seconds, scaled to milliseconds, formatted as a
				// full date-time string and then passed to DataUtils.getFormatTime2 for display.
				holder.time.setText(DataUtils.getFormatTime2(sdf.format(new Date(bean.getQuTime() * 1000L))));
				holder.time_2.setText(DataUtils.getFormatTime2(sdf.format(new Date(bean.getReplyTime() * 1000L))));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return view;
	}
	class ViewHolder{
		TextView textview1,textview2,textview3,textview4;
		TextView time,time_2;
		LinearLayout answer_layout;
		LinearLayout image_layout;
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
	
	/**
	 * The three listeners differ only in the index (0, 1 or 2) they pass with the tag string to
	 * the activity.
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
