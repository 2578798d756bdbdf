/*
 * Holds one app function entry that afinal stores as a row of table ConfigData and that Gson fills
 * from server JSON by matching each key to a field name exactly, case included. AppConfigRequest
 * builds it in two ways. For a type 0 request only url, isForce and Notice are set. For type 2
 * each parsed item also gets MType, FunctionSort and uid before it is saved. Fields marked
 * @Transient live only in memory and must be set by callers after loading.
 */
package com.velrodor.config.module;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

@Table(name = "ConfigData")
public class ConfigData {
    /**
     * Field names keep their capitals because Gson uses them as the JSON keys; renaming one stops
     * that key from being read.
     */
    private String Sort;//显示顺序
    /**
     * FTpye and FType are two separate columns and JSON keys, each with its own accessor pair;
     * setting one leaves the other unchanged.
     */
    private String FTpye;//功能类型
    private String FType;//显示内容类型
    private String IsPublic;//是否对外显示
    private String Image;//功能图标链接
    private String ConfigVersion;//功能版本号
    private String FunctionName;//功能名称
    private String Link;//功能链接
    private String ExtApi;
    private String Description;
    /**
     * Mapped to column id as the table key, so the Java name _id does not appear in the schema.
     */
    @Id(column = "id")
    private int _id;
    private String Notice;//公告
    private String url;
    private String MType;
    private String FunctionSort;
    private int GroupId;
    /**
     * Read from the top-level isForce flag of a type 0 reply; its accessors are isForce and
     * setForce rather than get/set.
     */
    private boolean isForce;
    /**
     * ID, groupType and unreadNum are not persisted, so after a query they hold their defaults
     * (null, 0, 0) until a caller sets them.
     */
    @Transient
    private String ID;
    private String typeName;
    /**
     * Starts at 0 for every new object, including ones Gson builds when the JSON has no isLocal
     * key.
     */
    private int isLocal=0;
    /**
     * Set from the logged-in user's uid when type 2 results are saved, tying each cached row to
     * that user.
     */
    private String uid;
    private String Price;
    private String PriceUnit;
    private int subscribe;
    @Transient
    private int groupType;
    @Transient
    private int unreadNum;


    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getPriceUnit() {
        return PriceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        PriceUnit = priceUnit;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        this.GroupId = groupId;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean isForce) {
        this.isForce = isForce;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getNotice() {
        return Notice;
    }

    public void setNotice(String notice) {
        Notice = notice;
    }

    public String getConfigVersion() {
        return ConfigVersion;
    }

    public void setConfigVersion(String configVersion) {
        ConfigVersion = configVersion;
    }

    public String getFunctionName() {
        return FunctionName;
    }

    public void setFunctionName(String functionName) {
        FunctionName = functionName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getFType() {
        return FType;
    }

    public void setFType(String fType) {
        FType = fType;
    }

    public String getExtApi() {
        return ExtApi;
    }

    public void setExtApi(String extApi) {
        ExtApi = extApi;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getFTpye() {
        return FTpye;
    }

    public void setFTpye(String fTpye) {
        FTpye = fTpye;
    }

    public String getIsPublic() {
        return IsPublic;
    }

    public void setIsPublic(String isPublic) {
        IsPublic = isPublic;
    }

    public String getSort() {
        return Sort;
    }

    public void setSort(String sort) {
        Sort = sort;
    }

    public String getMType() {
        return MType;
    }

    public void setMType(String mType) {
        MType = mType;
    }

    public String getFunctionSort() {
        return FunctionSort;
    }

    public void setFunctionSort(String functionSort) {
        FunctionSort = functionSort;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
