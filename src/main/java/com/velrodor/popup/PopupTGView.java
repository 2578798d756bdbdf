/*
 * Advisor card that PopupTGFragment uses in pairs. bindData fills avatar, name, follower count and
 * description from the JSON keys that are present and non-null. It keeps the id for the fragment's
 * follow chain and makes the card clickable only when a userId exists. A click opens the advisor
 * detail link and then passes the same click to the listener given to bindData.
 */
package com.velrodor.popup;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velrodor.R;
import com.velrodor.common.UrlRouter;

import app.util.RouteLauncher;

import org.json.JSONObject;

import image.ImageLoader;

public class PopupTGView extends LinearLayout implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView numberView;
    private TextView markView;
    private View.OnClickListener clickListener;

    private String tgId;
    private String tgName;
    private String advLink;

    public PopupTGView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupTGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        inflate(context, R.layout.popup_tg_view, this);
        avatarView = findViewById(R.id.portrait);
        nameView = findViewById(R.id.name);
        numberView = findViewById(R.id.number);
        markView = findViewById(R.id.mark);
    }

    public void bindData(JSONObject data, OnClickListener listener) {
        // The listener is kept even when data is null, but without a userId no click listener is
        // set, so it is never called.
        this.clickListener = listener;
        if (data == null) {
            return;
        }
        if (!data.isNull("userId")) {
            tgId = data.optString("userId");
        }
        if (!data.isNull("avatar")) {
            ImageLoader.loadUrl(getContext(), data.optString("avatar")).into(avatarView);
        }
        if (!data.isNull("userName")) {
            tgName = data.optString("userName");
            nameView.setText(tgName);
        }
        if (!data.isNull("friendCount")) {
            // The count is shown in orange and followed by 关注; for example, 120 gives a coloured
            // 120 and then that word.
            numberView.setText(Html.fromHtml("<font color=\"#FF841D\">" + data.optString("friendCount") + "</font>关注"));
        }
        if (!data.isNull("description")) {
            markView.setText(data.optString("description"));
        }
        if (!data.isNull("userId")) {
            advLink = RouteLauncher.buildAdvisorDetailUri("advId", data.optString("userId"), null);
            // 绑定事件
            setOnClickListener(this);
        }
    }

    public String getTGId() {
        return tgId;
    }

    public String getTGName() {
        return tgName;
    }

    @Override
    public void onClick(View v) {
        // Opens the link only when bindData built one, then forwards the click; in PopupTGFragment
        // the forwarded click falls through to dismissing the popup.
        if (!TextUtils.isEmpty(advLink)) {
            UrlRouter.openUrl(v.getContext(), advLink);
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}
