/*
 * Opens the PDF named in the intent and renders its pages on a background thread into bitmaps at
 * screen width. Each bitmap is posted through the main-thread handler into a ListView adapter as
 * soon as it is ready. A countdown re-posts itself once a second and keeps the confirm button
 * disabled until the reading time runs out. Every way out (the back key, the title-bar back button
 * or confirm) goes through answer, which reports to TkCallbackManager at most once and then
 * finishes the screen. onDestroy drops the posts still pending on the shared handler.
 */
package com.android.thinkive.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.TkCallbackManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF the page asked to be read (message 50240): its pages one under another, and, unless
 * btnMode is "1", a confirm button that opens only after readTime seconds of reading. The answer
 * goes back through the callbackId (TkCallbackManager) as an intent with "flag": "1" read and
 * confirmed, "0" left without confirming.
 */
public class TkReaderActivity extends Activity {

    /**
     * Main-looper handler shared by the render thread's posts and the countdown, so onDestroy can
     * drop both with one call.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PageAdapter mPages = new PageAdapter();
    private String mCallbackId;
    private Button mOkButton;
    /**
     * Seconds left before confirming is allowed; tick counts it down to 0.
     */
    private int mRemaining;
    /**
     * Stops a second callback, for example when back is pressed after confirm but before the
     * screen has finished.
     */
    private boolean mAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_reader_activity);
        Intent intent = getIntent();
        mCallbackId = intent.getStringExtra("callbackId");
        ((TextView) findViewById(R.id.tk_reader_title)).setText(intent.getStringExtra("title"));
        // The title bar takes the colour as its background, while the title takes its colour as
        // text colour.
        setColor(findViewById(R.id.tk_reader_title_bar), intent.getStringExtra("statusColor"), true);
        setColor(findViewById(R.id.tk_reader_title), intent.getStringExtra("titleColor"), false);
        findViewById(R.id.tk_reader_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer("0");
            }
        });
        // Rendering starts before the button is set up, and the pages arrive asynchronously.
        openDocument(intent.getStringExtra("filePath"));
        mOkButton = (Button) findViewById(R.id.tk_reader_ok_btn);
        if ("1".equals(intent.getStringExtra("btnMode"))) {
            // With mode "1" the button is hidden, so the only answer left is "0", through back.
            mOkButton.setVisibility(View.GONE);
        } else {
            // When readTime is missing it defaults to 0, and the button is enabled at once.
            mRemaining = intent.getIntExtra("readTime", 0);
            mOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer("1");
                }
            });
            // The first tick runs immediately, so the remaining seconds show from the start.
            tick();
        }
    }

    private static void setColor(View view, String color, boolean background) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // An empty colour returns early above, and one that fails to parse is caught below; either
        // way the view keeps its current colour.
        try {
            if (background) {
                view.setBackgroundColor(Color.parseColor(color));
            } else {
                ((TextView) view).setTextColor(Color.parseColor(color));
            }
        } catch (IllegalArgumentException ignored) {
            // a colour the page wrote wrongly keeps the default
        }
    }

    /**
     * Pages are drawn on a thread of its own (a long document takes a while) at the screen's
     * width and shown one after another as they are ready.
     */
    private void openDocument(final String filePath) {
        final ListView pages = (ListView) findViewById(R.id.tk_reader_pages);
        pages.setAdapter(mPages);
        // Read on the main thread and captured, so the worker thread doesn't touch resources.
        final int width = getResources().getDisplayMetrics().widthPixels;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ParcelFileDescriptor file = null;
                PdfRenderer renderer = null;
                try {
                    // A missing or unreadable file throws here and ends in the catch below.
                    file = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                    renderer = new PdfRenderer(file);
                    // Stops early once the screen is finishing, so leaving partway through a
                    // document skips the remaining pages.
                    for (int i = 0; i < renderer.getPageCount() && !isFinishing(); i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        final Bitmap bitmap;
                        // The page is closed even when drawing fails, so the renderer can be closed.
                        try {
                            // Keeps the page's aspect ratio; the long arithmetic avoids int
                            // overflow and max(1, …) avoids dividing by zero. Example: width 1080
                            // and a 612×792 page give 1080·792/612 = 1397.
                            int height = (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth()));
                            // At least 1 px high, since createBitmap rejects a height of zero.
                            bitmap = Bitmap.createBitmap(width, Math.max(1, height), Bitmap.Config.ARGB_8888);
                            // render draws only the page content, so without the white fill the
                            // unpainted areas would stay transparent.
                            bitmap.eraseColor(Color.WHITE);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        } finally {
                            page.close();
                        }
                        // The bitmap is final so the posted runnable can take it to the main
                        // thread, where the adapter is changed.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mPages.add(bitmap);
                            }
                        });
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    // Any failure (a bad file, a broken PDF or running out of memory) swaps the
                    // list for the empty view, which also hides pages already shown.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pages.setVisibility(View.GONE);
                            findViewById(R.id.tk_reader_empty).setVisibility(View.VISIBLE);
                        }
                    });
                } finally {
                    if (renderer != null) {
                        // The renderer is closed before the descriptor it reads from.
                        renderer.close();
                    }
                    try {
                        if (file != null) {
                            file.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }, "tk-reader").start();
    }

    /** Counts the reading time down on the button; it opens at 0. */
    private void tick() {
        Intent intent = getIntent();
        String text = intent.getStringExtra("okBtnReadText");
        if (TextUtils.isEmpty(text)) {
            text = "我已阅读";
        }
        // Example: a readTime of 3 shows (3s), (2s) and (1s), one second apart, and then the plain
        // label on an enabled button.
        boolean waiting = mRemaining > 0;
        mOkButton.setEnabled(!waiting);
        mOkButton.setText(waiting ? text + "(" + mRemaining + "s)" : text);
        // The waiting and ready states read separate colour extras; an extra that isn't set leaves
        // the current colour.
        setColor(mOkButton, intent.getStringExtra(waiting ? "okBtnReadTimerTextColor" : "okBtnReadTextColor"), false);
        setColor(mOkButton, intent.getStringExtra(waiting ? "okBtnReadTimerBgColor" : "okBtnReadBgColor"), true);
        if (waiting) {
            mRemaining--;
            // Posted on the shared handler, so onDestroy cancels a tick that is still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            }, 1000);
        }
    }

    private void answer(String flag) {
        if (!mAnswered) {
            mAnswered = true;
            Intent result = new Intent();
            result.putExtra("flag", flag);
            // Reports the flag to the caller registered under mCallbackId.
            TkCallbackManager.getInstance().callback(mCallbackId, result, null);
        }
        // Finishes even on a repeated call, so every way out closes the screen.
        finish();
    }

    @Override
    public void onBackPressed() {
        answer("0");
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and page posts, so none of them run on the closed screen.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private class PageAdapter extends BaseAdapter {
        private final List<Bitmap> mBitmaps = new ArrayList<>();

        void add(Bitmap bitmap) {
            mBitmaps.add(bitmap);
            // Called on the main thread through the handler, as changes to an adapter must be.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return mBitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when it is an ImageView; setAdjustViewBounds lets the row's
            // height follow the bitmap's aspect ratio.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(TkReaderActivity.this);
            image.setAdjustViewBounds(true);
            image.setImageBitmap(mBitmaps.get(position));
            return image;
        }
    }
}
