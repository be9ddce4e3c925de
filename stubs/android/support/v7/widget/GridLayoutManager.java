package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the Support Library's GridLayoutManager: the app asks for one horizontal row,
 * which the stand-in RecyclerView always lays out.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;

    /**
     * All arguments ignored here.
     */
    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
    }
}
