package callback;

import android.content.Intent;

/**
 * The host of the start screens: called when the splash or intro is done, with the intent to go
 * on with, or null for the default next screen.
 */
public interface FinishListener {
    void onFinish(Intent intent);
}
