/*
 * One row of a group-info menu, inflated with an icon and a label, that acts as one of three items
 * depending on which init method ran last. The items are a do-not-disturb toggle, a leave-group
 * action, and a link to the group introduction. Each init method stores menuType and that item's
 * data, sets the icon and text, and makes the view its own click listener. onClick dispatches on
 * menuType, then forwards the click to any listener given through setClickListener. Leaving the
 * group passes through a confirmation dialog and an AdvisorPresenter request, whose reply arrives
 * in onComplete.
 */
package com.velrodor.advisor.widget;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrodor.advisor.R;
import com.velrodor.advisor.AdvisorPresenter;
import com.velrodor.advisor.util.AdvisorUtil;
import com.velrodor.base.ui.widget.UPAlertDialog;
import com.velrodor.base.ui.widget.UPToast;
import com.velrodor.common.Navigator;
import com.velrodor.sdk.message.MessageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投资顾问群信息的相关项显示
 *
 */
public class AdvisorChatMenuView extends LinearLayout implements View.OnClickListener,
        AdvisorPresenter.RequestCallback {
    public AdvisorChatMenuView(Context context) {
        this(context, null);
    }

    public AdvisorChatMenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvisorChatMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The views must be inflated here, because every init method writes to icon and text.
        initView(context);
    }

    private ImageView icon;
    private TextView text;

    private void initView(Context context) {
        // Inflates with this view as parent, so the layout's items become children of this
        // LinearLayout.
        View.inflate(context, R.layout.up_advisor_menu_item, this);

        icon = (ImageView) findViewById(R.id.up_advisor_menu_icon);
        text = (TextView) findViewById(R.id.up_advisor_menu_text);
    }

    private View.OnClickListener clickListener;

    /**
     * 设置点击事件
     *
     * @param listener 点击事件
     */
    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    /**
     * 点击事件监听
     *
     * @param v 点击对应的view
     */
    @Override
    public void onClick(View v) {
        // When menuType is 0 because no init method was called, no built-in action runs, but the
        // click is still forwarded.
        if (menuType == 1) {
            onDisturbClick();
        } else if (menuType == 2) {
            onExitClick();
        } else if (menuType == 3) {
            onBriefClick();
        }
        // The external listener runs after the built-in action, which for the disturb and exit
        // items may only have opened a dialog.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    //(1:免打扰，2:退出群组，3:进入群简介
    private int menuType;
    private String groupId;
    private boolean isDisturbOn;

    /**
     * 初始化群信息免打扰的配置项并与相关点击事件绑定
     *
     * @param groupId 群id
     */
    public void initGroupDisturbData(String groupId) {
        menuType = 1;
        this.groupId = groupId;
        String uid = AdvisorUtil.getUid(getContext());
        // Reads the stored status for this user and group, using the same uid, 10000 and groupId
        // arguments that onDisturbClick writes with.
        isDisturbOn = MessageManager.getDisturbStatus(getContext(),uid,10000,groupId);
        updateMenuItem();
        // Registers itself, so clicks on the row reach onClick above.
        setOnClickListener(this);
    }

    /**
     * 设置免打扰的相关信息显示
     *
     */
    private void updateMenuItem() {
        // The label names what a click will do: when disturb is on, the text offers to turn
        // reminders back on.
        if (isDisturbOn) {
            icon.setImageResource(R.drawable.up_advisor_chat_menu_ignore);
            text.setText(getContext().getString(R.string.up_advisor_chat_open_remind));
        } else {
            icon.setImageResource(R.drawable.up_advisor_chat_menu_remind);
            text.setText(getContext().getString(R.string.up_advisor_chat_close_remind));
        }
    }

    /**
     * 免打扰相关信息
     */
    private void onDisturbClick() {
        final String uid = AdvisorUtil.getUid(getContext());
        // Turning do-not-disturb off takes effect at once, while turning it on waits for the
        // dialog's confirm button.
        if(isDisturbOn){
            isDisturbOn=false;
            MessageManager.setDisturbStatus(getContext(),uid,10000,groupId,isDisturbOn);
            updateMenuItem();
        }else{
            showDisturbDialog(getContext(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only after confirmation, or at once when no Activity is available to
                    // host the dialog.
                    isDisturbOn = true;
                    MessageManager.setDisturbStatus(getContext(),uid,10000,groupId,isDisturbOn);
                    updateMenuItem();
                }
            });
        }
    }

    /**
     * 免打扰设置弹窗
     *
     * @param context 当前环境
     * @param listener 确认是否开启免打扰的监听
     */
    private void showDisturbDialog(Context context, OnClickListener listener) {
        // The dialog needs an Activity context; for any other context the confirm action runs
        // immediately with a null view.
        if (context instanceof Activity) {
            UPAlertDialog dialog = new UPAlertDialog(context);
            dialog.setMessage(context.getString(R.string.up_advisor_chat_disturb_message));
            // Cancel passes a null listener, so dismissing the dialog changes nothing.
            dialog.setCancelButton(context.getString(R.string.up_advisor_cancel), null);
            dialog.setConfirmButton(context.getString(R.string.up_advisor_chat_close_remind), listener);
            dialog.show();
        } else {
            listener.onClick(null);
        }
    }

    private String productName;
    private String groupCode;

    /**
     * 初始化退出该群相关配置
     *
     * @param productName 当前产品名称
     * @param groupCode 当前gid
     */
    public void initGroupExitData(String productName, String groupCode) {
        menuType = 2;
        this.productName = productName;
        this.groupCode = groupCode;

        icon.setImageResource(R.drawable.up_advisor_chat_menu_exit);
        text.setText(getContext().getString(R.string.up_advisor_chat_exit));
        setOnClickListener(this);
    }

    /**
     * 退出该群点击事件及请求退出接口
     *
     */
    private void onExitClick() {
        showExitDialog(getContext(), productName, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new presenter is created for each request with this view as its callback, so
                // the reply comes back to onComplete.
                AdvisorPresenter presenter = new AdvisorPresenter(AdvisorChatMenuView.this);
                presenter.exitGroup(getContext(), AdvisorUtil.getCid(getContext()), groupCode);
            }
        });
    }

    /**
     * 退出群操作弹出提示框
     *
     * @param context 当前环境
     * @param productName 当前产品类型
     * @param listener 退出监听
     */
    private void showExitDialog(Context context, String productName, OnClickListener listener) {
        if (context instanceof Activity) {
            // Falls back to a generic name when productName is null or empty.
            String name = TextUtils.isEmpty(productName) ? context.getString(R.string.up_advisor_product_type_chat) : productName;
            UPAlertDialog dialog = new UPAlertDialog(context);
            dialog.setMessage(context.getString(R.string.up_advisor_chat_exit_notice, name));
            dialog.setCancelButton(context.getString(R.string.up_advisor_cancel), null);
            dialog.setConfirmButton(context.getString(R.string.up_advisor_chat_exit_confirm), listener);
            dialog.show();
        } else {
            listener.onClick(null);
        }
    }

    /**
     * 请求退出群聊接口回调
     *
     * @param type 请求类型
     * @param isSuccess 请求是否成功
     * @param result 返回结果
     */
    @Override
    public void onComplete(int type, boolean isSuccess, String result,int id,int info) {
        // The type, id and info arguments are not read, since exitGroup is the only request this
        // view sends. Any exception, including a JSON parse error, is caught and printed so a bad
        // reply cannot escape this callback.
        try {
            if (isSuccess) {
                handleExitResult(result);
            } else {
                UPToast.makeText(getContext(), getContext().getString(R.string.up_common_network_error_toast), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleExitResult(String result) throws JSONException {
        // An empty reply body is treated the same as a network failure.
        if (TextUtils.isEmpty(result)) {
            UPToast.makeText(getContext(), getContext().getString(R.string.up_common_network_error_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("exitGroup", result);
        JSONObject json = new JSONObject(result);
        // A reply with no iRet key yields -1, which counts as failure.
        int retCode = json.optInt("iRet", -1);
        if (retCode == 0) {
            UPToast.makeText(getContext(), getContext().getString(R.string.up_advisor_chat_exit_success), Toast.LENGTH_SHORT).show();
            // On success the hosting Activity is closed, and MessageManager is notified of the
            // change.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            MessageManager.notifyTypeChange(getContext());
        } else if (!json.isNull("message")) {
            UPToast.makeText(getContext(), json.optString("message"), Toast.LENGTH_SHORT).show();
        }
    }

    private String introUrl;

    /**
     * 设置群介绍信息
     *
     * @param introUrl 群简介链接
     */
    public void initGroupBriefData(String introUrl) {
        menuType = 3;
        this.introUrl = introUrl;

        icon.setImageResource(R.drawable.up_advisor_chat_menu_brief);
        text.setText(getContext().getString(R.string.up_advisor_chat_introduction));
        setOnClickListener(this);
    }

    private void onBriefClick() {
        // A null or empty link does nothing.
        if(!TextUtils.isEmpty(introUrl)){
            Navigator.navigate(getContext(),introUrl);
        }
    }
}
