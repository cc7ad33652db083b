/*
 * Hosts one calculator screen, chosen from Application.appName, between a left menu drawer and a
 * right drawer that screens fill through setRightFragment. It also handles ads, purchase results,
 * startup popups and a drag-to-recolor background mode. onCreate builds the content fragment,
 * counts the run and wires the views; onResumeFragments and onPause resume and pause the banner
 * and decide on the exit interstitial; onKeyUp routes Back through the fragment, the drawers and a
 * double-press exit. Counters and schedules live in default SharedPreferences and gate every popup
 * and ad. Application.bgColor is shared with the fragments: drags edit it, applyBgColors pushes it
 * out, and setBgColorChangeMode saves it or reloads it from SettingPref.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.bellatia.billing.IabHelper;
import com.bellatia.billing.InventoryListener;
import com.bellatia.billing.IabPurchase;
import com.bellatia.billing.ResultListener;
import com.bellatia.billing.PurchaseListener;
import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.framework.CustomAdlibFragmentActivity;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.control.PromoDialogs;
import com.bellatia.calc.health.ui.dday.CalculatorFragment;
import com.bellatia.calc.health.ui.dday.DdayFragment;
import com.bellatia.calc.health.ui.dday.DiscountFragment;
import com.bellatia.calc.health.ui.dday.ExchangeFragment;
import com.bellatia.calc.health.ui.dday.FuelFragment;
import com.bellatia.calc.health.ui.dday.HealthFragment;
import com.bellatia.calc.health.ui.dday.InterestFragment;
import com.bellatia.calc.health.ui.dday.LoanFragment;
import com.bellatia.calc.health.ui.dday.MainMenuFragment;
import com.bellatia.calc.health.ui.dday.MainMenuItem;
import com.bellatia.calc.health.ui.dday.ShoppingFragment;
import com.bellatia.calc.health.ui.dday.TipFragment;
import com.bellatia.calc.health.ui.dday.UnitFragment;
import com.bellatia.calc.health.ui.dday.VatFragment;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.util.Calendar;

public class MainActivity extends CustomAdlibFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    private static final String TAG = "MainActivity";
    /**
     * Written into every saved-state bundle by onSaveInstanceState, so that bundle always holds at
     * least one entry besides whatever the superclass and the fragment manager add.
     */
    private static final String NON_EMPTY_STATE_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
    private static final String NON_EMPTY_STATE_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";

    /**
     * Container that the banner AdView is added to; adEmptyLayout is a sibling that
     * initAdPlatforms makes visible when it replaces an old banner and hideAds hides, and clicking
     * it opens PromoDialogs.
     */
    ViewGroup adLayout;
    ViewGroup adEmptyLayout;
    AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Cleared only by finishWithoutInterstitial; onPause checks it, so that exit path neither
     * shows nor loads the full-screen ad.
     */
    private boolean interstitialEnabled = true;

    /**
     * Every use in this class checks it for null first, and onDestroy disposes it and sets it back
     * to null.
     */
    IabHelper iabHelper = null;
    /**
     * Each listener object receives this activity so its callbacks can reach it; purchaseListener
     * is the one handed to launchPurchaseFlow in buyNoAds.
     */
    PurchaseListener setupListener = new IabSetupListener(this);
    ResultListener consumeListener = new InventoryQueryListener(this);
    private InventoryListener purchaseListener = new PurchaseFinishedListener(this);

    private ImageView bgImage;

    private ViewGroup colorChangeLayout;
    private ImageView colorChangeBack;
    private ImageView colorChangeConfirm;
    private ImageView colorChangeArrow;
    /**
     * X position of the last ACTION_DOWN on the color-change touch view; onTouch measures every
     * move from this point.
     */
    private float touchStartX = 0f;
    /**
     * True while the recolor overlay is showing; onKeyUp checks it so Back cancels recoloring
     * before any other back handling.
     */
    boolean colorChangeMode;

    DrawerLayout drawerLayout;
    FrameLayout leftDrawer;
    FrameLayout rightDrawer;
    /**
     * Created fresh in every onCreate and placed in left_drawer; onResumeFragments and
     * applyBgColors call into it.
     */
    private MainMenuFragment leftMenuFragment;
    /**
     * Only stored here; the DrawerLayout itself is given a MainDrawerListener in onCreate.
     */
    DrawerLayout.DrawerListener drawerListener;

    /**
     * The single screen shown in content_layout; many methods below dispatch on its concrete type,
     * and it is saved and restored under the key mContentFragment.
     */
    Fragment contentFragment;

    Handler handler;
    /**
     * Set by a Back press that reaches the drawer logic; a further Back while it is still true and
     * the left drawer is open finishes the activity.
     */
    boolean backPressedOnce = false;
    /**
     * Set true in onCreate and onResumeFragments and false in onSaveInstanceState, so it is true
     * only between a resume and the next state save.
     */
    private boolean stateSavable;

    /**
     * Logs the developer payload of a purchase and returns true for every purchase.
     */
    static boolean verifyDeveloperPayload(IabPurchase purchase) {
        Logger.i(TAG, "verifyDeveloperPayload: " + purchase.getDeveloperPayload());
        return true;
    }

    /**
     * Shows at most one startup dialog, tried in order: the rate-us prompt, the share prompt, then
     * a promotion for another app. Example: run count 4 and one day since install fail the review
     * check (4 < 6) but pass the share check (4 >= 2, 1 > 0), so only the share dialog appears.
     */
    void showRequestPopups() {
        // Nothing at all is shown while SettingPref.getApple returns true.
        if (!SettingPref.getApple(getApplicationContext())) {

            // 리뷰 요청 팝업
            Context context = getApplicationContext();
            // The review prompt needs at least six runs, more than two days since install and no
            // stored no_more_review_popup flag; a null context makes it false.
            boolean needReviewPopup = context != null
                    && !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("no_more_review_popup", false)
                    && SettingPref.getRunCount(context) >= 6
                    && SettingPref.getDaysSinceInstall(context) > 2;
            if (needReviewPopup) {
                DialogUtils.showYesNoCancelDialog(this, getString(R.string.title_rate_us),
                        getString(R.string.msg_rate_us), getString(R.string.menu_review),
                        getString(R.string.menu_later), getString(R.string.menu_no_more),
                        true, new ReviewPopupListener(this));
            } else {
                // 추천 팝업
                Context shareContext = getApplicationContext();
                // The share prompt uses looser thresholds: at least two runs and more than zero
                // days since install, unless no_more_share_popup is stored.
                boolean needSharePopup = shareContext != null
                        && !PreferenceManager.getDefaultSharedPreferences(shareContext).getBoolean("no_more_share_popup", false)
                        && SettingPref.getRunCount(shareContext) >= 2
                        && SettingPref.getDaysSinceInstall(shareContext) > 0;
                if (needSharePopup) {
                    DialogUtils.showYesNoCancelDialog(this, getString(R.string.recommend),
                            getString(R.string.recommend_desc), getString(R.string.menu_review),
                            getString(R.string.menu_later), getString(R.string.menu_no_more),
                            true, new SharePopupListener(this));
                } else {
                    // 새 앱 소개 팝업
                    boolean isTimeToReqNewAppAds = false;
                    Context adsContext = getApplicationContext();
                    if (adsContext != null) {
                        long nextReqTime = PreferenceManager.getDefaultSharedPreferences(adsContext)
                                .getLong("new_app_ads_next_req_time", 0L);
                        boolean timeReached;
                        // A stored time of zero means no schedule exists yet:
                        // SettingPref.scheduleNewAppAds creates one and this run shows nothing.
                        if (nextReqTime == 0L) {
                            SettingPref.scheduleNewAppAds(adsContext);
                            timeReached = false;
                        } else {
                            DateTime now = new DateTime();
                            DateTime nextTime = new DateTime(nextReqTime);
                            Logger.i("SettingPref", "now: " + now.toLongValue() + ", nextTime: " + nextTime.toLongValue());
                            // Counts as due when DateTime.secondsBetween from now to the stored
                            // time returns zero or more.
                            timeReached = now.secondsBetween(nextTime) >= 0;
                        }
                        Logger.i("SettingPref", "isTimeToReqNewAppAds: " + timeReached);
                        // 실행 횟수가 3의 배수일 때만
                        isTimeToReqNewAppAds = timeReached && SettingPref.getRunCount(adsContext) % 3 == 0;
                    }
                    // Needs both the due time and a run count divisible by three; with the time
                    // due, run count 9 passes and run count 10 does not.
                    if (isTimeToReqNewAppAds && !SettingPref.getApple(getApplicationContext())) {
                        Context nameContext = getApplicationContext();
                        String nextAppName;
                        // With no context the rotation starts at calc, the same name the
                        // preference defaults to.
                        if (nameContext == null) {
                            nextAppName = "calc";
                        } else {
                            nextAppName = PreferenceManager.getDefaultSharedPreferences(nameContext)
                                    .getString("new_app_ads_name", "calc");
                        }
                        // The stored name picks where the rotation calc, level, flash, green,
                        // timer resumes. A step moves on to the next name when that app's package
                        // is installed; otherwise it shows that popup and stores the following
                        // name. nextAppName then keeps its value, so no later step matches and one
                        // call shows at most one popup. Example: stored calc, with calc and level
                        // installed and flash not, goes calc to level to flash, shows the flash
                        // popup and stores green.
                        Logger.i(TAG, "showRequestPopups, nextAppName: " + nextAppName);

                        // 이미 설치된 앱은 건너뛰고 다음 앱으로
                        if (nextAppName.equals("calc")) {
                            if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.calc")) {
                                nextAppName = "level";
                            } else {
                                showNewAppPopup(nextAppName);
                                SettingPref.setNewAppAdsName(getApplicationContext(), "level");
                            }
                        }
                        if (nextAppName.equals("level")) {
                            if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.level")) {
                                nextAppName = "flash";
                            } else {
                                showNewAppPopup(nextAppName);
                                SettingPref.setNewAppAdsName(getApplicationContext(), "flash");
                            }
                        }
                        if (nextAppName.equals("flash")) {
                            if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.flash")) {
                                nextAppName = "green";
                            } else {
                                showNewAppPopup(nextAppName);
                                SettingPref.setNewAppAdsName(getApplicationContext(), "green");
                            }
                        }
                        if (nextAppName.equals("green")) {
                            if (SystemUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.green")) {
                                nextAppName = "timer";
                            } else {
                                showNewAppPopup(nextAppName);
                                SettingPref.setNewAppAdsName(getApplicationContext(), "timer");
                            }
                        }
                        // Reaching timer ends a cycle: the name resets to calc and the next
                        // promotion time is set 14 days from now, whether or not the timer popup
                        // was shown.
                        if (nextAppName.equals("timer")) {
                            if (!SystemUtils.isPackageInstalled(getApplicationContext(), "com.bellatia.timer")) {
                                showNewAppPopup(nextAppName);
                            }
                            SettingPref.setNewAppAdsName(getApplicationContext(), "calc");
                            Context timeContext = getApplicationContext();
                            DateTime nextTime = new DateTime();
                            nextTime.addToField(Calendar.DATE, 14);
                            SettingPref.setNewAppAdsNextReqTime(timeContext, nextTime.toLongValue());
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only when SettingPref.isAppleOff is true, creating the ad objects first if onCreate
     * skipped initAdPlatforms; it also reveals adLayout, which hideAds never hides.
     */
    void showAds() {
        if (SettingPref.isAppleOff(getApplicationContext())) {
            Logger.i(TAG, "showAds");
            if (adView == null) {
                initAdPlatforms();
            }
            if (adView != null && adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Order matters here: the content fragment must exist before the window flags are chosen from
     * its type and before applyBgColors dispatches on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.i(TAG, "onCreate");
        handler = new Handler();
        stateSavable = true;

        // After recreation the fragment manager still holds the previous content fragment, so it
        // is fetched back instead of building a new one.
        if (savedInstanceState != null) {
            Logger.i(TAG, "onCreate, has savedInstanceState");
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContentFragment");
        }
        if (contentFragment == null) {
            // Application.appName in upper case must equal a MainMenuItem constant, or valueOf
            // throws IllegalArgumentException; for example health selects HEALTH and a
            // HealthFragment.
            MainMenuItem menuItem = MainMenuItem.valueOf(Application.appName.toUpperCase());
            switch (menuItem) {
                case BASIC:
                    contentFragment = new CalculatorFragment();
                    break;
                case CURRENCY:
                    contentFragment = new ExchangeFragment();
                    break;
                case INTEREST:
                    contentFragment = new InterestFragment();
                    break;
                case DDAY:
                    contentFragment = new DdayFragment();
                    break;
                case DISCOUNT:
                    contentFragment = new DiscountFragment();
                    break;
                case LOAN:
                    contentFragment = new LoanFragment();
                    break;
                case UNIT:
                    contentFragment = new UnitFragment();
                    break;
                case HEALTH:
                    contentFragment = new HealthFragment();
                    break;
                case TIP:
                    contentFragment = new TipFragment();
                    break;
                case VAT:
                    contentFragment = new VatFragment();
                    break;
                case FUEL:
                    contentFragment = new FuelFragment();
                    break;
                case SHOPPING:
                    contentFragment = new ShoppingFragment();
                    break;
            }
        }

        // The shopping screen keeps the status bar and every other screen runs full screen; each
        // branch also clears the opposite flag.
        if (contentFragment instanceof ShoppingFragment) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
        setContentView(R.layout.activity_main);

        // Both replace transactions are only scheduled by commit and run after this method
        // returns, not at this line.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, contentFragment).commit();

        leftMenuFragment = new MainMenuFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, leftMenuFragment).commit();

        // 설치 시각 기록
        Context context = getApplicationContext();
        // install_time is written only when it reads zero, so the first creation sets it and later
        // creations leave it alone.
        long installTime = context == null ? 0L
                : PreferenceManager.getDefaultSharedPreferences(context).getLong("install_time", 0L);
        if (installTime == 0L) {
            Context installContext = getApplicationContext();
            if (installContext != null) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(installContext).edit();
                editor.putLong("install_time", System.currentTimeMillis());
                editor.commit();
            }
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (FrameLayout) findViewById(R.id.left_drawer);
        rightDrawer = (FrameLayout) findViewById(R.id.right_drawer);
        drawerLayout.setFocusable(false);
        // Shadows are set per edge: START for the left menu drawer, END for the right drawer.
        drawerLayout.setDrawerListener(new MainDrawerListener(this));
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_left, Gravity.START);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right, Gravity.END);

        // 실행 횟수 증가
        Context runCountContext = getApplicationContext();
        // The run count grows on every creation of this activity, including the self-restart in
        // onResumeFragments; the popup, promotion and interstitial checks compare
        // SettingPref.getRunCount against their thresholds.
        if (runCountContext != null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(runCountContext);
            int runCount = prefs.getInt("run_count", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("run_count", runCount + 1);
            editor.commit();
        }

        bgImage = (ImageView) findViewById(R.id.calc_bg_imageview);

        colorChangeLayout = (ViewGroup) findViewById(R.id.color_change_layout);
        // Drags on this view change the hue in onTouch; the back and confirm buttons end recolor
        // mode through onClick.
        findViewById(R.id.color_change_touch_view).setOnTouchListener(this);
        colorChangeBack = (ImageView) findViewById(R.id.color_change_back_imageview);
        colorChangeBack.setOnClickListener(this);
        colorChangeConfirm = (ImageView) findViewById(R.id.color_change_confirm_imageview);
        colorChangeConfirm.setOnClickListener(this);
        colorChangeArrow = (ImageView) findViewById(R.id.color_change_arrow_imageview);

        // Loads the saved color into the shared Application.bgColor before painting, so the
        // activity and the fragments read one value.
        Application.bgColor = SettingPref.getBgColor(getApplicationContext());
        applyBgColors();

        adLayout = (ViewGroup) findViewById(R.id.ad_layout);
        adEmptyLayout = (ViewGroup) findViewById(R.id.ad_empty_layout);
        // When SettingPref.getApple is true no ad objects are created; adView stays null and the
        // ad slot is hidden.
        if (SettingPref.getApple(getApplicationContext())) {
            hideAds();
        } else {
        	initAdPlatforms();
        }

        // Deferred by one second on the main-thread handler, after the layout is set and the
        // fragment commits are queued.
        handler.postDelayed(new StartupRunnable(this), 1000L);
    }

    /**
     * Back discards the edited color and confirm stores it; the empty ad slot opens the promotion
     * dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.color_change_back_imageview:
                setBgColorChangeMode(false, false);
                break;
            case R.id.color_change_confirm_imageview:
                setBgColorChangeMode(false, true);
                break;
            case R.id.ad_empty_layout:
            	PromoDialogs.show(this, new MainControlListener(this));
                break;
        }
    }

    /**
     * Rotates the hue of Application.bgColor by the horizontal distance from the ACTION_DOWN
     * point, one degree per 250 pixels, keeping saturation and value. Each MOVE adds the whole
     * distance since DOWN rather than the step since the previous MOVE, so a finger held 500
     * pixels to the right keeps adding 2 degrees per event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.color_change_touch_view:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getX() - touchStartX;

                        dx = dx / 250;

                        float[] hsvf = new float[3];
                        Color.colorToHSV(Application.bgColor, hsvf);

                        hsvf[0] = hsvf[0] + dx;

                        // Wraps a negative hue once: hue 0.2 dragged 100 pixels left gives 0.2 -
                        // 0.4 = -0.2, which becomes 359.8; the modulo then folds values of 360 or
                        // more back into range.
                        if (hsvf[0] < 0) hsvf[0] = hsvf[0] + 360;

                        hsvf[0] = hsvf[0] % 360;

                        Application.bgColor = Color.HSVToColor(hsvf);
                        applyBgColors();

                        break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
        }

        return false;
    }

    /**
     * Picks the description string for the named app, using the level text for an unknown name,
     * and shows a two-button dialog whose NewAppPopupListener receives the name.
     */
    private void showNewAppPopup(String appName) {
        Logger.i(TAG, "showNewAppAdsPopup: " + appName);

        // 새 앱 정보 팝업
        int descRes = R.string.developer_new_app_desc_level;
        if (appName.equals("calc")) {
            descRes = R.string.developer_new_app_desc_calc;
        } else if (appName.equals("level")) {
            descRes = R.string.developer_new_app_desc_level;
        } else if (appName.equals("green")) {
            descRes = R.string.developer_new_app_desc_green;
        } else if (appName.equals("timer")) {
            descRes = R.string.developer_new_app_desc_timer;
        } else if (appName.equals("flash")) {
            descRes = R.string.developer_new_app_desc_flash;
        }

        DialogUtils.showConfirmDialog(this,
                      getString(R.string.developer_new_app_title), getString(descRes),
                      getString(R.string.menu_review), getString(android.R.string.cancel),
                      false, new NewAppPopupListener(this, appName));
    }

    /**
     * Dismisses dialogs before disposing the billing helper and destroying the banner, and calls
     * super last.
     */
    @Override
    protected void onDestroy() {
        Logger.i(TAG, "onDestroy: Calc end~~~~~~~~~~~~~~~~~");

        DialogUtils.dismissDialogs();
        if (iabHelper != null) iabHelper.dispose();
        iabHelper = null;
        if (adView != null) adView.destroy();

        ((Application) getApplication()).logDestroy();

        super.onDestroy();
    }

    /**
     * Activity start and stop are reported to Google Analytics in matching pairs.
     */
    @Override
    protected void onStart() {
        Logger.i(TAG, "onStart");
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this); // Google Analytics
    }

    @Override
    protected void onStop() {
        Logger.i(TAG, "onStop");
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onResume() {
        Logger.i(TAG, "onResume");
        super.onResume();
    }

    // onResumeFragments
    @Override
    protected final void onResumeFragments() {
        // Runs once the fragments are resumed, so the work that touches leftMenuFragment on every
        // resume lives here instead of in onResume.
        Logger.i(TAG, "onResumeFragments");
        stateSavable = true;

        super.onResumeFragments();

        if (adView != null) {
            adView.resume();
            try {
                // WebView.resumeTimers acts on every WebView in the process; a throwaway WebView
                // is built only to call it, and any failure is ignored.
                new WebView(this).resumeTimers(); // hack
            } catch (Exception ignore) { }
        }
        // The banner is hidden whenever isAppleOff is false, and the left menu's premium entry
        // follows the same flag.
        if (SettingPref.isAppleOff(getApplicationContext()) == false) {
            hideAds();
        }
        leftMenuFragment.setPremiumVisible(SettingPref.isAppleOff(getApplicationContext()));

        // The keypad touch sound is loaded again on every resume while the setting is on.
        if (SettingPref.isKeypadTouchSoundOn(getApplicationContext())) {
            SystemUtils.loadSound(getApplicationContext(), SettingPref.getKeypadTouchSoundRes(getApplicationContext()));
        }

        Logger.i(TAG, "onResume, Application.sNeedToRestart: " + Application.sNeedToRestart);
        // The flag is cleared first so the new instance does not restart again; this instance then
        // finishes and the same intent starts a new one, whose onCreate raises the run count
        // again.
        if (Application.sNeedToRestart) {
            Application.sNeedToRestart = false;

            // 액티비티 재시작
            finish();
            startActivity(getIntent());
        }
    }

    /**
     * Pauses the banner and the process-wide WebView timers, and decides on the exit interstitial
     * only when the activity is finishing.
     */
    @Override
    protected void onPause() {
        Logger.i(TAG, "onPause");
        super.onPause();

        if (adView != null) {
            adView.pause();
            try {
                new WebView(this).pauseTimers(); // hack
            } catch (Exception ignore) { }
        }

        if (isFinishing()) {
        	// 전면광고 보여주기
            boolean showInterstitialAds = false;
            // The interstitial needs isAppleOff true, a stored time that is due, a run count at
            // least interstitial_ads_next_run_count (default 2) and a run count above 3. Example:
            // a due time and run count 3 pass the first checks, but 3 > 3 fails, so no ad is
            // shown.
            if (SettingPref.isAppleOff(getApplicationContext())) {
                Context context = getApplicationContext();
                boolean isTimeToReq;
                if (context == null) {
                    isTimeToReq = false;
                } else {
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    long nextReqTime = prefs.getLong("interstitial_ads_next_req_time", 0L);
                    int runCount = SettingPref.getRunCount(context);
                    int nextRunCount = prefs.getInt("interstitial_ads_next_run_count", 2);
                    // With no schedule stored, one is created and this exit shows nothing.
                    if (nextReqTime == 0L) {
                        SettingPref.scheduleInterstitialAds(context);
                        isTimeToReq = false;
                    } else {
                        DateTime now = new DateTime();
                        DateTime nextTime = new DateTime(nextReqTime);
                        Logger.i("SettingPref", "now: " + now.toLongValue() + ", nextTime: " + nextTime.toLongValue());
                        isTimeToReq = now.secondsBetween(nextTime) >= 0 && runCount >= nextRunCount;
                    }
                    Logger.i("SettingPref", "isTimeToReqInterstitialAds: " + isTimeToReq);
                }
                showInterstitialAds = isTimeToReq;
                if (showInterstitialAds && SettingPref.getRunCount(getApplicationContext()) > 3) {
                    showInterstitialAds = true;
                } else {
                    showInterstitialAds = false;
                }
            }
            if (showInterstitialAds && interstitialEnabled && interstitialAd != null) {
                // An ad that is not loaded yet is only requested here; in both branches the next
                // interstitial is rescheduled.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
                }

                // 다음 전면광고 요청 예약
                SettingPref.scheduleInterstitialAds(getApplicationContext());
            }
        }
    }

    /**
     * Clears stateSavable before anything is written, then adds the marker entry and the content
     * fragment. putFragment throws IllegalStateException if contentFragment is not attached to
     * this fragment manager.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.i(TAG, "onSaveInstanceState");
        stateSavable = false;
        outState.putString(NON_EMPTY_STATE_KEY, NON_EMPTY_STATE_VALUE);
        super.onSaveInstanceState(outState);

        getSupportFragmentManager().putFragment(outState, "mContentFragment", contentFragment);
    }
    
    /**
     * Menu toggles the left drawer. Back is always consumed: it first cancels recolor mode, then
     * gives the content screen a turn, then works the drawers.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.i(TAG, "onKeyUp, keycode: " + keyCode);

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer);
            } else {
                drawerLayout.openDrawer(leftDrawer);
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (colorChangeMode) {
                setBgColorChangeMode(false, false);
                return true;
            }

            // backpress 처리
            if (contentFragment != null) {
                // Only the exchange and unit screens can consume Back by returning true; the
                // others get a static onBackPressed call and Back still goes on to the drawer
                // handling.
                if (contentFragment instanceof ExchangeFragment) {
                    if (((ExchangeFragment) contentFragment).handleBackPress()) {
                        return true;
                    }
                } else if (contentFragment instanceof InterestFragment) {
                    InterestFragment.onBackPressed();
                } else if (contentFragment instanceof DdayFragment) {
                    DdayFragment.onBackPressed();
                } else if (contentFragment instanceof DiscountFragment) {
                    DiscountFragment.onBackPressed();
                } else if (contentFragment instanceof LoanFragment) {
                    LoanFragment.onBackPressed();
                } else if (contentFragment instanceof UnitFragment) {
                    if (((UnitFragment) contentFragment).hideKeypadIfShown()) {
                        return true;
                    }
                } else if (contentFragment instanceof HealthFragment) {
                    HealthFragment.onBackPressed();
                } else if (contentFragment instanceof TipFragment) {
                    TipFragment.onBackPressed();
                } else if (contentFragment instanceof VatFragment) {
                    VatFragment.onBackPressed();
                } else if (contentFragment instanceof FuelFragment) {
                    FuelFragment.onBackPressed();
                } else if (contentFragment instanceof ShoppingFragment) {
                    ShoppingFragment.onBackPressed();
                }
            }

            // An open right drawer just closes. Otherwise a press with the left drawer closed
            // opens it and shows the exit toast; with the left drawer open, a press finishes if
            // backPressedOnce is still true and otherwise only shows the toast.
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer);
            } else {
                if (!drawerLayout.isDrawerOpen(leftDrawer)) {
                    openLeftDrawer();
                } else {
                    if (backPressedOnce) {
                        finish();
                        return true;
                    }
                }

                Toast.makeText(this, R.string.msg_back_pressed, Toast.LENGTH_SHORT).show();
                backPressedOnce = true;

                // backPressedOnce 값을 true 로 바꾸고 잠시 후에 다시 false로 되돌림
                new Thread(new BackPressResetRunnable(this)).start();
            }

            // Returning true keeps Back from reaching super, so the default back handling never
            // runs.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces whatever fragment the right drawer holds; like the other commits, it runs later,
     * not at this call.
     */
    public final void setRightFragment(Fragment fragment) {
        // 우측 프래그먼트 설정
        getSupportFragmentManager().beginTransaction().replace(R.id.right_drawer, fragment).commit();
    }

    public final void setDrawerListener(DrawerLayout.DrawerListener listener) {
        drawerListener = listener;
    }

    /**
     * Closes both drawers so the content screen is in view.
     */
    public final void showContent() {
        Logger.i(TAG, "showContent");
        drawerLayout.closeDrawers();
    }

    public final void openLeftDrawer() {
        Logger.i(TAG, "openLeftDrawer");
        drawerLayout.openDrawer(leftDrawer);
    }
    
    public final void openRightDrawerMenu() {
        Logger.i(TAG, "openRightDrawerMenu");
        drawerLayout.openDrawer(rightDrawer);
    }

    public final boolean isRightDrawerOpen() {
        return drawerLayout.isDrawerOpen(rightDrawer);
    }

    /**
     * Locked closed, the right drawer cannot be swiped open; setBgColorChangeMode reapplies this
     * lock for the exchange and unit screens.
     */
    public final void lockRightDrawer() {
        Logger.i(TAG, "lockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    public final void unlockRightDrawer() {
        Logger.i(TAG, "unlockRightDrawer");
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    /**
     * These setters forward a history row id to the current screen only when it has the matching
     * type and do nothing for any other screen; this one passes a formula and an info string
     * instead of an id.
     */
    public final void setBasicInput(String formula, String info) {
        if (contentFragment != null && contentFragment instanceof CalculatorFragment) {
            ((CalculatorFragment) contentFragment).setFormulaAndInfo(formula, info);
        }
    }

    public final void setInterestValue(int id) {
        if (contentFragment != null && contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).loadHistory(id);
        }
    }

    public final void setDiscountValue(int id) {
        if (contentFragment != null && contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).restoreFromHistory(id);
        }
    }

    public final void setLoanValue(int id) {
        if (contentFragment != null && contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).loadHistoryRow(id);
        }
    }

    public final void setHealthValue(int id) {
        if (contentFragment != null && contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).loadHistoryRow(id);
        }
    }

    public final void setTipValue(int id) {
        if (contentFragment != null && contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).restoreFromHistory(id);
        }
    }

    public final void setVatValue(int id) {
        if (contentFragment != null && contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).loadHistoryRow(id);
        }
    }

    public final void setFuelValue(int id) {
        if (contentFragment != null && contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).loadHistoryRow(id);
        }
    }

    /**
     * For the shopping screen the id goes to switchToShopping.
     */
    public final void setShoppingValue(int id) {
        if (contentFragment != null && contentFragment instanceof ShoppingFragment) {
            ((ShoppingFragment) contentFragment).switchToShopping(id);
        }
    }

    /**
     * Turning on shows the overlay, blinks the back button and the arrow, and closes the drawers.
     * Turning off either stores Application.bgColor under bg_color or reloads the saved color and
     * repaints, then restores the drawer locks.
     */
    public final void setBgColorChangeMode(boolean on, boolean saveColor) {
        Logger.i(TAG, "setBgColorChangeMode, on: " + on + ", save: " + saveColor);
        colorChangeMode = on;
        colorChangeLayout.setVisibility(on ? View.VISIBLE : View.GONE);
        if (on) {
            // One animation object drives both views: 1000 ms from full to half opacity, then 10
            // more runs that alternate direction, so the blink lasts about 11 seconds unless
            // cleared.
            AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
            anim.setDuration(1000);
            anim.setRepeatCount(10);
            anim.setRepeatMode(Animation.REVERSE);
            colorChangeBack.startAnimation(anim);
            colorChangeArrow.startAnimation(anim);

            showContent();
        } else {
            if (saveColor) {
                Context context = getApplicationContext();
                int bgColor = Application.bgColor;
                if (context != null) {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    editor.putInt("bg_color", bgColor);
                    editor.commit();
                }
            } else {
                Application.bgColor = SettingPref.getBgColor(getApplicationContext());
                applyBgColors();
            }
            colorChangeBack.clearAnimation();
            colorChangeArrow.clearAnimation();

            // Unlocking all drawers also lifts the right-drawer lock, so it is reapplied right
            // after for the screens that keep the right drawer closed.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (contentFragment instanceof ExchangeFragment
                    || contentFragment instanceof UnitFragment) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
            }
        }
    }
    
    /**
     * Tints the background image, asks the current screen to recolor its keypad, and has the left
     * menu update its tint; the basic calculator and d-day screens get no keypad call here.
     */
    private void applyBgColors() {
        Logger.i(TAG, "applyBgColors");
        // PorterDuff.Mode.OVERLAY exists only from Honeycomb on, so older devices keep the image
        // untinted.
        if (DeviceUtils.hasHoneycombApi) {
            bgImage.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
        }
        if (contentFragment instanceof ExchangeFragment) {
            ((ExchangeFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof InterestFragment) {
            ((InterestFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof DiscountFragment) {
            ((DiscountFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof LoanFragment) {
            ((LoanFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof UnitFragment) {
            ((UnitFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof HealthFragment) {
            ((HealthFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof TipFragment) {
            ((TipFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof VatFragment) {
            ((VatFragment) contentFragment).applyKeypadBgColors();
        }
        if (contentFragment instanceof FuelFragment) {
            ((FuelFragment) contentFragment).applyKeypadBgColors();
        }
        // The shopping screen's recolor is a static method, unlike the instance calls above.
        if (contentFragment instanceof ShoppingFragment) {
            ShoppingFragment.applyKeypadBgColors();
        }
        if (leftMenuFragment != null) {
            leftMenuFragment.updateBackgroundTint();
        }
    }

    /**
     * The billing helper sees the result first. Only results it does not handle go on: request
     * 1002 with result 3001 hides the ads, and then super runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.i(TAG, "onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            if (requestCode == 1002) {
                Logger.i(TAG, "onActivityResult, resultCode: " + resultCode);
                if (resultCode == 3001) {
                    hideAds();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.i(TAG, "[Iab] onActivityResult handled by IabUtil");
        }
    }
    
    /**
     * Shows a progress dialog, sends an analytics event with the app store name, and starts the
     * purchase of calc_no_ads with purchaseListener; an IllegalStateException from the helper
     * becomes a retry toast.
     */
    public final void buyNoAds() {
        showProgress(true);
        ((Application) getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), 1L);
        if (iabHelper != null) {
            try {
                iabHelper.launchPurchaseFlow(this, "calc_no_ads", purchaseListener);
            } catch (IllegalStateException e) {
                Toast.makeText(getApplicationContext(), R.string.retry_in_a_sec, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private void showProgress(boolean show) {
        if (show) {
            DialogUtils.showProgressDialog(this, null, true);
        } else {
            DialogUtils.dismissProgressDialog();
        }
    }
    
    /**
     * Rebuilds both ad objects. An existing banner is first removed from adLayout and the empty
     * slot shown; then a new smart-size banner is loaded and added, and a new interstitial starts
     * loading so a later onPause may find it ready. Every request registers
     * Application.testDeviceId as a test device.
     */
    final void initAdPlatforms() {
        Logger.i(TAG, "initAdPlatforms");

        adEmptyLayout.setOnClickListener(this);

        if (adView != null) {
            adLayout.removeView(adView);
            adEmptyLayout.setVisibility(View.VISIBLE);
        }
        // 구글 배너 광고 초기화
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new MainAdListener(this));
        adView.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
        adLayout.addView(adView);

        // 구글 전면광고 초기화
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(Application.testDeviceId).build());
    }

    /**
     * Hides the empty slot and the banner but leaves adLayout and both ad objects in place;
     * showAds makes the slot visible again.
     */
    final void hideAds() {
        Logger.i(TAG, "hideAds");

        if (adEmptyLayout != null) adEmptyLayout.setVisibility(View.GONE);
        if (adView != null) adView.setVisibility(View.GONE);
    }

    /**
     * 전면광고 없이 액티비티 종료
     */
    public final void finishWithoutInterstitial() {
        // Disabling the interstitial before finish makes the finishing onPause skip the exit ad.
        interstitialEnabled = false;
        finish();
    }
}
