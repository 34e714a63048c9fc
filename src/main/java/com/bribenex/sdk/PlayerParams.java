/*
 * Mutable role snapshot the game fills in and hands to a user component's createPlayer,
 * upLoadRoleInfo or upgrade; only type has a non-null default, other strings start null and
 * numbers start at 0.
 */
package com.bribenex.sdk;

/**
 * 角色数据（createPlayer/upLoadRoleInfo/upgrade）
 */
public class PlayerParams {

	// 1 进入服务器，2 升级，3 创建角色；默认 "" 时 upLoadRoleInfo 不上报
	private String type = "";
	private String userId;
	private String roleId;
	private String roleName;
	private int roleLevel;
	private String serverId;
	private String serverName;
	/**
	 * Creation time kept as text; this class neither parses it nor checks its format.
	 */
	private String roleCTime;
	private int vipLevel;
	private String partyName;
	private String gender;
	/**
	 * A long rather than an int, so values above 2147483647 still fit.
	 */
	private long power;
	/**
	 * Kept as text, so amounts with decimals or a currency sign pass through unchanged.
	 */
	private String balance;
	private String deviceId;
	private String deviceInfo;
	private String channel;
	private String data1;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		// Stores whatever is given; nothing limits it to the listed codes, and passing null
		// replaces the "" default.
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	/**
	 * From here on the fields have setters only; this class offers no getter for them.
	 */
	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}
}
