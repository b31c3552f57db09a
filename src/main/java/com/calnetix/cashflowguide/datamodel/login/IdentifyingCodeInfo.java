/*
 * Reply to the graph captcha request: the image as base64 text, and the key that
 * LoginCodeRequestData sends back with the code the user typed. The status and message sit beside
 * the data object, which stays null when the JSON omits it.
 */
package com.calnetix.cashflowguide.datamodel.login;

/**
 * Response wrapper for a new graph captcha.
 */
public class IdentifyingCodeInfo {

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

        // base64编码的图片
        private String imageBase64Data;
        // 图形验证码密文key
        private String codeCacheKey;

        public String getImageBase64Data() {
            return imageBase64Data;
        }

        public String getCodeCacheKey() {
            return codeCacheKey;
        }
    }
}
