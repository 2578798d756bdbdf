/*
 * Factory for the header of a refresh layout; implementations must return a non-null header.
 */
package refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Header创建接口
 */
public interface HeaderCreator {

    @NonNull
    RefreshHeader createHeader(Context context, RefreshLayout2 refreshLayout);
}
