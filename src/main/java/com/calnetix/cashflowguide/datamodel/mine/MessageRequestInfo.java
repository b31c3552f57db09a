package com.calnetix.cashflowguide.datamodel.mine;

/**
 * Request body for one page of the user's messages. Pages start at 1.
 */
public class MessageRequestInfo {

    private String userId;
    private int pageNo;

    public MessageRequestInfo(String userId, int pageNo) {
        this.userId = userId;
        this.pageNo = pageNo;
    }
}
