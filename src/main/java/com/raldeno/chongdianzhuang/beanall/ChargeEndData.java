/*
 * Mutable holder for the figures recorded when a charge ends: fees, balance, card and transaction
 * identifiers, durations and timestamps. It is not Serializable, unlike ChargeData. It stores
 * pileCode as an int, while ChargeData keeps pileCode as a String, so copying values between the
 * two needs a conversion.
 */
package com.raldeno.chongdianzhuang.beanall;

public class ChargeEndData {
	/**
	 * Money fields are float, and binary floats cannot hold most decimal amounts exactly; for
	 * example, 0.1f is stored as about 0.100000001, so totals built from these values can drift by
	 * small amounts.
	 */
	private float balance;
	/**
	 * sumFee is stored as given and is never computed here from chargeFee, serviceFee and
	 * occupyPileFee, so nothing in this class keeps it equal to their total.
	 */
	private float sumFee;
	private String sid;
	private String cardNo;
	private String chargeDuration;
	/**
	 * elecQuantityPhase1 and phaseCount are kept as strings, so any numeric use needs parsing by
	 * the caller.
	 */
	private String elecQuantityPhase1;
	private String id;
	private String occupyPileDuration;
	private String phaseCount;
	/**
	 * pileCode and stationCode are ints that read as 0 when never set, and the float fees read as
	 * 0.0f, so a missing value looks the same as a zero one.
	 */
	private int pileCode;
	private String pileDatetime;
	private float occupyPileFee;
	private float serviceFee;
	private float chargeFee;
	/**
	 * startChargeTime, stopChargeTime, transactionDatetime and pileDatetime are unparsed strings
	 * with no format enforced here.
	 */
	private String startChargeTime;
	private int stationCode;
	private String stopChargeTime;
	private String transactionDatetime;
	private String transactionSn;
	public float getBalance() {
		return balance;
	}
	public void setBalance(float balance) {
		this.balance = balance;
	}
	public float getSumFee() {
		return sumFee;
	}
	public void setSumFee(float sumFee) {
		this.sumFee = sumFee;
	}
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public String getChargeDuration() {
		return chargeDuration;
	}
	public void setChargeDuration(String chargeDuration) {
		this.chargeDuration = chargeDuration;
	}
	public String getElecQuantityPhase1() {
		return elecQuantityPhase1;
	}
	public void setElecQuantityPhase1(String elecQuantityPhase1) {
		this.elecQuantityPhase1 = elecQuantityPhase1;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOccupyPileDuration() {
		return occupyPileDuration;
	}
	public void setOccupyPileDuration(String occupyPileDuration) {
		this.occupyPileDuration = occupyPileDuration;
	}
	public String getPhaseCount() {
		return phaseCount;
	}
	public void setPhaseCount(String phaseCount) {
		this.phaseCount = phaseCount;
	}
	public int getPileCode() {
		return pileCode;
	}
	public void setPileCode(int pileCode) {
		this.pileCode = pileCode;
	}
	public String getPileDatetime() {
		return pileDatetime;
	}
	public void setPileDatetime(String pileDatetime) {
		this.pileDatetime = pileDatetime;
	}
	public float getOccupyPileFee() {
		return occupyPileFee;
	}
	public void setOccupyPileFee(float occupyPileFee) {
		this.occupyPileFee = occupyPileFee;
	}
	public float getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(float serviceFee) {
		this.serviceFee = serviceFee;
	}
	public float getChargeFee() {
		return chargeFee;
	}
	public void setChargeFee(float chargeFee) {
		this.chargeFee = chargeFee;
	}
	public String getStartChargeTime() {
		return startChargeTime;
	}
	public void setStartChargeTime(String startChargeTime) {
		this.startChargeTime = startChargeTime;
	}
	public int getStationCode() {
		return stationCode;
	}
	public void setStationCode(int stationCode) {
		this.stationCode = stationCode;
	}
	public String getStopChargeTime() {
		return stopChargeTime;
	}
	public void setStopChargeTime(String stopChargeTime) {
		this.stopChargeTime = stopChargeTime;
	}
	public String getTransactionDatetime() {
		return transactionDatetime;
	}
	public void setTransactionDatetime(String transactionDatetime) {
		this.transactionDatetime = transactionDatetime;
	}
	public String getTransactionSn() {
		return transactionSn;
	}
	public void setTransactionSn(String transactionSn) {
		this.transactionSn = transactionSn;
	}
}
