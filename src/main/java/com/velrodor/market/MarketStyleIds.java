/*
 * Holds six R.style ids for dialog themes and popup and menu animations; such ids go where Android
 * expects a style, such as a Dialog theme or PopupWindow.setAnimationStyle.
 */
package com.velrodor.market;

import com.velrodor.R;

/**
 * Styles of the market dialogs and popups.
 */
public final class MarketStyleIds {
    public static final int UPPopupWindowArrowBottomLeftAnim = R.style.UPPopupWindowArrowBottomLeftAnim;
    public static final int blockDialogTheme = R.style.blockDialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int notice_dialog = R.style.notice_dialog;
    public static final int popup_animation = R.style.popup_animation;
    public static final int sub_type_menu_animation = R.style.sub_type_menu_animation;

    private MarketStyleIds() {
    }
}
