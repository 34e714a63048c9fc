package com.belsanex.cn.ganga.offline.sf;

import com.belsanex.apay.core.payment.APaymentResult;
import com.belsanex.apay.core.payment.IPaymentResultListener;

/**
 * <p>
 * <b>Package: </b> com.belsanex.cn.ganga.offline.sf
 * </p>
 * <p>
 * <b>FileName: </b> PaymentFailureRunnable.java
 * </p>
 * <p>
 * <b>Description: </b> Payment fail runnable define.
 * </p>
 * 
 */
final class PaymentFailureRunnable implements Runnable {

    private final IPaymentResultListener listener;

    /**
     * Initialize <b>listener</b>.
     * 
     * @param listener
     *            payment listener
     */
    PaymentFailureRunnable(IPaymentResultListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Always reports Failure, whatever the cause. The listener must not be null; pay2 checks
        // this before creating the runnable.
        listener.onPaymentCompleted(APaymentResult.Failure);
    }
}
