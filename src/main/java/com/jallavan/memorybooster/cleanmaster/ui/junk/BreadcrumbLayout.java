/*
 * Shows a horizontally scrolling row of crumbs, each a TextView that belongs to one Crumb. The
 * crumbs list and the row's children are kept in the same order, so index i refers to the same
 * crumb in both. Every add or remove calls refresh, which rewrites all labels and colors. Taps go
 * through onCrumbTapped, which trims later crumbs and informs the listener; long presses go
 * straight to the listener.
 */
package com.jallavan.memorybooster.cleanmaster.ui.junk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of breadcrumbs, e.g. "cache › images › thumbs", the last one being the selected one.
 * Tapping an earlier crumb selects it and drops the crumbs after it.
 */
public class BreadcrumbLayout extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int NORMAL_COLOR = Color.parseColor("#757575");

    private final LinearLayout crumbRow;
    /**
     * Parallel to crumbRow's children; addCrumb and removeCrumbAt always change both at the same
     * index.
     */
    private final ArrayList<Crumb> crumbs = new ArrayList<>();
    private CrumbSelectedListener listener;

    public interface CrumbSelectedListener {
        void onCrumbSelection(Crumb crumb);

        void onCrumbClick(Crumb crumb);

        void onCrumbLongClick(Crumb crumb);
    }

    /**
     * Inner class so each crumb can reach the layout's listener and onCrumbTapped. Its view is
     * created eagerly and belongs to exactly one layout.
     */
    public class Crumb {
        private final TextView view;
        private CharSequence text;
        private Object tag;

        private Crumb() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onCrumbTapped(Crumb.this);
                }
            });
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onCrumbLongClick(Crumb.this);
                    }
                    // Returning true consumes the long press, so a click does not follow it.
                    return true;
                }
            });
        }

        /**
         * Only stores the text; the view shows it at the next refresh, which runs on add or
         * remove. Changing the text of a crumb already in the row does not show until then.
         */
        public Crumb setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Crumb setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Object getTag() {
            return tag;
        }
    }

    public BreadcrumbLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        crumbRow = new LinearLayout(context);
        crumbRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(crumbRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnBreadcrumbSelectedListener(CrumbSelectedListener listener) {
        this.listener = listener;
    }

    public Crumb newCrumb() {
        return new Crumb();
    }

    /** Adds the crumb at the end; a selected crumb also scrolls into view. */
    public void addCrumb(Crumb crumb, boolean select) {
        crumbs.add(crumb);
        // The view is added at the same index the crumb gets in the list, keeping the two in step.
        crumbRow.addView(crumb.view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        refresh();
        if (select) {
            // Posted because the new view is not laid out yet; scrolling right before layout would
            // not reach it.
            post(new Runnable() {
                @Override
                public void run() {
                    fullScroll(FOCUS_RIGHT);
                }
            });
        }
    }

    public void removeCrumbAt(int index) {
        crumbs.remove(index);
        crumbRow.removeViewAt(index);
        refresh();
    }

    public int getCrumbCount() {
        return crumbs.size();
    }

    /**
     * A crumb no longer in the list, found by identity since Crumb does not override equals, is
     * ignored. onCrumbClick fires for every tap, including on the last crumb.
     */
    private void onCrumbTapped(Crumb crumb) {
        int index = crumbs.indexOf(crumb);
        if (index == -1) {
            return;
        }
        if (listener != null) {
            listener.onCrumbClick(crumb);
        }
        // Only an earlier crumb triggers trimming and selection. For example, with [a, b, c] and a
        // tap on a, c and b are removed, leaving [a], and then onCrumbSelection(a) fires; a tap on
        // c only reports the click.
        if (index < crumbs.size() - 1) {
            while (crumbs.size() > index + 1) {
                removeCrumbAt(crumbs.size() - 1);
            }
            if (listener != null) {
                listener.onCrumbSelection(crumb);
            }
        }
    }

    /** Separators before all but the first crumb; the last crumb shows as selected. */
    private void refresh() {
        for (int i = 0; i < crumbs.size(); i++) {
            Crumb crumb = crumbs.get(i);
            // The first crumb has no separator; every later one is prefixed with "›" and two
            // spaces. Only the last crumb gets the selected color, so removing crumbs moves the
            // highlight to the new last one.
            crumb.view.setText(i == 0 ? crumb.text : "\u203A  " + crumb.text);
            crumb.view.setTextColor(i == crumbs.size() - 1 ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
