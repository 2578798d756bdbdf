/*
 * Binds one exam result entry to a row of label and value, looking up both text views on each bind
 * instead of keeping them in a holder.
 */
package lthj.exchangestock.trade.binders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.RiskExamResultFragment;
import lthj.exchangestock.trade.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One line of the exam result page: its label and value ("--" when missing).
 */
public class ExamItemBind extends ItemViewBinder {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the inflated row.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_risk_exam_result_item, parent, false)) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be an ExamItem, since any other type fails this cast.
        RiskExamResultFragment.ExamItem examItem = (RiskExamResultFragment.ExamItem) item;
        ((TextView) holder.itemView.findViewById(R.id.tv_risk_exam_item_title)).setText(examItem.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_risk_exam_item_value)).setText(StringUtils.toDisplay(examItem.description));
    }
}
