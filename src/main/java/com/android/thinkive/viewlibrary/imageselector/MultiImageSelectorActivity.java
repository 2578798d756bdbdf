/*
 * Lets the user pick device pictures or take one with the camera, and hands the choice back to the
 * caller. onCreate reads the intent options, builds the grid, and either opens the camera or loads
 * MediaStore paths into images. Grid taps go through onPicked, which toggles entries of selected
 * or finishes at once; a camera photo arrives in onActivityResult. Every answer with a result
 * passes through finishWithResult, which copies the caller's extras back and may crop a single
 * picture. With showCamera the grid has one extra leading cell, so grid position p maps to images
 * index p - 1.
 */
package com.android.thinkive.viewlibrary.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The image selector the H5 picture messages (50273/50277) start by name: pictures of the device
 * in a grid, or straight the camera (scene_mode 0: camera, 1: album, 2: album with a camera cell).
 * One picture (select_count_mode 0) answers at once as "path", cropped to width x height when
 * crop is set; several (select_count_mode 1, at most max_select_count) answer as "select_result"
 * on 完成. The answer also carries back serverAddr, fileName and "multi".
 */
public class MultiImageSelectorActivity extends Activity {

    /**
     * Request code of the camera intent; onActivityResult ignores any other code.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Picture file paths in MediaStore order, newest first; the adapter reads them by position.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Paths chosen in multi mode, in the order they were chosen; this list may start with the
     * caller's default_result paths, which need not appear in images.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private boolean multi;
    private int maxCount;
    private int sceneMode;
    private boolean showCamera;
    private TextView doneView;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.tk_image_selector_activity);
        applyColors(intent);
        // Any select_count_mode other than 1 means single choice; max_select_count defaults to 9
        // and scene_mode to 2.
        multi = intent.getIntExtra("select_count_mode", 0) == 1;
        maxCount = intent.getIntExtra("max_select_count", 9);
        sceneMode = intent.getIntExtra("scene_mode", 2);
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_result");
        if (defaults != null) {
            selected.addAll(defaults);
        }
        findViewById(R.id.tk_selector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        doneView = (TextView) findViewById(R.id.tk_selector_done);
        // The done button shows only in multi mode; in single mode the first tap answers.
        doneView.setVisibility(multi ? View.VISIBLE : View.GONE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection does nothing here, so the done button never answers an empty
                // list.
                if (!selected.isEmpty()) {
                    finishWithResult(new ArrayList<>(selected));
                }
            }
        });
        updateDone();
        // Only scene 2 puts the camera cell into the grid; scenes 0 and 1 have none.
        showCamera = sceneMode == 2;
        GridView grid = (GridView) findViewById(R.id.tk_selector_grid);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPicked(position);
            }
        });
        // Scene 0 opens the camera straight away and never loads the gallery, so the grid behind
        // it stays empty.
        if (sceneMode == 0) {
            openCamera();
        } else {
            loadImages();
        }
    }

    private void applyColors(Intent intent) {
        // Both colours share one try block, so if the status colour fails to parse, the title
        // colour is not applied either.
        try {
            String statusColor = intent.getStringExtra("statusColor");
            if (!TextUtils.isEmpty(statusColor)) {
                getWindow().setStatusBarColor(Color.parseColor(statusColor));
            }
            String titleColor = intent.getStringExtra("titleColor");
            if (!TextUtils.isEmpty(titleColor)) {
                findViewById(R.id.tk_selector_title_bar).setBackgroundColor(Color.parseColor(titleColor));
            }
        } catch (IllegalArgumentException ignored) {
            // a colour the page wrote wrongly keeps the default
        }
        // statusStyle "0": dark status bar icons on a light bar
        if ("0".equals(intent.getStringExtra("statusStyle"))) {
            // Sets the visibility flags to the light-bar bit alone, replacing whatever flags were
            // there.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Rows with an empty path, or whose file no longer exists, are skipped.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without storage permission this shows a toast and leaves the list empty; the finally
            // block closes the cursor in every case.
            Toast.makeText(this, "请打开存储权限!", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after every outcome, so the grid matches the list even when it is empty.
        adapter.notifyDataSetChanged();
    }

    private void onPicked(int position) {
        if (showCamera && position == 0) {
            // In multi mode a full selection blocks the camera, since the photo would be one more
            // than maxCount.
            if (multi && selected.size() >= maxCount) {
                Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            openCamera();
            return;
        }
        // Shifts past the camera cell: with it shown, position 3 is images index 2.
        String path = images.get(showCamera ? position - 1 : position);
        if (!multi) {
            ArrayList<String> one = new ArrayList<>();
            one.add(path);
            finishWithResult(one);
            return;
        }
        // Tapping a chosen picture unselects it even at the limit; a new pick beyond maxCount only
        // shows the toast.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        // For example, two chosen with the default maximum of 9 reads 完成(2/9).
        doneView.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null resolveActivity means no camera app; in scene 0 there is nothing else to show, so
        // the screen closes as cancelled.
        if (camera.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(camera, REQUEST_CAMERA);
        } else {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            if (sceneMode == 0) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The photo comes from the result's "data" extra; a cancel, a null intent or missing
        // extras all give null.
        Object photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? data.getExtras().get("data") : null;
        if (photo instanceof Bitmap) {
            // Saved at full JPEG quality into the cache directory.
            String path = save((Bitmap) photo, 100);
            if (path != null) {
                ArrayList<String> one = new ArrayList<>();
                // In multi mode the photo joins the current selection and the screen answers at
                // once, without waiting for the done button.
                if (multi) {
                    one.addAll(selected);
                }
                one.add(path);
                finishWithResult(one);
                return;
            }
        }
        // A failed or cancelled photo closes only a scene 0 screen; in scenes 1 and 2 the grid
        // stays open.
        if (sceneMode == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWithResult(ArrayList<String> paths) {
        Intent in = getIntent();
        Intent data = new Intent();
        // serverAddr and fileName are copied unchanged from the starting intent, and are null when
        // the caller gave none.
        data.putExtra("serverAddr", in.getStringExtra("serverAddr"));
        data.putExtra("fileName", in.getStringExtra("fileName"));
        data.putExtra("multi", multi);
        if (multi) {
            data.putStringArrayListExtra("select_result", paths);
        } else {
            String path = paths.get(0);
            int width = in.getIntExtra("width", 0);
            int height = in.getIntExtra("height", 0);
            // Cropping needs crop set to true and both sizes above 0; compress defaults to 100.
            // When cropping returns null, the uncropped path is sent.
            if (in.getBooleanExtra("crop", false) && width > 0 && height > 0) {
                String cropped = crop(path, width, height, in.getIntExtra("compress", 100));
                if (cropped != null) {
                    path = cropped;
                }
            }
            data.putExtra("path", path);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /** The middle of the picture in the width:height shape, scaled to width x height. */
    private String crop(String path, int width, int height, int quality) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        // Takes the largest centred region in the width:height ratio. For a 4000x3000 source and a
        // 300x400 target, cropH = 4000*400/300 = 5333, which is more than 3000. So cropH becomes
        // 3000, cropW = 3000*300/400 = 2250, and the cut starts at x 875, y 0. The long cast keeps
        // w*height from overflowing int.
        int cropH = (int) ((long) w * height / width);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * width / height);
        }
        Bitmap cut = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // The cut region is then scaled to exactly width x height.
        return save(Bitmap.createScaledBitmap(cut, width, height, true), quality);
    }

    private String save(Bitmap bitmap, int quality) {
        // Files go into the app's cache directory under a name built from the current time in
        // milliseconds; a null return means the file could not be opened.
        File file = new File(getCacheDir(), "tk_image_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one cell when the camera cell is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is a quarter of the grid's width tall, or 200 px before the grid has a
            // width.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
            if (showCamera && position == 0) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setTextColor(Color.WHITE);
                camera.setGravity(android.view.Gravity.CENTER);
                camera.setBackgroundColor(Color.DKGRAY);
                camera.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
                return camera;
            }
            String path = images.get(showCamera ? position - 1 : position);
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT, size));
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes a quarter of each side, one sixteenth of the pixels, to keep
            // thumbnails small in memory.
            options.inSampleSize = 4;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            boolean checked = selected.contains(path);
            // A chosen picture gets 6 px of padding on each side, so its blue background shows as
            // a frame.
            image.setPadding(checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0, checked ? 6 : 0);
            image.setBackgroundColor(checked ? Color.parseColor("#ff2e7bf6") : Color.TRANSPARENT);
            return image;
        }
    }
}
