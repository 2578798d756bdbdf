/*
 * Reads the shared config, which is created with its defaults on first use, and passes only the
 * local video width and height to the SDK as integer options.
 */
package com.jalvirex.fxc.anychat.constants;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatDefine;

/** Hands the witness video settings (AnyChatConfigService) to the AnyChat SDK. */
public class AnyChatConstantSetting {

    public static void SDKOptionConfig() {
        AnyChatConfigService.Config config = AnyChatConfigService.initConfig();
        // With the defaults this sets a 320 by 240 local video.
        AnyChatCoreSDK.SetSDKOptionInt(AnyChatDefine.BRAC_SO_LOCALVIDEO_WIDTHCTRL, config.localVideoWidth);
        AnyChatCoreSDK.SetSDKOptionInt(AnyChatDefine.BRAC_SO_LOCALVIDEO_HEIGHTCTRL, config.localVideoHeight);
    }
}
