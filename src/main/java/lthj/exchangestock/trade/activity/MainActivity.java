package lthj.exchangestock.trade.activity;

import android.app.Activity;

/**
 * Base of the trade module's plain screens (splash, about, date picker, account choice).
 */
public class MainActivity extends Activity {
}
