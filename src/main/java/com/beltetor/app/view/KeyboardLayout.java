/*
 * Listens to global layouts while attached and compares the window's visible frame with the root
 * view's height. When the covered part crosses a quarter of that height, it calls the listener
 * once per change.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that reports the soft keyboard opening (-3) and closing (-2), judged from how
 * much of the window the keyboard covers.
 */
public class KeyboardLayout extends RelativeLayout {

    private static final int KEYBOARD_STATE_HIDE = -2;
    private static final int KEYBOARD_STATE_SHOW = -3;

    public interface OnKybdsChangeListener {
        void onKeyBoardStateChange(int state);
    }

    private OnKybdsChangeListener listener;
    private boolean keyboardShown;
    private final Rect visibleFrame = new Rect();

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        getWindowVisibleDisplayFrame(visibleFrame);
        // Example: a root height of 2000 and a visible bottom of 1200 leave 800 covered, which is
        // more than 500, so the keyboard counts as shown; a 100 px bar does not. The zero check
        // skips layouts before the root is measured.
        int screenHeight = getRootView().getHeight();
        // A keyboard takes well over a quarter of the screen; bars and insets take less.
        boolean shown = screenHeight > 0 && screenHeight - visibleFrame.bottom > screenHeight / 4;
        // Only changes are reported. keyboardShown starts false, so a first layout without a
        // keyboard reports nothing.
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                listener.onKeyBoardStateChange(shown ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
            }
        }
    };

    public KeyboardLayout(Context context) {
        super(context);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnkbdStateListener(OnKybdsChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is one field instance so that the same object can be removed on detach; a
        // detached view is then no longer called.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
