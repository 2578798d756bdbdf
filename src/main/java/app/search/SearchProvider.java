/*
 * Base class for search providers. Subclasses report their ReqType, implement search, and call
 * deliverResult, which hands a UPSearchResult to the callback on the main thread whatever thread
 * produced it.
 */
package app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.velrodor.search.manager.UPSearchRequest;
import com.velrodor.search.manager.UPSearchResult;

import search.callback.SearchCallback;

public abstract class SearchProvider {
    protected Context context;
    private Handler handler;

    SearchProvider(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract UPSearchRequest.ReqType getReqType();

    public abstract void search(@NonNull UPSearchRequest request, @NonNull SearchCallback callback);

    public boolean supportsType(UPSearchRequest.ReqType reqType) {
        // ALL matches every provider; any other type matches only the provider whose getReqType
        // returns it.
        return reqType == UPSearchRequest.ReqType.ALL ? true : reqType == getReqType();
    }

    void deliverResult(final SearchCallback callback, final UPSearchRequest request, final UPSearchResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The callback receives a fresh UPSearchResult filled by copyFrom, not the object
                // the provider built.
                UPSearchResult deliverResult = new UPSearchResult();
                deliverResult.copyFrom(result);
                callback.onSearchComplete(request, deliverResult);
            }
        });
    }
}
