/*
 * Immutable description of one store product. Its fields are set once in the constructor, and
 * asObject renders them as a JSON object under the short keys id, title, desc, price and currency.
 */
package com.mivaza.demo.Billing;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
	private String description;
	private String title;
	private String productId;
	/**
	 * Kept as text, so any formatting in the given price string passes through unchanged.
	 */
	private String price;
	private String currencySymbol;
	
	public ProductInfo(String productId, String title,
			String description, String price, String currencySymbol){
		this.setProductId(productId);
		this.setTitle(title);
		this.setDescription(description);
		this.setPrice(price);
		this.setCurrencySymbol(currencySymbol);
	}
	
	private void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	private void setDescription(String description) {
		this.description = description;
	}

	private void setPrice(String price) {
		this.price = price;
	}

	private void setProductId(String productId) {
		this.productId = productId;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Builds a new object on each call. With org.json, putting a null value removes the key, so a
	 * null title gives no "title" entry. A JSONException is only printed, and the partly filled
	 * object is still returned.
	 */
	public JSONObject asObject(){
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("id", this.productId);
			jsonObj.put("title", this.title);
			jsonObj.put("desc", this.description);
			jsonObj.put("price", this.price);
			jsonObj.put("currency", this.currencySymbol);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObj;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public String getDescription() {
		return description;
	}

	public String getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getTitle() {
		return title;
	}
	
}
