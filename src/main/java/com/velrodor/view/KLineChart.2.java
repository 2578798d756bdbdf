package com.velrodor.view;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.KLineEntity;
import com.velrodor.entity.Quote;
import com.velrodor.util.DataUtils;

public class KLineChart extends BaseView implements IZoomable {
	protected KLineEntity perEntity;

	private IZoomable.OnScrossListener onScrossListener;// 十字交叉线回调接口

	private Quote quote;

	private void drawHorizontalLine(Canvas canvas) {
		if (touchPoint == null || touchMode == 0) {
			return;
		}
		float drawPosY = top + topHeight;
		float drawPosY2 = mHeight - bottom - bottomHeight;
		int tpflag = 2;
		if (this.quote != null) {
			tpflag = quote.getTpflag();
		}
		if ((touchPoint.x > left && touchPoint.x < mWidth - right
				&& touchPoint.y > top && touchPoint.y < drawPosY)
				|| (touchPoint.y > drawPosY2 && touchPoint.y < mHeight - bottom)) {
			mPaint.setColor(SCROSS_COLOR);
			mPaint.setAntiAlias(true);
			mPaint.setStrokeWidth(1.0f);
			// 画横线
			canvas.drawLine(left, touchPoint.y, mWidth - right, touchPoint.y,
					mPaint);
			float y = 0.0f;
			String textstr="",datestr;
			// 确定Y
			datestr = DataUtils.formatDate(StockHelper.K_TYPE,currEntity.getKdate(),currEntity.getMinute());
			if (touchPoint.y > drawPosY2 && touchPoint.y < mHeight - bottom) {
				if(CURRINDEX==0){
					// Volume runs from mVol at the sub-chart top (drawPosY + middle) down to 0 at
					// bottomHeight below it. A touch a quarter of the way down shows 0.75 × mVol.
					y=(mVol - (touchPoint.y - drawPosY - middle) * 1.0f
						/ bottomHeight * mVol);
					// Groups 1, 2 and 4 show the raw value; all other groups show it divided by
					// 100.
					if(grouptype==1||grouptype==4||grouptype==2)
						textstr =DataUtils.amount2Str(y, 2);
					else
						textstr =DataUtils.amount2Str(y/100, 2);
					
				}else{
					// Both bounds still at their initial values means there is no range, so the
					// label stays empty.
					if(maxYText!=Float.MIN_VALUE&&maxYText!=Float.MAX_VALUE){
						y=(maxYText - (touchPoint.y - drawPosY - middle) * 1.0f
								/ bottomHeight * (maxYText-minYText));
						y = (float)(y > maxYText ? maxYText : y);
						y = (float)(y < minYText ? minYText : y);
						textstr =DataUtils.rahToStr(y, tpflag,(short) setcode);
					}
					
				}
			} else {
				// Maps the touch height to a price: the top edge gives highprice and top +
				// topHeight gives lowprice. With high 12, low 10 and topHeight 200, a touch 50 px
				// below top gives 11.5.
				y = (highprice - (touchPoint.y - top) * 1.0f / topHeight
						* (highprice - lowprice));
				y = (float)(y > highprice ? highprice : y);
				y = (float)(y < lowprice ? lowprice : y);
				textstr =DataUtils.rahToStr(y, tpflag,(short) setcode);
			}
			// 画指示文字
			if (LANDSCAPE) {
				if (SHOW_LEFT) {
					DrawUtil.drawTextBox(
									textstr, Y_TEXT_SIZE, canvas, mWidth
											- right, touchPoint.y, true, true);
				} else {
					DrawUtil.drawTextBox(
							textstr, Y_TEXT_SIZE, canvas, left,
							touchPoint.y, true, true);
				}
			} else {
				DrawUtil.drawTextBox(textstr,MSG_BOX_FONT_SIZE, canvas, left, touchPoint.y, true,false);
				if (onScrossListener != null) {
					if (currEntity != null) {
						float yclose = 0;
						if (perEntity != null) {
							yclose = perEntity.getClose();
						}
						onScrossListener.onScross(perEntity, currEntity,
								yclose);
					}
				}
			}
			DrawUtil.drawTextBox(datestr,MSG_BOX_FONT_SIZE,canvas,touchPoint.x, top + topHeight-20,true,false);
		}
	}

	protected KLineEntity currEntity;

	private float minYText, maxYText;

	/**
	 * These are static, so every chart instance shares one price and volume range.
	 */
	protected static float highprice = Float.MIN_VALUE, lowprice = Float.MAX_VALUE,
			mVol = Float.MIN_VALUE;

	protected Paint mPaint;

	private int CURRINDEX = 0;// 副图类型 0-成交量

	private int grouptype;// 周期

	private int setcode;// 设置代码
}
