package lthj.exchangestock.trade.config;

/**
 * The trade module's texts and device facts: filled at start (SplashActivity) and by the merchant
 * init answer (the user agreement), read by the screens.
 */
public class AgreementText {
    public static String osVersion;
    public static String deviceModel;
    public static String deviceId;
    public static String subscriberId;
    public static String userPhone;
    /** time of the last pull-to-refresh, shown in the refresh header */
    public static String refreshTime;
    public static String userAgreement;
}
