package lthj.exchangestock.trade.activity;

/**
 * The trade module's home for a signed-in trader, opened by SplashActivity.openHome. Its pages are
 * not in this tree; it is reached only after a broker sign-in, which this build cannot make.
 */
public class FrameActivity extends MainActivity {
}
