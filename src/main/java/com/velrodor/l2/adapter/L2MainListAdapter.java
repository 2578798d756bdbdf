/*
 * Feeds an expandable list whose group headers come from generalsTypes and whose children come
 * from the inner list at the same index in generals. Group rows get a coloured marker chosen by
 * position and VIP state, plus an arrow that shows whether the group is expanded. Child rows show
 * a FindMainTitle with a remote or local image and a button whose text depends on isVip, the group
 * and the subscribe flag. Pressing the button on a VIP row in groups 0 or 1 flips the subscription
 * on a background thread. It then saves or deletes a ConfigData row through DBHelper and refreshes
 * the list on the UI thread.
 */
package com.velrodor.l2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class L2MainListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Activity activity;
	private LayoutInflater mInflater;
	private List<String> generalsTypes;
	private List<List<FindMainTitle>> generals;
	private List<ConfigData> configData;
	private SharePerfenceUtil spu;
	private Resources resources;
	private int[] newTips;
	private String defaultval;
	/**
	 * Points at this adapter, so the UI-thread runnable nested in the click listener can call
	 * notifyDataSetChanged.
	 */
	private L2MainListAdapter mAdapter;
	/**
	 * 1 marks a paying user; any other value takes the non-VIP branches everywhere.
	 */
	private int isVip;
	private FinalBitmap fbm;
	/**
	 * Decoded once and passed as both the loading image and the failure image for every remote
	 * load.
	 */
	private Bitmap mbitmap;

	public L2MainListAdapter(Context context, List<List<FindMainTitle>> generals, List<String> generalsTypes,
			int isVip, Activity activity) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.resources = context.getResources();
		spu = SharePerfenceUtil.getInstance(context);
		this.generalsTypes = generalsTypes;
		this.generals = generals;
		this.mAdapter = this;
		this.isVip = isVip;
		this.activity = activity;
		fbm = FinalBitmap.create(context);
		mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.find_default);
		defaultval = resources.getString(R.string.stock_quote_defaultval);
		newTips = resources.getIntArray(R.array.function_ids_new_tip);
	}

	/**
	 * The setters replace lists by reference; the list only redraws after notifyDataSetChanged.
	 */
	public void setGeneralsTypes(List<String> generalsTypes) {
		this.generalsTypes = generalsTypes;
	}

	public void setGenerals(List<List<FindMainTitle>> generals) {
		this.generals = generals;
	}

	public void setConfigData(List<ConfigData> configData) {
		this.configData = configData;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	@Override
	public int getGroupCount() {
		return generalsTypes.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return generalsTypes.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes generals has an entry for every group index in generalsTypes; if generals is
		// shorter, this throws IndexOutOfBoundsException.
		return generals.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return generals.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	class GroupViewHolder {
		TextView group;
		ImageView arrows;
		View line;
		View index;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.l2_main_group, null);
			holder = new GroupViewHolder();
			holder.group = (TextView) convertView.findViewById(R.id.group);
			holder.arrows = (ImageView) convertView.findViewById(R.id.arrows);
			holder.line = convertView.findViewById(R.id.line);
			holder.index = convertView.findViewById(R.id.index);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// VIP and non-VIP users see the same four marker colours, in a different order for groups
		// 0 to 2; group 3 matches in both. Groups past 3 get no colour here, so a recycled header
		// keeps its previous one.
		if (isVip == 1) {
			if (groupPosition == 0) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_7687f1));
			} else if (groupPosition == 1) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_66ccee));
			} else if (groupPosition == 2) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_ea6644));
			} else if (groupPosition == 3) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_f5716e));
			}
		} else {
			if (groupPosition == 0) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_ea6644));
			} else if (groupPosition == 1) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_7687f1));
			} else if (groupPosition == 2) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_66ccee));
			} else if (groupPosition == 3) {
				holder.index.setBackgroundColor(resources.getColor(R.color.common_f5716e));
			}
		}

		holder.group.setText(getGroup(groupPosition).toString());
		if (isExpanded) {
			holder.arrows.setBackgroundResource(R.drawable.to_top);
		} else {
			holder.arrows.setBackgroundResource(R.drawable.to_down);
		}
		convertView.setClickable(true);
		return convertView;
	}

	class ChildViewHolder {
		TextView title;
		TextView introduce;
		ImageView img;
		ImageView helpTip;
		Button subscribeBtn;
		View line;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.l2_main_child, null);
			holder = new ChildViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			holder.img = (ImageView) convertView.findViewById(R.id.title_img);
			holder.helpTip = (ImageView) convertView.findViewById(R.id.new_tip);
			holder.subscribeBtn = (Button) convertView.findViewById(R.id.subscribe_btn);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		final FindMainTitle entity = (FindMainTitle) getChild(groupPosition, childPosition);
		// An empty title shows the default quote text from resources.
		holder.title.setText("".equals(entity.getTitle()) ? defaultval : entity.getTitle());
		// Null or empty introductions hide the text view; otherwise it is made visible again,
		// since a recycled row may have hidden it.
		if ("".equals(entity.getIntroduce()) || entity.getIntroduce() == null) {
			holder.introduce.setVisibility(View.GONE);
		} else {
			holder.introduce.setVisibility(View.VISIBLE);
			holder.introduce.setText(entity.getIntroduce());
		}

		String imageName = entity.getImageName();

		if (!StringUtils.isEmpty(imageName)) {
			// Only an "http:" or "https:" prefix is loaded remotely. Any other name is looked up
			// as a drawable; an unknown name gives id 0, which clears the background.
			if (imageName.startsWith("http:") || imageName.startsWith("https:")) {
				// 网络图片
				holder.img.setBackgroundResource(0);
				fbm.display(holder.img, imageName, mbitmap, mbitmap);
			} else {
				// 本地图片，需要通过ID来分配图片
				int resID = resources.getIdentifier(imageName, "drawable", context.getPackageName());
				// Clears any bitmap a remote load put on this reused view, so only the background
				// resource shows.
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(resID);
			}
		} else {
			// With no image name, the row falls back to the find_default drawable, looked up by
			// name.
			int resID = resources.getIdentifier("find_default", "drawable", context.getPackageName());
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(resID);
		}
		// VIP users get the introduce button in groups 2 and 3 and a subscribe toggle with a help
		// tip elsewhere; non-VIP users get the introduce button and no tip in every group.
		if (isVip == 1) {
			// 付费用户
			if (groupPosition == 2 || groupPosition == 3) {
				holder.subscribeBtn.setText(resources.getString(R.string.l2_main_introduce));
				holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
				holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
				holder.helpTip.setVisibility(View.GONE);
			} else {
				// Reads the flag under the same entity lock that the click thread holds while
				// flipping it.
				if (readSubscribe(entity) == 0) {
					// 未订阅
					holder.subscribeBtn.setText(resources.getString(R.string.find_my_subscribe_btn1));
					holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
					holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
				} else {
					holder.subscribeBtn.setText(resources.getString(R.string.find_my_subscribe_btn2));
					holder.subscribeBtn.setTextColor(resources.getColor(R.color.common_font_gray));
					holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape2);
				}
				holder.helpTip.setVisibility(View.VISIBLE);
			}
		} else {
			holder.subscribeBtn.setText(resources.getString(R.string.l2_main_introduce));
			holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
			holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
			holder.helpTip.setVisibility(View.GONE);
		}

		// The last child of a group hides its divider line.
		if (isLastChild) {
			holder.line.setVisibility(View.GONE);
		} else {
			holder.line.setVisibility(View.VISIBLE);
		}

		// Listeners are set again on every bind because views are reused; each one captures this
		// row's positions and entity.
		holder.helpTip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StockUtils.startSMActivity(context, 1, groupPosition, childPosition);

			}

		});

		holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each press runs its work on a new thread; only the list refresh is posted back
				// to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// isVip is read when the thread runs, so a setIsVip call made before then
						// changes the path taken.
						if (isVip == 1) {
							// 付费用户
							if (groupPosition == 2 || groupPosition == 3) {
								StockUtils.startSMActivity(context, 1, groupPosition, childPosition);
							} else {
								// Builds the config record from the entity; it is saved when
								// subscribing and passed to deleteConfigData when unsubscribing.
								ConfigData cd = new ConfigData();
								cd.setFunctionName(entity.getTitle());
								cd.setImage(entity.getImageName());
								cd.setIsPublic("0");
								cd.setDescription(entity.getIntroduce());
								cd.setIsLocal(1);
								cd.setLink(entity.getLink());
								cd.setUid(PersonalCenterApp.getUSER().getUid());
								// Locking the entity makes the check-and-flip one step against
								// readSubscribe and against a second tap on the same row, so two
								// quick taps subscribe and then unsubscribe.
								synchronized (entity) {
									// 未订阅
									if (entity.getSubscribe() == 0) {
										entity.setSubscribe(1);
										cd.setSubscribe(1);
										DBHelper.getInstance(context).saveConfigData(cd);
									} else {
										entity.setSubscribe(0);
										cd.setSubscribe(0);
										DBHelper.getInstance(context).deleteConfigData(cd);
									}
								}
								// Posted to the UI thread because adapter notifications must run
								// there; the redraw shows the new button text and colour.
								activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										mAdapter.notifyDataSetChanged();
									}
								});
							}
						} else {
							// Non-VIP taps open the screen with 0 as the first argument, where the
							// VIP path passes 1.
							StockUtils.startSMActivity(context, 0, groupPosition, childPosition);
						}
					}
				}).start();
			}
		});

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Static helper that reads the subscribe flag under the lock the toggle uses.
	 */
	private static int readSubscribe(FindMainTitle entity) {
		synchronized (entity) {
			return entity.getSubscribe();
		}
	}

}
