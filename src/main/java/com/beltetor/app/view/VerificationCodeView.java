/*
 * Builds four single-character EditText boxes in code and links them. Each box's TextWatcher moves
 * focus forward and then checks whether every box is filled. Each box's key listener handles
 * delete in an empty box by clearing and focusing the previous box. The code is the boxes' text
 * joined in order, and the listener is called every time all four are full, not only the first
 * time.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of four one-character boxes for a verification code. Typing moves to the next box, delete
 * in an empty box goes back, and the listener gets the code whenever all boxes are filled.
 */
public class VerificationCodeView extends LinearLayout {

    private static final int CODE_LENGTH = 4;
    private static final int BOX_SIZE_DP = 48;
    private static final int BOX_GAP_DP = 12;

    public enum VCInputType {
        NUMBER, TEXT
    }

    public interface OnCodeFinishListener {
        void onComplete(String code);
    }

    /**
     * Index i is box i in the row; the watcher and the key listener use it to find their
     * neighbours.
     */
    private final EditText[] boxes = new EditText[CODE_LENGTH];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = createBox(context, i);
            // Each box is a fixed 48dp square, and every box after the first gets a 12dp left gap,
            // so the row is 4*48 + 3*12 = 228dp wide.
            LayoutParams lp = new LayoutParams(dp(BOX_SIZE_DP), dp(BOX_SIZE_DP));
            if (i > 0) {
                lp.leftMargin = dp(BOX_GAP_DP);
            }
            addView(boxes[i], lp);
        }
        // TEXT is the default; setmEtInputType(NUMBER) switches every box to the numeric keyboard.
        setmEtInputType(VCInputType.TEXT);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener) {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public void setmEtInputType(VCInputType type) {
        int inputType = type == VCInputType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
        for (EditText box : boxes) {
            box.setInputType(inputType);
        }
    }

    private EditText createBox(Context context, final int index) {
        EditText box = new EditText(context);
        box.setGravity(Gravity.CENTER);
        box.setPadding(0, 0, 0, 0);
        box.setTextColor(Color.parseColor("#333333"));
        box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // The length filter keeps each box to one character, so a box's text length is either 0 or
        // 1.
        box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        box.setBackground(boxBackground());
        box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing a box also fires this watcher; returning here keeps a deletion from
                // moving focus forward or reporting a code.
                if (s.length() == 0) {
                    return;
                }
                // The last box has no next box, so it keeps focus and only runs the completion
                // check.
                if (index < CODE_LENGTH - 1) {
                    boxes[index + 1].requestFocus();
                }
                checkFinished();
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            // This acts only when the current box is already empty: delete then clears the
            // previous box and moves there, and returning true consumes the key. In a filled box
            // the key passes through and deletes the box's own character.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && boxes[index].length() == 0 && index > 0) {
                boxes[index - 1].setText("");
                boxes[index - 1].requestFocus();
                return true;
            }
            return false;
        });
        return box;
    }

    private void checkFinished() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            // Stops at the first empty box, so a partial code is never reported.
            if (box.length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener.onComplete(code.toString());
        }
    }

    private StateListDrawable boxBackground() {
        StateListDrawable background = new StateListDrawable();
        // States are matched in order and the empty state set matches anything, so the focused
        // state must be added first for the dark border to show.
        background.addState(new int[]{android.R.attr.state_focused}, boxShape("#333333"));
        background.addState(new int[]{}, boxShape("#CCCCCC"));
        return background;
    }

    private GradientDrawable boxShape(String strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.WHITE);
        shape.setCornerRadius(dp(4));
        shape.setStroke(dp(1), Color.parseColor(strokeColor));
        return shape;
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates, e.g. 48dp at density 2.75
        // gives 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
