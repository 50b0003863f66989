/*
 * Keeps a row of TextView tabs in step with a ViewPager. setViewPager attaches a page listener and
 * an adapter observer, and notifyDataSetChanged rebuilds one tab per page. Two positions are
 * tracked apart: currentPosition with currentPositionOffset follows the scroll and places the
 * indicator drawn in onDraw, while selectedPosition follows onPageSelected and picks each tab's
 * text colour in updateTabStyles. Style setters either redraw or restyle every tab. Each pager
 * callback is handled by the strip first and then forwarded to the optional delegate.
 */
package com.sellatec.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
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
 * A scrollable row of text tabs, one per page title of a ViewPager. Tapping a tab selects its
 * page; the selected tab gets the selected text colour, and an indicator under it follows the
 * pager's scrolling. All sizes are in pixels.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's single child; its children are the tabs, indexed by page position.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are single instances, so a later setViewPager can remove or unregister exactly what an
     * earlier call added.
     */
    private final PageListener pageListener = new PageListener();
    private final DataSetObserver adapterObserver = new AdapterObserver();

    private ViewPager pager;
    private PagerAdapter observedAdapter;
    private ViewPager.OnPageChangeListener delegatePageListener;

    /**
     * The page at the left of the current scroll. Together with currentPositionOffset in [0,1), it
     * places the indicator between this tab and the next.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * The tab drawn in selectedTextColor; during a swipe it can differ from currentPosition.
     */
    private int selectedPosition = 0;

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    /**
     * Default sizes are raw pixels and are not scaled for screen density.
     */
    private int indicatorHeight = 8;
    private int underlineHeight = 2;
    private int dividerWidth = 1;
    private int tabPadding = 24;
    private int textSize = 24;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private Typeface typeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches tabsContainer to at least the strip's width when the tabs are
        // narrower. setWillNotDraw(false) lets onDraw run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
    }

    /**
     * Shows one tab per page of the pager's adapter and follows the pager from now on.
     */
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager and adapter first, so repeated calls leave no listener
        // from an old pager driving this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
            observedAdapter = null;
        }
        this.pager = pager;
        // A pager without an adapter is refused, so the adapter must be set before this call.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        observedAdapter = pager.getAdapter();
        observedAdapter.registerDataSetObserver(adapterObserver);
        pager.addOnPageChangeListener(pageListener);
        // Builds the tabs now; after this, the observer rebuilds them on each adapter change.
        notifyDataSetChanged();
    }

    /**
     * Receives every page change callback of the pager after the strip has handled it.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * Rebuilds the tabs from the adapter's page titles.
     */
    public void notifyDataSetChanged() {
        // Cleared first, so a strip without a pager or adapter ends up with no tabs.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            // A null title becomes an empty tab, so the tab count still equals the page count.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setFocusable(true);
            // Each listener captures its own index i; a rebuild creates fresh listeners with fresh
            // indexes.
            tab.setOnClickListener(new TabClickListener(i));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Clamps the pager's item into the new tab range. For example, count 3 with current item 5
        // gives 2. With count 0, count-1 is -1 and the max makes it 0.
        currentPosition = Math.min(pager.getCurrentItem(), Math.max(count - 1, 0));
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        // The new TextViews carry none of the strip's style settings until this call.
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
        }
        invalidate();
    }

    private void scrollToChild(int position, int offset) {
        View child = tabsContainer.getChildAt(position);
        // Before the tabs are built, or for an index out of range, there is nothing to scroll to.
        if (child == null) {
            return;
        }
        // Keeps the tab in view, one tab width in from the left edge where possible.
        int target = child.getLeft() + offset - (position > 0 ? child.getWidth() : 0);
        // Worked example: tab 2 at left 300, width 100, scroll offset 40 gives 300+40-100 = 240.
        // Tab 0 subtracts nothing, and a negative target becomes 0.
        scrollTo(Math.max(target, 0), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Layout editor previews and empty strips draw only what super draws.
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // Indicator under the current tab, sliding towards the next one while the pager scrolls.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            // Both edges move linearly toward the next tab. For example, offset 0.25 with current
            // left 0 and next left 200 gives left 50. The last tab has no next tab, so it never
            // slides.
            if (currentPositionOffset > 0f && currentPosition < count - 1) {
                View next = tabsContainer.getChildAt(currentPosition + 1);
                left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
                right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
            }
            rectPaint.setColor(indicatorColor);
            // The indicator is a band indicatorHeight pixels tall, aligned to the strip's bottom
            // edge.
            canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        }

        // Underline across the whole strip.
        rectPaint.setColor(underlineColor);
        // The underline uses tabsContainer's width, which can exceed the visible width when the
        // tabs scroll.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Dividers between tabs; a transparent colour draws nothing.
        if ((dividerColor >>> 24) != 0) {
            rectPaint.setColor(dividerColor);
            for (int i = 0; i < count - 1; i++) {
                View tab = tabsContainer.getChildAt(i);
                // A dividerWidth-wide line at the right edge of every tab except the last,
                // covering the middle half of the height.
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dividerWidth,
                        height * 3 / 4f, rectPaint);
            }
        }
    }

    /**
     * Settings that only affect drawing just invalidate; the next onDraw reads the new value.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    /**
     * Settings that affect text go through updateTabStyles so existing tabs change. Tabs built
     * later get them in notifyDataSetChanged.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    /**
     * Selects the tapped tab's page.
     */
    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (pager != null) {
                // This only changes the page; the strip's own state then updates through the
                // PageListener callbacks the pager sends.
                pager.setCurrentItem(position);
            }
        }
    }

    /**
     * Moves the indicator and the selected colour with the pager, then passes each callback on.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Positions beyond the built tabs are skipped for the strip, but the delegate still
            // receives the call.
            if (position < tabsContainer.getChildCount()) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                // Scrolls the strip by the same fraction of this tab's width that the pager has
                // moved between pages.
                scrollToChild(position, (int) (positionOffset * tab.getWidth()));
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // While a swipe is in progress, the offset is non-zero and currentPosition stays with
            // the scroll, so only the text colour changes now. With offset 0, the indicator moves
            // to the new page at once.
            if (currentPositionOffset == 0f) {
                currentPosition = position;
            }
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, snaps the indicator and the strip's scroll to the pager's
            // current item and clears any leftover fractional offset.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * Rebuilds the tabs when the adapter's pages change.
     */
    private class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Runs on each adapter notifyDataSetChanged. It rebuilds every tab and resets all
            // positions to the pager's current item.
            notifyDataSetChanged();
        }
    }
}
