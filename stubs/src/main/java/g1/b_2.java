package g1;

/** Stand-in for AndroidPdfViewer's error listener (listener package under its obfuscated name): a(error). */
public interface b_2 {
    void a(Throwable t);
}
