/*
 * Factory for the footer of a refresh layout; implementations must return a non-null footer.
 */
package refresh;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Footer创建接口
 */
public interface FooterCreator {

    @NonNull
    RefreshFooter createFooter(Context context, RefreshLayout2 refreshLayout);
}
