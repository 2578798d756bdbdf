/*
 * Immutable card row built by ConfigHandler from a protocol Widget, copying sWidgetName, sIcon,
 * sSubScript and sLink unchanged into name, icon, subScript and link.
 */
package app.config2;

/**
 * 卡片条数据
 */
public final class WidgetItem {
    /**
     * 卡片标题
     */
    public final String name;
    /**
     * 卡片图标
     */
    public final String icon;
    /**
     * 卡片角标
     */
    public final String subScript;
    /**
     * 卡片链接
     */
    public final String link;

    public WidgetItem(String name, String icon, String subScript, String link) {
        this.name = name;
        this.icon = icon;
        this.subScript = subScript;
        this.link = link;
    }
}
