/*
 * Opens one of the pages listed in FragmentPage inside a single host activity. The static
 * launchers put the page's enum ordinal and an optional argument Bundle into an Intent; onCreate
 * turns the ordinal back into a page, creates its fragment class by reflection, passes it the
 * arguments and places it over the content view. Because the ordinal is what is sent, the order of
 * the FragmentPage constants is part of the contract between sender and receiver.
 */
package lthj.exchangestock.trade.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.trade.fragment.FragmentPage;
import lthj.exchangestock.trade.fragment.WithTitleFragment;

public class DetailActivity extends MainFragmentActivity {

    public static void start(Context context, FragmentPage page, Bundle bundle) {
        // Passing 0 means no flags are set on the Intent.
        startWithFlags(context, 0, page, bundle);
    }

    public static void startWithFlags(Context context, int flags, FragmentPage page, Bundle bundle) {
        if (page == null) {
            return;
        }
        Intent intent = new Intent(context, DetailActivity.class);
        // Zero or negative flags are ignored and the Intent keeps its defaults.
        if (flags > 0) {
            intent.setFlags(flags);
        }
        intent.putExtra("BUNDLE_KEY_PAGE", page.ordinal());
        if (bundle != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, FragmentPage page, int requestCode, Bundle bundle) {
        if (page == null) {
            return;
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", page.ordinal());
        if (bundle != null) {
            intent.putExtra("BUNDLE_KEY_ARGS", bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the committed fragment itself; showing the
        // page again would replace it with a fresh instance and lose its state.
        if (savedInstanceState == null) {
            showPage(getIntent());
        }
    }

    private void showPage(Intent intent) {
        if (intent == null) {
            throw new RuntimeException("必须指定一个页面");
        }
        // A missing page extra falls back to ordinal 0; a null page from the lookup leaves the
        // activity with nothing shown.
        FragmentPage page = FragmentPage.getPageByValue(intent.getIntExtra("BUNDLE_KEY_PAGE", 0));
        if (page == null) {
            return;
        }
        try {
            // The page class needs an accessible no-argument constructor and must be a
            // WithTitleFragment; reflection failures are only logged and leave the screen empty,
            // while a wrong type throws ClassCastException, which is not caught here.
            WithTitleFragment fragment = (WithTitleFragment) page.getClz().newInstance();
            Bundle args = intent.getBundleExtra("BUNDLE_KEY_ARGS");
            if (args != null) {
                fragment.setArguments(args);
            }
            // The fragment is placed into android.R.id.content, so this activity needs no layout
            // of its own.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        } catch (InstantiationException e) {
            LogUtils.logException(e);
        } catch (IllegalAccessException e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
