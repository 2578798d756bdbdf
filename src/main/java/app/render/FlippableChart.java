package app.render;

/**
 * A chart whose left label column can be flipped between its two widths.
 */
public interface FlippableChart {
    void toggleFlipped();
}
