// Stand-in for the Android support library's GridLayoutManager: the RecyclerView stand-in lays
// its rows out in one column; this scrolls it.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Ignores spanCount; the library lays out that many columns.
     */
    public GridLayoutManager(Context context, int spanCount) {
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        recyclerView.scrollToRow(position, offset);
    }
}
