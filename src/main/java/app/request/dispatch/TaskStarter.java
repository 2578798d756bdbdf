package app.request.dispatch;

import android.content.Context;

import app.market.QueryParams;

/**
 * One-shot requests: each method passes a fixed mode number to the garlazo dispatcher's send, with no tag,
 * repeat or cancel, unlike RequestDispatcher.
 */
public class TaskStarter {
    public static void requestMode4(Context context, QueryParams params, ResultCallback receiver){
        app.garlazo.parse.RequestDispatcher.send(context,4, params, receiver);
    }

    public static void requestMode3(Context context, QueryParams params, ResultCallback receiver){
        app.garlazo.parse.RequestDispatcher.send(context,3, params, receiver);
    }

    public static void requestMode11(Context context, QueryParams params, ResultCallback receiver){
        app.garlazo.parse.RequestDispatcher.send(context,11, params, receiver);
    }

    public static void requestMode2(Context context, QueryParams params, ResultCallback receiver ){
        app.garlazo.parse.RequestDispatcher.send(context,2, params, receiver);
    }
}
