/*
 * Supplies single-line TextViews, ellipsized at the end, for the VIP messages, and records the
 * position of the latest getView call. setItems replaces the list (null becomes empty), resets
 * that position to zero and redraws. openItem routes a message's url and ignores messages whose
 * url is null or empty.
 */
package com.velrodor.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velrodor.common.UrlRouter;

import java.util.ArrayList;
import java.util.List;

import messagemodel.MessageType;

/**
 * Adapter of the home VIP flipper: one line per VIP service message (title, latest content).
 * getSelectedPosition is the item the flipper shows (set as it flips through getView).
 */
public class HomeVipAdapter extends BaseAdapter {
    private List<MessageType> items = new ArrayList<MessageType>();
    private int selectedPosition;

    /** Opens a VIP message's page. */
    public static void openItem(Context context, MessageType item) {
        if (!TextUtils.isEmpty(item.url)) {
            UrlRouter.openUrl(context, item.url);
        }
    }

    public void setItems(List<MessageType> items) {
        this.items = items == null ? new ArrayList<MessageType>() : items;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MessageType getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        MessageType item = items.get(position);
        // The latest content wins, with summary as the fallback. For example, title "A", content
        // null and summary "B" give "A  B"; with no title the line is just that text, which may be
        // null.
        String text = item.latestContent != null ? item.latestContent : item.summary;
        view.setText(item.title != null ? item.title + "  " + (text == null ? "" : text) : text);
        selectedPosition = position;
        return view;
    }
}
