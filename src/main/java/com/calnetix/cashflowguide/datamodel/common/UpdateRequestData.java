/*
 * Carries a single channel string, set once through the constructor, with no accessors.
 */
package com.calnetix.cashflowguide.datamodel.common;

public class UpdateRequestData {

    private String channel;


    public UpdateRequestData(String channel) {
        this.channel = channel;
    }
}
