package app.request.dispatch;

import android.content.Context;

import app.garlazo.parse.RequestSender;
import app.market.QueryParams;

/**
 * One-shot requests: each method passes a fixed mode number to RequestSender.send, with no tag,
 * repeat or cancel, unlike RequestDispatcher.
 */
public class TaskStarter {
    public static void requestMode4(Context context, QueryParams params, ResultCallback receiver){
        RequestSender.send(context,4, params, receiver);
    }

    public static void requestMode3(Context context, QueryParams params, ResultCallback receiver){
        RequestSender.send(context,3, params, receiver);
    }

    public static void requestMode11(Context context, QueryParams params, ResultCallback receiver){
        RequestSender.send(context,11, params, receiver);
    }

    public static void requestMode2(Context context, QueryParams params, ResultCallback receiver ){
        RequestSender.send(context,2, params, receiver);
    }
}
