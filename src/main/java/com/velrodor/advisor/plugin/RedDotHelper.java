package com.velrodor.advisor.plugin;

import android.text.TextUtils;

import com.velrodor.sdk.hybrid.HybridPlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Page plugin of the advisor web pages: the page reports which of an advisor's pages have news
 * (action "setRedDot", args advisorId and the pageType list), and the plugin hands that to its
 * listener on the main thread.
 */
public class RedDotHelper extends HybridPlugin {

    /** Receives the red-dot marks of an advisor's pages. */
    public interface RedDotListener {
        void setRedDot(String advisorId, List<String> pageType);
    }

    private RedDotListener mListener;

    public RedDotHelper() {
        super("Advisor");
    }

    public void setAdvisorPluginCallback(RedDotListener listener) {
        mListener = listener;
    }

    @Override
    public boolean handleAction(String callbackId, String action, JSONObject args) throws JSONException {
        if (!TextUtils.equals(action, "setRedDot")) {
            return false;
        }
        final String advisorId = args.optString("advisorId");
        JSONArray types = args.optJSONArray("pageType");
        final List<String> pageType = new ArrayList<>();
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                pageType.add(types.optString(i));
            }
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.setRedDot(advisorId, pageType);
                }
            }
        });
        callbackSuccess(callbackId, null);
        return true;
    }
}
