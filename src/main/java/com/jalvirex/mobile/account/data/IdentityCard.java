package com.jalvirex.mobile.account.data;

/**
 * One result of the server's ID card upload (results[0] of its answer): where the server keeps
 * the uploaded picture (filepath, secret) and, when the server recognised the card, its fields.
 */
public class IdentityCard {
    private String filepath;
    private String secret;
    private String idno;
    private String custname;
    private String sex;
    private String birthday;
    private String ethnicname;
    private String nativeAdress;
    private String policeorg;
    private String idbegindate;
    private String idenddate;

    public String getFilepath() {
        return filepath;
    }

    public String getSecret() {
        return secret;
    }

    public String getIdno() {
        return idno;
    }

    public String getCustname() {
        return custname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEthnicname() {
        return ethnicname;
    }

    public String getNativeAdress() {
        return nativeAdress;
    }

    public String getPoliceorg() {
        return policeorg;
    }

    public String getIdbegindate() {
        return idbegindate;
    }

    public String getIdenddate() {
        return idenddate;
    }
}
