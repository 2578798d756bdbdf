/*
 * Pairs an integer code with a message; the constructor sets both, and both stay mutable
 * afterwards.
 */
package app.model;

public final class ValueLabel {
    public int code;
    public String message;

    public ValueLabel(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
