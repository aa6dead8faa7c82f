/*
 * Builds and shows a full-screen popup menu whose backdrop is a low-resolution snapshot of a view.
 * init must run before showMoreWindow, because it inflates the layout and sets the blurView and
 * menu fields that showMoreWindow uses. showMoreWindow snapshots the anchor, shows the popup at
 * the window's top-left corner and animates each menu child up into place. Every click on the
 * popup dismisses it first, and only the three add choices then reach the stored callback.
 */
package com.beltetor.app.view.blur;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.beltetor.app.R;

/**
 * The "+" menu: a full-screen popup over a blurred copy of the screen, offering to add a
 * category, a product or cards. A choice closes the menu and goes to the caller's callback.
 */
public class MoreWindow extends PopupWindow implements View.OnClickListener {

    /** The blur comes from drawing the screen this many times smaller and stretching it back. */
    private static final int BLUR_DOWNSCALE = 10;
    private static final int ITEM_ANIM_DURATION = 300;
    /**
     * Each menu child starts this much later than the one before it. With three children the
     * delays are 0, 60 and 120 ms, so the last one finishes at 420 ms.
     */
    private static final int ITEM_ANIM_STAGGER = 60;

    public interface ClickCallback {
        void clickAddCate();

        void clickAddProduct();

        void clickAddCards();
    }

    private final Activity activity;
    private ClickCallback clickCallback;
    private ImageView blurView;
    private ViewGroup menu;

    public MoreWindow(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Builds the menu; anchor is the screen area it will cover.
     */
    public void init(View anchor, ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        View root = LayoutInflater.from(activity).inflate(R.layout.more_window, null, false);
        blurView = root.findViewById(R.id.more_window_blur);
        menu = root.findViewById(R.id.more_window_menu);
        root.findViewById(R.id.more_window_cate).setOnClickListener(this);
        root.findViewById(R.id.more_window_product).setOnClickListener(this);
        root.findViewById(R.id.more_window_cards).setOnClickListener(this);
        root.findViewById(R.id.more_window_close).setOnClickListener(this);
        // The root listens too, so a tap on the backdrop closes the menu without calling back.
        root.setOnClickListener(this);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showMoreWindow(View anchor) {
        // Showing again while already showing, or over a finishing activity, does nothing.
        if (isShowing() || activity.isFinishing()) {
            return;
        }
        // blur returns null when the anchor is not yet laid out, which leaves the backdrop image
        // empty.
        blurView.setImageBitmap(blur(anchor));
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        float rise = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,
                activity.getResources().getDisplayMetrics());
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            // Each child is put in its start state before its delayed animators run, so none
            // appears in its final place while it waits.
            item.setTranslationY(rise);
            item.setAlpha(0f);
            ObjectAnimator up = ObjectAnimator.ofFloat(item, "translationY", rise, 0f);
            ObjectAnimator show = ObjectAnimator.ofFloat(item, "alpha", 0f, 1f);
            up.setDuration(ITEM_ANIM_DURATION);
            show.setDuration(ITEM_ANIM_DURATION);
            up.setStartDelay(i * ITEM_ANIM_STAGGER);
            show.setStartDelay(i * ITEM_ANIM_STAGGER);
            up.start();
            show.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes first, so the close button, the backdrop and a null callback all just
        // close the menu.
        dismiss();
        if (clickCallback == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.more_window_cate) {
            clickCallback.clickAddCate();
        } else if (id == R.id.more_window_product) {
            clickCallback.clickAddProduct();
        } else if (id == R.id.more_window_cards) {
            clickCallback.clickAddCards();
        }
    }

    private static Bitmap blur(View view) {
        // A 1080 x 2340 view gives a 108 x 234 bitmap. A side under 10 px gives 0, and then no
        // bitmap is made.
        int width = view.getWidth() / BLUR_DOWNSCALE;
        int height = view.getHeight() / BLUR_DOWNSCALE;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        // Scaling the canvas makes the full-size drawing of the view fit into the small bitmap.
        canvas.scale(1f / BLUR_DOWNSCALE, 1f / BLUR_DOWNSCALE);
        view.draw(canvas);
        return small;
    }
}
