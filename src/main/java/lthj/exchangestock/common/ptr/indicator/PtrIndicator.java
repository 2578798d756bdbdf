package lthj.exchangestock.common.ptr.indicator;

/**
 * How far the content of a PtrFrameLayout is pulled down, now and at the step before.
 */
public class PtrIndicator {
    private int currentPosY;
    private int lastPosY;

    public int getCurrentPosY() {
        return currentPosY;
    }

    public int getLastPosY() {
        return lastPosY;
    }

    public void setCurrentPos(int posY) {
        lastPosY = currentPosY;
        currentPosY = posY;
    }
}
