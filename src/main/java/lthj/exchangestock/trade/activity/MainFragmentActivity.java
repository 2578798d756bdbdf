package lthj.exchangestock.trade.activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the trade module's screens that host a page fragment (DetailActivity).
 */
public class MainFragmentActivity extends FragmentActivity {
}
