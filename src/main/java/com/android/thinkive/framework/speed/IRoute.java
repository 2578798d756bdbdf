package com.android.thinkive.framework.speed;

import com.android.thinkive.framework.config.AddressConfigBean;

/** How a server's station (its priority address) is chosen. */
public interface IRoute {

    void route(AddressConfigBean addressConfigBean, SpeedResponseListener speedResponseListener);

    IRoute addOptions(SpeedOptions speedOptions);
}
