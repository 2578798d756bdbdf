/*
 * Shows one advisor's profile: the id comes from the launching Intent, one POST fetches the
 * profile, and the parsed response fills the header views and up to three tags. A four-page
 * ViewPager is kept in step with four tab labels and a sliding underline through setStatus, which
 * also calls onRESUME and onPAUSE on the page fragments. The follow button sends a delete or add
 * friend request depending on mRelation, which the profile response sets and each successful
 * request overwrites. On destroy, a broadcast goes out only if mRelation no longer equals the
 * relation first loaded. Every request retries up to three more times before showing a notice.
 */
package com.velrodor.advisor.genius.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.adapter.CommViewPagerAdapter;
import com.velrodor.advisor.base.fragment.AdvBaseFragment;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.DensityUtils;
import com.velrodor.advisor.base.util.L;
import com.velrodor.advisor.base.view.CircleImageView;
import com.velrodor.advisor.genius.entity.AdvDetailResp;
import com.velrodor.advisor.genius.entity.TagEntity;
import com.velrodor.advisor.genius.fragment.AdvLairFragment;
import com.velrodor.advisor.genius.fragment.AdvLiveFragment;
import com.velrodor.advisor.genius.fragment.AdvNoteFragment;
import com.velrodor.advisor.genius.fragment.AdvPortfFragment;
import com.velrodor.advisor.portf.entity.AddFriendResp;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.activity.PersonalCenterLoginActivity;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.SsoEncrypts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * initView reads the injected views right after super.onCreate returns, so they must already be
 * bound by then.
 */
@ContentView(R.layout.adv_detail_act)
public class AdvDetailActivity extends AdvBaseFragActivity implements View.OnClickListener {

	@ViewInject(R.id.img)
	private CircleImageView img;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.name)
	private TextView tv_name;
	@ViewInject(R.id.no)
	private TextView tv_no;
	@ViewInject(R.id.friend)
	private TextView tv_friendnum;
	@ViewInject(R.id.description)
	private TextView tv_des;
	@ViewInject(R.id.tag1)
	private TextView tag1 ;
	@ViewInject(R.id.tag2)
	private TextView tag2;
	@ViewInject(R.id.tag3)
	private TextView tag3;
	@ViewInject(R.id.tv_1)
	private TextView tv_1;
	@ViewInject(R.id.tv_2)
	private TextView tv_2;
	@ViewInject(R.id.tv_3)
	private TextView tv_3;
	@ViewInject(R.id.tv_4)
	private TextView tv_4;
	@ViewInject(R.id.v_line)
	private View v_line;
	@ViewInject(R.id.vp)
	private ViewPager vp;
	@ViewInject(R.id.txt2)
	private TextView txt2;
	@ViewInject(R.id.tv_attention)
	private TextView tv_attention;
	@ViewInject(R.id.ll_more)
	private LinearLayout ll_more;


	/**
	 * Private copy of the underline's layout params; reSignLine changes only its leftMargin and
	 * sets it back on v_line.
	 */
	private LinearLayout.LayoutParams mLayoutParams;
	/**
	 * Left margin that centres the underline under the first of four equal-width tabs.
	 */
	private  int startMargin ;
	/**
	 * Width of one tab, a quarter of the screen; each tab index adds one of these to startMargin.
	 */
	private  int standardLen;
	

	private ArrayList<Fragment> mFragmentList;
	private List<TextView> tagList;
	private List<TextView> tabList;
	/**
	 * Null when the Intent lacks the extra; in that case no profile request is made.
	 */
	private String advisorId;
	/**
	 * Stays null until a profile response parses; the follow callbacks read the user name from it.
	 */
	private AdvDetailResp mAdvDeResp;
	private Gson gson = new Gson();
	/**
	 * -1 means no tab is selected yet; setStatus ignores a request for the tab already selected.
	 */
	private int prePosition = -1;
	/**
	 * "0" means not following; any other value, including "2" set after a follow, is treated as
	 * following.
	 */
	private String mRelation;
	
	/**
	 * Returns the id read from the Intent in initView, or null before that or when the extra is
	 * absent.
	 */
	public String getAdvisorId() {
		return advisorId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			//关注和取消关注之后,都刷新列表
			if(mAdvDeResp != null && mAdvDeResp.getResultData() != null && mAdvDeResp.getResultData().getRelation() != null){
				// Example: the server said "0", the user follows and then unfollows, so mRelation
				// is "0" again and no broadcast is sent; had the server said "1", a follow would
				// leave "2" and trigger one.
				if(!mAdvDeResp.getResultData().getRelation().equals(mRelation)){
					Intent it = new Intent("ADV_LIST_CHANGE");
					it.putExtra("advId", mAdvDeResp.getResultData().getUserId());
					sendBroadcast(it);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void initView() {

		StockHelper.LV2="01";
		StockUtils.record(this, 2);
		img.setBorderWidth(DensityUtils.dp2px(this, 1));
		img.setBorderColor(Color.WHITE);
		mLayoutParams = new LinearLayout.LayoutParams(v_line.getLayoutParams());
		// Example: a 1080 px screen and a 60 px line give startMargin 135 - 30 = 105 and
		// standardLen 270.
		startMargin = getScreenWidth()/8 - mLayoutParams.width/2;
		standardLen = getScreenWidth()/4;
		
		tagList = new ArrayList<TextView>();
		tagList.add(tag1);
		tagList.add(tag2);
		tagList.add(tag3);
		tabList = new ArrayList<TextView>();
		tabList.add(tv_1);
		tabList.add(tv_2);
		tabList.add(tv_3);
		tabList.add(tv_4);

		back.setOnClickListener(this);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		
		
		//初始化vp
		initViewPager();
		
		// The fragments already exist at this point, so they must not need the id before this
		// assignment.
		advisorId = getIntent().getStringExtra("advisorId");

		L.e("advisorId : " + advisorId+"");
		L.e("userId : " + PersonalCenterApp.getUSER().getCid());

		if(!TextUtils.isEmpty(advisorId)){
			reqAdvInfo(0);
		}
	}

	private void initViewPager() {
		mFragmentList = new ArrayList<Fragment>();
		mFragmentList.add(new AdvLiveFragment());
		mFragmentList.add(new AdvPortfFragment());
		mFragmentList.add(new AdvNoteFragment());
		mFragmentList.add(new AdvLairFragment());
		
		vp.setAdapter(new CommViewPagerAdapter(getSupportFragmentManager(),mFragmentList));
		// A limit of 4 covers the three neighbours any page can have, so no page is torn down
		// while swiping.
		vp.setOffscreenPageLimit(4);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setStatus(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// With prePosition at -1, this highlights tab 0 and resumes its fragment without pausing
		// any other.
		setStatus(0);
	}

	/**
	 * number counts attempts already made; calls 0 through 3 make four tries in total before the
	 * notice.
	 */
	public void reqAdvInfo(final int number){
		String url = "http://api.advisor.example/userInfo/getInvestmentAdvisorInfo";
		Map<String, String> map = new HashMap<>();
		map.put("userId", advisorId);
		// A user with an empty cid is sent as "0".
		map.put("currUserId", TextUtils.isEmpty(PersonalCenterApp.getUSER().getCid()) ? "0":PersonalCenterApp.getUSER().getCid());
		XUtils.send(HttpRequest.HttpMethod.POST, url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A null response or result is dropped with no retry and no notice; parse errors
				// are only printed.
				if(responseInfo != null && responseInfo.result != null){
					L.e("reqAdvInfo:", responseInfo.result);
					try {
						dealAdvInfoResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				L.e("reqAdvInfo" , "请求失败");
				if(number < 3){
					reqAdvInfo(number+1);
				}else {
					showToast(R.string.adv_notice);
				}
		    }
		});
	}
	
	
	/**
	 * Only resultCode "0000" updates the views; any other code shows the server message.
	 */
	private void dealAdvInfoResult( String result) {
		mAdvDeResp = gson.fromJson(result, AdvDetailResp.class);
		if (mAdvDeResp != null) {
			if ("0000".equals(mAdvDeResp.getResultCode())) {
				if (mAdvDeResp.getResultData() != null) {
					AdvDetailResp.AdvDetailEntity dataEntity = mAdvDeResp.getResultData();
					// The literal text "null" is treated like a missing avatar and gets the
					// default head image.
					if (!TextUtils.isEmpty(dataEntity.getAvatar()) && !"null".equals(dataEntity.getAvatar())) {
						Picasso.with(this).load(dataEntity.getAvatar()).into(img);
					} else {
						img.setImageResource(R.mipmap.default_head);
					}
					// Adviser type "1" shows the real name and licence number; any other type
					// shows the nickname and stock age.
					if ("1".equals(dataEntity.getAdviserType())) {
						tv_name.setText(dataEntity.getRealName());
						txt2.setText("执业证号");
						tv_no.setText(dataEntity.getLicenseNum());
					} else {
						tv_name.setText(dataEntity.getNikeName());
						txt2.setText("股龄");
						tv_no.setText(dataEntity.getStockAge());
					}
					tv_friendnum.setText(dataEntity.getFriendCount());
					tv_des.setText(dataEntity.getUserIntro());

					mRelation=mAdvDeResp.getResultData().getRelation();
					// For "0", the layout's own label stays, so a reload after a follow does not
					// reset it.
					if (!"0".equals(mRelation)) {
						tv_attention.setText("取消关注");
					}
					// Listeners are attached only here, so the follow button and the more link
					// cannot be tapped before a successful load.
					tv_attention.setOnClickListener(this);
					ll_more.setOnClickListener(this);

					tv_attention.setVisibility(View.VISIBLE);
					List<TagEntity> vos = dataEntity.getTagVos();
					// Only the first three tags are shown; with fewer than three, the remaining
					// tag views keep their layout visibility.
					if (vos != null && vos.size() != 0) {
						for (int i = 0; i < vos.size(); i++) {
							if (i <= 2) {
								tagList.get(i).setText(vos.get(i).getTagName());
								tagList.get(i).setVisibility(View.VISIBLE);
							} else {
								break;
							}
						}
					}

				}
			} else {
				showToast(mAdvDeResp.getResultMsg());
			}
		}
	}
	
	private void reqAddFriend(final String userId, final int number){
    	String url = "http://api.advisor.example/userFriend/add"; 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", PersonalCenterApp.getUSER().getCid());		
		// The friend id is sent as a one-element JSON array, and the whole map goes through
		// SsoEncrypts.encryptParams3.
		JSONArray arr = new JSONArray();
		arr.put(userId);
		map.put("friendId", arr);
   
		XUtils.send(HttpRequest.HttpMethod.POST, url,SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null && responseInfo.result != null){
					L.e("reqAddFriend:", responseInfo.result);
					try {
						dealAddFriendResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						// Re-enables the button that preAdd disabled, whether or not parsing
						// succeeded.
						tv_attention.setEnabled(true);
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				L.e("reqAddFriend" , "请求失败");
				// Retries keep the same userId; after the fourth failure the button is enabled
				// again so the user can retry.
				if(number < 3){
					reqAddFriend(userId, number+1);
				}else {
					showToast(R.string.adv_notice);
					tv_attention.setEnabled(true);

				}
			}
		
		});
	}

	private void dealAddFriendResult(String result) {
		AddFriendResp mResp = gson.fromJson(result, AddFriendResp.class);
		if("0000".equals(mResp.getResultCode())){
			showToast(getString(R.string.advisor_notice1,mAdvDeResp.getResultData().getUserName()));
			// Only a "0000" result flips the state, so the next tap sends an unfollow.
			mRelation="2";
			tv_attention.setText(R.string.advisor_cancel_atten);
		}else {
			showToast(mResp.getResultMsg());
		}
	}
	
	private void reqDelFriend(final String userId,final int number){
		String url = "http://api.advisor.example/userFriend/delete"; 
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", PersonalCenterApp.getUSER().getCid());	
		JSONArray arr = new JSONArray();
		arr.put(userId);
		map.put("friendId", arr);

	
		XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams3(map), new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if(responseInfo != null && responseInfo.result != null){
					L.e("reqDelFriend:", responseInfo.result);
					try {
						dealDelFriendResult(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					finally {
						tv_attention.setEnabled(true);

					}
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				L.e("reqDelFriend" , "请求失败");
				if(number < 3){
					reqDelFriend(userId, number+1);
				}else {
					showToast(R.string.adv_notice);
					tv_attention.setEnabled(true);

				}
			}
		
		});
	}

	private void dealDelFriendResult(String result) {
		AddFriendResp mResp = gson.fromJson(result, AddFriendResp.class);
		if("0000".equals(mResp.getResultCode())){
			showToast(getString(R.string.advisor_notice2,mAdvDeResp.getResultData().getUserName()));
			// Reset to "0" so the next tap sends a follow again.
			mRelation="0";
			tv_attention.setText(R.string.advisor_atten);
		}else {
			showToast(mResp.getResultMsg());
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are ignored entirely.
		if(!(CommonUtil.isFastDoubleClick())){
			switch (v.getId()) {
				case R.id.back:
					StockHelper.LV3="11";
					StockUtils.record(this, 3);
					finish();
					break;
				case R.id.ll_more:
					startActivity(new Intent(this, AdvMoreDetActivity.class).putExtra("advisorId", advisorId));
					break;
				case R.id.tv_attention:
					preAdd();
					break;

				case R.id.tv_1:
					setStatus(0);
					break;
				case R.id.tv_2:
					setStatus(1);
					break;
				case R.id.tv_3:
					setStatus(2);
					break;
				case R.id.tv_4:
					setStatus(3);
					break;

				default:
					break;
			}
		}
	}
	
	/**取消|添加关注*/
	private void preAdd(){
		// Visitors are sent to the login screen with request code 10, which onActivityResult
		// handles.
		if(PersonalCenterApp.getUSER().getIs_visitor()==1){
			showToast(R.string.portfolio_notice3);
			startActivityForResult(new Intent(getApplicationContext(), PersonalCenterLoginActivity.class), 10);
		}else{
			// Any value other than "0" leads to unfollow, matching the button label; "0" sends a follow request.
			if(!"0".equals(mRelation)){
				// 取消关注
				reqDelFriend(advisorId, 0);
				StockHelper.LV3="10";
				StockUtils.record(this, 3);
			}else{
				// 添加关注
				reqAddFriend(advisorId, 0);
				StockHelper.LV3="09";
				StockUtils.record(this, 3);
			}
			// Stays disabled until the request ends, so a second toggle cannot be sent while one
			// is still in flight.
			tv_attention.setEnabled(false);
		}
	}
	
	/**
	 * Any exception, such as an index outside 0 to 3, is printed and the selection is left
	 * unchanged.
	 */
	private void setStatus(int index) {
		try {
			if (prePosition != index) {
				reSignLine(index);
				reSignIndicator(index);
				maintainLife(index);
				// prePosition must change before setCurrentItem, because that call fires
				// onPageSelected, which re-enters setStatus with the same index and stops at the
				// check above.
				prePosition = index;
				vp.setCurrentItem(index);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 切换控制线的位置 
	 * @param position
	 */
	private void reSignLine(int position) {
		// Tab 2 on the 1080 px example gives 105 + 270 * 2 = 645.
		mLayoutParams.leftMargin = startMargin + standardLen * position;
		v_line.setLayoutParams(mLayoutParams);
	}

	/**
	 * 重制指示标识
	 * @param position
	 */
	private void reSignIndicator(int position) {
		// prePosition still holds the old tab here, so the previous label can be greyed out;
		// setStatus updates it only after this call.
		tabList.get(position).setTextColor(Color.rgb(255, 73, 0));
		if (prePosition != -1) {
			tabList.get(prePosition).setTextColor(Color.GRAY);
		}
	}
	/**更新生命周期*/
	private void maintainLife(int index){
		((AdvBaseFragment) mFragmentList.get(index)).onRESUME();
		// The newly selected fragment is resumed before the previous one is paused.
		if(prePosition != -1){
			((AdvBaseFragment) mFragmentList.get(prePosition)).onPAUSE();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The profile is reloaded only if the login turned the visitor into a user, so relation
		// and the follow button reflect that account.
		if(requestCode == 10)
			if(PersonalCenterApp.getUSER().getIs_visitor()!= 1)
				reqAdvInfo(0);

	}
}
