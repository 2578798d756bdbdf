/*
 * One rolling-news entry, decoded by a default Gson in getRollList and getHighlightList, so JSON
 * keys must equal these field names; every field except lineHeight is a string.
 */
package com.velrodor.information.module;

public class RollEntity {
    private String ds,cln,dt,subj,txt,no,score,tn;
    /**
     * getRollList overwrites lineHeight with fragment.getDefaultHeight(), while getHighlightList
     * leaves it at 0 unless the JSON supplies it.
     */
    private int  lineHeight;

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getCln() {
        return cln;
    }

    public void setCln(String cln) {
        this.cln = cln;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getSubj() {
        return subj;
    }

    public void setSubj(String subj) {
        this.subj = subj;
    }

    /**
     * In getRollList, txt arrives with its HTML tags removed and the surrounding whitespace
     * trimmed.
     */
    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }
}
