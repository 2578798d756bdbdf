/*
 * Immutable other-config entry: the reply's code and its content, which ConfigHandler only builds
 * when non-null.
 */
package app.config2;

/**
 * 其他配置数据
 */
public final class OtherInfo {
    /**
     * Other Code
     */
    public final String code;
    /**
     * 内容
     */
    public final String content;

    public OtherInfo(String code, String content) {
        this.code = code;
        this.content = content;
    }
}
