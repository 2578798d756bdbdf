/*
 * Minimal base activity giving subclasses a Context field that it never assigns itself.
 */
package com.velrodor.feedback.activity;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;

public class FeedbackBaseActivity extends FragmentActivity {
	protected Context mContext;
}
