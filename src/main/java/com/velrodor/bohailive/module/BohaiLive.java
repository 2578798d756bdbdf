package com.velrodor.bohailive.module;

/**
 * 渤海直播
 */
public class BohaiLive {

	/**
	 * Gson fills these fields directly by name, so each name must equal its JSON key, case
	 * included. A missing key leaves the field null. Every value is a String, so numbers from the
	 * feed arrive as text and callers must parse them themselves.
	 */
	private String LiveId;
	private String LiveType;
	private String ActualName;
	private String ActualCode;
	private String TransPrice;
	private String TransType;
	private String StopProfit;
	private String StopLoss;
	private String CreateTime;
	/**
	 * The list click in StockBohaiLiveFragment reads only this field. It passes it to
	 * BohaiLiveDetailActivity as the analystId extra, so a null here yields a null extra.
	 */
	private String AnalystId;
	private String AnalystName;
	private String Intro;          //简介
	private String Info;			 //内容
	private String ShowTime;         //显示时间
	private String ImgUrl;
	private String LinkUrl;
	private String BuyLiveId;
	/**
	 * ProfitRate and profitRatio are separate keys. Both are kept, and neither fills the other
	 * when one is absent.
	 */
	private String ProfitRate;
	private String IsSell;
	private String SuccessRate;
	/**
	 * profitRatio, price and profit start in lowercase, unlike the fields above, so their JSON
	 * keys must too. A key such as Profit or Price would not reach them and they would stay null.
	 */
	private String profitRatio;//收益率
	private String FansNum;        //粉丝数量
	private String AnalystImg;  
	private String price;//现价
	private String profit;//盈亏
	
	
	/**
	 * Gson does not use these getters and setters when parsing. They serve only code that reads
	 * items or builds them by hand, and none of them checks or converts the value.
	 */
	public String getProfitRatio(){
		return profitRatio;
	}
	public void setProfitRatio(String profitRatio){
		this.profitRatio=profitRatio;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the profit
	 */
	public String getProfit() {
		return profit;
	}
	/**
	 * @param profit the profit to set
	 */
	public void setProfit(String profit) {
		this.profit = profit;
	}
	/**
	 * @return the liveId
	 */
	public String getLiveId() {
		return LiveId;
	}
	/**
	 * @param liveId the liveId to set
	 */
	public void setLiveId(String liveId) {
		LiveId = liveId;
	}
	/**
	 * @return the liveType
	 */
	public String getLiveType() {
		return LiveType;
	}
	/**
	 * @param liveType the liveType to set
	 */
	public void setLiveType(String liveType) {
		LiveType = liveType;
	}
	/**
	 * @return the actualName
	 */
	public String getActualName() {
		return ActualName;
	}
	/**
	 * @param actualName the actualName to set
	 */
	public void setActualName(String actualName) {
		ActualName = actualName;
	}
	/**
	 * @return the actualCode
	 */
	public String getActualCode() {
		return ActualCode;
	}
	/**
	 * @param actualCode the actualCode to set
	 */
	public void setActualCode(String actualCode) {
		ActualCode = actualCode;
	}
	/**
	 * @return the transPrice
	 */
	public String getTransPrice() {
		return TransPrice;
	}
	/**
	 * @param transPrice the transPrice to set
	 */
	public void setTransPrice(String transPrice) {
		TransPrice = transPrice;
	}
	/**
	 * @return the transType
	 */
	public String getTransType() {
		return TransType;
	}
	/**
	 * @param transType the transType to set
	 */
	public void setTransType(String transType) {
		TransType = transType;
	}
	/**
	 * @return the stopProfit
	 */
	public String getStopProfit() {
		return StopProfit;
	}
	/**
	 * @param stopProfit the stopProfit to set
	 */
	public void setStopProfit(String stopProfit) {
		StopProfit = stopProfit;
	}
	/**
	 * @return the stopLoss
	 */
	public String getStopLoss() {
		return StopLoss;
	}
	/**
	 * @param stopLoss the stopLoss to set
	 */
	public void setStopLoss(String stopLoss) {
		StopLoss = stopLoss;
	}
	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return CreateTime;
	}
	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	/**
	 * @return the analystId
	 */
	public String getAnalystId() {
		return AnalystId;
	}
	/**
	 * @param analystId the analystId to set
	 */
	public void setAnalystId(String analystId) {
		AnalystId = analystId;
	}
	/**
	 * @return the analystName
	 */
	public String getAnalystName() {
		return AnalystName;
	}
	/**
	 * @param analystName the analystName to set
	 */
	public void setAnalystName(String analystName) {
		AnalystName = analystName;
	}
	/**
	 * @return the info
	 */
	public String getInfo() {
		return Info;
	}
	/**
	 * @param info the info to set
	 */
	public void setInfo(String info) {
		Info = info;
	}
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return ImgUrl;
	}
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	/**
	 * @return the linkUrl
	 */
	public String getLinkUrl() {
		return LinkUrl;
	}
	/**
	 * @param linkUrl the linkUrl to set
	 */
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	/**
	 * @return the buyLiveId
	 */
	public String getBuyLiveId() {
		return BuyLiveId;
	}
	/**
	 * @param buyLiveId the buyLiveId to set
	 */
	public void setBuyLiveId(String buyLiveId) {
		BuyLiveId = buyLiveId;
	}
	/**
	 * @return the profitRate
	 */
	public String getProfitRate() {
		return ProfitRate;
	}
	/**
	 * @param profitRate the profitRate to set
	 */
	public void setProfitRate(String profitRate) {
		ProfitRate = profitRate;
	}
	/**
	 * @return the isSell
	 */
	public String getIsSell() {
		return IsSell;
	}
	/**
	 * @param isSell the isSell to set
	 */
	public void setIsSell(String isSell) {
		IsSell = isSell;
	}
	/**
	 * @return the successRate
	 */
	public String getSuccessRate() {
		return SuccessRate;
	}
	/**
	 * @param successRate the successRate to set
	 */
	public void setSuccessRate(String successRate) {
		SuccessRate = successRate;
	}
	/**
	 * @return the fansNum
	 */
	public String getFansNum() {
		return FansNum;
	}
	/**
	 * @param fansNum the fansNum to set
	 */
	public void setFansNum(String fansNum) {
		FansNum = fansNum;
	}
	/**
	 * @return the intro
	 */
	public String getIntro() {
		return Intro;
	}
	/**
	 * @param intro the intro to set
	 */
	public void setIntro(String intro) {
		Intro = intro;
	}
	/**
	 * @return the analystImg
	 */
	public String getAnalystImg() {
		return AnalystImg;
	}
	/**
	 * @param analystImg the analystImg to set
	 */
	public void setAnalystImg(String analystImg) {
		AnalystImg = analystImg;
	}
	/**
	 * @return the showTime
	 */
	public String getShowTime() {
		return ShowTime;
	}
	/**
	 * @param showTime the showTime to set
	 */
	public void setShowTime(String showTime) {
		ShowTime = showTime;
	}
	
	
	
}
