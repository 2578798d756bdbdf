/*
 * Fetches event prompts for one stock from a remote service and hands the response to a listener
 * on the main thread. The static entry point goes through a lazily created shared client. That
 * client builds the request from the stock code and market id, enqueues it asynchronously, and
 * posts any successful non-null body through a main-looper Handler.
 */
package app.stock.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velrodor.taf.protocol.Gnn.ExtData;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsReq;

import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;

public class EventPromptLoader {
    public interface EventPromptListener {
        void onResult(com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse result);
    }

    /**
     * Each call issues a new request; responses are not cached or deduplicated here.
     */
    public static void fetchEventPrompts(Context context, String code, int marketId, EventPromptListener listener) {
        EventPromptClient.getInstance(context).requestPrompts(context, code, marketId, listener);
    }

    private static class EventPromptClient {
        private static EventPromptClient instance;

        private Handler handler = new Handler(Looper.getMainLooper());
        private com.velrodor.taf.protocol.Gnn.GnnClient accessServer;

        public EventPromptClient(Context context) {
            accessServer = new com.velrodor.taf.protocol.Gnn.GnnClient(context, "GnnAccessServer");
        }

        /**
         * The first context passed creates the client; later calls reuse it and ignore their
         * context argument.
         */
        private static EventPromptClient getInstance(Context context) {
            if (instance == null) {
                synchronized (EventPromptClient.class) {
                    if (instance == null) {
                        instance = new EventPromptClient(context);
                    }
                }
            }
            return instance;
        }

        private void requestPrompts(Context context, String stkCode, int marketId, EventPromptListener listener) {
            GetStockDetailEventPromptsReq req = new GetStockDetailEventPromptsReq();

            // 个股
            req.extData = new ExtData(stkCode, marketId);

            accessServer.getStockDetailEventPrompts(req).enqueue(new ResponseCallback<com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse>() {
                @Override
                public void onResponse(Call2<com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse> call,
                        Response2<com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse> response) {
                    // Failed responses and null bodies produce no callback, so the listener hears
                    // only about successes and may never be called.
                    if (response.isSuccess() && response.body != null) {
                        notifyListener(listener, response.body);
                    }
                }
            });
        }

        private void notifyListener(final EventPromptListener listener, final com.velrodor.taf.protocol.Gnn.GnnClient.GetStockDetailEventPromptsResponse result) {
            if (listener == null) {
                return;
            }
            // Posting to the main-looper Handler runs onResult on the main thread, whichever
            // thread delivers the response.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

}
