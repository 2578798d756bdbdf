/*
 * Copies the badge's generated styleable array and its attribute indices, for reading a
 * MessageBadgeLayout's attributes.
 */
package messaging;

/**
 * Attributes of the message badge.
 */
public final class StyleableAttrs {
    public static final int[] MessageBadgeLayout = com.velrodor.R.styleable.MessageBadgeLayout;
    /**
     * Each index points into the TypedArray obtained with the array above.
     */
    public static final int MessageBadgeLayout_dotOffsetY = com.velrodor.R.styleable.MessageBadgeLayout_dotOffsetY;
    public static final int MessageBadgeLayout_dotWidth = com.velrodor.R.styleable.MessageBadgeLayout_dotWidth;

    private StyleableAttrs() {
    }
}
