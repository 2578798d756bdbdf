/*
 * Holds the robot's web addresses and chooses between the production and test base URLs. The
 * environment is selected by whether a marker file exists in the app's files directory, so the
 * choice survives restarts and is checked on every getBaseUrl call. getScenes builds the six icon
 * entries that SmartRobotFragment passes to InputLayout.
 */
package com.velrodor.smartrobot;

import android.content.Context;

import model.IconItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * url 集合处理类
 */

public class SmartRobotUrls {

    /**
     * Both base URLs end with an open "appcid" value, to which SmartRobotFragment.getUrl appends
     * the encrypted payload.
     */
    private static final String BASE_URL = "https://srn.robot.example/?appcid=";
    private static final String BASE_URL_TEST = "http://sr.test.robot.example/?appcid=";
    private static final String TEST_EVIROMENT_FILE_NAME = "zntg_test";

    private static final String SCENE_SPORTS = "https://mobilepickstock.robot.example";

    private static final String OPEN_URL = "https://diagnosis.robot.example";

    private static final String SCENE_FOREX = "https://predict.robot.example/mobile";

    private static final String SCENE_GOLD = "https://stgy.robot.example/mobilepredict/index.html";

    /**
     * This entry is not an http address; tapping it reaches SmartRobotRouter, whose "openurl"
     * prefix check claims it and broadcasts it.
     */
    private static final String SCENE_STOCK = "openurl://fun=BKLB&id=";

    // 使用帮助
    private static final String AD_HELP = "https://cdn.robot.example/activitypage/smartroot/index.html";

    /**
     * 获得问股入口功能页
     *
     * @return 功能入口集合
     */
    public static List<IconItem> getScenes() {
        // A new list is built on each call, and the order here is the order handed to
        // InputLayout.setIconData.
        List<IconItem> list = new ArrayList<>();
        list.add(new IconItem(Drawables.icon_pick_stock, "智能选股", SCENE_SPORTS));
        list.add(new IconItem(Drawables.icon_diagnosis, "智能诊股", OPEN_URL));
        list.add(new IconItem(Drawables.icon_kline, "智能K线", SCENE_FOREX));
        list.add(new IconItem(Drawables.icon_predict, "股价预测", SCENE_GOLD));
        list.add(new IconItem(Drawables.icon_hot_sector, "热门板块", SCENE_STOCK));
        list.add(new IconItem(Drawables.icon_help, "使用帮助", AD_HELP));
        return list;
    }

    /**
     * 获取base url
     *
     * @return base url
     */
    public static String getBaseUrl(Context context) {
        return isTestEnvironment(context) ? BASE_URL_TEST : BASE_URL;
    }

    /**
     * 是否为测试环境
     * @param context 上下文
     * @return true：测试环境 false：正式环境
     */
    public static boolean isTestEnvironment(Context context) {
        File testFile = new File(context.getFilesDir(), TEST_EVIROMENT_FILE_NAME);
        // Only the file's presence matters, not its contents.
        return testFile.exists();
    }

    /**
     * 设置环境
     * @param context 上下文
     * @param isTest 是否为测试环境
     */
    public static void setTestEnvironment(Context context, boolean isTest) {
        File testFile = new File(context.getFilesDir(), TEST_EVIROMENT_FILE_NAME);
        if (isTest) {
            if (!testFile.exists()) {
                try {
                    // 创建一个环境配置文件
                    testFile.createNewFile();
                } catch (IOException ignored) {
                }
            }
        } else if (testFile.exists()) {
            // 删除环境配置文件
            testFile.delete();
        }
    }
}
