package com.velrodor.view;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.BIAS;
import com.velrodor.entity.BOLL;
import com.velrodor.entity.CR;
import com.velrodor.entity.DMI;
import com.velrodor.entity.FundControl;
import com.velrodor.entity.FundFlow;
import com.velrodor.entity.KDDX;
import com.velrodor.entity.KDDY;
import com.velrodor.entity.KDDZ;
import com.velrodor.entity.KDJ;
import com.velrodor.entity.KZJBY;
import com.velrodor.entity.KZLZJ;
import com.velrodor.entity.MA;
import com.velrodor.entity.MACD;
import com.velrodor.entity.MTM;
import com.velrodor.entity.OBV;
import com.velrodor.entity.PSY;
import com.velrodor.entity.ROC;
import com.velrodor.entity.RSI;
import com.velrodor.entity.VOL;
import com.velrodor.entity.VR;
import com.velrodor.entity.WR;
import com.velrodor.util.DataUtils;
import java.util.List;

/**
 * A zoomable K-line chart view. This method builds the one-line legend for the main MA lines and
 * for the selected sub-chart indicator.
 */
public class KLineChart extends BaseView implements IZoomable {


	protected Paint mPaint;



	protected List<MACD> macdEntitys = null;

	protected List<FundFlow> fundFlows = null;

	protected List<Float> fps = null;

	protected List<FundControl> fcs = null;

	protected List<KDJ> kdjEntitys = null;

	protected List<RSI> rsiList = null;

	protected List<PSY> psylist = null;

	protected List<Float> ccilist = null;

	protected List<MA> malist = null;

	protected List<VOL> vollist = null;

	protected List<WR> wrlist = null;

	protected List<BIAS> biaslist = null;

	protected List<VR> vrlist = null;

	private List<OBV> obvlist = null;

	private List<CR> crlist = null;

	private int setcode = 0;

	private List<DMI> dmilist = null;

	private List<MTM> mtmlist = null;

	private List<ROC> roclist = null;

	private List<BOLL> bolllist = null;

	private int grouptype;

	/**
	 * This is static, so all instances share one font height.
	 */
	private static float FONT_HEIGHT = 0;

	/**
	 * This is static, so every chart instance shares the same window start. It stays -1 until it
	 * is set.
	 */
	public static int displayFrom = -1;// 开始显示的位置

	private List<KDDX> ddxlist = null;

	private List<KDDY> ddylist = null;

	private List<KDDZ> ddzlist = null;

	private List<KZLZJ> zlzjlist = null;

	private List<KZJBY> zjbylist = null;

	private float MSG_BOX_WIDTH = 0;

	/**
	 * When an MA flag is false, its value shows as "--" in the legend.
	 */
	private boolean showma1 = false;

	private boolean showma2 = false;

	private boolean showma3 = false;

	private boolean showma4 = false;

	private boolean showvolma1 = false;

	private boolean showvolma2 = false;
	

	/**
	 * Draws the legend text for indicator index at bar i. Any index not listed, including -1,
	 * falls to the MA legend. When i is past the end of a list it is clamped to the last entry.
	 */
	private void getIndexStr(int index, int i, Canvas canvas, boolean showText) {
		// For setcode 9 to 12, sub-chart legends are skipped while StockHelper.deputy_index is 0;
		// the MA legend (index -1) is still drawn. The inner if belongs to this unbraced outer if.
		if (setcode == 9 || setcode == 10 || setcode == 11 || setcode == 12)
			if (index != -1 && StockHelper.deputy_index == 0) {
				return;

			}
		float rectLeft = left;
		// In landscape with the cross shown on the left, the legend starts at MSG_BOX_WIDTH
		// instead of left.
		if (touchPoint != null && SHOW_CROSS && LANDSCAPE && SHOW_LEFT) {// 横屏
			rectLeft = MSG_BOX_WIDTH;

		} else
			rectLeft = left;
		// Sub-chart legends sit in the middle of the gap below the top area.
		float topStart = top + topHeight + (middle / 2);
		this.mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

		switch (index) {
		case 0:
			if (null == vollist || vollist.isEmpty()) {
				break;
			}
			if (vollist.size() <= i) {
				i = vollist.size() - 1;
			}
			String mString1 = "--", mString2 = "--";
			// grouptype 1, 2 and 4 format the averages as integer volumes. Other groups divide by
			// 100 first, so a ma1 of 12345 is formatted as 123.45.
			if (grouptype != 1
					&& grouptype != 4
					&& grouptype != 2) {
				// Each average shows "--" unless its show flag is set.
				if (showvolma1) {
					mString1 = DataUtils.amount2Str(
							vollist.get(i).getMa1() / 100.0F, 2);
				}
				if (showvolma2) {
					mString2 = DataUtils.amount2Str(
							vollist.get(i).getMa2() / 100.0F, 2);
				}

			} else {
				if (showvolma1) {
					mString1 = DataUtils.formatVolStr2(
							(int) vollist.get(i).getMa1(), 2);

				}
				if (showvolma2) {
					mString2 = DataUtils.formatVolStr2(
							(int) vollist.get(i).getMa2(), 2);

				}
			}
			DrawUtil.drawStyleTextLine(
					this.mPaint,
					getContext(),
					R.string.vol_text,
					canvas,
					rectLeft,
					topStart,
					xWidth,
					5,
					10,
					DataUtils.formatVolStr((int) vollist.get(i).getVol(), 2),
					mString1, mString2, COLOR1, COLOR2);
			break;
		case 1:
			if (null == fundFlows || fundFlows.isEmpty()) {
				break;
			}
			if (fundFlows.size() <= i) {
				i = fundFlows.size() - 1;
			}
			FundFlow ff = fundFlows.get(i);

			float f_m = ff.getFund(), f_n = ff.getMa3();
			// The fund is scaled by 10000 before formatting, so a fund of 1.5 is passed as 15000.
			String f_m_str = DataUtils.amountAbs2Str2(f_m * 10000, 2);
			String f_n_str = DataUtils.amountAbs2Str2(f_n * 10000, 2);
			String daystr = "" + ff.getDay();

			// At i == 0 the previous values default to 0, so both arrows compare against zero.
			float lastf_m = 0, lastf_n = 0;
			if (i > 0) {
				lastf_m = fundFlows.get(i - 1).getFund();
				lastf_n = fundFlows.get(i - 1).getMa3();
			}
			int c_m = COLOR5, c_n = COLOR5, day_c = COLOR5;
			String d_m = "", d_n = "", d_day = "";
			if (f_m > lastf_m) {
				c_m = COLOR3;
				d_m = "↑";
			} else {
				c_m = COLOR4;
				d_m = "↓";
			}

			if (f_n > lastf_n) {
				c_n = COLOR3;
				d_n = "↑";
			} else {
				c_n = COLOR4;
				d_n = "↓";
			}

			// The day arrow is up for any non-negative fund. It is down only when the fund crosses
			// from positive to negative, and otherwise it stays blank with COLOR5.
			if (f_m >= 0) {
				d_day = "↑";
				day_c = COLOR3;
			} else {
				if (lastf_m > 0 && f_m < 0) {
					d_day = "↓";
					day_c = COLOR4;

				}
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.flow_text, canvas,
					rectLeft, topStart, xWidth, f_m_str, f_n_str, daystr,
					COLOR3, Color.GRAY, Color.GRAY, d_m, d_n, d_day, c_m, c_n,
					day_c);

			break;
		case 2:
			if (null == fps || fps.isEmpty()) {
				break;
			}
			if (fps.size() <= i) {
				i = fps.size() - 1;
			}
			float f = fps.get(i);
			String h = "0.00", p = "0.00", w = "0.00";
			boolean nh = false, np = false, nw = false;
			// Exactly one bucket is filled: above 50 goes to h, (0, 50] goes to p, and 50 or below
			// zero goes to w. For example, f = 50 fills p and f = 0 fills w. The other two stay
			// "0.00".
			if (f > 50) {
				h = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = true;
				np = false;
				nw = false;
			}
			if (f <= 50 && f > 0) {
				p = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = false;
				np = true;
				nw = false;
			}

			if (f <= 0) {
				w = String.valueOf(DataUtils.amountAbs2Str2(f, 2));
				nh = false;
				np = false;
				nw = true;
			}

			// At the first bar there is no previous value, so fl stays 0 and counts as the w
			// bucket.
			float fl = 0;
			if (i > 0) {
				fl = fps.get(i - 1);
			}
			boolean oh = false, op = false, ow = false;
			if (fl > 50) {
				oh = true;
			}

			if (fl <= 50 && fl > 0) {
				op = true;
			}

			if (fl <= 0) {
				ow = true;
			}

			// setArrow returns six strings. Entries 0 to 2 are arrows, and entries 3 to 5 are
			// parsed as ints and used as the three text colors, so they must stay integer strings.
			String[] ss = setArrow(oh, op, ow, nh, np, nw);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.power_text, canvas,
					rectLeft, topStart, xWidth, h, p, w, COLOR3, COLOR2,
					COLOR1, ss[0], ss[1], ss[2], Integer.parseInt(ss[3]),
					Integer.parseInt(ss[4]), Integer.parseInt(ss[5]));

			break;
		case 3:
			if (null == fcs || fcs.isEmpty()) {
				break;
			}
			if (fcs.size() <= i) {
				i = fcs.size() - 1;
			}
			boolean lhi = false, lpi = false, lwi = false;
			if (i > 0) {
				lhi = fcs.get(i - 1).isHighControl();
				lpi = fcs.get(i - 1).isBalanceControl();
				lwi = fcs.get(i - 1).isDisorderControl();
			}
			FundControl fc = fcs.get(i);
			boolean hi = fc.isHighControl();
			boolean pi = fc.isBalanceControl();
			boolean wi = fc.isDisorderControl();

			String[] ss15 = setArrow(lhi, lpi, lwi, hi, pi, wi);

			String h_str, p_str, w_str;
			// Control states are booleans, shown as "1.00" when set and "0.00" otherwise.
			h_str = hi ? "1.00" : "0.00";
			p_str = pi ? "1.00" : "0.00";
			w_str = wi ? "1.00" : "0.00";

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.control_text, canvas,
					rectLeft, topStart, xWidth, h_str, p_str, w_str, COLOR3,
					COLOR2, COLOR1, ss15[0], ss15[1], ss15[2],
					Integer.parseInt(ss15[3]), Integer.parseInt(ss15[4]),
					Integer.parseInt(ss15[5]));

			break;
		case 4:
			if (null == macdEntitys || macdEntitys.isEmpty()) {
				break;
			}
			// Without showText the legend shows the latest entry, not bar i. Cases 5 to 8 and 18
			// to 22 follow the same rule.
			MACD macd = macdEntitys.get(macdEntitys.size() - 1);
			if (showText) {
				if (macdEntitys.size() <= i) {
					i = macdEntitys.size() - 1;
				}

				macd = macdEntitys.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.macd_text, canvas,
					rectLeft, topStart, xWidth, 12, 26, 9,
					macd.getDif(), macd.getDea(), macd.getMacd(), COLOR1,
					COLOR2,
					macd.getMacd() > 0 ? K_RISE_COLOR : K_FALL_COLOR);
			break;
		case 5:
			if (null == kdjEntitys || kdjEntitys.isEmpty()) {
				break;
			}
			KDJ kdj = kdjEntitys.get(kdjEntitys.size() - 1);
			if (showText) {
				if (kdjEntitys.size() <= i) {
					i = kdjEntitys.size() - 1;
				}

				kdj = kdjEntitys.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kdj_text, canvas,
					rectLeft, topStart, xWidth, 9, 3, 3,
					kdj.getKvalue(), kdj.getDvalue(), kdj.getJvalue(), COLOR1,
					COLOR2, COLOR3);
			break;
		case 6:
			if (null == rsiList || rsiList.isEmpty()) {
				break;
			}
			RSI rsi = rsiList.get(rsiList.size() - 1);
			if (showText) {
				if (rsiList.size() <= i) {
					i = rsiList.size() - 1;
				}

				rsi = rsiList.get(i);
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.rsi_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, 24,
					rsi.getRsi1(), rsi.getRsi2(), rsi.getRsi3(), COLOR1,
					COLOR2, COLOR3, 6, 12, 24);

			break;
		case 7:
			// From here on only emptiness is checked, so these lists must already be non-null when
			// a legend is drawn.
			if (biaslist.isEmpty()) {
				break;
			}
			BIAS bias = biaslist.get(biaslist.size() - 1);
			if (showText) {
				if (biaslist.size() <= i) {
					i = biaslist.size() - 1;
				}

				bias = biaslist.get(i);

			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.bias_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, 24,
					bias.getBias1(), bias.getBias2(), bias.getBias3(), COLOR1,
					COLOR2, COLOR3);
			break;
		case 8:
			if (ccilist.isEmpty()) {
				break;
			}
			float cci = ccilist.get(ccilist.size() - 1);
			if (showText) {
				if (ccilist.size() <= i) {
					i = ccilist.size() - 1;
				}

				cci = ccilist.get(i);

			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.cci_text, canvas,
					rectLeft, topStart, xWidth, 14, cci, COLOR1);
			break;
		case 9:
			if (wrlist.isEmpty()) {
				break;
			}
			if (wrlist.size() <= i) {
				i = wrlist.size() - 1;
			}
			WR wr = wrlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.wr_text, canvas,
					rectLeft, topStart, xWidth, 10, 6, wr.getWr1(),
					wr.getWr2(), K_WR_N1_COLOR, K_WR_N2_COLOR);
			break;
		case 10:
			if (psylist.isEmpty()) {
				break;
			}
			if (psylist.size() <= i) {
				i = psylist.size() - 1;
			}
			PSY psy = psylist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.psy_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, psy.getPsy(),
					psy.getPsyma(), COLOR1, COLOR2);
			break;

		case 11:
			if (vrlist.isEmpty()) {
				break;
			}
			if (vrlist.size() <= i) {
				i = vrlist.size() - 1;
			}
			VR vr = vrlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.vr_text, canvas, rectLeft,
					topStart, xWidth, 26, 6, vr.getVrval(), vr.getVrma(),
					K_VR_N_COLOR, K_VR_MA_COLOR);
			break;
		case 12:
			if (obvlist.isEmpty()) {
				break;
			}
			if (obvlist.size() <= i) {
				i = obvlist.size() - 1;
			}
			OBV obv = obvlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.obv_text, canvas,
					rectLeft, topStart, xWidth, 30, obv.getObvval(),
					obv.getObvma(), K_OBV_N_COLOR, K_OBV_MA_COLOR);
			break;
		case 13:
			if (crlist.isEmpty()) {
				break;
			}
			if (crlist.size() <= i) {
				i = crlist.size() - 1;
			}
			CR cr = crlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.cr_text, canvas,
					rectLeft, topStart, xWidth, 26, 10, 20, 30, cr.getCrval(),
					cr.getCrma1(), cr.getCrma2(), cr.getCrma3(), K_CR_COLOR,
					K_CR_M1_COLOR, K_CR_M2_COLOR, K_CR_M3_COLOR);
			break;
		case 14:
			if (dmilist.isEmpty()) {
				break;
			}
			if (dmilist.size() <= i) {
				i = dmilist.size() - 1;
			}
			DMI dmi = dmilist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.dmi_text, canvas,
					rectLeft, topStart, xWidth, 6, 14, dmi.getPdi(),
					dmi.getMdi(), dmi.getAdx(), dmi.getAdxr(), K_DMI_PDI_COLOR,
					K_DMI_MDI_COLOR, K_DMI_ADX_COLOR, K_DMI_ADXR_COLOR);
			break;
		case 15:
			if (mtmlist.isEmpty()) {
				break;
			}
			if (mtmlist.size() <= i) {
				i = mtmlist.size() - 1;
			}
			MTM mtm = mtmlist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.mtm_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, mtm.getMtmval(),
					mtm.getMtmma(), K_MTM_COLOR, K_MTM_MA_COLOR);
			break;
		case 16:
			if (roclist.isEmpty()) {
				break;
			}
			if (roclist.size() <= i) {
				i = roclist.size() - 1;
			}
			ROC roc = roclist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.roc_text, canvas,
					rectLeft, topStart, xWidth, 6, 12, roc.getRocval(),
					roc.getRocma(), K_ROC_COLOR, K_ROC_MA_COLOR);
			break;
		case 17:
			if (bolllist.isEmpty()) {
				break;
			}
			if (bolllist.size() <= i) {
				i = bolllist.size() - 1;
			}
			BOLL boll = bolllist.get(i);
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.boll_text, canvas,
					rectLeft, topStart, xWidth, 20, boll.getBollval(),
					boll.getUpper(), boll.getLower(), K_BOLL_COLOR,
					K_BOLL_UPPER_COLOR, K_BOLL_LOWER_COLOR);
			break;

		case 18:
			if (ddxlist.isEmpty())
				break;
			KDDX ddx = ddxlist.get(ddxlist.size() - 1);
			// i counts bars in the visible window, so the row in the full list is i + displayFrom.
			// For example, displayFrom 100 and i 5 read entry 105. Only the upper end is clamped.
			int ddxIndex = i + displayFrom;
			if (showText) {

				if (ddxlist.size() <= ddxIndex) {
					ddxIndex = ddxlist.size() - 1;
				}
				ddx = ddxlist.get(ddxIndex);
				Log.e("", "getIndexStr i: " + i + " ddx: " + ddx.getDdx()
						+ " ddx60: " + ddx.getDdx1() + " ddx5: "
						+ ddx.getDdx2() + " ddx60: " + ddx.getDdx3());
			}

			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddx_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddx.getDdx(), 2), DataUtils
							.amount2Str2(ddx.getDdx1(), 2), DataUtils
							.amount2Str2(ddx.getDdx2(), 2), DataUtils
							.amount2Str2(ddx.getDdx3(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_PUR,
					L2_INDEX_COLOR_GRE);
			break;
		case 19:
			if (ddylist.isEmpty())
				break;
			KDDY ddy = ddylist.get(ddylist.size() - 1);
			// Unlike case 18, this shifts i itself. The case ends right after, so nothing else
			// sees the changed value.
			i += displayFrom;
			if (showText) {
				if (ddylist.size() <= i) {
					i = ddylist.size() - 1;
				}

				ddy = ddylist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddy_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddy.getDdy(), 2), DataUtils
							.amount2Str2(ddy.getDdy1(), 2), DataUtils
							.amount2Str2(ddy.getDdy2(), 2), DataUtils
							.amount2Str2(ddy.getDdy3(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_PUR,
					L2_INDEX_COLOR_GRE);
			break;
		case 20:
			if (ddzlist.isEmpty())
				break;
			KDDZ ddz = ddzlist.get(ddzlist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (ddzlist.size() <= i) {
					i = ddzlist.size() - 1;
				}

				ddz = ddzlist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kddz_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(ddz.getDdz(), 2), DataUtils
							.amount2Str2(ddz.getZdzlc(), 2), DataUtils
							.amount2Str2(ddz.getZdjl(), 2),
					L2_INDEX_COLOR_YEL, L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_YEL);
			break;
		case 21:
			if (zlzjlist.isEmpty())
				break;
			KZLZJ zlzj = zlzjlist.get(zlzjlist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (zlzjlist.size() <= i) {
					i = zlzjlist.size() - 1;
				}

				zlzj = zlzjlist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kzlzj_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(zlzj.getZlzj(), 2), DataUtils
							.amount2Str2(zlzj.getZlzjx(), 2),
					L2_INDEX_COLOR_RED, L2_INDEX_COLOR_YEL);
			break;
		case 22:
			if (zjbylist.isEmpty())
				break;
			KZJBY zjby = zjbylist.get(zjbylist.size() - 1);
			i += displayFrom;
			if (showText) {
				if (zjbylist.size() <= i) {
					i = zjbylist.size() - 1;
				}

				zjby = zjbylist.get(i);
			}
			DrawUtil.drawStyleText(this.mPaint, getContext(), R.string.kzjby_text, canvas,
					rectLeft, topStart, xWidth,
					DataUtils.amount2Str2(zjby.getCd(), 2), DataUtils
							.amount2Str2(zjby.getDd(), 2), DataUtils
							.amount2Str2(zjby.getZd(), 2), DataUtils
							.amount2Str2(zjby.getXd(), 2), L2_INDEX_COLOR_RED,
					L2_INDEX_COLOR_PUR, L2_INDEX_COLOR_YEL,
					L2_INDEX_COLOR_GRE);
			break;
		default:
			if (null == malist || malist.isEmpty()) {
				break;
			}
			if (malist.size() <= i) {
				i = malist.size() - 1;
			}
			String str1 = "--", str2 = "--", str3 = "--", str4 = "--";

			if (showma1) {
				str1 = DataUtils.rahToStr(malist.get(i).getMa1(), 2, (short) -1);
			}
			if (showma2) {
				str2 = DataUtils.rahToStr(malist.get(i).getMa2(), 2, (short) -1);
			}
			if (showma3) {
				str3 = DataUtils.rahToStr(malist.get(i).getMa3(), 2, (short) -1);
			}
			if (showma4) {
				str4 = DataUtils.rahToStr(malist.get(i).getMa4(), 2, (short) -1);
			}
			// The MA legend is drawn in the top area, not at topStart. With top 60 and FONT_HEIGHT
			// 18 its baseline is 30 - 12 = 18.
			DrawUtil.drawStyleTextLine(this.mPaint, getContext(), R.string.kma_text_notime,
					canvas, rectLeft, (top / 2) - FONT_HEIGHT / 1.5f, xWidth,
					5, 10, 20, 60, str1, str2, str3, str4, COLOR1, COLOR2,
					COLOR3, COLOR4);
			break;
		}

		// The typeface is reset again after drawing, so later users of mPaint start from the
		// normal typeface whatever the draw call left set.
		this.mPaint.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

	}

}
