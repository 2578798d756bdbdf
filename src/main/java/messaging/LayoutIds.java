/*
 * Holds one fixed integer layout resource id as a constant.
 */
package messaging;

public final class LayoutIds {
  public static final int rootLayoutId = 2131558400;
}
