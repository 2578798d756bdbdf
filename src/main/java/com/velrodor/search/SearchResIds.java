package com.velrodor.search;

/**
 * 搜索Module资源id
 *
 */
public final class SearchResIds {
    /**
     * Every field is a compile-time constant, so classes that read one keep an inlined copy; a
     * changed value only takes effect once they are recompiled. The literals do not follow the
     * resource table and must be kept equal to the ids the build assigns. No two fields share a
     * value. This uppercase series runs from 2131298774 to 2131298810 with gaps (nothing at
     * 2131298776 to 2131298781), so a value cannot be computed from a letter's position.
     */
    public static final int resIdA = 2131298774;
    public static final int resIdB = 2131298775;
    public static final int resIdC = 2131298782;
    public static final int resIdD = 2131298783;
    public static final int resIdE = 2131298785;
    public static final int resIdF = 2131298786;
    public static final int resIdG = 2131298787;
    public static final int resIdH = 2131298788;
    public static final int resIdI = 2131298789;
    public static final int resIdJ = 2131298790;
    public static final int resIdK = 2131298792;
    public static final int resIdL = 2131298793;
    public static final int resIdM = 2131298795;
    public static final int resIdN = 2131298796;
    public static final int resIdO = 2131298797;
    public static final int resIdP = 2131298798;
    public static final int resIdQ = 2131298800;
    public static final int resIdR = 2131298801;
    public static final int resIdS = 2131298802;
    public static final int resIdT = 2131298803;
    public static final int resIdU = 2131298804;
    public static final int resIdV = 2131298805;
    public static final int resIdW = 2131298807;
    public static final int resIdX = 2131298808;
    public static final int resIdY = 2131298809;
    public static final int resIdZ = 2131298810;

    /**
     * The lowercase series is not contiguous. A and B stand apart, C to W run from 2131297961 to
     * 2131297982 skipping 2131297966, and X to Z sit in another range.
     */
    public static final int resIdLowerA = 2131297138;
    public static final int resIdLowerB = 2131297392;
    public static final int resIdLowerC = 2131297961;
    public static final int resIdLowerD = 2131297962;
    public static final int resIdLowerE = 2131297963;
    public static final int resIdLowerF = 2131297964;
    public static final int resIdLowerG = 2131297965;
    public static final int resIdLowerH = 2131297967;
    public static final int resIdLowerI = 2131297968;
    public static final int resIdLowerJ = 2131297969;
    public static final int resIdLowerK = 2131297970;
    public static final int resIdLowerL = 2131297971;
    public static final int resIdLowerM = 2131297972;
    public static final int resIdLowerN = 2131297973;
    public static final int resIdLowerO = 2131297974;
    public static final int resIdLowerP = 2131297975;
    public static final int resIdLowerQ = 2131297976;
    public static final int resIdLowerR = 2131297977;
    public static final int resIdLowerS = 2131297978;
    public static final int resIdLowerT = 2131297979;
    public static final int resIdLowerU = 2131297980;
    public static final int resIdLowerV = 2131297981;
    public static final int resIdLowerW = 2131297982;
    /**
     * X, Y and Z come right before resIdA (2131298771 to 2131298773), not right after resIdLowerW.
     */
    public static final int resIdLowerX = 2131298771;
    public static final int resIdLowerY = 2131298772;
    public static final int resIdLowerZ = 2131298773;

    /**
     * Contiguous from 2131298838 to 2131298863, starting one past resIdLowerZ0.
     */
    public static final int resIdA0 = 2131298838;
    public static final int resIdB0 = 2131298839;
    public static final int resIdC0 = 2131298840;
    public static final int resIdD0 = 2131298841;
    public static final int resIdE0 = 2131298842;
    public static final int resIdF0 = 2131298843;
    public static final int resIdG0 = 2131298844;
    public static final int resIdH0 = 2131298845;
    public static final int resIdI0 = 2131298846;
    public static final int resIdJ0 = 2131298847;
    public static final int resIdK0 = 2131298848;
    public static final int resIdL0 = 2131298849;
    public static final int resIdM0 = 2131298850;
    public static final int resIdN0 = 2131298851;
    public static final int resIdO0 = 2131298852;
    public static final int resIdP0 = 2131298853;
    public static final int resIdQ0 = 2131298854;
    public static final int resIdR0 = 2131298855;
    public static final int resIdS0 = 2131298856;
    public static final int resIdT0 = 2131298857;
    public static final int resIdU0 = 2131298858;
    public static final int resIdV0 = 2131298859;
    public static final int resIdW0 = 2131298860;
    public static final int resIdX0 = 2131298861;
    public static final int resIdY0 = 2131298862;
    public static final int resIdZ0 = 2131298863;

    /**
     * Runs from 2131298811 to 2131298837, one past resIdZ, with 2131298830 skipped between S0 and
     * T0.
     */
    public static final int resIdLowerA0 = 2131298811;
    public static final int resIdLowerB0 = 2131298812;
    public static final int resIdLowerC0 = 2131298813;
    public static final int resIdLowerD0 = 2131298814;
    public static final int resIdLowerE0 = 2131298815;
    public static final int resIdLowerF0 = 2131298816;
    public static final int resIdLowerG0 = 2131298817;
    public static final int resIdLowerH0 = 2131298818;
    public static final int resIdLowerI0 = 2131298819;
    public static final int resIdLowerJ0 = 2131298820;
    public static final int resIdLowerK0 = 2131298821;
    public static final int resIdLowerL0 = 2131298822;
    public static final int resIdLowerM0 = 2131298823;
    public static final int resIdLowerN0 = 2131298824;
    public static final int resIdLowerO0 = 2131298825;
    public static final int resIdLowerP0 = 2131298826;
    public static final int resIdLowerQ0 = 2131298827;
    public static final int resIdLowerR0 = 2131298828;
    public static final int resIdLowerS0 = 2131298829;
    public static final int resIdLowerT0 = 2131298831;
    public static final int resIdLowerU0 = 2131298832;
    public static final int resIdLowerV0 = 2131298833;
    public static final int resIdLowerW0 = 2131298834;
    public static final int resIdLowerX0 = 2131298835;
    public static final int resIdLowerY0 = 2131298836;
    public static final int resIdLowerZ0 = 2131298837;

    /**
     * This series stops at Q and runs from 2131298864 to 2131298880, one past resIdZ0.
     */
    public static final int resIdLowerA1 = 2131298864;
    public static final int resIdLowerB1 = 2131298865;
    public static final int resIdLowerC1 = 2131298866;
    public static final int resIdLowerD1 = 2131298867;
    public static final int resIdLowerE1 = 2131298868;
    public static final int resIdLowerF1 = 2131298869;
    public static final int resIdLowerG1 = 2131298870;
    public static final int resIdLowerH1 = 2131298871;
    public static final int resIdLowerI1 = 2131298872;
    public static final int resIdLowerJ1 = 2131298873;
    public static final int resIdLowerK1 = 2131298874;
    public static final int resIdLowerL1 = 2131298875;
    public static final int resIdLowerM1 = 2131298876;
    public static final int resIdLowerN1 = 2131298877;
    public static final int resIdLowerO1 = 2131298878;
    public static final int resIdLowerP1 = 2131298879;
    public static final int resIdLowerQ1 = 2131298880;

}
