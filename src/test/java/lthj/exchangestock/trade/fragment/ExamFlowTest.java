/*
 * Drives DetailActivity's exam and supplement pages end to end. open() starts
 * ExchExamSupplementFragment from a bare host activity, takes the intent it fires and builds
 * DetailActivity from that intent; the tests then click options or type into fields and watch
 * whether 提交 is enabled. A submit goes to ReplacementHttpServer, which is started once per class,
 * using the session that TradeJobTest.signedIn sets up. The result is awaited by polling shows(),
 * which lays the page out again and searches its texts. The last test skips the network and gives
 * RiskExamResultFragment ready-made results through its arguments.
 */
package lthj.exchangestock.trade.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.DetailActivity;
import lthj.exchangestock.trade.activity.TradeJobTest;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.entity.QuestionItemInfo;
import server.ReplacementHttpServer;

/**
 * Risk exam and information supplement (DetailActivity's exam page): answering every question
 * (one answer each for single-choice ones) enables 提交; filling every field enables 提交; the
 * signed-in trader's submit reaches the replacement trade server, which rates the exam by the chosen
 * options' scores (the data file's risk levels) and keeps the supplement; each shows its result
 * page. The result page lists the exam's then the
 * supplement's lines under their titles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamFlowTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; both submitting tests need it to answer.
        ReplacementHttpServer.start();
    }

    /** a single-choice question whose options score 5, 15, ... */
    private static QuestionInfo question(String no, String... options) {
        QuestionInfo q = new QuestionInfo();
        q.ItemNo = no;
        // Kind "1" makes the question single-choice, which is why clicking its second option
        // clears its first.
        q.Kind = "1";
        q.ItemText = "问题" + no;
        q.ItemRS = new ArrayList<>();
        for (String o : options) {
            QuestionItemInfo item = new QuestionItemInfo();
            item.ItemSel = o;
            // The score is taken from the list size before each add: A gets 5 + 10·0 = 5 and B
            // gets 5 + 10·1 = 15.
            item.ItemScore = String.valueOf(5 + 10 * q.ItemRS.size());
            item.ItemContent = "选项" + o;
            q.ItemRS.add(item);
        }
        return q;
    }

    /**
     * Builds the page the way the app opens it: start only fires an intent from the host, so the
     * started intent is read back and used to build DetailActivity.
     */
    private static DetailActivity open(int type, String[] info, ArrayList<QuestionInfo> questions) {
        TradePagesTest.Host host = Robolectric.buildActivity(TradePagesTest.Host.class).setup().get();
        ExchExamSupplementFragment.start(host, type, false, info, questions);
        Intent intent = shadowOf(host).getNextStartedActivity();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Idling the main looper lets work posted during setup run before the root is measured and
        // laid out, so the question views and RecyclerView rows exist for the lookups.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return activity;
    }

    /**
     * Lays the page out again before searching, because views added after a submit have no
     * laid-out children yet; await calls this repeatedly.
     */
    private static boolean shows(DetailActivity activity, String text) {
        View root = activity.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return TradeJobTest.texts(root).contains(text);
    }

    /**
     * Collects only direct CheckBox children, in order; other children are skipped and nested
     * groups are not searched.
     */
    private static List<CheckBox> boxes(ViewGroup group) {
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof CheckBox) {
                boxes.add((CheckBox) group.getChildAt(i));
            }
        }
        return boxes;
    }

    @Test
    public void answerRiskExam() throws Exception {
        // Signs in trader 310001 so that the submit carries a session the server accepts.
        TradeJobTest.signedIn("310001");
        // Type 0 opens the risk exam with two questions, each with options A and B, and no info
        // fields.
        DetailActivity activity = open(0, null, new ArrayList<>(Arrays.asList(question("1", "A", "B"), question("2", "A", "B"))));
        assertEquals("风险等级测评", ((TextView) activity.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());
        Button next = (Button) activity.findViewById(R.id.bt_exch_exam_supplement_next);
        assertEquals("提交", next.getText().toString());
        assertFalse(next.isEnabled());

        // The boxes of all questions form one run: 0 and 1 are question 1's A and B, and 2 is
        // question 2's A.
        List<CheckBox> options = boxes((ViewGroup) activity.findViewById(R.id.ll_exch_exam_questions));
        options.get(0).performClick();
        options.get(1).performClick();
        // Clicking A and then B leaves only B checked; with question 2 still unanswered, 提交 stays
        // disabled until its A is clicked.
        assertFalse(options.get(0).isChecked());
        assertFalse(next.isEnabled());
        options.get(2).performClick();
        assertTrue(next.isEnabled());

        next.performClick();
        // 15 (the first question's B) + 5 (the second's A): the data file's level from 20
        TradeJobTest.await(() -> shows(activity, "C3 稳健型"));
    }

    @Test
    public void fillSupplement() throws Exception {
        TradeJobTest.signedIn("310001");
        // Type 1 opens the supplement with one field per label, 职业 and 地址, and no questions.
        DetailActivity activity = open(1, new String[]{"职业", "地址"}, null);
        assertEquals("资料补充", ((TextView) activity.findViewById(R.id.xct_lthj_rrcb_id_title_text_maintitle)).getText().toString());
        Button next = (Button) activity.findViewById(R.id.bt_exch_exam_supplement_next);
        assertFalse(next.isEnabled());
        // The RecyclerView has row views only because open() laid out the root; row 0 is 职业 and
        // row 1 is 地址.
        RecyclerView fields = (RecyclerView) activity.findViewById(R.id.rv_info_supplement);
        ((EditText) fields.getChildAt(0).findViewById(R.id.et_item_supplement_info_value)).setText("教师");
        // One filled field is not enough; the button stays disabled until every field has a value.
        assertFalse(next.isEnabled());
        ((EditText) fields.getChildAt(1).findViewById(R.id.et_item_supplement_info_value)).setText("某市 1 号");
        assertTrue(next.isEnabled());

        next.performClick();
        TradeJobTest.await(() -> shows(activity, "资料补充成功！"));
        // The result page echoes the entered value, so 教师 appears after success.
        assertTrue(shows(activity, "教师"));
    }

    @Test
    public void resultPageListsExamThenSupplement() throws Exception {
        // Type 2 with both parcelled results asks for the combined page.
        RiskExamResultFragment.ExamResult exam = new RiskExamResultFragment.ExamResult("风险测评");
        exam.items.add(new RiskExamResultFragment.ExamItem("风险能力: ", "C3"));
        RiskExamResultFragment.ExamResult info = new RiskExamResultFragment.ExamResult("资料补充");
        info.items.add(new RiskExamResultFragment.ExamItem("职业: ", "教师"));
        Bundle args = new Bundle();
        args.putInt("type", 2);
        args.putParcelable("questions", exam);
        args.putParcelable("info", info);
        RiskExamResultFragment page = new RiskExamResultFragment();
        page.setArguments(args);

        TradePagesTest.Host host = Robolectric.buildActivity(TradePagesTest.Host.class).setup().get();
        // Shown in a plain host without the network; commitNow creates the fragment's view before
        // getView is called.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.rv_risk_exam_result);
        // Measured and laid out so that the RecyclerView binds rows for getChildAt.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);

        // Five rows: a header, then the exam's title and its one item, then the supplement's title
        // and its one item.
        assertEquals(5, rows.getAdapter().getItemCount());
        // The header row is a group whose first child holds the success text; title rows are bare
        // TextViews, and item rows show their value in tv_risk_exam_item_value.
        assertEquals("操作成功！下方为具体信息", ((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("风险测评", ((TextView) rows.getChildAt(1)).getText().toString());
        assertEquals("C3", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_risk_exam_item_value)).getText().toString());
        assertEquals("资料补充", ((TextView) rows.getChildAt(3)).getText().toString());
        assertEquals("教师", ((TextView) rows.getChildAt(4).findViewById(R.id.tv_risk_exam_item_value)).getText().toString());
    }
}
