package com.calnetix.cashflowguide.datamodel.common;

/**
 * Reply to requests that only report success or failure (statistics report, message update).
 */
public class MessageData {

    private String status;

    public String getStatus() {
        return status;
    }
}
