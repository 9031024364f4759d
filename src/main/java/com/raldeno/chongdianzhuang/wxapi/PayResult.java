/*
 * Extracts only the status code from the payment SDK's result string; memo and result are left
 * unread.
 */
package com.raldeno.chongdianzhuang.wxapi;

/**
 * 支付宝支付结果，解析 PayTask.pay() 返回的 "resultStatus={9000};memo={...};result={...}"
 */
public class PayResult {

	private static final String KEY_STATUS = "resultStatus={";

	private String resultStatus;

	public PayResult(String rawResult) {
		// Takes the text between "resultStatus={" and the next '}', so
		// "resultStatus={9000};memo={}" gives "9000"; without a closing brace it takes the rest of
		// the string, and null input or a missing key leaves the status null.
		int start = rawResult == null ? -1 : rawResult.indexOf(KEY_STATUS);
		if (start >= 0) {
			start += KEY_STATUS.length();
			int end = rawResult.indexOf('}', start);
			resultStatus = end >= 0 ? rawResult.substring(start, end) : rawResult.substring(start);
		}
	}

	/**
	 * @return 9000 成功，8000 处理中，其他为失败；无法解析时为 null
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
