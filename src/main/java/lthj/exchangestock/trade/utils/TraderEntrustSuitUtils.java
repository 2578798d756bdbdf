package lthj.exchangestock.trade.utils;

/**
 * The suitability check of an order: an order that needs a (new) risk exam waits for the exam
 * screen to finish; onExamFinished records whether it was completed.
 */
public class TraderEntrustSuitUtils {
    private static final TraderEntrustSuitUtils instance = new TraderEntrustSuitUtils();
    private Boolean examCompleted;

    public static TraderEntrustSuitUtils getInstance() {
        return instance;
    }

    public void onExamFinished(boolean completed) {
        examCompleted = completed;
    }
}
