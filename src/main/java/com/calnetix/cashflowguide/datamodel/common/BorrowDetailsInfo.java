/*
 * Holds one loan product's details inside a status and message envelope. Every field is private
 * with a plain getter and setter, and the setters store any value, including null, without checks.
 * All numeric values, such as amounts, rates and term lengths, are strings, so formatting and
 * parsing happen in the callers. toString prints the envelope and nests DataBean's own toString.
 */
package com.calnetix.cashflowguide.datamodel.common;

public class BorrowDetailsInfo {

    /**
     * Response status kept as raw text; callers compare it as a string.
     */
    private String status;
    private String msg;
    /**
     * Stays null until setData is called or the parser fills it. toString prints "null" in that
     * case.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The nested data is printed through DataBean.toString, so one call prints the whole
        // response.
        return "BorrowDetailsInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Holds the product fields, with the Chinese notes naming what each value means.
     */
    public static class DataBean {

        // 金额起
        private String amountLimit;
        // 金额止
        private String amountMax;
        /**
         * Kept as a string like the other counts, so no arithmetic is done on it here.
         */
        private String accumulativeApply;
        // 费率
        private String costLimit;
        // 日费率
        private String dailyCost;
        // 借款期限单位
        private String divideUnitType;
        // 借款期限
        private String divideTimeNumber;
        // 申请条件
        private String applyCondition;
        // 申请流程
        private String applyFlow;
        // 认证方式
        private String verifyType;
        // 还款方式
        private String repayLoansType;
        // 到账时间说明
        private String grantLoansTime;
        // 简介
        private String description;
        /**
         * The id, name, logo and access fields below carry no notes and follow the same
         * string-only storage.
         */
        private String id;
        private String name;
        private String logoImg;
        private String accessUrl;
        /**
         * Sits beside divideTimeNumber as a separate field, and this class does not compare or
         * combine the two values.
         */
        private String divideTimeNumberMin;

        /**
         * These accessors come first in the class, but their fields appear last in toString.
         */
        public String getAccessUrl() {
            return accessUrl;
        }

        public void setAccessUrl(String accessUrl) {
            this.accessUrl = accessUrl;
        }

        public String getDivideTimeNumberMin() {
            return divideTimeNumberMin;
        }

        public void setDivideTimeNumberMin(String divideTimeNumberMin) {
            this.divideTimeNumberMin = divideTimeNumberMin;
        }

        /**
         * The description field is stored as given, with no trimming or length check.
         */
        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public String getAmountLimit() {
            return amountLimit;
        }

        public void setAmountLimit(String amountLimit) {
            this.amountLimit = amountLimit;
        }

        public String getAmountMax() {
            return amountMax;
        }

        public void setAmountMax(String amountMax) {
            this.amountMax = amountMax;
        }

        /**
         * Returns the stored string unchanged, or null if it was never set.
         */
        public String getAccumulativeApply() {
            return accumulativeApply;
        }

        public void setAccumulativeApply(String accumulativeApply) {
            this.accumulativeApply = accumulativeApply;
        }

        /**
         * The rate strings are stored exactly as received, with no percent sign or scaling added
         * here.
         */
        public String getCostLimit() {
            return costLimit;
        }

        public void setCostLimit(String costLimit) {
            this.costLimit = costLimit;
        }

        public String getDailyCost() {
            return dailyCost;
        }

        public void setDailyCost(String dailyCost) {
            this.dailyCost = dailyCost;
        }

        /**
         * The unit is kept apart from divideTimeNumber, so showing a term means reading both
         * values.
         */
        public String getDivideUnitType() {
            return divideUnitType;
        }

        public void setDivideUnitType(String divideUnitType) {
            this.divideUnitType = divideUnitType;
        }

        public String getDivideTimeNumber() {
            return divideTimeNumber;
        }

        public void setDivideTimeNumber(String divideTimeNumber) {
            this.divideTimeNumber = divideTimeNumber;
        }

        public String getApplyCondition() {
            return applyCondition;
        }

        public void setApplyCondition(String applyCondition) {
            this.applyCondition = applyCondition;
        }

        public String getApplyFlow() {
            return applyFlow;
        }

        public void setApplyFlow(String applyFlow) {
            this.applyFlow = applyFlow;
        }

        public String getVerifyType() {
            return verifyType;
        }

        public void setVerifyType(String verifyType) {
            this.verifyType = verifyType;
        }

        public String getRepayLoansType() {
            return repayLoansType;
        }

        public void setRepayLoansType(String repayLoansType) {
            this.repayLoansType = repayLoansType;
        }

        public String getGrantLoansTime() {
            return grantLoansTime;
        }

        public void setGrantLoansTime(String grantLoansTime) {
            this.grantLoansTime = grantLoansTime;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "amountLimit='" + amountLimit + '\'' +
                    ", amountMax='" + amountMax + '\'' +
                    ", accumulativeApply='" + accumulativeApply + '\'' +
                    ", costLimit='" + costLimit + '\'' +
                    ", dailyCost='" + dailyCost + '\'' +
                    ", divideUnitType='" + divideUnitType + '\'' +
                    ", divideTimeNumber='" + divideTimeNumber + '\'' +
                    ", applyCondition='" + applyCondition + '\'' +
                    ", applyFlow='" + applyFlow + '\'' +
                    ", verifyType='" + verifyType + '\'' +
                    ", repayLoansType='" + repayLoansType + '\'' +
                    ", grantLoansTime='" + grantLoansTime + '\'' +
                    ", description='" + description + '\'' +
                    ", id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", logoImg='" + logoImg + '\'' +
                    ", accessUrl='" + accessUrl + '\'' +
                    '}';
        }
    }
}
