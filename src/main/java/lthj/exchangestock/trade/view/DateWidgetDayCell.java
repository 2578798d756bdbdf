/*
 * Each cell keeps its own Calendar, filled by setData, plus flags that onDraw reads. The View's
 * selected state, which the caller sets, outranks every other look. A tap goes only to the
 * listener set by setItemClick, which gets the cell itself and can read its date through getDate.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of DataActivity's month grid: draws the day number (grey outside the shown month, red on
 * holidays), a ring on today and a filled circle when selected; a tap reports the cell.
 */
public class DateWidgetDayCell extends View {
    public interface ItemClickListener {
        void onItemClick(DateWidgetDayCell cell);
    }

    private final Calendar date = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemClickListener itemClick;
    private boolean today;
    private boolean holiday;
    private boolean inMonth;

    public DateWidgetDayCell(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        // With no listener set, a tap does nothing beyond the View's own click handling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(DateWidgetDayCell.this);
                }
            }
        });
    }

    public void setItemClick(ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public void setData(int year, int month, int day, boolean today, boolean holiday, int displayMonth, int dayOfWeek) {
        // Clearing first drops the time of day that Calendar.getInstance left in the field, along
        // with any fields left by an earlier day, so the cell holds only the date at midnight.
        date.clear();
        date.set(year, month, day);
        this.today = today;
        this.holiday = holiday;
        // A day whose month differs from displayMonth, such as a neighbouring month's day that
        // fills the grid, gets inMonth false and draws grey.
        this.inMonth = month == displayMonth;
        invalidate();
    }

    /**
     * Returns the cell's own Calendar, not a copy, so changing it changes the cell's date until
     * the next setData.
     */
    public Calendar getDate() {
        return date;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 100×80 cell the centre is (50, 40), the radius is 40 × 0.8 = 32 and the text size
        // below is 25.6.
        float radius = Math.min(cx, cy) * 0.8f;
        if (isSelected()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xE8, 0x3B, 0x3B));
            canvas.drawCircle(cx, cy, radius, paint);
        } else if (today) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.rgb(0xE8, 0x3B, 0x3B));
            canvas.drawCircle(cx, cy, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.8f);
        // The text colour is picked in order: white when selected, grey outside the month, red on
        // a holiday, black otherwise.
        if (isSelected()) {
            paint.setColor(Color.WHITE);
        } else if (!inMonth) {
            paint.setColor(Color.LTGRAY);
        } else if (holiday) {
            paint.setColor(Color.RED);
        } else {
            paint.setColor(Color.BLACK);
        }
        // Subtracting half of descent plus ascent, where ascent is negative, moves the baseline so
        // the digits sit centred on cy.
        canvas.drawText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)), cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
