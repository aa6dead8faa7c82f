package com.fenrodor.rxpicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenrodor.rxpicker.bean.ImageItem;
import com.fenrodor.rxpicker.ui.picker.RxPickerActivity;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Entry of the image picker: opens {@link RxPickerActivity} and emits the picked image as a list
 * of one {@link ImageItem}, then completes. Backing out completes without an item.
 */
public class RxPicker {

    public static final String EXTRA_CAMERA = "rxpicker_camera";

    private static PublishSubject<List<ImageItem>> pending;

    private boolean camera;

    public static RxPicker of() {
        return new RxPicker();
    }

    /**
     * Shows a "拍照" cell first in the grid that takes a photo with the system camera.
     */
    public RxPicker camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public Observable<List<ImageItem>> start(Context context) {
        // Only one picker is open at a time; an older request that never ended is closed here.
        if (pending != null) {
            pending.onComplete();
        }
        PublishSubject<List<ImageItem>> subject = PublishSubject.create();
        pending = subject;
        Intent intent = new Intent(context, RxPickerActivity.class).putExtra(EXTRA_CAMERA, camera);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return subject;
    }

    /**
     * Called by the picker when it closes: the picked items, or null when nothing was picked.
     */
    public static void finish(List<ImageItem> items) {
        PublishSubject<List<ImageItem>> subject = pending;
        pending = null;
        if (subject == null) {
            return;
        }
        if (items != null && !items.isEmpty()) {
            subject.onNext(items);
        }
        subject.onComplete();
    }
}
