/*
 * Shows a section heading of the exam result list, and the item itself is the heading text.
 */
package lthj.exchangestock.trade.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A section title of the exam result page (e.g. 风险测评, 资料补充).
 */
public class ExamResultBind extends ItemViewBinder {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_risk_exam_result_title, parent, false)) {
        };
    }

    /**
     * The row layout's root must be a TextView and the item a String, or the casts in this method
     * fail.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ((TextView) holder.itemView).setText((String) item);
    }
}
