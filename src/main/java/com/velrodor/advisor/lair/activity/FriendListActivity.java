/*
 * Shows the current user's followed advisors, fetched by POST each time the screen resumes, sorted
 * by spelling initials and shown in a sticky-header list. Launched with a title extra, the screen
 * only browses, and tapping a row opens that advisor's detail page. Without a title, taps toggle
 * checkboxes that collect user IDs in friendIdList, and the confirm button posts them either as a
 * group invitation or as an add request, then opens the chat screen. A search box, debounced
 * through a Timer, filters the full list held in friends by name or spelling and swaps the
 * adapter's list on the UI thread.
 */
package com.velrodor.advisor.lair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.advisor.base.activity.AdvBaseFragActivity;
import com.velrodor.advisor.base.http.XUtils;
import com.velrodor.advisor.base.util.AdvUtils;
import com.velrodor.advisor.genius.activity.AdvDetailActivity;
import com.velrodor.advisor.lair.adapter.FriendAdapter;
import com.velrodor.advisor.lair.entity.AdvisorResponse;
import com.velrodor.advisor.lair.entity.AdvisorRowsEntity;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.util.HomeHelper;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.trade.util.PinYin4j;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.SsoEncrypts;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The annotations tie this screen to its layout resource and each annotated field to the view with
 * the given ID.
 */
@ContentView(R.layout.friend_list_activity)
public class FriendListActivity extends AdvBaseFragActivity implements View.OnClickListener {
    @ViewInject(R.id.back_btn)
    private ImageView back;
    private Context mContext;
    @ViewInject(R.id.title_tv)
    private TextView title;
    @ViewInject(R.id.right_tv)
    private TextView confirm;
    private FriendAdapter mAdapter;
    @ViewInject(R.id.no_data_txt)
    private TextView noData;
    @ViewInject(R.id.friends_list)
    private StickyListHeadersListView listView;
    @ViewInject(R.id.progressbar_loading)
    private CircularProgressView mProgressBar;
    /**
     * User IDs of the rows checked in selection mode, in tap order. Both addFriend and
     * inviteFriend send this list as a JSON array.
     */
    private List<String> friendIdList;
    @ViewInject(R.id.search)
    private EditText search;
    @ViewInject(R.id.go_btn)
    private Button goBtn;
    private String groupId;
    private String groupName;
    /**
     * Read from the intent with a default of false. Only when it is true and groupId and groupName
     * are both non-empty does confirm invite into that group instead of adding friends.
     */
    private boolean isDetail;
    @ViewInject(R.id.nodata_layout)
    private View noDataLayout;
    @ViewInject(R.id.search_layout)
    private RelativeLayout searchLayout;
    private String TAG = "FriendListActivity";
    private User user;
    private String titleStr;
    /**
     * True when no title extra was given. It puts both the adapter and the row click listener into
     * checkbox mode.
     */
    private boolean isShow;
    /**
     * Full sorted result of the last successful fetch. Search results are built from it, and an
     * empty query puts it back into the adapter.
     */
    private List<AdvisorRowsEntity> friends;
    /**
     * Kept as a field so onDestroy can cancel its timer.
     */
    private TextFilter textFilter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The user is read once here, and every fetch in onResume uses this object's cid.
        user = PersonalCenterApp.getUSER();
        titleStr = getIntent().getStringExtra("title");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StockHelper.LV2 = "11";
        StockUtils.record(mContext, 2);
        // Refetches on every resume, so the list is reloaded after returning from the detail page.
        getListAllFriend(user.getCid());
    }

    @Override
    protected void onDestroy() {
        if (textFilter != null) {
            // Cancelling the timer drops any pending search, so no search runs against this
            // activity after it is destroyed.
            textFilter.timer.cancel();
        }
        super.onDestroy();
    }

    private void initView() {
        // The spinner stays visible until queryFriendsDone runs, on success or failure.
        mProgressBar.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        back.setVisibility(View.VISIBLE);
        noData.setText("您还没有关注投顾哦");
        goBtn.setText("去关注");
        goBtn.setOnClickListener(this);
        friendIdList = new ArrayList<String>();
        listView.setOnItemClickListener(onItemClickListener);
        textFilter = new TextFilter(search);
        search.addTextChangedListener(textFilter);
        // A non-empty title means browse mode, so the confirm button is hidden. Otherwise the
        // default title is used and selection is enabled.
        if (StringUtils.isNotEmpty(titleStr)) {
            title.setText(titleStr);
            confirm.setVisibility(View.GONE);
            isShow = false;
        } else {
            title.setText("关注列表");
            confirm.setVisibility(View.VISIBLE);
            isShow = true;
        }
        // The adapter starts empty and gets its rows from queryFriendsDone.
        mAdapter = new FriendAdapter(mContext, new ArrayList<AdvisorRowsEntity>(),isShow);
        confirm.setText("确定");
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        listView.setAdapter(mAdapter);
        // Group extras are read after the adapter is set up. They matter only when confirm is
        // pressed.
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        isDetail = getIntent().getBooleanExtra("isDetail", false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_tv:
                // Confirm with no checked rows only shows a toast and sends nothing.
                if (friendIdList != null && friendIdList.size() > 0) {
                    // The invite needs both the flag and both group extras; a missing extra falls
                    // back to addFriend.
                    if (isDetail && !StringUtils.isEmpty(groupId) && !StringUtils.isEmpty(groupName)) {
                        inviteFriend(friendIdList, groupId, groupName);
                    } else {
                        addFriend(mContext, PersonalCenterApp.getUSER().getCid(), friendIdList);
                    }
                } else {
                    showToast("您还没有选择关注");
                }
                break;
            case R.id.go_btn:
                StockHelper.LV3 = "03";
                StockUtils.record(mContext, 3);
                HomeHelper.ADVISOR_INDEX = 0;
                // Returns the MYFRIENDLISTACT result code to the caller after resetting the
                // advisor index to 0, then closes.
                setResult(HomeHelper.MYFRIENDLISTACT);
                finish();
                break;
        }
    }

    /**
     * 关注列表
     *
     * @param userId
     */
    public void getListAllFriend(String userId) {
        // With no network, only the bad-network notice is shown, so the spinner set in initView
        // stays visible.
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
        } else {
            String url = "https://api.advisor.example/userFriend/getListAllFriend";
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            // The parameter map is passed through encryptParams before sending. The callback hands
            // the raw body to queryFriendsDone.
            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            queryFriendsDone(responseInfo.result.toString());
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Passing null makes queryFriendsDone hide the spinner and leave the
                            // list and layouts as they were.
                            queryFriendsDone(null);
                        }
                    });
        }
    }

    public void queryFriendsDone(String response) {
        mProgressBar.setVisibility(View.GONE);
        // An empty or null body changes nothing beyond the spinner. Parse errors and other
        // exceptions are logged and the list is left as is.
        if (StringUtils.isNotEmpty(response)) {
            try {
                Gson gson = new Gson();
                AdvisorResponse result = gson.fromJson(response, AdvisorResponse.class);
                friends = result.getResultData();
                if (friends != null && friends.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.VISIBLE);
                    // Each row gets upper-cased full and initial spellings from the converter.
                    // These fill py and pyShort, which the sort and the search both read; an empty
                    // conversion leaves the field unset.
                    for (AdvisorRowsEntity friend : friends) {
                        String CON_PY_VAL_SHORT, CON_PY_VAL;
                        CON_PY_VAL = PinYin4j.converterToSpell(friend.getUserName());
                        CON_PY_VAL_SHORT = PinYin4j.converterToFirstSpell(friend.getUserName());
                        if (StringUtils.isNotEmpty(CON_PY_VAL)) {
                            friend.setPy(CON_PY_VAL.toUpperCase());
                        }
                        if (StringUtils.isNotEmpty(CON_PY_VAL_SHORT)) {
                            friend.setPyShort(CON_PY_VAL_SHORT.toUpperCase());
                        }
                    }
                    // Orders rows by their upper-case initials, compared with a collator for the
                    // default locale. Rows without initials sort before rows that have them.
                    Collections.sort(friends, new Comparator<AdvisorRowsEntity>() {
                        @Override
                        public int compare(AdvisorRowsEntity friend, AdvisorRowsEntity t1) {
                            CollationKey key1;
                            CollationKey key2;
                            Collator collator = Collator.getInstance();
                            int x = 0;
                            if(friend.getPyShort()!=null && t1.getPyShort()!=null){
                                key1 = collator.getCollationKey(friend.getPyShort());
                                key2 = collator.getCollationKey(t1.getPyShort());
                                x = key1.compareTo(key2);
                            } else if (friend.getPyShort() != null) {
                                x = 1;
                            } else if (t1.getPyShort() != null) {
                                x = -1;
                            }

                            return x;
                        }
                    });
                    mAdapter.setList(friends);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty list clears the adapter before the no-data layout is shown. A null
                    // result shows the layout but leaves the adapter's old rows.
                    if(friends!=null && friends.size()==0){
                        mAdapter.setList(friends);
                        mAdapter.notifyDataSetChanged();
                    }
                    noDataLayout.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.e(TAG, "queryFriendsDone: " + e);
            }
        }
    }

    /**
     * Debounces typing. Each change reschedules one search on the Timer's background thread, and
     * afterTextChanged records a level value on every edit.
     */
    private class TextFilter implements TextWatcher {
        private Timer timer;
        private MyTask timerTask;
        private EditText mEditText;

        public TextFilter(EditText searchInput) {
            mEditText = searchInput;
            timer = new Timer();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Cancelling the pending task means only the last edit within 1200 ms triggers a
            // search. Typing "a" then "ab" in quick succession runs one search, for "ab".
            if (timerTask != null)
                timerTask.cancel();
            timerTask = new MyTask();
            timer.schedule(timerTask, 1200);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            StockHelper.LV3 = "04";
            StockUtils.record(mContext, 3);
            if ("".equals(mEditText.getText().toString())) {
            }
        }

        class MyTask extends TimerTask {

            @Override
            public void run() {
                // Reads the field's current text when the task fires, not the text from the edit
                // that scheduled it.
                searchUserByName(mEditText.getText().toString());
            }
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            StockHelper.LV3 = "01";
            StockUtils.record(mContext, 3);
            // Position indexes the adapter's current list, which may be a filtered search result
            // rather than friends.
            AdvisorRowsEntity bean = mAdapter.getList().get(position);
            if (bean != null) {
                if (isShow) {
                    String userId = bean.getUserId();
                    // The checkbox state in the tapped row view decides whether this tap selects
                    // or deselects.
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                    checkBox.setFocusable(false);
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        if (friendIdList.size() > 0) {
                            // Only the first matching ID is removed, so each tap undoes one
                            // earlier add.
                            for (int i = 0; i < friendIdList.size(); i++) {
                                String id1 = friendIdList.get(i);
                                if (id1.equals(userId)) {
                                    friendIdList.remove(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        checkBox.setChecked(true);
                        friendIdList.add(userId);
                    }
                } else {
                    Intent intent = new Intent(mContext, AdvDetailActivity.class);
                    intent.putExtra("advisorId", bean.getUserId());
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Sends the user ID with the selected IDs as a JSON array, in selection order. On success it
     * opens the chat screen with the group extras as read from the intent, then closes; on failure
     * it shows the error through AdvUtils.
     */
    public void addFriend(final Context mContext, String userId, List<String> friendIdList) {
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
        } else {
            String url = "https://api.advisor.example/userFriend/add"; //userId 用户id 邀请人friendId列表 被邀请人
            Map<String, Object> map = new HashMap<>();
            map.put("userId", userId);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < friendIdList.size(); i++) {
                arr.put(friendIdList.get(i));
            }
            map.put("friendId", arr);

            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The response body is not inspected; any successful HTTP callback
                                // counts as success.
                                showToast("加关注成功");
                                Intent intent = new Intent();
                                intent.putExtra("name", groupName);
                                intent.putExtra("groupId",groupId);
                                intent.setClass(FriendListActivity.this, LairChatActivity.class);
                                startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            AdvUtils.showOnFailureMsg(mContext, e, s);

                        }
                    });
        }
    }


    /**
     * The current user is sent as inviterId, and the selected IDs go as the userId array together
     * with the group ID and name. A successful callback leads to the chat screen for that group.
     */
    public void inviteFriend(List<String> friendIdList,final String groupId,final String groupName) {
        if (!AdvUtils.isNetWorkConnected(mContext)) {
            AdvUtils.showNetBad(mContext);
        } else {
            String url = "https://api.advisor.example/userGroup/join";
            Map<String, Object> map = new HashMap<>();
            map.put("inviterId", PersonalCenterApp.getUSER().getCid());
            map.put("groupId",groupId);
            map.put("groupName",groupName);
            JSONArray arr = new JSONArray();
            for (int i = 0; i < friendIdList.size(); i++) {
                arr.put(friendIdList.get(i));
            }
            map.put("userId", arr);

            XUtils.send(HttpRequest.HttpMethod.POST, url, SsoEncrypts.encryptParams(map),
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // As in addFriend, any successful callback is treated as success,
                            // whatever the body says.
                            showToast("邀请圈友成功");
                            Intent intent = new Intent();
                            intent.putExtra("name", groupName);
                            intent.putExtra("groupId",groupId);
                            intent.setClass(FriendListActivity.this, LairChatActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            AdvUtils.showOnFailureMsg(mContext, e, s);
                        }
                    });
        }
    }
    /**
     * Runs on the debounce timer's thread. It only builds a list there and leaves adapter updates
     * to the UI thread.
     */
    private void searchUserByName(String name) {
        if (StringUtils.isNotEmpty(name)) {
            final List<AdvisorRowsEntity> searchFirends = new ArrayList<>();
            if (friends != null && !friends.isEmpty()) {
                // The query is upper-cased once. It then matches the stored spellings, which were
                // upper-cased when loaded, so typing "zs" matches a pyShort of "ZS".
                String s1 = name.toUpperCase();
                for (AdvisorRowsEntity entity : friends) {
                    String userName = entity.getUserName();
                    String py = entity.getPy();
                    String pyShort = entity.getPyShort();
                    // The checks run name, then full spelling, then initials, and stop at the
                    // first hit, so each row is added at most once and keeps its sorted order.
                    if (userName != null && userName.contains(s1)) {
                        searchFirends.add(entity);
                    } else if (py != null && py.contains(s1)) {
                        searchFirends.add(entity);
                    } else if (pyShort != null && pyShort.contains(s1)) {
                        searchFirends.add(entity);
                    }
                }
            }
            // Any non-empty query shows the matches, even when there are none. An empty query
            // restores the full list.
            // Posted to the UI thread because this method is called from the debounce timer's
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setList(searchFirends);
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setList(friends);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
