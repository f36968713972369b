/*
 * Serializable holder for a user's commission summary: several earnings and sales figures, the
 * bank account and the county ranking. Every value, including amounts and the ranking, is kept as
 * a String exactly as supplied, so callers must parse it before arithmetic or comparison.
 */
package com.jd.mrd.villagemgr.entity;

import java.io.Serializable;

public class MyCommissionBean implements Serializable{
	/**
	 * Fixed so that data serialized earlier still loads after recompiling; changing it makes such
	 * data fail to deserialize.
	 */
	private static final long serialVersionUID = -2974344782121279514L;
	/**昨日收益*/
	private String yesterdayFee;
	/**本月确认分账金额*/
	private String currentMonthConfirmedFee;
	/**本月业绩*/
	private String currentMonthFee;
	/**上月业绩*/
	private String lastMonthFee;
	/**银行账户*/
	private String bankAccount;
	/**月度销售额*/
	private String monthlySalesAmount;
	/**县域排名*/
	private String rankingInCounty;

	/**
	 * The ranking is text; compared as strings, "10" sorts before "3", so convert it to a number
	 * before ordering.
	 */
	public String getRankingInCounty() {
		return rankingInCounty;
	}
	public void setRankingInCounty(String rankingInCounty) {
		this.rankingInCounty = rankingInCounty;
	}
	public String getMonthlySalesAmount() {
		return monthlySalesAmount;
	}
	public void setMonthlySalesAmount(String monthlySalesAmount) {
		this.monthlySalesAmount = monthlySalesAmount;
	}
	public String getCurrentMonthConfirmedFee() {
		return currentMonthConfirmedFee;
	}
	public void setCurrentMonthConfirmedFee(String currentMonthConfirmedFee) {
		this.currentMonthConfirmedFee = currentMonthConfirmedFee;
	}
	public String getYesterdayFee() {
		return yesterdayFee;
	}
	public void setYesterdayFee(String yesterdayFee) {
		this.yesterdayFee = yesterdayFee;
	}
	public String getCurrentMonthFee() {
		return currentMonthFee;
	}
	public void setCurrentMonthFee(String currentMonthFee) {
		this.currentMonthFee = currentMonthFee;
	}
	public String getLastMonthFee() {
		return lastMonthFee;
	}
	public void setLastMonthFee(String lastMonthFee) {
		this.lastMonthFee = lastMonthFee;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
}
