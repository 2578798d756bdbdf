/*
 * A single list item for a loading or error placeholder. setLoading and setError switch the
 * message and flags on the same instance, and newItems wraps that instance alone in a reused Items
 * list for a multitype adapter.
 */
package lthj.exchangestock.trade.entity;

import android.graphics.Color;
import android.view.View;

import me.drakeet.multitype.Items;

/**
 * 错误页面Item
 */
public class ErrorItem {
    public String msg;
    public boolean isShowLoading = false;
    public boolean isShowIcon = false;
    public int iconResId;
    public int bgColor = Color.WHITE;
    public View.OnClickListener listener;
    private Items items;

    public ErrorItem() {
    }

    public ErrorItem(String msg) {
        this.msg = msg;
    }

    public ErrorItem(String msg, boolean isShowIcon) {
        this.msg = msg;
        this.isShowIcon = isShowIcon;
    }

    /**
     * Uses a fixed loading message when the caller gives none.
     */
    public void setLoading() {
        setLoading("示例券商正在为您准备数据...");
    }

    public void setLoading(String msg) {
        isShowLoading = true;
        this.msg = msg;
    }

    /**
     * Clears the loading flag so the same item can move from the loading state to an error state.
     */
    public void setError(String msg, boolean isShowIcon) {
        isShowLoading = false;
        this.msg = msg;
        this.isShowIcon = isShowIcon;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public Items newItems() {
        // The list is created once and cleared on every call, so each call returns the same Items
        // object and any reference from an earlier call sees the new contents.
        if (items == null) {
            items = new Items(1);
        }
        items.clear();
        items.add(this);
        return items;
    }
}
