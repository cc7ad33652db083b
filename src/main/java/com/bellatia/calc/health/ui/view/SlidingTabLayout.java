/*
 * Builds one bold white TextView tab per pager page inside a single LinearLayout strip, which this
 * HorizontalScrollView scrolls. The underline and dividers are painted over the tabs in
 * dispatchDraw. setViewPager builds the strip and registers TabPageListener. From then on, each
 * page selection runs through selectTab, which stores selectedPosition, flags the matching child,
 * centres it and asks for a redraw. selectedPosition is the state shared by selectTab, onLayout
 * and dispatchDraw. setViewPager needs the pager to have its adapter already, because it reads the
 * count and titles from it at once.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs over a ViewPager, one per page, titled by the adapter's getPageTitle. A
 * tap on a tab shows its page; the selected tab is underlined and kept in view, and tabs are
 * parted by dividers. The pager's page changes are handed on to setOnPageChangeListener's
 * listener.
 */
public class SlidingTabLayout extends HorizontalScrollView implements View.OnClickListener {

    private final LinearLayout tabStrip;
    private final Paint paint = new Paint();
    private final float density;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * dividerColors and indicatorColors must each hold at least one colour: dispatchDraw picks
     * entry i modulo the length, so a single entry colours every tab.
     */
    private int[] dividerColors = {0x33FFFFFF};
    private int[] indicatorColors = {Color.WHITE};
    /**
     * Index of the underlined tab. It starts at 0 and only selectTab changes it.
     */
    private int selectedPosition;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pixels per dp, used to scale the tab padding, the 3 dp underline and the 1 dp dividers.
        density = getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least this view's width, even when the tabs
        // together are narrower.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDividerColors(int... colors) {
        dividerColors = colors;
        invalidate();
    }

    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Old tabs are removed first, so a second call rebuilds the strip rather than appending to
        // it. Passing null leaves an empty strip.
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new TabPageListener());
        PagerAdapter adapter = pager.getAdapter();
        // 16 dp at the sides and 8 dp above and below; at density 2.0 that is 32 px and 16 px.
        int padding = (int) (16 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // All tabs share this view as their click listener; onClick finds the page from the
            // tab's index in the strip.
            tab.setOnClickListener(this);
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Marks and centres the pager's current page at once, without waiting for a page change.
        selectTab(pager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // The child index equals the page index because tabs are added in adapter order and
        // nothing else goes into the strip.
        viewPager.setCurrentItem(tabStrip.indexOfChild(v));
    }

    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // This scroll x puts the tab's centre at the view's centre. With a 400 px view, a 100
            // px tab at left 500 gives 500 - 150 = 350. HorizontalScrollView clamps the value to
            // its scroll range, so tabs at the edges stop at the ends.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        // Redraw, so that dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View tab = tabStrip.getChildAt(selectedPosition);
        if (changed && tab != null) {
            scrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs after the tabs have drawn, so the underline and dividers lie on top of them.
        super.dispatchDraw(canvas);
        int height = getHeight();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            if (i == selectedPosition) {
                paint.setColor(indicatorColors[i % indicatorColors.length]);
                // The underline is 3 dp high along the bottom edge and spans the tab's full width.
                canvas.drawRect(tab.getLeft(), height - 3 * density, tab.getRight(), height, paint);
            }
            // Dividers go only between tabs, so n tabs get n - 1 dividers.
            if (i < tabStrip.getChildCount() - 1) {
                paint.setColor(dividerColors[i % dividerColors.length]);
                // Each divider is 1 dp wide at the tab's right edge and covers the middle half of
                // the height; for 48 px that is y 12 to 36.
                canvas.drawRect(tab.getRight(), height / 4, tab.getRight() + density, height * 3 / 4, paint);
            }
        }
    }

    /**
     * Keeps the tab row in step with the pager and relays every event to the outside listener.
     * That listener is read on each call, so it may be set before or after setViewPager.
     */
    private class TabPageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The tabs update before the outside listener hears of the page, so that listener
            // already sees the new selection.
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
