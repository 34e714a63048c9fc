/*
 * Mutable per-purchase data the game fills in; HQMsgManager.payData copies every one of these
 * fields into a string map, adds SDK's gameID, and posts it to the payData path when a server
 * address is configured.
 */
package com.bribenex.sdk;

/**
 * 支付参数（price 单位为元）
 */
public class PayParams {

	/**
	 * Unset string fields stay null and are placed into the posted map as null values.
	 */
	private String productId;
	private String productName;
	/**
	 * An int, so no fractional amount fits; payData sends it as decimal text, and an unset price
	 * goes out as "0".
	 */
	private int price;
	/**
	 * Like the other int fields, it defaults to 0 and is sent as text.
	 */
	private int buyNum;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private int vipLevel;
	private String deviceId;
	private String deviceInfo;
	private String payWay;
	/**
	 * Sent as given; nothing in this class creates or checks the order id.
	 */
	private String orderId;
	/**
	 * This order's channel, which payData sends; payData does not read SDK.getCurrChannel.
	 */
	private String channel;
	private String notifyUri;
	private String partyName;
	/**
	 * Free-form extra data, sent under the keys extension and extension2.
	 */
	private String extension;
	private String extension2;
	/**
	 * Held as text; payData forwards it without parsing or rounding.
	 */
	private String exchangeRate;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public String getPayWay() {
		return payWay;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getExtension2() {
		return extension2;
	}

	public void setExtension2(String extension2) {
		this.extension2 = extension2;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}
}
