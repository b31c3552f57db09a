/*
 * Holds the home screen reply as Gson parses it: a status and message beside a data object with
 * banner images, the hot and new product lists, and two apply counts kept as strings. The fields
 * have only getters, so Gson is what fills them, and any field missing from the JSON stays null.
 * NewProductBean adds nothing to HotProductBean, so the same code can show either list.
 */
package com.calnetix.cashflowguide.datamodel.home;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for the home screen: banners, the hot and new product lists and the apply
 * counts.
 */
public class HomeInfo {

    /**
     * The reply status as text; this class does not interpret it.
     */
    private String status;
    private String msg;
    /**
     * Stays null when the JSON has no data key.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Payload of the home reply; a list absent from the JSON is null rather than empty.
     */
    public static class DataBean {

        private List<BannerBean> banners;
        private List<HotProductBean> hotProduct;
        private List<NewProductBean> newProduct;
        // 今日申请笔数
        private String todayApply;
        // 累计申请笔数
        private String accumulativeApply;

        public List<BannerBean> getBanners() {
            return banners;
        }

        public List<HotProductBean> getHotProduct() {
            return hotProduct;
        }

        public List<NewProductBean> getNewProduct() {
            return newProduct;
        }

        /**
         * Both counts are strings as received, so any arithmetic needs parsing first.
         */
        public String getTodayApply() {
            return todayApply;
        }

        public String getAccumulativeApply() {
            return accumulativeApply;
        }

        /**
         * One banner; only its image address is read.
         */
        public static class BannerBean implements Serializable {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /**
         * Serializable because the list is kept in the fragment's arguments.
         */
        public static class HotProductBean implements Serializable {

            private String id;
            private String name;
            private String logo;
            private String applicantNum;
            // 金额起
            private String amountLimit;
            // 金额止
            private String amountMax;
            // 费率
            private String costLimit;
            // 产品特点
            private List<String> characteristicDesc;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLogo() {
                return logo;
            }

            public String getApplicantNum() {
                return applicantNum;
            }

            public String getAmountLimit() {
                return amountLimit;
            }

            public String getAmountMax() {
                return amountMax;
            }

            public String getCostLimit() {
                return costLimit;
            }

            public List<String> getCharacteristicDesc() {
                return characteristicDesc;
            }
        }

        /**
         * Same fields as HotProductBean; Gson fills the inherited fields too.
         */
        public static class NewProductBean extends HotProductBean {
        }
    }
}
