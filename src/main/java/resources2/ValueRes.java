/*
 * Holds a single fixed int constant, valueId, and no behavior.
 */
package resources2;

public final class ValueRes {
    public static final int valueId = 0x7f0d0009;

    public ValueRes() {
    }
}
