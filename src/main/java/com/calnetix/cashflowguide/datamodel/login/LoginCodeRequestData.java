package com.calnetix.cashflowguide.datamodel.login;

/**
 * Request body for an SMS code: the phone and the typed graph code with the key of its image.
 */
public class LoginCodeRequestData {

    private String phone;
    // 图形验证码
    private String graphCode;
    // 图形验证码密文key
    private String codeCacheKey;

    public LoginCodeRequestData(String phone, String graphCode, String codeCacheKey) {
        this.phone = phone;
        this.graphCode = graphCode;
        this.codeCacheKey = codeCacheKey;
    }
}
