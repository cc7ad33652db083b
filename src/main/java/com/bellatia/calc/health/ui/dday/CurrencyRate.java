/*
 * Holds one currency's code, name, favorite flag and loaded rate for the rate list.
 */
package com.bellatia.calc.health.ui.dday;

public final class CurrencyRate {

    public CurrencyRate(String code, String name) {
        this.code = code;
        this.name = name;
    }

	public double rate;
    public String code;
    public String name;
	public boolean favorite;

}
