package com.gg.im;

import android.os.Handler;
import android.os.Looper;

/**
 * 聊天界面接收 IM 消息的 Handler，运行在主线程。ImManager 把收到的 MessageRecBean（或
 * "KFK:ReportStatusChange" 这样的字符串信号）作为 msg.obj 发给它。
 */
public class MessageHandler extends Handler {

    public MessageHandler() {
        super(Looper.getMainLooper());
    }
}
