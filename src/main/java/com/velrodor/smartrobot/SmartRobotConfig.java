/*
 * Process-wide static holder for the settings read when the robot page is built: app id, user id,
 * avatar, institution and channel codes, a title-colour source and a one-shot pending question.
 * Callers must set these before openSmartRobot, because SmartRobotFragment reads them when it
 * creates its view. Values persist until they are overwritten or the process ends. The test-mode
 * pair only delegates to SmartRobotUrls' marker file.
 */
package com.velrodor.smartrobot;

import android.content.Context;
import android.content.Intent;

/**
 * 智能问股SDK的参数配置类
 */

public class SmartRobotConfig {

    //APPID
    private static String appId;
    //用户信息
    private static String userId;
    //头像url
    private static String avatar;
    //机构代号
    private static String institutionCode;
    //渠道代号
    private static String channelCode;
    //来源，用于设置标题颜色
    private static int source;
    //初始问题
    private static String pendingQuestion;

    /**
     * 设置APPID
     *
     * @param appId appid
     */
    public static void setAppId(String appId) {
        SmartRobotConfig.appId = appId;
    }

    /**
     * 设置用户信息
     *
     * @param userId 用户id
     * @param avatar 用户头像
     */
    public static void setUserInfo(String userId, String avatar) {
        SmartRobotConfig.userId = userId;
        SmartRobotConfig.avatar = avatar;
    }

    /**
     * 设置渠道号和机构代号等信息
     *
     * @param institutionCode 机构代码
     * @param channelCode     渠道代号
     */
    public static void setInstitutionAndChannelCode(String institutionCode, String channelCode) {
        SmartRobotConfig.institutionCode = institutionCode;
        SmartRobotConfig.channelCode = channelCode;
    }

    /**
     * 设置预计问题
     *
     * @param question 预计问题
     */
    public static void setPendingQuestion(String question) {
        // SmartRobotFragment.getUrl resets this to null after appending it, so a question applies
        // to one page load only.
        pendingQuestion = question;
    }

    public static String getPendingQuestion() {
        return pendingQuestion;
    }

    public static void setTestMode(Context context, boolean isTest) {
        // The choice persists across restarts because it creates or deletes a file in the app's
        // files directory.
        SmartRobotUrls.setTestEnvironment(context, isTest);
    }

    /**
     * 设置来源, 根据source对顶部颜色进行改变
     *
     * @param sceneUrl 来源
     */
    public static void setSource(int sceneUrl) {
        // The value is read by SmartRobotFragment and passed to the web fragment's setTitleColor.
        SmartRobotConfig.source = sceneUrl;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAvatar() {
        return avatar;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static String getInstitutionCode() {
        return institutionCode;
    }

    public static int getSource() {
        return source;
    }

    public static String getUserId() {
        return userId;
    }

    public static boolean isTestMode(Context context) {
        return SmartRobotUrls.isTestEnvironment(context);
    }

    /**
     * 启动入口
     * 打开智能问股页面
     */
    public static void openSmartRobot(Context context) {
        // This only starts the activity; all configuration must already be in the static fields by
        // now.
        Intent intent = new Intent(context, SmartRobotActivity.class);
        context.startActivity(intent);
    }
}
