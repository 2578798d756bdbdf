package lthj.exchangestock.trade.activity;

/**
 * The trade module's broker sign-in screen, opened by SplashActivity.openHome when no session is
 * open. Its form is not in this tree; SplashActivity reaches it only after a merchant init has
 * succeeded, which needs the broker's servers.
 */
public class TraderLoginActivity extends MainActivity {
}
