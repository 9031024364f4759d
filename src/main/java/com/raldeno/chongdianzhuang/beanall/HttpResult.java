/*
 * Response envelope with public string fields and a success check based on status.
 */
package com.raldeno.chongdianzhuang.beanall;

public class HttpResult {
    public String status;
    public String msg;
    public String info;
    public String errorCode;
    public String token;

    public boolean isSuccess() {
        // A null status gives false here instead of throwing.
        return "1".equals(status);
    }

    /**
     * 数据是否为空，不能用于判断请求状态
     */
    public boolean datasIsEmpty() {
        return this.info == null || this.info.length() == 0;
    }
}
