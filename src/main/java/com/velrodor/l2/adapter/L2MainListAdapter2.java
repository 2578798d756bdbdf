/*
 * Feeds an expandable list where each group header is a string from generalsTypes and each child
 * is a FindMainTitle from the inner list at the same index of generals, so the two lists must line
 * up by group index. Rows are recycled through holder objects stored as view tags, and every bind
 * resets each child view's text, image, button style and visibility. The isVip field, set in the
 * constructor or through setIsVip, decides each child's button label, whether its help icon shows,
 * and where a button press leads. The setters only swap references and do not notify the list, so
 * the caller must trigger a refresh.
 */
package com.velrodor.l2.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.velrodor.activity.StockWebActivity;
import com.velrodor.config.module.ConfigData;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.activity.L2CancelBillActivity;
import com.velrodor.l2.activity.L2EyeActivity;
import com.velrodor.l2.activity.L2FundActivity;
import com.velrodor.l2.activity.L2LightActivity;
import com.velrodor.l2.activity.L2TacticsActivity;
import com.velrodor.l2.activity.L2TopBillActivity;
import com.velrodor.l2.activity.L2TractorActivity;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.UMengUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * description: 开通项引导
 */
public class L2MainListAdapter2 extends BaseExpandableListAdapter {

	private LayoutInflater mInflater;
	private List<String> generalsTypes;
	/**
	 * Outer index matches generalsTypes; each inner list holds the children shown under that
	 * group.
	 */
	private List<List<FindMainTitle>> generals;
	private L2MainListAdapter2 mAdapter;
	private SharePerfenceUtil spu;
	private List<ConfigData> configData;
	/**
	 * Only the value 1 counts as VIP; any other value shows the open label and sends presses to
	 * the web page.
	 */
	private int isVip;
	private Activity activity;
	private Context context;
	private Resources resources;
	private FinalBitmap fbm;
	/**
	 * Decoded once and reused as both the loading and the failure placeholder for network images.
	 */
	private Bitmap mbitmap;
	/**
	 * Shown as the child title when the entity title is the empty string.
	 */
	private String defaultval;
	private int[] newTips;

	/**
	 * Resolves the inflater, resources, preference helper, image loader and placeholder once, so
	 * binding a row does no per-row setup.
	 */
	public L2MainListAdapter2(Context context, List<List<FindMainTitle>> generals, List<String> generalsTypes, int isVip, Activity activity){
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.resources = context.getResources();
		this.spu = SharePerfenceUtil.getInstance(context);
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
	 * Keep this the same size as generals, since group i reads its children from generals.get(i).
	 */
	public void setGeneralsTypes(List<String> generalsTypes){
		this.generalsTypes = generalsTypes;
	}

	public void setGenerals(List<List<FindMainTitle>> generals){
		this.generals = generals;
	}

	public void setConfigData(List<ConfigData> configData){
		this.configData = configData;
	}

	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}

	/**
	 * Group count comes from generalsTypes alone; generals needs at least as many entries or
	 * getChildrenCount throws.
	 */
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
		return generals.get(groupPosition).size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return generals.get(groupPosition).get(childPosition);
	}

	/**
	 * Child ids repeat across groups (child 0 of every group has id 0); they are only unique
	 * together with the group id.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView==null) {
			convertView = mInflater.inflate(R.layout.l2_main_group, null);
			holder = new GroupViewHolder();
			holder.group = (TextView) convertView.findViewById(R.id.group);
			holder.arrows = (ImageView)convertView.findViewById(R.id.arrows);
			holder.line = convertView.findViewById(R.id.line);
			holder.index = convertView.findViewById(R.id.index);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}

		// Only groups 0 and 1 set a colour on the index bar; other positions leave its background
		// unchanged.
		if (groupPosition == 0) {
			holder.index.setBackgroundColor(resources.getColor(R.color.common_7687f1));
		} else if (groupPosition == 1) {
			holder.index.setBackgroundColor(resources.getColor(R.color.common_66ccee));
		}

		holder.group.setText(getGroup(groupPosition).toString());
		// Set on every bind because a recycled header may come from a group in the other state.
		if (isExpanded){
			holder.arrows.setBackgroundResource(R.drawable.to_top);
		}else{
			holder.arrows.setBackgroundResource(R.drawable.to_down);
		}

		// A clickable row view consumes its own touches, so taps on the header do not reach the
		// list's group-click handling.
		convertView.setClickable(true);
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if(convertView==null) {
			convertView = mInflater.inflate(R.layout.l2_main_child, null);
			holder = new ChildViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
			holder.img = (ImageView)convertView.findViewById(R.id.title_img);
			holder.helpTip = (ImageView)convertView.findViewById(R.id.new_tip);
			holder.subscribeBtn = (Button) convertView.findViewById(R.id.subscribe_btn);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}

		final FindMainTitle entity = (FindMainTitle) getChild(groupPosition, childPosition);

		// The title is also the key the button handler matches on, so the displayed fallback never
		// reaches that lookup.
		holder.title.setText("".equals(entity.getTitle()) ? defaultval : entity.getTitle());

		// Both null and empty hide the intro line so it takes no space in the row.
		if ("".equals(entity.getIntroduce()) || entity.getIntroduce() == null) {
			holder.introduce.setVisibility(View.GONE);
		} else {
			holder.introduce.setVisibility(View.VISIBLE);
			holder.introduce.setText(entity.getIntroduce());
		}

		String imageName = entity.getImageName();

		if (!StringUtils.isEmpty(imageName)) {
			// Only the "http:" and "https:" prefixes are loaded from the network; any other string
			// is looked up as a drawable name in this package.
			if (imageName.startsWith("http:") || imageName.startsWith("https:")) {
				// Clears any drawable background left by a recycled row so it does not show behind
				// the loaded image.
				holder.img.setBackgroundResource(0);
				fbm.display(holder.img, imageName, mbitmap, mbitmap);
			} else {
				// getIdentifier returns 0 when no drawable has that name, and
				// setBackgroundResource(0) then just clears the background.
				int resID = resources.getIdentifier(imageName, "drawable", context.getPackageName());
				// Clears any network image left by a recycled row, since it would cover the
				// background resource.
				holder.img.setImageDrawable(null);
				holder.img.setBackgroundResource(resID);
			}
		} else {
			int resID = resources.getIdentifier("find_default", "drawable", context.getPackageName());
			holder.img.setImageDrawable(null);
			holder.img.setBackgroundResource(resID);
		}

		// Every branch sets label, colour, background and help-tip visibility, so a recycled row
		// never keeps the previous row's state; only VIP rows outside groups 2 and 3 show the help
		// tip.
		if(isVip == 1) {
			// 第 3、4 组不显示帮助提示
			if (groupPosition != 2 && groupPosition != 3) {
				holder.subscribeBtn.setText(resources.getString(R.string.find_my_subscribe_btn3));
				holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
				holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
				holder.helpTip.setVisibility(View.VISIBLE);
			} else {
				holder.subscribeBtn.setText(resources.getString(R.string.l2_main_open));
				holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
				holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
				holder.helpTip.setVisibility(View.GONE);
			}
		} else {
			holder.subscribeBtn.setText(resources.getString(R.string.l2_main_open));
			holder.subscribeBtn.setTextColor(resources.getColor(R.color.stock_menubar));
			holder.subscribeBtn.setBackgroundResource(R.drawable.find_btn_shape);
			holder.helpTip.setVisibility(View.GONE);
		}

		// Hides the divider under the last child of each group.
		if(isLastChild){
			holder.line.setVisibility(View.GONE);
		} else{
			holder.line.setVisibility(View.VISIBLE);
		}

		// Listeners are replaced on each bind and capture the final positions and entity, so a
		// recycled view acts on the row it currently shows.
		holder.helpTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StockUtils.startSMActivity(context, 1, groupPosition, childPosition);
			}
		});
		holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each press starts a new thread that chooses the target screen and calls
				// startActivity from there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// No user, or a user whose visitor flag is 1, goes to login first whatever
						// isVip is.
						if(PersonalCenterApp.getUSER() == null || PersonalCenterApp.getUSER().getIs_visitor() == 1){
							context.startActivity(new Intent(context, PersonalCenterLoginActivity.class));
						} else if (isVip == 1){
							String name = entity.getTitle();
							Intent intent = new Intent(context, L2TacticsActivity.class);
							if("多赢一号".equals(name)){
								UMengUtil.onEvent(context, "200301");
								intent.putExtra("gscode", "DYYH");
								context.startActivity(intent);
							} else if("多赢二号".equals(name)){
								UMengUtil.onEvent(context, "200302");
								intent.putExtra("gscode", "DYEH");
								context.startActivity(intent);
							} else if("黄金眼".equals(name)){
								UMengUtil.onEvent(context, "200303");
								intent.putExtra("gscode", "HJY");
								context.startActivity(intent);
							} else if("盘口杀".equals(name)){
								UMengUtil.onEvent(context, "200304");
								intent.putExtra("gscode", "PKS");
								context.startActivity(intent);
							} else if("慧眼识庄".equals(name)){
								UMengUtil.onEvent(context, "200201");
								context.startActivity(new Intent(context, L2EyeActivity.class));
							} else if("资金先锋".equals(name)){
								UMengUtil.onEvent(context, "200202");
								context.startActivity(new Intent(context, L2FundActivity.class));
							} else if("闪电突击".equals(name)){
								UMengUtil.onEvent(context, "200203");
								context.startActivity(new Intent(context, L2LightActivity.class));
							} else if("拖拉机单".equals(name)){
								UMengUtil.onEvent(context, "200204");
								context.startActivity(new Intent(context, L2TractorActivity.class));
							} else if("顶级挂单".equals(name)){
								UMengUtil.onEvent(context, "200205");
								context.startActivity(new Intent(context, L2TopBillActivity.class));
							} else if("主力撤单".equals(name)){
								UMengUtil.onEvent(context, "200206");
								context.startActivity(new Intent(context, L2CancelBillActivity.class));
							}
						} else {
							// Non-VIP users get the payment page in the web activity, with isOrder
							// set to "1".
							Intent intent = new Intent(context, StockWebActivity.class);
							intent.putExtra("murl", "https://payh5.vendor.example/pay/l2_pay.aspx");
							intent.putExtra("isOrder", "1");
							context.startActivity(intent);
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
	 * Caches the header's child views on the row tag so findViewById runs only when a header is
	 * first inflated.
	 */
	class GroupViewHolder {
		TextView group;//主分类标题
		ImageView arrows;//标题右边箭头
		View line;//虚线
		View index;//组标示
	}
	/**
	 * Same caching for child rows; getChildView overwrites every field on each bind.
	 */
	class ChildViewHolder {
		TextView title ;//子分类标题
		TextView introduce;//简介
		ImageView img;//左边图标
		ImageView helpTip;//帮助提示按钮
		Button subscribeBtn;//订阅按钮
		View line;//虚线
	}

}
