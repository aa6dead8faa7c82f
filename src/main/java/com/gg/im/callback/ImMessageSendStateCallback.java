package com.gg.im.callback;

import android.net.Uri;

import com.gg.im.bean.MessageRecBean;

/**
 * 消息发送状态回调，在主线程调用。bean 是调用方传入的那条本地消息。
 */
public interface ImMessageSendStateCallback {
    void progress(int progress, Uri messageUri);

    void sendSuccess(Uri uri, MessageRecBean bean);

    void rejectedByBlackList(MessageRecBean bean);

    void sendFail(Uri uri, MessageRecBean bean);
}
