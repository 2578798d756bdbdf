/*
 * Base class for advisor chat clients. Subclasses implement the first, older and newer message
 * loads. The ChatDataLoader created here reports back through the ChatDataLoader.Callback methods,
 * which this class leaves to subclasses, and results go to the host's MessageListener tagged with
 * a MessageFlag. The listener also supplies the last message's id and sent time. Shared toast
 * helpers turn resource ids and load failures into short messages.
 */
package com.velrodor.advisor.host;

import android.content.Context;
import android.widget.Toast;

import com.velrodor.advisor.ChatDataLoader;
import com.velrodor.advisor.R;
import com.velrodor.advisor.entity.AdvisorResult;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.sdk.im.entity.UPMessage;

import java.util.List;

/**
 * 投顾会话页通用接口和方法
 */
public abstract class AdvisorChatBaseClient implements ChatDataLoader.Callback {

    protected ChatDataLoader dataLoader;
    protected int chatType;
    protected String targetName;

    protected int pageSize = 10;
    public int pageIndex;

    protected Context context;
    protected MessageListener listener;

    /**
     * 消息类型
     */
    public enum MessageFlag {
        /**
         * 首次获得最新消息
         */
        FIRST,
        /**
         * 获得更老的消息
         */
        PREPEND,
        /**
         * 获得更新的消息
         */
        APPEND
    }

    public AdvisorChatBaseClient(Context context, int chatType, String targetName, MessageListener listener) {
        this.context = context;
        this.chatType = chatType;
        this.targetName = targetName;
        this.listener = listener;
        // Built last, after context and listener are set; the loader receives this object before
        // any subclass constructor body has run.
        this.dataLoader = new ChatDataLoader(this);
    }

    /**
     * 加载最新消息
     */
    public abstract void firstLoad();

    /**
     * 加载更老的消息
     */
    public abstract void prependLoad();

    /**
     * 加载更新的消息
     */
    public abstract void appendLoad();

    protected void showToastRes(int resId) {
        showToast(context.getString(resId));
    }

    protected void showToast(String text) {
        UPToast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadError(int code, AdvisorResult entity) {
        // Formats the failure text with the given code and the result's own code, using -1 when no
        // result came back; for example, code 500 with a null entity shows 500 and -1.
        showToast(context.getString(R.string.up_advisor_chat_get_data_failed, code,
                entity != null ? entity.code : -1));
    }

    /**
     * 回调监听
     */
    public interface MessageListener {

        /**
         * 数据请求完成时的回调方法
         */
        void onComplete();

        /**
         * 获得最近的一条消息的messageId
         *
         * @return 消息id
         */
        int obtainLastMessageId();

        /**
         * 获取最近的一条消息的sentTime
         *
         * @return 发送时间
         */
        long obtainLastMessageTime();

        /**
         * 消息返回的回调方法
         */
        void onMessageReceive(List<UPMessage> message, MessageFlag flag);
    }
}
