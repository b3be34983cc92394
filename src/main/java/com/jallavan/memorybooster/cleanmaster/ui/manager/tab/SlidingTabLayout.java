/*
 * Shows a scrolling row of titles taken from the pager adapter's page titles, held in a
 * TabIndicatorView strip. setViewPager rebuilds the titles and registers a page listener, so the
 * pager must already have its adapter. As the pager scrolls, PageListener passes the position and
 * fraction to the strip and scrolls the row so the current title stays titleOffset from the left
 * edge. A tap is mapped back to its title's index to change the page.
 */
package com.jallavan.memorybooster.cleanmaster.ui.manager.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of page titles over a ViewPager, one per page, with TabIndicatorView as its strip: a tap
 * on a title shows that page, and the strip's indicator follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator color of each tab position.
     */
    public interface ColorProvider {
        int getColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private final int titleOffset;
    private final TabIndicatorView tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width, so the tabs share it.
        setFillViewport(true);
        // Converted from dips to pixels: 24dp at density 2 gives 48px.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        tabStrip = new TabIndicatorView(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setViewPager(ViewPager viewPager) {
        // Cleared first so calling again does not add a second set of titles.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        // Read with no null check, so the pager needs an adapter before setViewPager is called.
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();
        final int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
            tabView.setTypeface(Typeface.DEFAULT_BOLD);
            tabView.setTextColor(0xFFFFFFFF);
            tabView.setPadding(padding, padding, padding, padding);
            tabView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            // Width 0 with weight 1 splits the strip's width equally among the titles.
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Marks the pager's current page with no scroll fraction.
        tabStrip.setSelectedPosition(viewPager.getCurrentItem(), 0f);
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Indices outside the titles are ignored, for example a pager with more pages than titles.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // The title's left edge plus the scrolled part of its width.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        // Backs off by titleOffset so the previous title stays partly visible, but not at the very
        // start, where the row stays at 0; a left of 300, offset 50 and titleOffset 48 give 302.
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            tabStrip.setSelectedPosition(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // The fraction times the title width: 0.5 of a 120px title gives 60px.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Kept so onPageSelected can tell whether a drag or settle is in progress.
            scrollState = state;
        }

        @Override
        public void onPageSelected(int position) {
            // While scrolling, onPageScrolled already moves the indicator; while idle there are no
            // scroll callbacks, so the strip and row are set here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.setSelectedPosition(position, 0f);
                scrollToTab(position, 0);
            }
        }
    }

    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Finds the tapped view by identity among the strip's children.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
