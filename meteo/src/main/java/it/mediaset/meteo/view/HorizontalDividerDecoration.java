/*
 * Sets only the bottom offset of each item and leaves the other sides as the RecyclerView supplies
 * them.
 */
package it.mediaset.meteo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height under every row but the last.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mHeight;

    public HorizontalDividerDecoration(int height) {
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // An item with NO_POSITION gets no gap. With 5 items, positions 0 to 3 get the gap and
        // position 4 does not.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1)
            outRect.bottom = mHeight;
    }
}
