package com.velrodor.market;

/**
 * Compile-time int constants, copied into callers at compile time. This class goes up to a _2
 * suffix. All values are distinct. In ascending order the groups are lowercase base, uppercase
 * base, lowercase _0, uppercase _0, lowercase _1, uppercase _1, lowercase _2, uppercase _2, each
 * starting above the end of the one before.
 */
public final class MarketResourceIdsGroupI {

    /**
     * Uppercase base runs 2131493160 to 2131493189 with holes. ID_B is 2131493162, not ID_A + 1,
     * and ID_V jumps to 2131493185 after ID_U at 2131493181.
     */
    public static final int ID_A = 2131493160;
    /**
     * Uppercase _0 is consecutive only from A to O. ID_A_0 + 14 = 2131493230 = ID_O_0, but ID_A_0
     * + 15 = 2131493231, which is not ID_P_0 (2131493233).
     */
    public static final int ID_A_0 = 2131493216;
    public static final int ID_A_1 = 2131493271;
    /**
     * Uppercase _2 exists only for A to T and ends at 2131493349 (ID_T_2), the largest value in
     * the class.
     */
    public static final int ID_A_2 = 2131493328;
    public static final int ID_B = 2131493162;
    public static final int ID_B_0 = 2131493217;
    public static final int ID_B_1 = 2131493273;
    public static final int ID_B_2 = 2131493329;
    public static final int ID_C = 2131493163;
    public static final int ID_C_0 = 2131493218;
    public static final int ID_C_1 = 2131493274;
    public static final int ID_C_2 = 2131493330;
    public static final int ID_D = 2131493164;
    public static final int ID_D_0 = 2131493219;
    public static final int ID_D_1 = 2131493275;
    public static final int ID_D_2 = 2131493331;
    public static final int ID_E = 2131493165;
    public static final int ID_E_0 = 2131493220;
    public static final int ID_E_1 = 2131493276;
    public static final int ID_E_2 = 2131493332;
    public static final int ID_F = 2131493166;
    public static final int ID_F_0 = 2131493221;
    public static final int ID_F_1 = 2131493277;
    public static final int ID_F_2 = 2131493334;
    public static final int ID_G = 2131493167;
    public static final int ID_G_0 = 2131493222;
    public static final int ID_G_1 = 2131493278;
    public static final int ID_G_2 = 2131493335;
    public static final int ID_H = 2131493168;
    public static final int ID_H_0 = 2131493223;
    public static final int ID_H_1 = 2131493279;
    public static final int ID_H_2 = 2131493336;
    public static final int ID_I = 2131493169;
    public static final int ID_I_0 = 2131493224;
    public static final int ID_I_1 = 2131493280;
    public static final int ID_I_2 = 2131493337;
    public static final int ID_J = 2131493170;
    public static final int ID_J_0 = 2131493225;
    public static final int ID_J_1 = 2131493281;
    public static final int ID_J_2 = 2131493338;
    public static final int ID_K = 2131493171;
    public static final int ID_K_0 = 2131493226;
    public static final int ID_K_1 = 2131493282;
    public static final int ID_K_2 = 2131493339;
    public static final int ID_L = 2131493172;
    public static final int ID_L_0 = 2131493227;
    public static final int ID_L_1 = 2131493283;
    public static final int ID_L_2 = 2131493340;
    public static final int ID_M = 2131493173;
    public static final int ID_M_0 = 2131493228;
    public static final int ID_M_1 = 2131493284;
    public static final int ID_M_2 = 2131493341;
    public static final int ID_N = 2131493174;
    public static final int ID_N_0 = 2131493229;
    public static final int ID_N_1 = 2131493285;
    public static final int ID_N_2 = 2131493342;
    public static final int ID_O = 2131493175;
    public static final int ID_O_0 = 2131493230;
    public static final int ID_O_1 = 2131493286;
    public static final int ID_O_2 = 2131493343;
    public static final int ID_P = 2131493176;
    public static final int ID_P_0 = 2131493233;
    public static final int ID_P_1 = 2131493287;
    public static final int ID_P_2 = 2131493344;
    public static final int ID_Q = 2131493177;
    public static final int ID_Q_0 = 2131493234;
    public static final int ID_Q_1 = 2131493288;
    public static final int ID_Q_2 = 2131493346;
    public static final int ID_R = 2131493178;
    public static final int ID_R_0 = 2131493235;
    public static final int ID_R_1 = 2131493289;
    public static final int ID_R_2 = 2131493347;
    public static final int ID_S = 2131493179;
    public static final int ID_S_0 = 2131493236;
    public static final int ID_S_1 = 2131493291;
    public static final int ID_S_2 = 2131493348;
    public static final int ID_T = 2131493180;
    public static final int ID_T_0 = 2131493237;
    public static final int ID_T_1 = 2131493292;
    public static final int ID_T_2 = 2131493349;
    /**
     * From U to Z the uppercase letters have a base, _0 and _1 but no _2.
     */
    public static final int ID_U = 2131493181;
    public static final int ID_U_0 = 2131493238;
    public static final int ID_U_1 = 2131493293;
    public static final int ID_V = 2131493185;
    public static final int ID_V_0 = 2131493239;
    public static final int ID_V_1 = 2131493294;
    public static final int ID_W = 2131493186;
    public static final int ID_W_0 = 2131493240;
    public static final int ID_W_1 = 2131493295;
    public static final int ID_X = 2131493187;
    public static final int ID_X_0 = 2131493241;
    public static final int ID_X_1 = 2131493296;
    public static final int ID_Y = 2131493188;
    public static final int ID_Y_0 = 2131493242;
    public static final int ID_Y_1 = 2131493297;
    public static final int ID_Z = 2131493189;
    public static final int ID_Z_0 = 2131493243;
    public static final int ID_Z_1 = 2131493298;

    /**
     * Lowercase base skips 2131493144. ID_LOWER_A + 11 = 2131493144, which is not ID_LOWER_L
     * (2131493145).
     */
    public static final int ID_LOWER_A = 2131493133;
    /**
     * Lowercase _0 is fully consecutive: 2131493190 + 25 = 2131493215 = ID_LOWER_Z_0. It starts
     * one above ID_Z.
     */
    public static final int ID_LOWER_A_0 = 2131493190;
    public static final int ID_LOWER_A_1 = 2131493244;
    /**
     * Lowercase _2 has holes at 2131493304, 2131493306 and 2131493322. Every lowercase letter has
     * a _2, unlike the uppercase set.
     */
    public static final int ID_LOWER_A_2 = 2131493299;
    public static final int ID_LOWER_B = 2131493134;
    public static final int ID_LOWER_B_0 = 2131493191;
    public static final int ID_LOWER_B_1 = 2131493245;
    public static final int ID_LOWER_B_2 = 2131493300;
    public static final int ID_LOWER_C = 2131493135;
    public static final int ID_LOWER_C_0 = 2131493192;
    public static final int ID_LOWER_C_1 = 2131493246;
    public static final int ID_LOWER_C_2 = 2131493301;
    public static final int ID_LOWER_D = 2131493136;
    public static final int ID_LOWER_D_0 = 2131493193;
    public static final int ID_LOWER_D_1 = 2131493247;
    public static final int ID_LOWER_D_2 = 2131493302;
    public static final int ID_LOWER_E = 2131493137;
    public static final int ID_LOWER_E_0 = 2131493194;
    public static final int ID_LOWER_E_1 = 2131493248;
    public static final int ID_LOWER_E_2 = 2131493303;
    public static final int ID_LOWER_F = 2131493138;
    public static final int ID_LOWER_F_0 = 2131493195;
    public static final int ID_LOWER_F_1 = 2131493249;
    public static final int ID_LOWER_F_2 = 2131493305;
    public static final int ID_LOWER_G = 2131493139;
    public static final int ID_LOWER_G_0 = 2131493196;
    public static final int ID_LOWER_G_1 = 2131493250;
    public static final int ID_LOWER_G_2 = 2131493307;
    public static final int ID_LOWER_H = 2131493140;
    public static final int ID_LOWER_H_0 = 2131493197;
    public static final int ID_LOWER_H_1 = 2131493251;
    public static final int ID_LOWER_H_2 = 2131493308;
    public static final int ID_LOWER_I = 2131493141;
    public static final int ID_LOWER_I_0 = 2131493198;
    public static final int ID_LOWER_I_1 = 2131493252;
    public static final int ID_LOWER_I_2 = 2131493309;
    public static final int ID_LOWER_J = 2131493142;
    public static final int ID_LOWER_J_0 = 2131493199;
    public static final int ID_LOWER_J_1 = 2131493253;
    public static final int ID_LOWER_J_2 = 2131493310;
    public static final int ID_LOWER_K = 2131493143;
    public static final int ID_LOWER_K_0 = 2131493200;
    public static final int ID_LOWER_K_1 = 2131493254;
    public static final int ID_LOWER_K_2 = 2131493311;
    public static final int ID_LOWER_L = 2131493145;
    public static final int ID_LOWER_L_0 = 2131493201;
    public static final int ID_LOWER_L_1 = 2131493255;
    public static final int ID_LOWER_L_2 = 2131493312;
    public static final int ID_LOWER_M = 2131493146;
    public static final int ID_LOWER_M_0 = 2131493202;
    public static final int ID_LOWER_M_1 = 2131493256;
    public static final int ID_LOWER_M_2 = 2131493313;
    public static final int ID_LOWER_N = 2131493147;
    public static final int ID_LOWER_N_0 = 2131493203;
    public static final int ID_LOWER_N_1 = 2131493257;
    public static final int ID_LOWER_N_2 = 2131493314;
    public static final int ID_LOWER_O = 2131493148;
    public static final int ID_LOWER_O_0 = 2131493204;
    public static final int ID_LOWER_O_1 = 2131493258;
    public static final int ID_LOWER_O_2 = 2131493315;
    public static final int ID_LOWER_P = 2131493149;
    public static final int ID_LOWER_P_0 = 2131493205;
    public static final int ID_LOWER_P_1 = 2131493259;
    public static final int ID_LOWER_P_2 = 2131493316;
    public static final int ID_LOWER_Q = 2131493150;
    public static final int ID_LOWER_Q_0 = 2131493206;
    public static final int ID_LOWER_Q_1 = 2131493261;
    public static final int ID_LOWER_Q_2 = 2131493317;
    public static final int ID_LOWER_R = 2131493151;
    public static final int ID_LOWER_R_0 = 2131493207;
    public static final int ID_LOWER_R_1 = 2131493262;
    public static final int ID_LOWER_R_2 = 2131493318;
    public static final int ID_LOWER_S = 2131493152;
    public static final int ID_LOWER_S_0 = 2131493208;
    public static final int ID_LOWER_S_1 = 2131493263;
    public static final int ID_LOWER_S_2 = 2131493319;
    public static final int ID_LOWER_T = 2131493153;
    public static final int ID_LOWER_T_0 = 2131493209;
    public static final int ID_LOWER_T_1 = 2131493264;
    public static final int ID_LOWER_T_2 = 2131493320;
    public static final int ID_LOWER_U = 2131493154;
    public static final int ID_LOWER_U_0 = 2131493210;
    public static final int ID_LOWER_U_1 = 2131493265;
    public static final int ID_LOWER_U_2 = 2131493321;
    public static final int ID_LOWER_V = 2131493155;
    public static final int ID_LOWER_V_0 = 2131493211;
    public static final int ID_LOWER_V_1 = 2131493266;
    public static final int ID_LOWER_V_2 = 2131493323;
    public static final int ID_LOWER_W = 2131493156;
    public static final int ID_LOWER_W_0 = 2131493212;
    public static final int ID_LOWER_W_1 = 2131493267;
    public static final int ID_LOWER_W_2 = 2131493324;
    public static final int ID_LOWER_X = 2131493157;
    public static final int ID_LOWER_X_0 = 2131493213;
    public static final int ID_LOWER_X_1 = 2131493268;
    public static final int ID_LOWER_X_2 = 2131493325;
    public static final int ID_LOWER_Y = 2131493158;
    public static final int ID_LOWER_Y_0 = 2131493214;
    public static final int ID_LOWER_Y_1 = 2131493269;
    public static final int ID_LOWER_Y_2 = 2131493326;
    public static final int ID_LOWER_Z = 2131493159;
    public static final int ID_LOWER_Z_0 = 2131493215;
    public static final int ID_LOWER_Z_1 = 2131493270;
    public static final int ID_LOWER_Z_2 = 2131493327;
}
