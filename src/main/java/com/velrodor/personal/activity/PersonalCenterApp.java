/*
 * Keeps the signed-in user and their profile in static fields shared by the personal-centre
 * screens. setUSER also saves the uid in shared preferences under "CURRENT_USER", and
 * getSharePerfenceUSER later rebuilds a User holding only that uid.
 */
package com.velrodor.personal.activity;

import android.content.Context;

import com.velrodor.personal.module.MyUserInfo;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;

/**
 * 个人中心当前用户信息
 */
public class PersonalCenterApp   {

    public static User USER;
    public static MyUserInfo myUserInfo;

    // 读取SP中保存的当前用户
    public static User getSharePerfenceUSER(Context ctx) {
    	String uid = SharePerfenceUtil.getInstance(ctx).getStringValue("CURRENT_USER");
    	User us=new User();
    	us.setUid(uid);
    	return us;
    }

    // 未登录时返回一个新的游客用户
    public static User getUSER() {
        User user;
        // With no user set, a new visitor object is built on every call and USER stays null, so
        // changes made to the returned object are not kept.
        if (USER == null) {
            user = new User();
            user.setIs_visitor(1);
            user.setUid("\u60a8\u8fd8\u672a\u767b\u5f55");
        } else {
            user = USER;
        }
        return user;
    }

    public static void setUSER(Context ctx,User uSER) {
    	// uSER must not be null, since its uid is read for the preference write right after.
    	USER = uSER;
    	//这里放到缓存
    	SharePerfenceUtil.getInstance(ctx).setStringValue("CURRENT_USER", USER.getUid());
    }

    public static MyUserInfo getMyUserInfo() {
        return myUserInfo;
    }

    public static void setMyUserInfo(MyUserInfo myUserInfo) {
        PersonalCenterApp.myUserInfo = myUserInfo;
    }

}
