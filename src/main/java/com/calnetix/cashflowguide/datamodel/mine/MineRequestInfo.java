/*
 * Mine tab request body: the user id, written out by Gson.
 */
package com.calnetix.cashflowguide.datamodel.mine;

public class MineRequestInfo {

    private String userId;

    public MineRequestInfo(String userId) {
        this.userId = userId;
    }
}
