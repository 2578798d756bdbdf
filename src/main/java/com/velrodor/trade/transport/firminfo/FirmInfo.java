/*
 * Mutable holder for one firm-info record, with every field kept as the raw text of the XML tag of
 * the same name. TradeFirmInfoSAXHandler creates one instance per REC element and fills fields
 * through the setters as closing tags arrive. clear() returns an instance to the all-null state of
 * a new one. No field is parsed, converted or validated, so callers must interpret numeric and
 * flag values.
 */
package com.velrodor.trade.transport.firminfo;

public class FirmInfo {
    /**
     * A field stays null when the record had no such tag; otherwise it holds the trimmed tag text,
     * which may be empty.
     */
    private String FI;// 券商代码
    private String FN;// 券商名称
    private String IF;// 岗位类型
    private String CM;// 委托方式
    private String CF;// C--证券代码，F--证券名称
    private String RM;// 刷新方式
    private String RF;// 刷新频率
    private String OR_F;// 委托回报频率
    private String OT_F;// 其他回报频率
    private String UF;// 不同市场的成交回报合并
    private String FEE;// 佣金费用
    /**
     * Held as text, so the 1-99 range is not enforced here; callers must parse and check it.
     */
    private String PL;// 价格档位深度（1-99）,最大买入卖出的委托价格档位。
    private String CD;// 筹码标志位0：无；1：有
    private String CDS;// 筹码显示位：0:显示前5档；1：显示1档
    private String EQT;// 是否允许停牌股委托买入
    private String IOF;// 是否查询融资可用金额
    /**
     * Unlike CD and CDS, which use 0 and 1, this flag uses -1 and 1.
     */
    private String HPF;// 是否区分转股、预受要约登记 -1否 1是
    private String OC;// 是否支持上海股东账户注销签约
    private String PGF;// 是否支持深交所参与投票机构业务变更申请

    /**
     * Nulls all nineteen fields, leaving the same state as a freshly constructed instance.
     */
    public void clear() {
        FI = null;
        FN = null;
        IF = null;
        CM = null;
        CF = null;
        RM = null;
        RF = null;
        OR_F = null;
        OT_F = null;
        UF = null;
        FEE = null;
        PL = null;
        CD = null;
        CDS = null;
        EQT = null;
        IOF = null;
        HPF = null;
        OC = null;
        PGF = null;
    }

    public String getFI() {
        return FI;
    }

    /**
     * Setters store the given reference as is, null included, with no trimming or checks.
     */
    public void setFI(String fI) {
        FI = fI;
    }

    public String getFN() {
        return FN;
    }

    public void setFN(String fN) {
        FN = fN;
    }

    public String getIF() {
        return IF;
    }

    public void setIF(String iF) {
        IF = iF;
    }

    public String getCM() {
        return CM;
    }

    public void setCM(String cM) {
        CM = cM;
    }

    public String getCF() {
        return CF;
    }

    public void setCF(String cF) {
        CF = cF;
    }

    public String getRM() {
        return RM;
    }

    public void setRM(String rM) {
        RM = rM;
    }

    public String getRF() {
        return RF;
    }

    public void setRF(String rF) {
        RF = rF;
    }

    public String getOR_F() {
        return OR_F;
    }

    public void setOR_F(String oR_F) {
        OR_F = oR_F;
    }

    public String getOT_F() {
        return OT_F;
    }

    public void setOT_F(String oT_F) {
        OT_F = oT_F;
    }

    public String getUF() {
        return UF;
    }

    public void setUF(String uF) {
        UF = uF;
    }

    public String getFEE() {
        return FEE;
    }

    public void setFEE(String fEE) {
        FEE = fEE;
    }

    public String getPL() {
        return PL;
    }

    public void setPL(String pL) {
        PL = pL;
    }

    public String getCD() {
        return CD;
    }

    public void setCD(String cD) {
        CD = cD;
    }

    public String getCDS() {
        return CDS;
    }

    public void setCDS(String cDS) {
        CDS = cDS;
    }

    public String getEQT() {
        return EQT;
    }

    public void setEQT(String eQT) {
        EQT = eQT;
    }

    public String getIOF() {
        return IOF;
    }

    public void setIOF(String iOF) {
        IOF = iOF;
    }

    public String getHPF() {
        return HPF;
    }

    public void setHPF(String hPF) {
        HPF = hPF;
    }

    public String getOC() {
        return OC;
    }

    public void setOC(String oC) {
        OC = oC;
    }

    public String getPGF() {
        return PGF;
    }

    public void setPGF(String pGF) {
        PGF = pGF;
    }
}
