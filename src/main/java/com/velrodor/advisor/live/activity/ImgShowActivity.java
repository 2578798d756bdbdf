/*
 * Shows a swipeable full-screen gallery of image URLs passed in the launching intent, with a title
 * that tracks the current page number and total. The "flag" extra selects the source: a JSON array
 * whose first entry holds a start index and a comma-separated URL string, or a start index plus a
 * serialized URL list. Each URL becomes an ImageDetailFragment page through ImagePagerAdapter, and
 * the page listener keeps currentIndex and the title in step with swipes. GalleryAdapter is a
 * view-based pager alternative that loads bitmaps with the activity's shared image options.
 */
package com.velrodor.advisor.live.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.polites.android.GestureImageView;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.live.entity.HtmlImgEntity;
import com.velrodor.advisor.live.fragment.ImageDetailFragment;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.view.ViewPagerFixed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 *直播详情--图片查看/文章详情--图片
 *
 */
@ContentView(R.layout.adv_img_act)
public class ImgShowActivity extends AdvBaseFragActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;// 返回键
	@ViewInject(R.id.vp)
	private ViewPagerFixed vp;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	/**
	 * Stays 0 in the web-view path when the entry gives no index; -1 from the content path means
	 * keep the first page.
	 */
	private int initIndex;// 初始显示的图片位置

	private int screenWidth;// 屏幕宽度
	private int screenHeight;// 屏幕高度

	private int currentIndex = 0;// 当前图片的值

	private int fromFlag;

	public static int FROM_CONTENT = 1;
	public static int FROM_IMAGE_UPLOAD = 2;
	public static int FROM_WEBVIEW = 3;

	private List<String> imgList;

	private DisplayImageOptions options;
	
	private ImagePagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Image loading is initialised before the options are built, because GalleryAdapter reads
		// these options when it loads a page.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// RGB_565 stores 2 bytes per pixel instead of 4, and ImageScaleType.NONE keeps the full
		// decoded size.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.empty_img).showImageOnFail(R.mipmap.empty_img)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(0)).build();

		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight();

		// With any flag other than the two handled below, imgList stays null; the adapter then
		// reports zero pages, the title call throws, the catch prints it, and the back button is
		// still wired after the try.
		fromFlag = getIntent().getIntExtra("flag", -1);

		try {

			if (fromFlag == FROM_WEBVIEW) {
				String imgStr = getIntent().getStringExtra("imgStr");
				List<HtmlImgEntity> imgResp = new Gson().fromJson(imgStr,
						new TypeToken<List<HtmlImgEntity>>() {
						}.getType());

				// The early return would skip the listener set after the try, so the back button
				// is wired here first.
				if (imgResp == null || imgResp.isEmpty()) {
					iv_back.setOnClickListener(this);
					return;
				}

				HtmlImgEntity imgEntity = imgResp.get(0);
				initIndex = imgEntity.getCurIndex();
				// "a.jpg,b.jpg" gives a two-item list; Arrays.asList returns a fixed-size list, so
				// it cannot be shrunk later.
				imgList = Arrays.asList(imgEntity.getImgUrlList().split(","));
			}else if(fromFlag == FROM_CONTENT){
				initIndex = getIntent().getIntExtra("initIndex", -1);
				imgList = (ArrayList<String>) getIntent().getSerializableExtra("imgList");
			}
			
			
			mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imgList);

			// Keeps up to five pages on each side of the current one alive.
			vp.setOffscreenPageLimit(5);
			vp.setAdapter(mAdapter);
			// The listener is attached before setCurrentItem, so jumping to a start index other
			// than 0 fires onPageSelected and replaces the "1" shown by the title set next.
			vp.addOnPageChangeListener(opcl);
			
			tv_title.setText(getResources().getString(R.string.live_image_choose_1, 1,imgList.size()));
			if (initIndex != -1) {
				vp.setCurrentItem(initIndex);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		iv_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are ignored so finish is not called twice.
		if (CommonUtil.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Creates one ImageDetailFragment per URL; off-screen fragments beyond the limit are destroyed
	 * with their state saved.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		private List<String> urlList;

		public ImagePagerAdapter(FragmentManager fm, List<String> list) {
			super(fm);
			this.urlList = list;
		}

		@Override
		public int getCount() {
		  return urlList == null ? 0 : urlList.size();  
		}

		@Override
		public Fragment getItem(int position) {  
		    final String url = urlList.get(position);  
		    return ImageDetailFragment.newInstance(url);
		}

		public void update(List<String> urlList) {
			this.urlList = urlList;
			notifyDataSetChanged();
		}
	}

	public class GalleryAdapter extends PagerAdapter {

		private Context mContext;
		private List<String> dataList;
		private int screenWidth;
		private int screenHeight;
		private int fromFlag;

		public GalleryAdapter(Context context, List<String> list, int screenWidth, int screenHeight, int fromFlag) {
			super();
			this.mContext = context;
			this.dataList = list;
			this.screenWidth = screenWidth;
			this.screenHeight = screenHeight;
			this.fromFlag = fromFlag;
		}

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so removals show
			// at once.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = View.inflate(mContext, R.layout.adv_img_item, null);
			try {
				String imgUrl = dataList.get(position);
				if (TextUtils.isEmpty(imgUrl)) {
					container.addView(view);
					return view;
				}
				final GestureImageView pv = (GestureImageView) view.findViewById(R.id.pv);
				final ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb);// 加载滚动条
				// Loads the bitmap asynchronously; the progress bar shows when loading starts and
				// hides only when it completes.
				ImageLoader.getInstance().loadImage(imgUrl, null, options, new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String imageUri, View loadedView) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View loadedView, Bitmap bitmap) {
						pv.setImageBitmap(bitmap);
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
					}

					@Override
					public void onLoadingStarted(String imageUri, View loadedView) {
						pb.setVisibility(View.VISIBLE);
					}

				}, new ImageLoadingProgressListener() {

					@Override
					public void onProgressUpdate(String imageUri, View loadedView, int current, int total) {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

			container.addView(view);
			return view;
		}

		private Bitmap getBitmapFromPath(String path) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);

			// Integer ratio of image to screen size, floored at 1; e.g. 4000x3000 on a 1080x1920
			// screen gives max(3, 1) = 3, which BitmapFactory rounds down to 2.
			int s = Math.max(options.outWidth / screenWidth, options.outHeight / screenHeight);
			if (s < 1) {
				s = 1;
			}

			options.inJustDecodeBounds = false;
			options.inSampleSize = s;
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);

			return bitmap;
		}

		/**
		 * Errors such as an out-of-range index, or removing from a fixed-size list, are printed
		 * and the list is left unchanged.
		 */
		public void remove(int currentIndex) {
			try {
				dataList.remove(currentIndex);
				this.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	 private ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener(){  
	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	        } 

	        @Override  
	        public void onPageSelected(int position) {  
	        	// The title shows position + 1 because pager positions start at 0.
	        	currentIndex = position;
	    		tv_title.setText(String.format(getResources().getString(R.string.live_image_choose_1), position + 1,imgList.size()));
	        }  

			@Override
			public void onPageScrollStateChanged(int state) {
			}  
	    };  
}
