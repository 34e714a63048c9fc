/*
 * Mutable holder for a channel login's identifiers and token, passed from SDK.onLoginResult to the
 * game and to HQMsgManager.getToken, which sends its channel and accessToken.
 */
package com.bribenex.sdk;

/**
 * 渠道登录结果
 */
public class LoginResult {

	private String channel;
	private String sid;
	private String uid;
	/**
	 * HQMsgManager.getToken sends this to the server; toString leaves it out, so logging a result
	 * does not print it.
	 */
	private String accessToken;
	private String expansion;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpansion() {
		return expansion;
	}

	public void setExpansion(String expansion) {
		this.expansion = expansion;
	}

	@Override
	public String toString() {
		// the channel's token is left out
		return "LoginResult{channel=" + channel + ", sid=" + sid + ", uid=" + uid + ", expansion=" + expansion + "}";
	}
}
