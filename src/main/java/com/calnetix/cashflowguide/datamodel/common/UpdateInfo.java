/*
 * Holds a version-check response: a status and message envelope around a version number, a
 * description text and a mandatory-update marker. All fields are private with plain accessors, and
 * toString prints the nested data through DataBean.toString.
 */
package com.calnetix.cashflowguide.datamodel.common;

public class UpdateInfo {

    private String status;
    private String msg;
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
        return "UpdateInfo{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * The only int field in this model, so comparisons with the installed version can be done
         * numerically. It is 0 if never set.
         */
        private int version;
        private String descInfo;
        /**
         * Stored as a string, not a boolean, so callers must compare its text to decide whether
         * the update is mandatory.
         */
        private String isMandatoryUpdating;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getDescInfo() {
            return descInfo;
        }

        public void setDescInfo(String descInfo) {
            this.descInfo = descInfo;
        }

        public String getIsMandatoryUpdating() {
            return isMandatoryUpdating;
        }

        public void setIsMandatoryUpdating(String isMandatoryUpdating) {
            this.isMandatoryUpdating = isMandatoryUpdating;
        }

        @Override
        public String toString() {
            // Prints the fields in declaration order, with the version unquoted because it is an
            // int.
            return "DataBean{" +
                    "version=" + version +
                    ", descInfo='" + descInfo + '\'' +
                    ", isMandatoryUpdating='" + isMandatoryUpdating + '\'' +
                    '}';
        }
    }
}
