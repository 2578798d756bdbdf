/*
 * Holds one stock's row for the tractor list (market, code, name, price, gain, and the count, lots
 * and amount of lift orders and of press orders) and orders rows by a column chosen through the
 * static type. Rows are filled through the full constructor or the setters, and the watch-list
 * flag is set apart through setOptional. Because type is static and compareTo reads it on every
 * call, one value governs every instance, so it must be set before a sort begins.
 */
package com.velrodor.l2.util;

/**
 * Class Name:L2TractorBean<BR>
 * Class Description:L2拖拉机
 */
public class L2TractorBean implements Comparable<L2TractorBean> {
	/**排序字段类型**/
	public static int type = 3;
	/**股票是否为自选**/
	public boolean isOptional;
    /**股票市场**/
	public short setCode;
    /**股票代码**/
	public String code;
    /**股票名称**/
    public String name;
    /**股票现价**/
	public float now;
    /**股票涨幅**/
    public float increase;
    /**拉抬单总数**/
	public int buyNum;
    /**拉抬单手数**/
	public int buyCountvol;
    /**拉抬单总金额**/
	public float buyCountamt;
    /**打压单总数**/
	public int sellNum;
    /**打压单总手数**/
	public int sellCountvol;
    /**打压单总金额**/
	public float sellCountamt;

    public L2TractorBean(){

    }
    
    /**
     * Fills every field except isOptional, which stays false until setOptional is called;
     * buyCountamt and sellCountamt arrive as int and widen into the float fields.
     */
    public L2TractorBean(short setCode, String code, String name, float now, float increase, int buyNum, int buyCountvol, int buyCountamt, int sellNum, int sellCountvol, int sellCountamt){
    	this.setCode = setCode;
        this.code = code;
        this.name = name;
        this.now = now;
        this.increase = increase;
        this.buyNum = buyNum;
        this.buyCountvol = buyCountvol;
        this.buyCountamt = buyCountamt;
        this.sellNum = sellNum;
        this.sellCountvol = sellCountvol;
        this.sellCountamt = sellCountamt;
    }

	public boolean isOptional() {
		return isOptional;
	}

	public void setOptional(boolean isOptional) {
		this.isOptional = isOptional;
	}

	public short getSetCode() {
		return setCode;
	}

	public void setSetCode(short setCode) {
		this.setCode = setCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getNow() {
		return now;
	}

	public void setNow(float now) {
		this.now = now;
	}

	public float getIncrease() {
		return increase;
	}

	public void setIncrease(float increase) {
		this.increase = increase;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public int getBuyCountvol() {
		return buyCountvol;
	}

	public void setBuyCountvol(int buyCountvol) {
		this.buyCountvol = buyCountvol;
	}

	public float getBuyCountamt() {
		return buyCountamt;
	}

	public void setBuyCountamt(float buyCountamt) {
		this.buyCountamt = buyCountamt;
	}

	public int getSellNum() {
		return sellNum;
	}

	public void setSellNum(int sellNum) {
		this.sellNum = sellNum;
	}

	public int getSellCountvol() {
		return sellCountvol;
	}

	public void setSellCountvol(int sellCountvol) {
		this.sellCountvol = sellCountvol;
	}

	public float getSellCountamt() {
		return sellCountamt;
	}

	public void setSellCountamt(float sellCountamt) {
		this.sellCountamt = sellCountamt;
	}

	/**
	 * Compares ascending on the column picked by type: 2 price, 3 gain (the default), 4 to 6 lift
	 * count, lots and amount, 7 to 9 press count, lots and amount. Any other value makes every
	 * pair equal, so a stable sort such as Collections.sort keeps the input order.
	 */
	@Override
	public int compareTo(L2TractorBean l2tractorBean) {
		int flag = 0;
		if(2 == type){//现价
			// Each branch tests greater and less instead of subtracting, so int columns cannot
			// overflow; for float columns a NaN compares equal to everything. Example with type 2:
			// now 10.5 against 9.8 gives 1, and the reverse gives -1.
			flag = getNow() > l2tractorBean.getNow() ? 1 : ((getNow() < l2tractorBean.getNow()) ? - 1 : 0);
		} else if(3 == type){//涨幅
			flag = getIncrease() > l2tractorBean.getIncrease() ? 1 : ((getIncrease() < l2tractorBean.getIncrease()) ? -1 : 0);
		} else if(4 == type){//拉抬单总数
			flag = getBuyNum() > l2tractorBean.getBuyNum() ? 1 : ((getBuyNum() < l2tractorBean.getBuyNum()) ? - 1 : 0);
		} else if(5 == type){//拉抬单手数
			flag = getBuyCountvol() > l2tractorBean.getBuyCountvol() ? 1 : ((getBuyCountvol() < l2tractorBean.getBuyCountvol()) ? - 1 : 0);
		} else if(6 == type){//拉抬单总金额
			flag = getBuyCountamt() > l2tractorBean.getBuyCountamt() ? 1 : ((getBuyCountamt() < l2tractorBean.getBuyCountamt()) ? - 1 : 0);
		} else if(7 == type){//打压单总数
			flag = getSellNum() > l2tractorBean.getSellNum() ? 1 : ((getSellNum() < l2tractorBean.getSellNum()) ? - 1 : 0);
		} else if(8 == type){//打压单手数
			flag = getSellCountvol() > l2tractorBean.getSellCountvol() ? 1 : ((getSellCountvol() < l2tractorBean.getSellCountvol()) ? - 1 : 0);
		} else if(9 == type){//打压单总金额
			flag = getSellCountamt() > l2tractorBean.getSellCountamt() ? 1 : ((getSellCountamt() < l2tractorBean.getSellCountamt()) ? - 1 : 0);
		}
		// No branch negates flag, so any descending order has to come from the caller.
		return flag;
	}
}
