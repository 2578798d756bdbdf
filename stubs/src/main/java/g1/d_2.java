package g1;

/** Stand-in for AndroidPdfViewer's page-change listener (listener package under its obfuscated name). */
public interface d_2 {
    /** page is zero-based. */
    void onPageChanged(int page, int pageCount);
}
