/*
 * Reads an optional "question" query parameter from the launch data URI and fills
 * SmartRobotConfig's static fields with the app id, user fields, institution and channel codes,
 * the pending question and source 0. It then starts SmartRobotActivity and finishes itself, so it
 * never stays on the back stack. startSmartRobot can also be called directly with any Context to
 * open the screen with an initial question.
 */
package com.velrodor.smartrobot;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.account.UserApi;
import app.account2.AccountInfo;
import app.account2.RightsInfo;

import com.velrodor.common.UPBaseActivity;

/**
 * 别名Activity，读取 data 中的 question 参数后启动智能问股并关闭自身
 */
public class SmartRobotAliasActivity extends UPBaseActivity {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String SMARTROBOT_INSTITUTION_CODE = "100";
    private static final String SMARTROBOT_CHANNEL_CODE = "10007";

    /**
     * 启动智能问股
     * @param context 上下文
     * @param question 初始问题
     */
    public static void startSmartRobot(Context context, String question) {
        AccountInfo userSetting = UserApi.getAccountInfo(context);
        RightsInfo userInfo = UserApi.getCurrentUser(context);
        // A missing rights or account object gives an empty string instead of failing; the fields
        // are passed to setUserInfo exactly as read.
        String userId = userInfo == null ? "" : userInfo.sessionKey;
        String avatar = userSetting == null ? "" : userSetting.loginTime;
        SmartRobotConfig.setAppId(APP_ID);
        SmartRobotConfig.setUserInfo(userId, avatar);
        SmartRobotConfig.setInstitutionAndChannelCode(SMARTROBOT_INSTITUTION_CODE, SMARTROBOT_CHANNEL_CODE);
        // The pending question is read once when SmartRobotFragment builds its page URL and is
        // then cleared, so it must be set before openSmartRobot.
        SmartRobotConfig.setPendingQuestion(question);
        SmartRobotConfig.setSource(0);// 指定主题
        SmartRobotConfig.openSmartRobot(context);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String question = "";
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // getQueryParameter returns null when the parameter is absent, so question may be null
            // as well as empty; SmartRobotFragment only appends it when it is non-empty.
            question = uri.getQueryParameter("question");
        }
        startSmartRobot(this, question);
        finish();
    }
}
