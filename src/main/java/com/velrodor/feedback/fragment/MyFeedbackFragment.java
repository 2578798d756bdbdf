/*
 * Lists the current user's past feedback and offers a button to add new feedback. Each onResume
 * calls initdata, which shows the spinner, picks an id (the account uid for a non-visitor user,
 * otherwise the device UUID), and starts an asynchronous GET. The OkHttp callbacks never touch
 * views; they post a Message to mHandler, using what 0 for failure and what 1 with the body text.
 * The handler then updates the spinner, the empty-state layout and the adapter. Opening
 * AddFeedbackActivity and coming back triggers onResume again, so the list reloads.
 */
package com.velrodor.feedback.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.countevent.util.DeviceUuidFactory;
import com.velrodor.feedback.activity.AddFeedbackActivity;
import com.velrodor.feedback.adapter.MyFeedbackListAdapter;
import com.velrodor.feedback.entity.MyFeedback;
import com.velrodor.feedback.entity.MyFeedbackResp;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的意见
 */
public class MyFeedbackFragment extends FeedbackBaseFragment implements View.OnClickListener{
    private Context mContext;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private CircularProgressView progressBar;
    private RecyclerView recyclerview;
    private TextView feedbackBtn;
    private Gson gson=new Gson();
    private List<MyFeedback> datas;
    private MyFeedbackListAdapter adapter;

    /**
     * Built with no Looper argument, this Handler runs on the thread that creates the fragment,
     * which is where the views can be changed.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden for both result codes before either branch runs.
            progressBar.setVisibility(View.GONE);
            switch(msg.what){
                case 0: //请求不成功
                    noDataLayout.setVisibility(View.VISIBLE);
                    // After a failure the list is cleared so no earlier results stay on screen
                    // under the empty-state layout.
                    adapter.setmList(new ArrayList<>());
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    try {
                        String jsonstr=String.valueOf(msg.obj);
                        MyFeedbackResp myFeedbackResp=gson.fromJson(jsonstr,MyFeedbackResp.class);
                        // Gson returns null for an empty body; in that case the list and the
                        // empty-state layout stay as they were.
                        if(myFeedbackResp!=null){
                            datas=myFeedbackResp.getList();
                            // A null or empty list gives the adapter a fresh empty list, so the
                            // adapter never holds null.
                            if(datas==null||datas.size()==0){
                                noDataLayout.setVisibility(View.VISIBLE);
                                adapter.setmList(new ArrayList<>());
                            }else{
                                noDataLayout.setVisibility(View.GONE);
                                adapter.setmList(datas);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_my,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mContext and the views are set here; initdata uses them and runs from onResume, which
        // comes after this method.
        mContext=getActivity();
        noDataLayout= (LinearLayout) view.findViewById(R.id.no_data_layout);
        noDataText=(TextView) view.findViewById(R.id.no_data_txt);
        progressBar= (CircularProgressView) view.findViewById(R.id.progressbar_loading);
        recyclerview= (RecyclerView) view.findViewById(R.id.recyclerview);
        feedbackBtn= (TextView) view.findViewById(R.id.feedback_btn);
        feedbackBtn.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty, so the handler always has an adapter to update.
        adapter=new MyFeedbackListAdapter(mContext,new ArrayList<>());
        recyclerview.setAdapter(adapter);
    }
    private void initdata(){
        User user= PersonalCenterApp.getUSER();
        if ( user!=null&&user.getIs_visitor()==0){//非游客
            noDataText.setText(mContext.getResources().getString(R.string.feedback_prompt1));
        }else{
            noDataText.setText(mContext.getResources().getString(R.string.feedback_prompt));
        }
        progressBar.setVisibility(View.VISIBLE);
        // datas is reset before each request; the handler later replaces it with the parsed list.
        datas=new ArrayList<>();
        String uid;
        if(user!=null&&user.getIs_visitor()==0){//非游客
             uid=user.getUid();
        }else{
            // Visitors, and the case where no user is found, are identified by the device UUID.
            uid=DeviceUuidFactory.getDeviceUUID();
        }
        // The id goes into quCustomerName without URL encoding. For a uid of 1234 the query ends
        // in quCustomerName=1234.
        String url = "http://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/popup/AjaxSendMessage/GetSendMsgAll.cspx?quCustomerName="+uid;
        // These callbacks run on an OkHttp worker thread, so they only post messages to the
        // handler.
        OkHttpUtils.getInstance().get(url, new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Message msg=mHandler.obtainMessage();
                msg.what=0;
                mHandler.sendMessage(msg);
            }
            @Override
            public void onResponse(Response response) throws IOException {
                Message msg=mHandler.obtainMessage();
                if(response.isSuccessful()){
                    msg.what=1;
                    // string() reads the whole body and closes it, and the text travels to the
                    // handler in msg.obj.
                    msg.obj=response.body().string();
                    mHandler.sendMessage(msg);
                }else{
                    // A body that is never read is closed here so the connection is released.
                    response.body().close();
                    msg.what=0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_btn:
                // After AddFeedbackActivity closes, onResume calls initdata and the list is
                // fetched again.
                mContext.startActivity(new Intent(mContext,AddFeedbackActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is fetched every time the fragment resumes, including the first time it is
        // shown.
        initdata();
    }
}
