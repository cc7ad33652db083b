/*
 * Shows fourteen unit pages in a tabbed ViewPager above a keypad, and keeps the keypad bound to
 * whichever page is selected. The small listener classes in this package hold a reference back to
 * the fragment and read its package-private fields, so context, keypadView, keypadBackView and
 * currentPage must be set before those listeners fire. selectPage attaches new touch, scroll and
 * value listeners to the chosen page, and updateSignForValue keeps the keypad's result state in
 * step with that page's value. In portrait the keypad slides in on a value touch or back-image
 * click and slides out on list scroll or RESULT; in landscape neither slide runs.
 */
package com.bellatia.calc.health.ui.dday;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.UnitPagerAdapter;
import com.bellatia.calc.health.ui.control.ValueChangeListener;
import com.bellatia.calc.health.ui.view.KeypadSignView;
import com.bellatia.calc.health.ui.view.SlidingTabLayout;
import com.bellatia.calc.health.ui.view.UnitPageView;
import com.bellatia.calc.health.ui.view.UnitType;
import com.bellatia.libjee.utils.DeviceUtils;

import java.text.NumberFormat;
import java.util.Vector;

public final class UnitFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, ValueChangeListener {

    /**
     * Application context taken in onCreateView; used for preferences and keypad animations.
     */
    Context context;
    Activity activity;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private UnitPagerAdapter mAdapter;
    private Vector mPages;

    KeypadSignView keypadView;
    View keypadBackView;
    /**
     * Page the keypad currently edits; replaced by selectPage on every selection and null until
     * the first one.
     */
    UnitPageView currentPage;

    @Override
    public final void onAttach(final Activity activity) {
        this.activity = activity;

        super.onAttach(activity);
    }

    private Activity getHostActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        context = getHostActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_unit, container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        Logger.i("UnitFragment", "onViewCreated");
        // No history here: the right drawer stays shut, as MainActivity.setBgColorChangeMode keeps it.
        ((MainActivity) getHostActivity()).lockRightDrawer();

        // 탭 및 뷰페이저 초기화.
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        mPages = new Vector();

        // Tab i shows UnitType.values()[i], so the pager order follows the enum's declaration
        // order.
        for (int i = 0; i < 14; i++) {
            UnitPageView page = new UnitPageView(activity);
            page.setUnitEntry(UnitType.values()[i]);
            mPages.add(page);
        }

        mAdapter = new UnitPagerAdapter(activity, mPages);

        viewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(viewPager);
        tabLayout.setDividerColors(Color.WHITE);
        tabLayout.setSelectedIndicatorColors(Color.WHITE);

        tabLayout.setOnPageChangeListener(new PageChangeListener(this));

        // 계산기 부분을 초기화.
        keypadView = (KeypadSignView) view.findViewById(R.id.keypad_view);
        keypadView.setOnKeypadListener(new KeypadKeyHandler(this));
        keypadView.setClearButtonState(1);
        // Landscape fixes state 0 because updateSignForValue only changes it in portrait; portrait
        // starts at 1 until the selected page's value is checked.
        keypadView.setResultState(DeviceUtils.isLandscape() ? 0 : 1);

        keypadBackView = view.findViewById(R.id.keypad_back_imageview);
        keypadBackView.setOnClickListener(this);

        // 마지막으로 선택한 단위 페이지를 복원한다.
        final int lastUnitSelectPos = SettingPref.getLastUnitSelectPos(context);
        viewPager.setCurrentItem(lastUnitSelectPos);

        viewPager.setOffscreenPageLimit(2);
        Logger.i("UnitFragment", "mPage setCurrentItem: " + SettingPref.getLastUnitSelectPos(context));

        // setCurrentItem에 의해 onPageSelected 등이 호출되지 않기 때문에, 명시적으로 호출해준다.
        if (lastUnitSelectPos == 0) {
            selectPage(0);
        }

        view.findViewById(R.id.menu_button_layout).setOnClickListener(this);
        view.findViewById(R.id.title_textview).setOnClickListener(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Returns true only when a portrait slide-out was started, so the caller can tell the press
     * was consumed; landscape or a hidden keypad returns false.
     */
    public final boolean hideKeypadIfShown() {
        if (keypadView.isShown() && DeviceUtils.isPortrait()) {
            slideOutKeypad();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onValueChanged(int length, String expression) {
        Logger.i("UnitFragment", "onEditKeyResult, text: " + expression);

        if (length != 0 && !expression.equals(NumberFormat.getInstance().format(0L)) && !expression.equals("00")) {
            expression.equals("000");
        }
    }

    @Override
    public final void onClick(final View v) {
        // The back image reopens the keypad, while the title and menu area both open the left
        // drawer.
        switch (v.getId()) {
            case R.id.keypad_back_imageview:
                slideInKeypad();
                break;
            case R.id.title_textview:
            case R.id.menu_button_layout:
                ((MainActivity) getHostActivity()).openLeftDrawer();
                break;

            default:
                break;
        }
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // Only the down action on from_currency_edittext matters; returning false lets the view go
        // on handling the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.from_currency_edittext:
                    slideInKeypad();
                    break;

                default:
                    break;
            }
        }
        return false;
    }

    void selectPage(int position) {
        // Throws for a position outside the fourteen pages; the listeners set below are new
        // objects on each call, all pointing back at this fragment.
        currentPage = (UnitPageView) mPages.get(position);

        if (currentPage != null) {
            currentPage.setOnValueTouchListener(new ValueTouchListener(this));
            currentPage.setOnListScrollListener(new ListScrollListener(this));
            currentPage.setOnValueChangeListener(new ValueChangeHandler(this));

            // Syncs the result state at once, since the newly chosen page may hold a value with or
            // without an operator.
            updateSignForValue(currentPage.getValue());
        }
    }

    void updateSignForValue(String value) {
        // Does nothing before the keypad exists or in landscape. Example: a value with an operator
        // sets state 0, so RESULT saves it; a plain number sets 1, so RESULT hides the keypad.
        if (keypadView != null && DeviceUtils.isPortrait()) {
            if (NumberUtils.hasOperator(value)) {
                keypadView.setResultState(0);
            } else {
                keypadView.setResultState(1);
            }
        }
    }

    final void slideOutKeypad() {
        // Runs only while the keypad is visible in portrait; what happens when the animation ends
        // is left to SlideOutAnimationListener.
        if (keypadView.isShown() == true && !DeviceUtils.isLandscape()) {
            final Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_out);
            slideAnim.setAnimationListener(new SlideOutAnimationListener(this));
            keypadView.startAnimation(slideAnim);
        }
    }

    final void slideInKeypad() {
        if (keypadView.isShown() == false && !DeviceUtils.isLandscape()) {
            // The keypad is made visible before animating so the slide-in is drawn, and the back
            // image that reopens it is hidden meanwhile.
            keypadBackView.setVisibility(View.INVISIBLE);
            keypadView.setVisibility(View.VISIBLE);
            final Animation slideAnim = AnimationUtils.loadAnimation(context, R.anim.keypad_slide_in);
            slideAnim.setAnimationListener(new SlideInAnimationListener(this));
            keypadView.startAnimation(slideAnim);
        }
    }

    public final void applyKeypadBgColors() {

        if (keypadView != null) {
            keypadView.applyBackgroundTint();
        }
    }

}
