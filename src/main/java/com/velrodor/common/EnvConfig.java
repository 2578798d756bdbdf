package com.velrodor.common;

/**
 * Switches of the developer settings page: advisor and advertising test servers, the advisor
 * hosts and the quote servant. The advisor and advertising switches are kept by
 * {@link TestEnvConfig}.
 */
public final class EnvConfig {
    public static boolean advisorTestEnv = TestEnvConfig.advisorTestEnv;
    public static boolean adTestEnv = TestEnvConfig.advertisementTestEnv;
    public static String basicHqWupServant;

    private EnvConfig() {
    }

    public static void setAdvisorEnv(boolean test) {
        advisorTestEnv = test;
        TestEnvConfig.setAdvisorTestEnv(test);
    }

    public static void setAdvertisementEnv(boolean test) {
        adTestEnv = test;
        TestEnvConfig.setAdvertisementTestEnv(test);
    }

    public static void setAdvisorHost(String host) {
        TestEnvConfig.setAdvisorHost(host);
    }

    public static void setAdvisorAPIHost(String host) {
        TestEnvConfig.setAdvisorApiHost(host);
    }

    public static void setBasicHqWUPServant(String servant) {
        basicHqWupServant = servant;
    }
}
