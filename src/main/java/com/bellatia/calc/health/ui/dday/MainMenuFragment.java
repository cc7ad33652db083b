/*
 * Builds the main menu screen: a tinted background, a ViewPager holding one page of twelve
 * calculator entries, and two table rows of three action items each. Taps on calculator entries
 * arrive in onMenuSelected. The entry named by Application.appName shows this app's content, and
 * every other entry launches its sibling app or opens its store page through openApp. Taps on
 * action items arrive in onClick, which turns the view id back into a MainMenuItem. The MYAPP slot
 * rotates among four apps by run count. addMenuItem must capture the premium views before
 * setPremiumVisible runs.
 */
package com.bellatia.calc.health.ui.dday;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.ui.activity.InfoActivity;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.activity.SettingsActivity;
import com.bellatia.calc.health.ui.adapter.MainMenuPagerAdapter;
import com.bellatia.calc.health.ui.control.PromoDialogs;
import com.bellatia.calc.health.ui.view.MainMenuPageView;
import com.bellatia.calc.health.ui.view.OnMainMenuListener;
import com.bellatia.calc.health.utils.AppStore;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Main menu: a pager of calculator entries plus two rows of extra actions. Each action's view id
 * is its MainMenuItem ordinal.
 */
public final class MainMenuFragment extends Fragment implements View.OnClickListener, OnMainMenuListener {
    /**
     * Application context set in onCreateView, used for preferences, package checks and toasts.
     */
    private Context context;
    private Activity activity;
    private MainMenuPagerAdapter adapter;
    private TableRow row1, row2;
    private ImageView premiumIcon;
    private TextView premiumLabel;
    /**
     * Chosen in onViewCreated from the run count. onClick reads appKey again when MYAPP is tapped.
     */
    private String appKey;
    private int iconRes, appNameRes;
    private ViewPager pager;
    private ImageView backgroundView;
    /**
     * Assigned only when the BUYPREMIUM item is added. setPremiumVisible dereferences these three
     * fields, so it must not run before that.
     */
    private View premiumItem;

    @Override
    public final void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    public final Activity resolveActivity() {
        return activity != null ? activity : getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = resolveActivity().getApplicationContext();

        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        backgroundView = (ImageView) view.findViewById(R.id.calc_bg_imageview);
        backgroundView.setImageResource(R.drawable.bg_main);
        // The tint is applied after the image is set, and only where updateBackgroundTint's API
        // check passes.
        updateBackgroundTint();

        // Only one page view is built, so the pager has a single page.
        Vector<View> pageViews = new Vector<View>();

        Activity activity = resolveActivity();

        // setMenuTypes is called before initMenus, so the page builds its entries from this
        // twelve-item list.
        MainMenuPageView pageView = new MainMenuPageView(activity);
        pageView.setOnMainMenuListener(this);
        ArrayList<MainMenuItem> menuList = new ArrayList<MainMenuItem>();
        menuList.add(MainMenuItem.BASIC);
        menuList.add(MainMenuItem.CURRENCY);
        menuList.add(MainMenuItem.INTEREST);
        menuList.add(MainMenuItem.DDAY);
        menuList.add(MainMenuItem.DISCOUNT);
        menuList.add(MainMenuItem.LOAN);
        menuList.add(MainMenuItem.UNIT);
        menuList.add(MainMenuItem.HEALTH);
        menuList.add(MainMenuItem.TIP);
        menuList.add(MainMenuItem.VAT);
        menuList.add(MainMenuItem.FUEL);
        menuList.add(MainMenuItem.SHOPPING);
        pageView.setMenuTypes(menuList);
        pageView.initMenus();
        pageViews.add(pageView);

        pager = (ViewPager) view.findViewById(R.id.menu_viewpager);
        resolveActivity();
        adapter = new MainMenuPagerAdapter(pageViews);
        pager.setAdapter(adapter);
        // The listener's callbacks are all empty, so page changes trigger nothing.
        pager.setOnPageChangeListener(new MainMenuPageListener(this));

        // The defaults matter when the run count is negative: Java's % can then give a negative
        // result, which reaches the default branch and keeps "level". For example, a run count of
        // 6 gives 6 % 4 = 2 and selects "green", while -1 keeps "level".
        iconRes = R.drawable.ic_app_level;
        appNameRes = R.string.app_name_level;
        appKey = "level";
        switch (SettingPref.getRunCount(context) % 4) {
            case 0:
                iconRes = R.drawable.ic_app_level;
                appNameRes = R.string.app_name_level;
                appKey = "level";
                break;
            case 1:
                iconRes = R.drawable.ic_app_flash;
                appNameRes = R.string.app_name_flash;
                appKey = "flash";
                break;
            case 2:
                iconRes = R.drawable.ic_app_green;
                appNameRes = R.string.app_name_green;
                appKey = "green";
                break;
            case 3:
                iconRes = R.drawable.ic_app_timer;
                appNameRes = R.string.app_name_timer;
                appKey = "timer";
                break;
            default:
                break;
        }
        row1 = (TableRow) view.findViewById(R.id.mymenu1_layout);
        // Each row gets three items of equal weight. The MYAPP icon, label and key vary with the
        // run count chosen above.
        addMenuItem(row1, MainMenuItem.MOREAPPS, R.drawable.ic_menu_lemonshop, R.string.menu_more_apps);
        addMenuItem(row1, MainMenuItem.MYAPP, iconRes, appNameRes);
        addMenuItem(row1, MainMenuItem.BUYPREMIUM, R.drawable.ic_menu_premium, R.string.menu_buy_premium);
        // Runs after BUYPREMIUM is added, because setPremiumVisible needs the views captured by
        // addMenuItem. The item is offered only when SettingPref.getApple is false and the store
        // check in setPremiumVisible passes.
        setPremiumVisible(!SettingPref.getApple(context));

        row2 = (TableRow) view.findViewById(R.id.mymenu2_layout);
        addMenuItem(row2, MainMenuItem.INFO, R.drawable.ic_menu_info, R.string.menu_info);
        addMenuItem(row2, MainMenuItem.SETTINGS, R.drawable.ic_menu_settings, R.string.menu_setting);
        addMenuItem(row2, MainMenuItem.CHANGECOLOR, R.drawable.ic_menu_paint, R.string.menu_color_change);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Width 0 with equal weights of 33 splits a row of three items into equal thirds. The view id
     * is the enum ordinal, which onClick maps back through MainMenuItem.values().
     */
    private void addMenuItem(TableRow row, MainMenuItem mi, int iconId, int textId) {
        // The item is inflated without a parent, so its root layout params are dropped. That is
        // why explicit TableRow.LayoutParams are set below.
        LayoutInflater inflater = LayoutInflater.from(resolveActivity());
        View menuItem = inflater.inflate(R.layout.layout_menu_item, null);
        // Ids come from ordinals, so reordering MainMenuItem constants changes ids but stays
        // consistent with values() in onClick.
        menuItem.setId(mi.ordinal());
        ImageView itemIcon = (ImageView) menuItem.findViewById(R.id.icon_imageview);
        itemIcon.setImageResource(iconId);
        TextView itemText = (TextView) menuItem.findViewById(R.id.menu_textview);
        itemText.setText(textId);
        menuItem.setOnClickListener(this);
        TableRow.LayoutParams lpRow = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT);
        lpRow.weight = 33.0f;
        menuItem.setLayoutParams(lpRow);
        row.addView(menuItem);

        if (mi == MainMenuItem.BUYPREMIUM) {
            premiumItem = menuItem;
            premiumIcon = (ImageView) menuItem.findViewById(R.id.icon_imageview);
            premiumLabel = (TextView) menuItem.findViewById(R.id.menu_textview);
        }
    }

    // The premium item is only offered for the Google Play build
    public final void setPremiumVisible(boolean visible) {
        // If visible is true but the store is not Google Play, the item is still hidden. Hiding
        // also removes the click listener, so onClick stops receiving BUYPREMIUM taps.
        if (visible && Application.appStore == AppStore.GOOGLEPLAY) {
            premiumIcon.setVisibility(View.VISIBLE);
            premiumLabel.setVisibility(View.VISIBLE);
            premiumItem.setOnClickListener(this);
        } else {
            premiumIcon.setVisibility(View.GONE);
            premiumLabel.setVisibility(View.GONE);
            premiumItem.setOnClickListener(null);
        }
    }

    /**
     * The package name is "com.bellatia.calc." plus the key. An installed app is launched and this
     * activity finishes without an interstitial; otherwise the app's store page opens.
     */
    private void openApp(String appName) {
        PackageManager pm = context.getPackageManager();
        String pkgName = "com.bellatia.calc." + appName;
        // For example, "loan" becomes "com.bellatia.calc.loan". The launch branch casts the host
        // to MainActivity, so it requires that host type.
        if (SystemUtils.isPackageInstalled(context, pkgName)) {
            startActivity(pm.getLaunchIntentForPackage(pkgName));
            ((MainActivity) resolveActivity()).finishWithoutInterstitial();
        } else {
            Application.openAppPage(resolveActivity(), appName);
        }
    }

    @Override
    public final void onClick(View view) {
        // Every view that has this fragment as its click listener was created by addMenuItem, so
        // its id is a valid ordinal.
        MainMenuItem mi = MainMenuItem.values()[view.getId()];
        switch (mi) {
            case MOREAPPS:
                Application.openMoreApps(resolveActivity());

                ((Application) getActivity().getApplication()).sendEvent("mainmenu", "more_apps",
                        Application.appStore.toString(), 0L);
                break;
            case MYAPP:
                // For example, a run count of 5 gives 5 % 4 = 1, key "flash" and package
                // "com.bellatia.flash".
                PackageManager pm = context.getPackageManager();
                // Unlike openApp, the prefix here is "com.bellatia." without "calc.", and this activity
                // stays open after launching.
                String pkgName = "com.bellatia." + appKey;
                if (SystemUtils.isPackageInstalled(context, pkgName)) {
                    startActivity(pm.getLaunchIntentForPackage(pkgName));
                } else {
                    Application.openAppPage(resolveActivity(), appKey);
                }

                ((Application) getActivity().getApplication()).sendEvent("mainmenu", "my_app",
                        Application.appStore.toString(), 0L);
                break;
            case BUYPREMIUM:
                // PurchaseListener forwards a confirmed purchase to the host MainActivity.
                PromoDialogs.showBuyPremiumDialog(resolveActivity(), new PurchaseListener(this));

                ((Application) getActivity().getApplication()).sendEvent("mainmenu", "buy_premium",
                        Application.appStore.toString(), 0L);
                break;
            case INFO:
                Intent infoIntent = new Intent(resolveActivity(), InfoActivity.class);
                // The request codes 1003 for info and 1002 for settings let returning results be
                // told apart.
                startActivityForResult(infoIntent, 1003);
                break;
            case SETTINGS:
                startActivityForResult(new Intent(resolveActivity(), SettingsActivity.class), 1002);
                break;
            // Switches the host MainActivity into background colour change mode with the arguments
            // true and false. This requires the host to be a MainActivity.
            case CHANGECOLOR:
                ((MainActivity) resolveActivity()).setBgColorChangeMode(true, false);

                ((Application) getActivity().getApplication()).sendEvent("mainmenu", "change_color",
                        Application.appStore.toString(), 0L);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onMenuSelected(MainMenuItem mi) {
        // A null activity means the fragment is detached, so the tap is ignored.
        if (resolveActivity() == null) {
            return;
        }

        // The enum name is lowercased and compared with Application.appName. For example, HEALTH
        // becomes "health": if the app is named "health", the current content is shown instead of
        // launching itself. Otherwise each case passes the same lowercase name to openApp.
        if (mi.toString().toLowerCase().equals(Application.appName)) {
            if (resolveActivity() instanceof MainActivity) {
                ((MainActivity) resolveActivity()).showContent();
            }
        } else {
            switch (mi) {
                case BASIC:
                    openApp("basic");
                    break;
                case CURRENCY:
                    openApp("currency");
                    break;
                case INTEREST:
                    openApp("interest");
                    break;
                case DDAY:
                    openApp("dday");
                    break;
                case DISCOUNT:
                    openApp("discount");
                    break;
                case LOAN:
                    openApp("loan");
                    break;
                case UNIT:
                    openApp("unit");
                    break;
                case HEALTH:
                    openApp("health");
                    break;
                case TIP:
                    openApp("tip");
                    break;
                case VAT:
                    openApp("vat");
                    break;
                case FUEL:
                    openApp("fuel");
                    break;
                case SHOPPING:
                    openApp("shopping");
                    break;
                default:
                    // Reached by any MainMenuItem without a case above, such as the action items.
                    // It only shows a short toast.
                    Toast.makeText(context, R.string.msg_preparing_function, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void updateBackgroundTint() {
        // PorterDuff.Mode.OVERLAY exists only from Honeycomb (API 11), so older devices keep the
        // untinted image.
        if (!DeviceUtils.hasHoneycombApi) {
            return;
        }

        // This method is public and may run before onViewCreated assigns the view, so a null view
        // is skipped.
        if (backgroundView != null) {
            backgroundView.setColorFilter(Application.bgColor, PorterDuff.Mode.OVERLAY);
        }
    }
}
