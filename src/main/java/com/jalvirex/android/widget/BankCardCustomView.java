/*
 * Draws a bank-card scanning overlay sized from the display, not from the view's own measured
 * size. It dims the whole view and clears a rounded guide rectangle with a blue outline. It also
 * draws a thin horizontal line inside the guide, a tip line below it, and a centred input-text
 * label. Geometry is fixed once in initView. invalideView only changes the orientation flag and
 * redraws. Touches are checked against the label's rectangle to show a toast.
 */
package com.jalvirex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import exocr.bankcard.e;

import java.util.Arrays;

public class BankCardCustomView extends View {
    /**
     * Only orientation 1 draws the inner line; any other value leaves that rectangle empty at the
     * origin.
     */
    private int mOrientation = 1, view_width, view_height;
    private int fontSize = 40;

    private String tipText;
    private String inputText;

    private Rect guidRect;
    private Rect inputRect;

    private static final float CORNER_RADIUS = 50f;
    /**
     * 容错空间，可修改
     */
    private static final int BUTTON_TOUCH_TOLERANCE = 20;

    public BankCardCustomView(Context context) {
        super(context);
        initView(context);
    }

    public BankCardCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BankCardCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // tipText must be set before initSize, because fontSize is divided by its length.
        tipText = "将银行卡正面置于此区域，并对齐扫描框边缘";
        inputText = "";

        initSize(context);

        // Guide spans 90% of the width with height about 0.63 of that. On a 1080x1920 display this
        // gives left 54, top 384, right 1026 and bottom 613+384=997.
        guidRect = new Rect(
                view_width * 5 / 100,// 左
                view_height / 5,// 上
                view_width * 95 / 100,// 右
                (int) (view_width * 90 / 100 * 0.63084f) + view_height / 5// 下
        );
        // Centred on the guide horizontally and four fifths of the way from the guide bottom to
        // the display bottom, e.g. y=(1920*4+997)/5=1735. With an empty inputText its width is 0.
        inputRect = rectGivenCenter(
                new Point(
                        (int) guidRect.exactCenterX(),
                        (view_height * 4 + guidRect.bottom * 1) / 5),
                inputText.length() * fontSize,
                50
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Dims everything, so the cleared guide area below stays transparent.
        canvas.drawARGB(150, 0, 0, 0);

        canvas.save();
        Paint paint = new Paint();
        paint.setColor(0xff64A6FF);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5);
        // CLEAR mode punches the rounded guide out of the dim layer instead of painting it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float[] outerR = new float[8];
        Arrays.fill(outerR, CORNER_RADIUS);
        RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
        roundRectShape.resize(guidRect.width(), guidRect.height());
        // The shape draws from (0,0), so the canvas is moved to the guide's corner and restored
        // afterwards.
        canvas.translate(guidRect.left, guidRect.top);
        roundRectShape.draw(canvas, paint);

        Paint paint1 = new Paint();
        paint1.setColor(0xff64A6FF);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(5);
        // Same shape and size reused, now stroked to outline the cleared hole.
        Arrays.fill(outerR, CORNER_RADIUS);
        roundRectShape.resize(guidRect.width(), guidRect.height());
        roundRectShape.draw(canvas, paint1);

        canvas.restore();

        canvas.save();
        int left = 0, right = 0, top = 0, bottom = 0;
        if (mOrientation == 1) {
            left = guidRect.left;
            right = guidRect.right;
            // Placed 32/54 of the guide height down, e.g. 384+363-1=746 for a 613-pixel guide, 1
            // pixel tall.
            top = guidRect.top + (int) ((double) guidRect.height() * 32 / 54) - 1;
            bottom = top + 1;
        }
        Rect line_rect = new Rect(left,top,right,bottom);
        Paint line_paint = new Paint();
        line_paint.setStyle(Paint.Style.FILL);
        line_paint.setColor(0xff64A6FF);
        line_paint.setStrokeWidth(3);
        canvas.drawRect(line_rect,line_paint);
        canvas.restore();

        canvas.save();
        Paint textPaint = new Paint();
        textPaint.setColor(0xff64A6FF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(fontSize);
        // Tip baseline sits two font sizes below the guide.
        canvas.translate(guidRect.exactCenterX(), guidRect.bottom + fontSize * 2);
        canvas.drawText(tipText, 0, 0, textPaint);
        canvas.restore();

        //手动输入文字绘制
        canvas.save();
        Paint inputPaint = new Paint();
        inputPaint.setColor(Color.WHITE);
        inputPaint.setTextAlign(Paint.Align.CENTER);
        inputPaint.setTextSize(fontSize);
        canvas.translate(inputRect.exactCenterX(), inputRect.exactCenterY());
        canvas.drawText(inputText, 0, 0, inputPaint);
        canvas.restore();
    }

    private void initSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();
        manager.getDefaultDisplay().getSize(size);
        view_width = size.x;
        view_height = size.y;
        // Tip text fills about four fifths of the width, e.g. 1080*4/5/20 characters = 43 pixels.
        fontSize = view_width * 4 / 5 / tipText.length();
    }

    public void invalideView(int orientation) {
        mOrientation = orientation;
        invalidate();
    }

    public Rect getGuide() {
        return guidRect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try{
            int action = event.getAction();
            // Masking off the pointer-index bits matches the first finger's down event only.
            if ((action & 0xff) == MotionEvent.ACTION_DOWN) {
                Point actionDown = new Point((int) event.getX(), (int) event.getY());
                // A 20x20 box around the touch point lets near misses of the label still count.
                Rect actionDownRect = rectGivenCenter(actionDown, BUTTON_TOUCH_TOLERANCE, BUTTON_TOUCH_TOLERANCE);
                if (inputRect!=null&&Rect.intersects(inputRect, actionDownRect)) {
                    Toast.makeText(getContext(), "手动输入卡号", Toast.LENGTH_SHORT).show();
                }
            }
        }catch (NullPointerException ex){
            e.d("NullPointerException caught in onTouchEvent method");
        }
        // Returning false means the view does not receive the rest of the gesture after the down
        // event.
        return false;
    }

    private Rect rectGivenCenter(Point point, int width, int height) {
        return new Rect(point.x - width / 2, point.y - height / 2, point.x + width / 2, point.y + height / 2);
    }
}
