/*
 * Plain holder of a server reply's status, code, message, token and host details.
 */
package app.quote.model;

public class ApiResponse {

    public int status;
    public String token;
    public int code;
    public String message;
    public String host;
    public String version;
    public String region;
    public String link;
    public String title;
    public int type;

}
