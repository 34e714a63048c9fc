/*
 * Parses one pipe-separated payment string into fourteen typed fields and exposes them read-only.
 * Values are set only in the constructor, through private setters.
 */
package com.mivaza.demo.Billing;

public class PaymentParams {
    /**
     * Minimum number of fields; any field after the fourteenth is ignored.
     */
    private final int PARAM_COUNT = 14;

    private String deviceId;
    private String deviceInfo;
    private String exchangeRate;
    private String extension;
    private String notifyUrl;
    private String orderId;
    private String productId;
    private String productName;
    private int    productPrice;
    private String roleId;
    private int    roleLevel;
    private String serverId;
    private String serverName;
    private int    buyNum;

    public PaymentParams(String params) throws Exception {
        // The -1 limit keeps trailing empty fields, so "a|b|" yields three fields rather than two,
        // and a string ending in empty values still reaches the count.
        String[] fields = params.split("\\|", -1);
        // Fewer than 14 fields throws a plain Exception that carries the whole input string.
        if(fields.length < PARAM_COUNT) {
            throw new Exception("Payment Params count error! params: " + params);
        }
        // Fields are read by position: 0 product id, 1 name, 2 price, 3 order id, 4 extension, 5
        // exchange rate, 6 notify URL, 7 server id, 8 server name, 9 buy count, 10 role id, 11
        // role level, 12 device id, 13 device info.
        setProductId(fields[0]);
        setProductName(fields[1]);
        // Fields 2, 9 and 11 go through Integer.parseInt, which throws NumberFormatException when
        // the text is empty or not numeric. For example, "p1|Gem|600|o9|x|1|n|s1|S1|2|r1|10|d1|i"
        // gives price 600, buyNum 2 and roleLevel 10.
        setProductPrice(Integer.parseInt(fields[2]));
        setOrderId(fields[3]);
        setExtension(fields[4]);
        setExchangeRate(fields[5]);
        setNotifyUrl(fields[6]);
        setServerId(fields[7]);
        setServerName(fields[8]);
        setBuyNum(Integer.parseInt(fields[9]));
        setRoleId(fields[10]);
        setRoleLevel(Integer.parseInt(fields[11]));
        setDeviceId(fields[12]);
        setDeviceInfo(fields[13]);

    }

    private void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    private void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    private void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    private void setExtension(String extension) {
        this.extension = extension;
    }

    private void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    private void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private void setProductId(String productId) {
        this.productId = productId;
    }

    private void setProductName(String productName) {
        this.productName = productName;
    }

    private void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    private void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    private void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    private void setServerId(String serverId) {
        this.serverId = serverId;
    }

    private void setServerName(String serverName) {
        this.serverName = serverName;
    }

    //------- Getter --------//
    public int getBuyNum() {
        return buyNum;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public String getExtension() {
        return extension;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
