/*
 * Mutable record of one charging sample. It holds pile and station identifiers, time strings,
 * per-phase input readings, output readings and running totals. Each field has a plain getter and
 * setter with no checks, conversion or derived values, so the code that fills an instance decides
 * units and formats.
 */
package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance go through Java serialization as a whole, and every
 * field is a String or primitive, so no other type needs to be serializable for that to work. No
 * serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it for previously written data.
 */
public class ChargeData implements Serializable{
	private String id;
	private String pileId;
	private String pileCode;
	/**
	 * pileDatetime, startChargeTime, leftTime and chargeDuration are kept as unparsed strings, so
	 * any time arithmetic needs the caller to parse them first.
	 */
	private String pileDatetime;
	private String startChargeTime;
	private String leftTime;
	private String chargeDuration;
	/**
	 * stationCode and status are ints that read as 0 when never set, so an unset value cannot be
	 * told from a real 0; the float readings below behave the same way with 0.0f.
	 */
	private int stationCode;
	private int status;
	private float aPhaseInputCurrent;
	private float aPhaseInputVoltage;
	private float bPhaseInputCurrent;
	private float bPhaseInputVoltage;
	private float chargeAmount;
	private float cPhaseInputCurrent;
	private float cPhaseInputVoltage;
	private float ct;
	private float curPositiveActivePower;
	private String createDatetime;
	private float soc;
	private float outputCurrent;
	private float outputVoltage;
	private float totalPositiveActivePower;
	public String getLeftTime() {
		return leftTime;
	}
	public void setLeftTime(String leftTime) {
		this.leftTime = leftTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * A getter with a lowercase letter right after get, as in getaPhaseInputCurrent, makes
	 * JavaBeans introspection derive the property name aPhaseInputCurrent. Renaming it to
	 * getAPhaseInputCurrent would make tools that derive names from accessors see
	 * APhaseInputCurrent instead, because two leading capitals are kept as they are.
	 */
	public float getaPhaseInputCurrent() {
		return aPhaseInputCurrent;
	}
	public void setaPhaseInputCurrent(float aPhaseInputCurrent) {
		this.aPhaseInputCurrent = aPhaseInputCurrent;
	}
	public float getaPhaseInputVoltage() {
		return aPhaseInputVoltage;
	}
	public void setaPhaseInputVoltage(float aPhaseInputVoltage) {
		this.aPhaseInputVoltage = aPhaseInputVoltage;
	}
	public float getbPhaseInputCurrent() {
		return bPhaseInputCurrent;
	}
	public void setbPhaseInputCurrent(float bPhaseInputCurrent) {
		this.bPhaseInputCurrent = bPhaseInputCurrent;
	}
	public float getbPhaseInputVoltage() {
		return bPhaseInputVoltage;
	}
	public void setbPhaseInputVoltage(float bPhaseInputVoltage) {
		this.bPhaseInputVoltage = bPhaseInputVoltage;
	}
	public float getcPhaseInputCurrent() {
		return cPhaseInputCurrent;
	}
	public void setcPhaseInputCurrent(float cPhaseInputCurrent) {
		this.cPhaseInputCurrent = cPhaseInputCurrent;
	}
	public float getcPhaseInputVoltage() {
		return cPhaseInputVoltage;
	}
	public void setcPhaseInputVoltage(float cPhaseInputVoltage) {
		this.cPhaseInputVoltage = cPhaseInputVoltage;
	}
	public float getChargeAmount() {
		return chargeAmount;
	}
	public void setChargeAmount(float chargeAmount) {
		this.chargeAmount = chargeAmount;
	}
	public String getChargeDuration() {
		return chargeDuration;
	}
	public void setChargeDuration(String chargeDuration) {
		this.chargeDuration = chargeDuration;
	}
	public String getCreateDatetime() {
		return createDatetime;
	}
	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}
	public float getCt() {
		return ct;
	}
	public void setCt(float ct) {
		this.ct = ct;
	}
	public float getCurPositiveActivePower() {
		return curPositiveActivePower;
	}
	public void setCurPositiveActivePower(float curPositiveActivePower) {
		this.curPositiveActivePower = curPositiveActivePower;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public float getOutputCurrent() {
		return outputCurrent;
	}
	public void setOutputCurrent(float outputCurrent) {
		this.outputCurrent = outputCurrent;
	}
	public float getOutputVoltage() {
		return outputVoltage;
	}
	public void setOutputVoltage(float outputVoltage) {
		this.outputVoltage = outputVoltage;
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
	public String getPileId() {
		return pileId;
	}
	public void setPileId(String pileId) {
		this.pileId = pileId;
	}
	public float getSoc() {
		return soc;
	}
	public void setSoc(float soc) {
		this.soc = soc;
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
	public float getTotalPositiveActivePower() {
		return totalPositiveActivePower;
	}
	public void setTotalPositiveActivePower(float totalPositiveActivePower) {
		this.totalPositiveActivePower = totalPositiveActivePower;
	}
}
