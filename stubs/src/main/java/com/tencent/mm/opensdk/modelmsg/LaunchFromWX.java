/*
 * Stand-in for the WeChat OpenSDK's LaunchFromWX: WeChat starts the app with an extra message.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class LaunchFromWX {
    private LaunchFromWX() {
    }

    public static class Req extends BaseReq {
        public String messageExt;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_LAUNCH_BY_WX;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            messageExt = bundle.getString("_wxobject_message_ext");
        }
    }
}
