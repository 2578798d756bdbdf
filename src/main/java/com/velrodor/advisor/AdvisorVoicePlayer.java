/*
 * Single process-wide player for advisor chat voice messages. start releases any earlier
 * MediaPlayer and plays the message's local path. The completion or error callback runs
 * finishItem, which after a full play marks the message listened, asks the chat adapter for the
 * next unheard voice message and starts it, so playback chains through the chat. Pause, resume and
 * destroy act only when their target id matches the one given to the latest start.
 */
package com.velrodor.advisor;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import com.velrodor.advisor.adapter.AdvisorChatAdapter;
import com.velrodor.advisor.entity.AdvisorWrapMessage;
import com.velrodor.sdk.im.entity.UPInnerMessageContent;

/**
 * Plays the voice messages of an advisor chat, one at a time. When one ends it is marked listened
 * and the next unheard received voice message of the same chat follows. The chat screen pauses,
 * resumes and ends playback for its target id.
 */
public class AdvisorVoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static AdvisorVoicePlayer sInstance;

    private final Context mContext;
    private MediaPlayer mPlayer;
    private AdvisorChatAdapter mAdapter;
    private AdvisorWrapMessage mMessage;
    private String mTargetId;
    private boolean mPaused;

    /**
     * Keeps the application context, so the singleton holds on to no screen.
     */
    private AdvisorVoicePlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized AdvisorVoicePlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AdvisorVoicePlayer(context);
        }
        return sInstance;
    }

    /**
     * Earlier playback is released first, so at most one player exists at a time; a message
     * without voice content or a path ends at once as unheard, which clears the adapter's play
     * item.
     */
    public void start(AdvisorChatAdapter adapter, AdvisorWrapMessage message, String messageId, String targetId) {
        release();
        mAdapter = adapter;
        mMessage = message;
        mTargetId = targetId;
        mPaused = false;
        if (message == null || !(message.content instanceof UPInnerMessageContent)
                || ((UPInnerMessageContent) message.content).path == null) {
            finishItem(false);
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mPlayer.setDataSource(mContext, Uri.parse(((UPInnerMessageContent) message.content).path));
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            // prepare blocks until the source is ready, so start can follow at once; any failure
            // here is handled like a playback error.
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            finishItem(false);
        }
    }

    public void stop() {
        release();
        mMessage = null;
        mAdapter = null;
        mPaused = false;
    }

    public void pause(String targetId) {
        if (mPlayer != null && TextUtils.equals(targetId, mTargetId) && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPaused = true;
        }
    }

    public void resume(String targetId) {
        // Resumes only after this player's own pause, not a player that finished or was never
        // paused.
        if (mPlayer != null && TextUtils.equals(targetId, mTargetId) && mPaused) {
            mPlayer.start();
            mPaused = false;
        }
    }

    public void destroy(String targetId) {
        if (TextUtils.equals(targetId, mTargetId)) {
            stop();
            mTargetId = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finishItem(true);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        finishItem(false);
        return true;
    }

    /**
     * Ends the current item; after a full play it is marked listened and the next unheard voice
     * message starts.
     */
    private void finishItem(boolean listened) {
        release();
        AdvisorChatAdapter adapter = mAdapter;
        // Without an adapter (after stop) the chain ends here.
        if (adapter == null) {
            return;
        }
        AdvisorWrapMessage next = null;
        if (listened) {
            if (mMessage != null && mMessage.receivedStatus != null) {
                mMessage.receivedStatus.listened = true;
            }
            next = adapter.getNextUnReadVoiceMessage();
        }
        adapter.setPlayItem(next);
        if (next != null) {
            // The same target id carries over, so the chat's pause and resume still match the new
            // item.
            start(adapter, next, String.valueOf(next.messageId), mTargetId);
        } else {
            mMessage = null;
        }
    }

    private void release() {
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayer = null;
        }
    }
}
