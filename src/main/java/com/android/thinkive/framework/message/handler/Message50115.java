package com.android.thinkive.framework.message.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.activity.JalvirexWebActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Description: 50115--- 打开web内嵌浏览器（JalvirexWebActivity） <br>
 * <b>param format:</b><br>
 * 字段名：moduleName 名称：模块名称  类型：字符串 是否非空：是 备注：触发此模块的字符串标识moduleName
 * 字段名：isEncodeURL 名称：是否对URL进行encode 类型：字符串 是否非空：否 备注：0不编码，1编码
 * 字段名：exParamFlagChars 名称：exParamFlagChars标识 类型：字符串 是否非空：否 备注：链接地址中传递给h5的参数标识
 * 字段名：url 名称：链接地址 类型：字符串 是否非空：是 备注：传递给h5标识系统当前时间和链接地址
 * 字段名：isChangeTitle 名称：是否改变标题 类型：字符串 是否非空：否 备注：0不改变，1改变
 * 字段名：title 名称：标题名称 类型：字符串 是否非空：否
 * 字段名：isShowBackBtn 名称：是否显示返回按钮 类型：字符串 是否非空：否 备注：0不显示，1显示
 * 字段名：isShowCloseBtn 名称：是否显示关闭按钮 类型：字符串 是否非空：否 备注：0不显示，1显示
 * 字段名：btnMode 名称：右侧按钮的 模式 类型：字符串 是否非空：否 备注：0为隐藏，1为分享模式 2为多个按钮到扩展按钮
 * 字段名：btnColor 名称：顶部导航按钮颜色 背景色 类型：字符串 是否非空：否
 * 字段名：bgColor 名称：顶部导航栏颜色 背景色 类型：字符串 是否非空：否
 * 字段名：isShowLoading 名称：是否加载进度条 类型：字符串 是否非空：否 备注：传入时优先于openLoadBar，1对应openLoadBar为0，其他值对应openLoadBar为1
 * 字段名：loadingGIF 名称：加载中的图标 类型：字符串 是否非空：否 备注：传入一个gif图片的名称
 * 字段名：openLoadBar 名称：是否加载进度条  类型：字符串 是否非空：否 备注：默认为0
 * 字段名：clearWebCache 名称：是否清除webView缓存  类型：字符串 是否非空：否 备注：0不清除，1清除 *
 * 字段名：isSupportPullDownRefresh 名称：是否支持下来刷新  类型：字符串 是否非空：否 备注：0不支持，1支持 *
 * 字段名：loadFailedImage 名称：加载失败的图标 类型：字符串 是否非空：否 备注：传入一个gif图片的名称
 * 字段名：customUserAgent 名称：自定义User—Agent  类型：字符串 是否非空：否 备注：为空则使用默认的
 * 字段名：shareExtParam 名称：分享参数  类型：字符串 是否非空：否 备注：字符串可以为JSON字符串
 * 字段名：statusStyle 名称：标题栏字体颜色  类型：字符串 是否非空：否 备注：默认为1
 * </p>
 * <b>message return:</b><br>
 * 字段名：NULL 名称：空 类型： 是否非空： 备注：
 * </p>
 * 使用示例：
 * <pre>
 * <block title="示例" icon="icon-api.png">
 * {
 *   "label":"打开web内嵌浏览器",
 *   "type": "apf_message_50115",
 *   "param":{
 *   	"moduleName":"模块A",
 *   	"exParamFlagChars":"android",
 *   	"url":"http://www.baidu.com/",
 *   	"isChangeTitle":"1",
 *   	"title":"百度",
 *   	"isShowBackBtn":"1",
 *   	"isShowCloseBtn":"0",
 *   	"bgColor":"#ffffff",
 *   	"btnColor":"#00ff00"
 *   },
 *   "callback":{
 *   }
 * }
 * </pre>
 * </block>
 */
public class Message50115 implements IMessageHandler {

    private Class<JalvirexWebActivity> tagActivityClass;
    private String moduleName, url,openLoadBar,clearWebCache,isSupportPullDownRefresh;

    public Message50115() {

    }

    /**
     * When the no-arg constructor is used, or null was passed in, JalvirexWebActivity is opened.
     */
    private Class<?> getTagActivity() {
        return tagActivityClass == null ? JalvirexWebActivity.class
                : tagActivityClass;
    }

    /**
     * 构造方法
     * @param tagActivityClass 内嵌浏览器Activity类
     */
    public Message50115(Class<JalvirexWebActivity> tagActivityClass) {
        this.tagActivityClass = tagActivityClass;
    }

    @Override
    public String handlerMessage(final Context context, AppMessage message) {
        JSONObject msgBody = message.getContent();
        moduleName = msgBody.optString("moduleName");
        url = msgBody.optString("url", "");
        final String customUserAgent = msgBody.optString("customUserAgent", "");
        final String isExtShare = msgBody.optString("isExtShare", "0");
        final String isShowShareBtn = msgBody.optString("isShowShareBtn", "0");
        final String shareExtParam = msgBody.optString("shareExtParam");
        final String statusColor = msgBody.optString("statusColor", "");
        final String statusStyle = msgBody.optString("statusStyle", "1");

        final String title = msgBody.optString("title");
        final String titleColor = msgBody.optString("titleColor", "");
        final String isChangeTitle = msgBody.optString("isChangeTitle", "0");
        final String isShowBackBtn = msgBody.optString("isShowBackBtn", "1");
        final String isShowCloseBtn = msgBody.optString("isShowCloseBtn", "0");
        final String btnMode = msgBody.optString("btnMode", "0");


        final String bgColor = msgBody.optString("bgColor");
        final String btnColor = msgBody.optString("btnColor");
        String isEncodeUrl = msgBody.optString("isEncodeURL", "0");
        final String exParamFlagChars = msgBody.optString("exParamFlagChars");
        final String loadingGIF = msgBody.optString("loadingGIF", "");
        final String loadFailedImage = msgBody.optString("loadFailedImage", "");


        // A non-empty isShowLoading overrides openLoadBar with inverted sense: "1" gives
        // openLoadBar "0", and any other non-empty value gives "1". When isShowLoading is absent
        // or empty, openLoadBar is read as given, defaulting to "0".
        String isShowLoading = msgBody.optString("isShowLoading", "");
        if (!TextUtils.isEmpty(isShowLoading)) {
            if ("1".equals(isShowLoading)) {
                isShowLoading = "0";
            } else {
                isShowLoading = "1";
            }
            openLoadBar = isShowLoading;
        } else {
            openLoadBar = msgBody.optString("openLoadBar", "0");
        }

        clearWebCache = msgBody.optString("clearWebCache", "0");
        isSupportPullDownRefresh = msgBody.optString("isSupportPullDownRefresh", "0");

        if (!TextUtils.isEmpty(exParamFlagChars)) {
            int intStartIndex = url.indexOf(exParamFlagChars);
            if (intStartIndex > 0) {
                StringBuilder sb = new StringBuilder();
                String urlOne = url.substring(0, intStartIndex);
                String urlSecond = url.substring(intStartIndex);
                String strCurrentTimeMillis = System.currentTimeMillis() + "";
                sb.append(urlOne);
                // Only the part before the flag is checked for "?", so a "?" after the flag still
                // gets a "?" inserted ahead of it.
                if (!urlOne.contains("?")) {// 没传递参数的时候,添加一个?
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append("currentTimeMillis=").append(strCurrentTimeMillis)
                        .append(urlSecond);

                url = sb.toString();
            }
        }

        if ("1".equals(isEncodeUrl)) {
            try {
                url = URLEncoder.encode(url, "utf-8");
            } catch (Exception e) {
            }
        }


        // The check runs after the timestamp and encoding steps. A missing moduleName or url reads
        // as "" through optString, so either returns -5011501 and no activity is started.
        if (moduleName.isEmpty() || url.isEmpty()) {
            return MessageManager.getInstance(context).buildMessageReturn(
                    -5011501, "链接地址不能为空", null);
        }

        // The Runnable uses copies of moduleName, url, openLoadBar, clearWebCache and
        // isSupportPullDownRefresh taken now, so a later call made before it runs does not change
        // this launch.
        final String launchModuleName = moduleName;
        final String launchUrl = url;
        final String launchOpenLoadBar = openLoadBar;
        final String launchClearWebCache = clearWebCache;
        final String launchPullDownRefresh = isSupportPullDownRefresh;
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, getTagActivity());
                intent.putExtra("moduleName", launchModuleName);
                intent.putExtra("btnMode",btnMode);
                intent.putExtra("isExtShare",isExtShare);
                intent.putExtra("isShowShareBtn",isShowShareBtn);
                intent.putExtra("shareExtParam",shareExtParam);
                intent.putExtra("url", launchUrl);
                intent.putExtra("statusColor", statusColor);
                intent.putExtra("statusStyle", statusStyle);
                intent.putExtra("title", title);
                intent.putExtra("titleColor", titleColor);
                intent.putExtra("bgColor", bgColor);
                intent.putExtra("btnColor", btnColor);
                intent.putExtra("isChangeTitle", isChangeTitle);
                intent.putExtra("isShowBackBtn", isShowBackBtn);
                intent.putExtra("isShowCloseBtn", isShowCloseBtn);
                intent.putExtra("openLoadBar", launchOpenLoadBar);
                intent.putExtra("clearWebCache", launchClearWebCache);
                intent.putExtra("isSupportPullDownRefresh", launchPullDownRefresh);
                intent.putExtra("loadingGIF", loadingGIF);
                intent.putExtra("loadFailedImage", loadFailedImage);
                intent.putExtra("customUserAgent", customUserAgent);

                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Success only means the launch was posted to the handler, not that the activity has
        // started.
        return MessageManager.getInstance(context).buildMessageReturn(
                1, null, null);
    }
}
