package com.jalvirex.fxc.open.base.data;

import java.util.List;

/**
 * Answer of the opening server's file upload (photo or video): error_no ("0" = done), error_info
 * and the results; each result holds where the server keeps the file (filepath) and the secret
 * to name it by.
 */
public class FileUploadResponse {
    private String error_no;
    private String error_info;
    private List<FileUploadResponse> results;
    private String filepath;
    private String secret;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<FileUploadResponse> getResults() {
        return results;
    }

    public String getFilepath() {
        return filepath;
    }

    public String getSecret() {
        return secret;
    }
}
