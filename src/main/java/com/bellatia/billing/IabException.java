/*
 * Carries a billing failure as a checked exception whose result pairs the code with its message.
 */
package com.bellatia.billing;

/**
 * A failed billing operation; result holds its code.
 */
public final class IabException extends Exception {
    BillingResult result;

    public IabException(int code, String message) {
        super(message);
        result = new BillingResult(code, message);
    }
}
