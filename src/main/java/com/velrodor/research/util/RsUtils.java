/*
 * Static helpers for research items. reqContent POSTs a news id to a caller-given URL through
 * xUtils HttpUtils, parses the JSON reply with Gson into a NewsBean and opens MessageShowActivity
 * with it, or shows a toast if the request fails. getColorByChannelId labels an RsBean in place
 * with a color and a Chinese prefix chosen from its channel id.
 */
package com.velrodor.research.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.R;
import com.velrodor.information.activity.MessageShowActivity;
import com.velrodor.research.bean.NewsBean;
import com.velrodor.research.bean.RsBean;

/**
 * Implements RsHelper so that ID and the other request names resolve without a prefix.
 */
public class RsUtils implements RsHelper {
	/**
	 * The call is asynchronous and returns at once; navigation happens later inside the callback,
	 * using the same context that was passed in.
	 */
	public static void reqContent(String newsid,final Context context,String url) {
		RequestParams params = new RequestParams();
		HttpUtils http = new HttpUtils();
		params.addBodyParameter(ID, newsid);
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() { // 根据ID请求内容
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) { // 返回内容正确
						// A null response or a null body ends quietly, with no toast and no
						// navigation.
						if (responseInfo != null
								&& responseInfo.result != null) {
							String jsonstr = responseInfo.result;
							Gson gson = new Gson();
							// Malformed JSON makes fromJson throw inside this callback, and
							// nothing here catches it.
							NewsBean newsbean = gson.fromJson(jsonstr,
									new TypeToken<NewsBean>() {
									}.getType());
							Intent intent = new Intent(context,
									MessageShowActivity.class);
							intent.putExtra("bean", newsbean);
							context.startActivity(intent);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only transport or HTTP failures reach this toast; a successful reply
						// with empty or unusable content does not.
						Toast.makeText(context, R.string.req_data_error, Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Writes the result straight into the bean and returns nothing. Any id outside the eight
	 * listed, including an empty one, leaves color 0, which is fully transparent because its alpha
	 * byte is zero, and the prefix "". For example, "034004" gives the opaque 0xff8a82fc and "个股".
	 */
	public static void getColorByChannelId(RsBean bean) {
		int color = 0;
		String pre = "";
		String channel = bean.getChannelID();
		// A null channel is turned into "" so the equals chain below cannot throw, and it falls
		// through to the defaults.
		channel = channel == null ? "" : channel;
		if (channel.equals("042003")) { //策略
			color = 0xff44affd;
			pre= "策略";
		} else if (channel.equals("034004")) {//个股
			color = 0xff8a82fc;
			pre= "个股";
		} else if (channel.equals("042004")) { //主题
			color = 0xfff9e021;
			pre= "主题";
		} else if (channel.equals("042002")) { //市场
			color = 0xfffeab24;
			pre= "市场";
		} else if (channel.equals("042005")) { //宏观
			color = 0xff5f6bf0;
			pre= "宏观";
		} else if (channel.equals("042001")) { //政策
			color = 0xffe668c9;
			pre= "政策";
		} else if (channel.equals("034")) { //图经
			color = 0xff74e996;
			pre= "图经";
		} else if (channel.equals("033002")) { //热点
			color = 0xfff3555f;
			pre= "热点";
		}
		bean.setColor(color);
		bean.setPrefix(pre);
	}
}
