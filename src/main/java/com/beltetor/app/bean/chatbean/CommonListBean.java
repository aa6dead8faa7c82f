/*
 * Holds the saved quick-reply phrases as a list, each with an id, its text and a sort value;
 * content and sort have setters, the id does not.
 */
package com.beltetor.app.bean.chatbean;

import java.util.List;

/**
 * 常用语列表
 */
public class CommonListBean {
    List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        int common_message_id;
        String content;
        int sort;

        public int getCommon_message_id() {
            return common_message_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
