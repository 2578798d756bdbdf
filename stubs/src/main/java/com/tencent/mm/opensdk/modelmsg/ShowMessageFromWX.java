/*
 * Stand-in for the WeChat OpenSDK's ShowMessageFromWX: WeChat asks the app to show a message.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShowMessageFromWX {
    private ShowMessageFromWX() {
    }

    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // Only messageExt is read in this stub, whereas the SDK rebuilds the whole message
            // with its media.
            if (bundle.containsKey("_wxobject_message_ext")) {
                message = new WXMediaMessage();
                message.messageExt = bundle.getString("_wxobject_message_ext");
            }
        }
    }
}
