/*
 * Turns rate-list actions into fragment updates: choosing a currency sets the matching spinner and
 * recomputes, while adding or removing a favorite flips the flag, re-sorts, and rebuilds the list
 * with the current amount.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.CurrencyCore;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.CurrencyListCallback;

/**
 * CurrencyListAdapter의 각 액션을 처리한다
 */
final class CurrencyListActionListener implements CurrencyListCallback {

    final ExchangeFragment fragment;

    CurrencyListActionListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFromSelected(String currencyCode) {
        Logger.i("ExchangeFragment", "onSetToFrom: " + currencyCode);
        // indexOfCode returns 0 for an unknown code, so the first item is selected in that case;
        // the true argument makes updateAmounts rebuild the list.
        fragment.fromSpinner.setSelection(fragment.indexOfCode(currencyCode));
        fragment.updateAmounts(true);
    }

    @Override
    public void onToSelected(String currencyCode) {
        Logger.i("ExchangeFragment", "onSetToTo: " + currencyCode);
        fragment.toSpinner.setSelection(fragment.indexOfCode(currencyCode));
        fragment.updateAmounts(true);
    }

    @Override
    public void onFavoriteAdded(String currencyCode) {
        Logger.i("ExchangeFragment", "onAddToFavorites: " + currencyCode);

        // 리스트를 갱신한다
        for (CurrencyRate currencyRate : fragment.currencyRates) {
            if (currencyRate.code.equals(currencyCode)) {
                currencyRate.favorite = true;
                break;
            }
        }
        for (CurrencyItem item : fragment.currencyItems) {
            if (item.code.equals(currencyCode)) {
                item.favorite = true;
                break;
            }
        }

        // The codes are read before sorting because getFromCode and getToCode index currencyItems
        // by spinner position, and the sort moves items; sortAndSelect then reselects the spinners
        // by these codes.
        String fromCode = fragment.getFromCode();
        String toCode = fragment.getToCode();
        fragment.sortAndSelect(fromCode, toCode);

        double fromAmount = fragment.fromEditText.evaluateOrZero();
        fragment.rateListAdapter.setList(fragment.currencyRates, fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmount);
    }

    @Override
    public void onFavoriteRemoved(String currencyCode) {
        Logger.i("ExchangeFragment", "onRemoveFromFavorites: " + currencyCode);
        for (CurrencyRate currencyRate : fragment.currencyRates) {
            if (currencyRate.code.equals(currencyCode)) {
                currencyRate.favorite = false;
                break;
            }
        }
        for (CurrencyItem item : fragment.currencyItems) {
            if (item.code.equals(currencyCode)) {
                item.favorite = false;
                break;
            }
        }

        // Same order as in onFavoriteAdded: read the codes, then sort, then rebuild the list.
        String fromCode = fragment.getFromCode();
        String toCode = fragment.getToCode();
        fragment.sortAndSelect(fromCode, toCode);

        double fromAmount = fragment.fromEditText.evaluateOrZero();
        fragment.rateListAdapter.setList(fragment.currencyRates, fromCode, toCode, CurrencyCore.getRate(fromCode), fromAmount);
    }

}
