package com.belsanex.apay.core.payment;

/**
 * Result of a payment handed to {@link IPaymentResultListener}.
 */
public enum APaymentResult {
    Success, Failure, Canceled, OutOfBanance
}
