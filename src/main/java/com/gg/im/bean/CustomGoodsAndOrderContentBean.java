package com.gg.im.bean;

import java.io.Serializable;

/**
 * 关联商品、关联订单消息的内容。ChatMsgBean 用 writeSerializable 传递它，所以必须是 Serializable。
 */
public class CustomGoodsAndOrderContentBean implements Serializable {
}
