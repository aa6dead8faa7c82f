/*
 * Clips an image view's drawing to a rectangle whose corners are curved with a fixed 12 px radius.
 * onLayout stores the current size, and onDraw builds the rounded path from it before the image is
 * drawn.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义圆角的ImageView
 */

public class CustomRoundAngleImageView extends AppCompatImageView {

    /**
     * Cached in onLayout so onDraw can build the path without querying the size again.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Before API 18, hardware-accelerated canvases did not support clipPath, so a software
        // layer is used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 12 raw pixels, not dp, and views too small for the corners are drawn
        // without clipping.
        if (width >= 12 && height > 12) {
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            // Each quadTo uses the corner point as its control point, which rounds that corner
            // over 12 px on both edges.
            path.quadTo(width, 0, width, 12);
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            // Clipping happens before super.onDraw, so the image is drawn only inside the rounded
            // outline.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
