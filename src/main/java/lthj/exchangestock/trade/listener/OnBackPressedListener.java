package lthj.exchangestock.trade.listener;

/**
 * A page that may take the back key before its activity does.
 */
public interface OnBackPressedListener {
    /** true when the page handled the back key */
    boolean interceptBackPress();
}
