/*
 * Shows another user's profile and lets the current user follow or unfollow them. initView reads
 * the viewed user's id and name from the intent extras userId and userName, and the current user's
 * cid. viewMember then posts both ids, and viewMemberDone fills the avatar, name, group list and
 * following list. The add button stays hidden until that answer arrives. Its label, taken from
 * relation, chooses between addFriend and delFriend, and both hand their answer to followDone,
 * which swaps the label on success.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ta.utdid2.android.utils.StringUtils;
import com.velrodor.R;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.base.view.RoundImageView;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.util.SsoEncrypts;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.friend_info_activity)
public class FriendInfoActivity extends AdvBaseFragActivity implements View.OnClickListener{

    private Context mContext;
    private String mUserId;
    private String friendId;

    @ViewInject(R.id.back_btn)
    private ImageButton back;
    @ViewInject(R.id.title_tv)
    private TextView title;
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;

    @ViewInject(R.id.head)
    private RoundImageView head;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.inlair)
    private TextView inlair;
    @ViewInject(R.id.attention)
    private TextView attention;
    @ViewInject(R.id.area)
    private TextView area;
    @ViewInject(R.id.add)
    private Button addBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        initView();
        // initView must run first because it sets friendId and mUserId. Here the viewed user is
        // sent as userId and the current user as currUserId.
        viewMember(friendId,mUserId);
    }

    private void initView(){
        // The button stays hidden until viewMemberDone has set a label from relation, so it can't
        // be used before the label reflects the follow state.
        addBtn.setVisibility(View.GONE);
        title.setText(getIntent().getStringExtra("userName")+"的资料");
        title.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        friendId=getIntent().getStringExtra("userId");
        mUserId= PersonalCenterApp.getUSER().getCid();
    }

    @Override
    public void onClick(View v) {
        // The add button's label, set from "relation" and after each toggle, decides whether a
        // click follows or unfollows.
        switch (v.getId()){
            case R.id.back_btn:
                finish();
                break;
            case R.id.add:
                String text=addBtn.getText().toString();
                if(text.equals("加关注")){
                    addFriend();
                }else if(text.equals("删关注")){
                    delFriend();
                }
                break;
        }
    }

    private void viewMember(String userId,String currentId){
        // Without a network only the notice is shown; no request is sent and the button stays
        // hidden.
        if(!AdvUtils.isNetWorkConnected(mContext)){
            AdvUtils.showNetBad(mContext);
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
            String url="http://api.advisor.example/userGroup/viewMember";
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            map.put("currUserId", currentId);
            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    mProgressBar.setVisibility(View.GONE);
                    viewMemberDone(responseInfo.result);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // On failure the progress bar is hidden and the profile stays empty.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void viewMemberDone(String result){
        if(!StringUtils.isEmpty(result)){
            try{
                JSONObject ob = new JSONObject(result);
                // Only resultCode 0000, compared ignoring case, fills the views; any other code
                // shows resultMsg.
                if(ob.getString("resultCode").equalsIgnoreCase("0000")){
                    JSONObject obj=ob.getJSONObject("resultData");

                    // The fields are filled in order, so a missing key throws after the earlier
                    // ones are set. For example, a missing group array leaves the name and button
                    // shown but both lists blank.
                    String img=obj.getString("avatar");
                    AdvUtils.setImg(head,img,mContext);
                    name.setText(obj.getString("userName"));
                    // relation 2 makes the button offer an unfollow; any other value makes it
                    // offer a follow.
                    if(obj.getString("relation").equals("2")){
                        addBtn.setText("删关注");
                    }else{
                        addBtn.setText("加关注");
                    }
                    addBtn.setVisibility(View.VISIBLE);

                    JSONArray arr1=obj.getJSONArray("group");
                    JSONArray arr2=obj.getJSONArray("management");
                    // Groups are shown by their name field and followed users by userName.
                    setTv(inlair,arr1,"name");
                    setTv(attention,arr2,"userName");
                }else{
                    AdvUtils.showDateError(mContext,ob.getString("resultMsg"));
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows at most the first three entries of arr, joined by four spaces. For example, names a,
     * b, c, d give "a    b    c", and an empty array gives empty text.
     */
    private void setTv(TextView tv,JSONArray arr,String name){

        try{
            int cur=arr.length();
            if(cur>3)cur=3;

            StringBuffer sb=new StringBuffer();
            for(int i=0;i<cur;i++){
                // The last entry shown gets no trailing separator.
                if(i==cur-1){
                    sb.append(arr.getJSONObject(i).getString(name));
                }else{
                    sb.append(arr.getJSONObject(i).getString(name)+"    ");
                }
            }

            tv.setText(sb.toString());
        }catch (JSONException e){
            // On a JSONException the TextView keeps its earlier text, because setText comes after
            // the loop.
            e.printStackTrace();
        }
    }

    private void addFriend(){
        if(!AdvUtils.isNetWorkConnected(mContext)){
            AdvUtils.showNetBad(mContext);
        }else {
            String url="http://api.advisor.example/userFriend/add";
            Map<String, Object> map = new HashMap<>();
            // The current user is sent as userId and the viewed user as friendId, the reverse of
            // how viewMember uses userId.
            map.put("userId", mUserId);
            map.put("friendId", friendId);
            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // On success the label becomes 删关注, so the next click unfollows.
                    followDone(responseInfo.result,"加关注成功","删关注");
                }

                // A failed request changes nothing: the label stays, and the user can tap again.
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    private void delFriend(){
        if(!AdvUtils.isNetWorkConnected(mContext)){
            AdvUtils.showNetBad(mContext);
        }else {
            String url="http://api.advisor.example/userFriend/delete";
            Map<String, Object> map = new HashMap<>();
            map.put("userId", mUserId);
            map.put("friendId", friendId);
            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map), new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // After a successful delete the label returns to 加关注, so the next click
                    // follows again.
                    followDone(responseInfo.result,"删除关注成功","加关注");
                }

                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        }
    }

    /**
     * Handles a follow or unfollow answer. An empty answer is ignored. Only resultCode "0000"
     * shows the toast and gives the button its new label; any other code shows resultMsg.
     */
    private void followDone(String result,String successMsg,String newLabel){
        if(StringUtils.isEmpty(result)){
            return;
        }
        try{
            JSONObject ob = new JSONObject(result);
            if(ob.getString("resultCode").equalsIgnoreCase("0000")){
                Toast.makeText(mContext,successMsg,Toast.LENGTH_SHORT).show();
                // Only the label changes and relation is not fetched again, so on this screen the
                // label alone holds the follow state.
                addBtn.setText(newLabel);
            }else{
                AdvUtils.showDateError(mContext,ob.getString("resultMsg"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
