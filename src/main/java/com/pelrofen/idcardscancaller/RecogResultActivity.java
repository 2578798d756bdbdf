/*
 * Shows one recognition result passed in by intent: a zoomable pager of the trimmed and original
 * card images, plus text fields that differ for front and back sides. onCreate reads the
 * ResultData and image paths, builds the pager through initPagerView, then fills either the
 * front-side or back-side panel and hides the other. The rotate button, the radio group and the
 * pager all share currentItem, so a rotation applies to whichever page was last selected. Tapping
 * the portrait on the front side opens a popup with the ID snapshot while the window behind is
 * dimmed.
 */
package com.pelrofen.idcardscancaller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrofen.commonui.MyZoomImageView;
import com.pelrofen.commonui.ViewPagerAdapter;
import com.pelrofen.idcardscan.sdk.ResultData;
import com.velrodor.R;

import java.util.ArrayList;
import java.util.List;

public class RecogResultActivity extends Activity{
	ViewPager vp;
	List<View> views;
	ViewPagerAdapter vpAdapter;
	RadioGroup group;
	/**
	 * Index of the shown page, set by both the pager listener and the radio group; it indexes
	 * views, pathList and rotation together.
	 */
	int currentItem;
	/**
	 * Rotation in degrees for each page; two slots match the at most two pages that initPagerView
	 * can add.
	 */
	int[] rotation=new int[2];
	String shotPathString;
	/**
	 * Image paths in the same order as views, so a page index also picks the file to re-rotate.
	 */
	List<String> pathList=new ArrayList<String>();
	/**
	 * Kept as a field because the snapshot popup is anchored below it; it is only set on the
	 * front-side path.
	 */
	TextView tv_label_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.array.gplus_colors);
		
		Intent extras=getIntent();
		String mImagePath = extras.getStringExtra("EXTRA_KEY_RESULT_IMAGE");
		
		TextView mTime=(TextView) findViewById(exocr.R.id.action0);

		// The result extra is dereferenced without a null check, so callers must always supply it.
		ResultData result=(ResultData) extras.getSerializableExtra("EXTRA_KEY_RESULT");
		
		String regtime=result.getRegtime();

		// The pager is built before either panel is filled, with the trimmed image as page 0 when
		// present.
		initPagerView(mImagePath,result.getTrimImagePath());
		Log.e("RecogResultActivity", "image angel >>> "+result.getAngel());

		View idPreview=findViewById(exocr.R.id.IDpreview_view);
		View otherPreview=findViewById(exocr.R.id.action_bar_activity_content);
		
		if (result.isFront()) {
			mTime.setText(regtime+"ms");
			idPreview.setVisibility(View.VISIBLE);
			otherPreview.setVisibility(View.GONE);
			
			TextView mMatchLayout=(TextView) findViewById(R.id.MatchLayout);
			mMatchLayout.setText(result.getName());
			
			TextView mSHIFT=(TextView) findViewById(R.id.SHIFT);
			mSHIFT.setText(result.getSex());
			
			TextView mSTROKE=(TextView) findViewById(R.id.STROKE);
			mSTROKE.setText(result.getNational());
			
			TextView mSYM=(TextView) findViewById(R.id.SYM);
			mSYM.setText(result.getBirthday());
			
			TextView mScale=(TextView) findViewById(R.id.Scale);
			mScale.setText(result.getAddress());
			
			tv_label_id = (TextView) findViewById(R.id.Translate);
			tv_label_id.setText(result.getId());
			
			TextView mAccept_button=(TextView) findViewById(R.id.accept_button);
			String results=getComoleteTips(result.isComplete());
			mAccept_button.setText(results);
			
			TextView mAction=(TextView) findViewById(R.id.action);
			int action=result.isColorImage() ? 
					exocr.R.dimen.abc_action_bar_elevation_material: exocr.R.dimen.abc_action_bar_icon_vertical_padding_material;
			mAction.setText(action);
			
			ImageView mHeadPortrait=(ImageView) findViewById(R.id.about_title);
			// Stored for the portrait click listener, which reloads the file on each tap.
			shotPathString = result.getIdShotsPath();
			mHeadPortrait.setOnClickListener(onClickListenerTrim);
			
			String mAvatar=extras.getStringExtra("EXTRA_KEY_RESULT_AVATAR");
			ImageView mResultAvatar=(ImageView) findViewById(exocr.R.id.action_bar);
			// The avatar view is hidden both when the extra is empty and when the file fails to
			// decode.
			if(!TextUtils.isEmpty(mAvatar)){
				Bitmap avatar=loadBitmap(mAvatar);
				if (avatar != null) {
					mResultAvatar.setImageBitmap(avatar);
					mResultAvatar.setVisibility(View.VISIBLE);
				}else{
					mResultAvatar.setVisibility(View.GONE);
				}
			}else{
				mResultAvatar.setVisibility(View.GONE);
			}
			
		}else {
			TextView mActionContainer=(TextView) findViewById(exocr.R.id.action_container);
			mActionContainer.setText(regtime+"ms");
			
			idPreview.setVisibility(View.GONE);
			otherPreview.setVisibility(View.VISIBLE);
			
			TextView mRootlayout=(TextView) findViewById(exocr.R.id.action_bar_root);
			mRootlayout.setText(result.getIssueauthority());
			
			TextView mCustomView=(TextView) findViewById(exocr.R.id.action_bar_spinner);
			mCustomView.setText(result.getValidity());
			
			TextView mListNavigation=(TextView) findViewById(exocr.R.id.action_bar_subtitle);			
			String results=getComoleteTips(result.isComplete());			
			mListNavigation.setText(results);
			
			TextView mNavigation=(TextView) findViewById(exocr.R.id.action_bar_title);
			int action=result.isColorImage() ? 
					exocr.R.dimen.abc_action_bar_elevation_material: exocr.R.dimen.abc_action_bar_icon_vertical_padding_material;
			mNavigation.setText(action);
		}

	}
	
	View.OnClickListener onClickListenerTrim=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LayoutInflater inflater=LayoutInflater.from(RecogResultActivity.this);
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.array.up_common_news_tag_notice_colors, null);
			// A focusable popup; a touch outside it or a tap on its own layout dismisses it, and
			// the dismiss listener then restores full alpha.
			final PopupWindow mPopupWindow=new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			ImageView mTitle=(ImageView) layout.findViewById(R.id.actionbar_left_btn);
			// If decoding fails, the popup's image view keeps whatever the inflated layout gave
			// it.
			Bitmap bitmap = loadBitmap(shotPathString);
			if (bitmap != null) {
				mTitle.setImageBitmap(bitmap);
			}
			// Dims the window behind the popup. Full alpha is restored whenever the popup is
			// dismissed.
			setBackgroundAlpha(0.8f);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					setBackgroundAlpha(1f);
				}
			});
			mPopupWindow.showAsDropDown(tv_label_id);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setFocusable(true);
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("setBackgroundAlpha", "1f");
					mPopupWindow.dismiss();
				}
			});
		}
	};
	
	/**
	 * Decodes a file as RGB_565, two bytes per pixel instead of four, and returns null when
	 * decoding fails, throws, or runs out of memory.
	 */
	public static Bitmap loadBitmap(String path){
		 Bitmap bitmap = null;
		 try {
			Options options=new Options();
			options.inPreferredConfig=Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(path,options);
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		}
		return bitmap;		 
	}
	
	/**
	 * Maps a completeness code to a string resource for 0, 1 and -1 through -4; any other code is
	 * shown as its number, so 5 becomes "5".
	 */
	private String getComoleteTips(int errorCode){
		
		if (errorCode==0) {
			return getString(R.dimen.SmallTextSize);
		}else if (errorCode == 1) {
			return getString(exocr.R.dimen.abc_action_bar_content_inset_material);
		}else if (errorCode == -1) {
			return getString(exocr.R.dimen.abc_action_bar_content_inset_with_nav);
		}else if (errorCode == -2) {
			return getString(exocr.R.dimen.abc_action_bar_default_height_material);
		}else if (errorCode == -3) {
			return getString(exocr.R.dimen.abc_action_bar_default_padding_end_material);
		}else if (errorCode == -4) {
			return getString(exocr.R.dimen.abc_action_bar_default_padding_start_material);
		}else {
			return errorCode+"";
		}
	}
	
	/**
	 * Adds the trimmed-image page first and the original-image page second, each only when its
	 * path is non-empty. If either path is missing, the radio group is hidden, since there are no
	 * longer two pages to switch between.
	 */
	public void initPagerView(String imagePath,String trimImagePath){
		vp=(ViewPager) findViewById(R.id.CameraPreview);
		group=(RadioGroup) findViewById(R.id.FILL);
		group.setOnCheckedChangeListener(listener);
		views=new ArrayList<View>();
		LayoutParams lp=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(20, 20, 20, 20);
		if (!TextUtils.isEmpty(trimImagePath)) {
			pathList.add(trimImagePath);
			MyZoomImageView mZoomImageView=new MyZoomImageView(RecogResultActivity.this);
			mZoomImageView.setLayoutParams(lp);
			Bitmap bitmap=loadBitmap(trimImagePath);
			if (bitmap != null) {
				mZoomImageView.setImageBitmap(bitmap);
			}
			mZoomImageView.setScaleType(ScaleType.FIT_CENTER);
			mZoomImageView.initUI();
			views.add(mZoomImageView);			
		}else {
			group.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(imagePath)) {
			pathList.add(imagePath);
			MyZoomImageView mZoomImageView=new MyZoomImageView(RecogResultActivity.this);
			mZoomImageView.setLayoutParams(lp);
			Bitmap bitmap=loadBitmap(imagePath);
			if (bitmap != null) {
				mZoomImageView.setImageBitmap(bitmap);
			}
			mZoomImageView.setScaleType(ScaleType.FIT_CENTER);
			mZoomImageView.initUI();
			views.add(mZoomImageView);
		}else {
			group.setVisibility(View.GONE);
		}
		vpAdapter=new ViewPagerAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int id) {
				((RadioButton) group.getChildAt(id)).setChecked(true);
				currentItem = id;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		findViewById(R.id.ALT).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press adds 90 degrees to the current page and wraps on reaching 360: 270
				// plus 90 gives 360, which resets to 0 and shows the image unrotated.
				rotation[currentItem]+=90;
				if (rotation[currentItem] < 360) {
					setRoateImageview(rotation[currentItem]);
				}else {
					rotation[currentItem]=0;
					setRoateImageview(rotation[currentItem]);
				}
			}
		});
	}
	
	/**
	 * Rotates the file on disk rather than the bitmap on screen, so the angle is absolute and
	 * repeated turns do not compound. Returns without change when there are no pages or the file
	 * will not decode.
	 */
	public void setRoateImageview(int rotate){
		if (views.isEmpty()) {
			return;
		}
		MyZoomImageView mZoomImageView=(MyZoomImageView) views.get(currentItem);
		Bitmap bitmap=loadBitmap(pathList.get(currentItem));
		if (bitmap == null) {
			return;
		}
		Matrix matrix=new Matrix();
		matrix.setRotate(rotate);
		// The output bitmap is sized to the rotated bounds, so a 90-degree turn swaps width and
		// height; filtering smooths the resampled pixels.
		Bitmap bitmap2=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		mZoomImageView.setImageBitmap(bitmap2);
		mZoomImageView.setScaleType(ScaleType.FIT_CENTER);
		mZoomImageView.initUI();
	}
	
	/**
	 * Each radio button selects page 0 or 1 directly and updates currentItem, so the next rotation
	 * targets the chosen page.
	 */
	OnCheckedChangeListener listener=new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.FUNCTION://正面
				vp.setCurrentItem(0);
				currentItem=0;
				break;
			case R.id.FixedBehind://反面
				vp.setCurrentItem(1);
				currentItem=1;
				break;
			}
		}
	};
	
	/**
	 * An alpha of exactly 1 clears the dim flag and restores the window; any other value sets the
	 * flag and applies that alpha, for example 0.8 while the popup is open.
	 */
	public void setBackgroundAlpha(float bgAlpha){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
	}
	
	public void onClick(View v) {
	}
}
