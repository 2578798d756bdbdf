/*
 * Shows one pushed message as a dialog-style activity. The message arrives as the "data"
 * parcelable extra through onCreate or onNewIntent. showNotification asks PopupManager for a slot,
 * then picks the important layout for level 2 or the normal layout otherwise. Clicks close the
 * dialog, open the message (navigate to its url and start the click service), or send the user to
 * notification settings, and every click path finishes the activity. onDestroy releases the popup
 * slot, and the PopupManager.Callback methods let the manager close the dialog or read a
 * level-based priority.
 */
package com.velrodor.message.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.velrodor.common.PopupManager;
import com.velrodor.common.UPBaseActivity;
import com.velrodor.common.Navigator;
import com.velrodor.common.stat.UiClickStat;
import com.velrodor.common.util.NotificationUtils;
import com.velrodor.message.R;
import com.velrodor.sdk.message.entity.UPMessageNotification;

/**
 * 消息推送Dialog
 */

public class MessagePushDialogActivity extends UPBaseActivity implements View.OnClickListener, PopupManager.Callback {

    private UPMessageNotification notification;
    private boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside taps are ignored, so the dialog closes only through its buttons.
        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        // Without a notification extra there is nothing to show, so the activity closes at once.
        UPMessageNotification item = intent.getParcelableExtra("data");
        if (item == null) {
            finish();
        } else {
            showNotification(item);
        }
    }

    private void showNotification(@NonNull UPMessageNotification item) {
        // Stored first so that getPriority and the click handlers read this item; a later
        // onNewIntent replaces it.
        notification = item;
        // If PopupManager refuses the popup, the activity finishes before any layout is set.
        if (!PopupManager.showPopup(this)) {
            finish();
            return;
        }
        // Level 2 uses the important layout and, through getPriority, priority 400; every other
        // level uses the normal layout and 100.
        if (item.level == 2) {
            setContentView(R.layout.up_message_push_dialog_important);
            showImportantLayout(item);
        } else {
            setContentView(R.layout.up_message_push_dialog_normal);
            showNormalLayout(item);
        }
        UiClickStat.uiEnter("1039");
    }

    private void showImportantLayout(UPMessageNotification item) {
        TextView titleTV = (TextView) findViewById(R.id.up_message_push_dialog_title);
        titleTV.setText(item.title);
        TextView summaryTV = (TextView) findViewById(R.id.up_message_push_dialog_summary);
        summaryTV.setText(item.summary);

        findViewById(R.id.up_message_push_dialog_close_btn).setOnClickListener(this);
        TextView openTV = (TextView) findViewById(R.id.up_message_push_dialog_btn);
        openTV.setOnClickListener(this);
        // With no url the button reads as OK, otherwise as detail; both route through
        // openNotification on click.
        openTV.setText(TextUtils.isEmpty(item.url) ? R.string.up_message_push_dialog_ok_btn : R.string.up_message_push_dialog_detail_btn);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new notification re-runs showNotification, which asks PopupManager again and replaces
        // the content view.
        if (intent != null) {
            UPMessageNotification item = intent.getParcelableExtra("data");
            if (item != null) {
                showNotification(item);
            }
        }
    }

    private void showNormalLayout(UPMessageNotification item) {
        TextView summaryTV = (TextView) findViewById(R.id.up_message_push_dialog_summary);

        View detailTV = findViewById(R.id.up_message_push_dialog_detail);
        detailTV.setOnClickListener(this);

        TextView openTV = (TextView) findViewById(R.id.up_message_push_dialog_btn);
        openTV.setOnClickListener(this);
        findViewById(R.id.up_message_push_dialog_close_btn).setOnClickListener(this);

        if (!TextUtils.isEmpty(item.title)) {
            // The span runs from 0 to title length + 1, so it covers the title and the colon after
            // it; for example, a 3-character title colors positions 0–3.
            String text = item.title + "："+ item.summary;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.up_common_primary_color)), 0, item.title.length() + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            summaryTV.setText(spannableString);
        } else {
            summaryTV.setText(item.summary);
        }

        // With notifications enabled, the detail link is hidden and the main button opens the
        // message. Otherwise the link opens the message and the main button leads to settings. The
        // flag is kept as the button's tag for onClick.
        boolean isNotificationEnable = NotificationUtils.isNotificationEnable(this);
        detailTV.setVisibility(isNotificationEnable ? View.GONE : View.VISIBLE);
        openTV.setText(isNotificationEnable ? R.string.up_message_push_dialog_detail_btn : R.string.up_message_push_dialog_open_notification);
        openTV.setTag(isNotificationEnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.up_message_push_dialog_close_btn) {
            finish();
        } else if (v.getId() == R.id.up_message_push_dialog_detail) {
            openNotification(notification);
            finish();
        } else if (v.getId() == R.id.up_message_push_dialog_btn) {
            // The important layout never sets this tag, so it is null there and the button opens
            // the message.
            Boolean isEnable = (Boolean) v.getTag();
            if (isEnable == null || isEnable) {
                openNotification(notification);
            } else {
                NotificationUtils.gotoNotificationSettings(this);
                // The click stat is recorded only on the settings path.
                UiClickStat.uiClick("1039001");
            }
            finish();
        }
    }

    private void openNotification(UPMessageNotification item) {
        if (item != null) {
            // Navigation happens only when there is a url, but the click service is started either
            // way.
            if (!TextUtils.isEmpty(item.url)) {
                Navigator.navigate(this, item.url);
            }
            Intent intent = new Intent("com.velrodor.message.android.ACTION_MSG_CLICK");
            // Restricting the intent to this package keeps the click action inside this app.
            intent.setPackage(getPackageName());
            intent.putExtra("data", item);
            startService(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the slot is released, so a dismissPopup callback arriving now
        // skips finish on an activity already being destroyed.
        destroyed = true;
        PopupManager.dismissPopup(this);
    }

    @Override
    public void dismissPopup() {
        if (!destroyed) {
            finish();
        }
    }

    @Override
    public int getPriority() {
        return notification.level == 2 ? 400 : 100;
    }
}
