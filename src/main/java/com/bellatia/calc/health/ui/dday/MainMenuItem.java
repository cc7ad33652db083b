/*
 * Main menu entries. MainMenuPageView indexes its icon and name arrays by ordinal, and those
 * arrays cover BASIC to SHOPPING.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Ordinals serve as menu view ids in MainMenuFragment, so changing the order changes the ids.
 */
public enum MainMenuItem {
    BASIC,
    CURRENCY,
    INTEREST,
    DDAY,
    DISCOUNT,
    LOAN,
    UNIT,
    HEALTH,
    TIP,
    VAT,
    FUEL,
    SHOPPING,
    MOREAPPS,
    MYAPP,
    BUYPREMIUM,
    INFO,
    SETTINGS,
    CHANGECOLOR,
    MY_EMPTY,
}
