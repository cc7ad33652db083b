/*
 * Holds one currency's code, display name and favorite flag for the dropdowns.
 */
package com.bellatia.calc.health.ui.dday;

public final class CurrencyItem {

    public CurrencyItem(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String code;
    public String name;
	public boolean favorite;
}
