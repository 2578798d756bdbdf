/*
 * Holds a single total-income value, stored and returned as a string.
 */
package com.velrodor.find.module;

public class Incomes {
	private String TotalIncome;

	public String getTotalIncome() {
		return TotalIncome;
	}
	public void setTotalIncome(String totalIncome) {
		this.TotalIncome = totalIncome;
	}
}
