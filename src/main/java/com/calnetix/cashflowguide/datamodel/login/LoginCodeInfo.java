/*
 * Reply to the SMS code request. Its smsCacheKey goes into LoginRequestData with the code the user
 * receives, so the login step needs this reply first.
 */
package com.calnetix.cashflowguide.datamodel.login;

/**
 * Response wrapper for an SMS code request.
 */
public class LoginCodeInfo {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        // 短信验证码密文key
        private String smsCacheKey;

        public String getSmsCacheKey() {
            return smsCacheKey;
        }
    }
}
