package app.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.content.ContextCompat;

import app.resid2.DimenIds;
import app.resid2.DrawableRes;
import app.resid2.ResIdBlockB;

// Lazily loaded and cached theme colors, dimensions and bitmaps
public final class ThemeResources {
    /**
     * Dimension caches are static, so one value serves every instance and every Context. The first
     * Context that asks fixes the pixel size until the process ends. Zero marks "not loaded yet",
     * so a dimension that really resolves to 0 px is looked up again on every call.
     */
    private static int cachedDimenW;
    private static int cachedDimenO;
    private static int cachedDimenA0;
    private static int cachedDimenB0;
    private static int cachedDimenP;
    private static int cachedDimenM;
    private static int cachedDimenN;

    /**
     * Each getter reads and writes exactly one cache field, and no two getters share a field. The
     * field's letter need not match the getter's, so check the body before pairing a new getter
     * with an existing field.
     */
    static int getDimenSizeE(Context context) {
        if (cachedDimenW == 0) {
            cachedDimenW = context.getResources().getDimensionPixelSize(DimenIds.resCz);
        }
        return cachedDimenW;
    }

    private static int cachedDimenH;
    private static int cachedDimenU;
    private static int cachedDimenT;
    private static int cachedDimenS;
    private static int cachedDimenQ;
    private static int cachedDimenR;
    private static int cachedDimenV;

    static int getDimenSizeG(Context context) {
        if (cachedDimenV == 0) {
            cachedDimenV = context.getResources().getDimensionPixelSize(DimenIds.resCA);
        }
        return cachedDimenV;
    }
    /**
     * Color and bitmap caches are instance fields, unlike the dimension caches, so each
     * ThemeResources object loads its own copies.
     */
    private int cachedColorE;

    static int getDimenSizeX2(Context context) {
        if (cachedDimenU == 0) {
            cachedDimenU = context.getResources().getDimensionPixelSize(DimenIds.resCu);
        }
        return cachedDimenU;
    }

    /**
     * This getter fills cachedDimenC0, while getDimenSizeC0 fills cachedDimenO. Field and getter
     * letters do not correspond.
     */
    public static int getDimenSizeL(Context context) {
        if (cachedDimenC0 == 0) {
            cachedDimenC0 = context.getResources().getDimensionPixelSize(DimenIds.resCB);
        }
        return cachedDimenC0;
    }
    static int getDimenSizeY2(Context context) {
        if (cachedDimenT == 0) {
            cachedDimenT = context.getResources().getDimensionPixelSize(DimenIds.resCv);
        }
        return cachedDimenT;
    }
    static int getDimenSizeZ2(Context context) {
        if (cachedDimenS == 0) {
            cachedDimenS = context.getResources().getDimensionPixelSize(DimenIds.resCw);
        }
        return cachedDimenS;
    }
    private int cachedColorF;

    public static int getDimenSizeR(Context context) {
        if (cachedDimenN == 0) {
            cachedDimenN = context.getResources().getDimensionPixelSize(DimenIds.resCj);
        }
        return cachedDimenN;
    }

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
     * An instance method that uses the static cachedDimenX, so its value is shared across
     * instances like the other dimensions. It returns the integer pixel size widened to float,
     * with no fractional part.
     */
    public float getDimenSizeA(Context context) {
        if (cachedDimenX == 0) {
            cachedDimenX = context.getResources().getDimensionPixelSize(DimenIds.resCi);
        }
        return cachedDimenX;
    }

    /**
     * Zero is the "not loaded" mark, so a color whose value is 0 (fully transparent black) is
     * never cached and goes through ContextCompat on every call. Otherwise the color is resolved
     * once, with the Context passed on the first call.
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

    private Bitmap cachedBitmapC;

    /**
     * If decodeResource returns null, the null check retries the decode on the next call instead
     * of caching the failure. A decoded bitmap is kept for the life of this instance and handed to
     * every caller, so a caller that recycles or changes it affects all the others.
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

    private Bitmap cachedBitmapA;

    /**
     * getColorA fills cachedColorF, and getColorD fills cachedColorE. Letters between getters and
     * fields do not correspond.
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
     * The package-private getters follow the same zero-means-unloaded rule as the public ones.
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
     * Fills cachedBitmapB, while getBitmapU below fills cachedBitmapA.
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

    public int getColorS2(Context context) {
        if (cachedColorLowF == 0) {
            cachedColorLowF = ContextCompat.getColor(context, ResIdBlockB.resBN);
        }
        return cachedColorLowF;
    }

}
