/*
 * Puts ready-made View objects into list rows by wrapping each one in a full-width FrameLayout
 * that is created for each holder. Binding moves the item view into the holder's frame, first
 * detaching it from any other parent, because a View can have only one parent.
 */
package lthj.exchangestock.trade.binders;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.drakeet.multitype.ItemViewBinder;

public class ViewBinder extends ItemViewBinder {
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final FrameLayout layout;

        public ViewHolder(View view) {
            super(view);
            layout = (FrameLayout) view;
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindholder((ViewHolder) holder, (View) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createholder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createholder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (context == null) {
            context = inflater.getContext();
        }

        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewHolder holder = new ViewHolder(layout);
        return holder;
    }

    protected void bindholder(@NonNull ViewHolder holder, @NonNull View data) {
        // When the view is already a child of this frame nothing happens, so rebinding the same
        // view does not detach and reattach it.
        if (-1 == holder.layout.indexOfChild(data)) {
            ViewGroup parent = (ViewGroup) data.getParent();
            if (null != parent) {
                // addView throws if data still has a parent, so it is detached here; this clears
                // every child of the old parent, e.g. another holder's frame that held it before.
                parent.removeAllViews();
            }
            // Each frame holds one item at a time, so the view it showed before is removed.
            holder.layout.removeAllViews();
            holder.layout.addView(data);
        }
    }
}
