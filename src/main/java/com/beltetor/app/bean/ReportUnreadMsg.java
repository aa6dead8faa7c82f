package com.beltetor.app.bean;

/**
 * /m/report_msg_unread 的返回，data 为未读的投诉消息数。
 */
public class ReportUnreadMsg extends BaseBean<Integer> {
}
