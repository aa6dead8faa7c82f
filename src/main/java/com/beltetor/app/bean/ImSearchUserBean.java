/*
 * Holds chat user search results; unlike the reply beans it does not extend BaseBean and exposes
 * only a data list.
 */
package com.beltetor.app.bean;

import com.gg.im.bean.MessageListBean;

import java.util.List;

/**
 * 聊天用户搜索结果；lastMessage、messageListBean 由本地会话填入。
 */
public class ImSearchUserBean {
    List<SearchUserBean> data;

    public List<SearchUserBean> getData() {
        return data;
    }

    /**
     * One result with customer id and nickname; getLastMessage and getMessageListBean return null
     * until their setters run.
     */
    public class SearchUserBean {
        String customer_id;
        String nickname;
        String lastMessage;
        MessageListBean messageListBean;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getLastMessage() {
            return lastMessage;
        }

        public void setLastMessage(String lastMessage) {
            this.lastMessage = lastMessage;
        }

        public MessageListBean getMessageListBean() {
            return messageListBean;
        }

        public void setMessageListBean(MessageListBean messageListBean) {
            this.messageListBean = messageListBean;
        }
    }
}
