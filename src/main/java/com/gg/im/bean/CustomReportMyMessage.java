/*
 * Defines a custom RongCloud message content registered under the tag KFK:ReportMyMessage,
 * carrying a data string, an optional extra string and the sender's user info. encode turns it
 * into UTF-8 JSON bytes under the keys data, extra and user, and the byte[] constructor parses
 * those keys back. writeToParcel and the Parcel constructor copy the same three values in the same
 * order. Messages to send are made through obtain, because the no-arg constructor is protected.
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
 * 自定义消息 KFK:ReportMyMessage
 */
@MessageTag(value = "KFK:ReportMyMessage", flag = 3)
public class CustomReportMyMessage extends MessageContent {
    /**
     * Main payload string; encode always writes it under the data key.
     */
    private String data;
    /**
     * Optional: encode drops it when null or empty, so an empty extra comes back as null after a
     * round trip.
     */
    private String extra;

    /**
     * Reads data, extra and user info in the order writeToParcel writes them.
     */
    public CustomReportMyMessage(Parcel in) {

        setData(ParcelUtils.readFromParcel(in));
        setExtra(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    protected CustomReportMyMessage() {
    }

    public static CustomReportMyMessage obtain(String data) {
        CustomReportMyMessage reportMyMessage = new CustomReportMyMessage();
        reportMyMessage.setData(data);
        return reportMyMessage;
    }


    /**
     * 初始化数据，请在收到该自定义消息时，将 byte[] 数据传入。
     *
     * @param data 消息的 byte[] 数据。
     */
    public CustomReportMyMessage(byte[] data) {
        // Stays null if UTF-8 decoding fails.
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("CustomReportMyMessage", "UnsupportedEncodingException ", e);
        }

        // A parse failure is logged and does not throw, so a malformed payload yields a message
        // whose unset fields stay null.
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("data")) {
                setData(jsonObject.optString("data"));
            }

            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }

            if (jsonObject.has("user")) {
                // MessageContent's parseJsonToUserInfo turns the user object into UserInfo.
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
            if (!TextUtils.isEmpty(getExtra())) {
                jsonObj.put("extra", getExtra());
            }

            // User info is added only when the base class supplies a JSON form of it.
            if (this.getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            RLog.e("CustomReportMyMessage", "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("CustomReportMyMessage", "UnsupportedEncodingException ", e);
        }
        // Reached only if UTF-8 encoding throws; callers then get null instead of bytes.
        return null;
    }

    public static final Creator<CustomReportMyMessage> CREATOR = new Creator<CustomReportMyMessage>() {
        @Override
        public CustomReportMyMessage createFromParcel(Parcel source) {
            return new CustomReportMyMessage(source);
        }

        @Override
        public CustomReportMyMessage[] newArray(int size) {
            return new CustomReportMyMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: data, extra, then user info.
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
        return "CustomReportMyMessage{" +
                "data='" + data + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
