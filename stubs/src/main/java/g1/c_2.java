package g1;

/** Stand-in for AndroidPdfViewer's load-complete listener (listener package under its obfuscated name): a(page count). */
public interface c_2 {
    void a(int nbPages);
}
