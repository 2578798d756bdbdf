/*
 * Builds the questionnaire at runtime: for each question it adds a text line and one check box per
 * option into a linear container, and the check boxes write their state straight into the option
 * objects. Every change re-evaluates completeness over those objects and reports it. The first
 * report, together with the questions themselves, comes in onViewReady.
 */
package lthj.exchangestock.trade.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;

/**
 * The risk exam questionnaire: the questions given under "questions" (those the broker sent with
 * the sign-in), each with its options; Kind "1" takes one answer, "2" several. The listener learns
 * the questions shown and whether every question has an answer.
 */
public class ExchExamFragment extends WithTitleFragment {
    public interface OnExamListener {
        void onQuestionsLoaded(ArrayList<QuestionInfo> questions);

        void onCompleteStateChanged(boolean complete);
    }

    private OnExamListener listener;
    private ArrayList<QuestionInfo> questions;

    public void setOnExamListener(OnExamListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exch_exam;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        // arguments and activity are inherited fields, and a missing bundle or key leaves
        // questions null.
        questions = arguments == null ? null : arguments.<QuestionInfo>getParcelableArrayList("questions");
        LinearLayout container = (LinearLayout) rootView.findViewById(R.id.ll_exch_exam_questions);
        // With no questions the container stays empty, and onViewReady then reports null and
        // incomplete.
        if (questions == null) {
            return;
        }
        for (QuestionInfo question : questions) {
            TextView text = new TextView(activity);
            text.setText(question.ItemNo + "、" + question.ItemText);
            container.addView(text);
            // One list per question, shared by the listeners of all its options, so a
            // single-answer question can uncheck its other boxes.
            List<CheckBox> boxes = new ArrayList<>();
            if (question.ItemRS != null) {
                for (QuestionItemInfo option : question.ItemRS) {
                    CheckBox box = new CheckBox(activity);
                    box.setText(option.ItemSel + ". " + option.ItemContent);
                    // The check state is set before the listener is attached, so restoring a
                    // previous answer does not fire a change report.
                    box.setChecked(option.isChoosen);
                    box.setOnCheckedChangeListener(new AnswerListener(question, option, boxes));
                    boxes.add(box);
                    container.addView(box);
                }
            }
        }
    }

    @Override
    protected void onViewReady() {
        if (listener != null) {
            listener.onQuestionsLoaded(questions);
            listener.onCompleteStateChanged(isComplete());
        }
    }

    /**
     * A question counts as answered when at least one of its options isChoosen. For example, two
     * questions with an answer to only the first give false. A null or empty question list is
     * never complete.
     */
    private boolean isComplete() {
        if (questions == null || questions.isEmpty()) {
            return false;
        }
        for (QuestionInfo question : questions) {
            boolean answered = false;
            if (question.ItemRS != null) {
                for (QuestionItemInfo option : question.ItemRS) {
                    answered |= option.isChoosen;
                }
            }
            if (!answered) {
                return false;
            }
        }
        return true;
    }

    private class AnswerListener implements CompoundButton.OnCheckedChangeListener {
        private final QuestionInfo question;
        private final QuestionItemInfo option;
        private final List<CheckBox> boxes;

        AnswerListener(QuestionInfo question, QuestionItemInfo option, List<CheckBox> boxes) {
            this.question = question;
            this.option = option;
            this.boxes = boxes;
        }

        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            option.isChoosen = checked;
            // a single-answer question keeps only the latest answer
            if (checked && "1".equals(question.Kind)) {
                // Unchecking a sibling fires that box's own listener, which clears its option's
                // isChoosen and reports completeness again before this call finishes. Any Kind
                // other than "1" lets several boxes stay checked.
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i) != button && boxes.get(i).isChecked()) {
                        boxes.get(i).setChecked(false);
                    }
                }
            }
            if (listener != null) {
                listener.onCompleteStateChanged(isComplete());
            }
        }
    }
}
