package lthj.exchangestock.trade.network;

/**
 * Whether EventDispatcher may answer a request from the last answer kept for it.
 */
public class CachePolicy {
    public enum CacheMode {
        /** always ask the server */
        NEVER,
        /** the kept answer first, then the server */
        AT_START
    }

    /** the modes under the name the exam pages use */
    public static class Mode {
        public static final CacheMode NEVER = CacheMode.NEVER;
        public static final CacheMode AT_START = CacheMode.AT_START;
    }
}
