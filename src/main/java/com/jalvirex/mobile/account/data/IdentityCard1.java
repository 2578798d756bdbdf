package com.jalvirex.mobile.account.data;

import java.util.List;

/**
 * The whole answer of the server's ID card upload: error_no ("0" = done), error_info and the
 * results, of which the first holds the stored picture and the recognised fields.
 */
public class IdentityCard1 {
    private String error_no;
    private String error_info;
    private List<IdentityCard> results;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<IdentityCard> getResults() {
        return results;
    }
}
