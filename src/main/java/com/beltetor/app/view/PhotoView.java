/*
 * Draws the image through baseMatrix, which fits it centred in the view, followed by a zoom about
 * the view centre (scale) and a pan (translateX, translateY). applyMatrix combines these into the
 * image matrix. Pinch and double tap get a new scale and offset from translationFor, which keeps
 * the touched point in place and then pulls the image back to cover the view. Drags change the
 * offset, and keepInBounds corrects it. A new drawable resets the zoom; getInfo and animaTo save
 * and restore it.
 */
package com.beltetor.app.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its image to the view and, once {@link #enable()}d, zooms it by pinch or
 * double tap and pans it while zoomed. A single tap is a click.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * zoomAround clamps pinch zoom to 1..MAX_SCALE. A double tap at the fitted scale goes to
     * DOUBLE_TAP_SCALE.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    private static final int ANIM_DURATION = 300;

    private Matrix baseMatrix;
    private Matrix drawMatrix;
    private float scale = 1f;
    private float translateX;
    private float translateY;
    private boolean zoomEnabled;
    private boolean zoomUp;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ValueAnimator animator;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        baseMatrix = new Matrix();
        drawMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is relative to the previous event, so multiplying it by
                // the current scale gives the absolute target.
                zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap counts as a click only once a double tap is ruled out. While zoom is on,
                // onTouchEvent consumes every event itself.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fitted state; otherwise the view zooms in on the
                // tapped point. zoomUp only changes when the animation ends.
                if (scale > 1f) {
                    animateTo(1f, 0f, 0f, () -> zoomUp = false);
                } else {
                    float[] target = translationFor(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    animateTo(DOUBLE_TAP_SCALE, target[0], target[1], () -> zoomUp = true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At the fitted scale drags are not handled, so the image stays put. distanceX is
                // the old position minus the new one, hence the subtraction.
                if (scale <= 1f) {
                    return false;
                }
                translateX -= distanceX;
                translateY -= distanceY;
                applyMatrix();
                keepInBounds();
                return true;
            }
        });
    }

    /**
     * Only touch gestures depend on this flag; without it the view handles touch as a plain
     * ImageView.
     */
    public void enable() {
        zoomEnabled = true;
    }

    public boolean isZoomUp() {
        return zoomUp;
    }

    public void setZoonUp(boolean zoomUp) {
        this.zoomUp = zoomUp;
    }

    public Info getInfo() {
        return new Info(scale, translateX, translateY);
    }

    /**
     * Animates back to a state taken with {@link #getInfo()}, then runs completeCallBack.
     */
    public void animaTo(Info info, Runnable completeCallBack) {
        animateTo(info.scale, info.translateX, info.translateY, completeCallBack);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor sets the drawable before this class's fields exist.
        if (baseMatrix == null) {
            return;
        }
        // Cancelling first matters. A cancelled ValueAnimator still calls onAnimationEnd, whose
        // runnable may set zoomUp, and the reset below then overrides it.
        if (animator != null) {
            animator.cancel();
        }
        scale = 1f;
        translateX = 0f;
        translateY = 0f;
        zoomUp = false;
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the whole gesture here while zoom is on. The
        // gesture detector is skipped during a pinch, so a two-finger move does not also pan.
        if (!zoomEnabled || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // While zoomed, a drag pans the image instead of paging the parent.
            parent.requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
        }
        return true;
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        // The base matrix stays identity until the view is measured and while the drawable has no
        // intrinsic size.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && width > 0 && height > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, width, height);
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        buildMatrix(drawMatrix, scale, translateX, translateY);
        setImageMatrix(drawMatrix);
    }

    private void buildMatrix(Matrix matrix, float s, float tx, float ty) {
        matrix.set(baseMatrix);
        // Scaling about the view centre means an offset of (0,0) keeps the image centred at any
        // scale.
        matrix.postScale(s, s, getWidth() / 2f, getHeight() / 2f);
        matrix.postTranslate(tx, ty);
    }

    private void zoomAround(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        float[] t = translationFor(newScale, focusX, focusY);
        scale = newScale;
        translateX = t[0];
        translateY = t[1];
        applyMatrix();
        zoomUp = scale > 1f;
    }

    /**
     * The offset that keeps the image point under (focusX, focusY) in place when going from the
     * current scale to newScale, pulled back so the image covers the view where it can.
     */
    private float[] translationFor(float newScale, float focusX, float focusY) {
        float factor = newScale / scale;
        // Requiring the point under the focus to stay put gives tx = (focusX - centre)(1 - factor)
        // + factor * translateX. Example: a 1000 px wide view, a tap at x 800, going from scale 1
        // and offset 0 to 2.5 gives factor 2.5 and tx = 300 * (-1.5) = -450. The tapped point
        // stays at 800 before the bounds fix.
        float tx = (focusX - getWidth() / 2f) * (1f - factor) + factor * translateX;
        float ty = (focusY - getHeight() / 2f) * (1f - factor) + factor * translateY;
        Matrix matrix = new Matrix();
        buildMatrix(matrix, newScale, tx, ty);
        float[] fix = boundsFix(matrix);
        return new float[]{tx + fix[0], ty + fix[1]};
    }

    private void keepInBounds() {
        float[] fix = boundsFix(drawMatrix);
        translateX += fix[0];
        translateY += fix[1];
        applyMatrix();
    }

    private float[] boundsFix(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new float[]{0f, 0f};
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return new float[]{fixAxis(rect.left, rect.right, getWidth()), fixAxis(rect.top, rect.bottom, getHeight())};
    }

    private static float fixAxis(float start, float end, int size) {
        // On each axis, an image no longer than the view is centred: for a view of 1000 and an
        // image from 100 to 700 this returns 100, moving the image to 200..800. A longer image
        // that leaves a gap at either edge is shifted just enough to close the gap.
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private void animateTo(final float toScale, final float toX, final float toY, final Runnable end) {
        // Cancelling the earlier animation also runs its end runnable. The new animation starts
        // from wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        final float fromScale = scale;
        final float fromX = translateX;
        final float fromY = translateY;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            // Scale and offset are interpolated linearly and are not re-bounded on each frame.
            // Callers pass targets that already fit, such as translationFor results, the fitted
            // state or a saved Info.
            float f = (Float) animation.getAnimatedValue();
            scale = fromScale + (toScale - fromScale) * f;
            translateX = fromX + (toX - fromX) * f;
            translateY = fromY + (toY - fromY) * f;
            applyMatrix();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }
}
