/*
 * Flat record for one entry in a transaction listing, with every field a String and a plain getter
 * and setter. chargeFee, serviceFee, occupyPileFee, pileCode and stationCode stay strings here,
 * while ChargeEndData declares the same names as float or int, so moving data between the two
 * needs parsing.
 */
package com.raldeno.chongdianzhuang.beanall;

public class TransactionListData {
	/**
	 * name and createDatetime have no counterpart in ChargeEndData, and every other field name
	 * here matches a field there.
	 */
	private String name;
	private String cardNo;
	private String chargeDuration;
	/**
	 * Unset fields are null rather than 0, so parsing a missing chargeFee with Float.parseFloat
	 * throws NullPointerException.
	 */
	private String chargeFee;
	private String createDatetime;
	private String id;
	private String occupyPileDuration;
	private String occupyPileFee;
	private String phaseCount;
	private String pileCode;
	private String pileDatetime;
	private String serviceFee;
	private String startChargeTime;
	private String stationCode;
	private String stopChargeTime;
	private String transactionDatetime;
	/**
	 * transactionSn and id are stored independently, and nothing here ties one to the other.
	 */
	private String transactionSn;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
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
	public String getChargeFee() {
		return chargeFee;
	}
	public void setChargeFee(String chargeFee) {
		this.chargeFee = chargeFee;
	}
	public String getCreateDatetime() {
		return createDatetime;
	}
	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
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
	public String getOccupyPileFee() {
		return occupyPileFee;
	}
	public void setOccupyPileFee(String occupyPileFee) {
		this.occupyPileFee = occupyPileFee;
	}
	public String getPhaseCount() {
		return phaseCount;
	}
	public void setPhaseCount(String phaseCount) {
		this.phaseCount = phaseCount;
	}
	public String getPileCode() {
		return pileCode;
	}
	public void setPileCode(String pileCode) {
		this.pileCode = pileCode;
	}
	public String getPileDatetime() {
		return pileDatetime;
	}
	public void setPileDatetime(String pileDatetime) {
		this.pileDatetime = pileDatetime;
	}
	public String getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(String serviceFee) {
		this.serviceFee = serviceFee;
	}
	public String getStartChargeTime() {
		return startChargeTime;
	}
	public void setStartChargeTime(String startChargeTime) {
		this.startChargeTime = startChargeTime;
	}
	public String getStationCode() {
		return stationCode;
	}
	public void setStationCode(String stationCode) {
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
