/*
 * Holds a parsed borrow-screen response: a status and message envelope around a list of loan
 * products and a list of product-type filter options. All fields are public and have no accessors.
 */
package com.calnetix.cashflowguide.datamodel.borrow;

import java.util.List;

public class BorrowInfo {

    public String status;
    public String msg;
    public DataBean data;

    public static class DataBean {
        public List<LoanproductBean> loanproduct;
        public List<LoanProductInfoTypeListBean> loanProductInfoTypeList;

        public static class LoanproductBean {

            public String id;
            public String name;
            /**
             * Amounts, counts and rates are kept as strings, so any numeric parsing is left to the
             * caller.
             */
            public String amountLimit;
            public String amountMax;
            public String applicantNum;
            public String costLimit;
            public String logo;
            public String accessUrl;
            /**
             * This can be null or of any length, depending on the response.
             */
            public List<String> characteristicDesc;
        }

        public static class LoanProductInfoTypeListBean {

            public String name;
            public String value;
            public String label;
            public boolean disabled;
            public String pinyin;
        }
    }
}
