/*
 * Two compile-time integer id constants, named header and footer.
 */
package app.resid;

public final class LayoutResIds {
    public final static int headerId = 2131493430;
    public final static int footerId = 2131493431;
}
