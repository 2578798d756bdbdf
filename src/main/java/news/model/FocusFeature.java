/*
 * Copies one followed feature's name, brief, icon and link from the protocol record; the brief
 * comes from the field spelled brif.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.UserFocusFeature;

public class FocusFeature {
    public String name;
    public String brief;
    public String iconUrl;
    public String url;

    public FocusFeature(UserFocusFeature feature) {
        this.name = feature.name;
        this.brief = feature.brif;
        this.iconUrl = feature.iconUrl;
        this.url = feature.url;
    }
}
