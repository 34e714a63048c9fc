/*
 * Receives the APaymentResult of a payment attempt.
 */
package com.belsanex.apay.core.payment;

public interface IPaymentResultListener {
    void onPaymentCompleted(APaymentResult result);
}
