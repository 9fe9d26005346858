// Stand-in for the Android support library's DrawerLayout: a FrameLayout whose children with a
// horizontal layout_gravity are drawers, shown over the content while open and gone while closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) != 0) {
                getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        // Shows the drawer at once with no slide; if no drawer sits on that side, this throws
        // NullPointerException, where the library throws IllegalArgumentException.
        findDrawer(gravity).setVisibility(VISIBLE);
    }

    public void closeDrawer(int gravity) {
        findDrawer(gravity).setVisibility(GONE);
    }

    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == -1 ? 0 : absoluteSide(gravity);
    }

    private int absoluteSide(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) != 0 && sideOf(getChildAt(i)) == absoluteSide(gravity)) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
