/*
 * Represents one watchlist entry that the afinal annotations map to the "Optional" table. Each
 * annotated field is one column, named after the field. totalValue is marked @Transient, so it
 * exists only in memory and must be recomputed after loading. Identity, through equals and
 * hashCode, depends only on iMarketID and szLable. Two rows with different ids, groups, users or
 * prices but the same market and label therefore compare equal. The class is Serializable, so it
 * can be passed whole, for example inside an Intent or Bundle.
 */
package com.velrodor.optional.module;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Property;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

/**自选股
 * <p>
 * 不需要保存到数据库的字段通过Transient标注
 */
@Table(name = "Optional")
public class Optional implements Serializable {
	/**
	 * Primary key, stored in the column "id" rather than "_id". The getter and setter keep the
	 * underscore name.
	 */
	@Id(column = "id")
	private int _id;
	@Property(column = "groupID")
	private String groupID;
	@Property(column = "user_id")
	private String user_id;
	@Property(column = "szLable")
	private String szLable;
	@Property(column = "iMarketID")
	private int iMarketID;
	@Property(column = "szName")
	private String szName;
	@Property(column = "mIndex")
	private int mIndex;
	@Property(column = "mType")
	private int mType;
	@Property(column = "tpflag")
	private int tpflag;
	@Property(column = "price")
	private double price;
	@Property(column = "upDown")
	private double upDown;
	@Property(column = "upDownVal")
	private double upDownVal;
	@Property(column = "totalMoney")
	private double totalMoney;//总金额
	@Property(column = "nowUnit")
	private double nowUnit;//现持股
	@Property(column = "totalUnit")
	private double totalUnit;//总持股
	@Property(column = "changeRate")
	private double changeRate;//换手率
	@Property(column = "profitRate")
	private double profitRate;//盈亏

	/**
	 * A long value stored as-is. selfTime below is a separate String column, and neither field is
	 * derived from the other.
	 */
	@Property(column = "tCtime")
	private long tCtime;
	@Property(column = "selfTime")
	private String selfTime;
	/**
	 * Not persisted, so it reads 0.0 after a row is loaded until setTotalValue is called.
	 */
	@Transient
	private double totalValue;//总市值

	public double getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(double totalValue) {
		this.totalValue = totalValue;
	}

	public int getTpflag() {
		return tpflag;
	}

	public void setTpflag(int tpflag) {
		this.tpflag = tpflag;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getIMarketID() {
		return iMarketID;
	}

	public void setIMarketID(int iMarketID) {
		this.iMarketID = iMarketID;
	}

	public String getSzLable() {
		return szLable;
	}

	public void setSzLable(String szLable) {
		this.szLable = szLable;
	}

	public long getTCtime() {
		return tCtime;
	}

	public void setTCtime(long tCtime) {
		this.tCtime = tCtime;
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getSelfTime() {
		return selfTime;
	}

	public void setSelfTime(String selfTime) {
		this.selfTime = selfTime;
	}

	public int getMIndex() {
		return mIndex;
	}

	public void setMIndex(int mIndex) {
		this.mIndex = mIndex;
	}

	public int getMType() {
		return mType;
	}

	public void setMType(int mType) {
		this.mType = mType;
	}

	public String getSzName() {
		return szName;
	}

	public void setSzName(String szName) {
		this.szName = szName;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getUpDown() {
		return upDown;
	}

	public void setUpDown(double upDown) {
		this.upDown = upDown;
	}

	public double getUpDownVal() {
		return upDownVal;
	}

	public void setUpDownVal(double upDownVal) {
		this.upDownVal = upDownVal;
	}

	public double getNowUnit() {
		return nowUnit;
	}

	public void setNowUnit(double nowUnit) {
		this.nowUnit = nowUnit;
	}

	public double getTotalUnit() {
		return totalUnit;
	}

	public void setTotalUnit(double totalUnit) {
		this.totalUnit = totalUnit;
	}

	public double getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(double changeRate) {
		this.changeRate = changeRate;
	}

	public double getProfitRate() {
		return profitRate;
	}

	public void setProfitRate(double profitRate) {
		this.profitRate = profitRate;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * Combines exactly the two fields that equals compares, so equal objects always share a hash.
	 * For example, iMarketID 1 with a null szLable gives 31*1+1 = 32, then 31*32+0 = 992.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + iMarketID;
		result = prime * result + ((szLable == null) ? 0 : szLable.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same runtime class, so a subclass instance never equals an Optional
		// even when market and label match.
		if (getClass() != obj.getClass())
			return false;

		Optional other = (Optional) obj;
		if (iMarketID != other.iMarketID){
			return false;
		}
		// Two null labels count as equal. A null label never equals a non-null one, which matches
		// hashCode using 0 for null.
		if (szLable == null) {
			if (other.szLable != null){
				return false;
			}
		} else if (!szLable.equals(other.szLable)){
			return false;
		}
		
		return true;
	}

}
