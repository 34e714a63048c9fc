/*
 * Signs requests as the lowercase hex MD5 of the auth time text followed by the SDK game key.
 */
package com.bribenex.sdk.utils;

import com.bribenex.sdk.SDK;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 请求签名 auth_sign = md5(auth_time + gameKey)，小写十六进制
	 */
	public static String getSign(long authTime) {
		return md5(authTime + SDK.getInstance().getGameKey());
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns negative bytes into 0-255, so each byte gives exactly
				// two hex digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
