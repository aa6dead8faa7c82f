// Stand-in for AndroidPicker (cn.qqtheme.framework, not served by any registry): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Bottom dialog with a "取消" / "确定" bar above NumberPicker wheels; "确定" closes it and hands the
 * choice to the subclass' listener, "取消" just closes it. Wheel text colour and size apply on
 * Android 10 and later. Divider ratio and colour, offset and shadow are looks the NumberPicker
 * wheels do not have, so those setters change nothing.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    private final Dialog dialog;
    private final LinearLayout root;
    private final LinearLayout topBar;
    private final TextView cancelButton;
    private final TextView submitButton;
    private final View topLine;
    private View centerView;
    private int textColor = Color.BLACK;
    private int textSize = 16;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        topBar = new LinearLayout(activity);
        int padding = dp(12);
        topBar.setPadding(padding, padding, padding, padding);
        cancelButton = new TextView(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        submitButton = new TextView(activity);
        submitButton.setText("确定");
        submitButton.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit();
        });
        topBar.addView(cancelButton);
        topBar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(submitButton);
        root.addView(topBar);
        topLine = new View(activity);
        topLine.setBackgroundColor(Color.LTGRAY);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void show() {
        if (centerView == null) {
            centerView = makeCenterView();
            root.addView(centerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.show();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /** Vertical padding of the button bar, in pixels. */
    public void setTopPadding(int topPadding) {
        topBar.setPadding(topBar.getPaddingLeft(), topPadding, topBar.getPaddingRight(), topPadding);
    }

    public void setTopLineColor(int color) {
        topLine.setBackgroundColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        submitButton.setTextColor(color);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    /** In sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    public void setOffset(int offset) {
    }

    public void setDividerRatio(float ratio) {
    }

    public void setDividerColor(int color) {
    }

    protected NumberPicker makeWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        return wheel;
    }

    /** Shows labels on the wheel; the wheel's value is the index of the label. */
    protected static void setLabels(NumberPicker wheel, String[] labels, int index) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(index);
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
