/*
 * Drawable resource ids: three fixed numeric constants plus two aliases read from the generated
 * R.drawable class.
 */
package messaging;

public final class DrawableIds {
  public static final int iconId = 2131231305;
  public static final int imageId = 2131231723;
  public static final int badgeId = 2131231724;
  public static final int message_badge_background = com.velrodor.R.drawable.message_badge_background;
  public static final int message_badge_dot = com.velrodor.R.drawable.message_badge_dot;
}
