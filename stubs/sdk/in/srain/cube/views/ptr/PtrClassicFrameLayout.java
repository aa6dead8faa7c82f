// Stand-in for the load-more fork of ultra-ptr (not served by any registry): only the members this app calls.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * PtrFrameLayout with the classic text header.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {
    private final TextView headerText;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(Color.GRAY);
        headerText.setVisibility(GONE);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        addView(headerText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        mHeaderView = headerText;
    }

    @Override
    protected void onUIStatus(int status, boolean overTrigger) {
        if (status == PULL_DOWN) {
            headerText.setText(overTrigger ? "释放刷新" : "下拉刷新");
        } else if (status == REFRESHING) {
            headerText.setText("加载中...");
        }
    }
}
