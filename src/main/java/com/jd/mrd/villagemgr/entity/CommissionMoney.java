/*
 * Month row object that combines a request and display month pair, the bills loaded for that month
 * and their sums. It defines no equals or hashCode, so map lookups need the same instance.
 */
package com.jd.mrd.villagemgr.entity;

import java.util.List;

/**
 * One month row of the history clearing list: its month, its settlement bills once loaded and
 * their sums. Used as a HashMap key by identity.
 */
public class CommissionMoney {

	/** Read directly by the list adapter; the same object as getRecordTime(). */
	public RecordTime time;
	/**
	 * Null until it is set.
	 */
	private List<SettlementBill> settlementBills;
	private MoneyStatistics moneyStatistics;

	public RecordTime getRecordTime() {
		return time;
	}

	public void setRecordTime(RecordTime recordTime) {
		this.time = recordTime;
	}

	public List<SettlementBill> getSettlementBills() {
		return settlementBills;
	}

	public void setSettlementBills(List<SettlementBill> settlementBills) {
		this.settlementBills = settlementBills;
	}

	public void setMoneyStatistics(MoneyStatistics moneyStatistics) {
		this.moneyStatistics = moneyStatistics;
	}

	/**
	 * A month in two forms: timeA "yyyy-MM" for requests, timeD "yyyy年MM月" for display.
	 */
	public static class RecordTime {

		/**
		 * Both strings are stored as given; nothing here converts one form into the other.
		 */
		private String timeA;
		private String timeD;

		public String getTimeA() {
			return timeA;
		}

		public void setTimeA(String timeA) {
			this.timeA = timeA;
		}

		public String getTimeD() {
			return timeD;
		}

		public void setTimeD(String timeD) {
			this.timeD = timeD;
		}
	}

	/**
	 * Sums of one month: allMoney 佣金总额 (with tax), tax 扣税, realMoney 实发; status of the
	 * first bill (<= 30 待发放, else 已发放).
	 */
	public static class MoneyStatistics {

		/**
		 * Sums are doubles, so added amounts can carry binary rounding, such as 0.1 + 0.2 giving
		 * 0.30000000000000004.
		 */
		private double allMoney;
		private double realMoney;
		/**
		 * Stored as given; realMoney is not computed here from allMoney and tax.
		 */
		private double tax;
		/**
		 * Boxed, so null means no status was set; check for null before comparing it as a number.
		 */
		private Integer status;

		public double getAllMoney() {
			return allMoney;
		}

		public void setAllMoney(double allMoney) {
			this.allMoney = allMoney;
		}

		public double getRealMoney() {
			return realMoney;
		}

		public void setRealMoney(double realMoney) {
			this.realMoney = realMoney;
		}

		public double getTax() {
			return tax;
		}

		public void setTax(double tax) {
			this.tax = tax;
		}

		public Integer getStatus() {
			return status;
		}

		public void setStatus(Integer status) {
			this.status = status;
		}
	}
}
