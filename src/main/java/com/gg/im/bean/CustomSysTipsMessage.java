/*
 * Defines a custom RongCloud system-tips message content registered under the tag KFK:SystemTips.
 * It has the same shape and logic as CustomReportMyMessage: a data string, an optional extra
 * string and sender user info. encode writes them as UTF-8 JSON under data, extra and user, and
 * the byte[] constructor reads those keys back. writeToParcel and the Parcel constructor copy the
 * three values in a fixed order. Instances to send come from obtain, because the no-arg
 * constructor is protected.
 */
package com.gg.im.bean;

import android.os.Parcel;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统提示消息
 */
@MessageTag(value = "KFK:SystemTips", flag = 3)
public class CustomSysTipsMessage extends MessageContent {
    /**
     * Tip payload; encode writes it under data even when extra and user info are absent.
     */
    private String data;
    /**
     * Left out of the JSON when null or empty, so receivers see null for it.
     */
    private String extra;

    /**
     * Parcel order is data, extra, user info, matching writeToParcel.
     */
    public CustomSysTipsMessage(Parcel in) {

        setData(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    protected CustomSysTipsMessage() {
    }

    public static CustomSysTipsMessage obtain(String data) {
        CustomSysTipsMessage sysTipsMessage = new CustomSysTipsMessage();
        sysTipsMessage.setData(data);
        return sysTipsMessage;
    }


    /**
     * 初始化数据，请在收到该自定义消息时，将 byte[] 数据传入。
     *
     * @param data 消息的 byte[] 数据。
     */
    public CustomSysTipsMessage(byte[] data) {
        // Remains null when the bytes cannot be decoded as UTF-8.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("CustomSysTipsMessage", "UnsupportedEncodingException ", e);
        }

        try {
            // JSON errors are caught and logged, and fields not yet set stay null. A payload whose
            // user value is not an object still keeps data and extra, because those are set before
            // getJSONObject throws.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("data")) {
                setData(jsonObject.optString("data"));
            }

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            RLog.e("CustomSysTipsMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * 将消息属性信息编码成 JSON 串，再转成 byte[]。
     *
     * @return 返回 byte[]。
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("data", getData());
            // Example: data "hi" with an empty extra and no user info encodes as {"data":"hi"},
            // with no extra key.
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            RLog.e("CustomSysTipsMessage", "JSONException " + e.getMessage());
        }

        try {
            // Returns null, after logging, only if UTF-8 encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("CustomSysTipsMessage", "UnsupportedEncodingException ", e);
        }
        return null;
    }

    /**
     * Lets the framework rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Creator<CustomSysTipsMessage> CREATOR = new Creator<CustomSysTipsMessage>() {
        @Override
        public CustomSysTipsMessage createFromParcel(Parcel source) {
            return new CustomSysTipsMessage(source);
        }

        @Override
        public CustomSysTipsMessage[] newArray(int size) {
            return new CustomSysTipsMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.data);
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.getUserInfo());
    }

    public int describeContents() {
        return 0;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomSysTipsMessage{" +
                "data='" + data + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
