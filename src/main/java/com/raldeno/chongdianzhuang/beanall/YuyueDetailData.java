/*
 * Plain holder for a charging session: station and pile codes, booked duration, start time and
 * transaction serial, all as text.
 */
package com.raldeno.chongdianzhuang.beanall;

/**
 * 正在进行的充电（桩、开始时间、时长、流水号）
 */
public class YuyueDetailData {
	private String stationCode;
	private String pileCode;
	private String preappointDuration;
	/**
	 * Start time is text, so any elapsed-time count needs it parsed first.
	 */
	private String startChargeTime;
	/**
	 * Serial of the transaction this session belongs to, kept exactly as received.
	 */
	private String transactionSn;
	public String getStationCode() {
		return stationCode;
	}
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
	public String getPileCode() {
		return pileCode;
	}
	public void setPileCode(String pileCode) {
		this.pileCode = pileCode;
	}
	public String getPreappointDuration() {
		return preappointDuration;
	}
	public void setPreappointDuration(String preappointDuration) {
		this.preappointDuration = preappointDuration;
	}
	public String getStartChargeTime() {
		return startChargeTime;
	}
	public void setStartChargeTime(String startChargeTime) {
		this.startChargeTime = startChargeTime;
	}
	public String getTransactionSn() {
		return transactionSn;
	}
	public void setTransactionSn(String transactionSn) {
		this.transactionSn = transactionSn;
	}
}
