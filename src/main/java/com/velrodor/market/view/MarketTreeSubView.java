/*
 * Draws a single treemap tile: the node's name, its formatted amount and its change ratio as up to
 * three centred white lines on a background coloured by the ratio's sign and size. setData must
 * run before the first draw, because drawing reads the three texts. Each draw resets the text
 * sizes and measures into three static Rects shared by every tile. It shrinks the texts in 6 px
 * steps until they fit, then shows three, two or one line depending on which total height fits,
 * cutting any text that is still too wide. Pressing dims the tile, and a click passes its node to
 * the listener.
 */
package com.velrodor.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velrodor.base.util.PriceFormatter;
import com.velrodor.market.R;
import com.velrodor.market.util.MarketValueUtils;
import com.velrodor.market.stock.entity.MarketTreeNode;

public class MarketTreeSubView extends View implements View.OnClickListener {

    private Paint namePaint;
    private Paint valuePaint;
    private Paint ratioPaint;

    private String nameText;
    private String valueText;
    private String ratioText;

    private int nameTextSize;
    private int valueTextSize;
    private int itemMargin;
    private int textMargin;
    private int leastTextSize;

    private ItemClickListener clickListener;

    private MarketTreeNode node;

    @Override
    public void onClick(View view) {
        // A click does nothing until both data and a listener are set.
        if (node != null && clickListener != null) {
            clickListener.onItemClick(node);
        }
    }

    public interface ItemClickListener {
        void onItemClick(MarketTreeNode node);
    }

    public void setOnItemClick(ItemClickListener listener) {
        clickListener = listener;
    }

    public MarketTreeSubView(Context context) {
        this(context, null);
    }

    public MarketTreeSubView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketTreeSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        nameTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_zjfy_name_text_size);
        valueTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_zjfy_value_text_size);
        leastTextSize = context.getResources().getDimensionPixelSize(R.dimen.up_market_zjfy_least_text_size);
        itemMargin = context.getResources().getDimensionPixelSize(R.dimen.up_market_zjfy_item_margin);
        textMargin = context.getResources().getDimensionPixelSize(R.dimen.up_market_zjfy_text_margin);
        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ratioPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        namePaint.setColor(Color.WHITE);
        valuePaint.setColor(Color.WHITE);
        ratioPaint.setColor(Color.WHITE);
        setOnClickListener(this);
    }

    public void setData(MarketTreeNode treeNode) {
        this.node = treeNode;
        nameText = this.node.name;
        valueText = PriceFormatter.toStringWithUnit(this.node.amount);
        // The same ratio string is recomputed in getItemColor to choose the background.
        ratioText = MarketValueUtils.getValidChangeRatio(this.node.turnover,this.node.highValue,this.node.lowValue);
        setBackgroundColor(getItemColor());
    }
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = false;

        final int[] states = getDrawableState();
        if (states != null) {
            for (int state : states) {
                if (state == android.R.attr.state_pressed) {
                    pressed = true;
                    break;
                }
            }
        }

        // Half opacity while the pressed state is present, full opacity otherwise.
        setAlpha(pressed ? 0.5f : 1f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (node == null) {
            return;
        }
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        prepareName();
        prepareValue();
        prepareRatio();
        // y starts as the height left after the margin; the branches compare the stacked text
        // heights against it.
        int x = 0, y = getHeight() - itemMargin;
        // Example: text heights 30 + 24 + 24 = 78 with a 100 px tile and a 10 px margin (limit 90)
        // gives three lines. A total of 95 would fall back to two lines if 54 fits.
        if (getThreeRectHeight() < y) {
            //三个rect
            if (nameBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                nameText = nameText.substring(0, nameText.length() > 3 ? 3 : nameText.length()) + "...";
                namePaint.getTextBounds(nameText, 0, nameText.length(), nameBounds);
            }
            if (valueBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                valueText = valueText.substring(0, valueText.length() > 6 ? 6 : valueText.length()) + "...";
                valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
            }
            if (ratioBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                ratioText = ratioText.substring(0, ratioText.length() > 4 ? 4 : ratioText.length()) + "...";
                ratioPaint.getTextBounds(ratioText, 0, ratioText.length(), ratioBounds);
            }
            // This y is the baseline of the name line; the lines below step down by a text height
            // plus textMargin.
            y = (getHeight() - nameBounds.height() - valueBounds.height() - ratioBounds.height() + itemMargin) / 2;
            x = (getWidth() - nameBounds.width()) / 2;
            canvas.drawText(nameText, x, y, namePaint);

            y = y + nameBounds.height() + textMargin;
            x = (getWidth() - valueBounds.width()) / 2;
            canvas.drawText(valueText, x, y, valuePaint);

            // The third line steps down by ratioBounds' height.
            y = y + ratioBounds.height() + textMargin;
            x = (getWidth() - ratioBounds.width()) / 2;
            canvas.drawText(ratioText, x, y, ratioPaint);
        } else if (getTwoRectHeight() < y) {
            //两个
            if (nameBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                nameText = nameText.substring(0, nameText.length() > 3 ? 3 : nameText.length()) + "...";
                namePaint.getTextBounds(nameText, 0, nameText.length(), nameBounds);
            }
            if (valueBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                valueText = valueText.substring(0, valueText.length() > 6 ? 6 : valueText.length()) + "...";
                valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
            }
            y = (getHeight() - nameBounds.height() - valueBounds.height()) / 2 + itemMargin;
            x = (getWidth() - nameBounds.width()) / 2;
            canvas.drawText(nameText, x, y, namePaint);
            y = y + nameBounds.height() + textMargin;
            x = (getWidth() - valueBounds.width()) / 2;
            canvas.drawText(valueText, x, y, valuePaint);
        } else {
            //一个
            if (nameBounds.width() > getWidth() - itemMargin) {
                //如果宽度大于容器的宽度就要截取
                nameText = nameText.substring(0, nameText.length() > 3 ? 3 : nameText.length()) + "...";
                namePaint.getTextBounds(nameText, 0, nameText.length(), nameBounds);
            }
            // A single line is only the name, centred horizontally with its baseline set from half
            // the spare height plus the margin.
            y = (getHeight() - nameBounds.height()) / 2 + itemMargin;
            x = (getWidth() - nameBounds.width()) / 2;
            canvas.drawText(nameText, x, y, namePaint);
        }
    }


    /**
     * Static, so every tile writes into the same three rects; each draw fills them in prepare*
     * before reading them.
     */
    private static final Rect nameBounds = new Rect();
    private static final Rect valueBounds = new Rect();
    private static final Rect ratioBounds = new Rect();

    private void prepareName() {
        // The size is reset on every draw because shrinkText leaves the paint at whatever size it
        // reached.
        namePaint.setTextSize(nameTextSize);
        namePaint.getTextBounds(nameText, 0, nameText.length(), nameBounds);
        shrinkText(nameText, nameTextSize, nameBounds, namePaint);
    }

    private void prepareValue() {
        valuePaint.setTextSize(valueTextSize);
        valuePaint.getTextBounds(valueText, 0, valueText.length(), valueBounds);
        shrinkText(valueText, valueTextSize, valueBounds, valuePaint);
    }

    private void prepareRatio() {
        ratioPaint.setTextSize(valueTextSize);
        ratioPaint.getTextBounds(ratioText, 0, ratioText.length(), ratioBounds);
        shrinkText(ratioText, valueTextSize, ratioBounds, ratioPaint);
    }

    /**
     * Stops once the text fits within the width minus itemMargin and a third of (height minus
     * itemMargin), or once the size is no longer above leastTextSize. Example: at 40 px with a
     * minimum of 20, a text too wide at 40 and 34 but fitting at 28 ends at 28. Because the check
     * comes before the 6 px step, the size can end up to 5 px below the minimum (22 becomes 16).
     */
    private void shrinkText(String text, int textSize, Rect bounds, Paint paint) {
        while (true) {
            if (!(textSize > leastTextSize && (bounds.width() > getWidth() - itemMargin || bounds.height() > (getHeight() - itemMargin) / 3))) {
                break;
            }

            textSize -= 6;
            paint.setTextSize(textSize);
            paint.getTextBounds(text, 0, text.length(), bounds);
            valueTextSize = textSize;
        }
    }

    /**
     * Sums only the text heights; the margins between lines are not included in the fit test.
     */
    private int getTwoRectHeight() {
        return nameBounds.height() + valueBounds.height();
    }

    private int getThreeRectHeight() {
        return getTwoRectHeight() + ratioBounds.height();
    }

    /**
     * 获取矩形背景颜色
     */
    private int getItemColor() {
        String strChangeRatio = MarketValueUtils.getValidChangeRatio(node.turnover,node.highValue,node.lowValue);
        int itemColor = Color.parseColor("#585E69"); //默认平
        if (!TextUtils.isEmpty(strChangeRatio)) {
            //有内容，判断数值大小
            float changeRatio = Float.valueOf(strChangeRatio.substring(0, strChangeRatio.length() - 1));
            if (strChangeRatio.startsWith("-")) {
                //绿色
                if (changeRatio < -5) {
                    itemColor = Color.parseColor("#269a59");
                } else if (changeRatio < -2 && changeRatio >= -5) {
                    itemColor = Color.parseColor("#2aad64");
                } else if (changeRatio < 0 && changeRatio >= -2) {
                    itemColor = Color.parseColor("#30c873");
                } else {
                    itemColor = Color.parseColor("#585E69");
                }
            } else {
                //红色
                if (changeRatio > 0 && changeRatio < 2) {
                    itemColor = Color.parseColor("#fb5f5f");
                } else if (changeRatio >= 2 && changeRatio < 5) {
                    itemColor = Color.parseColor("#d84a4a");
                } else if (changeRatio >= 5) {
                    itemColor = Color.parseColor("#bd3939");
                } else {
                    itemColor = Color.parseColor("#585E69");
                }
            }
        }
        return itemColor;
    }
}
