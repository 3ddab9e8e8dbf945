package it.mediaset.meteo.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a gap of the given height in pixels between the rows of a vertical list.
 */
public class HorizontalDividerDecoration extends RecyclerView.ItemDecoration {

    private final int mSize;

    public HorizontalDividerDecoration(int size) {
        mSize = size;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = mSize;
        }
    }
}
