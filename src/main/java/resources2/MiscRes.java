/*
 * Holds a single fixed int constant, miscId, and no behavior.
 */
package resources2;

public final class MiscRes {
    public static final int miscId = 0x7f100198;

    public MiscRes() {
    }
}
