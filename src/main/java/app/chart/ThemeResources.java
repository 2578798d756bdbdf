/*
 * Supplies chart colors, pixel dimensions and bitmaps from Android resources, loading each one on
 * first request and caching it. Dimensions are held in static fields or the static dimenCache, so
 * every instance shares them for the life of the process. Colors live in instance fields or the
 * per-instance colorCache, so each ThemeResources object resolves its own. Bitmaps are per
 * instance in the field-backed getters but shared through the static bitmapCache in the id-keyed
 * getters. Throughout, 0 (or null for bitmaps) marks a value as not yet loaded, and nothing is
 * ever invalidated, so cached values reflect the Context and configuration of the first call.
 */
package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import app.resid2.DimenIds;
import app.resid2.DrawableRes;
import app.resid2.ResIdBlockB;
import com.velrodor.R;

// Lazily loaded and cached theme colors, dimensions and bitmaps
public final class ThemeResources {
    /**
     * Static dimension slots shared by all instances. Each starts at 0, which the getters treat as
     * not loaded.
     */
    private static int cachedDimenW;
    private static int cachedDimenO;
    private static int cachedDimenA0;
    private static int cachedDimenB0;
    private static int cachedDimenP;
    private static int cachedDimenM;
    private static int cachedDimenN;

    /**
     * getDimensionPixelSize rounds to whole pixels and turns any nonzero size into at least 1
     * pixel. A nonzero resource therefore always leaves a nonzero field and is read only once; a
     * zero-size resource is read again on every call.
     */
    static int getDimenSizeE(Context context) {
        if (cachedDimenW == 0) {
            cachedDimenW = context.getResources().getDimensionPixelSize(DimenIds.resCz);
        }
        return cachedDimenW;
    }

    /**
     * More static dimension slots. Which getter fills each slot is set by the getter body, not by
     * the letter in its name: getDimenSizeE, for example, fills cachedDimenW.
     */
    private static int cachedDimenH;
    private static int cachedDimenU;
    private static int cachedDimenT;
    private static int cachedDimenS;
    private static int cachedDimenQ;
    private static int cachedDimenR;
    private static int cachedDimenV;

    /**
     * Follows the same pattern. Once the field is nonzero, later calls return it even if they pass
     * a Context with a different configuration.
     */
    static int getDimenSizeG(Context context) {
        if (cachedDimenV == 0) {
            cachedDimenV = context.getResources().getDimensionPixelSize(DimenIds.resCA);
        }
        return cachedDimenV;
    }
    /**
     * Per-instance color slot, read and written only by getColorD.
     */
    private int cachedColorE;

    /**
     * Package-private, so only callers in app.chart can use it; it fills cachedDimenU.
     */
    static int getDimenSizeX2(Context context) {
        if (cachedDimenU == 0) {
            cachedDimenU = context.getResources().getDimensionPixelSize(DimenIds.resCu);
        }
        return cachedDimenU;
    }

    /**
     * Public, unlike the getters around it; its value lives in cachedDimenC0, which is declared
     * further down.
     */
    public static int getDimenSizeL(Context context) {
        if (cachedDimenC0 == 0) {
            cachedDimenC0 = context.getResources().getDimensionPixelSize(DimenIds.resCB);
        }
        return cachedDimenC0;
    }
    /**
     * Fills cachedDimenT from DimenIds.resCv on first use.
     */
    static int getDimenSizeY2(Context context) {
        if (cachedDimenT == 0) {
            cachedDimenT = context.getResources().getDimensionPixelSize(DimenIds.resCv);
        }
        return cachedDimenT;
    }
    /**
     * Fills cachedDimenS on first use; like the others, it never reloads once the field is
     * nonzero.
     */
    static int getDimenSizeZ2(Context context) {
        if (cachedDimenS == 0) {
            cachedDimenS = context.getResources().getDimensionPixelSize(DimenIds.resCw);
        }
        return cachedDimenS;
    }
    /**
     * Per-instance color slot used by getColorA.
     */
    private int cachedColorF;

    public static int getDimenSizeR(Context context) {
        if (cachedDimenN == 0) {
            cachedDimenN = context.getResources().getDimensionPixelSize(DimenIds.resCj);
        }
        return cachedDimenN;
    }

    /**
     * The public static getters from here to getDimenSizeL2 all follow one pattern: test a static
     * field for 0, load it through getDimensionPixelSize with a DimenIds id, store it and return
     * it.
     */
    public static int getDimenSizeV(Context context) {
        if (cachedDimenJ == 0) {
            cachedDimenJ = context.getResources().getDimensionPixelSize(DimenIds.resCC);
        }
        return cachedDimenJ;
    }

    public static int getDimenSizeW(Context context) {
        if (cachedDimenK == 0) {
            cachedDimenK = context.getResources().getDimensionPixelSize(DimenIds.resCD);
        }
        return cachedDimenK;
    }

    public static int getDimenSizeX(Context context) {
        if (cachedDimenL == 0) {
            cachedDimenL = context.getResources().getDimensionPixelSize(DimenIds.resCE);
        }
        return cachedDimenL;
    }

    public static int getDimenSizeY(Context context) {
        if (cachedDimenM == 0) {
            cachedDimenM = context.getResources().getDimensionPixelSize(DimenIds.resCF);
        }
        return cachedDimenM;
    }

    public static int getDimenSizeZ(Context context) {
        if (cachedDimenI == 0) {
            cachedDimenI = context.getResources().getDimensionPixelSize(DimenIds.resCG);
        }
        return cachedDimenI;
    }

    /**
     * Backed by cachedDimenE0, while getDimenSizeE0 below is backed by cachedDimenD0; a getter's
     * suffix does not tell which field it uses.
     */
    public static int getDimenSizeA0(Context context) {
        if (cachedDimenE0 == 0) {
            cachedDimenE0 = context.getResources().getDimensionPixelSize(DimenIds.resCH);
        }
        return cachedDimenE0;
    }

    public static int getDimenSizeB0(Context context) {
        if (cachedDimenQ == 0) {
            cachedDimenQ = context.getResources().getDimensionPixelSize(DimenIds.resCI);
        }
        return cachedDimenQ;
    }

    /**
     * Uses cachedDimenO, which is declared near the top of the class.
     */
    public static int getDimenSizeC0(Context context) {
        if (cachedDimenO == 0) {
            cachedDimenO = context.getResources().getDimensionPixelSize(DimenIds.resCJ);
        }
        return cachedDimenO;
    }

    public static int getDimenSizeD(Context context) {
        if (cachedDimenR == 0) {
            cachedDimenR = context.getResources().getDimensionPixelSize(DimenIds.resCr);
        }
        return cachedDimenR;
    }

    public static int getDimenSizeD0(Context context) {
        if (cachedDimenP == 0) {
            cachedDimenP = context.getResources().getDimensionPixelSize(DimenIds.resCK);
        }
        return cachedDimenP;
    }

    /**
     * Backed by cachedDimenD0, not by the field named like the getter.
     */
    public static int getDimenSizeE0(Context context) {
        if (cachedDimenD0 == 0) {
            cachedDimenD0 = context.getResources().getDimensionPixelSize(DimenIds.resCL);
        }
        return cachedDimenD0;
    }

    public static int getDimenSizeF(Context context) {
        if (cachedDimenG == 0) {
            cachedDimenG = context.getResources().getDimensionPixelSize(DimenIds.resCs);
        }
        return cachedDimenG;
    }

    public static int getDimenSizeG2(Context context) {
        if (cachedDimenH == 0) {
            cachedDimenH = context.getResources().getDimensionPixelSize(DimenIds.resCt);
        }
        return cachedDimenH;
    }

    public static int getDimenSizeI(Context context) {
        if (cachedDimenY == 0) {
            cachedDimenY = context.getResources().getDimensionPixelSize(DimenIds.resCa);
        }
        return cachedDimenY;
    }

    public static int getDimenSizeJ(Context context) {
        if (cachedDimenB0 == 0) {
            cachedDimenB0 = context.getResources().getDimensionPixelSize(DimenIds.resCb);
        }
        return cachedDimenB0;
    }

    public static int getDimenSizeK(Context context) {
        if (cachedDimenA0 == 0) {
            cachedDimenA0 = context.getResources().getDimensionPixelSize(DimenIds.resCc);
        }
        return cachedDimenA0;
    }

    public static int getDimenSizeL2(Context context) {
        if (cachedDimenZ == 0) {
            cachedDimenZ = context.getResources().getDimensionPixelSize(DimenIds.resCd);
        }
        return cachedDimenZ;
    }
    /**
     * The rest of the static dimension slots. Java lets the getters above use them because they
     * are fields, and each stays at 0 until its getter first runs.
     */
    private static int cachedDimenJ;

    private static int cachedDimenK;

    private static int cachedDimenL;

    private static int cachedDimenX;

    private static int cachedDimenI;

    private static int cachedDimenY;

    private static int cachedDimenZ;

    private static int cachedDimenE0;

    private static int cachedDimenD0;

    private static int cachedDimenC0;

    private static int cachedDimenG;

    /**
     * An instance method over a static cache: the int pixel size is widened to float on return,
     * but the stored value is still shared by all instances.
     */
    public float getDimenSizeA(Context context) {
        if (cachedDimenX == 0) {
            cachedDimenX = context.getResources().getDimensionPixelSize(DimenIds.resCi);
        }
        return cachedDimenX;
    }

    /**
     * Color getters store the ARGB int from ContextCompat.getColor in an instance field. A color
     * whose value is 0, fully transparent black, never stays cached and is resolved again on every
     * call.
     */
    public int getColorE2(Context context) {
        if (cachedColorLowH == 0) {
            cachedColorLowH = ContextCompat.getColor(context, ResIdBlockB.resBB0);
        }
        return cachedColorLowH;
    }

    public int getColorH2(Context context) {
        if (cachedColorLowJ == 0) {
            cachedColorLowJ = ContextCompat.getColor(context, ResIdBlockB.resBC0);
        }
        return cachedColorLowJ;
    }

    public int getColorH(Context context) {
        if (cachedColorLowR == 0) {
            cachedColorLowR = ContextCompat.getColor(context, ResIdBlockB.resBk0);
        }
        return cachedColorLowR;
    }
    /**
     * Per-instance slot filled by getColorF.
     */
    private int cachedColorD;

    public int getColorB(Context context) {
        if (cachedColorLowI == 0) {
            cachedColorLowI = ContextCompat.getColor(context, ResIdBlockB.resBH0);
        }
        return cachedColorLowI;
    }

    public int getColorI(Context context) {
        if (cachedColorLowS == 0) {
            cachedColorLowS = ContextCompat.getColor(context, ResIdBlockB.resBl0);
        }
        return cachedColorLowS;
    }

    public int getColorJ(Context context) {
        if (cachedColorLowT == 0) {
            cachedColorLowT = ContextCompat.getColor(context, ResIdBlockB.resBm0);
        }
        return cachedColorLowT;
    }

    public int getColorK(Context context) {
        if (cachedColorLowU == 0) {
            cachedColorLowU = ContextCompat.getColor(context, ResIdBlockB.resBn0);
        }
        return cachedColorLowU;
    }

    /**
     * Uses cachedColorA, one of the three color slots without "Low" in their names, declared near
     * the end.
     */
    public int getColorM(Context context) {
        if (cachedColorA == 0) {
            cachedColorA = ContextCompat.getColor(context, ResIdBlockB.resBp0);
        }
        return cachedColorA;
    }

    public int getColorN(Context context) {
        if (cachedColorLowZ == 0) {
            cachedColorLowZ = ContextCompat.getColor(context, ResIdBlockB.resBq0);
        }
        return cachedColorLowZ;
    }

    public int getColorO(Context context) {
        if (cachedColorLowO == 0) {
            cachedColorLowO = ContextCompat.getColor(context, ResIdBlockB.resBt0);
        }
        return cachedColorLowO;
    }

    public int getColorP(Context context) {
        if (cachedColorLowQ == 0) {
            cachedColorLowQ = ContextCompat.getColor(context, ResIdBlockB.resBu0);
        }
        return cachedColorLowQ;
    }

    public int getColorQ(Context context) {
        if (cachedColorLowP == 0) {
            cachedColorLowP = ContextCompat.getColor(context, ResIdBlockB.resBv0);
        }
        return cachedColorLowP;
    }

    /**
     * Bitmap slots are per instance, so each ThemeResources object decodes and holds its own copy
     * of these images.
     */
    private Bitmap cachedBitmapC;

    /**
     * Decodes on the first call. If decodeResource returns null because the resource cannot be
     * decoded, nothing is kept and the next call decodes again.
     */
    public Bitmap getBitmapS(Context context) {
        if (cachedBitmapC == null) {
            cachedBitmapC = BitmapFactory.decodeResource(context.getResources(), DrawableRes.resDl);
        }
        return cachedBitmapC;
    }

    private Bitmap cachedBitmapD;

    public Bitmap getBitmapT(Context context) {
        if (cachedBitmapD == null) {
            cachedBitmapD = BitmapFactory.decodeResource(context.getResources(), DrawableRes.resDk);
        }
        return cachedBitmapD;
    }

    /**
     * Filled by getBitmapU further down, not by the getter next to it.
     */
    private Bitmap cachedBitmapA;

    /**
     * Backed by cachedColorF, which is declared earlier in the class.
     */
    public int getColorA(Context context) {
        if (cachedColorF == 0) {
            cachedColorF = ContextCompat.getColor(context, ResIdBlockB.resBa);
        }
        return cachedColorF;
    }

    public int getColorO2(Context context) {
        if (cachedColorLowV == 0) {
            cachedColorLowV = ContextCompat.getColor(context, ResIdBlockB.resBx);
        }
        return cachedColorLowV;
    }

    public int getColorP2(Context context) {
        if (cachedColorLowW == 0) {
            cachedColorLowW = ContextCompat.getColor(context, ResIdBlockB.resBy);
        }
        return cachedColorLowW;
    }

    public int getColorQ2(Context context) {
        if (cachedColorLowX == 0) {
            cachedColorLowX = ContextCompat.getColor(context, ResIdBlockB.resBz);
        }
        return cachedColorLowX;
    }

    public int getColorR2(Context context) {
        if (cachedColorLowY == 0) {
            cachedColorLowY = ContextCompat.getColor(context, ResIdBlockB.resBA);
        }
        return cachedColorLowY;
    }

    public int getColorU2(Context context) {
        if (cachedColorLowG == 0) {
            cachedColorLowG = ContextCompat.getColor(context, ResIdBlockB.resBO);
        }
        return cachedColorLowG;
    }

    /**
     * Package-private color getters start here and can be reached only from app.chart.
     */
    int getColorV2(Context context) {
        if (cachedColorB == 0) {
            cachedColorB = ContextCompat.getColor(context, ResIdBlockB.resBF0);
        }
        return cachedColorB;
    }

    int getColorW2(Context context) {
        if (cachedColorC == 0) {
            cachedColorC = ContextCompat.getColor(context, ResIdBlockB.resBG0);
        }
        return cachedColorC;
    }

    /**
     * getColorD fills cachedColorE, and getColorF fills cachedColorD; follow the body, not the
     * letters.
     */
    int getColorD(Context context) {
        if (cachedColorE == 0) {
            cachedColorE = ContextCompat.getColor(context, ResIdBlockB.resBI0);
        }
        return cachedColorE;
    }

    int getColorF(Context context) {
        if (cachedColorD == 0) {
            cachedColorD = ContextCompat.getColor(context, ResIdBlockB.resBJ0);
        }
        return cachedColorD;
    }

    /**
     * Uses cachedBitmapB, which is declared right after it, while getBitmapU uses cachedBitmapA.
     */
    Bitmap getBitmapC(Context context) {
        if (cachedBitmapB == null) {
            cachedBitmapB = BitmapFactory.decodeResource(context.getResources(), DrawableRes.resDw);
        }
        return cachedBitmapB;
    }
    private Bitmap cachedBitmapB;
    Bitmap getBitmapU(Context context) {
        if (cachedBitmapA == null) {
            cachedBitmapA = BitmapFactory.decodeResource(context.getResources(), DrawableRes.resDx);
        }
        return cachedBitmapA;
    }

    public int getColorT(Context context) {
        if (cachedColorLowE == 0) {
            cachedColorLowE = ContextCompat.getColor(context, ResIdBlockB.resBz0);
        }
        return cachedColorLowE;
    }

    public int getColorB2(Context context) {
        if (cachedColorLowN == 0) {
            cachedColorLowN = ContextCompat.getColor(context, ResIdBlockB.resBb);
        }
        return cachedColorLowN;
    }

    public int getColorC2(Context context) {
        if (cachedColorLowM == 0) {
            cachedColorLowM = ContextCompat.getColor(context, ResIdBlockB.resBA0);
        }
        return cachedColorLowM;
    }

    public int getColorM2(Context context) {
        if (cachedColorLowK == 0) {
            cachedColorLowK = ContextCompat.getColor(context, ResIdBlockB.resBD0);
        }
        return cachedColorLowK;
    }

    int getColorN2(Context context) {
        if (cachedColorLowL == 0) {
            cachedColorLowL = ContextCompat.getColor(context, ResIdBlockB.resBE0);
        }
        return cachedColorLowL;
    }

    /**
     * Color slots read and written by the field-backed getters above. Every slot starts at 0, the
     * not-loaded marker.
     */
    private int cachedColorA;
    private int cachedColorC;
    private int cachedColorB;

    private int cachedColorLowE;
    private int cachedColorLowF;
    private int cachedColorLowG;
    private int cachedColorLowH;
    private int cachedColorLowI;
    private int cachedColorLowJ;
    private int cachedColorLowK;
    private int cachedColorLowL;
    private int cachedColorLowM;
    private int cachedColorLowN;
    private int cachedColorLowO;
    private int cachedColorLowP;
    private int cachedColorLowQ;
    private int cachedColorLowR;
    private int cachedColorLowS;
    private int cachedColorLowT;
    private int cachedColorLowU;
    private int cachedColorLowV;
    private int cachedColorLowW;
    private int cachedColorLowX;
    private int cachedColorLowY;
    private int cachedColorLowZ;

    /**
     * The last field-backed getter. Every getter after it goes through the id-keyed caches.
     */
    public int getColorS2(Context context) {
        if (cachedColorLowF == 0) {
            cachedColorLowF = ContextCompat.getColor(context, ResIdBlockB.resBN);
        }
        return cachedColorLowF;
    }


    // The getters below cache by resource id, with the same rules as the ones above: dimensions
    // once per process, colors and bitmaps once per instance.
    private static final SparseIntArray dimenCache = new SparseIntArray();
    /**
     * Per instance, so two ThemeResources objects each resolve their own colors, as the
     * field-backed color getters do.
     */
    private final SparseIntArray colorCache = new SparseIntArray();
    /**
     * Static, so a decoded bitmap is shared by every instance for the life of the process. This
     * differs from the per-instance cachedBitmap fields above.
     */
    private static final SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    /**
     * SparseIntArray.get returns 0 for an absent key, so 0 means both "not cached" and "size is
     * zero". A zero-size dimension is therefore read and put again on every call. Other values
     * come from the first Context's resources and are kept even when a later call passes a
     * different Context.
     */
    private static int dimen(Context context, int id) {
        int value = dimenCache.get(id);
        if (value == 0) {
            value = context.getResources().getDimensionPixelSize(id);
            dimenCache.put(id, value);
        }
        return value;
    }

    /**
     * Uses the same 0-as-missing rule as dimen, so a color that resolves to 0x00000000 is looked
     * up every time. Any other color is resolved through the Context of the first call for its id,
     * and later Contexts are ignored for that id.
     */
    private int color(Context context, int id) {
        int value = colorCache.get(id);
        if (value == 0) {
            value = ContextCompat.getColor(context, id);
            colorCache.put(id, value);
        }
        return value;
    }

    /**
     * A null result from decodeResource is stored, but get then returns null again, so a failed
     * decode is retried on every call. The cache is keyed only by resource id, so all callers
     * asking for one id get the same Bitmap object.
     */
    private static Bitmap bitmap(Context context, int id) {
        Bitmap value = bitmapCache.get(id);
        if (value == null) {
            value = BitmapFactory.decodeResource(context.getResources(), id);
            bitmapCache.put(id, value);
        }
        return value;
    }

    /**
     * Instance color getters like this one pass an R.color id to the per-instance color helper and
     * add no logic of their own.
     */
    public int getAreaBottomColor(Context context) {
        return color(context, R.color.chart_area_bottom_color);
    }

    public int getAreaLineColor(Context context) {
        return color(context, R.color.chart_area_line_color);
    }

    public int getAreaTopColor(Context context) {
        return color(context, R.color.chart_area_top_color);
    }

    /**
     * Static dimension getters like this one need no ThemeResources instance. The Context of the
     * first caller fixes the value for the process.
     */
    public static int getArrowGap(Context context) {
        return dimen(context, R.dimen.chart_arrow_gap);
    }

    public static int getArrowHeadLength(Context context) {
        return dimen(context, R.dimen.chart_arrow_head_length);
    }

    public static int getArrowHeadWidth(Context context) {
        return dimen(context, R.dimen.chart_arrow_head_width);
    }

    public static int getArrowLength(Context context) {
        return dimen(context, R.dimen.chart_arrow_length);
    }

    public int getAverageColor(Context context) {
        return color(context, R.color.chart_average_color);
    }

    public int getAxisLabelColor(Context context) {
        return color(context, R.color.chart_axis_label_color);
    }

    public static int getAxisLabelSpacing(Context context) {
        return dimen(context, R.dimen.chart_axis_label_spacing);
    }

    public static int getAxisPadding(Context context) {
        return dimen(context, R.dimen.chart_axis_padding);
    }

    public int getAxisTextColor(Context context) {
        return color(context, R.color.chart_axis_text_color);
    }

    public static int getAxisTextMargin(Context context) {
        return dimen(context, R.dimen.chart_axis_text_margin);
    }

    public static int getAxisTextPadding(Context context) {
        return dimen(context, R.dimen.chart_axis_text_padding);
    }

    public static int getAxisTextSize(Context context) {
        return dimen(context, R.dimen.chart_axis_text_size);
    }

    public static int getBottomHeight(Context context) {
        return dimen(context, R.dimen.chart_bottom_height);
    }

    public static int getChartTextSize(Context context) {
        return dimen(context, R.dimen.chart_chart_text_size);
    }

    public static int getCircleLabelTextSize(Context context) {
        return dimen(context, R.dimen.chart_circle_label_text_size);
    }

    public int getCompareColor(Context context) {
        return color(context, R.color.chart_compare_color);
    }

    public int getDividerColor(Context context) {
        return color(context, R.color.chart_divider_color);
    }

    /**
     * An instance method backed by the static bitmapCache, so it returns the same Bitmap object on
     * every instance.
     */
    public Bitmap getDownArrow(Context context) {
        return bitmap(context, R.drawable.chart_down_arrow);
    }

    public int getDownColor(Context context) {
        return color(context, R.color.chart_down_color);
    }

    public int getFallColor(Context context) {
        return color(context, R.color.chart_fall_color);
    }

    /**
     * Static, and shares bitmapCache with the instance bitmap getters, so both kinds see the same
     * decoded images.
     */
    public static Bitmap getFallIcon(Context context) {
        return bitmap(context, R.drawable.chart_fall_icon);
    }

    public int getFillEndColor(Context context) {
        return color(context, R.color.chart_fill_end_color);
    }

    public int getFillStartColor(Context context) {
        return color(context, R.color.chart_fill_start_color);
    }

    public int getFirstBandColor(Context context) {
        return color(context, R.color.chart_first_band_color);
    }

    public int getFirstLabelColor(Context context) {
        return color(context, R.color.chart_first_label_color);
    }

    public int getFirstLineColor(Context context) {
        return color(context, R.color.chart_first_line_color);
    }

    public int getFlatColor(Context context) {
        return color(context, R.color.chart_flat_color);
    }

    public int getFooterBackgroundColor(Context context) {
        return color(context, R.color.chart_footer_background_color);
    }

    public Bitmap getFooterIcon(Context context) {
        return bitmap(context, R.drawable.chart_footer_icon);
    }

    public int getFooterTextColor(Context context) {
        return color(context, R.color.chart_footer_text_color);
    }

    public static int getFooterTextSize(Context context) {
        return dimen(context, R.dimen.chart_footer_text_size);
    }

    public static int getFooterWidth(Context context) {
        return dimen(context, R.dimen.chart_footer_width);
    }

    public int getFourthLineColor(Context context) {
        return color(context, R.color.chart_fourth_line_color);
    }

    public static int getGraphGap(Context context) {
        return dimen(context, R.dimen.chart_graph_gap);
    }

    public int getGridColor(Context context) {
        return color(context, R.color.chart_grid_color);
    }

    public int getGridLineColor(Context context) {
        return color(context, R.color.chart_grid_line_color);
    }

    public Bitmap getHeaderIcon(Context context) {
        return bitmap(context, R.drawable.chart_header_icon);
    }

    public static int getHeaderPadding(Context context) {
        return dimen(context, R.dimen.chart_header_padding);
    }

    public static int getHeaderTextSize(Context context) {
        return dimen(context, R.dimen.chart_header_text_size);
    }

    public static int getHintTextSize(Context context) {
        return dimen(context, R.dimen.chart_hint_text_size);
    }

    /**
     * An instance method that reads the static dimension cache, so it gives the same value on
     * every instance.
     */
    public int getItemGap(Context context) {
        return dimen(context, R.dimen.chart_item_gap);
    }

    /**
     * Same as getItemGap: an instance method over the shared static dimenCache.
     */
    public int getItemWidth(Context context) {
        return dimen(context, R.dimen.chart_item_width);
    }

    public int getKdjDColor(Context context) {
        return color(context, R.color.chart_kdj_d_color);
    }

    public int getKdjJColor(Context context) {
        return color(context, R.color.chart_kdj_j_color);
    }

    public int getKdjKColor(Context context) {
        return color(context, R.color.chart_kdj_k_color);
    }

    public int getLabelBackgroundColor(Context context) {
        return color(context, R.color.chart_label_background_color);
    }

    public int getLabelColor(Context context) {
        return color(context, R.color.chart_label_color);
    }

    public static int getLabelHeight(Context context) {
        return dimen(context, R.dimen.chart_label_height);
    }

    public static int getLabelMargin(Context context) {
        return dimen(context, R.dimen.chart_label_margin);
    }

    public static int getLabelPadding(Context context) {
        return dimen(context, R.dimen.chart_label_padding);
    }

    public int getLabelTextColor(Context context) {
        return color(context, R.color.chart_label_text_color);
    }

    public static int getLabelTextSize(Context context) {
        return dimen(context, R.dimen.chart_label_text_size);
    }

    public static int getLabelWidth(Context context) {
        return dimen(context, R.dimen.chart_label_width);
    }

    public static int getLegendDotGap(Context context) {
        return dimen(context, R.dimen.chart_legend_dot_gap);
    }

    public static int getLegendDotRadius(Context context) {
        return dimen(context, R.dimen.chart_legend_dot_radius);
    }

    public static int getLegendIconRadius(Context context) {
        return dimen(context, R.dimen.chart_legend_icon_radius);
    }

    public static int getLegendItemGap(Context context) {
        return dimen(context, R.dimen.chart_legend_item_gap);
    }

    public static int getLegendItemSpacing(Context context) {
        return dimen(context, R.dimen.chart_legend_item_spacing);
    }

    public static int getLegendRadius(Context context) {
        return dimen(context, R.dimen.chart_legend_radius);
    }

    public int getLegendTextColor(Context context) {
        return color(context, R.color.chart_legend_text_color);
    }

    public static int getLegendTextGap(Context context) {
        return dimen(context, R.dimen.chart_legend_text_gap);
    }

    public static int getLegendTextSize(Context context) {
        return dimen(context, R.dimen.chart_legend_text_size);
    }

    public static int getLegendTextSpacing(Context context) {
        return dimen(context, R.dimen.chart_legend_text_spacing);
    }

    public int getLineColor1(Context context) {
        return color(context, R.color.chart_line_color1);
    }

    public int getLineColor2(Context context) {
        return color(context, R.color.chart_line_color2);
    }

    public int getLineColor3(Context context) {
        return color(context, R.color.chart_line_color3);
    }

    public int getLineColor4(Context context) {
        return color(context, R.color.chart_line_color4);
    }

    /**
     * Also an instance method over the static dimension cache; the offset is in whole pixels.
     */
    public int getLineStartOffset(Context context) {
        return dimen(context, R.dimen.chart_line_start_offset);
    }

    public int getLongAverageColor(Context context) {
        return color(context, R.color.chart_long_average_color);
    }

    public int getLowerLabelColor(Context context) {
        return color(context, R.color.chart_lower_label_color);
    }

    public int getMa1Color(Context context) {
        return color(context, R.color.chart_ma1_color);
    }

    public int getMa2Color(Context context) {
        return color(context, R.color.chart_ma2_color);
    }

    public int getMa3Color(Context context) {
        return color(context, R.color.chart_ma3_color);
    }

    public int getMa4Color(Context context) {
        return color(context, R.color.chart_ma4_color);
    }

    public int getMainLineColor(Context context) {
        return color(context, R.color.chart_main_line_color);
    }

    public int getMarkerColor(Context context) {
        return color(context, R.color.chart_marker_color);
    }

    public int getMediumAverageColor(Context context) {
        return color(context, R.color.chart_medium_average_color);
    }

    public int getNegativeColor(Context context) {
        return color(context, R.color.chart_negative_color);
    }

    public int getNeutralColor(Context context) {
        return color(context, R.color.chart_neutral_color);
    }

    public int getPanelColor(Context context) {
        return color(context, R.color.chart_panel_color);
    }

    public int getPositiveColor(Context context) {
        return color(context, R.color.chart_positive_color);
    }

    public int getPriceLineColor(Context context) {
        return color(context, R.color.chart_price_line_color);
    }

    public int getRiseColor(Context context) {
        return color(context, R.color.chart_rise_color);
    }

    /**
     * Static bitmap getter whose Bitmap is shared, so any change a caller makes to it, such as
     * recycling it, is seen by every other caller of this id.
     */
    public static Bitmap getRiseIcon(Context context) {
        return bitmap(context, R.drawable.chart_rise_icon);
    }

    public int getSecondBandColor(Context context) {
        return color(context, R.color.chart_second_band_color);
    }

    public int getSecondLabelColor(Context context) {
        return color(context, R.color.chart_second_label_color);
    }

    public int getSecondLineColor(Context context) {
        return color(context, R.color.chart_second_line_color);
    }

    public int getSegmentLineColor(Context context) {
        return color(context, R.color.chart_segment_line_color);
    }

    public int getSeriesLineColor(Context context) {
        return color(context, R.color.chart_series_line_color);
    }

    public int getShortAverageColor(Context context) {
        return color(context, R.color.chart_short_average_color);
    }

    public static int getSmallSpacing(Context context) {
        return dimen(context, R.dimen.chart_small_spacing);
    }

    public static int getSmallTextSize(Context context) {
        return dimen(context, R.dimen.chart_small_text_size);
    }

    public int getTextColor(Context context) {
        return color(context, R.color.chart_text_color);
    }

    public static int getTextMargin(Context context) {
        return dimen(context, R.dimen.chart_text_margin);
    }

    public static int getTextPadding(Context context) {
        return dimen(context, R.dimen.chart_text_padding);
    }

    public static int getTextSize(Context context) {
        return dimen(context, R.dimen.chart_text_size);
    }

    public int getThirdLabelColor(Context context) {
        return color(context, R.color.chart_third_label_color);
    }

    public int getThirdLineColor(Context context) {
        return color(context, R.color.chart_third_line_color);
    }

    public static int getTitleHeight(Context context) {
        return dimen(context, R.dimen.chart_title_height);
    }

    public int getTooltipBackgroundColor(Context context) {
        return color(context, R.color.chart_tooltip_background_color);
    }

    public int getTooltipBorderColor(Context context) {
        return color(context, R.color.chart_tooltip_border_color);
    }

    public static int getTooltipTextSize(Context context) {
        return dimen(context, R.dimen.chart_tooltip_text_size);
    }

    public int getTrendLineColor(Context context) {
        return color(context, R.color.chart_trend_line_color);
    }

    /**
     * An instance method over the static bitmap cache, like getDownArrow, so every instance
     * returns the same object.
     */
    public Bitmap getUpArrow(Context context) {
        return bitmap(context, R.drawable.chart_up_arrow);
    }

    public int getUpColor(Context context) {
        return color(context, R.color.chart_up_color);
    }

    public int getUpperLabelColor(Context context) {
        return color(context, R.color.chart_upper_label_color);
    }

    public int getValueColor(Context context) {
        return color(context, R.color.chart_value_color);
    }

    public static int getValueTextSize(Context context) {
        return dimen(context, R.dimen.chart_value_text_size);
    }
    /**
     * Getters from here to the end keep the same split: colors go through the instance colorCache
     * and dimensions through the static dimenCache.
     */
    public int getBorderColor(Context context) {
        return color(context, R.color.chart_border_color);
    }

    public int getCrossLineColor(Context context) {
        return color(context, R.color.chart_cross_line_color);
    }

    /**
     * An instance method, but its value comes from the static dimenCache and is shared by every
     * instance.
     */
    public int getHeaderSpacing(Context context) {
        return dimen(context, R.dimen.chart_header_spacing);
    }

    /**
     * Resolved once per instance through color; a value of 0 is resolved again on every call.
     */
    public int getNormalTextColor(Context context) {
        return color(context, R.color.chart_normal_text_color);
    }

}
