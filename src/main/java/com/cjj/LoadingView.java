/*
 * A pull-to-refresh header view that centers an inflated layout holding an image, plays a looping
 * three-frame animation on that image, and reacts to refresh lifecycle callbacks. onBegin shrinks
 * the whole view to almost nothing, and onPull scales and fades it with the pull fraction.
 * onRefreshing starts the frame loop together with a rise-and-grow animation. onComlete stops the
 * frames and runs a shorter fall-and-shrink animation whose end notifies the optional callback, so
 * start and loadEnd are used as a pair.
 */
package com.cjj;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class LoadingView extends FrameLayout implements MaterialHeadListener, Handler.Callback {

    private ImageView imageView;

    private AnimationDrawable frameAnim;

    /**
     * These are shared WRAP_CONTENT params that init sets to CENTER and assigns to the inflated
     * view, so the content sits centered in this frame.
     */
    FrameLayout.LayoutParams layoutParams  = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * This stays null unless setCallback is called, and floatAnimDown checks it before calling
     * end.
     */
    private AnimStateCallback callback;

    public interface AnimStateCallback {
        void end();
    }

    public void setCallback(AnimStateCallback callback) {
        this.callback = callback;
    }

    /**
     * The other constructors delegate here, so init runs once per instance.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // The layout is inflated without a parent and attached by addView, so the layoutParams
        // above take effect.
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading, null, false);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);
        addView(view);
        imageView = (ImageView) view.findViewById(R.id.loading_img);
        // Each frame shows for 300 ms, so one loop lasts 900 ms, and setOneShot(false) repeats it
        // until loadEnd stops it.
        frameAnim = new AnimationDrawable();
        frameAnim.addFrame(context.getResources().getDrawable(R.mipmap.loading_1), 300);
        frameAnim.addFrame(context.getResources().getDrawable(R.mipmap.loading_2), 300);
        frameAnim.addFrame(context.getResources().getDrawable(R.mipmap.loading_3), 300);
        frameAnim.setOneShot(false);
        imageView.setImageDrawable(frameAnim);
    }

    public void start() {
        floatAnimUp(imageView);
        frameAnim.start();
    }


    /**
     * The frame loop stops at once, but the callback fires only when the 100 ms float-down set
     * ends.
     */
    public void loadEnd() {
        frameAnim.stop();
        floatAnimDown(imageView);
    }


    /**
     * All four animators run together over 300 ms: translationY goes from 20 to -40 px, lifting
     * the image 60 px, while scale and alpha rise from 0.5 to 1.
     */
    private void floatAnimUp(View view) {
        final ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", 20.0f, -40.0f);
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.5f, 1.0f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.play(translateAnim).with(alphaAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }


    /**
     * This mirrors floatAnimUp in 100 ms, returning translationY to 20 and scale and alpha to 0.5.
     */
    private void floatAnimDown(View view) {
        final ObjectAnimator translateAnim = ObjectAnimator.ofFloat(view, "translationY", -40.0f, 20.0f);
        final ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f);
        final ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f);
        final ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.5f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // A null callback is skipped, so the view works without an owner listening.
                if (callback != null) {
                    callback.end();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.play(translateAnim).with(alphaAnim).with(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }


    /**
     * Returning false for every message lets a Handler using this callback fall through to its own
     * handleMessage.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }


    @Override
    public void onComlete(MaterialRefreshLayout materialRefreshLayout) {
        loadEnd();
    }


    @Override
    public void onBegin(MaterialRefreshLayout materialRefreshLayout) {
        // The whole view collapses to 0.001 scale so it starts nearly invisible before onPull
        // grows it.
        ViewCompat.setScaleX(this, 0.001F);
        ViewCompat.setScaleY(this, 0.001F);
    }

    @Override
    public void onPull(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        // One value drives scale and alpha together, so if limitValue yields 0.5 the view is half
        // size at half opacity.
        float scale = Util.limitValue(1.0F, fraction);
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
        ViewCompat.setAlpha(this, scale);
    }

    @Override
    public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        start();
    }

    /**
     * Nothing happens here, so the view keeps whatever scale and alpha the last onPull set.
     */
    @Override
    public void onRelease(MaterialRefreshLayout materialRefreshLayout, float fraction) {

    }


}
