package app.stats;

/**
 * A row of the xua table: a XUA string and the hash that tags its statistics rows.
 */
public final class XuaRecord {
    public final int hash;
    public final String xua;

    public XuaRecord(int hash, String xua) {
        this.hash = hash;
        this.xua = xua;
    }
}
