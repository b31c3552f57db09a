package com.calnetix.cashflowguide.datamodel.mine;

/**
 * Request body that changes one message's status: "1" read, "2" deleted.
 */
public class MessageUpdateRequestInfo {

    private String userId;
    private String msgId;
    private String status;
    private String type;

    public MessageUpdateRequestInfo(String userId, String msgId, String status, String type) {
        this.userId = userId;
        this.msgId = msgId;
        this.status = status;
        this.type = type;
    }
}
