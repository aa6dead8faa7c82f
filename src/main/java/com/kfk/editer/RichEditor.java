package com.kfk.editer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's rich text editor: richeditor-android's WebView-based editor (jp.wasabeef 2.0.0),
 * whose HTML, placeholder, images and text-change listener the auto-reply screen uses.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
