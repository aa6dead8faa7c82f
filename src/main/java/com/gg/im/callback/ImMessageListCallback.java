package com.gg.im.callback;

import com.gg.im.bean.MessageListBean;

import java.util.List;

/**
 * 会话列表回调，在主线程调用。
 */
public interface ImMessageListCallback {
    void callback(List<MessageListBean> messageListBeans);
}
