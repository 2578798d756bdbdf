/*
 * Integer style identifiers for dialogs. The bottom-sheet and plain dialog base fragments each
 * pass one of them to setStyle when they are created.
 */
package com.velrodor.common;

public final class DialogStyleIds {

    public static final int bottomDialogStyle       = 2131755415;
    public static final int dialogFragmentStyle     = 2131755416;

    public static final int alternateStyleC         = 2131755418;
    public static final int alternateStyleD         = 2131755419;

    public static final int shareAnimation = com.velrodor.R.style.UPShareAnimation;
}
