package com.jallavan.memorybooster.cleanmaster.ui.stickyheaders;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical layout manager for a StickyHeaderAdapter. The rows are laid out top to bottom; while
 * sticky headers are enabled, the header of the section at the top of the list stays pinned to
 * the top edge until the next section's header pushes it away.
 */
public class StickyHeaderLayoutManager extends RecyclerView.LayoutManager {

    private StickyHeaderAdapter adapter;
    private boolean stickyEnabled = true;
    /** Adapter position of the first laid-out row and the top of that row. */
    private int firstPosition;
    private int firstTop;
    /** Views got from the recycler during one layout pass, by adapter position. */
    private final SparseArray<View> obtained = new SparseArray<>();

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // With any other adapter type the rows still lay out, but no header is pinned.
        adapter = newAdapter instanceof StickyHeaderAdapter ? (StickyHeaderAdapter) newAdapter : null;
        // The anchor resets so a new adapter starts at its top.
        firstPosition = 0;
        firstTop = 0;
        removeAllViews();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Picks up an adapter that was already set when this manager was attached.
        if (adapter == null && view.getAdapter() instanceof StickyHeaderAdapter) {
            adapter = (StickyHeaderAdapter) view.getAdapter();
        }
    }

    public void setStickyEnabled(boolean stickyEnabled) {
        this.stickyEnabled = stickyEnabled;
        requestLayout();
    }

    /** The view of the section's header while it is attached, else null. */
    public View getHeaderView(int sectionIndex) {
        if (adapter == null) {
            return null;
        }
        int position = adapter.getAdapterPositionOfSectionHeader(sectionIndex);
        return position < 0 ? null : findViewByPosition(position);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            firstPosition = 0;
            firstTop = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // If the list has shrunk below the anchor, the anchor moves to the last row, and moveBy
        // pulls the content back down into view.
        if (firstPosition >= count) {
            firstPosition = count - 1;
        }
        // A move of 0 lays the rows out again from the current anchor, with the same clamping a
        // scroll gets.
        moveBy(0, recycler, count);
        release(recycler);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        // Nothing is scrolled before the first layout has added any rows.
        if (getChildCount() == 0 || count == 0 || dy == 0) {
            return 0;
        }
        detachAndScrapAttachedViews(recycler);
        int consumed = moveBy(dy, recycler, count);
        release(recycler);
        return consumed;
    }

    /**
     * Scrolls the content by dy (as far as it goes) and lays the rows out again. Returns the
     * distance scrolled.
     */
    private int moveBy(int dy, RecyclerView.Recycler recycler, int count) {
        // A positive dy moves the content up.
        firstTop -= dy;
        // The overshoot above the first row is given back. At the top with dy -30, the clip is 30
        // and the consumed distance is 0.
        int consumed = dy + clampTop(recycler, count);
        int bottom = fill(recycler, count);
        int height = getHeight() - getPaddingBottom();
        // Applies only when the last row has been laid out.
        if (firstPosition + getChildCount() >= count && bottom < height) {
            // The end of the list is above the bottom edge: move the content back down.
            int gap = height - bottom;
            // The rows are scrapped again so the second fill can reuse the views just added.
            detachAndScrapAttachedViews(recycler);
            firstTop += gap;
            int clip = clampTop(recycler, count);
            // Only the part of the gap that is not clipped at the top is taken off. Example: dy 50
            // that ends 20 px short of the bottom consumes 30.
            consumed -= gap - clip;
            fill(recycler, count);
        }
        // Runs after all rows are added, so the header ends up as the last child, drawn on top.
        pinHeader(recycler);
        return consumed;
    }

    /**
     * Moves the anchor to the row that crosses the top edge. Returns how far the content had to be
     * pulled back up because it went below the start of the list.
     */
    private int clampTop(RecyclerView.Recycler recycler, int count) {
        int top = getPaddingTop();
        // Steps up through the rows above the anchor while there is space between it and the top
        // edge.
        while (firstTop > top && firstPosition > 0) {
            firstPosition--;
            firstTop -= heightOf(firstPosition, recycler);
        }
        int clip = 0;
        // At row 0 and still below the top edge, the content is pulled up; clip is that overshoot.
        if (firstTop > top) {
            clip = firstTop - top;
            firstTop = top;
        }
        // Steps down past rows that lie wholly above the top edge, but never past the last row.
        while (firstPosition < count - 1) {
            int h = heightOf(firstPosition, recycler);
            if (firstTop + h > top) {
                break;
            }
            firstTop += h;
            firstPosition++;
        }
        return clip;
    }

    /** Lays out rows from the anchor down to the bottom edge. Returns the bottom of the last row. */
    private int fill(RecyclerView.Recycler recycler, int count) {
        int top = firstTop;
        int limit = getHeight() - getPaddingBottom();
        // Rows below the bottom edge are not created.
        for (int position = firstPosition; position < count && top < limit; position++) {
            View view = obtain(position, recycler);
            // Taken out of the cache so release does not recycle a view that is now attached.
            obtained.remove(position);
            addView(view);
            int h = getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, getPaddingLeft(), top,
                    getPaddingLeft() + getDecoratedMeasuredWidth(view), top + h);
            top += h;
        }
        return top;
    }

    /** Keeps the header of the top section at the top edge, pushed up by the next header. */
    private void pinHeader(RecyclerView.Recycler recycler) {
        if (!stickyEnabled || adapter == null || getChildCount() == 0) {
            return;
        }
        int section = adapter.getSectionForAdapterPosition(firstPosition);
        int headerPosition = adapter.getAdapterPositionOfSectionHeader(section);
        if (headerPosition < 0) {
            return;
        }
        View header = findViewByPosition(headerPosition);
        // A header that has scrolled off is fetched and added only for pinning.
        if (header == null) {
            header = obtain(headerPosition, recycler);
            obtained.remove(headerPosition);
            addView(header);
        } else {
            // Drawn last, over the rows it covers.
            detachView(header);
            attachView(header);
        }
        int h = getDecoratedMeasuredHeight(header);
        int top = getPaddingTop();
        // The next header counts only while it is laid out, because getHeaderView finds attached
        // views only.
        View next = getHeaderView(section + 1);
        // Example: with a 60 px header and the next header's top at 40, the pinned header is
        // placed at -20.
        if (next != null && getDecoratedTop(next) < top + h) {
            top = getDecoratedTop(next) - h;
        }
        layoutDecoratedWithMargins(header, getPaddingLeft(), top,
                getPaddingLeft() + getDecoratedMeasuredWidth(header), top + h);
    }

    private View obtain(int position, RecyclerView.Recycler recycler) {
        View view = obtained.get(position);
        if (view == null) {
            view = recycler.getViewForPosition(position);
            // Each view is measured once per pass and cached, so clampTop, fill and pinHeader all
            // share the same view.
            measureChildWithMargins(view, 0, 0);
            obtained.put(position, view);
        }
        return view;
    }

    private int heightOf(int position, RecyclerView.Recycler recycler) {
        return getDecoratedMeasuredHeight(obtain(position, recycler));
    }

    /** Hands back the views measured but not laid out, and the rows no longer on screen. */
    private void release(RecyclerView.Recycler recycler) {
        // Returns the views that were measured while finding the anchor but never laid out.
        for (int i = 0; i < obtained.size(); i++) {
            recycler.recycleView(obtained.valueAt(i));
        }
        obtained.clear();
        // The list is copied first, because recycling a scrapped view removes it from that list.
        for (RecyclerView.ViewHolder holder : new java.util.ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }
}
