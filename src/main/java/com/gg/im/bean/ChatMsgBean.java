/*
 * Models one chat message as shown in the IM screens: its kind, conversation type and send state,
 * its text or media locations, sender details, order and goods fields, and two optional payload
 * beans. Most members are plain accessors. The real logic is the Parcelable pair, writeToParcel
 * and the Parcel constructor, which must handle exactly the same fields in exactly the same order.
 * Enums travel as ordinals with -1 for null, Uris as Parcelables, booleans as bytes, and the two
 * payload beans through Java serialization, so every field change has to be made in both methods.
 */
package com.gg.im.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatMsgBean implements Parcelable {
    //消息发送状态
    public enum SentStatus {
        /**
         * Written to a Parcel by ordinal, so each constant's position is part of the parcelled
         * form; inserting or reordering constants changes what an existing ordinal decodes to.
         */
        SENT, SENDING, FAIL, READ
    }

    //聊天类型
    public enum ConversionType implements Serializable {
        /**
         * Also parcelled by ordinal, so the same ordering rule as SentStatus applies.
         */
        PRIVATE, GROUP, SYSTEM
    }

    //消息类型
    public enum MessageType implements Serializable {
        /**
         * Parcelled by ordinal: with ten constants the valid written values are 0 to 9, plus -1
         * for null. Appending a constant keeps existing ordinals stable; inserting one does not.
         */
        TEXT, IMAGE, VOICE, VIDEO, ORDER, GOODS, CMD,
        ACCOMPANY, //陪玩消息
        GOODS_RELATION, //关联商品
        ORDER_RELATION //关联订单
    }

    //消息来源类型
    private ConversionType conversionType;
    //消息状态
    private SentStatus sendStatus;
    //消息类型
    private MessageType type;
    //消息文本内容
    private String text;
    //消息视频地址
    private String videoUrl;
    //消息视频封面地址
    private String videoCover;
    //消息图片地址
    private String imageUrl;
    //消息录音地址
    private Uri voiceUrl;
    //消息录音本地地址
    private Uri voicePath;
    //消息录音时间
    private int voiceTime;
    //该消息是否为发送消息
    private boolean isSend;
    //是否在接受到消息提醒
    private boolean vibrate;
    //消息发送时间
    private long sendTime;
    //消息来源用户
    private String userId;

    //发送者头像
    private String headUrl;
    //发送者昵称
    private String userNick;

    //消息的扩展字段
    private String messageExtra;

    //订单支付状态
    private String orderPayStatus;
    //订单编号
    private String orderNum;
    //订单ID
    private String orderId;
    //买家用户ID
    private String buyerId;
    //订单商品价格
    private String goodsPrice;
    //商品ID
    private String goodsId;
    //订单支付时间
    private String orderPayTime;

    //消息来源的群ID
    private String groupId;

    /**
     * No codes are listed for it here; it is copied through the Parcel unchanged, right after
     * groupId.
     */
    private int tradeTypeId;

    /**
     * An int ID, unlike the String orderId and goodsId; it is parcelled right after tradeTypeId.
     */
    private int messageId;

    /**
     * Nested payload that travels through the Parcel by Java serialization, so
     * AccompanyMessageContentBean must stay Serializable; it may be null.
     */
    private AccompanyMessageContentBean accompanyMessage;
    //商品和订单关联的实体类
    private CustomGoodsAndOrderContentBean  goodsAndOrderContentBean;

    public CustomGoodsAndOrderContentBean getGoodsAndOrderContentBean() {
        return goodsAndOrderContentBean;
    }

    public void setGoodsAndOrderContentBean(CustomGoodsAndOrderContentBean goodsAndOrderContentBean) {
        this.goodsAndOrderContentBean = goodsAndOrderContentBean;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ConversionType getConversionType() {
        return conversionType;
    }

    public void setConversionType(ConversionType conversionType) {
        this.conversionType = conversionType;
    }

    public SentStatus getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(SentStatus sendStatus) {
        this.sendStatus = sendStatus;
    }

    public AccompanyMessageContentBean getAccompanyMessage() {
        return accompanyMessage;
    }

    public void setAccompanyMessage(AccompanyMessageContentBean accompanyMessage) {
        this.accompanyMessage = accompanyMessage;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getTradeTypeId() {
        return tradeTypeId;
    }

    public void setTradeTypeId(int tradeTypeId) {
        this.tradeTypeId = tradeTypeId;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOrderPayTime() {
        return orderPayTime;
    }

    public void setOrderPayTime(String orderPayTime) {
        this.orderPayTime = orderPayTime;
    }

    public String getOrderPayStatus() {
        return orderPayStatus;
    }

    public void setOrderPayStatus(String orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isSend() {
        return isSend;
    }

    public void setSend(boolean send) {
        isSend = send;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Uri getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(Uri voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public Uri getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(Uri voicePath) {
        this.voicePath = voicePath;
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes defines the parcel layout: three enum ordinals with -1 standing for
        // null, then strings, Uris, numbers and flags, then the two serialized beans. For example,
        // type TEXT, conversionType PRIVATE and a null sendStatus write 0, 0, -1.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.conversionType == null ? -1 : this.conversionType.ordinal());
        dest.writeInt(this.sendStatus == null ? -1 : this.sendStatus.ordinal());
        dest.writeString(this.text);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoCover);
        dest.writeString(this.imageUrl);
        // Uris go as Parcelables with the caller's flags; a null Uri is written as null and read
        // back as null.
        dest.writeParcelable(this.voiceUrl, flags);
        dest.writeParcelable(this.voicePath, flags);
        dest.writeInt(this.voiceTime);
        // Each boolean is one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.isSend ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vibrate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.sendTime);
        dest.writeString(this.userId);
        dest.writeString(this.headUrl);
        dest.writeString(this.userNick);
        dest.writeString(this.messageExtra);
        dest.writeString(this.orderPayStatus);
        dest.writeString(this.orderNum);
        dest.writeString(this.orderId);
        dest.writeString(this.buyerId);
        dest.writeString(this.goodsPrice);
        dest.writeString(this.goodsId);
        dest.writeString(this.orderPayTime);
        dest.writeString(this.groupId);
        dest.writeInt(this.tradeTypeId);
        dest.writeInt(this.messageId);
        // Both payload beans go through Java serialization and may be null. Each must implement
        // Serializable for this call to compile, and the reader casts back to the same class.
        dest.writeSerializable(this.accompanyMessage);
        dest.writeSerializable(this.goodsAndOrderContentBean);
    }

    /**
     * No-arg constructor for code that builds a message and fills it through setters; every field
     * starts as null, 0 or false.
     */
    public ChatMsgBean() {
    }

    /**
     * Called from CREATOR. It reads fields in exactly the order writeToParcel wrote them; any
     * mismatch shifts every later read onto the wrong value, so both methods must change together.
     */
    protected ChatMsgBean(Parcel in) {
        int tmpType = in.readInt();
        // Decodes an ordinal by indexing values(). -1 maps back to null, and any ordinal past the
        // last constant, such as 10 for MessageType, throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : MessageType.values()[tmpType];
        int tmpConversionType = in.readInt();
        this.conversionType = tmpConversionType == -1 ? null : ConversionType.values()[tmpConversionType];
        int tmpSendStatus = in.readInt();
        this.sendStatus = tmpSendStatus == -1 ? null : SentStatus.values()[tmpSendStatus];
        this.text = in.readString();
        this.videoUrl = in.readString();
        this.videoCover = in.readString();
        this.imageUrl = in.readString();
        // Uri's class loader is passed so the Parcelable can be recreated with the right class.
        this.voiceUrl = in.readParcelable(Uri.class.getClassLoader());
        this.voicePath = in.readParcelable(Uri.class.getClassLoader());
        this.voiceTime = in.readInt();
        this.isSend = in.readByte() != 0;
        this.vibrate = in.readByte() != 0;
        this.sendTime = in.readLong();
        this.userId = in.readString();
        this.headUrl = in.readString();
        this.userNick = in.readString();
        this.messageExtra = in.readString();
        this.orderPayStatus = in.readString();
        this.orderNum = in.readString();
        this.orderId = in.readString();
        this.buyerId = in.readString();
        this.goodsPrice = in.readString();
        this.goodsId = in.readString();
        this.orderPayTime = in.readString();
        this.groupId = in.readString();
        this.tradeTypeId = in.readInt();
        this.messageId = in.readInt();
        // readSerializable returns Object, so the cast restores the bean type; a null written on
        // the other side comes back as null.
        this.accompanyMessage = (AccompanyMessageContentBean) in.readSerializable();
        this.goodsAndOrderContentBean = (CustomGoodsAndOrderContentBean) in.readSerializable();
    }

    /**
     * Lets Android rebuild messages from a Parcel, for example when one is passed in an Intent or
     * Bundle; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ChatMsgBean> CREATOR = new Parcelable.Creator<ChatMsgBean>() {
        @Override
        public ChatMsgBean createFromParcel(Parcel source) {
            return new ChatMsgBean(source);
        }

        @Override
        public ChatMsgBean[] newArray(int size) {
            return new ChatMsgBean[size];
        }
    };
}
