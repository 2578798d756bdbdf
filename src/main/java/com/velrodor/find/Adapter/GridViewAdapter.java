/*
 * Binds feature entries to grid cells, each showing title, introduction, icon, price and a
 * new-feature badge. For links "36" through "41" it picks a drawable name. When the signed-in user
 * holds that feature, it replaces the price area with a button that setBtnStyle styles from the
 * remaining valid days. The user is read from PersonalCenterApp on every bind, and the badge
 * depends on the function_ids_new_tip array and a value stored under the link in
 * SharePerfenceUtil. Position 3 uses a separate layout with no data bound.
 */
package com.velrodor.find.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.find.module.FindMainTitle;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.view.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class GridViewAdapter extends BaseAdapter {
	private static final String TAG ="GridViewAdapter";
	private Context mContext;
	private Resources resources;
	private LayoutInflater inflater;
	private List<FindMainTitle> datals;
	private FinalBitmap fbm;
	/**
	 * Decoded once and used as both the loading and the failure image for remote icons.
	 */
	private Bitmap mbitmap;
	/**
	 * Shown when an entry's title is exactly the empty string.
	 */
	private String defaultval;
	/**
	 * Link ids that may carry a new-feature badge.
	 */
	private int[] newTips;

	public GridViewAdapter(Context context,List<FindMainTitle> childs){
		mContext = context;
		resources = context.getResources();
		inflater = LayoutInflater.from(context);
		this.datals = childs;
		fbm = FinalBitmap.create(context);
		mbitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.find_default);
		defaultval = resources.getString(R.string.stock_quote_defaultval);
		newTips = resources.getIntArray(R.array.function_ids_new_tip);
	}
	
	@Override
	public int getCount() {
		// The caller's list is stored directly, so its current size is read on each call.
		return datals.size();
	}

	@Override
	public Object getItem(int position) {
		return datals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an entry when the list changes.
		return position;
	}

	private void setBtnStyle(final FindMainTitle entity, TextView introduce, Button openedBtn, long validate) {
		final String link = entity.getLink();
		// Ten days or fewer left, including zero or negative counts, switch the cell to renewal
		// style. For example, validate 3 shows the vip_less_day2 text formatted with 3 and a
		// button that opens the payment page for this link; links outside 36 to 41 do nothing on
		// click.
		if (validate <= 10) {
			introduce.setVisibility(View.VISIBLE);
			introduce.setText(resources.getString(R.string.vip_less_day2, validate));
			openedBtn.setBackgroundResource(R.drawable.find_btn_shape);
			openedBtn.setTextColor(resources.getColor(R.color.stock_menubar));
			openedBtn.setText(resources.getString(R.string.find_continue));
			openedBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("36".equals(link)) {
						String url = "https://pay.vendor.example/pay/ppt/pdjn.html";
						StockUtils.startWeb(mContext, url);
					} else if ("37".equals(link)) {
						String url = "http://pay2.vendor.example/pay/zcdj.html";
						StockUtils.startWeb(mContext, url);
					} else if ("38".equals(link)) {
						String url = "https://pay.vendor.example/pay/ppt/smbj.html";
						StockUtils.startWeb(mContext, url);
					} else if ("39".equals(link)) {
						String url = "https://pay.vendor.example/pay/summary.html?u=SMBJVIP";
						StockUtils.startWeb(mContext, url);
					} else if ("40".equals(link)) {
						String url = "https://pay.vendor.example/pay/ppt/jctj.html";
						StockUtils.startWeb(mContext, url);
					} else if ("41".equals(link)) {
						String url = "https://pay.vendor.example/pay/ppt/fpds.html";
						StockUtils.startWeb(mContext, url);
					}

				}
			});
		} else {
			// With more than ten days left, the introduction reverts to the entry's own text, or
			// hides when that is empty or null.
			if ("".equals(entity.getIntroduce()) || entity.getIntroduce() == null) {
				introduce.setVisibility(View.GONE);
			} else {
				introduce.setVisibility(View.VISIBLE);
				introduce.setText(entity.getIntroduce());
			}
			openedBtn.setTextColor(resources.getColor(R.color.common_b3b3b3));
			openedBtn.setBackgroundResource(R.drawable.find_btn_shape3);
			openedBtn.setText(resources.getString(R.string.find_open_btn1));
			// Clears a listener left from an earlier renewal-style bind of the same button.
			openedBtn.setOnClickListener(null);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Position 3 always gets the alternate layout and returns it without binding any entry
		// data.
		if(position == 3){
			ViewHolder2 holder2;
			if(convertView != null && convertView.getTag() instanceof ViewHolder2){
				holder2 = (ViewHolder2) convertView.getTag();
			}else{
				holder2 = new ViewHolder2();
				convertView = inflater.inflate(R.layout.find_jewel_box_gride_item2, null);
			}
		}else{
			ViewHolder holder;
			if(convertView != null && convertView.getTag() instanceof ViewHolder){
				holder = (ViewHolder) convertView.getTag();
			}else{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.find_jewel_box_gride_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.introduce = (TextView) convertView.findViewById(R.id.introduce);
				holder.img = (CircleImageView) convertView.findViewById(R.id.title_img);
				holder.newTip = (ImageView) convertView.findViewById(R.id.new_tip);
				holder.line = convertView.findViewById(R.id.line);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.priceUnit = (TextView) convertView.findViewById(R.id.price_unit);
				holder.vipImg = (ImageView) convertView.findViewById(R.id.vip_img);
				holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
				holder.openedBtn = (Button) convertView.findViewById(R.id.opened_btn);
				holder.limitL2 = (TextView) convertView.findViewById(R.id.limit_l2);
				holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price);
			}
			
			FindMainTitle entity = datals.get(position);
			// Must be non-null whenever the link is 36 to 41, since its flags are read without a
			// check.
			User user = PersonalCenterApp.getUSER();

			// Comparing with "" first means a null introduction does not throw before the null
			// check.
			if ("".equals(entity.getIntroduce()) || entity.getIntroduce() == null) {
				holder.introduce.setVisibility(View.GONE);
			} else {
				holder.introduce.setVisibility(View.VISIBLE);
				holder.introduce.setText(entity.getIntroduce());
			}
			// Hidden by default; only link 40 shows it below.
			holder.limitL2.setVisibility(View.GONE);

			// Strike-through is applied to the old-price text on each bind.
			holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Only an exactly empty title falls back to defaultval; a null title is passed to
			// setText unchanged.
			holder.title.setText(("".equals(entity.getTitle())) ? defaultval : entity.getTitle());
			String imageUrl = entity.getImageName();
			String link = entity.getLink();
			// Each known link replaces the entry's image name with a fixed drawable name. A flag
			// of 1 means the user holds that feature: the button is shown and styled by days left,
			// and the price area and old price are hidden. Otherwise the price area shows, plus
			// the old price for every link except 36.
			if ("36".equals(link)) {
				imageUrl = "pdjn";
				if (user.getHasPDJN() == 1) {
					long validate = user.getPdjnValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.GONE);
				}
				// Link 36 blanks the old price; 38, 40 and 41 set fixed texts, while 37 and 39
				// leave whatever the view already held.
				holder.oldPrice.setText("");
			} else if ("37".equals(link)) {
				imageUrl = "zcdj";
				if (user.getHasZCDJ() == 1) {
					long validate = user.getZcdjValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
			} else if ("38".equals(link)) {
				imageUrl = "smbj";
				if (user.getHasSMBJ() == 1) {
					long validate = user.getSmbjValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
				holder.oldPrice.setText("\u00a53680/\u5e74");
			} else if ("39".equals(link)) {
				imageUrl = "smbjvip";
				if (user.getHasSMBJVIP() == 1) {
					long validate = user.getSmbjVipValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
			} else if ("40".equals(link)) {
				imageUrl = "jctj";
				holder.limitL2.setVisibility(View.VISIBLE);
				if (user.getHasJCTJ() == 1) {
					long validate = user.getJctjValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
				holder.oldPrice.setText("\u00a51680/\u5e74");
			} else if ("41".equals(link)) {
				imageUrl = "fpds";
				if (user.getHasFPDS() == 1) {
					long validate = user.getFpdsValidateDay();
					setBtnStyle(entity, holder.introduce, holder.openedBtn, validate);
					holder.openedBtn.setVisibility(View.VISIBLE);
					holder.priceLayout.setVisibility(View.GONE);
					holder.oldPrice.setVisibility(View.GONE);
				} else {
					holder.openedBtn.setVisibility(View.GONE);
					holder.priceLayout.setVisibility(View.VISIBLE);
					holder.oldPrice.setVisibility(View.VISIBLE);
				}
				holder.oldPrice.setText("\u00a598/\u6708");
			} else {
				// Any other link also uses the smbjvip drawable name.
				imageUrl = "smbjvip";
			}
			// Names starting with "http:" load through FinalBitmap with mbitmap as placeholder;
			// any other name is looked up by name as a drawable of this package.
			if (!StringUtils.isEmpty(imageUrl)) {
				if (imageUrl.startsWith("http:")) {
					fbm.display(holder.img, imageUrl, mbitmap, mbitmap);
				} else {
					int resID = resources.getIdentifier(imageUrl, "drawable", mContext.getPackageName());
					holder.img.setImageResource(resID);
				}
			} else {
				int resID = resources.getIdentifier("find_default", "drawable", mContext.getPackageName());
				holder.img.setImageResource(resID);
			}
			try {
				// The "0" pattern rounds the price to a whole number using DecimalFormat's default
				// half-even rounding, so "98.5" shows 98 and "99.5" shows 100. A null or
				// non-numeric price is caught and leaves the text empty.
				Double priceDouble = Double.parseDouble(entity.getPrice());
				DecimalFormat df = new DecimalFormat("0");
				String p = df.format(priceDouble);
				holder.price.setText("\u00a5" + p);
			} catch (Exception e) {
				e.printStackTrace();
				holder.price.setText("");
			}
			holder.priceUnit.setText(entity.getPriceUnit());

			// Only the first cell shows the VIP image.
			if (position == 0) {
				holder.vipImg.setVisibility(View.VISIBLE);
			} else {
				holder.vipImg.setVisibility(View.GONE);
			}
			// The link must be numeric here, since parseInt throws otherwise and nothing catches
			// it. When the link appears in newTips, the badge shows unless the stored value for
			// that link is -1; links not in the array leave the badge as the layout set it.
			if (holder.newTip != null && StringUtils.isNotEmpty(link)) {
				int intLink = Integer.parseInt(link);
				for (int k = 0; k < newTips.length; k++) {
					if (intLink == newTips[k]) {
						if (SharePerfenceUtil.getInstance(mContext).getIntValue(String.valueOf(link)) != -1) {
							holder.newTip.setVisibility(View.VISIBLE);
						} else {
							holder.newTip.setVisibility(View.GONE);
						}
					}
				}

			}
		}
		return convertView;
		
	}


	/**
	 * Views of the standard cell, looked up once when the cell is inflated.
	 */
	private class ViewHolder{
		CircleImageView img;
		ImageView vipImg;
		ImageView newTip;
		TextView title;
		TextView price;
		TextView priceUnit;
		TextView introduce;
		TextView oldPrice; // 原价
		TextView limitL2; //是否限L2
		LinearLayout priceLayout;
		Button openedBtn;
		View line;
	}
	private class ViewHolder2{
		CircleImageView img;
		ImageView vipImg;
		ImageView newTip;
		TextView title;
		TextView price;
		TextView priceUnit;
		TextView introduce;
		TextView oldPrice; // 原价
		TextView limitL2; //是否限L2
		LinearLayout priceLayout;
		Button openedBtn;
		View line;
	}
	
}
