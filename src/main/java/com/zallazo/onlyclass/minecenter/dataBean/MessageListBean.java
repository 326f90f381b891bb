/*
 * Holds one page of published messages read from a response. data carries the total and this
 * page's list, and each entry has a title, content and an actual publish time. Only getters exist,
 * so all values come from the response.
 */
package com.zallazo.onlyclass.minecenter.dataBean;

import java.util.List;

/**
 * One page of published messages. total counts all messages; list holds this page.
 */
public class MessageListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            /**
             * HTML text.
             */
            private String messageTitle;
            private String messageContent;
            /**
             * The time stays a plain string with no date parsing here, so its format is whatever
             * the response sends.
             */
            private String messagePublishActualTime;

            public String getMessageTitle() {
                return messageTitle;
            }

            public String getMessageContent() {
                return messageContent;
            }

            public String getMessagePublishActualTime() {
                return messagePublishActualTime;
            }
        }
    }
}
