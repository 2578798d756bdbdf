/*
 * Holds two fixed integer resource ids as constants.
 */
package resources;

public final class ResourceIds {
  public static final int primaryId = 2131689717;
  public static final int secondaryId = 2131689718;
}
