/*
 * Shows a swipeable pager of remote images and lets the user save the image on screen to external
 * storage. The URLs come from a MaxImage intent extra, or from the built-in list when there is
 * none. The adapter's listener keeps mPosition on the current page, and the download button reads
 * that index on a worker thread, fetches and decodes the image, and passes it to saveFile. A
 * bottom bar with both buttons is hidden by either button and toggled by the menu and back keys
 * and by mHandler messages.
 */
package com.velrodor.information.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.velrodor.R;
import com.velrodor.information.module.MaxImage;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

public class GalleryUrlActivity extends Activity implements View.OnClickListener {
    /**
     * Computed once when the class loads, from the external storage root; it ends in a slash so a
     * file name can be appended directly.
     */
    private final static String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/Android/data/com.up/pic/";
     private Button mDownloadBtn;
     private Button mCancelBtn;
     private GalleryViewPager mViewPager;
     private LinearLayout mBottomLayout;
     private Bitmap bitmap;
     /**
      * Index into urls of the page on screen. It starts at 0, is written on the UI thread by the
      * adapter listener, and is read by the download thread.
      */
     private int mPosition;
     
     private String[] urls = {
                              "http://img.example/upimg/201501/06102905439.jpg",
                              "http://d.hiphotos.baidu.com/image/pic/item/dcc451da81cb39dbf551c659d3160924ab18302f.jpg",
                              "http://a.hiphotos.baidu.com/image/pic/item/14ce36d3d539b60032926af1ea50352ac65cb713.jpg",
                              "http://g.hiphotos.baidu.com/image/pic/item/2fdda3cc7cd98d103f380083223fb80e7aec9097.jpg"};
 
     public void onCreate(Bundle savedInstanceState){
          super.onCreate(savedInstanceState);
          requestWindowFeature(Window.FEATURE_NO_TITLE);
          setContentView(R.layout.pic_show);
          Fabric.with(this, new Crashlytics());
          CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
          // Any exception during setup, such as the extra not being a MaxImage, is printed and the
          // remaining steps are skipped.
          try {
              MaxImage m = (MaxImage) getIntent().getSerializableExtra("maximg");
              if(m != null) {urls = m.getUrl(); }
              List<String> items = new ArrayList<String>();
              Collections.addAll(items, urls);
 
              UrlPagerAdapter pageAdapter = new UrlPagerAdapter(this, items);
              pageAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                  @Override
                  public void onItemChange(int cur_pos) {
                      mPosition = cur_pos;
                  }
              });
              mBottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
              mDownloadBtn = (Button) findViewById(R.id.download_btn);
              mDownloadBtn.setOnClickListener(this);
              mCancelBtn = (Button) findViewById(R.id.cancel_btn);
              mCancelBtn.setOnClickListener(this);
 
              mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
              // Keeps up to three pages on each side of the current one alive, so with the four
              // default URLs every page stays loaded from any position.
              mViewPager.setOffscreenPageLimit(3);
              mViewPager.setAdapter(pageAdapter);
              mViewPager.setClickable(false);
              mViewPager.setFocusable(false);
              mViewPager.setFocusableInTouchMode(false);
      
          }catch (Exception e) {
              e.printStackTrace();
          }
     }
     @Override
     public void onClick(View v)
     {
         switch (v.getId())
         {
             case R.id.download_btn:
                 // Android does not allow network access on the main thread, so the fetch and the
                 // file write run on a new thread while the bar is hidden at once.
                 new Thread(new Runnable()
                 {
                     @Override
                     public void run()
                     {
                         try
                         {
                             // mPosition is read when the thread runs, so the saved image is
                             // whichever page is current at that moment.
                             URL picUrl = new URL(urls[mPosition]);
                             InputStream is = picUrl.openStream();
                             Bitmap bitmap = BitmapFactory.decodeStream(is);
                             // The name is the epoch time in milliseconds plus the suffix of the URL
                             // path's last segment from its last '.', for example "1420511345000" +
                             // ".jpg". A segment with no '.' gives no suffix.
                             String picName = String.valueOf(new Date().getTime());
                             String picPath = picUrl.getPath();
                             String picSeg = picPath.substring(picPath.lastIndexOf('/') + 1);
                             int picDot = picSeg.lastIndexOf('.');
                             String picEnd = picDot >= 0 ? picSeg.substring(picDot) : "";
                             // saveFile always encodes the image as JPEG, so a URL ending in .png
                             // still produces JPEG bytes under a .png name.
                             saveFile(bitmap,picName + picEnd);
                             is.close();
                         } catch (Exception e)
                         {
                            e.printStackTrace();
                         }
                     }
                 }).start();
                 // falls through: hide the bottom bar after starting the download
             case R.id.cancel_btn:
                 mBottomLayout.setVisibility(View.GONE);
                 break;
         }
     }
     
    /**
     * Creates the album directory if needed and writes the bitmap as a JPEG at quality 80.
     * Although it declares IOException, it catches every Exception itself and only prints it, so
     * callers never see a failure.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
         try
         {
             File dirFile = new File(ALBUM_PATH);
             if(!dirFile.exists()){
                 dirFile.mkdirs();
             }
             File myCaptureFile = new File(ALBUM_PATH + fileName);
             BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
             // saved becomes true only after compress and flush succeed. If either throws,
             // including when bm is null because the stream could not be decoded, the finally
             // block deletes the partial file.
             boolean saved = false;
             try {
                 bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                 bos.flush();
                 saved = true;
             } finally {
                 bos.close();
                 if (!saved) {
                     myCaptureFile.delete();
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
     }
 
     /**
      * Menu shows a hidden bar and still passes the key on. Back hides a visible bar and consumes
      * the event so the activity stays open; otherwise back goes to the default handling, which
      * finishes the activity.
      */
     public boolean onKeyDown(int keyCode, KeyEvent event)
     {
         if (keyCode == KeyEvent.KEYCODE_MENU)
         {
             if(mBottomLayout.getVisibility() == View.GONE) mBottomLayout.setVisibility(View.VISIBLE);
 
         } else if(keyCode == KeyEvent.KEYCODE_BACK) {
             if(mBottomLayout.getVisibility() == View.VISIBLE)
             {
                 mBottomLayout.setVisibility(View.GONE);
                 return true;
             }
         }
         return super.onKeyDown(keyCode, event);
     }
 
     /**
      * Message 0 acts like back: it hides a visible bar, or finishes when the bar is already
      * hidden. Message 1 shows the bar, and other codes are ignored.
      */
     public Handler mHandler = new Handler() {
         public void handleMessage (Message msg) {
             switch (msg.what) {
                 case 0:
                     if (mBottomLayout.getVisibility() == View.VISIBLE) {
                         mBottomLayout.setVisibility(View.GONE);
                     } else {
                         finish();
                     }
                     break;
                 case 1:
                     if (mBottomLayout.getVisibility() == View.GONE) {
                         mBottomLayout.setVisibility(View.VISIBLE);
                     }
                     break;
             }
         }
     };
 }
