// Stand-in for the RongCloud IM SDK (not served by any registry): only the members this app calls.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Null-safe reads and writes of message fields; a value is read back in the order it was written.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeParcelable(value, 0);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readParcelable(cls.getClassLoader());
    }
}
