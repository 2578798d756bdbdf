/*
 * Carries a flat record of twenty fields at tags 0 to 19: one int, twelve doubles and seven
 * strings. readFrom passes false as the required flag for every one of them. On write, the int and
 * the doubles are always emitted, while each string is skipped when null. readFrom, writeTo and
 * the full constructor all list the fields in the same tag order, so a new field needs an unused
 * tag and matching lines in both readFrom and writeTo.
 */
package com.velrodor.taf.protocol.StockDiagnosis;

import com.velrodor.taf.wup.jce.JceStruct;
import com.velrodor.taf.wup.jce.JceInput;
import com.velrodor.taf.wup.jce.JceOutput;

public final class Trend extends JceStruct {
    public int star;
    public double score;
    public String techSumMac;
    public String priInvlMac;
    public double sptLvl;
    public double prsLvl;
    /**
     * Nine doubles at tags 6 to 14, in three groups for stk, indu and mkt, each holding Sprd, Mprd
     * and Lprd in that order. The tag is 6 + 3 × group + position, so induMprdPrivolState gets 6 +
     * 3 + 1 = 10.
     */
    public double stkSprdPrivolState;
    public double stkMprdPrivolState;
    public double stkLprdPrivolState;
    public double induSprdPrivolState;
    public double induMprdPrivolState;
    public double induLprdPrivolState;
    public double mktSprdPrivolState;
    public double mktMprdPrivolState;
    public double mktLprdPrivolState;
    /**
     * Four strings at tags 15 to 18 are followed by trdDate at tag 19. Unlike the doubles, any of
     * them may be null after the full constructor, and writeTo then omits it.
     */
    public String stkPrivolMac;
    public String induPrivolMac;
    public String mktPrivolMac;
    public String shortSuggMac;
    public String trdDate;

    /**
     * Strings start as empty text rather than null, so an instance built this way writes every one
     * of the twenty tags.
     */
    public Trend() {
        this.star = 0;
        this.score = 0.0D;
        this.techSumMac = "";
        this.priInvlMac = "";
        this.sptLvl = 0.0D;
        this.prsLvl = 0.0D;
        this.stkSprdPrivolState = 0.0D;
        this.stkMprdPrivolState = 0.0D;
        this.stkLprdPrivolState = 0.0D;
        this.induSprdPrivolState = 0.0D;
        this.induMprdPrivolState = 0.0D;
        this.induLprdPrivolState = 0.0D;
        this.mktSprdPrivolState = 0.0D;
        this.mktMprdPrivolState = 0.0D;
        this.mktLprdPrivolState = 0.0D;
        this.stkPrivolMac = "";
        this.induPrivolMac = "";
        this.mktPrivolMac = "";
        this.shortSuggMac = "";
        this.trdDate = "";
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }

    @Override
    public void readFrom(JceInput input) {
        input.startRead();
        // Even tag 0 is read with the required flag false, unlike the response types here, whose
        // status code at tag 0 is required.
        this.star = input.readInt(this.star, 0, false);
        this.score = input.readDouble(this.score, 1, false);
        this.techSumMac = input.readString(2, false);
        this.priInvlMac = input.readString(3, false);
        this.sptLvl = input.readDouble(this.sptLvl, 4, false);
        this.prsLvl = input.readDouble(this.prsLvl, 5, false);
        this.stkSprdPrivolState = input.readDouble(this.stkSprdPrivolState, 6, false);
        this.stkMprdPrivolState = input.readDouble(this.stkMprdPrivolState, 7, false);
        this.stkLprdPrivolState = input.readDouble(this.stkLprdPrivolState, 8, false);
        this.induSprdPrivolState = input.readDouble(this.induSprdPrivolState, 9, false);
        this.induMprdPrivolState = input.readDouble(this.induMprdPrivolState, 10, false);
        this.induLprdPrivolState = input.readDouble(this.induLprdPrivolState, 11, false);
        this.mktSprdPrivolState = input.readDouble(this.mktSprdPrivolState, 12, false);
        this.mktMprdPrivolState = input.readDouble(this.mktMprdPrivolState, 13, false);
        this.mktLprdPrivolState = input.readDouble(this.mktLprdPrivolState, 14, false);
        this.stkPrivolMac = input.readString(15, false);
        this.induPrivolMac = input.readString(16, false);
        this.mktPrivolMac = input.readString(17, false);
        this.shortSuggMac = input.readString(18, false);
        this.trdDate = input.readString(19, false);
        this._jce_double_precision_ = input.getDoublePrecision();
    }

    @Override
    public void writeTo(JceOutput output) {
        output.setDoublePrecision(this._jce_double_precision_);
        // star and score at tags 0 and 1 are primitives and are written every time, zero included.
        output.writeInt(this.star, 0);
        output.writeDouble(this.score, 1);
        // The strings at tags 2 and 3 sit before the doubles at tags 4 and 5, so null-checked and
        // unconditional writes alternate in tag order.
        if (this.techSumMac != null) {
            output.writeString(this.techSumMac, 2);
        }

        if (this.priInvlMac != null) {
            output.writeString(this.priInvlMac, 3);
        }

        // Tags 4 to 14 are all doubles and are written without checks.
        output.writeDouble(this.sptLvl, 4);
        output.writeDouble(this.prsLvl, 5);
        output.writeDouble(this.stkSprdPrivolState, 6);
        output.writeDouble(this.stkMprdPrivolState, 7);
        output.writeDouble(this.stkLprdPrivolState, 8);
        output.writeDouble(this.induSprdPrivolState, 9);
        output.writeDouble(this.induMprdPrivolState, 10);
        output.writeDouble(this.induLprdPrivolState, 11);
        output.writeDouble(this.mktSprdPrivolState, 12);
        output.writeDouble(this.mktMprdPrivolState, 13);
        output.writeDouble(this.mktLprdPrivolState, 14);
        if (this.stkPrivolMac != null) {
            output.writeString(this.stkPrivolMac, 15);
        }

        if (this.induPrivolMac != null) {
            output.writeString(this.induPrivolMac, 16);
        }

        if (this.mktPrivolMac != null) {
            output.writeString(this.mktPrivolMac, 17);
        }

        if (this.shortSuggMac != null) {
            output.writeString(this.shortSuggMac, 18);
        }

        if (this.trdDate != null) {
            output.writeString(this.trdDate, 19);
        }

        output.endWrite();
    }

    /**
     * Takes the twenty values in tag order, 0 to 19, and stores them as given.
     */
    public Trend(int star, double score, String techSumMac, String priInvlMac, double sptLvl, double prsLvl, double stkSprdPrivolState, double stkMprdPrivolState, double stkLprdPrivolState, double induSprdPrivolState, double induMprdPrivolState, double induLprdPrivolState, double mktSprdPrivolState, double mktMprdPrivolState, double mktLprdPrivolState, String stkPrivolMac, String induPrivolMac, String mktPrivolMac, String shortSuggMac, String trdDate) {
        this.star = star;
        this.score = score;
        this.techSumMac = techSumMac;
        this.priInvlMac = priInvlMac;
        this.sptLvl = sptLvl;
        this.prsLvl = prsLvl;
        this.stkSprdPrivolState = stkSprdPrivolState;
        this.stkMprdPrivolState = stkMprdPrivolState;
        this.stkLprdPrivolState = stkLprdPrivolState;
        this.induSprdPrivolState = induSprdPrivolState;
        this.induMprdPrivolState = induMprdPrivolState;
        this.induLprdPrivolState = induLprdPrivolState;
        this.mktSprdPrivolState = mktSprdPrivolState;
        this.mktMprdPrivolState = mktMprdPrivolState;
        this.mktLprdPrivolState = mktLprdPrivolState;
        this.stkPrivolMac = stkPrivolMac;
        this.induPrivolMac = induPrivolMac;
        this.mktPrivolMac = mktPrivolMac;
        this.shortSuggMac = shortSuggMac;
        this.trdDate = trdDate;
    }
}
