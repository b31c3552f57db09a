/*
 * Home request body: the app version, sent as a JSON number.
 */
package com.calnetix.cashflowguide.datamodel.home;

public class HomeRequestData {

    private double version;

    public HomeRequestData(double version) {
        this.version = version;
    }
}
