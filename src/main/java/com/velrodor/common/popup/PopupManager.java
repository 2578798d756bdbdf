/*
 * Tracks the one popup currently on screen through a static weak reference and decides by level
 * whether a new popup may appear. A new popup may show when no live popup is held, or when the
 * held popup's level is not higher; a different held popup is then told to dismiss itself. Hosts
 * call tryShow when they appear and release when they go away. canShow only checks, though it
 * clears a reference whose popup was collected.
 */
package com.velrodor.common.popup;

import java.lang.ref.WeakReference;

/**
 * 弹窗管理器，管理各类弹窗的显示。
 *
 */
public class PopupManager {

    /**
     * 弹窗的Host。
     */
    public interface PopupHost {

        /**
         * 获取弹窗等级。
         *
         * @return 弹窗等级
         */
        int getLevel();

        /**
         * 关闭弹窗。
         */
        void dismissExt();
    }

    /**
     * Weak so a popup that is gone without calling release is not kept alive; a collected referent
     * counts as no popup.
     */
    private static WeakReference<PopupHost> current;

    /**
     * 尝试显示弹窗。
     *
     * @param host 待显示的弹窗
     * @return 若可以显示返回true，否则返回false
     */
    public static boolean tryShow(PopupHost host) {
        boolean canShow = true;
        if (current != null) {
            PopupHost h = current.get();
            if (h != null) {
                // Only a strictly higher current level blocks the newcomer, e.g. current 3 against
                // new 2; equal levels let the new popup replace the current one.
                if (h.getLevel() > host.getLevel()) {
                    canShow = false;
                } else {
                    // A host calling tryShow again for itself keeps its place without being
                    // dismissed.
                    if (h != host) {
                        h.dismissExt();
                    }
                }
            }
        }

        if (canShow) {
            current = new WeakReference<>(host);
        }
        return canShow;
    }

    /**
     * 释放弹窗管理器上的指定弹窗。
     *
     * @param host 待释放的弹窗
     */
    public static void release(PopupHost host) {
        if (current != null) {
            PopupHost h = current.get();
            if (h == null) {
                current = null;
            } else if (h == host) {
                current = null;
            }
        }
    }

    /**
     * 检查指定的弹窗等级允许弹出。
     *
     * @param level 弹窗等级
     * @return 允许弹出返回true，否则返回false
     */
    public static boolean canShow(int level) {
        if (current == null) {
            return true;
        }
        PopupHost h = current.get();
        if (h == null) {
            current = null;
            return true;
        }
        return h.getLevel() <= level;
    }
}
