/*
 * Collects the message, animation and countdown settings through chained setters and applies them
 * in create(), which builds a new Dialog on each call. The message view is looked up by id and
 * hidden when the message is empty. The countdown timer is created in the show listener, so each
 * show of the dialog starts a fresh countdown.
 */
package com.beltetor.app.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.beltetor.app.R;

/**
 * Builds a loading dialog from a layout holding a message TextView (R.id.tv_message), with a dim
 * behind it, an optional window animation and an optional countdown that starts when it shows.
 */
public class ProgressDialogBuilder {

    public interface onProgressTimingListener {
        /**
         * The timer is passed in, so the listener can cancel it. messageView lets the listener
         * show the remaining time, and it is null when the layout has no tv_message.
         */
        void onProgressTick(CountDownTimer timer, Dialog dialog, TextView messageView, Long millisUntilFinished);

        void onProgressOutTime(Dialog dialog, TextView messageView);
    }

    private final Context context;
    private final int layoutId;
    private final float dimAmount;
    private String message;
    private int animationStyle;
    private int timingSeconds;
    private onProgressTimingListener timingListener;

    public ProgressDialogBuilder(Context context, int layoutId, float dimAmount) {
        this.context = context;
        this.layoutId = layoutId;
        this.dimAmount = dimAmount;
    }

    public ProgressDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressDialogBuilder setDialogAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    /**
     * The listener hears every second of a countdown of the given length, then its end.
     */
    public ProgressDialogBuilder setOnProgressTimingListener(int seconds, onProgressTimingListener listener) {
        this.timingSeconds = seconds;
        this.timingListener = listener;
        return this;
    }

    public Dialog create() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(context).inflate(layoutId, null, false);
        dialog.setContentView(content);
        final TextView messageView = content.findViewById(R.id.tv_message);
        if (messageView != null) {
            messageView.setText(message);
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent background lets the layout's own shape show in place of the default
            // dialog frame. dimAmount, from 0 to 1, sets how dark the screen behind it gets.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(dimAmount);
            // 0 means no style was set, and the window keeps its default animation.
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
        // With no listener, or a length of zero or less, no timer is made. The length is widened
        // to long before multiplying, e.g. 60 seconds gives 60000 ms, and ticks then come about
        // once a second until onFinish.
        if (timingListener != null && timingSeconds > 0) {
            dialog.setOnShowListener(d -> new CountDownTimer(timingSeconds * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timingListener.onProgressTick(this, dialog, messageView, millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    timingListener.onProgressOutTime(dialog, messageView);
                }
            }.start());
        }
        return dialog;
    }
}
