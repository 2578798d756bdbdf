/*
 * Gives a second id range named int constants: literal constants named after their own hex value,
 * then fields copied from R.string. The literals share type byte 0x0f and run over entries 0x585
 * to 0x60c. The named fields resolve to string resources, among them labels and two format
 * entries. No code runs beyond field initialization, and the literals stay fixed even if the
 * resource build renumbers entries.
 */
package app.resid2;

import com.velrodor.R;

/**
 * 资源块（0x7f0f0585—0x7f0f060c）
 */
public final class ResIdBlockG {
    /**
     * Value = 0x7f0f0000 (2131689472) + entry; for 0x5a0 the entry is 1440, so 2131689472 + 1440 =
     * 2131690912. As compile-time constants these are copied into each class that reads them, so a
     * changed value takes effect only after those classes recompile.
     */
    public static final int res7f0f05a0 = 2131690912;
    /**
     * Entry 0x5de (1502) gives 2131690974; this line starts the second interleaved series.
     */
    public static final int res7f0f05de = 2131690974;
    public static final int res7f0f05a1 = 2131690913;
    public static final int res7f0f05df = 2131690975;
    public static final int res7f0f05a2 = 2131690914;
    public static final int res7f0f05e0 = 2131690976;
    public static final int res7f0f05a3 = 2131690915;
    public static final int res7f0f05e1 = 2131690977;
    public static final int res7f0f05a4 = 2131690916;
    public static final int res7f0f05e4 = 2131690980;
    public static final int res7f0f05a5 = 2131690917;
    public static final int res7f0f05e5 = 2131690981;
    public static final int res7f0f05a6 = 2131690918;
    public static final int res7f0f05e6 = 2131690982;
    public static final int res7f0f05a7 = 2131690919;
    public static final int res7f0f05e7 = 2131690983;
    public static final int res7f0f05a8 = 2131690920;
    public static final int res7f0f05e8 = 2131690984;
    public static final int res7f0f05a9 = 2131690921;
    public static final int res7f0f05e9 = 2131690985;
    public static final int res7f0f05aa = 2131690922;
    public static final int res7f0f05ea = 2131690986;
    public static final int res7f0f05ab = 2131690923;
    public static final int res7f0f05eb = 2131690987;
    public static final int res7f0f05ac = 2131690924;
    public static final int res7f0f05ec = 2131690988;
    public static final int res7f0f05ad = 2131690925;
    public static final int res7f0f05ed = 2131690989;
    public static final int res7f0f05ae = 2131690926;
    public static final int res7f0f05ee = 2131690990;
    public static final int res7f0f05af = 2131690927;
    public static final int res7f0f05ef = 2131690991;
    public static final int res7f0f05b0 = 2131690928;
    public static final int res7f0f05f0 = 2131690992;
    public static final int res7f0f05b1 = 2131690929;
    public static final int res7f0f05f1 = 2131690993;
    public static final int res7f0f05b2 = 2131690930;
    public static final int res7f0f05f2 = 2131690994;
    public static final int res7f0f05b3 = 2131690931;
    public static final int res7f0f05f3 = 2131690995;
    public static final int res7f0f05b4 = 2131690932;
    public static final int res7f0f05f4 = 2131690996;
    public static final int res7f0f05b5 = 2131690933;
    public static final int res7f0f05f5 = 2131690997;
    public static final int res7f0f05b6 = 2131690934;
    public static final int res7f0f05f6 = 2131690998;
    public static final int res7f0f05b7 = 2131690935;
    public static final int res7f0f05f7 = 2131690999;
    public static final int res7f0f05b8 = 2131690936;
    public static final int res7f0f05f8 = 2131691000;
    public static final int res7f0f05b9 = 2131690937;
    public static final int res7f0f05f9 = 2131691001;
    /**
     * A third series begins at 0x585 (1413), giving 2131690885, the low end of the range in the
     * class comment; from here lines come in threes.
     */
    public static final int res7f0f0585 = 2131690885;
    public static final int res7f0f05ba = 2131690938;
    public static final int res7f0f05fa = 2131691002;
    public static final int res7f0f0586 = 2131690886;
    public static final int res7f0f05bb = 2131690939;
    public static final int res7f0f05fb = 2131691003;
    public static final int res7f0f0587 = 2131690887;
    public static final int res7f0f05bc = 2131690940;
    public static final int res7f0f05fc = 2131691004;
    public static final int res7f0f0588 = 2131690888;
    public static final int res7f0f05bd = 2131690941;
    public static final int res7f0f05fd = 2131691005;
    public static final int res7f0f0589 = 2131690889;
    public static final int res7f0f05be = 2131690942;
    public static final int res7f0f05fe = 2131691006;
    public static final int res7f0f058a = 2131690890;
    public static final int res7f0f05bf = 2131690943;
    public static final int res7f0f05ff = 2131691007;
    public static final int res7f0f058b = 2131690891;
    public static final int res7f0f05c0 = 2131690944;
    public static final int res7f0f0600 = 2131691008;
    public static final int res7f0f058c = 2131690892;
    public static final int res7f0f05c1 = 2131690945;
    public static final int res7f0f0601 = 2131691009;
    public static final int res7f0f058d = 2131690893;
    public static final int res7f0f05c2 = 2131690946;
    public static final int res7f0f0602 = 2131691010;
    public static final int res7f0f058e = 2131690894;
    public static final int res7f0f05c3 = 2131690947;
    public static final int res7f0f0603 = 2131691011;
    public static final int res7f0f058f = 2131690895;
    public static final int res7f0f05c4 = 2131690948;
    public static final int res7f0f0604 = 2131691012;
    public static final int res7f0f0590 = 2131690896;
    public static final int res7f0f05c5 = 2131690949;
    public static final int res7f0f0605 = 2131691013;
    public static final int res7f0f0591 = 2131690897;
    public static final int res7f0f05c6 = 2131690950;
    public static final int res7f0f0606 = 2131691014;
    public static final int res7f0f0592 = 2131690898;
    public static final int res7f0f05c7 = 2131690951;
    public static final int res7f0f0607 = 2131691015;
    public static final int res7f0f0593 = 2131690899;
    public static final int res7f0f05c8 = 2131690952;
    public static final int res7f0f0608 = 2131691016;
    public static final int res7f0f0594 = 2131690900;
    public static final int res7f0f05c9 = 2131690953;
    public static final int res7f0f0609 = 2131691017;
    public static final int res7f0f0595 = 2131690901;
    public static final int res7f0f05cb = 2131690955;
    public static final int res7f0f060a = 2131691018;
    public static final int res7f0f0596 = 2131690902;
    public static final int res7f0f05cc = 2131690956;
    public static final int res7f0f060b = 2131691019;
    public static final int res7f0f0597 = 2131690903;
    public static final int res7f0f05cd = 2131690957;
    /**
     * Entry 0x60c (1548) gives 2131691020, the high end of the range; after this the third series
     * ends and lines go back to pairs.
     */
    public static final int res7f0f060c = 2131691020;
    public static final int res7f0f0598 = 2131690904;
    public static final int res7f0f05cf = 2131690959;
    public static final int res7f0f0599 = 2131690905;
    public static final int res7f0f05d0 = 2131690960;
    public static final int res7f0f059a = 2131690906;
    public static final int res7f0f05d2 = 2131690962;
    public static final int res7f0f059b = 2131690907;
    public static final int res7f0f05da = 2131690970;
    public static final int res7f0f059c = 2131690908;
    public static final int res7f0f05db = 2131690971;
    public static final int res7f0f059d = 2131690909;
    public static final int res7f0f05dc = 2131690972;
    public static final int res7f0f059e = 2131690910;
    /**
     * Entry 0x5dd (1501) gives 2131690973, the last literal; declaration order has no effect since
     * fields are read by name.
     */
    public static final int res7f0f05dd = 2131690973;
    /**
     * From here fields take ids from the generated R.string class, so they follow whatever the
     * resource build assigns; a removed or renamed string resource shows up as a compile error on
     * its line instead of a stale number.
     */
    public static final int resGT = R.string.res_id_block_g_res_gt;
    public static final int resGR = R.string.res_id_block_g_res_gr;
    public static final int resGZ = R.string.res_id_block_g_res_gz;
    public static final int resGQ = R.string.res_id_block_g_res_gq;
    public static final int resGU = R.string.res_id_block_g_res_gu;
    public static final int resGJ = R.string.res_id_block_g_res_gj;
    public static final int resGX = R.string.res_id_block_g_res_gx;
    public static final int resGO = R.string.res_id_block_g_res_go;
    public static final int resGI = R.string.res_id_block_g_res_gi;
    public static final int resGK = R.string.res_id_block_g_res_gk;
    /**
     * resGf0 maps to gf0 and resGF above to gf, so the trailing 0 keeps the pair apart without a
     * suffix.
     */
    public static final int resGf0 = R.string.res_id_block_g_res_gf0;
    public static final int resGb0 = R.string.res_id_block_g_res_gb0;
    public static final int resGN = R.string.res_id_block_g_res_gn;
    /**
     * Likewise resGk0 maps to gk0 while resGK above maps to gk.
     */
    public static final int resGk0 = R.string.res_id_block_g_res_gk0;
    public static final int resGc0 = R.string.res_id_block_g_res_gc0;
    public static final int resGe0 = R.string.res_id_block_g_res_ge0;
    public static final int resGh0 = R.string.res_id_block_g_res_gh0;
    public static final int resGd0 = R.string.res_id_block_g_res_gd0;
    public static final int resGF = R.string.res_id_block_g_res_gf;
    public static final int resGL = R.string.res_id_block_g_res_gl;
    public static final int resGg0 = R.string.res_id_block_g_res_gg0;
    public static final int resGi0 = R.string.res_id_block_g_res_gi0;
    public static final int resGP = R.string.res_id_block_g_res_gp;
    public static final int resGs0 = R.string.res_id_block_g_res_gs0;
    public static final int resGY0 = R.string.res_id_block_g_res_gy0;
    /**
     * resGI0 would share the lower-case name gi0 with resGi0 above, so it points at the entry
     * carrying the _p02 suffix.
     */
    public static final int resGI0 = R.string.res_id_block_g_res_gi0_p02;
    /**
     * For the same reason, resGn and resGN both lower-case to gn, and resGN took the plain name,
     * so this one uses gn_p02.
     */
    public static final int resGn = R.string.res_id_block_g_res_gn_p02;
    public static final int resGG = R.string.res_id_block_g_res_gg;
    public static final int resGH = R.string.res_id_block_g_res_gh;
    public static final int resGj0 = R.string.res_id_block_g_res_gj0;
    public static final int resGW = R.string.res_id_block_g_res_gw;
    public static final int resGS = R.string.res_id_block_g_res_gs;
    public static final int resGa0 = R.string.res_id_block_g_res_ga0;
    public static final int resGV = R.string.res_id_block_g_res_gv;
    /**
     * The remaining fields use descriptive names instead of the res prefix but are built the same
     * way, each from the R.string entry of matching name.
     */
    public static final int labelType7 = R.string.res_id_block_g_label_type7;
    public static final int labelType15 = R.string.res_id_block_g_label_type15;
    public static final int footerText = R.string.res_id_block_g_footer_text;
    public static final int scoreLabel = R.string.res_id_block_g_score_label;
    public static final int signalLabel = R.string.res_id_block_g_signal_label;
    public static final int strengthLabel = R.string.res_id_block_g_strength_label;
    public static final int valueLabel = R.string.res_id_block_g_value_label;
    public static final int secondValueLabel = R.string.res_id_block_g_second_value_label;
    public static final int volumeLabel = R.string.res_id_block_g_volume_label;
    public static final int timestampLabel = R.string.res_id_block_g_timestamp_label;
    /**
     * Only the id lives here; the text, and any placeholders in it, are defined in the string
     * resource itself.
     */
    public static final int ddzUpperFormat = R.string.res_id_block_g_ddz_upper_format;
    public static final int ddzLowerFormat = R.string.res_id_block_g_ddz_lower_format;
}
