package com.android.thinkive.framework.speed;

import java.util.List;

/** Hears the results of a server's station speed test, best station first. */
public interface SpeedResponseListener {

    void onResponseSpeedTime(List<SocketSpeedThread.SocketSpeedResponse> responses);
}
