package com.beltetor.app.util.imageselect;

import android.app.Activity;

import com.beltetor.app.util.Utils;
import com.fenrodor.rxpicker.RxPicker;
import com.fenrodor.rxpicker.bean.ImageItem;

import java.util.List;

/**
 * Picks one image from the gallery through the rxpicker module and hands it to the callback.
 * Backing out of the picker calls nothing.
 */
public class ImageSelectUtil {
    private static final String TAG = "ImageSelectUtil";

    private final Activity activity;
    private ImagePathCallback imagePathCallback;

    public interface ImagePathCallback {
        /**
         * @param list the picked images, never empty
         */
        void onImagePath(List<ImageItem> list);
    }

    private ImageSelectUtil(Activity activity) {
        this.activity = activity;
    }

    public static ImageSelectUtil getInstence(Activity activity) {
        return new ImageSelectUtil(activity);
    }

    public static ImageSelectUtil getInstence(Activity activity, ImagePathCallback callback) {
        return new ImageSelectUtil(activity).setImagePathCallback(callback);
    }

    public ImageSelectUtil setImagePathCallback(ImagePathCallback callback) {
        this.imagePathCallback = callback;
        return this;
    }

    /**
     * @param showCamera whether the picker's first cell takes a photo instead
     */
    public void getSingleImage(boolean showCamera) {
        RxPicker.of()
                .camera(showCamera)
                .start(activity)
                .subscribe(items -> {
                    if (imagePathCallback != null && items != null && !items.isEmpty()) {
                        imagePathCallback.onImagePath(items);
                    }
                }, e -> Utils.log(TAG, "getSingleImage: " + e));
    }
}
