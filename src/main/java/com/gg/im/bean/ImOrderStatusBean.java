/*
 * Wraps one order ID so it can be passed as a Parcelable, for example in an Intent or Bundle; the
 * ID is fixed at construction and has only a getter.
 */
package com.gg.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImOrderStatusBean implements Parcelable {
    private String orderId;

    public ImOrderStatusBean(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
    }

    /**
     * Reads back the single string writeToParcel wrote; a null ID survives the round trip as null.
     */
    protected ImOrderStatusBean(Parcel in) {
        this.orderId = in.readString();
    }

    public static final Creator<ImOrderStatusBean> CREATOR = new Creator<ImOrderStatusBean>() {
        @Override
        public ImOrderStatusBean createFromParcel(Parcel source) {
            return new ImOrderStatusBean(source);
        }

        @Override
        public ImOrderStatusBean[] newArray(int size) {
            return new ImOrderStatusBean[size];
        }
    };
}
