package com.velrodor.l2.module;

/**
 * A picture item of an L2 lesson: name and image url.
 */
public class L2Content {
    private String name;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
