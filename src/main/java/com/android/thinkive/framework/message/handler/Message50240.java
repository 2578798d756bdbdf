/*
 * Opens a document given by URL in a reader, downloading it first behind a progress dialog, and
 * reports the reader's outcome back to the page as message 50241. handlerMessage registers a
 * callback with TkCallbackManager, copies display options from the message into fields, and then
 * picks a path. A missing URL returns error -5024001, and a pdf that is already fully downloaded
 * opens straight away. Any other pdf goes through loadReader, and every other suffix goes through
 * loadReader1 with the file cache off. MyDownloadListener drives the dialog and calls openReader
 * once the file is saved, and openReader reads the option fields, so they must be filled before
 * any download starts.
 */
package com.android.thinkive.framework.message.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.thinkive.framework.ReaderViewManager;
import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.activity.TkReaderActivity;
import com.android.thinkive.framework.download.DownloadDialog;
import com.android.jalvirex.framework.download.DownloadItemBean;
import com.android.thinkive.framework.download.DownloadListener;
import com.android.thinkive.framework.download.DownloadManager;
import com.android.jalvirex.framework.download.DownloadStatus;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.message.MessageService;
import com.android.thinkive.framework.message.TkCallbackManager;
import com.android.thinkive.framework.util.FormatUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Message50240 implements IMessageHandler{

    /**
     * Header name used for the token; it is the same key that authToken is read from in the
     * message content.
     */
    private final String authTokenKey = "tk-token-authorization";
    private String suffix;
    private String mCallbackId;
    /**
     * Shared by every MyDownloadListener of this handler instance; it is created on the first
     * download start and reused after that.
     */
    private DownloadDialog mDownloadDialog;
    private Context mContext;
    private String url;
    private String title;
    private String titleColor, statusColor;
    private String readTime;
    private String btnMode;
    private String okBtnReadText, okBtnReadTextColor, okBtnReadTimerTextColor, okBtnReadBgColor, okBtnReadTimerBgColor;
    private String hasContentLen;
    private String authToken;

    @Override
    public String handlerMessage(Context context, final AppMessage appMessage) {

        mContext = context;
        /**设置回调id
         *回调处理
         */
        mCallbackId = TkCallbackManager.getInstance().register(new TkCallbackManager.OnCallbackListener<Intent>() {
            @Override
            public void onCallback(Intent intent, Map map) {
                String flag = intent.getStringExtra("flag");
                sendToH5(flag,appMessage);
            }
        });

        JSONObject contentObj = appMessage.getContent();

        url = contentObj.optString("url");
        title = contentObj.optString("title");
        titleColor = contentObj.optString("titleColor","#FFFFFF");
        statusColor = contentObj.optString("statusColor","#3E6193");
        btnMode = contentObj.optString("btnMode","0");
        readTime = contentObj.optString("readTime","0");
        okBtnReadText = contentObj.optString("okBtnReadText");
        okBtnReadTextColor = contentObj.optString("okBtnReadTextColor","#ffffff");
        okBtnReadTimerTextColor = contentObj.optString("okBtnReadTimerTextColor","#ffffff");
        // The button colors fall back to statusColor, which itself defaults to #3E6193, so a
        // message with no colors at all gets a #3E6193 button.
        okBtnReadBgColor = contentObj.optString("okBtnReadBgColor",statusColor);
        okBtnReadTimerBgColor = contentObj.optString("okBtnReadTimerBgColor",statusColor);
        suffix = contentObj.optString("suffix","pdf");

         // Any value other than "0" makes the download ignore the total size, and onProgressUpdate
         // then leaves the dialog without percentage updates.
         hasContentLen = contentObj.optString("needContentLen","0");

        authToken = contentObj.optString("tk-token-authorization", "");
        if(!TextUtils.isEmpty(url)) {
            // This test is case-sensitive, but openReader compares without case. A suffix of "PDF"
            // is therefore downloaded uncached through loadReader1 and still opens in
            // TkReaderActivity.
            if(TextUtils.isEmpty(suffix) || "pdf".equals(suffix)) {
                DownloadItemBean item = DownloadManager.getInstance().getDownloadItemInfo(url);
                // A finished entry in the shared download manager is opened from its saved path,
                // with no dialog and no new download.
                if(item != null && item.getStatus() == DownloadStatus.STATUS_FINISHED) {
                    openReader(item.getSavePath(),title);
                }else {
                    loadReader(url,title);
                }
            }
            else{
                loadReader1(url,title);
            }

        }else{
            if(!TextUtils.isEmpty(suffix) && !"pdf".equals(suffix)) {
                return MessageManager.getInstance().buildMessageReturn(-5024001, "文件链接不能为空", null);
            }else {
                return MessageManager.getInstance().buildMessageReturn(-5024001, "pdf文件链接不能为空", null);
            }
        }
        return MessageManager.getInstance().buildMessageReturn(1, null, null);
    }

    /**
     * 加载pdf
     * @param url
     * @param title
     */
    private void loadReader(String url, String title) {
        DownloadManager downloadManager = new DownloadManager(JalvirexInitializer.getInstance().getContext());
        // With the default needContentLen of "0" this passes false, so the progress percentages
        // stay active.
        downloadManager.setIgnoreTotalSize(!"0".equals(hasContentLen));

        if(!TextUtils.isEmpty(authToken)) {
            downloadManager.addHeader(authTokenKey,authToken);
        }
        downloadManager.startDownloadTask(url,new MyDownloadListener(title,url),false);
    }

    /**
     * 加载其他文件
     * @param url
     * @param title
     */
    private void loadReader1(String url, String title) {
        DownloadManager downloadManager = new DownloadManager(JalvirexInitializer.getInstance().getContext());
        // Non-pdf files are fetched with the file cache turned off; loadReader leaves that setting
        // untouched for pdfs.
        downloadManager.setNeedFileCache(false);
        downloadManager.setIgnoreTotalSize(!"0".equals(hasContentLen));

        if(!TextUtils.isEmpty(authToken)) {
            downloadManager.addHeader(authTokenKey,authToken);
        }
        downloadManager.startDownloadTask(url,new MyDownloadListener(title,url),false);
    }

    private void openReader(String filePath,String title) {
        int time = 0;

        try{
            // A readTime that is not numeric throws here and leaves time at 0.
            time = Integer.valueOf(readTime);
        }catch (Exception e ){}
        if(!TextUtils.isEmpty(suffix) && !"pdf".equalsIgnoreCase(suffix)) {
            // Non-pdf files go to ReaderViewManager, which receives none of the title, color or
            // timer options and not the callback id.
            ReaderViewManager.getInstance().fromFilePath(filePath).loadTo(mContext, null);
        }else {
            Intent intent = new Intent(mContext, TkReaderActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            if (TextUtils.isEmpty(suffix) || "pdf".equalsIgnoreCase(suffix)) {
                intent.setType("application/pdf");
            }
            intent.putExtra("filePath", filePath);
            intent.putExtra("title", title);
            intent.putExtra("titleColor", titleColor);
            intent.putExtra("statusColor", statusColor);
            intent.putExtra("btnMode", btnMode);
            intent.putExtra("suffix",suffix);
            intent.putExtra("okBtnReadText",okBtnReadText);
            intent.putExtra("okBtnReadTextColor",okBtnReadTextColor);
            intent.putExtra("okBtnReadTimerTextColor",okBtnReadTimerTextColor);
            intent.putExtra("okBtnReadBgColor",okBtnReadBgColor);
            intent.putExtra("okBtnReadTimerBgColor",okBtnReadTimerBgColor);
            // The reader gets one more than the parsed time, so "5" gives 6 and an unparsable
            // value gives 1.
            intent.putExtra("readTime",time+1);
            intent.putExtra("callbackId",mCallbackId);
            mContext.startActivity(intent);
        }
    }

    /**
     * view回调
     * @param flag
     * @param appMessage
     */
     private void sendToH5(String flag,AppMessage appMessage){
         JSONObject contentObj = new JSONObject();
         try {
             contentObj.put("flag",flag);
         }catch (JSONException e){
             e.printStackTrace();
         }
         // The id becomes 50241 before both callbacks, so the page receives this as a separate
         // message from the original request. The handler removed afterwards is the one registered
         // under "50241".
         appMessage.setMsgId(50241);
         MessageManager.getInstance().onNativeCallback(appMessage,contentObj);
         MessageManager.getInstance().onJsAsynCallback(appMessage,contentObj);
         MessageService.getInstance().removeMsgHandler(appMessage.getMsgId()+"");
     }

    class MyDownloadListener implements DownloadListener {


        String url;
        String title;
        public MyDownloadListener(String title,String url) {
            this.url = url;
            this.title = title;
        }

        @Override
        public void onDownloadStarted(DownloadItemBean itemBean) {
            // Only the first download start on this handler creates and shows the dialog, with the
            // bar starting at 0 out of 100.
            if(mDownloadDialog == null) {
                mDownloadDialog = new DownloadDialog(mContext, url);
                mDownloadDialog.setProgressBarMax(100);
                mDownloadDialog.setProgressBarVaule(0);
                mDownloadDialog.show();

            }
        }

        @Override
        public void onDownloadPaused(DownloadItemBean itemBean) {

        }

        @Override
        public void onDownloadResumed(DownloadItemBean itemBean) {

        }

        @Override
        public void onDownloadCanceled(DownloadItemBean itemBean) {
            // Canceling only hides the dialog; no reader opens and the page gets no reply.
            if(mDownloadDialog != null) {
                if(mDownloadDialog.isShowing()) {
                    mDownloadDialog.dismiss();
                }
            }
        }

        @Override
        public void onProgressUpdate(DownloadItemBean itemBean) {
            if(itemBean == null) {
                return;
            }
            // An unknown total is replaced by the bytes received so far. With a total of 0 and
            // 2048 bytes done, the bar jumps to 100 percent.
            if(itemBean.getTotalSize() <= 0) {
                itemBean.setTotalSize(itemBean.getFinishedSize());
            }

            int percent = 0;
            if(!itemBean.isIgnoreTotalSize() && itemBean.getTotalSize() > 0) {
                if(itemBean.getTotalSize() <=0) {
                    percent = 0;
                }else {
                    // For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
                    percent = (int) (itemBean.getFinishedSize() * 100 / itemBean.getTotalSize());
                }

                long value = itemBean.getFinishedSize();
                long total = itemBean.getTotalSize();
                if(mDownloadDialog != null) {
                    mDownloadDialog.setTitleContent("下载中...");
                    mDownloadDialog.setProgressBarVaule(percent);
                    mDownloadDialog.setDownLoadFinishedSize("已完成: " +
                            FormatUtil.getAppSize(value) + "/" + FormatUtil.getAppSize(total));
                    mDownloadDialog.setDownloadPercent(FormatUtil.getPercent(value, total));

                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadItemBean itemBean, String errorMsg) {
            // A failure keeps the dialog open, retitles it and adds an acknowledge button, and no
            // reply is sent to the page.
            if(mDownloadDialog != null) {
                mDownloadDialog.setTitleContent("下载失败");
                mDownloadDialog.setRightButtonContent("我知道了");
            }
        }

        @Override
        public void onDownLoadFinished(DownloadItemBean itemBean) {
            String filePath = itemBean.getSavePath();
            // The reader is launched first, and the dialog is dismissed on the UI thread 300 ms
            // later.
            openReader(filePath,title);
            JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mDownloadDialog.isShowing()) {
                        mDownloadDialog.dismiss();
                    }

                }
            }, 300);

        }
    }
}
