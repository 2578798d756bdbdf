/*
 * Draws one treemap tile: the block's name, a formatted value from low and a change text, centred
 * on a background colour picked from that change. setData fixes the three texts and the
 * background. Each onDraw then fits the text sizes to the tile, chooses how many lines fit and
 * truncates any line that is still too wide. Pressing dims the tile to half alpha, and a click
 * passes the block to the OnItemClickListener. Nothing is drawn until setData has been called.
 */
package com.velrodor.market.tree;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velrodor.market.MarketResourceIds;

import format.NumberFormat2;

import app.market.route.MarketDisplayUtils;

import app.treemap.TreeMapItem;

public class MarketTreeItemView extends View implements View.OnClickListener {
    /**
     * Shared by every tile. drawLines refills them through the fit methods before reading them, so
     * they carry nothing from one tile's draw to another's.
     */
    private static final Rect line1Bounds = new Rect();
    private static final Rect line2Bounds = new Rect();
    private static final Rect line3Bounds = new Rect();
    private String line1Text;
    private String line2Text;
    private String line3Text;
    private int line1TextSize;
    private int line2TextSize;
    private int minTextSize;
    private int padding;
    private int lineSpacing;
    private Paint line1Paint;
    private Paint line2Paint;
    private Paint line3Paint;

    private TreeMapItem block;
    private OnItemClickListener listener;

    public MarketTreeItemView(Context context) {
        this(context, null);
    }

    public MarketTreeItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTreeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources r = context.getResources();
        line1TextSize = r.getDimensionPixelSize(MarketResourceIds.market_page_dimen_E1);
        line2TextSize = r.getDimensionPixelSize(MarketResourceIds.market_page_dimen_G1);
        minTextSize = r.getDimensionPixelSize(MarketResourceIds.market_page_dimen_D1);
        padding = r.getDimensionPixelSize(MarketResourceIds.market_page_dimen_C1);
        lineSpacing = r.getDimensionPixelSize(MarketResourceIds.market_page_dimen_F1);

        line1Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line2Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line3Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        line1Paint.setColor(Color.WHITE);
        line2Paint.setColor(Color.WHITE);
        line3Paint.setColor(Color.WHITE);

        // Registering itself also makes the view clickable, which is what lets
        // drawableStateChanged see the pressed state.
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (block == null) {
            return;
        }
        drawLines(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Scanning for state_pressed on every state change restores full alpha as soon as the
        // press ends.
        int[] state = getDrawableState();
        boolean pressed = false;
        if (state != null) {
            for (int i : state) {
                if (i == android.R.attr.state_pressed) {
                    pressed = true;
                    break;
                }
            }
        }
        setAlpha(pressed ? 0.5f : 1.0f);
    }

    public void setData(TreeMapItem block) {
        this.block = block;
        // A null name becomes an empty string, so the length-based fitting and truncation in
        // drawLines do not see a null name.
        this.line1Text = block.name == null ? "" : block.name;
        this.line2Text = NumberFormat2.formatValue(block.low);
        // The change ratio (open), dashed without a price (high); getItemColor parses this same
        // formatted change string to pick the background.
        this.line3Text = MarketDisplayUtils.formatChangeOrDash(this.block.open, this.block.open, this.block.high);
        // MarketTreeChartView calls setData in each of its layout passes, so the background is
        // recomputed each time.
        setBackgroundColor(getItemColor());
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (block != null && listener != null) {
            listener.onItemClick(block);
        }
    }

    private void drawLines(Canvas canvas) {
        // Order matters. The change line starts at the value line's fitted size, so it starts
        // no larger than the value line.
        fitLine1();
        fitLine2();
        fitLine3();

        // Three lines are drawn when their summed fitted heights are below the height minus
        // padding, otherwise two, otherwise the name alone. lineSpacing is not part of this test.
        if (getThreeRectHeight() < getHeight() - padding) {
            if (line1Bounds.width() > getWidth() - padding) {
                // Truncation rewrites the field, so later draws start from the shortened text
                // until setData runs again; a name such as "Semiconductors" becomes "Sem...".
                line1Text = line1Text.substring(0, line1Text.length() > 3 ? 3 : line1Text.length()) + "...";
                line1Paint.getTextBounds(line1Text, 0, line1Text.length(), line1Bounds);
            }
            if (line2Bounds.width() > getWidth() - padding) {
                // The value line keeps 6 characters and the change line keeps 4 before the
                // ellipsis.
                line2Text = line2Text.substring(0, line2Text.length() > 6 ? 6 : line2Text.length()) + "...";
                line2Paint.getTextBounds(line2Text, 0, line2Text.length(), line2Bounds);
            }
            if (line3Bounds.width() > getWidth() - padding) {
                line3Text = line3Text.substring(0, line3Text.length() > 4 ? 4 : line3Text.length()) + "...";
                line3Paint.getTextBounds(line3Text, 0, line3Text.length(), line3Bounds);
            }

            // drawText takes a baseline, so y1 is the baseline of the name. For a 300 px tile with
            // heights 40, 30 and 30 and padding 20, y1 = (300 - 100 + 20) / 2 = 110, and each
            // later line sits one line height plus lineSpacing lower.
            int y1 = (getHeight() - line1Bounds.height() - line2Bounds.height() - line3Bounds.height() + padding) / 2;
            int y2 = y1 + line1Bounds.height() + lineSpacing;
            int y3 = y2 + line3Bounds.height() + lineSpacing;
            canvas.drawText(line1Text, (getWidth() - line1Bounds.width()) / 2, y1, line1Paint);
            canvas.drawText(line2Text, (getWidth() - line2Bounds.width()) / 2, y2, line2Paint);
            canvas.drawText(line3Text, (getWidth() - line3Bounds.width()) / 2, y3, line3Paint);
        } else if (getTwoRectHeight() < getHeight() - padding) {
            if (line1Bounds.width() > getWidth() - padding) {
                line1Text = line1Text.substring(0, line1Text.length() > 3 ? 3 : line1Text.length()) + "...";
                line1Paint.getTextBounds(line1Text, 0, line1Text.length(), line1Bounds);
            }
            if (line2Bounds.width() > getWidth() - padding) {
                line2Text = line2Text.substring(0, line2Text.length() > 6 ? 6 : line2Text.length()) + "...";
                line2Paint.getTextBounds(line2Text, 0, line2Text.length(), line2Bounds);
            }
            // Here the full padding is added after centring, whereas the three-line case adds half
            // of it.
            int y1 = padding + (getHeight() - line1Bounds.height() - line2Bounds.height()) / 2;
            int y2 = y1 + line1Bounds.height() + lineSpacing;
            canvas.drawText(line1Text, (getWidth() - line1Bounds.width()) / 2, y1, line1Paint);
            canvas.drawText(line2Text, (getWidth() - line2Bounds.width()) / 2, y2, line2Paint);
        } else {
            if (line1Bounds.width() > getWidth() - padding) {
                line1Text = line1Text.substring(0, line1Text.length() > 3 ? 3 : line1Text.length()) + "...";
                line1Paint.getTextBounds(line1Text, 0, line1Text.length(), line1Bounds);
            }
            int y1 = padding + (getHeight() - line1Bounds.height()) / 2;
            canvas.drawText(line1Text, (getWidth() - line1Bounds.width()) / 2, y1, line1Paint);
        }
    }

    private void fitLine3() {
        // The (int) cast drops any fraction from the value line's fitted size.
        int line3TextSize = (int) line2Paint.getTextSize();
        line3Paint.setTextSize(line3TextSize);
        line3Paint.getTextBounds(line3Text, 0, line3Text.length(), line3Bounds);
        fitText(line3Text, line3TextSize, line3Bounds, line3Paint);
    }

    private void fitLine1() {
        line1Paint.setTextSize(line1TextSize);
        line1Paint.getTextBounds(line1Text, 0, line1Text.length(), line1Bounds);
        fitText(line1Text, line1TextSize, line1Bounds, line1Paint);
    }

    private void fitLine2() {
        line2Paint.setTextSize(line2TextSize);
        line2Paint.getTextBounds(line2Text, 0, line2Text.length(), line2Bounds);
        fitText(line2Text, line2TextSize, line2Bounds, line2Paint);
    }

    /**
     * Shrinks in 6 px steps while the text is wider than the width minus padding or taller than a
     * third of the height minus padding, and stops once the size is no longer above minTextSize.
     * Starting at 42 with a minimum of 24, it can try 36, 30 and 24; starting at 40 with a minimum
     * of 36, one step already ends at 34, below the minimum. The size stays on the paint and the
     * final bounds stay in the passed Rect.
     */
    private void fitText(final String text, int textSize, Rect bounds, Paint paint) {
        int s = textSize;
        while (s > minTextSize && (bounds.width() > getWidth() - padding || bounds.height() > (getHeight() - padding) / 3)) {
            s -= 6;
            paint.setTextSize(s);
            paint.getTextBounds(text, 0, text.length(), bounds);
        }
    }

    /**
     * Re-derives the change text, drops any % sign and parses it. Below -5, -5 to below -2, -2 to
     * below 0, above 0 to below 2, 2 to below 5, and 5 or more each get their own colour. Zero,
     * NaN, empty text and non-numeric text such as a dash stay on #585E69; for "-3.20%" the value
     * -3.2 selects #2aad64.
     */
    private int getItemColor(){
        int itemColor = Color.parseColor("#585E69");
        float changeF;
        String val = MarketDisplayUtils.formatChangeOrDash(block.open, block.open, block.high);
        if (val.contains("%")) {
            val = val.replace("%", "");
        }
        if (!TextUtils.isEmpty(val)) {
            try {
                changeF = Float.valueOf(val);
                if (changeF < 0) {
                    if (changeF < -5.0f) {
                        itemColor = Color.parseColor("#269a59");
                    } else if (changeF < -2.0f && changeF >= -5.0f) {
                        itemColor = Color.parseColor("#2aad64");
                    } else if (changeF < 0.0f && changeF >= -2.0f) {
                        itemColor = Color.parseColor("#30c873");
                    } else {
                        itemColor = Color.parseColor("#585E69");
                    }
                } else {
                    if (changeF > 0 && changeF < 2) {
                        itemColor = Color.parseColor("#fb5f5f");
                    } else if (changeF >= 2 && changeF < 5) {
                        itemColor = Color.parseColor("#d84a4a");
                    } else if (changeF >= 5) {
                        itemColor = Color.parseColor("#bd3939");
                    } else {
                        itemColor = Color.parseColor("#585E69");
                    }
                }
            } catch (Exception e) {
                itemColor = Color.parseColor("#585E69");
            }
        }
        return itemColor;
    }
    /**
     * Sums only the fitted heights of the three lines, without lineSpacing.
     */
    private int getThreeRectHeight() {
        return getTwoRectHeight() + line3Bounds.height();
    }

    private int getTwoRectHeight() {
        return line1Bounds.height() + line2Bounds.height();
    }

    /**
     * MarketTreeChartView hands the same listener to each tile it creates.
     */
    public interface OnItemClickListener {
        void onItemClick(TreeMapItem block);
    }
}
