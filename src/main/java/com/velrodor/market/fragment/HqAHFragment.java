/*
 * Shows a list of AHQuote rows sorted by one of four header columns. A header tap resets the other
 * headers and flips its own order flag. It then sends a socket request (code 132) for the first
 * 200 rows on the chosen column and order. The reply is parsed and handed to mHandler, which fills
 * AhAdapter. reqdata first fetches a number over HTTP from URL and gives it to the adapter as its
 * rate, then issues the same list request with the current coltype and stype, so a refresh keeps
 * the user's last sort.
 */
package com.velrodor.market.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.data.DataParse;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.req.MultiReq;
import com.velrodor.entity.AHQuote;
import com.velrodor.market.adapter.AhAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HqAHFragment extends HqBaseFragment {

    public HqAHFragment(){}
    @ViewInject(R.id.mlistview)
    ListView mlistview;
    @ViewInject(R.id.text1)
    TextView text1;
    @ViewInject(R.id.text2)
    TextView text2;
    @ViewInject(R.id.text3)
    TextView text3;
    @ViewInject(R.id.text4)
    TextView text4;
    private AhAdapter madapter;
    /**
     * Column code and order of the current sort. Both start as 120 and 1, and reqTOP reuses them,
     * so a refresh keeps the last header the user picked.
     */
    private short coltype=120;
    private int stype=1;

    /**
     * One order flag per header. A true flag makes the next tap on that header ask for stype 2
     * with the up marker; false asks for stype 1 with the down marker. The flag flips after each
     * tap. sortAsc3 starts true, matching column 120 loaded by default with stype 1, so the first
     * tap on text4 switches to stype 2.
     */
    private boolean sortAsc0 = false;
    private boolean sortAsc1 = false;
    private boolean sortAsc2 = false;
    private boolean sortAsc3 = true;
    /**
     * Lets reqdata run reqTOP even when super.reqdata(13) returns false.
     */
    private boolean first = true;
    @OnClick({R.id.text1,R.id.text2,R.id.text3,R.id.text4})
    public void viewClick(View view) {
        // Example: a first tap on text1 sets coltype 123 and finds sortAsc0 false. It shows the
        // down marker, requests stype 1 and leaves sortAsc0 true, so a second tap requests stype 2
        // with the up marker.
        if (view == text1) {
            coltype = 123;
            // Strips the other three headers' text through replaceTags and sets their flags to
            // true, so a later tap on any of them starts with stype 2.
            setTitleByType(0);
            String text = replaceTags(text1.getText().toString());
            if(sortAsc0){
                text1.setText(text+up);
                stype = 2;
            }else{
                stype = 1;
                text1.setText(text+down);
            }
            // The request goes out with the order just chosen; the flag is toggled only
            // afterwards, so its value at tap time decides this request.
            reqAH(coltype, stype);
            sortAsc0 = !sortAsc0;

        }else if(view == text2){
            coltype = 128;
            setTitleByType(1);
            String text = replaceTags(text2.getText().toString());
            if(sortAsc1){
                text2.setText(text+up);
                stype = 2;
            }else{
                text2.setText(text+down);
                stype = 1;
            }

            reqAH(coltype, stype);
            sortAsc1 = !sortAsc1;
        }else if(view == text3){
            coltype = 127;
            setTitleByType(2);
            String text = replaceTags(text3.getText().toString());
            if(sortAsc2){
                text3.setText(text+up);
                stype = 2;
            }else{
                text3.setText(text+down);
                stype = 1;
            }

            reqAH(coltype, stype);
            sortAsc2 = !sortAsc2;
        }else if(view == text4){
            coltype = 120;
            setTitleByType(3);
            String text = replaceTags(text4.getText().toString());
            if(sortAsc3){
                text4.setText(text+up);
                stype = 2;
            }else{
                text4.setText(text+down);
                stype = 1;
            }

            reqAH(coltype, stype);
            sortAsc3 = !sortAsc3;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // rootView survives across onCreateView calls, so the layout is inflated and initview
        // wired only once. On later calls the kept view is detached from its old parent, since
        // Android does not allow a view to be added while it still has one.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.hq_ah_layout,container,false);
            initview();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    public void initview(){
        super.initview();
        // The adapter starts empty and is filled only by mHandler when a list reply arrives.
        madapter=new AhAdapter(new ArrayList<AHQuote>(),mContext);
        mlistview.setAdapter(madapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Opens the stock at the tapped position using the adapter's current list; any
                    // exception, such as a stale position, is printed and the tap ignored.
                    startStock(madapter.getList(), position);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void reqdata(){
        // reqTOP fetches the adapter's number first and only then requests the list, so the list
        // request always follows a successful HTTP reply.
        if(super.reqdata(13) || first) {
            reqTOP();
        }
    }


    /**
     * new Handler() binds to the looper of the thread that creates the fragment.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // Loading is hidden and reqdone called before the type check, so both happen for
                // any message, even one whose list cast then fails and is only printed.
                showLoading(false);
                reqdone();
                if (msg.what == 0) {
                    ArrayList<AHQuote> ahList= (ArrayList<AHQuote>) msg.obj;
                    madapter.setList(ahList);
                    madapter.notifyDataSetChanged();
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Builds a MultiReq from index 0 for up to 200 rows on the given column and order, and sends
     * it under the key "obj" with request code 132. The answer buffer is parsed with parseAHJSON
     * into the list passed on as msg.obj.
     */
    private void reqAH(short coltype ,int sorttype){
        showLoading(true);

        Map<String,Object> map = new HashMap<>();
        MultiReq req = new MultiReq();
        req.setStartxh((short)0);
        req.setColtype(coltype);
        req.setWantnum((short)200);
        req.setSorttype((short)sorttype);
        map.put("obj",req);
        SocketUtils.send(132, map, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = new DataParse().parseAHJSON(info.getAnsBuf());
                mHandler.handleMessage(msg);
            }
        });
    }
    private void reqTOP(){
        RequestParams params = new RequestParams();
        HttpUtils http=new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, URL,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a non-null response body leads on to reqAH.
                        if(responseInfo != null && responseInfo.result != null){
                            try {
                                // Newlines are turned into & so both separators split alike. For
                                // example, a body of 0.91, a newline, then 2&3 yields tokens 0.91,
                                // 2 and 3, and 0.91 becomes the adapter's rate. An unparsable
                                // first token is printed, and the list request below still goes
                                // out.
                                String[] result = responseInfo.result.replace("\n","&").split("&");
                                madapter.setRate(Double.parseDouble(result[0]));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            reqAH(coltype, stype);
                        }
                    }

                });
    }
    /**
     * Resets every header except the one picked by type (0 to 3 for text1 to text4): it strips
     * their text through replaceTags and sets their flags true. The chosen header's own flag is
     * left as it is, so repeated taps on it keep alternating. Any other type does nothing.
     */
    private void  setTitleByType(int type){
        switch (type) {
            case 0:
                text2.setText(replaceTags(text2.getText().toString()));
                text3.setText(replaceTags(text3.getText().toString()));
                text4.setText(replaceTags(text4.getText().toString()));
                sortAsc1 = true;
                sortAsc2 = true;
                sortAsc3 = true;
                break;
            case 1:
                text1.setText(replaceTags(text1.getText().toString()));
                text3.setText(replaceTags(text3.getText().toString()));
                text4.setText(replaceTags(text4.getText().toString()));
                sortAsc0 = true;
                sortAsc2 = true;
                sortAsc3 = true;
                break;
            case 2:
                text1.setText(replaceTags(text1.getText().toString()));
                text2.setText(replaceTags(text2.getText().toString()));
                text4.setText(replaceTags(text4.getText().toString()));
                sortAsc0 = true;
                sortAsc1 = true;
                sortAsc3 = true;
                break;
            case 3:
                text1.setText(replaceTags(text1.getText().toString()));
                text2.setText(replaceTags(text2.getText().toString()));
                text3.setText(replaceTags(text3.getText().toString()));
                sortAsc0 = true;
                sortAsc1 = true;
                sortAsc2 = true;
                break;
            default:
                break;
        }
    }
}
