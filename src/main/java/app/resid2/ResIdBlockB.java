/*
 * Gives resource ids int constants in two ways: literal ids whose names spell their own hex value,
 * and fields copied from R.color. Callers just read the fields; no logic runs beyond
 * initialization. The literals are fixed numbers and do not follow changes to the resource table,
 * while the R.color fields take whatever ids the resource build assigns.
 */
package app.resid2;

import com.velrodor.R;

/**
 * 资源块（0x7f060185—0x7f060202）
 */
public final class ResIdBlockB {
    /**
     * Each literal splits into package 0x7f, type 0x06 and entry, per Android's id layout:
     * 0x7f06019f = 2130706432 + 393216 + 415 = 2131100063. As compile-time constants they are
     * inlined into calling classes, so a changed value here reaches those callers only after they
     * are rebuilt.
     */
    public static final int res7f06019f = 2131100063;
    /**
     * Declarations interleave runs from separate series, e.g. entry 0x1d9 (473) gives 2131100121;
     * order has no effect, since each field is read by name.
     */
    public static final int res7f0601d9 = 2131100121;
    public static final int res7f0601a0 = 2131100064;
    public static final int res7f0601da = 2131100122;
    public static final int res7f0601a1 = 2131100065;
    public static final int res7f0601db = 2131100123;
    public static final int res7f0601a2 = 2131100066;
    public static final int res7f0601dc = 2131100124;
    public static final int res7f0601a3 = 2131100067;
    public static final int res7f0601dd = 2131100125;
    public static final int res7f0601a4 = 2131100068;
    public static final int res7f0601de = 2131100126;
    public static final int res7f0601a5 = 2131100069;
    public static final int res7f0601df = 2131100127;
    public static final int res7f0601a6 = 2131100070;
    public static final int res7f0601e0 = 2131100128;
    public static final int res7f0601a8 = 2131100072;
    public static final int res7f0601e1 = 2131100129;
    public static final int res7f0601a9 = 2131100073;
    public static final int res7f0601e2 = 2131100130;
    public static final int res7f0601aa = 2131100074;
    public static final int res7f0601e3 = 2131100131;
    public static final int res7f0601ab = 2131100075;
    public static final int res7f0601e4 = 2131100132;
    public static final int res7f0601ac = 2131100076;
    public static final int res7f0601e5 = 2131100133;
    public static final int res7f0601ad = 2131100077;
    public static final int res7f0601e6 = 2131100134;
    public static final int res7f0601ae = 2131100078;
    public static final int res7f0601e7 = 2131100135;
    public static final int res7f0601af = 2131100079;
    public static final int res7f0601e8 = 2131100136;
    public static final int res7f0601b0 = 2131100080;
    public static final int res7f0601e9 = 2131100137;
    public static final int res7f0601b1 = 2131100081;
    public static final int res7f0601ea = 2131100138;
    public static final int res7f0601b2 = 2131100082;
    public static final int res7f0601eb = 2131100139;
    public static final int res7f0601b3 = 2131100083;
    public static final int res7f0601ec = 2131100140;
    public static final int res7f0601b4 = 2131100084;
    public static final int res7f0601ed = 2131100141;
    public static final int res7f0601b5 = 2131100085;
    public static final int res7f0601ee = 2131100142;
    public static final int res7f0601b6 = 2131100086;
    public static final int res7f0601ef = 2131100143;
    public static final int res7f0601b7 = 2131100087;
    public static final int res7f0601f0 = 2131100144;
    public static final int res7f0601b8 = 2131100088;
    public static final int res7f0601f1 = 2131100145;
    public static final int res7f0601b9 = 2131100089;
    public static final int res7f0601f2 = 2131100146;
    /**
     * A third series starts here at entry 0x185 (389), giving 2131100037, the low end of the range
     * in the class comment; from here lines come in threes, one from each series.
     */
    public static final int res7f060185 = 2131100037;
    public static final int res7f0601ba = 2131100090;
    public static final int res7f0601f3 = 2131100147;
    public static final int res7f060186 = 2131100038;
    public static final int res7f0601bb = 2131100091;
    public static final int res7f0601f4 = 2131100148;
    public static final int res7f060187 = 2131100039;
    public static final int res7f0601bc = 2131100092;
    public static final int res7f0601f5 = 2131100149;
    public static final int res7f060188 = 2131100040;
    public static final int res7f0601bd = 2131100093;
    public static final int res7f0601f6 = 2131100150;
    public static final int res7f060189 = 2131100041;
    public static final int res7f0601be = 2131100094;
    public static final int res7f0601f7 = 2131100151;
    public static final int res7f06018a = 2131100042;
    public static final int res7f0601bf = 2131100095;
    public static final int res7f0601f8 = 2131100152;
    public static final int res7f06018b = 2131100043;
    public static final int res7f0601c0 = 2131100096;
    public static final int res7f0601f9 = 2131100153;
    public static final int res7f06018c = 2131100044;
    public static final int res7f0601c1 = 2131100097;
    public static final int res7f0601fa = 2131100154;
    public static final int res7f06018d = 2131100045;
    public static final int res7f0601c2 = 2131100098;
    public static final int res7f0601fb = 2131100155;
    public static final int res7f06018e = 2131100046;
    public static final int res7f0601c3 = 2131100099;
    public static final int res7f0601fc = 2131100156;
    public static final int res7f06018f = 2131100047;
    public static final int res7f0601c4 = 2131100100;
    public static final int res7f0601fd = 2131100157;
    public static final int res7f060190 = 2131100048;
    public static final int res7f0601c5 = 2131100101;
    public static final int res7f0601fe = 2131100158;
    public static final int res7f060191 = 2131100049;
    public static final int res7f0601c6 = 2131100102;
    public static final int res7f0601ff = 2131100159;
    public static final int res7f060192 = 2131100050;
    public static final int res7f0601c7 = 2131100103;
    public static final int res7f060200 = 2131100160;
    public static final int res7f060193 = 2131100051;
    public static final int res7f0601c8 = 2131100104;
    public static final int res7f060201 = 2131100161;
    public static final int res7f060194 = 2131100052;
    public static final int res7f0601c9 = 2131100105;
    /**
     * Entry 0x202 (514) gives 2131100162, the top of the stated range; after this line only two
     * series continue, in pairs.
     */
    public static final int res7f060202 = 2131100162;
    public static final int res7f060195 = 2131100053;
    public static final int res7f0601ca = 2131100106;
    public static final int res7f060196 = 2131100054;
    public static final int res7f0601cb = 2131100107;
    public static final int res7f060197 = 2131100055;
    public static final int res7f0601cc = 2131100108;
    public static final int res7f060198 = 2131100056;
    public static final int res7f0601cd = 2131100109;
    public static final int res7f060199 = 2131100057;
    public static final int res7f0601ce = 2131100110;
    public static final int res7f06019a = 2131100058;
    public static final int res7f0601cf = 2131100111;
    public static final int res7f06019b = 2131100059;
    public static final int res7f0601d1 = 2131100113;
    public static final int res7f06019c = 2131100060;
    public static final int res7f0601d2 = 2131100114;
    public static final int res7f06019d = 2131100061;
    public static final int res7f0601d3 = 2131100115;
    public static final int res7f06019e = 2131100062;
    /**
     * Entry 0x1d4 (468) gives 2131100116, the last literal; any new literal must keep its name and
     * value in step by the same sum.
     */
    public static final int res7f0601d4 = 2131100116;
    /**
     * From here each field copies an id from the generated R.color class, so its value tracks the
     * resource build instead of being written out; renaming or deleting the color resource breaks
     * compilation on that line instead of leaving a stale number.
     */
    public static final int resBB0 = R.color.res_id_block_b_res_bb0;
    public static final int resBC0 = R.color.res_id_block_b_res_bc0;
    public static final int resBk0 = R.color.res_id_block_b_res_bk0;
    public static final int resBH0 = R.color.res_id_block_b_res_bh0;
    public static final int resBl0 = R.color.res_id_block_b_res_bl0;
    public static final int resBm0 = R.color.res_id_block_b_res_bm0;
    public static final int resBn0 = R.color.res_id_block_b_res_bn0;
    public static final int resBp0 = R.color.res_id_block_b_res_bp0;
    public static final int resBq0 = R.color.res_id_block_b_res_bq0;
    public static final int resBt0 = R.color.res_id_block_b_res_bt0;
    public static final int resBu0 = R.color.res_id_block_b_res_bu0;
    public static final int resBv0 = R.color.res_id_block_b_res_bv0;
    public static final int resBa = R.color.res_id_block_b_res_ba;
    public static final int resBx = R.color.res_id_block_b_res_bx;
    public static final int resBy = R.color.res_id_block_b_res_by;
    public static final int resBz = R.color.res_id_block_b_res_bz;
    /**
     * resBa above and resBA here would both lower-case to the same resource name, so this one
     * points at the entry with the _p02 suffix.
     */
    public static final int resBA = R.color.res_id_block_b_res_ba_p02;
    public static final int resBO = R.color.res_id_block_b_res_bo;
    public static final int resBF0 = R.color.res_id_block_b_res_bf0;
    public static final int resBG0 = R.color.res_id_block_b_res_bg0;
    public static final int resBI0 = R.color.res_id_block_b_res_bi0;
    public static final int resBJ0 = R.color.res_id_block_b_res_bj0;
    /**
     * resBz0 and resBz differ only by the trailing 0, which the resource names keep as bz0 and bz,
     * so no suffix is needed.
     */
    public static final int resBz0 = R.color.res_id_block_b_res_bz0;
    public static final int resBb = R.color.res_id_block_b_res_bb;
    /**
     * Likewise resBA0 maps to ba0, distinct from both ba and ba_p02.
     */
    public static final int resBA0 = R.color.res_id_block_b_res_ba0;
    public static final int resBD0 = R.color.res_id_block_b_res_bd0;
    public static final int resBE0 = R.color.res_id_block_b_res_be0;
    /**
     * resBN maps to bn while resBn0 above maps to bn0, so the trailing 0 keeps this pair apart.
     */
    public static final int resBN = R.color.res_id_block_b_res_bn;
    /**
     * The last six fields use descriptive names instead of the res prefix but are built the same
     * way, each from the R.color entry of matching name.
     */
    public static final int scoreColor = R.color.res_id_block_b_score_color;
    public static final int signalColor = R.color.res_id_block_b_signal_color;
    public static final int strengthColor = R.color.res_id_block_b_strength_color;
    public static final int macdColor = R.color.res_id_block_b_macd_color;
    public static final int difColor = R.color.res_id_block_b_dif_color;
    public static final int deaColor = R.color.res_id_block_b_dea_color;
}
