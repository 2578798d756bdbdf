/*
 * Shows a full-screen popup for choosing between two market display modes and reports the choice
 * to a registered ModeSelectListener. The constructor inflates the layout and wires three buttons
 * to onClick, which records the mode in the static selectedMode and then dismisses the popup. Mode
 * 2 is only applied after checkPermission confirms there is a logged-in user with level-two
 * access; otherwise the popup still closes without notifying the listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.account.UserApi;
import app.market.PayOrder;
import app.util.RouteLauncher;
import app.util.UserServiceChecks;

import com.velrodor.base.ui.widget.SafePopupWindow;
import com.velrodor.common.UrlRouter;
import com.velrodor.market.MarketIdRes;
import com.velrodor.market.MarketResourceIdsGroupI;
import com.velrodor.market.MarketResourceIdsGroupK;

public class MarketModePopupWindow extends SafePopupWindow implements View.OnClickListener {

    private ModeSelectListener listener;
    /**
     * Static, so every instance and any other reader share one value; it starts at 1 and changes
     * only through onClick.
     */
    public static int selectedMode = 1;

    public MarketModePopupWindow(Context context) {
        super();
        View v = LayoutInflater.from(context).inflate(MarketResourceIdsGroupI.modePopup, null);
        v.findViewById(MarketIdRes.modeCancel).setOnClickListener(this);
        v.findViewById(MarketIdRes.modeLevel1).setOnClickListener(this);
        v.findViewById(MarketIdRes.modeLevel2).setOnClickListener(this);
        setContentView(v);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background drawable together with focusable and outside-touchable lets a
        // touch outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(MarketResourceIdsGroupK.popupAnimation);
    }

    public void setListener(ModeSelectListener listener) {
        this.listener = listener;
    }

    public void onQuoteChanged(PayOrder stock) {
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        int id = v.getId();
        // The cancel button matches neither branch but still reaches dismiss() below, so every
        // click closes the popup.
        if (id == MarketIdRes.modeLevel1) {
            selectedMode = 1;
            if (listener != null) {
                listener.onModeSelected(selectedMode);
            }
        } else if (id == MarketIdRes.modeLevel2) {
            // When the check fails, selectedMode keeps its previous value and the listener is not
            // called.
            if (checkPermission(context)) {
                selectedMode = 2;
                if (listener != null) {
                    listener.onModeSelected(selectedMode);
                }
            }
        }

        dismiss();
    }

    /**
     * Returns true only when both checks pass. A missing user opens the login route, and a user
     * without access is sent to a web page; either failure returns false.
     */
    private boolean checkPermission(Context context) {
        if (UserApi.getCurrentUser(context) == null) {
            RouteLauncher.openLogin(context);
            return false;
        }

        if (!UserServiceChecks.hasLevelTwoAccess(context)) {
            UrlRouter.openUrl(context, "https://cdn.vendor.example/acm/201907/l2jybh5/index.html");
            return false;
        }
        return true;
    }

    public interface ModeSelectListener {
        void onModeSelected(int mode);
    }
}
