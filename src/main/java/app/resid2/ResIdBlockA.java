/*
 * Holds four hard-coded resource ids; each name's hex matches its value, e.g. 0x7f030075 =
 * 2130903157.
 */
package app.resid2;

/**
 * 资源块（0x7f030075—0x7f030078）
 */
public final class ResIdBlockA {
    public static final int res7f030075 = 2130903157;
    public static final int res7f030076 = 2130903158;
    public static final int res7f030077 = 2130903159;
    public static final int res7f030078 = 2130903160;
}
