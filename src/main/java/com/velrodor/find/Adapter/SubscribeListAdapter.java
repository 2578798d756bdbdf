/*
 * Binds a list of FindMainTitle entries to rows built from find_subscribe_child, each showing a
 * title, an intro line, an icon, a divider, a subscribe button and an unread marker. For links 29
 * and 36 to 41, the intro line shows the current user's remaining validity days instead of the
 * entry's own introduction. A subscribe-button click flips the subscription flag on the entry and
 * on the ConfigData at the same index. It writes that change to the database on a worker thread,
 * then removes the row on the UI thread and either redraws the list or asks the fragment for its
 * empty view. datas and configData must therefore stay aligned by position, and clicks do nothing
 * until setConfigData has supplied a list.
 */
package com.velrodor.find.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.fragment.FindSubscribeFragment;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SubscribeListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private Activity activity;
	private FindSubscribeFragment fragment;
	private Resources resources;
	private SharePerfenceUtil spu;
	/**
	 * Reference to this adapter, so the anonymous runnables in getView can call setDatas and
	 * notifyDataSetChanged on it.
	 */
	private SubscribeListAdapter mAdapter;
	private List<FindMainTitle> datas;
	/**
	 * Indexed with the same position as datas; while it is null, the subscribe click handler does
	 * nothing.
	 */
	private List<ConfigData> configData;
	private boolean isEdit;
	private FinalBitmap fbm;
	private String defaultval;
	/**
	 * Decoded once in the constructor and reused as both the loading image and the failure image
	 * for remote icons.
	 */
	private Bitmap mbitmap;
	private int[] newTips;
	
	public SubscribeListAdapter(Context context, List<FindMainTitle> datas, FindSubscribeFragment fragment) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		// Taken once here, so if the fragment is not attached at construction this stays null and
		// the UI-thread step after a subscribe click is skipped.
		this.activity = fragment.getActivity();
		this.fragment = fragment;
		this.resources = context.getResources();
		this.spu = SharePerfenceUtil.getInstance(context);
		this.mAdapter = this;
		this.datas = datas;
		fbm=FinalBitmap.create(context);  	
		mbitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.find_default);  
		defaultval=resources.getString(R.string.stock_quote_defaultval);
		newTips=resources.getIntArray(R.array.function_ids_new_tip);
	}
	
	public void setConfigData(List<ConfigData> configData) {
		this.configData = configData;
	}
	
	/**
	 * Only replaces the list reference; the caller must call notifyDataSetChanged for the rows to
	 * redraw.
	 */
	public void setDatas(List<FindMainTitle> datas) {
		this.datas = datas;
	}
	
	/**
	 * Read by getView, so a change shows only after the list redraws.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public boolean isEdit() {
		return isEdit;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;
		// A recycled row already carries its ChildViewHolder in its tag, so the findViewById
		// lookups run only once per inflated row.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.find_subscribe_child, null);
			holder = new ChildViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			holder.newTip = (ImageView) convertView.findViewById(R.id.new_tip);
			holder.subscribeBtn = (Button) convertView.findViewById(R.id.subscribe_btn);
			holder.line = convertView.findViewById(R.id.line2);
			holder.tline = convertView.findViewById(R.id.line);
			holder.newFunctionTip = (ImageView)convertView.findViewById(R.id.new_function_tip);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		// Read on every bind; rows with links 29 and 36 to 41 call its validity-day getters, so it
		// must be non-null when such rows are shown.
		final User user = PersonalCenterApp.getUSER();
		// Every row but the last shows line2 and the last shows the other line; with 3 items,
		// positions 0 and 1 get line2 and position 2 gets line.
		if (position < datas.size() - 1) {
			holder.line.setVisibility(View.VISIBLE);
			holder.tline.setVisibility(View.GONE);
		} else {
			holder.tline.setVisibility(View.VISIBLE);
			holder.line.setVisibility(View.GONE);
		}
		final FindMainTitle entity = datas.get(position);
		if (entity != null) {
			// An empty title is replaced by defaultval, but a null title is passed to setText
			// unchanged, because "".equals(null) is false.
			holder.title.setText((!"".equals(entity.getTitle())) ? entity.getTitle() : defaultval);
			// Each of these links picks a different user getter, and its day count is formatted
			// into the same vip_less_day string.
			if ("29".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getValidateDay()));
			} else if ("36".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getPdjnValidateDay()));
			}else if ("37".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getZcdjValidateDay()));
			}else if ("38".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getSmbjValidateDay()));
			}else if ("39".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getSmbjVipValidateDay()));
			}else if ("40".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getJctjValidateDay()));
			}else if ("41".equals(entity.getLink())) {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(resources.getString(R.string.vip_less_day,user.getFpdsValidateDay()));
			}else {
				// "".equals(null) is false, so a null introduction reaches the null check and is
				// hidden, just as an empty one is.
				if (!"".equals(entity.getIntroduce())
						&& entity.getIntroduce() != null) {
					holder.introduce.setVisibility(View.VISIBLE);
					holder.introduce.setText(entity.getIntroduce());
				} else {
					holder.introduce.setVisibility(View.GONE);
				}
			}
			
			String imageName = entity.getImageName();
			if (!StringUtils.isEmpty(imageName)) {
				// Links 36 to 41 always use fixed local drawables, whatever imageName holds. Names
				// starting with "http:" or "https:" load through FinalBitmap, with mbitmap as the loading and
				// failure image. Any other name is looked up as a drawable.
				if ("36".equals(entity.getLink())) {
					int resID = resources.getIdentifier("pdjn_order", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if ("37".equals(entity.getLink())) {
					int resID = resources.getIdentifier("zcdj_order", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if ("38".equals(entity.getLink())) {
					int resID = resources.getIdentifier("smbj_order", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if ("39".equals(entity.getLink())) {
					int resID = resources.getIdentifier("smbj_order_vip", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if ("40".equals(entity.getLink())) {
					int resID = resources.getIdentifier("jctj_order", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if ("41".equals(entity.getLink())) {
					int resID = resources.getIdentifier("fpds_order", "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}else if (imageName.startsWith("http:") || imageName.startsWith("https:")) {
					fbm.display(holder.img, imageName, mbitmap, mbitmap);
				} else {
					int resID = resources.getIdentifier(imageName, "drawable", context.getPackageName());
					holder.img.setImageResource(resID);
				}
			} else {
				// An empty or null imageName falls back to the find_default drawable, looked up by
				// name.
				int resID = resources.getIdentifier("find_default", "drawable", context.getPackageName());
				holder.img.setImageResource(resID);
			}
			if (isEdit) {
				if ("29".equals(entity.getLink()) || "35".equals(entity.getLink()) 
						|| "36".equals(entity.getLink())|| "37".equals(entity.getLink())
						|| "38".equals(entity.getLink())|| "39".equals(entity.getLink())
						|| "40".equals(entity.getLink())|| "41".equals(entity.getLink())) {
		        	holder.subscribeBtn.setVisibility(View.GONE);
		        }else{
		        	holder.subscribeBtn.setVisibility(View.GONE);
		        }
			} else {
				holder.subscribeBtn.setVisibility(View.GONE);
			}
			// A flag of 0 gives the btn1 text, the stock_menubar color and find_btn_shape; any
			// other value gives the btn2 style.
			if (entity.getSubscribe() == 0) {
				holder.subscribeBtn.setText(resources.getString(R.string.find_my_subscribe_btn1));
				holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
				holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
			} else {
				holder.subscribeBtn.setText(resources.getString(R.string.find_my_subscribe_btn2));
				holder.subscribeBtn.setTextColor(resources.getColor(R.color.common_font_gray));
				holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape2);
			}
			holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The database write runs off the main thread; datas and configData are
					// changed only inside runOnUiThread, where the adapter reads them.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if (configData != null) {
								// position is the value captured when the row was bound, so the
								// entry's ConfigData is taken as the one at the same index.
								ConfigData cd = configData.get(position);
								// The entity and its ConfigData are flipped together, so both
								// copies always hold the same flag.
								if (entity.getSubscribe() == 0) {
									entity.setSubscribe(1);
									cd.setSubscribe(1);
								} else {
									entity.setSubscribe(0);
									cd.setSubscribe(0);
								}
								// A ConfigData marked local (isLocal 1) is deleted from the
								// database; any other is updated in place.
								if (cd.getIsLocal() == 1) {
									DBHelper.getInstance(context).deleteConfigData(cd);
								} else {
									DBHelper.getInstance(context).updateConfigData(cd);
								}
								if (activity != null) {
									activity.runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
											// The row leaves both lists at the same index, which
											// keeps datas and configData aligned.
											EventUtil.onEvent("03310600");
											datas.remove(position);
											configData.remove(position);
											// When the last row is removed, the fragment shows its
											// empty view, but the adapter is still refreshed
											// below.
											if (datas == null || datas.isEmpty()) {
												fragment.setEmptyView();
											} else {
												if (datas.size() <= 5) {
													for (FindMainTitle item : datas) {
														String link = item.getLink();
														if (!"29".equals(link) && !"36".equals(link)
																&& !"37".equals(link)&& !"38".equals(link)
																&& !"39".equals(link)&& !"40".equals(link)
																&& !"41".equals(link)) {
															break;
														}
													}
												}
											}	
											// datas is the same list that was just edited;
											// notifyDataSetChanged makes the ListView redraw from
											// it.
											mAdapter.setDatas(datas);
											mAdapter.notifyDataSetChanged();
										}
									});
								}
							}
						}
					}).start();
				}
			});
			// Any positive unread count shows the new-function marker; zero or a negative count
			// hides it.
			if(entity.getUnreadNum()>0){
				holder.newFunctionTip.setVisibility(View.VISIBLE);
			}else{
				holder.newFunctionTip.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the lookups.
	 */
	class ChildViewHolder {
		TextView title;
		TextView introduce;
		ImageView img;
		ImageView newTip;
		Button subscribeBtn;
		View line;
		View tline;
		ImageView newFunctionTip;
	}

	
}
