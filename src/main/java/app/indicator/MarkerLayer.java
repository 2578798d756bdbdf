package app.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.chart.BaseMarker;
import app.model.Metrics;
import app.model.Profile;
import app.resid2.ChartColors;
import app.resid2.DrawableRes;

/**
 * Draws markers on the indicator chart.
 */
public class MarkerLayer extends BaseMarker<MarkerLayer.MarkerSample> {
    /**
     * Icons are decoded on the first draw that needs them and kept for the life of the layer.
     */
    private Bitmap primaryIcon;
    private Bitmap secondaryIcon;
    private Bitmap badgeIcon;
    /**
     * Used for both the version and the loaded branch; secondaryColor is used only for cached
     * headers.
     */
    private int primaryColor;
    private int secondaryColor;

    /**
     * Initializes internal state with the given context and host callback.
     */
    public MarkerLayer(Context context, Callback2 host) {
        super(context, host, true);

        // initialize members
        primaryColor = ContextCompat.getColor(context, ChartColors.markerPrimary);
        secondaryColor = ContextCompat.getColor(context, ChartColors.markerSecondary);
    }

    /**
     * Draws marker icons along with the current indicator data.
     */
    @Override
    public void drawContent(Canvas canvas, Paint paint, float widthScale, double heightScale, int viewWidth, int viewHeight) {
        // Without profiles no bubble can be built, so drawBubbles is not called at all.
        if (markers.size() == 0) {
            return;
        }

        // use a local list variable throughout this method.
        final List<Bubble> list = new ArrayList<>();

        // find the starting X coordinate.
        final float startX = (widthScale + callback.getSpacing()) / 2.0F;

        // set the pen width.
        paint.setStrokeWidth(3);

        // find the initial marker index.
        int startIndex = callback.getWidth2();

        // find the limiting marker index.
        int endIndex = callback.getHeight2();

        // loop through the range of markers.
        for (int i = startIndex; i < endIndex; i++) {
            // get the marker information at the index position.
            MarkerSample sample = items.get(i);

            // find the linked series data.
            Profile profile = markers.get(sample.key);

            // check if valid profile information is available.
            if (profile != null && profile.header != null) {
                // find the current position.
                float centerX = (i - startIndex) * widthScale + startX;

                // declare a new bubble reference.
                Bubble bubble = null;

                // check if the header version is set.
                if (profile.header.version > 0) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, primaryColor);

                    // load the icon if needed.
                    if (badgeIcon == null) {
                        // The checks run in the order version > 0, loaded, cached. The first match
                        // picks the icon and color, and a header with none of them gets no bubble.
                        // Placement ignores that order: above is only !cached, so a cached header
                        // with version > 0 shows the badge below.
                        badgeIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.badgeIcon);
                    }

                    // set the icon.
                    bubble.icon = badgeIcon;
                }

                // check if the header is loaded.
                else if (profile.header.loaded) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, primaryColor);

                    // load the icon if needed.
                    if (primaryIcon == null) {
                        primaryIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.primaryIcon);
                    }

                    // set the icon.
                    bubble.icon = primaryIcon;
                }

                // check if the header is cached.
                else if (profile.header.cached) {
                    // create a new bubble.
                    bubble = new Bubble(centerX, secondaryColor);

                    // load the icon if needed.
                    if (secondaryIcon == null) {
                        secondaryIcon = BitmapFactory.decodeResource(context.getResources(), DrawableRes.secondaryIcon);
                    }

                    // set the icon.
                    bubble.icon = secondaryIcon;
                }

                // check if a valid bubble was created.
                if (bubble != null) {
                    // find the alignment setting.
                    bubble.above = !profile.header.cached;

                    // find the first Y coordinate.
                    bubble.bottomY = (float) ((callback.getMinValue() - sample.startPos) * heightScale);

                    // find the last Y coordinate.
                    bubble.topY = (float) ((callback.getMinValue() - sample.endPos) * heightScale);

                    // add the item to the list.
                    list.add(bubble);
                }
            }
        }

        // draw the bubble icons.
        drawBubbles(canvas, paint, viewWidth, viewHeight, list);
    }

    /**
     * Rebuilds marker cache when the data series changes.
     */
    @Override
    public void onSeriesChanged(List<Metrics> data) {
        // check the supplied information.
        if (data == null) {
            // stop processing.
            return;
        }

        // reset the markers collection.
        items.clear();

        // loop through the collection items.
        for (int i = 0; i < data.size(); i++) {
            // get the data item at the current position.
            Metrics metrics = data.get(i);

            // create a new marker item.
            MarkerSample sample = new MarkerSample();
            // count is the key into markers; stdDev becomes the bubble's bottomY and minimum its
            // topY. A null list returns before clear, so the previous samples are kept.
            sample.key = metrics.count;
            sample.startPos = metrics.stdDev;
            sample.endPos = metrics.minimum;

            // add the item to the collection.
            items.add(sample);
        }
    }

    /**
     * Stores the marker index and range of values encoded in the chart area.
     */
    final class MarkerSample {
        /**
         * Stores the key value.
         */
        int key;
        /**
         * Stores the start position.
         */
        double startPos;
        /**
         * Stores the end position.
         */
        double endPos;
    }
}
