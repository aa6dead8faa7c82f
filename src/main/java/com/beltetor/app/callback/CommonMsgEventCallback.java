package com.beltetor.app.callback;

/**
 * 常用消息列表选中回调
 */

public interface CommonMsgEventCallback {

    /**
     * 消息选中
     * @param content    内容
     * @param position   在列表中的位置
     */
    void messageSelect(String content,int position);

    /**
     * 添加或编辑常用语
     * @param title             弹窗标题
     * @param content           常用语内容（添加时为空）
     * @param commonMessageId   常用语 id
     */
    void addSetMsg(String title,boolean isAdd,String content,int commonMessageId,int sort,int position);
}
