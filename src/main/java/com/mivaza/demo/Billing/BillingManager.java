/*
 * Lazily created singleton that fronts one BillingService, built as an FSDKBillingService in
 * Build, and passes each billing request on to it. Callers get it through GetInstance, call Build
 * before the other methods, and call Dispose at teardown. Each forwarding method first checks
 * mIsSupportBilling, and most of them log the call afterwards whether or not it was forwarded.
 */
package com.mivaza.demo.Billing;

import android.content.Context;
import android.content.Intent;

import com.mivaza.demo.Billing.FSDKPay.FSDKBillingService;
import com.mivaza.demo.utils.LogUtils;

public class BillingManager {

    private static BillingManager mInstance = null;
    private BillingService mBillingService = null;
    /**
     * Gate read by every forwarding method; it starts true and only Build can clear it.
     */
    private boolean mIsSupportBilling = true;

    /**
     * No locking is used; the instance is created on the first call and reused after that.
     */
    public static BillingManager GetInstance() {
        if (mInstance == null) {
            mInstance = new BillingManager();
        }
        return mInstance;
    }

    private BillingManager() {
    }

    /**
     * Each call replaces the current service with a new FSDKBillingService and returns this, so it
     * can be chained after GetInstance.
     */
    public BillingManager Build(Context context) {
        mBillingService = new FSDKBillingService();
        if (mBillingService == null) {
            mIsSupportBilling = false;
        }
        LogUtils.d("IAP", "support billing -> " + mIsSupportBilling);
        return this;
    }

    public void Buy(String objectName, String methodName, String productId, String developerPayload) {
        if (mIsSupportBilling)
            mBillingService.Buy(objectName, methodName, productId, developerPayload);
        LogUtils.d("IAP", "Buy " + objectName + ":" + methodName);
    }

    public void Dispose() {
        if (mIsSupportBilling)
            mBillingService.Dispose();
    }

    public void FinishTranscation(String objectName, String methodName, String purchaseInfo) {
        if (mIsSupportBilling)
            mBillingService.FinishTranscation(objectName, methodName, purchaseInfo);
        LogUtils.d("IAP", "FinishTranscation " + objectName + ":" + methodName);
    }

    /**
     * Returns null until Build has run.
     */
    public BillingService GetBillingService() {
        return mBillingService;
    }

    /**
     * Returns false without logging when no service has been built or billing is off, which lets
     * the activity hand the result to its superclass. Otherwise the service's answer decides.
     */
    public boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mBillingService == null || !mIsSupportBilling)
            return false;
        LogUtils.d("IAP", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        return mBillingService.HandleActivityResult(requestCode, resultCode, data);
    }

    public void Init(String objectName, String methodName, String publicKey) {
        if (mIsSupportBilling)
            mBillingService.Init(objectName, methodName, publicKey);
        LogUtils.d("IAP", "Init " + objectName + ":" + methodName);
    }

    public boolean IsSupportBilling() {
        return mIsSupportBilling;
    }

    public void ListProductsInfo(String objectName, String methodName, String productIDs) {
        if (mIsSupportBilling)
            mBillingService.ListProductsInfo(objectName, methodName, productIDs);
        LogUtils.d("IAP", "ListProductsInfo " + objectName + ":" + methodName);
    }

    public void PendingTransCheck(String objectName, String methodName) {
        if (mIsSupportBilling)
            mBillingService.PendingTransCheck(objectName, methodName);
        LogUtils.d("IAP", "PendingTransCheck " + objectName + ":" + methodName);
    }

}
