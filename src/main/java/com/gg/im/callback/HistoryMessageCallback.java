package com.gg.im.callback;

import com.gg.im.bean.MessageHistoryBean;

/**
 * 历史消息回调，在主线程调用。
 */
public interface HistoryMessageCallback {
    void historyMessages(MessageHistoryBean bean);

    void fail(String msg);
}
