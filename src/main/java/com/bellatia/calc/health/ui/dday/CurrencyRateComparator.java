/*
 * Orders currency rates for the exchange list in three tiers: favorites first, then names that do
 * not start with a letter, then the rest. Within each tier, rates are sorted by name, ignoring
 * case.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.libjee.utils.StringUtils;

import java.util.Comparator;

public final class CurrencyRateComparator implements Comparator {
    /**
     * The fragment is stored, but compare does not use it.
     */
    final ExchangeFragment owner;

    public CurrencyRateComparator(ExchangeFragment exchangeFragment) {
        owner = exchangeFragment;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        CurrencyRate first = (CurrencyRate) obj;
        CurrencyRate second = (CurrencyRate) obj1;
        if (first.favorite && !second.favorite)
            return -1;
        if (!first.favorite && second.favorite)
            return 1;
        // Example: among non-favorites, "1X" sorts before "abc", and comparing "Abc" with "abc"
        // returns 0.
        boolean firstStartsWithLetter = StringUtils.startsWithLetter(first.name);
        boolean secondStartsWithLetter = StringUtils.startsWithLetter(second.name);
        if (!firstStartsWithLetter && secondStartsWithLetter)
            return -1;
        if (firstStartsWithLetter && !secondStartsWithLetter)
            return 1;
        else
            return first.name.compareToIgnoreCase(second.name);
    }
}
