/*
 * Holds public paging, ordering, version and type fields, with no constructor or logic.
 */
package com.calnetix.cashflowguide.datamodel.borrow;

public class User {

    public int pageNo;
    public int pageSize;
    public String orderType;
    public String orderColumn;
    public double version;
    public String type;

}
