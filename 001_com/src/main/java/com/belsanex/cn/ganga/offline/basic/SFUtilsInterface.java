package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.ByteReader;
import com.belsanex.cn.ganga.offline.core.ByteOutput;
import com.belsanex.cn.ganga.offline.core.ByteScrambler;
import com.belsanex.cn.ganga.offline.core.ByteScrambler2;
import com.belsanex.cn.ganga.offline.core.ChannelResolver;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.channel.ChannelInfo;
import com.belsanex.cn.ganga.offline.channel.CommonInterface;

import java.util.Iterator;
import java.util.Random;

public class SFUtilsInterface {
	public static void a(byte[] data, int offset) {
		try {
			if (ByteScrambler2.instance == null) {
				ByteScrambler2.instance = new ByteScrambler2();
			}
			ByteScrambler2.instance.decode(data, offset);
			return;
		} catch (Throwable e) {
			return;
		}
	}

	public static byte[] e(byte[] data, int offset, Random random) {
		return ByteScrambler.encode(data, offset, random);
	}

	public static byte[] d(byte[] data, int offset) {
		return ByteScrambler.decode(data, offset);
	}

	public static void s(Context context, int first, int second, int third) {
		DeviceUtils.reset();
	}

	public static IPR ir(IPR source, int offset) {
		return new ByteReader(source, offset);
	}

	public static IPR ir(byte[] data, int offset, int length) {
		return new ByteReader(data, offset, length);
	}

	public static IPR ir(byte[] data, int offset) {
		return new ByteReader(data, offset);
	}

	public static IPR ir(byte[] data) {
		return new ByteReader(data);
	}

	public static IPW iw(byte[] buffer, int offset, int length) {
		return new ByteOutput(buffer, offset, length);
	}

	public static IPW iw(byte[] buffer, int offset) {
		return new ByteOutput(buffer, offset);
	}

	public static IPW iw(byte[] buffer) {
		return new ByteOutput(buffer);
	}

	public static IPW iw() {
		return new ByteOutput();
	}

	public static int m() {
		return ConfigKeys.mValue;
	}

	public static String ba() {
		return new String(ConfigKeys.baBytes);
	}

	public static String cc() {
		return new String(ConfigKeys.ccBytes);
	}

	public static Context getCtx() {
		return DeviceUtils.getAppContext();
	}

	public static long pl(String key) {
		return CommonInterface.parseHexId(key);
	}

	public static byte[] call(Context context, byte[] data) {
		return DeviceUtils.invokeCrypto(context, data);
	}

	public static void up(Context context) {
		try {
			IPW writer;
			(writer = iw()).writeI32(1);
			DeviceUtils.invokeCrypto(context, writer.toByteArray());
			return;
		} catch (Throwable e) {
			return;
		}
	}

	public static boolean iU() {
		return DeviceUtils.isReady();
	}

	public static boolean iap(Context context, String x, int y, int z) {
		return DeviceUtils.isDebugMode();
	}

	public static String gc(String key) {
		ChannelResolver resolver = ChannelResolver.getInstance();
		byte[] empty = {};
		String result = new String(empty);
		if (resolver.channels != null) {
			Iterator iterator = resolver.channels.iterator();
			ChannelInfo info;
			do {
				if (!iterator.hasNext()) {
					return result;
				}
			} while (!(info = (ChannelInfo)iterator.next()).key
					.equalsIgnoreCase(key));
			result = info.value;
		}
		return result;
	}

	public static int gv(String key) {
		ChannelResolver resolver = ChannelResolver.getInstance();
		if (resolver.channels == null) {
			return 1;
		}
		Iterator iterator = resolver.channels.iterator();
		ChannelInfo info;
		do {
			if (!iterator.hasNext()) {
				return 1;
			}
		} while (!(info = (ChannelInfo)iterator.next()).key
				.equalsIgnoreCase(key));
		return info.status;
	}

	public static long gi() {
		return DeviceUtils.getAppId();
	}

	public static boolean ip() {
		return DeviceUtils.isSessionValid();
	}

	public static void sp(boolean active) {
		DeviceUtils.setSessionActive(active);
	}

	public static void psu(Context context, boolean x) {
		DeviceUtils.notifyStateChange(context, x);
	}

	public static String bts(byte[] data) {
		return DeviceUtils.toUtf8String(data);
	}
}
