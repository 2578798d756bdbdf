/*
 * Screen for writing a note and posting it to a remote endpoint, with a draft kept in shared
 * preferences under NOTE_CACHE. onCreate sets the layout and calls initview, which injects the
 * views, sets spu and puts any saved draft into the edit box; btnclick and the callbacks rely on
 * spu being set there. Leaving with text saves it as the draft, and committing clears the draft
 * and calls reqdata. A network failure writes the submitted text back into the draft so it is
 * kept.
 */
package com.velrodor.understand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.openaccount.util.CommonUtils;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.BlowFish;
import com.velrodor.understand.entity.ResultEntity;
import com.velrodor.understand.helper.UnderstandHelper;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import java.net.URLEncoder;

/**
 * 添加笔记
 */
public class NoteAddActivity extends BaseFragmentActivity implements UnderstandHelper{
	/**共享参数*/
	private SharePerfenceUtil spu;
	
	/**返回*/
	@ViewInject(R.id.btn_back)
	LinearLayout btn_back;
	@OnClick({R.id.btn_commit,R.id.btn_back})
	public void btnclick(View v){
		if(v == btn_back){
			String content=edittext.getText().toString();
			// An empty box leaves any earlier draft in place instead of overwriting it.
			if(!"".equals(content)){
				spu.setStringValue(spu.NOTE_CACHE, content);
			}
			finish();
			return;
		}
		if(v == btn_commit){//提交数据
			if("".equals(edittext.getText().toString())){//提交内容不能为空
				showToast("发表内容不能为空");
				return;
			}else{
				// The draft is cleared before sending; onFailure restores it if the request fails.
				spu.setStringValue(spu.NOTE_CACHE, "");
			}
			UMengUtil.onEvent(NoteAddActivity.this,"1906");
			EventUtil.onEvent("16060000");
			// Taps in quick succession are dropped so one note is not posted twice, but the
			// analytics events above still fire on every tap.
			if(!CommonUtils.isFastDoubleClick()){
				reqdata();
				return;
			}
		}
	}
	
	@ViewInject(R.id.textview1)
	TextView textview1;
	
	@ViewInject(R.id.edittext)
	EditText edittext;//编辑框
	
	@ViewInject(R.id.btn_commit)
	LinearLayout btn_commit;//提交
	
	@ViewInject( R.id.bottom_layout)
	RelativeLayout bottom_layout;
	
	/**
	 * 提交笔记的接口
	 */
	private void reqdata() {
		// Captured as final so the failure callback saves exactly the text that was sent, even if
		// the box changes in the meantime.
		final String QuContent=edittext.getText().toString();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("roomId", "1161");
		params.addBodyParameter("UserName", PersonalCenterApp.getUSER().getUid());
		// The one-argument URLEncoder.encode uses the platform default charset.
		params.addBodyParameter("hqrights", URLEncoder.encode(PersonalCenterApp.getUSER().getHqrights()));
		params.addBodyParameter("cipher", URLEncoder.encode(BlowFish.encrypt(PersonalCenterApp.getUSER().getRd().trim(),PersonalCenterApp.getUSER().getUid())));//加密
		params.addBodyParameter("QuContent",QuContent );
		http.send(HttpRequest.HttpMethod.POST, "https://notes.example/api/littlenote/addnote", params,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
//				RetCode	返回码
//				CodeMsg	返回说明
				if(responseInfo.result==null||"".equals(responseInfo.result)){//如果返回的字段为空，则什么消息都不显示
					return;
				}
				try{
					Gson gson = new Gson();
					ResultEntity resultentity =
							gson.fromJson(responseInfo.result,new TypeToken<ResultEntity>() {}.getType());
					// Only this return code counts as success, and RESULT_OK tells the opening
					// screen that a note was added. A null RetCode throws and ends up in the catch
					// below.
					if(resultentity.getRetCode().equals("100000")){
						setResult(RESULT_OK);
						NoteAddActivity.this.finish();
						return;
					}else{//显示后台返回信息
						// A failure that comes without a CodeMsg is ignored silently.
						if(resultentity.getCodeMsg()==null||"".equals(resultentity.getCodeMsg())){//服务端没有返回失败原因 接口字段CodeMsg
							return;
						}else{
							showToast(resultentity.getCodeMsg());
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
					LogUtils.d("reqdata onSuccess error", e);
				}
				
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				spu.setStringValue(spu.NOTE_CACHE, QuContent);
				showToast("提交失败，请检查网络后重试");
				
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.understand_note_add);//设置布局
		initview();
		UMengUtil.onEvent(this,"1905");
		EventUtil.onEvent("16050000");
	}
	
	/**
	 * 初始化界面
	 */
	private void initview() {
		// Must run before any injected view field is read, including by the click handler.
		ViewUtils.inject(this);
		try {
			spu=SharePerfenceUtil.getInstance(this);
			String content=spu.getStringValue(spu.NOTE_CACHE);
			if(bottom_layout!=null){
				// A saved draft is shown in both the bottom text view and the edit box; with no
				// draft the bottom layout is hidden.
				if(!"".equals(content)){
					bottom_layout.setVisibility(View.VISIBLE);
					textview1.setText(content);
					edittext.setText(content);
				}else{
					bottom_layout.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
