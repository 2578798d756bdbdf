/*
 * Collects drawable resource ids from the generated R: arrows in plain and alternate forms, icons
 * in large and small forms, markers, a badge, ratio and offset icons; a caller resolves each id
 * through the app's resources to an image.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DrawableRes {
    /**
     * arrowDownAlt and arrowUpAlt read resources apart from arrowUp and arrowDown below, so either
     * pair can change without touching the other.
     */
    public static final int arrowDownAlt = R.drawable.drawable_res_arrow_down_alt;
    public static final int arrowUpAlt = R.drawable.drawable_res_arrow_up_alt;
    public static final int resDl = R.drawable.drawable_res_res_dl;
    public static final int resDk = R.drawable.drawable_res_res_dk;
    public static final int resDw = R.drawable.drawable_res_res_dw;
    public static final int resDx = R.drawable.drawable_res_res_dx;
    public static final int arrowUp = R.drawable.drawable_res_arrow_up;
    public static final int arrowDown = R.drawable.drawable_res_arrow_down;
    public static final int multiLineIcon = R.drawable.drawable_res_multi_line_icon;
    /**
     * A large and a small icon of the same letter are two resources; nothing here links them, so a
     * matching change to both sizes means editing both.
     */
    public static final int largeIconA = R.drawable.drawable_res_large_icon_a;
    public static final int smallIconA = R.drawable.drawable_res_small_icon_a;
    public static final int largeIconB = R.drawable.drawable_res_large_icon_b;
    public static final int smallIconB = R.drawable.drawable_res_small_icon_b;
    public static final int iconA = R.drawable.drawable_res_icon_a;
    public static final int iconB = R.drawable.drawable_res_icon_b;
    public static final int markerIcon = R.drawable.drawable_res_marker_icon;
    public static final int iconC = R.drawable.drawable_res_icon_c;
    public static final int iconD = R.drawable.drawable_res_icon_d;
    public static final int badgeIcon = R.drawable.drawable_res_badge_icon;
    public static final int primaryIcon = R.drawable.drawable_res_primary_icon;
    public static final int secondaryIcon = R.drawable.drawable_res_secondary_icon;
    /**
     * ColorRes has markerUpColor and markerDownColor with the same up and down split; those hold
     * color ids, these drawable ids.
     */
    public static final int markerUpIcon = R.drawable.drawable_res_marker_up_icon;
    public static final int markerDownIcon = R.drawable.drawable_res_marker_down_icon;
    public static final int rsiMarker = R.drawable.drawable_res_rsi_marker;
    public static final int fullMarker = R.drawable.drawable_res_full_marker;
    public static final int halfMarker = R.drawable.drawable_res_half_marker;
    public static final int bubbleIcon = R.drawable.drawable_res_bubble_icon;
    public static final int ratioNumeratorIcon = R.drawable.drawable_res_ratio_numerator_icon;
    public static final int ratioDenominatorIcon = R.drawable.drawable_res_ratio_denominator_icon;
    /**
     * Reads drawable_res_marker, a resource apart from both ColorRes.marker and
     * DrawableIds.signalMarker.
     */
    public static final int marker = R.drawable.drawable_res_marker;
    public static final int offsetSnapIcon = R.drawable.drawable_res_offset_snap_icon;
    public static final int offsetWrapIcon = R.drawable.drawable_res_offset_wrap_icon;
    public static final int arrowIcon = R.drawable.drawable_res_arrow_icon;
    public static final int v = R.drawable.drawable_res_v;
    public static final int u = R.drawable.drawable_res_u;
}
