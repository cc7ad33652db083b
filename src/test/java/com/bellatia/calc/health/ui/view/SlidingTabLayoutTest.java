/*
 * Checks that SlidingTabLayout builds one TextView tab per page of its ViewPager, titled by the
 * adapter's getPageTitle. Clicking a tab moves the pager, and the page change reaches the listener
 * set through setOnPageChangeListener. The adapter makes three plain pages that exist only so the
 * pager can switch between them.
 */
package com.bellatia.calc.health.ui.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlidingTabLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> selected = new ArrayList<Integer>();

    @Test
    public void aTabTitledByTheAdapterShowsItsPageAndTheChangeIsHandedOn() {
        ViewPager pager = new ViewPager(context);
        // isViewFromObject and instantiateItem build the pages. Each page is an empty View added
        // to the container and returned as its own key, which is why isViewFromObject compares by
        // identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "Tab " + position;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(context);
                container.addView(page);
                return page;
            }
        });
        SlidingTabLayout tabs = new SlidingTabLayout(context);
        tabs.setViewPager(pager);
        tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        // The tab strip is the layout's first child, and its child at index 2 is the third tab.
        TextView tab2 = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(2);
        assertEquals("Tab 2", tab2.getText().toString());
        tab2.performClick();
        assertEquals(2, pager.getCurrentItem());
        // The listener sees exactly one selection, for position 2.
        assertEquals(List.of(2), selected);
    }
}
