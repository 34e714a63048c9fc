/*
 * Callback contract for setup, purchase and transaction-finish results; setup reports only a code.
 */
package com.mivaza.demo.Billing;

public interface BillingServiceListener {
    public void OnFinishTranscationCompleted(int errorCode, String message);

    public void OnPurchaseCompleted(int errorCode, String message);

    public void OnSetupCompleted(int errorCode);
}
