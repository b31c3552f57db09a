package com.calnetix.cashflowguide.datamodel.common;

/**
 * Request body for one product's details.
 */
public class BorrowDetailsRequsetData {

    // 产品ID
    private String id;

    public BorrowDetailsRequsetData(String id) {
        this.id = id;
    }
}
