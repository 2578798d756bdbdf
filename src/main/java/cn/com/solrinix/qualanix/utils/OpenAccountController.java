/*
 * Holds the display settings of the account-opening flow, here its title-bar skin.
 */
package cn.com.solrinix.qualanix.utils;

/**
 * 开户流程的界面设置
 */
public class OpenAccountController {

    /**
     * 开户页标题栏的日间/夜间皮肤
     */
    public enum Skin {
        DAY, NIGHT
    }
}
