package com.beltetor.app.callback;

/**
 * 常用消息列表选中回调
 */

public interface CommonMsgEventCallback {

    /**
     * 消息选中
     * @param content    内容
     * @param eventType  事件类型
     */
    void messageSelect(String content,int eventType);

    /**
     * 添加商品消息
     * @param sell_user   接收者（卖家）
     * @param order       订单号
     */
    void addSetMsg(String sell_user,boolean isFromMine,String order,int type,int userType,int position);
}
