/*
 * Callback for a view click and for a named action on a view.
 */
package viewcallback;

import android.view.View;

public interface ViewListener {

    void onClick(View v);

    void onItemAction(View v, String action);
}
