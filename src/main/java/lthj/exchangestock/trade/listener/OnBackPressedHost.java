package lthj.exchangestock.trade.listener;

/**
 * An activity that hands the back key to its registered pages first.
 */
public interface OnBackPressedHost {
    void addOnBackPressedListener(OnBackPressedListener listener);

    void removeOnBackPressedListener(OnBackPressedListener listener);
}
