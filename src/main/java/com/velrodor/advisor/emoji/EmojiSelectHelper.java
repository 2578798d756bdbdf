/*
 * Builds a seven-column grid of emoji pictures and puts it into the given container, replacing the
 * container's children. Each emoji cell passes the listener its name rendered as a 24 dp picture
 * span, and one extra last cell reports a delete.
 */
package com.velrodor.advisor.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The emoji panel of the chat and live-room inputs: a grid of the emoji pictures, and a last
 * cell that deletes; the listener gets the picked emoji as its name drawn as a picture.
 */
public class EmojiSelectHelper {

    public interface OnEmojiOprateListener {
        void onEmojiSelected(SpannableString spanEmojiStr);

        void onEmojiDeleted();
    }

    private OnEmojiOprateListener listener;

    public EmojiSelectHelper(final Context context, View container) {
        // 24 dp in pixels, e.g. 48 at density 2, used as the size of the picture in the span
        // passed to the listener.
        final int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        // The shorter of the two arrays, so every cell index is valid in both.
        final int count = Math.min(EmojiUtils.emojiImgs.length, EmojiUtils.emojiImgNames.length);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The extra cell at position count is the delete button.
                return count + 1;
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
                // Reuses the grid's recycled cell when it is an ImageView.
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
                if (position < count) {
                    view.setImageResource(EmojiUtils.emojiImgs[position]);
                } else {
                    view.setImageResource(android.R.drawable.ic_input_delete);
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks before a listener is set are dropped.
                if (listener == null) {
                    return;
                }
                if (position < count) {
                    listener.onEmojiSelected(EmojiParseUtil.getExpressionString(context, EmojiUtils.emojiImgNames[position], size));
                } else {
                    listener.onEmojiDeleted();
                }
            }
        });
        // A container that is not a ViewGroup receives nothing, so the grid is not shown.
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
            ((ViewGroup) container).addView(grid);
        }
    }

    public void setFaceOpreateListener(OnEmojiOprateListener listener) {
        this.listener = listener;
    }
}
