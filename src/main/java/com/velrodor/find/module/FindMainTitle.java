/*
 * Plain data holder for one discovery entry: every field has a getter and setter with no logic or
 * checks, so values are exactly what callers store. String fields start null and the two int
 * fields start at 0 until set.
 */
package com.velrodor.find.module;

/**
 * A service entry of the discovery page: title, intro, link, image, type, price and subscription state.
 */
public class FindMainTitle {
    private String link;
    private String introduce;
    private String title;
    private String imageName;
    private String typeName;
    /**
     * The public flag and the price are kept as strings, so any comparison or arithmetic needs the
     * caller to parse them first.
     */
    private String isPublic;
    private String price;
    private String priceUnit;
    private String fType;
    /**
     * subscribe and unreadNum accept any int, including negatives; nothing here bounds them.
     */
    private int subscribe;
    private int unreadNum;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    /**
     * The accessors spell the prefix with a lowercase f, getfType and setfType, so callers must
     * use that exact spelling.
     */
    public String getfType() {
        return fType;
    }

    public void setfType(String fType) {
        this.fType = fType;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }
}
