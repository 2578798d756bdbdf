/*
 * Receives a search request together with its result once the search completes.
 */
package search.callback;

import com.velrodor.search.manager.UPSearchResult;
import com.velrodor.search.manager.UPSearchRequest;

public interface SearchCallback {

    void onSearchComplete(UPSearchRequest request, UPSearchResult result);
}
