/*
 * Adds an opt-in long-press copy: setCopy(true) installs a listener that puts the current text on
 * the clipboard, and setCopy(false) removes it.
 */
package com.beltetor.app.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.beltetor.app.util.ToolToast;

/**
 * TextView whose text can be copied to the clipboard with a long press once copying is on.
 */
public class CPTextView extends AppCompatTextView {

    public CPTextView(Context context) {
        this(context, null);
    }

    public CPTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CPTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCopy(boolean copy) {
        if (!copy) {
            // Setting the listener, even to null, makes the view long-clickable again, so the flag
            // is switched off after it.
            setOnLongClickListener(null);
            setLongClickable(false);
            return;
        }
        // The text is read at press time, so text set later is what gets copied. Empty text
        // returns false and leaves the press unconsumed.
        setOnLongClickListener(v -> {
            CharSequence text = getText();
            if (TextUtils.isEmpty(text)) {
                return false;
            }
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            ToolToast.showToast("已复制到剪贴板");
            return true;
        });
    }
}
