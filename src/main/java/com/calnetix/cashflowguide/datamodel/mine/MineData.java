/*
 * Reply for the mine tab as Gson parses it: a status, a message and a data object holding the
 * unread message count. The count arrives as text and needs parsing before any comparison.
 */
package com.calnetix.cashflowguide.datamodel.mine;

/**
 * Response wrapper for the mine tab.
 */
public class MineData {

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

        // 未读消息数
        private String unreadMsgNum;

        public String getUnreadMsgNum() {
            return unreadMsgNum;
        }
    }
}
