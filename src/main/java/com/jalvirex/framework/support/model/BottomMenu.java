package com.jalvirex.framework.support.model;

/**
 * One entry of the bottom menu (dialog.TkBottomMenu): its title, the tag the click listener tells
 * the entries apart by, and whether it is the selected one (drawn in the selected colour).
 */
public class BottomMenu {
    private String title;
    private String tag;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
