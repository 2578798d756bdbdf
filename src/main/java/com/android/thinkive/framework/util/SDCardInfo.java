package com.android.thinkive.framework.util;

/** One storage volume of the device: where it is mounted and whether it is mounted now. */
public class SDCardInfo {
    private String mountPoint;
    private boolean mounted;

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public void setMounted(boolean mounted) {
        this.mounted = mounted;
    }
}
