package com.raldeno.chongdianzhuang.beanall;

/**
 * 充值金额选项
 */
public class CashData {
	/**
	 * Single top-up amount, kept as a double.
	 */
	private double cash;
	public double getCash() {
		return cash;
	}
	public void setCash(double cash) {
		this.cash = cash;
	}
}
