/*
 * Runs a paged risk-questionnaire and client-information flow inside one container view. The
 * "type" argument picks the flow: 0 is the questionnaire only, 1 is the information form only, and
 * 2 is both behind two tabs. The "step" field records the current page, and both the next button
 * and back press branch on it. Answers are sent through EventDispatcher, and onTradeEvent moves to
 * the next page as each reply arrives. In type 2, the result page waits until both the supplement
 * reply and the risk-result reply have arrived.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.common.utils.ViewUtils;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.DetailActivity;
import lthj.exchangestock.trade.dialog.ConfirmDialog2;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.listener.DialogDismissListener;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.request.event.FinishEvent;
import lthj.exchangestock.trade.request.event.QuestionEvent;
import lthj.exchangestock.trade.request.event.RiskExamResponse;
import lthj.exchangestock.trade.request.event.SupplementEvent;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.utils.DateUtils;
import lthj.exchangestock.trade.utils.ToastUtils;
import lthj.exchangestock.trade.utils.TradeStateHelper;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;

public class ExchExamSupplementFragment extends WithTitleFragment implements View.OnClickListener, ResponseListener2 {
    private static final String TAG3 = ExchExamSupplementFragment.class.getSimpleName();

    /**
     * Opens the flow in DetailActivity. The step parameter is stored under the "type" key, which
     * initView reads back into the type field. The info and questions arrays are optional and are
     * only put in the bundle when non-null.
     */
    public static void start(Context context, int step, boolean login, String[] info, ArrayList<QuestionInfo> questions) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", step);
        bundle.putBoolean("login", login);
        if (info != null) {
            bundle.putStringArray("info", info);
        }
        if (questions != null) {
            bundle.putParcelableArrayList("questions", questions);
        }
        DetailActivity.start(context, FragmentPage.EXAM_SUPPLEMENT, bundle);
    }

    private String title = "信息补全";
    /**
     * Fixed once in initView from the arguments: 0 is the questionnaire, 1 is the information
     * form, 2 is both.
     */
    private int type = 0;          // 信息补全类型
    /**
     * Page index. 0 is the first page, 1 is the information form in type 2, 2 is the result page,
     * 3 is the risk notice letter, 4 is the suitability confirmation and 5 is the letter that
     * closes on confirm.
     */
    private int step = 0;          // 风险测评+补充信息步骤
    private boolean login = false; // 是否是登录时触发
    private InfoSupplementFragment infoFragment;
    private ExchExamFragment examFragment;
    private RiskExamResultFragment resultFragment;
    private RiskOtherResultFragment riskOtherFragment;
    private ArrayList<QuestionInfo> questions;
    private ArrayList<InfoSupplementFragment.SupplementInfo> supplementInfos;
    private RiskExamResultFragment.ExamResult infoResult;
    private RiskExamResultFragment.ExamResult questionResult;
    private InputMethodManager inputMethodManager;
    /**
     * Set once the risk result has arrived in type 2; showResultIfReady also needs infoLoaded
     * before it opens the result page.
     */
    private boolean resultPending;
    private boolean infoLoaded;
    /**
     * Set by goPrevious so that the next back press in type 2 is let through and pops the
     * information page, instead of asking whether to exit.
     */
    private boolean backToPrevious = false;
    /**
     * Taken from the risk reply. At step 4 it decides whether a FinishEvent is sent or the screen
     * simply closes.
     */
    private boolean needTrack;
    private String riskLetter;
    private String resultLetter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exch_exam_supplement;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Resize mode shrinks the layout while the keyboard is up, so the bottom button bar stays
        // reachable while typing in the information form.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (arguments != null) {
            type = arguments.getInt("type", 0);
            login = arguments.getBoolean("login", false);
            questions = arguments.getParcelableArrayList("questions");
            infoArgs = arguments.getStringArray("info");
        }

        title = getStepTitle(type);
        titleLayout.setTitleText(title);
        buttonBar = rootView.findViewById(R.id.ly_exch_exam_supplement_button);
        preButton = (Button) rootView.findViewById(R.id.bt_exch_exam_supplement_pre);
        nextButton = (Button) rootView.findViewById(R.id.bt_exch_exam_supplement_next);

        nextButton.setOnClickListener(this);
        preButton.setOnClickListener(this);

        // The tab views must be looked up before showStep runs; for types other than 2 they stay
        // null.
        updateTabs(rootView, type);
        showStep(type);
    }

    @Override
    protected void initData() {
        super.initData();

        // Created here rather than in initView; onNextAction uses it to check whether the keyboard
        // is open before it submits.
        stateHelper = new TradeStateHelper(rootView);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void onResume() {
        LogUtils.d(TAG3, "onResume: ");
        super.onResume();
        // Registered on resume and removed on stop, so back presses reach interceptBackPress only
        // while this screen is in front.
        registerBackListener();
    }

    @Override
    public void onStop() {
        LogUtils.d(TAG3, "onStop: ");
        super.onStop();
        unregisterBackListener();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_exch_exam_supplement_pre) {
            goPrevious();
        } else if (id == R.id.bt_exch_exam_supplement_next) {
            // The current step, not the type, picks the action. For example, type 2 at step 0
            // opens the information form, and at step 1 it submits everything.
            onNextAction(step);
        }
    }

    @Override
    public boolean interceptBackPress() {

        // Returning false lets the default back handling pop the information page, which
        // showInfoSupplement placed on the back stack, and the exam page comes back into view.
        if (2 == type && backToPrevious) {
            step = 0;
            backToPrevious = false;
            return false;
        }

        // Backing out of the result page counts as a finished exam, the same as pressing the
        // continue button.
        if (2 == step) {
            activity.finish();
            TraderEntrustSuitUtils.getInstance().onExamFinished(true);
            return false;
        }

        // Back from the suitability table returns to the notice letter (step 3) instead of leaving
        // the screen.
        if (4 == step) {
            showRiskNoticeWithLetter();
            return true;
        }

        String confirmMsg = null;
        switch (type) {
            case 0:
                // With no question list, nothing has been answered, so back leaves at once without
                // asking for confirmation.
                if (questions != null) {
                    confirmMsg = "是否要退出风险测评？";
                }
                break;
            case 1:
                confirmMsg = "是否要退出资料补充？";
                break;
            case 2:
                if (questions != null) {
                    confirmMsg = "是否要退出信息补全？";
                }
                break;
        }

        if (confirmMsg != null) {
            ConfirmDialog2 dialog = ConfirmDialog2.create(activity, confirmMsg);
            dialog.setButtons("取消", "退出");
            dialog.setOnDismissListener(new DialogDismissListener() {
                @Override
                public void onDismiss(Dialog dialog, int which) {
                    // Only button index 1 closes the screen and reports an unfinished exam; any
                    // other choice leaves the flow where it was.
                    if (1 == which) {
                        activity.finish();
                        TraderEntrustSuitUtils.getInstance().onExamFinished(false);
                    }
                }
            });

            dialog.show();
            return true;
        }

        return false;
    }

    @Override
    public void onTradeEvent(TradeResponse response) {

        // 风险测评答案提交后，查询测评结果
        if (response instanceof QuestionEvent) {

            // The questionnaire answers have been accepted, so the computed risk result is
            // requested next.
            submitRiskExam();
        }
        // 信息补充完成
        else if (response instanceof SupplementEvent) {
            // The summary is built from the entries the form last reported through onFill.
            infoResult = buildInfoResult(supplementInfos);
            if (1 == type) {               // 信息补充完成后，显示结果页
                showRiskResult();
            } else {
                // In type 2, this is one of the two replies that must arrive before the result
                // page can open.
                infoLoaded = true;
                showResultIfReady();
            }
        }
        // 风险测评结果
        else if (response instanceof RiskExamResponse) {
            RiskExamResponse riskResponse = (RiskExamResponse) response;

            //风险声明告知内容，是否需要跟踪回访
            resultLetter = riskResponse.mResultLetter;
            riskLetter = riskResponse.mRiskLetter;
            needTrack = riskResponse.mIsNeedTrack;
            if (type == 0) {
                // "2" leads to the letter then the confirmation table, "1" to a letter that closes
                // on confirm, and "0" straight to the result page. Any other value leaves the page
                // unchanged.
                if ("2".equals(riskResponse.mHaveLetter)) {
                    showRiskNoticeWithLetter();
                } else if ("1".equals(riskResponse.mHaveLetter)) {
                    showRiskNoticeAgain();
                } else if ("0".equals(riskResponse.mHaveLetter)) {
                    questionResult = buildRiskResult(riskResponse);
                    showRiskResult();
                }
            } else if (2 == type) {
                // Type 2 ignores the letter flag and always builds the result page, once the
                // supplement reply has also arrived.
                questionResult = buildRiskResult(riskResponse);
                resultPending = true;
                showResultIfReady();
            }

        }
        // 最终完成
        else if (response instanceof FinishEvent) {
            activity.finish();
            TraderEntrustSuitUtils.getInstance().onExamFinished(true);
        }
    }

    @Override
    public void onTradeEventError(String error, TradeResponse response) {
        // Every failure of the four request types only shows the message and leaves step
        // unchanged, so the same button can be pressed again. Errors for other response types are
        // ignored.
        if (response instanceof QuestionEvent || response instanceof RiskExamResponse) {
            ToastUtils.showToast(activity, error);
        } else if (response instanceof SupplementEvent) {
            ToastUtils.showToast(activity, error);
        } else if (response instanceof FinishEvent) {
            ToastUtils.showToast(activity, error);
        }
    }

    private String[] infoArgs;
    private CheckBox checkBoxTab1;
    private CheckBox checkBoxTab2;
    private View separateLine;
    private View tabLayout;
    private View buttonBar;
    private Button preButton;
    private Button nextButton;
    private TradeStateHelper stateHelper;


    private void updateTabs(View rootView, int type) {
        // Tabs exist only in the combined flow. goPrevious and showInfoSupplement touch the tab
        // views, and both are reached only when type is 2.
        boolean hasTabs = (2 == type);
        tabLayout = rootView.findViewById(R.id.ly_exch_exam_supplement_tab);
        ViewUtils.setVisibility(tabLayout, hasTabs ? View.VISIBLE : View.GONE);
        if (hasTabs) {
            checkBoxTab1 = (CheckBox) rootView.findViewById(R.id.cb_exch_exam_supplement_tab1);
            checkBoxTab2 = (CheckBox) rootView.findViewById(R.id.cb_exch_exam_supplement_tab2);
            separateLine = rootView.findViewById(R.id.v_separate_line);
        }
    }

    private void showStep(int type) {
        WithTitleFragment fragment = null;
        switch (type) {
            case 1:
                // The information form is the first page here, so its buttons are shown at once.
                // For the questionnaire, the buttons appear only when questions load.
                InfoSupplementFragment infoFragment = getInfoFragment();
                updateButtons(true, null, "提交");
                fragment = infoFragment;
                break;
            case 2:
            case 0:
                fragment = getExamFragment();
                break;
            default:
                break;
        }

        if (fragment != null) {
            // This first page is added without a back stack entry, so popping the information page
            // in type 2 lands back on it.
            getFragmentManager().beginTransaction().add(R.id.ly_exch_exam_supplement_container, fragment).commit();
        }
    }

    @NonNull
    private ExchExamFragment getExamFragment() {
        if (examFragment == null) {
            examFragment = new ExchExamFragment();
            // Questions passed in are handed on to the exam page; without them the bundle is left
            // unset.
            if (questions != null) {
                Bundle arg = new Bundle();
                arg.putParcelableArrayList("questions", questions);
                examFragment.setArguments(arg);
            }
            examFragment.setOnExamListener(new ExchExamFragment.OnExamListener() {
                @Override
                public void onQuestionsLoaded(ArrayList<QuestionInfo> data) {
                    // The loaded list replaces the field that submitQuestions later sends. An
                    // empty or null list leaves the buttons untouched.
                    questions = data;
                    if (data != null && !data.isEmpty()) {
                        updateButtons(true, null, type == 2 ? "下一步" : "提交");
                    }
                }

                @Override
                public void onCompleteStateChanged(boolean valid) {
                    // The next button is enabled only while the exam page reports its answers as
                    // valid.
                    nextButton.setEnabled(valid);
                }
            });
        }

        return examFragment;
    }


    private InfoSupplementFragment getInfoFragment() {
        if (infoFragment == null) {
            infoFragment = new InfoSupplementFragment();
            if (infoArgs != null) {
                Bundle args = new Bundle();
                args.putStringArray("info", infoArgs);
                infoFragment.setArguments(args);
            }
            infoFragment.setOnFillListener(new InfoSupplementFragment.OnFillListener() {
                @Override
                public void onFill(ArrayList<InfoSupplementFragment.SupplementInfo> infos, boolean filled) {
                    // The latest entries are stored on every change, so a submit always sends what
                    // the form last reported.
                    supplementInfos = infos;
                    nextButton.setEnabled(filled);
                }
            });
        }

        return infoFragment;
    }

    private void updateButtons(boolean firstStep, String preTitle, String nextTitle) {
        ViewUtils.setVisibility(buttonBar, View.VISIBLE);
        // A first page hides the previous button. A null title leaves that button's current text,
        // and text is only replaced when it differs.
        ViewUtils.setVisibility(preButton, firstStep ? View.GONE : View.VISIBLE);
        if (nextTitle != null && !TextUtils.equals(nextTitle, nextButton.getText())) {
            nextButton.setText(nextTitle);
        }
        if (preTitle != null && !TextUtils.equals(preTitle, preButton.getText())) {
            preButton.setText(preTitle);
        }
    }

    private void onNextAction(int step) {
        if (0 == step) {
            switch (type) {
                case 0:
                    submitQuestions(questions);
                    break;
                case 1:
                    // The keyboard is closed first if it is open, so it does not stay over the
                    // next page after the submit.
                    if (stateHelper.isSoftInputShown()) {
                        toggleInput();
                    }
                    submitSupplements(supplementInfos);
                    break;
                case 2:
                    showInfoSupplement();
                    break;
            }
        } else if (1 == step) {        // submit
            if (stateHelper.isSoftInputShown()) {
                toggleInput();
            }
            // Combined flow: the questions and the information are sent together, and the result
            // page waits for both replies.
            submitAll(questions, supplementInfos);
        } else if (2 == step
                || 5 == step) {     //关闭界面
            activity.finish();
            TraderEntrustSuitUtils.getInstance().onExamFinished(true);

        } else if (3 == step) {     //显示适当性评估结果确认表
            showSuitabilityConfirm();
        } else if (4 == step) {     //适当性评估结果确认之后
            // When the reply asked for a follow-up, a FinishEvent is sent and the screen closes in
            // onTradeEvent after its success. Otherwise the screen closes at once.
            if (needTrack) {
                submitCompletion();
            } else {
                activity.finish();
                TraderEntrustSuitUtils.getInstance().onExamFinished(true);
            }
        }
    }

    private void goPrevious() {
        // Only the combined flow with a question list has a previous page. The tab states are
        // restored before the back press pops the form.
        if (2 == type && questions != null) {
            updateButtons(true, null, "下一步");
            checkBoxTab1.setEnabled(true);
            separateLine.setEnabled(true);
            checkBoxTab2.setChecked(false);
            backToPrevious = true;

            activity.onBackPressed();

            // Resetting step and enabling next puts the exam page back into its answered state, so
            // next opens the form again.
            step = 0;
            nextButton.setEnabled(true);
        }
    }


    private void showInfoSupplement() {
        InfoSupplementFragment fragment = getInfoFragment();

        checkBoxTab1.setEnabled(false);
        separateLine.setEnabled(false);
        checkBoxTab2.setChecked(true);
        // The replace is put on the back stack so that goPrevious, through a back press, can
        // return to the exam page.
        getFragmentManager().beginTransaction().replace(R.id.ly_exch_exam_supplement_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName()).commit();
        updateButtons(false, "上一步", "提交");
        // Next stays disabled until the form reports itself filled through onFill.
        nextButton.setEnabled(false);
        step = 1;
    }

    private void showRiskResult() {
        ViewUtils.setVisibility(tabLayout, View.GONE);

        // The result page is reused, but it gets a fresh argument bundle each time, with the type
        // and whichever summaries exist.
        if (resultFragment == null) {
            resultFragment = new RiskExamResultFragment();
        }

        Bundle args = new Bundle();
        args.putInt("type", type);
        if (infoResult != null) {
            args.putParcelable("info", infoResult);
        }
        if (questionResult != null) {
            args.putParcelable("questions", questionResult);
        }

        resultFragment.setArguments(args);

        getFragmentManager().beginTransaction().replace(R.id.ly_exch_exam_supplement_container, resultFragment).commit();
        step = 2;
        if (0 == type) {
            // Only the questionnaire started at login labels the button "完成"; every other case
            // uses "继续". Both lead to step 2 closing the screen.
            updateButtons(true, null, login ? "完成" : "继续");
        } else {
            updateButtons(true, null, "继续");
        }
    }

    //风险声明告知函
    private void showRiskNoticeWithLetter() {
        titleLayout.setTitleText("客户风险承受能力评估结果告知函");
        titleLayout.setMainTitleTextSize(16);
        updateButtons(true, null, "确认");
        step = 3;

        // The letter page is created and swapped in on first use, without a back stack entry.
        // Later calls only reset its text, for example when backing out of step 4.
        if (riskOtherFragment == null) {
            riskOtherFragment = new RiskOtherResultFragment();
            Bundle args = new Bundle();
            args.putString("content", resultLetter);
            riskOtherFragment.setArguments(args);
            switchFragment(riskOtherFragment, false);
        } else {
            riskOtherFragment.setContent(resultLetter);
        }

    }

    //适当性评估结果确认表
    private void showSuitabilityConfirm() {
        titleLayout.setTitleText("适当性评估结果确认表");
        titleLayout.setMainTitleTextSize(16);
        updateButtons(true, null, "确认");
        step = 4;
        // Expects riskOtherFragment to exist already; this method is reached only from step 3,
        // which creates it.
        riskOtherFragment.setContent(riskLetter);
    }

    //风险声明告知函，确认后关闭界面
    private void showRiskNoticeAgain() {
        titleLayout.setTitleText("客户风险承受能力评估结果告知函");
        titleLayout.setMainTitleTextSize(16);
        updateButtons(true, null, "确认");
        step = 5;

        if (riskOtherFragment == null) {
            riskOtherFragment = new RiskOtherResultFragment();
            Bundle args = new Bundle();
            args.putString("content", resultLetter);
            riskOtherFragment.setArguments(args);
            switchFragment(riskOtherFragment, false);
        } else {
            riskOtherFragment.setContent(resultLetter);
        }
    }

    private void switchFragment(Fragment targetFragment, boolean addStack) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.ly_exch_exam_supplement_container, targetFragment);
        if (addStack) {
            ft.addToBackStack(targetFragment.getClass().getSimpleName());
        }
        ft.commit();
    }


    private void showResultIfReady() {
        // Both type 2 replies must have arrived, in either order; whichever comes second opens the
        // result page.
        if (resultPending && infoLoaded) {
            showRiskResult();
        }
    }

    private void submitQuestions(List<QuestionInfo> infoList) {
        // A null or empty list sends nothing, so pressing next has no effect.
        if (infoList != null && !infoList.isEmpty()) {
            QuestionEvent event = new QuestionEvent(infoList);
            EventDispatcher.send(activity, event, this, CachePolicy.Mode.AT_START, true);
        }
    }

    private void submitCompletion() {
        FinishEvent finishEvent = new FinishEvent();
        EventDispatcher.send(activity, finishEvent, this, CachePolicy.Mode.AT_START, true);
    }

    private void submitSupplements(List<InfoSupplementFragment.SupplementInfo> infoList) {
        if (infoList != null && !infoList.isEmpty()) {
            SupplementEvent event = new SupplementEvent(infoList);
            EventDispatcher.send(activity, event, this, CachePolicy.Mode.AT_START, true);
        }
    }

    private void submitAll(List<QuestionInfo> questions, List<InfoSupplementFragment.SupplementInfo> infos) {
        // Both gates are cleared before sending, so a flag left from an earlier attempt cannot
        // open the result page early.
        resultPending = false;
        infoLoaded = false;

        submitQuestions(questions);
        submitSupplements(infos);
    }


    private void submitRiskExam() {
        RiskExamResponse event = new RiskExamResponse();
        EventDispatcher.send(activity, event, this, CachePolicy.Mode.AT_START, true);
    }


    private RiskExamResultFragment.ExamResult buildRiskResult(RiskExamResponse response) {
        RiskExamResultFragment.ExamResult result = new RiskExamResultFragment.ExamResult("风险测评");
        String clientType = null;
        // A client type of "1" becomes professional investor and any other non-empty value becomes
        // ordinary investor. An empty value leaves the item's text null.
        if (!TextUtils.isEmpty(response.mClientType)) {
            clientType = "1".equals(response.mClientType) ? "专业投资者" : "普通投资者";
        }
        RiskExamResultFragment.ExamItem item = new RiskExamResultFragment.ExamItem("投资者类别: ", clientType);
        result.items.add(item);
        item = new RiskExamResultFragment.ExamItem("风险能力: ", response.mRiskLevel);
        result.items.add(item);
        item = new RiskExamResultFragment.ExamItem("投资品种: ", response.mInvestKind);
        result.items.add(item);
        // An mIsGains of "0" shows the expected return from mMinGains. Any other value, including
        // null, shows the maximum allowed loss from mMaxDeficit.
        item = "0".equals(response.mIsGains)
                ? new RiskExamResultFragment.ExamItem("预期收益: ", response.mMinGains)
                : new RiskExamResultFragment.ExamItem("允许最大亏损: ", response.mMaxDeficit);
        result.items.add(item);
        item = new RiskExamResultFragment.ExamItem("投资期限: ", response.mTimeLimit);
        result.items.add(item);
        String riskDate = response.mRiskDate;
        if (!TextUtils.isEmpty(riskDate)) {
            // The expiry date is reformatted with "-" as its separator; an empty date is passed on
            // unchanged.
            riskDate = DateUtils.formatDate(riskDate, "-");
        }
        item = new RiskExamResultFragment.ExamItem("过期日: ", riskDate);
        result.items.add(item);

        return result;
    }

    private RiskExamResultFragment.ExamResult buildInfoResult(ArrayList<InfoSupplementFragment.SupplementInfo> infos) {
        RiskExamResultFragment.ExamResult result = new RiskExamResultFragment.ExamResult("资料补充");
        // A null or empty list gives a summary that has its title but no items.
        if (infos != null && !infos.isEmpty()) {
            RiskExamResultFragment.ExamItem item;
            String title;
            for (InfoSupplementFragment.SupplementInfo info : infos) {
                // Each entry becomes one item labelled with its name followed by ": ".
                title = info.name + ": ";
                item = new RiskExamResultFragment.ExamItem(title, info.value);
                result.items.add(item);
            }
        }
        return result;
    }

    private void toggleInput() {
        // Toggles rather than hides, so the callers only call it after checking that the keyboard
        // is shown, which makes the toggle close it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private String getStepTitle(int type) {
        switch (type) {
            case 0:
                return "风险等级测评";
            case 1:
                return "资料补充";
            // Any type other than 0 or 1, including 2, gets the combined title.
            default:
                return "信息补全";
        }
    }
}
