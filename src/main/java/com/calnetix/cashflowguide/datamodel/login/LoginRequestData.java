package com.calnetix.cashflowguide.datamodel.login;

/**
 * Request body for login: the phone and the SMS code with the key the code request returned.
 */
public class LoginRequestData {

    private String phone;
    // 短信验证码
    private String smsCode;
    // 短信验证码密文key
    private String smsCacheKey;

    public LoginRequestData(String phone, String smsCode, String smsCacheKey) {
        this.phone = phone;
        this.smsCode = smsCode;
        this.smsCacheKey = smsCacheKey;
    }
}
