/*
 * Builds one main menu page as a vertical stack of rows, three items to a row. initMenus rebuilds
 * the page from the list given to setMenuTypes, so setMenuTypes must come first. Each item carries
 * its MainMenuItem as its view tag, and onClick hands that tag to the listener. A listener set
 * after initMenus still receives clicks, because it is read at click time.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.ui.dday.MainMenuItem;

import java.util.ArrayList;

/**
 * One page of the main menu: the calculators given by setMenuTypes, three to a row, each an icon
 * over its name (layout_menu_item). A tap hands the item's MainMenuItem to the OnMainMenuListener.
 */
public class MainMenuPageView extends LinearLayout implements View.OnClickListener {

    private static final int COLUMNS = 3;

    // Indexed by MainMenuItem ordinal, BASIC to SHOPPING.
    private static final int[] ICONS = {
            R.drawable.ic_menu_basic, R.drawable.ic_menu_currency, R.drawable.ic_menu_interest,
            R.drawable.ic_menu_dday, R.drawable.ic_menu_discount, R.drawable.ic_menu_loan,
            R.drawable.ic_menu_unit, R.drawable.ic_menu_health, R.drawable.ic_menu_tip,
            R.drawable.ic_menu_vat, R.drawable.ic_menu_fuel, R.drawable.ic_menu_shopping,
    };
    /**
     * Same order as ICONS. Only items from BASIC to SHOPPING may be given to the page, because
     * ordinals past SHOPPING lie outside both arrays.
     */
    private static final int[] NAMES = {
            R.string.menu_basic, R.string.menu_currency, R.string.menu_interest,
            R.string.menu_dday, R.string.menu_discount, R.string.menu_loan,
            R.string.menu_unit, R.string.menu_health, R.string.menu_tip,
            R.string.menu_vat, R.string.menu_fuel, R.string.menu_shopping,
    };

    private OnMainMenuListener listener;
    /**
     * Starts empty, so calling initMenus before setMenuTypes builds no rows.
     */
    private ArrayList<MainMenuItem> menuTypes = new ArrayList<MainMenuItem>();

    public MainMenuPageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnMainMenuListener(OnMainMenuListener listener) {
        this.listener = listener;
    }

    public void setMenuTypes(ArrayList<MainMenuItem> menuTypes) {
        // Only the reference is kept; nothing is drawn until initMenus runs.
        this.menuTypes = menuTypes;
    }

    public void initMenus() {
        // Clears earlier rows so that repeated calls don't stack onto the page.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < menuTypes.size(); i++) {
            // A new row starts at indexes 0, 3, 6 and so on. With 7 items the rows hold 3, 3 and
            // 1, and the lone item still takes one third of its row, since weightSum is 3.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(COLUMNS);
                // Height 0 with weight 1 gives every row an equal share of the page's height.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
            }
            MainMenuItem mi = menuTypes.get(i);
            // Inflated against row for its layout params but not attached, so the addView below
            // sets its size.
            View item = inflater.inflate(R.layout.layout_menu_item, row, false);
            ((ImageView) item.findViewById(R.id.icon_imageview)).setImageResource(ICONS[mi.ordinal()]);
            ((TextView) item.findViewById(R.id.menu_textview)).setText(NAMES[mi.ordinal()]);
            item.setTag(mi);
            item.setOnClickListener(this);
            // Width 0 with weight 1 out of 3 makes each item a third of the row.
            row.addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The tag set in initMenus tells which item was tapped.
            listener.onMenuSelected((MainMenuItem) v.getTag());
        }
    }
}
