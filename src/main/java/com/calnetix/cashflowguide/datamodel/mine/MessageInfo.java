/*
 * Holds one page of messages as Gson parses it: a status and message, then data with the page's
 * messages and the total page count as text. MessagesBean alone has a setter, on status, so a
 * message's status can be changed in place after parsing. MessageListAdapter reads that value on
 * each bind.
 */
package com.calnetix.cashflowguide.datamodel.mine;

import java.util.List;

/**
 * Response wrapper for one page of the user's messages.
 */
public class MessageInfo {

    private String status;
    private String msg;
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

    public static class DataBean {

        private List<MessagesBean> messages;
        // 总页数
        private String totalPageNum;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        /**
         * Text as received, so parse it before comparing it with a page number; for example "3"
         * means pages 1 to 3 exist, since pages start at 1.
         */
        public String getTotalPageNum() {
            return totalPageNum;
        }

        public static class MessagesBean {

            private String msgId;
            private String type;
            private String title;
            private String content;
            private String createTime;
            /**
             * "0" unread, "1" read.
             */
            private String status;

            public String getMsgId() {
                return msgId;
            }

            public String getType() {
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
