package com.velrodor.bohailive.module;

/**
 * 渤海特色页面的分析师
 */
public class BohaiLiveAnalyst {
	
	/**
	 * Holds one analyst entry. All values are Strings, and any value never set reads back as null.
	 * Most field names match BohaiLive's, case included, so a name-based mapper reads the same
	 * keys into both classes.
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
	private String AnalystId;
	private String AnalystName;
	private String Intro;        //分析师简介
	/**
	 * Notice exists only here; BohaiLive has no field that would receive it.
	 */
	private String Notice;		// 广告
	private String FansNum;		//粉丝数量
	private String ShowTime;	//显示时间
	private String Info;
	private String ImgUrl;       //分析师图片
	private String LinkUrl;       //对应的分析师股票或广告图片跳转路径
	/**
	 * Unlike BohaiLive, this class has no SuccessRate, profitRatio or price field. A name-based
	 * mapper such as Gson skips those keys when filling this class.
	 */
	private String BuyLiveId;
	private String ProfitRate;
	private String IsSell;
	private String AnalystImg;
	/**
	 * Profit starts in uppercase here, while BohaiLive uses lowercase profit. A name-based mapper
	 * therefore needs the key Profit for this class and profit for BohaiLive; the other spelling
	 * leaves the field null.
	 */
	private String Profit;//盈利率
	
	/**
	 * @return the profit
	 */
	public String getProfit() {
		return Profit;
	}
	/**
	 * @param profit the profit to set
	 */
	public void setProfit(String profit) {
		Profit = profit;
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
	 * @return the notice
	 */
	public String getNotice() {
		return Notice;
	}
	/**
	 * @param notice the notice to set
	 */
	public void setNotice(String notice) {
		Notice = notice;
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
	
	

}
