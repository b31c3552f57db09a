/*
 * Holds three string identifiers set once through the constructor, with public fields.
 */
package com.calnetix.cashflowguide.datamodel.borrow;

public class DataStatistics {

    public String index_type;
    public String product_id;
    public String ip_role_id;

    public DataStatistics(String index_type, String product_id, String ip_role_id) {
        this.index_type = index_type;
        this.product_id = product_id;
        this.ip_role_id = ip_role_id;
    }
}
