/*
 * Backs an expandable list of find sections: group titles come from one list, and each group's
 * children come from a parallel list of lists indexed the same way. getChildView picks one of
 * three row layouts by group position. Group 0 gets priced rows with a VIP-dependent button. Group
 * 1 is collapsed into a single row holding a two-column grid. Every later group gets rows with
 * subscribe toggles and a type header where the type changes. Views are recycled through holder
 * tags, and subscribe taps update the matching ConfigData on a worker thread before refreshing the
 * list on the UI thread.
 */
package com.velrodor.find.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.activity.StockWebActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.db.DBHelper;
import com.velrodor.find.fragment.FindMainFragment2;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.find.util.FindUtil;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.listview.NoScrollGrideView;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class JewelBoxListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<String> generalsTypes;
	private List<List<FindMainTitle>> generals;
	private Context context;
	/**
	 * Grid adapter of the second group's row; it is replaced each time that row is inflated, so
	 * refreashGridview only reaches the newest grid.
	 */
	private GridViewAdapter adatper;
	/**
	 * Preferences helper that is also reassigned inside the grid click listener before it writes a
	 * link's tip flag.
	 */
	private SharePerfenceUtil sp;
	private Resources resources;
	private String defaultval;
	/**
	 * Preferences helper read by the new-tip checks; a stored -1 for a link hides that link's tip.
	 */
	private SharePerfenceUtil spu;
	/**
	 * Bundled default image, decoded once and passed to FinalBitmap as both the loading and the
	 * failure bitmap for URL images.
	 */
	private Bitmap mbitmap;
	private FinalBitmap fbm;
	private Activity activity;
	/**
	 * Points to this adapter so the Runnable posted from the subscribe worker thread can call
	 * notifyDataSetChanged.
	 */
	private JewelBoxListAdapter mAdapter;
	/**
	 * Link ids from the function_ids_new_tip int array; only links listed here can ever show a new
	 * tip.
	 */
	private int[] newTips;
	/**
	 * Config entries matched by title when a subscribe button is tapped; null until setConfigData
	 * is called, and while null a tap changes nothing.
	 */
	private List<ConfigData> configData;
	/**
	 * Parent fragment that receives recordNewTime when a grid item is opened; it may be null,
	 * which the click code checks.
	 */
	private FindMainFragment2 fatherFragment;

	/**
	 * Keeps both data lists by reference. generals needs an entry at every group index of
	 * generalsTypes, because getChildrenCount and getChild index it by group position.
	 */
	public JewelBoxListAdapter(Context context, List<String> generalsTypes,
			List<List<FindMainTitle>> generals,Activity activity,FindMainFragment2 fatherFragment) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.activity = activity;
		this.fatherFragment = fatherFragment;
		sp = SharePerfenceUtil.getInstance(context);
		resources = context.getResources();
		spu = SharePerfenceUtil.getInstance(context);
		this.generalsTypes = generalsTypes;
		this.generals = generals;
		mAdapter = this;
		fbm = FinalBitmap.create(context);
		mbitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.find_default);
		defaultval = resources.getString(R.string.stock_quote_defaultval);
		newTips = resources.getIntArray(R.array.function_ids_new_tip);
	}

	/**
	 * Notifies only the grid adapter created most recently in getChildView; before the second
	 * group's row is first inflated the field is null and this does nothing.
	 */
	public void refreashGridview() {
		if (adatper != null) {
			adatper.notifyDataSetChanged();
		}
	}

	/**
	 * The setters swap references without notifying, so callers must call notifyDataSetChanged.
	 * The second group's grid keeps the filtered copy it built at inflation until its row is
	 * inflated again.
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
		// The second group always reports exactly one child, the row holding the whole grid,
		// whatever the size of its list.
		if (groupPosition != 1) {
			return generals.get(groupPosition).size();
		} else {
			return 1;
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// An out-of-range position throws IndexOutOfBoundsException, which is caught. That case
		// and a null entry both fall back to an empty FindMainTitle, so callers never receive
		// null.
		try {
			FindMainTitle entity = generals.get(groupPosition).get(
					childPosition);
			if (entity != null) {
				return entity;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		FindMainTitle entity = new FindMainTitle();
		return entity;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View conver,
			ViewGroup paren) {
		GroupViewHolder holder;
		if (conver == null) {
			conver = mInflater.inflate(R.layout.find_jewel_box_group, null);
			holder = new GroupViewHolder();
			holder.group = (TextView) conver.findViewById(R.id.group);
			holder.arrows = (ImageView) conver.findViewById(R.id.arrows);
			holder.index = conver.findViewById(R.id.index);
			holder.layout = (RelativeLayout) conver.findViewById(R.id.layout);
			conver.setTag(holder);
		} else {
			holder = (GroupViewHolder) conver.getTag();
		}
		// The index strip takes one color for group 0, another for group 1 and a third for every
		// later group; each branch also makes the layout visible so a recycled view cannot stay
		// hidden.
		if(groupPosition==0){
			holder.index.setBackgroundColor(resources.getColor(R.color.common_fda444));
			holder.layout.setVisibility(View.VISIBLE);
		}else if(groupPosition==1){
			holder.index.setBackgroundColor(resources.getColor(R.color.common_ff6054));
			holder.layout.setVisibility(View.VISIBLE);
		}else{
			holder.index.setBackgroundColor(resources.getColor(R.color.common_5db4fe));
			holder.layout.setVisibility(View.VISIBLE);
		}
		holder.group.setText(getGroup(groupPosition).toString());
		if (isExpanded) {
			holder.arrows.setBackgroundResource(R.drawable.to_top);
		} else {
			holder.arrows.setBackgroundResource(R.drawable.to_down);
		}
		conver.setClickable(true);
		return conver;
	}

	/**
	 * GroupViewHolder
	 * 
	 */
	class GroupViewHolder {
		TextView group;
		ImageView arrows;
		RelativeLayout layout;
		View index;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View conver, ViewGroup paren) {
		// Any exception during binding is printed and swallowed, and the view is returned as far
		// as it was bound; if the exception comes before a layout is inflated, conver is still the
		// recycled view or null.
		try{
			
		ChildViewHolder1 holder1;
		ChildViewHolder2 holder2;
		ChildViewHolder3 holder3;
		User user = PersonalCenterApp.getUSER();
		FindMainTitle entity = (FindMainTitle) getChild(groupPosition, childPosition);
		if (groupPosition == 0) {
			// A recycled view is reused only if its tag is this group's holder type, because the
			// three groups use different layouts; otherwise a fresh top-item layout is inflated.
			if (conver != null && conver.getTag() instanceof ChildViewHolder1) {
				holder1 = (ChildViewHolder1) conver.getTag();
			}else{
				holder1 = new ChildViewHolder1();
				conver = mInflater.inflate(R.layout.find_jewel_box_top_item, null);
				holder1.price = (TextView)conver.findViewById(R.id.price);
				holder1.priceUnit = (TextView)conver.findViewById(R.id.price_unit);
				holder1.title = (TextView) conver.findViewById(R.id.title);
				holder1.introduce = (TextView) conver
						.findViewById(R.id.introduce);
				holder1.img = (ImageView) conver.findViewById(R.id.title_img);
				holder1.newTip = (ImageView) conver.findViewById(R.id.new_tip);
				holder1.subscribeBtn = (Button) conver
						.findViewById(R.id.subscribe_btn);
				holder1.line = conver.findViewById(R.id.line);
				conver.setTag(holder1);
			}
			//用户是VIP的情况下≤10天的 继续 按钮才显示
			if(user!=null&&user.getIsVip()==1){
				// Example: with isVip 1 and validateDay 10 the continue button shows, and at 11 it
				// is hidden; non-VIP or signed-out users see the open label instead.
				if(user.getValidateDay()<=10){
					if (holder1.subscribeBtn != null) {
						holder1.subscribeBtn.setVisibility(View.VISIBLE);
						holder1.subscribeBtn.setText(resources
								.getString(R.string.find_continue));
					}
				}else{
					if (holder1.subscribeBtn != null) {
						holder1.subscribeBtn.setVisibility(View.GONE);
					}
				}
			}else{
				if (holder1.subscribeBtn != null) {
					holder1.subscribeBtn.setText(resources
							.getString(R.string.find_open_btn));
					holder1.subscribeBtn.setVisibility(View.VISIBLE);
				}
			}
			// The listener is set on every bind, replacing the one from whichever row last used
			// this view; each tap logs event 2002 and opens StockWebActivity with a fixed page
			// address in the murl extra.
			if(holder1.subscribeBtn!=null){
				holder1.subscribeBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						UMengUtil.onEvent(context,"2002");
						Intent itt = new Intent(context,StockWebActivity.class);
						itt.putExtra("murl", "https://payh5.example/pay/descl2.html");
						context.startActivity(itt);
					}
					
				});
			}

			// An empty title becomes the stock_quote_defaultval string; a null title is passed
			// through unchanged.
			if (holder1.title != null) {
				holder1.title
						.setText("".equals(entity.getTitle()) ? defaultval
								: entity.getTitle());
			}
			if (holder1.introduce != null) {
				// A null or empty introduction hides the view, so a recycled row does not keep the
				// text of a previous item.
				if ("".equals(entity.getIntroduce())
						|| entity.getIntroduce() == null) {
					holder1.introduce.setVisibility(View.GONE);
				} else {
					holder1.introduce.setVisibility(View.VISIBLE);
					holder1.introduce.setText(entity.getIntroduce());
				}
			}
			if (holder1.img != null) {
				// 图片
				String imageName = entity.getImageName();
				if (!StringUtils.isEmpty(imageName)) {
					// Only "http:" and "https:" URLs go through FinalBitmap, with the bundled default
					// image used both while loading and on failure. Any other name is looked up as
					// a drawable name. If that lookup fails it returns 0, which clears the image.
					if (imageName.startsWith("http:") || imageName.startsWith("https:")) {
						fbm.display(holder1.img, imageName, mbitmap, mbitmap);
					} else {
						int resID = resources.getIdentifier(imageName,
								"drawable", context.getPackageName());
						holder1.img.setImageResource(resID);
					}
				} else {
					// Without an image name, the bundled find_default drawable is found by name
					// and shown.
					int resID = resources.getIdentifier("find_default",
							"drawable", context.getPackageName());
					holder1.img.setImageResource(resID);
				}

			}
			if(holder1.price!=null){
				try{
					// Rounds to a whole number with DecimalFormat's default half-even mode: "29.9"
					// shows ¥30 and "12.5" shows ¥12. A null or non-numeric price throws, is
					// caught here, and clears the text.
					Double priceDouble = Double.parseDouble(entity.getPrice());
					DecimalFormat df = new DecimalFormat("0");
					String p = df.format(priceDouble);
					holder1.price.setText("¥"+p);
				}catch(Exception e){
					e.printStackTrace();
					holder1.price.setText("");
				}
			}
			if(holder1.priceUnit!=null){
				holder1.priceUnit.setText(entity.getPriceUnit());
			}

			if (holder1.newTip != null) {
				// A link that is not a number makes parseInt throw into the outer catch, leaving
				// the tip's visibility as the recycled view had it.
				if (StringUtils.isNotEmpty(entity.getLink())) {
					// 显示功能的New 提示
					int link = Integer.parseInt(entity.getLink());
					// The tip shows only if the link is listed in function_ids_new_tip and its
					// stored value is not -1. When no entry matches, it stays GONE. When the link
					// is empty, the tip is hidden.
					for (int k = 0; k < newTips.length; k++) {
						if (link == newTips[k]) {
							//判断有无更新提示
							if(spu.getIntValue(String.valueOf(link))!=-1){
								holder1.newTip.setVisibility(View.VISIBLE);
							}else{
								holder1.newTip.setVisibility(View.GONE);
							}
							break;
						} else {
							holder1.newTip.setVisibility(View.GONE);
						}
					}
				} else {
					holder1.newTip.setVisibility(View.GONE);
				}
			}
		} else if (groupPosition == 1) {
			// A recycled grid row only refreshes its existing grid adapter and keeps the item list
			// that was built when the row was inflated.
			if (conver != null
					&& conver.getTag() instanceof ChildViewHolder2) {
				holder2 = (ChildViewHolder2) conver.getTag();
				refreashGridview();
			} else {
				holder2 = new ChildViewHolder2();
				final List<FindMainTitle> generalsTitles = new ArrayList<FindMainTitle>();
				final List<FindMainTitle> gradviewChilds = generals.get(groupPosition);
				// Copies the group's items into a new list, skipping links 37, 38 and 39; the
				// group's own list is left unchanged.
				for(FindMainTitle t : gradviewChilds){
					String link = t.getLink();
					if("37".equals(link)||"39".equals(link)||"38".equals(link)){
						//当前我的订阅项不显示---政策点金，私募笔记，私募笔记（VIP限量）
					}else{
						generalsTitles.add(t);
					}
				}
				// Appends an empty cell after the kept items. Example: six items that include 37,
				// 38 and 39 leave three, plus this one makes four cells in two rows of two.
				generalsTitles.add(new FindMainTitle());
				conver = mInflater
						.inflate(R.layout.find_jewel_box_gridview, null);
				holder2.grideView = (NoScrollGrideView) conver
						.findViewById(R.id.gridView);

				holder2.grideView.setNumColumns(2);
				holder2.grideView.setGravity(Gravity.CENTER);

				// Storing the new adapter in the field makes refreashGridview target this grid.
				adatper = new GridViewAdapter(context, generalsTitles);
				holder2.grideView.setAdapter(adatper);
				holder2.grideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapter, View view,
							int position, long id) {
						// Positions index the filtered list. For links 36 to 41, a tap logs an
						// EventUtil event and, with a signed-in user, records the open time if the
						// user's matching flag is nonzero, then opens that content screen; the
						// UMeng event is logged even with no user.
						sp = SharePerfenceUtil
								.getInstance(context);
						User user = PersonalCenterApp.getUSER();
						FindMainTitle mt = generalsTitles.get(position);
						String link = mt.getLink();

						if ("36".equals(link)) {
							EventUtil.onEvent("03280000");
							if (user != null) {
								if (user.getHasPDJN() != 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("36");
									}
								}
								StockUtils.startContent(context, "庖丁解牛",
										"36");
							}
							UMengUtil.onEvent(context, "2301");
						} else if ("37".equals(link)) {
							EventUtil.onEvent("03290000");
							if (user != null) {
								if (user.getHasZCDJ()!= 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("37");
									}
								}
								StockUtils.startContent(context, "政策点金",
										"37");
							}
							UMengUtil.onEvent(context, "2302");
						} else if ("38".equals(link)) {
							EventUtil.onEvent("03300000");
							if (user != null) {
								if (user.getHasSMBJ()!= 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("38");
									}
								}
								StockUtils.startContent(context, "私募笔记",
										"38");
							}
							UMengUtil.onEvent(context, "2303");
						} else if ("39".equals(link)) {
							EventUtil.onEvent("03300100");
							if (user != null) {
								if (user.getHasSMBJVIP() != 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("39");
									}
								}
								StockUtils.startContent(context, "私募笔记(VIP限量)",
										"39");
							}
							UMengUtil.onEvent(context, "2304");
						} else if ("40".equals(link)) {
							EventUtil.onEvent("03300200");
							if (user != null) {
								if (user.getHasJCTJ() != 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("40");
									}
								}
								StockUtils.startContent(context, "决策天机",
										"40");
							}
							UMengUtil.onEvent(context, "0412");
						} else if ("41".equals(link)) {
							EventUtil.onEvent("03300300");

							if (user != null) {
								if (user.getHasFPDS() != 0) {
									if(fatherFragment != null){
										fatherFragment.recordNewTime("41");
									}
								}
								StockUtils.startContent(context, "复盘大师",
										"41");
							}
							UMengUtil.onEvent(context, "0413");
						}
						// Runs after every tap, including on unmatched links, and stores -1 for
						// the link, which the new-tip checks in getChildView treat as already
						// seen.
						sp.setIntValue(String.valueOf(link), -1);
					}
				});
				refreashGridview();
				conver.setTag(holder2);
			}
		} else {
			// Every group after the second uses this layout, reused only when the recycled view
			// carries a ChildViewHolder3.
			if (conver != null && conver.getTag() instanceof ChildViewHolder3) {
				holder3 = (ChildViewHolder3) conver.getTag();
			} else {
				holder3 = new ChildViewHolder3();
				conver = mInflater.inflate(R.layout.find_jewel_box_child, null);
				holder3.typeLayout = (RelativeLayout) conver.findViewById(R.id.type_layout);
				holder3.space = conver.findViewById(R.id.space);
				holder3.type = (TextView) conver.findViewById(R.id.type);
				holder3.title = (TextView) conver.findViewById(R.id.title);
				holder3.introduce = (TextView) conver
						.findViewById(R.id.introduce);
				holder3.img = (ImageView) conver.findViewById(R.id.title_img);
				holder3.newTip = (ImageView) conver.findViewById(R.id.new_tip);
				holder3.subscribeBtn = (Button) conver
						.findViewById(R.id.subscribe_btn);
				holder3.line = conver.findViewById(R.id.line);
				holder3.line2 = conver.findViewById(R.id.line2);
				holder3.tline = conver.findViewById(R.id.tline);
				conver.setTag(holder3);
			}
			if (holder3.title != null) {
				holder3.title
						.setText("".equals(entity.getTitle()) ? defaultval
								: entity.getTitle());
			}
			if (holder3.introduce != null) {
				if ("".equals(entity.getIntroduce())
						|| entity.getIntroduce() == null) {
					holder3.introduce.setVisibility(View.GONE);
				} else {
					holder3.introduce.setVisibility(View.VISIBLE);
					holder3.introduce.setText(entity.getIntroduce());
				}
			}
			if (holder3.img != null) {
				// 图片
				String imageName = entity.getImageName();
				if (!StringUtils.isEmpty(imageName)) {
					if (imageName.startsWith("http:") || imageName.startsWith("https:")) {
						fbm.display(holder3.img, imageName, mbitmap, mbitmap);
					} else {
						int resID = resources.getIdentifier(imageName,
								"drawable", context.getPackageName());
						holder3.img.setImageResource(resID);
					}
				} else {
					int resID = resources.getIdentifier("find_default",
							"drawable", context.getPackageName());
					holder3.img.setImageResource(resID);
				}

			}
			if(holder3.subscribeBtn!=null){
				// Subscribe state 0 gives the first label in the menubar color on find_btn_shape;
				// any other value gives the second label in gray on find_btn_shape2. Both branches
				// set text, color and background, so no style is carried over from a recycled row.
				if (entity.getSubscribe() == 0) {
					holder3.subscribeBtn.setText(resources
							.getString(R.string.find_my_subscribe_btn1));
					holder3.subscribeBtn.setTextColor(resources
							.getColor(R.color.stock_menubar));
					holder3.subscribeBtn
							.setBackgroundResource(R.drawable.find_btn_shape);
				} else {
					holder3.subscribeBtn.setText(resources
							.getString(R.string.find_my_subscribe_btn2));
					holder3.subscribeBtn.setTextColor(resources
							.getColor(R.color.common_font_gray));
					holder3.subscribeBtn
							.setBackgroundResource(R.drawable.find_btn_shape2);
				}
			}
			if (holder3.type != null) {
				holder3.type.setText(entity.getTypeName());
			}
			// The first child always shows its type header. A later child shows header, space and
			// top line only when its type name differs from the previous child's, so types A, A, B
			// give header, divider, header. If either name is empty, none of these views is
			// changed here.
			if(holder3.typeLayout!=null&&holder3.space!=null&&holder3.tline!=null){
				if(childPosition==0)
				{
					holder3.typeLayout.setVisibility(View.VISIBLE);
					holder3.space.setVisibility(View.GONE);
					holder3.tline.setVisibility(View.GONE);
					holder3.line2.setVisibility(View.GONE);
				}
				else
				{
					// childPosition is at least 1 here, and getChild never returns null, so the
					// previous row can be read directly.
					FindMainTitle topEntity = (FindMainTitle) getChild(groupPosition, childPosition-1);
					
					String topTypeName = topEntity.getTypeName();
					String typeName = entity.getTypeName();
					if(StringUtils.isNotEmpty(topTypeName)&&StringUtils.isNotEmpty(typeName))
					{
						if(topTypeName.equals(typeName))
						{
							holder3.typeLayout.setVisibility(View.GONE);
							holder3.space.setVisibility(View.GONE);
							holder3.tline.setVisibility(View.GONE);
							holder3.line2.setVisibility(View.VISIBLE);
						}else
						{
							holder3.typeLayout.setVisibility(View.VISIBLE);
							holder3.space.setVisibility(View.VISIBLE);
							holder3.tline.setVisibility(View.VISIBLE);
							holder3.line2.setVisibility(View.GONE);
						}
					}
				}
			}
			if (holder3.subscribeBtn != null) {
				holder3.subscribeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The lookup, database write and upload run on a new thread to keep them
						// off the UI thread; the row's entity is captured from this bind.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									if(configData!=null){
										ConfigData cd = null;
										// The loop has no break, so with several configs of the
										// same function name the last one wins; with no match the
										// tap ends with nothing changed.
										for(ConfigData c:configData){
											if(c.getFunctionName().equals(entity.getTitle())){
												cd  = c;
											}
										}
										if (cd == null) {
											return;
										}
										// The row entity and the config are flipped together under
										// the adapter's lock and the config is then saved, so the
										// state in memory and the stored state agree.
										synchronized (JewelBoxListAdapter.this) {
											if (entity.getSubscribe() == 0) {
												entity.setSubscribe(1);
												cd.setSubscribe(1);
											} else {
												entity.setSubscribe(0);
												cd.setSubscribe(0);
											}
											DBHelper.getInstance(context).updateConfigData(cd);
										}
										// notifyDataSetChanged has to run on the UI thread, so it
										// is posted through the activity; the button label then
										// follows the flipped state.
										activity.runOnUiThread(new Runnable() {

											@Override
											public void run() {
												mAdapter.notifyDataSetChanged();
											}
										});
										// Uploads with groupPosition + 1 and the config link, so a
										// tap in group 2 sends 3.
										FindUtil.subscribeUpload(
												context, groupPosition + 1,
												cd.getLink());
										// Each listed link maps to its own analytics event. Other
										// ids log nothing, and a non-numeric link throws into the
										// catch below after the upload has already been sent.
										int link = Integer.parseInt(cd.getLink());
										if (link == 6007) {
											EventUtil.onEvent("03100100");
										} else if (link == 6009) {
											EventUtil.onEvent("03110100");
										} else if (link == 6008) {
											EventUtil.onEvent("03120100");
										} else if (link == 6010) {
											EventUtil.onEvent("03130100");
										} else if (link == 6011) {
											EventUtil.onEvent("03140000");
										} else if (link == 22) {
											EventUtil.onEvent("03150000");
										} else if (link == 23) {
											EventUtil.onEvent("03160000");
										} else if (link == 15) {
											EventUtil.onEvent("03170100");
										} else if (link == 16) {
											EventUtil.onEvent("03180100");
										} else if (link == 8005) {
											EventUtil.onEvent("03190100");
										} else if (link == 8001) {
											EventUtil.onEvent("03200100");
										} else if (link == 6004) {
											EventUtil.onEvent("03210000");
										} else if (link == 6005) {
											EventUtil.onEvent("03220100");
										} else if (link == 6006) {
											EventUtil.onEvent("03230100");
										} else if (link == 6002) {
											EventUtil.onEvent("03240000");
										} else if (link == 6003) {
											EventUtil.onEvent("03250100");
										} else if (link == 6001) {
											EventUtil.onEvent("03260100");
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();

					}
				});
			}

			if (holder3.newTip != null) {
				if (StringUtils.isNotEmpty(entity.getLink())) {
					// 显示功能的New 提示
					int link = Integer.parseInt(entity.getLink());
					// Uses the same tip rule as the first group, so a link whose preference was
					// set to -1 by a grid tap shows no tip here.
					for (int k = 0; k < newTips.length; k++) {
						if (link == newTips[k]) {
							//判断有无更新提示
							if(spu.getIntValue(String.valueOf(link))!=-1){
								holder3.newTip.setVisibility(View.VISIBLE);
							}else{
								holder3.newTip.setVisibility(View.GONE);
							}
							break;
						} else {
							holder3.newTip.setVisibility(View.GONE);
						}
					}
				} else {
					holder3.newTip.setVisibility(View.GONE);
				}
			}
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return conver;
	}

	/**
	 * ChildViewHolder
	 * 
	 */
	class ChildViewHolder3 {
		/**
		 * Header holding the type name, shown only at the start of each run of equal type names.
		 */
		RelativeLayout typeLayout;
		TextView type;
		/**
		 * Spacer shown above a header that follows a different type; hidden on the first child.
		 */
		View space;
		TextView title;
		TextView introduce;
		ImageView img;
		ImageView newTip;
		Button subscribeBtn;
		NoScrollGrideView grideView;
		TextView price;
		TextView priceUnit;
		View line;
		/**
		 * Divider shown between consecutive rows of the same type.
		 */
		View line2;
		/**
		 * Top line shown together with a header that follows a different type.
		 */
		View tline;
	}

	/**
	 * Views of a first-group row, looked up once when find_jewel_box_top_item is inflated and
	 * reached afterwards through the view's tag.
	 */
	class ChildViewHolder1 {
		TextView type;
		TextView title;
		TextView introduce;
		ImageView img;
		ImageView newTip;
		Button subscribeBtn;
		NoScrollGrideView grideView;
		TextView price; //价格
		TextView priceUnit; //元
		View line;
		View tline;
		RelativeLayout typeLayout;
		View space;
	}

	class ChildViewHolder2 {
		/**
		 * The whole second group is drawn inside this one grid.
		 */
		NoScrollGrideView grideView;
	}

	

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}

}
