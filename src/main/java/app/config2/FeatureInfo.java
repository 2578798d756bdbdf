/*
 * Immutable card feature: its code plus the widget list that ConfigHandler builds from a
 * successful reply.
 */
package app.config2;

import java.util.List;

/**
 * 卡片数据
 */
public final class FeatureInfo {
    /**
     * Feature Code
     */
    public final String featureCode;
    /**
     * 卡片列表
     */
    public final List<WidgetItem> widgets;

    public FeatureInfo(String featureCode, List<WidgetItem> widgets) {
        this.featureCode = featureCode;
        this.widgets = widgets;
    }
}
