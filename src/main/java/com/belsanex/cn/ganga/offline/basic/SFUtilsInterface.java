/*
 * Static helper surface for the offline channel layer. Its short-named methods forward to
 * longer-named ones here or straight to DeviceUtils, ChannelBridge, ConfigKeys and
 * ChannelResolver, so most bodies hold a single call. The non-trivial ones walk ChannelResolver's
 * shared channel list by case-insensitive key, and pass data through one lazily created shared
 * RunningKeyXor. The ir and iw factories wrap ByteReader and ByteOutput as IPR readers and IPW
 * writers, and up builds its payload for callPayAdapter with one of these writers.
 */
package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.ByteScrambler;
import com.belsanex.cn.ganga.offline.core.ByteReader;
import com.belsanex.cn.ganga.offline.core.ByteOutput;
import com.belsanex.cn.ganga.offline.core.ChannelResolver;
import com.belsanex.cn.ganga.offline.core.RunningKeyXor;
import com.belsanex.cn.ganga.offline.core.ConfigKeys;
import com.belsanex.cn.ganga.offline.core.DeviceUtils;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.channel.ChannelInfo;

import java.util.Iterator;
import java.util.Random;

public class SFUtilsInterface {
   public static int m() {
      return getSdkVersion();
   }

   /**
    * Alias of update, so it uses the same shared updater and also swallows every error.
    */
   public static void a(byte[] data, int size) {
      update(data, size);
   }

   /**
    * e and d go through encryptWithRandom and decrypt to ByteScrambler with their arguments
    * unchanged.
    */
   public static byte[] e(byte[] data, int key, Random random) {
      return encryptWithRandom(data, key, random);
   }

   public static byte[] d(byte[] data, int key) {
      return decrypt(data, key);
   }

   /**
    * Alias of setup.
    */
   public static void s(Context c, int gameId, int channelId, int appKeyId) {
      setup(c, gameId, channelId, appKeyId);
   }

   public static int getSdkVersion() {
      return ConfigKeys.SDK_VERSION;
   }

   public static void psu(Context c, boolean debug) {
      DeviceUtils.postShowUI(c, debug);
   }

   public static long gi() {
      return DeviceUtils.getAppId();
   }

   /**
    * Builds a new String from a byte constant with the platform default charset on each call.
    */
   public static String cc() {
      return new String(ConfigKeys.ccBytes);
   }

   public static String ba() {
      return new String(ConfigKeys.baBytes);
   }

   public static boolean ip() {
      return DeviceUtils.isSessionValid();
   }

   public static void sp(boolean mode) {
      DeviceUtils.setSessionActive(mode);
   }

   /**
    * Converts a hex string to a long through ChannelBridge.parseHexId.
    */
   public static long pl(String hexString) {
      return ChannelBridge.parseHexId(hexString);
   }

   /**
    * Returns the flag of the first entry whose key matches, ignoring case. Returns 1 when there
    * are no entries or no match.
    */
   public static int gv(String key) {
      ChannelResolver resolver = ChannelResolver.getInstance();
      // A null list, a list with no match and a matching entry whose status is 1 all return 1, so
      // a caller cannot tell these cases apart.
      if(resolver.channels == null) {
         return 1;
      } else {
         Iterator iterator = resolver.channels.iterator();

         ChannelInfo entry;
         do {
            if(!iterator.hasNext()) {
               return 1;
            }

            entry = (ChannelInfo)iterator.next();
         } while(!entry.key.equalsIgnoreCase(key));

         return entry.status;
      }
   }

   /**
    * Creates the shared updater on first use. Any Throwable from creation or update is swallowed,
    * so callers never see a failure.
    */
   public static void update(byte[] data, int size) {
      try {
         // The instance lives in a static field of RunningKeyXor, so every caller shares the one
         // object once it exists.
         if(RunningKeyXor.instance == null) {
            RunningKeyXor.instance = new RunningKeyXor();
         }

         RunningKeyXor.instance.decode(data, size);
      } catch (Throwable e) {
      }

   }

   /**
    * Uses the same lookup as gv but returns the entry's value string instead of its status. Here a
    * null list and a missing match both yield the fixed default.
    */
   public static String gc(String channelExt) {
      ChannelResolver resolver = ChannelResolver.getInstance();
      // default returned when no entry matches
      String value = new String(new byte[]{83, 78, 79, 87, 70, 73, 83, 72});
      // A null list keeps the default value. Otherwise the first case-insensitive key match wins.
      if(resolver.channels != null) {
         Iterator iterator = resolver.channels.iterator();

         while(iterator.hasNext()) {
            ChannelInfo entry = (ChannelInfo)iterator.next();
            if(entry.key.equalsIgnoreCase(channelExt)) {
               value = entry.value;
               break;
            }
         }
      }

      return value;
   }

   public static String bts(byte[] data) {
      return DeviceUtils.toUtf8String(data);
   }

   /**
    * gameId, channelId and appKeyId are ignored; the only effect is DeviceUtils.reset.
    */
   public static void setup(Context c, int gameId, int channelId, int appKeyId) {
      DeviceUtils.reset();
   }

   public static Context getCtx() {
      return DeviceUtils.getAppContext();
   }

   public static boolean iU() {
      return DeviceUtils.isReady();
   }

   /**
    * All four arguments are ignored; the result is just DeviceUtils.isDebugMode().
    */
   public static boolean iap(Context context, String tag, int aid, int prcd) {
      return DeviceUtils.isDebugMode();
   }

   /**
    * Sends a request holding only the 32-bit value 1. Both the reply and any Throwable are
    * discarded.
    */
   public static void up(Context c) {
      try {
         IPW writer = iw();
         writer.writeI32(1);
         // The writer's bytes form the whole payload: the four bytes that writeI32 produces for 1.
         DeviceUtils.callPayAdapter(c, writer.toByteArray());
      } catch (Throwable e) {
      }

   }

   /**
    * Uses the same transport as up, but the caller supplies the bytes and gets the reply back.
    */
   public static byte[] call(Context c, byte[] data) {
      return DeviceUtils.callPayAdapter(c, data);
   }

   /**
    * Factories that hide the core ByteReader and ByteOutput behind IPR and IPW.
    */
   public static IPR ir(byte[] data) {
      return new ByteReader(data);
   }

   /**
    * Builds a reader over the next length bytes of r.
    */
   public static IPR ir(IPR r, int length) {
      return new ByteReader(r, length);
   }

   /**
    * These overloads differ only in which of pos and length they pass to the ByteReader
    * constructor.
    */
   public static IPR ir(byte[] data, int pos) {
      return new ByteReader(data, pos);
   }

   public static IPR ir(byte[] data, int pos, int length) {
      return new ByteReader(data, pos, length);
   }

   /**
    * Writer counterparts of ir, with the same argument shapes, returning ByteOutput as IPW.
    */
   public static IPW iw() {
      return new ByteOutput();
   }

   public static IPW iw(byte[] data) {
      return new ByteOutput(data);
   }

   public static IPW iw(byte[] data, int pos) {
      return new ByteOutput(data, pos);
   }

   public static IPW iw(byte[] data, int pos, int length) {
      return new ByteOutput(data, pos, length);
   }

   public static byte[] encryptWithRandom(byte[] data, int key, Random random) {
      return ByteScrambler.encode(data, key, random);
   }

   public static byte[] decrypt(byte[] data, int key) {
      return ByteScrambler.decode(data, key);
   }
}
