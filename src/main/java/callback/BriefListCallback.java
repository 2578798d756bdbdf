package callback;

import news.model.NewsPageData;

/**
 * Receives a page of the news flash list (or its tags).
 */
public interface BriefListCallback {
    void onResult(NewsPageData data);
}
