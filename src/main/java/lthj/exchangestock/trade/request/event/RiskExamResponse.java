package lthj.exchangestock.trade.request.event;

import lthj.exchangestock.trade.network.protocol.TradeResponse;

/**
 * Query of the client's risk evaluation after the exam: class, level, products, gains or loss
 * limit, term, expiry ("yyyyMMdd"), and the notice letters ("0" none, "1" letter, "2" letter then
 * suitability table) with whether a follow-up visit is needed.
 */
public class RiskExamResponse extends TradeResponse {
    public String mClientType;
    public String mRiskLevel;
    public String mInvestKind;
    public String mIsGains;
    public String mMinGains;
    public String mMaxDeficit;
    public String mTimeLimit;
    public String mRiskDate;
    public String mHaveLetter;
    public String mResultLetter;
    public String mRiskLetter;
    public boolean mIsNeedTrack;
}
