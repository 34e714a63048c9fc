/*
 * Base billing service that remembers, for each kind of request, the Unity GameObject and method
 * to call back, and delivers results to them as BillingResult JSON through
 * UnityPlayer.UnitySendMessage. The request methods here only record their callback pair. The
 * matching On... method wraps the code and text, then sends it only if that pair was recorded and
 * both names are non-null. A subclass such as FSDKBillingService must call these methods through
 * super, or set the protected fields itself, for its results to reach Unity.
 */
package com.mivaza.demo.Billing;

import android.content.Context;
import android.content.Intent;

import com.mivaza.demo.utils.LogUtils;
import com.unity3d.player.UnityPlayer;

public class BillingService {
	/**
	 * Codes passed as errorCode to the On... methods and written as "result" in the JSON; 0 means
	 * success and 101 to 107 name kinds of failure.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_PURCHASE_CANCELED = 101;
	public static final int BILLING_RESPONSE_RESULT_PURCHASE_FAILED = 102;
	public static final int BILLING_RESPONSE_RESULT_PRODUCT_NOT_FOUND = 103;
	public static final int BILLING_RESPONSE_RESULT_PURCHASE_NOT_FOUND = 104;
	public static final int BILLING_RESPONSE_RESULT_FINISH_TRANSCATION_FAILED = 105;
	public static final int BILLING_RESPONSE_RESULT_INIT_ERROR = 106;
	public static final int BILLING_RESPONSE_RESULT_LIST_PRODUCTS_FAILED = 107;
	
	protected Context mContext;
	/**
	 * One slot per kind of request. A new request of the same kind replaces the stored pair, so
	 * only the latest caller receives the next result.
	 */
	protected CallbackParams mInitCallbackParam = null;
	protected CallbackParams mPurchaseCallbackParam = null;
	protected CallbackParams mFinishCallbackParam = null;
	protected CallbackParams mPendingTransCallbackParam = null;
	protected CallbackParams mListProductsInfoParams = null;

	public void Buy(String objectName, String methodName,
			String productId, String developerPayload) {
		mPurchaseCallbackParam = new CallbackParams(objectName, methodName);
	}

	public void Dispose() {
	}

	public void FinishTranscation(String objectName, String methodName,
			String purchaseInfo) {
		mFinishCallbackParam = new CallbackParams(objectName, methodName);
	}

	/**
	 * Returns false, so an activity result is left to the caller's default handling unless a
	 * subclass overrides this.
	 */
	public boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void Init(String objectName, String methodName, String publicKey) {
		mInitCallbackParam = new CallbackParams(objectName, methodName);
	}

	public void ListProductsInfo(String objectName, String methodName, String productIDs) {
		mListProductsInfoParams = new CallbackParams(objectName, methodName);
	}

	public void OnFinishTranscationCompleted(int errorCode, String message) {
		BillingResult result = new BillingResult(errorCode, message);
		// A result that arrives before FinishTranscation was called, or whose pair has a null
		// name, is dropped without notice.
		if(mFinishCallbackParam != null && mFinishCallbackParam.IsValid()){
			LogUtils.d("OnFinishTranscationCompleted", mFinishCallbackParam.toString());
			UnityPlayer.UnitySendMessage(mFinishCallbackParam.GetObjectName(),
					mFinishCallbackParam.GetMethodName(), result.AsString());
		}
	}
	
	public void OnListProductsInfoComplete(int errorCode, String products){
		// The product list text becomes the "msg" field, so a null or blank list arrives as an
		// empty string.
		BillingResult result = new BillingResult(errorCode, products);
		
		if(mListProductsInfoParams != null && mListProductsInfoParams.IsValid()){
			LogUtils.d("OnListProductsInfoComplete", mListProductsInfoParams.toString() + "products:" + result.AsString());
			UnityPlayer.UnitySendMessage(mListProductsInfoParams.GetObjectName(), 
					mListProductsInfoParams.GetMethodName(), result.AsString());
		}
	}

	public void OnPendingTransCheckComplete(int errorCode, String pendingTransList) {
		BillingResult result = new BillingResult(errorCode, pendingTransList);
		
		if(mPendingTransCallbackParam != null && mPendingTransCallbackParam.IsValid()){
			LogUtils.d("OnPendingTransCheckComplete", mPendingTransCallbackParam.toString() + "products:" + result.AsString());
			UnityPlayer.UnitySendMessage(mPendingTransCallbackParam.GetObjectName(), 
					mPendingTransCallbackParam.GetMethodName(), result.AsString());
		}
	}

	public void OnPurchaseCompleted(int errorCode, String message) {
		BillingResult result = new BillingResult(errorCode, message);
		
		if(mPurchaseCallbackParam != null && mPurchaseCallbackParam.IsValid()){
			LogUtils.d("OnPurchaseCompleted", mPurchaseCallbackParam.toString());
			UnityPlayer.UnitySendMessage(mPurchaseCallbackParam.GetObjectName(), 
					mPurchaseCallbackParam.GetMethodName(), result.AsString());
		}
	}

	/**
	 * Answers Init: the product ids are sent as the message to the pair that Init stored.
	 */
	public void OnSetupCompleted(int errorCode, String productIds) {
		BillingResult result = new BillingResult(errorCode, productIds);
		if (mInitCallbackParam != null && mInitCallbackParam.IsValid()) {
			LogUtils.d("OnSetupCompleted", mInitCallbackParam.toString());
			UnityPlayer.UnitySendMessage(mInitCallbackParam.GetObjectName(),
					mInitCallbackParam.GetMethodName(), result.AsString());
		}
	}

	public void PendingTransCheck(String objectName, String methodName) {
		mPendingTransCallbackParam = new CallbackParams(objectName, methodName);
		
	}

}
