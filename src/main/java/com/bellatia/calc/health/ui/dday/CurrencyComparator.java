/*
 * Orders currency items so favorites come first; within the same favorite state, names not
 * starting with a letter come before names that do, and the rest sort by name ignoring case.
 */
package com.bellatia.calc.health.ui.dday;

import java.util.Comparator;

import com.bellatia.libjee.utils.StringUtils;

public final class CurrencyComparator implements Comparator<Object> {

    final ExchangeFragment fragment;

    public CurrencyComparator(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public int compare(Object obj0, Object obj1) {
		int result = 1;
        CurrencyItem item0 = (CurrencyItem) obj0;
        CurrencyItem item1 = (CurrencyItem) obj1;
		// A favorite paired with a non-favorite gives -1 when the favorite is first and keeps 1
		// otherwise, so favorites always lead.
		if ((item0.favorite && item1.favorite) || (!item0.favorite && !item1.favorite)) {
            boolean item0StartsWithLetter = StringUtils.startsWithLetter(item0.name);
            boolean item1StartsWithLetter = StringUtils.startsWithLetter(item1.name);
            if (!item0StartsWithLetter && item1StartsWithLetter)
                result = -1;
            else if (item0StartsWithLetter && !item1StartsWithLetter)
                result = 1;
            else {
                result = item0.name.compareToIgnoreCase(item1.name);
            }
		} else if (item0.favorite && !item1.favorite) {
            result = -1;
        }
		return result;
	}

}
