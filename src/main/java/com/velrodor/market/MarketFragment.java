/*
 * Hosts two tabs that swap child fragments inside layout_content: tab 0 shows MarketHomeFragment
 * and tab 1 shows MarketTypeFragment. Each child is created and added on its first selection, and
 * later switches detach the current child and attach the chosen one. The type fragment gets a
 * callback that switches back to the market tab and calls setIndexInFutures on the home fragment.
 * On resume, a stockindex extra in the activity intent forces the market tab.
 */
package com.velrodor.market;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.fragment.BaseFragment;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

public final class MarketFragment extends BaseFragment implements View.OnClickListener{

    private TextView tv_market,tv_type;
    private ImageButton searchBtn;
    private ImageButton refesh_btn;
    private Fragment marketFragment,typeFragment;
    protected Fragment currentFragment;
    /**
     * Handed to MarketTypeFragment when that fragment is first created.
     */
    private Callback mCallBack;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  
      // The inflated view is reused across view recreation. A reused view is detached from its old
      // parent first, because a view can have only one parent.
      if (rootView == null) {
          initView();
      } else {
          ViewGroup parent = (ViewGroup)rootView.getParent();
          if (parent != null) {
              parent.removeView(rootView);
          }
    }
       return rootView;
    }
	
	private void initView() {
		mCallBack=new Callback() {
			
			@Override
			public void doCallBack() {
				// performClick runs onClick for the market tab. That creates or shows
				// marketFragment before the cast and call on the next line.
				tv_market.performClick();
				((MarketHomeFragment)marketFragment).setIndexInFutures();
			}
		};
		rootView=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_market, null);
		tv_market = (TextView)  findViewById(R.id.tv_market);
		tv_type = (TextView) findViewById(R.id.tv_type);
		searchBtn = (ImageButton) findViewById(R.id.stock_searchbtn);
		refesh_btn=(ImageButton) findViewById(R.id.refesh_btn);
		searchBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
		tv_market.setTag(0);
		tv_type.setTag(1);
		tv_market.setOnClickListener(this);
		tv_type.setOnClickListener(this);
		// Selects the market tab initially, which adds the home fragment.
		tv_market.performClick();
	}
	
	/**
	 * Resets both tabs to white; onClick then colours only the chosen one.
	 */
	private void changeImage() {
		tv_market.setTextColor(getResources().getColor(R.color.white));
		tv_type.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		changeImage();
		// Dispatches on view id. The tags set in initView are not read here.
		switch (v.getId()) {
			case R.id.tv_type:
			    UMengUtil.onEvent(getActivity(), "0305");
			    tv_type.setTextColor(getResources().getColor(R.color.stock_font_check_color));
				operate(1);
				break;
			case R.id.tv_market:
			    tv_market.setTextColor(getResources().getColor(R.color.stock_font_check_color));
				operate(0);
				break;
		}
	}
    protected void operate(int checkedId) {
        switch (checkedId) {
        case 0:
            showMarketFragment();
            break;
        case 1:
            showTypeFragment();
            break;
        }
    }
    
    private void showMarketFragment() {
        if(marketFragment == null){
        	marketFragment=new MarketHomeFragment();
            addFragment(marketFragment);
        }else{
            showFragment(marketFragment);
        }
       currentFragment = marketFragment;
    }
    
    private void showTypeFragment() {
    	// The refresh button is hidden whenever the type tab is shown.
    	if(refesh_btn.getVisibility()==View.VISIBLE){
    		refesh_btn.setVisibility(View.GONE);
    	}
        if(typeFragment == null){
        	typeFragment=new MarketTypeFragment();
        	((MarketTypeFragment)typeFragment).setCallBack(mCallBack);
            addFragment(typeFragment);
        }else{
            showFragment(typeFragment);
        }
        currentFragment = typeFragment;
    }
    
    /**
     * Detaches the current child and attaches the given one in a single transaction.
     */
    public void showFragment(Fragment fragment){
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.detach(currentFragment);
        }
        ft.attach(fragment);
        // commitAllowingStateLoss lets a tab switch go through even after the state is saved,
        // though that change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Used on a child's first selection. It adds the child into layout_content after detaching
     * whichever child is current.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if(currentFragment != null){
            ft.detach(currentFragment);
        }
        ft.add(R.id.layout_content, fragment);
        ft.commitAllowingStateLoss();
    }

     @Override
     public void onStart() {
         super.onStart();
         Log.e(MarketFragment.class.getSimpleName(), "onStart");
     }

	 @Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e(MarketFragment.class.getSimpleName(), "onDestroyView");
	}

	 @Override
	public void onPause() {
		super.onPause();
		Log.e(MarketFragment.class.getSimpleName(), "onPause");
	}

	 @Override
	public void onResume() {
		super.onResume();
		Log.e(MarketFragment.class.getSimpleName(), "onResume");
        // -1 means the extra is absent. Any other value reselects the market tab, and since the
        // extra is not removed, every later resume does the same.
        int index = getActivity().getIntent().getIntExtra("stockindex", -1);
        if (index != -1) {
    		changeImage();
    	    tv_market.setTextColor(getResources().getColor(R.color.stock_font_check_color));
            operate(0);
        }
		EventUtil.onEvent("02000000");
	}
	 
	 public interface Callback{
	    	public void doCallBack();
	    }
}
