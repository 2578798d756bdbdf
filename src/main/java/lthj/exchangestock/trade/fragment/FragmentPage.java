/*
 * Maps each hosted page to its fragment class by a stored value, which getPageByValue looks up
 * linearly.
 */
package lthj.exchangestock.trade.fragment;

/**
 * The pages DetailActivity hosts, by value (the ordinal sent in its intent).
 */
public enum FragmentPage {
    USER_REGISTER(0, UserRegisterFragment.class),
    EXAM_SUPPLEMENT(1, ExchExamSupplementFragment.class);

    private final int value;
    private final Class<? extends WithTitleFragment> clz;

    FragmentPage(int value, Class<? extends WithTitleFragment> clz) {
        this.value = value;
        this.clz = clz;
    }

    public Class<? extends WithTitleFragment> getClz() {
        return clz;
    }

    /**
     * Compares the value field, not the ordinal. An unknown value such as 5 returns null, so
     * callers must handle that case.
     */
    public static FragmentPage getPageByValue(int value) {
        for (FragmentPage page : values()) {
            if (page.value == value) {
                return page;
            }
        }
        return null;
    }
}
