/*
 * Maps the status string in a server response to one of three outcomes, with HTTP_UNKNOWN as the
 * fallback for anything else.
 */
package com.raldeno.chongdianzhuang.network;

public enum HttpResultEnum {
	HTTP_UNKNOWN("-1", "未知的返回"), 
	HTTP_FALSE("0", "获取数据错误"),
	HTTP_TRUE("1","获取数据成功");
	
	private String status;
	private String description;
	
	private HttpResultEnum(String status,String description) {
		this.status=status;
		this.description = description;
	}
	
	/**
	 * This is a linear scan over the constants. A null status or one with no match, such as "2",
	 * returns HTTP_UNKNOWN, because equals(null) is false.
	 */
	public static HttpResultEnum getHttpResultEnum(String status){
		
		HttpResultEnum type=HTTP_UNKNOWN;
		
		for (HttpResultEnum typeEnum : HttpResultEnum.values()) {
			if (typeEnum.getStatus().equals(status)) {
				type=typeEnum;
				break;
			}
		}
		
		return type;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Enum constants are singletons, so changing a status here changes which input the lookup
	 * matches, for the whole process.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	
}
