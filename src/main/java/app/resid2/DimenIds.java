/*
 * Holds dimension resource ids from the generated R, among them label widths, a circle radius,
 * text sizes, and heights and paddings named for ten and tick views; a caller turns each id into a
 * size through the app's resources.
 */
package app.resid2;

import com.velrodor.R;

/**
 * Resource ids that its callers read, as fields of the generated R.
 */
public final class DimenIds {
    /**
     * Several resC fields differ from another only by letter case (resCa and resCA, resCb and
     * resCB, resCj and resCJ, among others); each reads its own resource, so a case slip still
     * compiles and reads a different dimension.
     */
    public static final int resCz = R.dimen.dimen_ids_res_cz;
    public static final int resCA = R.dimen.dimen_ids_res_ca;
    public static final int resCu = R.dimen.dimen_ids_res_cu;
    public static final int resCB = R.dimen.dimen_ids_res_cb;
    public static final int resCv = R.dimen.dimen_ids_res_cv;
    public static final int resCw = R.dimen.dimen_ids_res_cw;
    public static final int resCj = R.dimen.dimen_ids_res_cj;
    public static final int resCC = R.dimen.dimen_ids_res_cc;
    public static final int resCD = R.dimen.dimen_ids_res_cd;
    public static final int resCE = R.dimen.dimen_ids_res_ce;
    public static final int resCF = R.dimen.dimen_ids_res_cf;
    public static final int resCG = R.dimen.dimen_ids_res_cg;
    public static final int resCH = R.dimen.dimen_ids_res_ch;
    public static final int resCI = R.dimen.dimen_ids_res_ci;
    /**
     * The _p02 name keeps it apart from dimen_ids_res_cj, which resCj reads; resCa, resCb, resCc,
     * resCd and resCi below likewise read _p02 names, while their upper-case twins read the plain
     * ones.
     */
    public static final int resCJ = R.dimen.dimen_ids_res_cj_p02;
    public static final int resCr = R.dimen.dimen_ids_res_cr;
    public static final int resCK = R.dimen.dimen_ids_res_ck;
    public static final int resCL = R.dimen.dimen_ids_res_cl;
    public static final int resCs = R.dimen.dimen_ids_res_cs;
    public static final int resCt = R.dimen.dimen_ids_res_ct;
    public static final int resCa = R.dimen.dimen_ids_res_ca_p02;
    public static final int resCb = R.dimen.dimen_ids_res_cb_p02;
    public static final int resCc = R.dimen.dimen_ids_res_cc_p02;
    public static final int resCd = R.dimen.dimen_ids_res_cd_p02;
    public static final int resCi = R.dimen.dimen_ids_res_ci_p02;
    public static final int labelOffset = R.dimen.dimen_ids_label_offset;
    public static final int circleRadius = R.dimen.dimen_ids_circle_radius;
    /**
     * Four label widths, one for each mix of touch and flipped, with plain labelWidth being
     * neither; each is its own resource, so they can be sized apart.
     */
    public static final int labelWidthTouchFlipped = R.dimen.dimen_ids_label_width_touch_flipped;
    public static final int labelWidthTouch = R.dimen.dimen_ids_label_width_touch;
    public static final int labelWidthFlipped = R.dimen.dimen_ids_label_width_flipped;
    public static final int labelWidth = R.dimen.dimen_ids_label_width;
    /**
     * text_size and text_small_size are separate resources from tenTextSize and tenTextSmallSize
     * below, so resizing one pair leaves the other unchanged.
     */
    public static final int text_size = R.dimen.dimen_ids_text_size;
    public static final int text_small_size = R.dimen.dimen_ids_text_small_size;
    public static final int o = R.dimen.dimen_ids_o;
    public static final int n = R.dimen.dimen_ids_n;
    public static final int tenTextSize = R.dimen.dimen_ids_ten_text_size;
    public static final int tenTextSmallSize = R.dimen.dimen_ids_ten_text_small_size;
    public static final int tenItemHeight = R.dimen.dimen_ids_ten_item_height;
    public static final int tickPricePadding = R.dimen.dimen_ids_tick_price_padding;
    public static final int tickVolPadding = R.dimen.dimen_ids_tick_vol_padding;
}
