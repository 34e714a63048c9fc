/*
 * Static entry point that routes game calls to channel adapters made by ChannelAdapterFactory
 * under the tag "SFCommonInterfaceAdapter". The calls covered are pay, recharge, setPaid,
 * lifecycle, exit, music and user center. Most methods wrap the work in a Runnable posted with
 * runOnUiThread, so they return before the adapter runs; isPaid2 and isMusicEnabled instead answer
 * on the calling thread. An optional init-listener adapter and an extension implementation are
 * found by reflection through a provider class whose names come from ConfigKeys via bts. Each is
 * cached in a static field once created. parseHexId turns a braced, dashed hex string into a long.
 */
package com.belsanex.cn.ganga.offline.channel;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.offline.basic.SFBasicAdapter;
import com.belsanex.cn.ganga.offline.basic.SFPayAdapter;
import com.belsanex.cn.ganga.offline.basic.SFUtilsInterface;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.helper.IExtend;
import com.belsanex.cn.ganga.offline.helper.SFGameExitListener;
import com.belsanex.cn.ganga.offline.helper.SFIPayResultListener;
import com.belsanex.cn.ganga.offline.helper.SFOfflineInitListener;
import com.belsanex.cn.ganga.offline.sf.SFAdapterProvider;

import java.lang.reflect.Method;
import java.util.Map;

public class CommonInterface {
	/**
	 * Filled lazily by getInitListenerAdapter; stays null after a failed lookup, so the reflective
	 * search is repeated on the next call.
	 */
	private static SFInitListenerAdapter initListenerAdapter;
	/**
	 * Filled lazily by callExtend on the first successful reflective load; reused for every later
	 * key.
	 */
	private static IExtend extendImpl;
	public int rawType;
	public long rawId;

	public CommonInterface() {
		super();
	}

	/**
	 * Runs synchronously on the caller's thread and returns the pay adapter's answer unchanged.
	 */
	public static boolean isPaid2(Activity activity, String txnId) {
		SFPayAdapter adapter = ChannelAdapterFactory.getInstance()
				.createPayAdapter(activity, "SFCommonInterfaceAdapter");
		return adapter.isPaid(activity, txnId);
	}

	public static void pay(Activity activity, String txnId,
			SFIPayResultListener listener) {
		// When ip() is true the call returns at once, nothing is posted and the listener receives
		// no callback; otherwise sp(true) runs on the calling thread before the task is queued.
		if (SFUtilsInterface.ip()) {
			return;
		}
		SFUtilsInterface.sp(true);
		Log.e("jordan", "activity=" + activity);
		Log.e("jordan", "" + txnId);
		// The listener is handed to PayTask, and from there to the adapter, without wrapping.
		activity.runOnUiThread(new PayTask(activity, txnId, listener));
	}

	public static void setPaid(Activity activity, String txnId) {
		activity.runOnUiThread(new SetPaidTask(activity, txnId));
	}

	/**
	 * Maps extra1 to the recharge key, extra2 to the type and extra3 to the description;
	 * RechargeTask's constructor takes amount third, so the argument order differs from this
	 * signature.
	 */
	public static void recharge(Activity activity, String extra1, int amount,
			String extra2, String extra3, SFIPayResultListener listener) {
		activity.runOnUiThread(new RechargeTask(activity, extra1, amount,
				extra2, extra3, listener));
	}

	public static void destroy(Activity activity) {
		activity.runOnUiThread(new DestroyRunnable(activity));
	}

	public static void exitGame(Activity activity, SFGameExitListener listener) {
		activity.runOnUiThread(new ExitRunnable(activity, listener));
	}

	public static void setMusicEnabled(Activity activity, boolean enabled) {
		// The flag and activity go to InitRunnable, which performs the change later on the UI
		// thread.
		activity.runOnUiThread(new InitRunnable(enabled, activity));
	}

	public static void pause(Activity activity) {
		activity.runOnUiThread(new PauseRunnable(activity));
	}

	public static void resume(Activity activity) {
		activity.runOnUiThread(new ResumeRunnable(activity));
	}

	/**
	 * Uses the channel factory (trySFAdapter false) and reports true when that factory yields no
	 * adapter.
	 */
	public static boolean isMusicEnabled(Activity activity) {
		SFBasicAdapter adapter;
		if ((adapter = CommonInterface.getBasicAdapter(activity, false)) != null) {
			boolean musicEnabled = adapter.isMusicEnabled(activity);
			Log.w("sfwarning",
					SFUtilsInterface.bts(ConfigKeys.musicLogPrefix)
							+ "?:" + musicEnabled);
			return musicEnabled;
		}
		return true;
	}

	public static void openUserCenter(Activity activity) {
		activity.runOnUiThread(new MoreGamesRunnable(activity));
	}

	/**
	 * true selects the SFAdapterProvider factory, false the ChannelAdapterFactory; both are asked
	 * for the same tag. The provider's getInstance() result is discarded before the static
	 * getFactory() call.
	 */
	static SFBasicAdapter getBasicAdapter(Activity activity, boolean trySFAdapter) {
		if (trySFAdapter) {
			SFAdapterProvider.getInstance();
			return SFAdapterProvider.getFactory().createBasicAdapter(activity,
					"SFCommonInterfaceAdapter");
		}
		return ChannelAdapterFactory.getInstance().createBasicAdapter(activity,
				"SFCommonInterfaceAdapter");
	}

	public static void init(Activity activity,
			SFOfflineInitListener initListener, boolean arg) {
		// arg is passed through to InitTask unchanged.
		activity.runOnUiThread(new InitTask(arg, activity, initListener));
	}

	private static SFInitListenerAdapter getInitListenerAdapter(Context context) {
		if (initListenerAdapter != null) {
			return initListenerAdapter;
		}
		try {
			// The provider class exposes a static no-arg method that returns the adapter's class
			// name; that class is then built through its public no-arg constructor.
			Class providerClass = context.getClassLoader()
					.loadClass(SFUtilsInterface.bts(ConfigKeys.providerClassName));
			Method method = providerClass.getMethod(SFUtilsInterface.bts(ConfigKeys.initListenerGetterName));
			String className = (String) method.invoke(null);
			Class adapterClass = context.getClassLoader().loadClass(className);
			initListenerAdapter = (SFInitListenerAdapter) adapterClass.newInstance();
			return initListenerAdapter;
		} catch (Exception e) {
			Log.w("SFCommonInterfaceAdapter", SFUtilsInterface.bts(ConfigKeys.initListenerGetterName)
					+ " not found");
			return null;
		}
	}

	protected static boolean registerInitListener(Context context,
			SFOfflineInitListener listener) {
		try {
			if (CommonInterface.getInitListenerAdapter(context) != null) {
				// The second lookup returns the instance cached by the first, so reflection runs
				// at most once here.
				CommonInterface.getInitListenerAdapter(context)
						.setInitListener(context, listener);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.w("SFCommonInterfaceAdapter", SFUtilsInterface.bts(ConfigKeys.initListenerGetterName)
					+ " not support");
			return false;
		}
	}

	/**
	 * Uses the same provider-class chain as getInitListenerAdapter, but with extendGetterName;
	 * returns extend()'s result as is, or null when no implementation can be loaded.
	 */
	public static String callExtend(Context context, String key, Map param) {
		if (extendImpl != null) {
			return extendImpl.extend(context, key, param);
		}
		try {
			Class providerClass = context.getClassLoader()
					.loadClass(SFUtilsInterface.bts(ConfigKeys.providerClassName));
			Method method = providerClass.getMethod(SFUtilsInterface.bts(ConfigKeys.extendGetterName));
			String className = (String) method.invoke(null);
			Class extendClass = context.getClassLoader().loadClass(className);
			if ((extendImpl = (IExtend) extendClass.newInstance()) == null) {
				return null;
			} else {
				return extendImpl.extend(context, key, param);
			}
		} catch (Exception e) {
			Log.w("SFCommonInterfaceAdapter", SFUtilsInterface.bts(ConfigKeys.extendGetterName)
					+ " not found");
			return null;
		}
	}

	public static String loadSafeName(Context context) {
		// Nothing is cached, so every call repeats the reflective lookup; catching Throwable also
		// turns linkage errors into a null result.
		try {
			Class builderClass = context.getClassLoader().loadClass("com.belsanex.cn.ganga.offline.builder.Builder");
			Method method = builderClass.getMethod("getSafeName");
			return (String) method.invoke(null);
		} catch (Throwable e) {
			return null;
		}
	}

	// Strips braces and dashes; the first 16 hex digits form the 64-bit id.
	public static long parseHexId(String hexId) {
		// A null id maps to 0.
		if (hexId == null) {
			return 0;
		}
		String hex = hexId.replace("{", "").replace("}", "")
				.replace("-", "");
		// Shorter input is parsed whole, e.g. "{12-34}" becomes "1234", giving 0x1234 = 4660;
		// input that is empty after stripping, or that holds non-hex characters, makes
		// Long.parseLong throw NumberFormatException.
		if (hex.length() < 16) {
			return Long.parseLong(hex, 16);
		}
		// Each 8-digit half fits in a long; the first is shifted into the high 32 bits. For
		// example "00000001000000020000" gives (1 << 32) | 2 = 4294967298, and digits after the
		// sixteenth are ignored. A high half of 0x80000000 or more yields a negative id.
		return (Long.parseLong(hex.substring(0, 8), 16)) << 32
				| (Long.parseLong(hex.substring(8, 16), 16));
	}
}
