package com.android.thinkive.framework.keyboard2;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules for switch keys: on any of the given keyboards, the key code switches to one of the target
 * keyboards - the keyboard the field was bound with when it is among the targets (so the way back
 * from the English keyboard leads to the field's own keyboard), else the first target.
 */
public class KeyboSwitchSet {

    private final List<int[]> fromXmls = new ArrayList<>();
    private final List<Integer> keyCodes = new ArrayList<>();
    private final List<int[]> toXmls = new ArrayList<>();

    public static KeyboSwitchSet creat() {
        return new KeyboSwitchSet();
    }

    public KeyboSwitchSet setSwitchAction(int[] fromXmlIds, int keyCode, int[] toXmlIds) {
        fromXmls.add(fromXmlIds);
        keyCodes.add(keyCode);
        toXmls.add(toXmlIds);
        return this;
    }

    /**
     * @param srcXmlId     the keyboard the field was bound with
     * @param currentXmlId the keyboard showing when the key was pressed
     * @param keyCode      the switch key's code
     * @return the keyboard to switch to, or -1 when no rule matches
     */
    public int getSwitchToXmlId(int srcXmlId, int currentXmlId, int keyCode) {
        for (int i = 0; i < keyCodes.size(); i++) {
            if (keyCodes.get(i) != keyCode || !contains(fromXmls.get(i), currentXmlId)) {
                continue;
            }
            int[] targets = toXmls.get(i);
            if (contains(targets, srcXmlId)) {
                return srcXmlId;
            }
            return targets.length > 0 ? targets[0] : -1;
        }
        return -1;
    }

    private static boolean contains(int[] ids, int id) {
        if (ids != null) {
            for (int one : ids) {
                if (one == id) {
                    return true;
                }
            }
        }
        return false;
    }
}
