/*
 * Builds a prompt and a GestureLockView in code and runs a two-step set flow. The first valid
 * pattern is held in mFirstPattern and the second must equal it. The outcome goes to
 * GestureLockManager, which stores the pattern and tells its listener.
 */
package com.android.thinkive.gesturelock;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Lock screen of {@link GestureLockManager}: draw the new pattern, then draw it again to confirm. */
public class GestureLockActivity extends Activity implements GestureLockView.OnPatternListener {

    /** Fewest points a pattern may join. */
    static final int MIN_POINTS = 4;

    private TextView mPrompt;
    /**
     * Null while the first drawing is awaited; it is set back to null after a mismatch, so the
     * flow starts over.
     */
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        mPrompt = new TextView(this);
        mPrompt.setGravity(Gravity.CENTER);
        root.addView(mPrompt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        GestureLockView lockView = new GestureLockView(this);
        lockView.setOnPatternListener(this);
        // Height 0 with weight 1 lets the lock view take all the space left below the prompt.
        root.addView(lockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        mPrompt.setText("请绘制手势密码");
    }

    @Override
    public void onPatternDrawn(String pattern) {
        // A pattern holds one digit per dot, so its length is the number of joined dots; a short
        // one is dropped without touching mFirstPattern.
        if (pattern.length() < MIN_POINTS) {
            mPrompt.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
            return;
        }
        if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mPrompt.setText("请再次绘制手势密码");
            return;
        }
        GestureLockManager manager = GestureLockManager.getInstance(this);
        if (mFirstPattern.equals(pattern)) {
            manager.onPatternSet(pattern);
            finish();
        } else {
            // A mismatch throws away both drawings; the listener hears of a failure, and the
            // screen stays open for a new try.
            mFirstPattern = null;
            mPrompt.setText("与上次绘制不一致，请重新绘制");
            manager.onPatternSetFailed();
        }
    }
}
