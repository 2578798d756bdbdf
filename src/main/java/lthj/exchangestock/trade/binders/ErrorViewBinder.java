/*
 * Binds an ErrorItem to the list row for a load in progress or a failed load. The holder finds the
 * spinner, icon and message once, and each bind sets their visibility, text and click handler from
 * the item.
 */
package lthj.exchangestock.trade.binders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.ErrorItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The loading / error row of a list: a spinner while loading, else the message with its icon; a
 * tap calls the item's listener (e.g. load again).
 */
public class ErrorViewBinder extends ItemViewBinder {

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar loading;
        final ImageView icon;
        final TextView message;

        ViewHolder(View view) {
            super(view);
            loading = (ProgressBar) view.findViewById(R.id.pb_lthj_error_loading);
            icon = (ImageView) view.findViewById(R.id.iv_lthj_error_icon);
            message = (TextView) view.findViewById(R.id.tv_lthj_error_msg);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_error, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder h = (ViewHolder) holder;
        ErrorItem error = (ErrorItem) item;
        h.itemView.setBackgroundColor(error.bgColor);
        // The spinner and the icon exclude each other, so while loading the icon is hidden
        // whatever isShowIcon says.
        h.loading.setVisibility(error.isShowLoading ? View.VISIBLE : View.GONE);
        h.icon.setVisibility(!error.isShowLoading && error.isShowIcon ? View.VISIBLE : View.GONE);
        // An iconResId of 0 sets no image and leaves the current one as it is.
        if (error.iconResId != 0) {
            h.icon.setImageResource(error.iconResId);
        }
        h.message.setText(error.msg);
        // While loading, the row takes no taps. Otherwise the item's listener, possibly null,
        // replaces any listener left from an earlier bind of this recycled row.
        h.itemView.setOnClickListener(error.isShowLoading ? null : error.listener);
    }
}
