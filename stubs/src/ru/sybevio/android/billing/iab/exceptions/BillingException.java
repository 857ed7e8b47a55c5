// Part of the in-app billing stand-in (Google Play billing can't be had here): the error a purchase request ends in.
package ru.sybevio.android.billing.iab.exceptions;

public class BillingException extends Exception {
    public BillingException(String message) {
        super(message);
    }
}
