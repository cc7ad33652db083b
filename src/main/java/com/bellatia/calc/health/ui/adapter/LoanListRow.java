/*
 * Value holder for one schedule row: the month number, the payment split into principal and
 * interest, and the balance. Only balance is mutable, so display code can adjust it.
 */
package com.bellatia.calc.health.ui.adapter;

/**
 * One month of the repayment schedule. The adapter may zero a small remaining balance on display.
 */
final class LoanListRow {
    /**
     * The owning adapter is stored, but nothing in this class reads it.
     */
    final LoanListAdapter adapter;
    final int no;
    final double payment;
    final double principal;
    final double interest;
    double balance;

    LoanListRow(LoanListAdapter adapter, int no, double payment, double principal, double interest, double balance) {
        this.adapter = adapter;
        this.no = no;
        this.payment = payment;
        this.principal = principal;
        this.interest = interest;
        this.balance = balance;
    }
}
