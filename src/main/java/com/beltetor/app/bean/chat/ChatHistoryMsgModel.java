/*
 * Parses one page of complaint-chat history: the frame's data holds content, which carries the
 * current page, the page count and the messages of that page.
 */
package com.beltetor.app.bean.chat;

import java.util.List;

/**
 * 投诉聊天历史记录（msg_list）的一页。
 */
public class ChatHistoryMsgModel extends ChatMsgBaseBean<ChatHistoryMsgModel.Data> {

    public static class Data {
        Content content;

        public Content getContent() {
            return content;
        }
    }

    public static class Content {
        /**
         * Compare with total to tell whether more pages remain: page 3 with total 3 is the last
         * page.
         */
        int current_page;
        //总页数
        int total;
        List<Data> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getTotal() {
            return total;
        }

        public List<Data> getData() {
            return data;
        }

        /**
         * Separate from the outer ChatHistoryMsgModel.Data; inside Content, the name Data refers
         * to this nested class, so the list holds messages.
         */
        public static class Data {
            //1 买家，2 商家，3 管理员，4 系统，5 经销商，6 供货商
            String type;
            //text、image
            String content_type;
            String content;
            //秒
            long created_at;

            public String getType() {
                return type;
            }

            public String getContent_type() {
                return content_type;
            }

            public String getContent() {
                return content;
            }

            public long getCreated_at() {
                return created_at;
            }
        }
    }
}
