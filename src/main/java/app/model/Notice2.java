/*
 * Either constructor sets body; the one-argument form leaves title null. version and type start at
 * 1 in both cases.
 */
package app.model;

public class Notice2 {
    public int version = 1;
    public String title = null;
    public String body;
    public int type = 1;

    public Notice2(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public Notice2(String body) {
        this.body = body;
    }
}
