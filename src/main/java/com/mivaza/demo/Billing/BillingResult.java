/*
 * Pairs a result code with a message and renders them as a JSON string.
 */
package com.mivaza.demo.Billing;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingResult {
	int mResultCode;
	String mResultMessage;
	
	public BillingResult(int resultCode , String resultMsg) {
		this.mResultCode = resultCode;
		// Null or blank messages become empty, so (101, "  ") gives {"result":101,"msg":""}; any
		// other message is kept untrimmed.
		if(null == resultMsg || resultMsg.trim().length() == 0) {
			this.mResultMessage = "";
		} else {
			this.mResultMessage = resultMsg;
		}
	}
	
	public String AsString() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("result", this.mResultCode);
			jsonObj.put("msg", this.mResultMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	
}
