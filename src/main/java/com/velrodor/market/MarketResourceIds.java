package com.velrodor.market;

/**
 * Holds only static final int fields with constant initializers, so javac copies each value into
 * every class that reads it. A changed number takes effect in a caller only once that caller is
 * recompiled.
 */
public final class MarketResourceIds {

    /**
     * Values are not consecutive: ID_A is 2131166431 and ID_B is 2131166434. No id can be reached
     * from another by adding a letter offset.
     */
    public static final int ID_A = 2131166431;
    /**
     * Suffixed fields are separate values, not a fixed offset from the base. ID_A_0 - ID_A is 63
     * (2131166494 - 2131166431), but ID_B_0 - ID_B is 61.
     */
    public static final int ID_A_0 = 2131166494;
    public static final int ID_A_1 = 2131166550;
    public static final int ID_B = 2131166434;
    public static final int ID_B_0 = 2131166495;
    public static final int ID_B_1 = 2131166551;
    public static final int ID_C = 2131166435;
    public static final int ID_C_0 = 2131166496;
    public static final int ID_C_1 = 2131166554;
    public static final int ID_D = 2131166436;
    public static final int ID_D_0 = 2131166497;
    public static final int ID_D_1 = 2131166555;
    public static final int ID_E = 2131166438;
    public static final int ID_E_0 = 2131166498;
    public static final int ID_E_1 = 2131166556;
    public static final int ID_F = 2131166439;
    public static final int ID_F_0 = 2131166499;
    public static final int ID_F_1 = 2131166557;
    public static final int ID_G = 2131166440;
    public static final int ID_G_0 = 2131166500;
    public static final int ID_G_1 = 2131166558;
    public static final int ID_H = 2131166443;
    public static final int ID_H_0 = 2131166501;
    /**
     * ID_H_1 is the largest value in this class, 30 above ID_G_1 (2131166558).
     */
    public static final int ID_H_1 = 2131166588;
    public static final int ID_I = 2131166445;
    public static final int ID_I_0 = 2131166502;
    public static final int ID_J = 2131166446;
    public static final int ID_J_0 = 2131166503;
    public static final int ID_K = 2131166447;
    public static final int ID_K_0 = 2131166504;
    public static final int ID_L = 2131166448;
    public static final int ID_L_0 = 2131166505;
    public static final int ID_M = 2131166449;
    public static final int ID_M_0 = 2131166506;
    public static final int ID_N = 2131166450;
    public static final int ID_N_0 = 2131166507;
    public static final int ID_O = 2131166451;
    public static final int ID_O_0 = 2131166508;
    public static final int ID_P = 2131166452;
    public static final int ID_P_0 = 2131166509;
    public static final int ID_Q = 2131166453;
    public static final int ID_Q_0 = 2131166510;
    public static final int ID_R = 2131166454;
    public static final int ID_R_0 = 2131166511;
    public static final int ID_S = 2131166456;
    public static final int ID_S_0 = 2131166512;
    public static final int ID_T = 2131166457;
    public static final int ID_T_0 = 2131166513;
    public static final int ID_U = 2131166458;
    public static final int ID_U_0 = 2131166514;
    public static final int ID_V = 2131166459;
    public static final int ID_V_0 = 2131166515;
    public static final int ID_W = 2131166461;
    public static final int ID_W_0 = 2131166518;
    public static final int ID_X = 2131166462;
    public static final int ID_X_0 = 2131166519;
    public static final int ID_Y = 2131166463;
    public static final int ID_Y_0 = 2131166520;
    public static final int ID_Z = 2131166464;
    public static final int ID_Z_0 = 2131166521;

    /**
     * The six groups do not overlap. Lowercase base (2131166368 to 2131166430) sits below
     * uppercase base, then lowercase _0, uppercase _0, lowercase _1, and uppercase _1 last. Every
     * value is therefore distinct, so any of them can share one switch as case labels. A new value
     * must not repeat one already here.
     */
    public static final int ID_LOWER_A = 2131166368;
    /**
     * Lowercase _0 ends at 2131166493 (ID_LOWER_Z_0), one below ID_A_0. That is how the groups
     * interleave.
     */
    public static final int ID_LOWER_A_0 = 2131166465;
    public static final int ID_LOWER_A_1 = 2131166522;
    public static final int ID_LOWER_B = 2131166370;
    public static final int ID_LOWER_B_0 = 2131166466;
    public static final int ID_LOWER_B_1 = 2131166523;
    public static final int ID_LOWER_C = 2131166402;
    public static final int ID_LOWER_C_0 = 2131166467;
    public static final int ID_LOWER_C_1 = 2131166524;
    public static final int ID_LOWER_D = 2131166403;
    public static final int ID_LOWER_D_0 = 2131166469;
    public static final int ID_LOWER_D_1 = 2131166526;
    public static final int ID_LOWER_E = 2131166408;
    public static final int ID_LOWER_E_0 = 2131166470;
    public static final int ID_LOWER_E_1 = 2131166527;
    public static final int ID_LOWER_F = 2131166409;
    public static final int ID_LOWER_F_0 = 2131166471;
    public static final int ID_LOWER_F_1 = 2131166528;
    public static final int ID_LOWER_G = 2131166410;
    public static final int ID_LOWER_G_0 = 2131166472;
    public static final int ID_LOWER_G_1 = 2131166529;
    public static final int ID_LOWER_H = 2131166412;
    public static final int ID_LOWER_H_0 = 2131166473;
    public static final int ID_LOWER_H_1 = 2131166530;
    public static final int ID_LOWER_I = 2131166413;
    public static final int ID_LOWER_I_0 = 2131166474;
    public static final int ID_LOWER_I_1 = 2131166531;
    public static final int ID_LOWER_J = 2131166414;
    public static final int ID_LOWER_J_0 = 2131166475;
    public static final int ID_LOWER_J_1 = 2131166532;
    public static final int ID_LOWER_K = 2131166415;
    public static final int ID_LOWER_K_0 = 2131166476;
    public static final int ID_LOWER_K_1 = 2131166533;
    public static final int ID_LOWER_L = 2131166416;
    public static final int ID_LOWER_L_0 = 2131166477;
    public static final int ID_LOWER_L_1 = 2131166534;
    public static final int ID_LOWER_M = 2131166417;
    public static final int ID_LOWER_M_0 = 2131166478;
    public static final int ID_LOWER_M_1 = 2131166535;
    public static final int ID_LOWER_N = 2131166418;
    public static final int ID_LOWER_N_0 = 2131166479;
    public static final int ID_LOWER_N_1 = 2131166536;
    public static final int ID_LOWER_O = 2131166419;
    public static final int ID_LOWER_O_0 = 2131166480;
    public static final int ID_LOWER_O_1 = 2131166537;
    public static final int ID_LOWER_P = 2131166420;
    public static final int ID_LOWER_P_0 = 2131166481;
    public static final int ID_LOWER_P_1 = 2131166539;
    public static final int ID_LOWER_Q = 2131166421;
    public static final int ID_LOWER_Q_0 = 2131166482;
    public static final int ID_LOWER_Q_1 = 2131166540;
    public static final int ID_LOWER_R = 2131166422;
    public static final int ID_LOWER_R_0 = 2131166483;
    public static final int ID_LOWER_R_1 = 2131166541;
    public static final int ID_LOWER_S = 2131166423;
    public static final int ID_LOWER_S_0 = 2131166484;
    public static final int ID_LOWER_S_1 = 2131166542;
    public static final int ID_LOWER_T = 2131166424;
    public static final int ID_LOWER_T_0 = 2131166485;
    public static final int ID_LOWER_T_1 = 2131166543;
    public static final int ID_LOWER_U = 2131166425;
    public static final int ID_LOWER_U_0 = 2131166486;
    public static final int ID_LOWER_U_1 = 2131166544;
    public static final int ID_LOWER_V = 2131166426;
    public static final int ID_LOWER_V_0 = 2131166487;
    public static final int ID_LOWER_V_1 = 2131166545;
    public static final int ID_LOWER_W = 2131166427;
    public static final int ID_LOWER_W_0 = 2131166489;
    public static final int ID_LOWER_W_1 = 2131166546;
    public static final int ID_LOWER_X = 2131166428;
    public static final int ID_LOWER_X_0 = 2131166490;
    public static final int ID_LOWER_X_1 = 2131166547;
    public static final int ID_LOWER_Y = 2131166429;
    public static final int ID_LOWER_Y_0 = 2131166491;
    public static final int ID_LOWER_Y_1 = 2131166548;
    public static final int ID_LOWER_Z = 2131166430;
    public static final int ID_LOWER_Z_0 = 2131166493;
    public static final int ID_LOWER_Z_1 = 2131166549;
}
