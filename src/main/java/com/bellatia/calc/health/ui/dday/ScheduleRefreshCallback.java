/*
 * Carries the four schedule arrays built by LoanFragment.calcLoan. When onFlipFinished runs, it
 * hands them to the fragment's list adapter and appends the footer spacer. The footer-count check
 * keeps the spacer from being added twice while results stay up, and showKeypad removes it again.
 */
package com.bellatia.calc.health.ui.dday;

final class ScheduleRefreshCallback implements FlipCallback {
	final LoanFragment fragment;
	final double[] payments;
	final double[] principals;
	final double[] interests;
	final double[] balances;

	ScheduleRefreshCallback(LoanFragment fragment, double[] payments, double[] principals, double[] interests, double[] balances) {
		this.fragment = fragment;
		this.payments = payments;
		this.principals=principals;
		this.interests=interests;
		this.balances = balances;
	}
	
	// Inherited methods
	@Override
	public final void onFlipFinished() {
		fragment.adapter.setData(payments, principals, interests, balances);
		
		if (fragment.listView.getFooterViewsCount() == 0) {
			fragment.listView.addFooterView(fragment.footerSpacer);
		}
	}
}
