package com.beltetor.app.view;

/**
 * A {@link PhotoView}'s zoom state (scale and offset over its fitted image), taken with
 * {@link PhotoView#getInfo()} and restored with {@link PhotoView#animaTo(Info, Runnable)}.
 */
public class Info {

    final float scale;
    final float translateX;
    final float translateY;

    Info(float scale, float translateX, float translateY) {
        this.scale = scale;
        this.translateX = translateX;
        this.translateY = translateY;
    }
}
