package com.raldeno.chongdianzhuang.beanall;

import java.io.Serializable;

/**
 * 预约订单
 */
public class OrderData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pileCode;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPileCode() {
		return pileCode;
	}
	public void setPileCode(String pileCode) {
		this.pileCode = pileCode;
	}
}
