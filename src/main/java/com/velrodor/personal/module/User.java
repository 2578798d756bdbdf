/*
 * Plain model of the signed-in user, mapped by afinal to the "User" table except for the rights
 * list, which @Transient keeps out of storage. Fields are set and read through getters and setters
 * that do no checks. The one piece of logic, the static containRights, reads the current user from
 * PersonalCenterApp.getUSER() and scans that user's rights list for a matching mid. It therefore
 * only answers for rights loaded into memory on that object.
 */
package com.velrodor.personal.module;

import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**
 * 登录用户（游客 is_visitor 为 1）：账号、令牌、行情权限与各项产品权限的到期日；rights 为权限列表，不存库；各产品的 ValidateDay 为剩余天数
 */
@Table(name = "User")
public class User {
    /**
     * No accessor exists for this field, unlike every other private field of the class.
     */
    private int id;
    private String uid;
    private String cid;
    private String pwd;
    private String token;
    private String nickname;
    private String piclink;
    private String rd;
    private String t;
    private String hqrights;
    private String hqrtime;
    private String dv;
    /**
     * An int rather than a boolean; the class comment gives 1 as the visitor value, and nothing
     * here limits it to 0 or 1.
     */
    private int is_visitor;
    /**
     * Public, unlike the other fields, so it can be set both directly and through setIsVip.
     */
    public int isVip;
    private long validateDay;
    /**
     * result and the code and message fields below hold a server reply; retcode and ret_code are
     * two separate fields with their own accessors, and nothing here keeps them in step.
     */
    private boolean result;
    private boolean hasUnionid;
    private String retcode;
    private String ret_code;
    private String err_code;
    private String err_msg;
    /**
     * The has* flags are ints, one per product, with no range check; each pairs with a
     * *ValidateDay count further down.
     */
    private int hasPDJN;
    private int hasZCDJ;
    private int hasSMBJ;
    private int hasSMBJVIP;
    private int hasJCTJ;
    private int hasFPDS;
    /**
     * Day counts are longs, one per product, and are set independently of the matching has* flag.
     */
    private long pdjnValidateDay;
    private long zcdjValidateDay;
    private long smbjValidateDay;
    private long smbjVipValidateDay;
    private long jctjValidateDay;
    private long fpdsValidateDay;
    @Transient
    private List<Rights> rights;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPiclink() {
        return piclink;
    }

    public void setPiclink(String piclink) {
        this.piclink = piclink;
    }

    public String getRd() {
        return rd;
    }

    public void setRd(String rd) {
        this.rd = rd;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getHqrights() {
        return hqrights;
    }

    public void setHqrights(String hqrights) {
        this.hqrights = hqrights;
    }

    public String getHqrtime() {
        return hqrtime;
    }

    public void setHqrtime(String hqrtime) {
        this.hqrtime = hqrtime;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public int getIs_visitor() {
        return is_visitor;
    }

    public void setIs_visitor(int is_visitor) {
        this.is_visitor = is_visitor;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getValidateDay() {
        return validateDay;
    }

    public void setValidateDay(long validateDay) {
        this.validateDay = validateDay;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isHasUnionid() {
        return hasUnionid;
    }

    public void setHasUnionid(boolean hasUnionid) {
        this.hasUnionid = hasUnionid;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public String getRet_code() {
        return ret_code;
    }

    public void setRet_code(String ret_code) {
        this.ret_code = ret_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public int getHasPDJN() {
        return hasPDJN;
    }

    public void setHasPDJN(int hasPDJN) {
        this.hasPDJN = hasPDJN;
    }

    public int getHasZCDJ() {
        return hasZCDJ;
    }

    public void setHasZCDJ(int hasZCDJ) {
        this.hasZCDJ = hasZCDJ;
    }

    public int getHasSMBJ() {
        return hasSMBJ;
    }

    public void setHasSMBJ(int hasSMBJ) {
        this.hasSMBJ = hasSMBJ;
    }

    public int getHasSMBJVIP() {
        return hasSMBJVIP;
    }

    public void setHasSMBJVIP(int hasSMBJVIP) {
        this.hasSMBJVIP = hasSMBJVIP;
    }

    public int getHasJCTJ() {
        return hasJCTJ;
    }

    public void setHasJCTJ(int hasJCTJ) {
        this.hasJCTJ = hasJCTJ;
    }

    public int getHasFPDS() {
        return hasFPDS;
    }

    public void setHasFPDS(int hasFPDS) {
        this.hasFPDS = hasFPDS;
    }

    public long getPdjnValidateDay() {
        return pdjnValidateDay;
    }

    public void setPdjnValidateDay(long pdjnValidateDay) {
        this.pdjnValidateDay = pdjnValidateDay;
    }

    public long getZcdjValidateDay() {
        return zcdjValidateDay;
    }

    public void setZcdjValidateDay(long zcdjValidateDay) {
        this.zcdjValidateDay = zcdjValidateDay;
    }

    public long getSmbjValidateDay() {
        return smbjValidateDay;
    }

    public void setSmbjValidateDay(long smbjValidateDay) {
        this.smbjValidateDay = smbjValidateDay;
    }

    public long getSmbjVipValidateDay() {
        return smbjVipValidateDay;
    }

    public void setSmbjVipValidateDay(long smbjVipValidateDay) {
        this.smbjVipValidateDay = smbjVipValidateDay;
    }

    public long getJctjValidateDay() {
        return jctjValidateDay;
    }

    public void setJctjValidateDay(long jctjValidateDay) {
        this.jctjValidateDay = jctjValidateDay;
    }

    public long getFpdsValidateDay() {
        return fpdsValidateDay;
    }

    public void setFpdsValidateDay(long fpdsValidateDay) {
        this.fpdsValidateDay = fpdsValidateDay;
    }

    public List<Rights> getRights() {
        return rights;
    }

    /**
     * Stores the given list reference; containRights later scans this same list.
     */
    public void setRights(List<Rights> rights) {
        this.rights = rights;
    }

    /** 当前用户是否有编号为 mid 的权限 */
    public static boolean containRights(String mid) {
        // Reads the app-wide current user, not this instance, since the method is static.
        User user = com.velrodor.personal.activity.PersonalCenterApp.getUSER();
        // Any missing piece gives false: no current user, no rights list in memory, or a null mid.
        if (user == null || user.rights == null || mid == null) {
            return false;
        }
        // Linear scan that stops at the first match, so duplicate mids change nothing. With rights
        // for mids "1" and "2", containRights("2") returns true on the second item and
        // containRights("3") returns false after both.
        for (Rights r : user.rights) {
            // Calling equals on mid, which is known non-null here, means a right with a null mid
            // simply fails to match.
            if (mid.equals(r.getMid())) {
                return true;
            }
        }
        return false;
    }
}
