/*
 * Immutable record of a purchase, holding its product name, receipt and payload, which
 * ToJsonObject renders under the keys rp, name and payload.
 */
package com.mivaza.demo.Billing;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {

	private String payload;
	private String productName;
	private String reciept;
	
	/**
	 * The arguments come in the order name, receipt, payload, which differs from the order the
	 * fields are declared in.
	 */
	public PurchaseInfo(String productName, String reciept, String payload){
		this.setProductName(productName);
		this.setPayload(payload);
		this.setReciept(reciept);
	}
	
	private void setPayload(String payload) {
		this.payload = payload;
	}

	private void setProductName(String productName) {
		this.productName = productName;
	}

	private void setReciept(String reciept) {
		this.reciept = reciept;
	}

	/**
	 * A null value leaves its key out, because org.json put removes the entry for null.
	 */
	public JSONObject ToJsonObject() {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("rp", this.getReciept());
			jsonObj.put("name", this.getProductName());
			jsonObj.put("payload", this.getPayload());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}

	public String getPayload() {
		return payload;
	}

	public String getProductName() {
		return productName;
	}

	public String getReciept() {
		return reciept;
	}
}
