/*
 * Holds two fixed integer colour resource ids as constants.
 */
package messaging;

public final class ColorIds {
  public static final int primaryId = 2131099843;
  public static final int secondaryId = 2131099844;
}
