/*
 * Base for fragments whose view is a shared container layout holding an optional title bar and a
 * content area supplied by subclasses. onAttach stores the activity and the arguments Bundle.
 * onCreateView builds the view once, calls initView, initData and onViewReady in that order, and
 * returns the cached view on later calls. The back-listener helpers act only when the host
 * activity implements OnBackPressedHost.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.listener.OnBackPressedHost;
import lthj.exchangestock.trade.listener.OnBackPressedListener;

public abstract class WithTitleFragment extends Fragment implements OnBackPressedListener {

    protected final static String TAG = "WithTitleFragment";
    protected TitleLayout titleLayout;
    protected View rootView;
    protected Activity activity;
    protected Bundle arguments;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.arguments = getArguments( );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building only while rootView is null keeps the same view across repeated onCreateView
        // calls, so the init hooks run once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.lthj_fragment_base_detail, container, false);
            // A non-zero layout id is inflated straight into the container. With id 0 the subclass
            // must return a view from createContentView, which is added to fill the container, and
            // null throws IllegalStateException. That path casts the container root to
            // LinearLayout.
            if (getLayoutId( ) != 0) {
                inflater.inflate(getLayoutId( ), (ViewGroup) rootView, true);
            } else {
                View contentView = createContentView( );
                if (contentView == null) {
                    throw new IllegalStateException("布局不能为空");
                }
                ((LinearLayout) rootView).addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // The title bar is inflated only for a non-empty title, and before initView, so
            // subclasses can use titleLayout there; otherwise it stays null.
            if (!TextUtils.isEmpty(getTitle( ))) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.lthj_stub_fragment_base_title);
                viewStub.inflate( );
                initTitle(rootView);
            }
            initView(rootView);
            initData( );
            onViewReady( );
        }
        return rootView;
    }

    protected void registerBackListener() {
        if (activity instanceof OnBackPressedHost) {
            ((OnBackPressedHost) activity).addOnBackPressedListener(this);
        }
    }

    protected void unregisterBackListener() {
        if (activity instanceof OnBackPressedHost) {
            ((OnBackPressedHost) activity).removeOnBackPressedListener(this);
        }
    }

    protected View createContentView() {
        return null;
    }

    protected void goBack() {
        // Delegates to the activity, so the title's back icon behaves like the system back key.
        activity.onBackPressed( );
    }

    protected abstract int getLayoutId();

    protected void initTitle(View contentView) {
        titleLayout = (TitleLayout) contentView.findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        titleLayout.setTitleText(getTitle( ));
        titleLayout.setLeftIcon(R.drawable.lthj_title_leftback, new View.OnClickListener( ) {
            @Override
            public void onClick(View v) {
                goBack( );
            }
        });
    }

    protected void initView(View rootView) {
    }

    protected abstract String getTitle();

    protected void onViewReady() {

    }

    protected void initData() {

    }

    @Override
    public boolean interceptBackPress() {
        return false;
    }
}
