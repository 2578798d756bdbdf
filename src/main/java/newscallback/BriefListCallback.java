package newscallback;

import news.model.NewsPageData;

/**
 * Receives a page of news on the main thread. Callers deliver through onResult; implementors
 * override onResult or onResponse.
 */
public abstract class BriefListCallback {

    public void onResult(NewsPageData data) {
        onResponse(data);
    }

    public void onResponse(NewsPageData data) {
    }
}
