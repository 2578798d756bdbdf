package com.jalvirex.fxc.anychat.constants;

/**
 * The AnyChat video settings of the opening SDK's witness screens (AnychatVideoHelper and
 * AnyChatConstantSetting read them): the ARMv6 library switch and the local video size.
 */
public class AnyChatConfigService {

    public static class Config {
        /** 1 = the SDK's ARMv6 library (older devices); 0 = the default one. */
        public int useARMv6Lib = 0;
        /** 1 = the own video's surface is a push-buffer overlay; 0 = a normal surface. */
        public int videoOverlay = 0;
        public int localVideoWidth = 320;
        public int localVideoHeight = 240;
    }

    private static Config sConfig;

    public static synchronized Config initConfig() {
        if (sConfig == null) {
            sConfig = new Config();
        }
        return sConfig;
    }
}
