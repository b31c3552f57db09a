/*
 * Reply to login as Gson parses it: a status and message, and a data object with the user id and
 * phone. Any field missing from the JSON stays null, data included.
 */
package com.calnetix.cashflowguide.datamodel.login;

/**
 * Response wrapper for login.
 */
public class LoginInfo {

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

        // 用户ID
        private String ipRoleId;
        private String phone;

        public String getIpRoleId() {
            return ipRoleId;
        }

        public String getPhone() {
            return phone;
        }
    }
}
