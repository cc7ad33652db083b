/*
 * Pairs a billing response code with readable text. isSuccess holds only for code 0. The message
 * is IabHelper.getResponseDesc's text for the code, and it is appended in parentheses after any
 * non-blank message given.
 */
package com.bellatia.billing;

/**
 * 결과 클래스
 */
public final class BillingResult {
    int code;
    String message;

    public BillingResult(int code, String msg) {
        this.code = code;
        if (msg == null || msg.trim().length() == 0) {
            message = IabHelper.getResponseDesc(code);
        } else {
            message = msg + " (response: " + IabHelper.getResponseDesc(code) + ")";
        }
    }

    /**
     * 결과가 성공이면 true 반환
     */
    public final boolean isSuccess() {
        return code == 0;
    }

    /**
     * 결과가 실패이면 true 반환
     */
    public final boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public final String toString() {
        return "IabResult: " + message;
    }

}
