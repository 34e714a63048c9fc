package com.belsanex.cn.ganga.offline.basic;

import android.content.Context;

import com.belsanex.cn.ganga.offline.core.Cipher;
import com.belsanex.cn.ganga.offline.core.ByteReader;
import com.belsanex.cn.ganga.offline.core.ByteWriter;
import com.belsanex.cn.ganga.offline.core.ChannelInfo;
import com.belsanex.cn.ganga.offline.core.StreamUpdater;
import com.belsanex.cn.ganga.offline.core.Constants;
import com.belsanex.cn.ganga.offline.core.SdkCore;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.channel.ChannelEntry;

import java.util.Iterator;
import java.util.Random;

public class SFUtilsInterface {
   public static int getSdkVersion() {
      return Constants.sdkVersion;
   }

   public static void psu(Context c, boolean debug) {
      SdkCore.initAdapter(c, debug);
   }

   public static long gi() {
      return SdkCore.getInstanceId();
   }

   public static String cc() {
      return new String(Constants.ccBytes);
   }

   public static String ba() {
      return new String(Constants.baBytes);
   }

   public static boolean ip() {
      return SdkCore.isDebug();
   }

   public static void sp(boolean mode) {
      SdkCore.setDebugMode(mode);
   }

   public static long pl(String hexString) {
      return ChannelBridge.parseHexId(hexString);
   }

   /**
    * Returns the flag of the first entry whose key matches, ignoring case. Returns 1 when there
    * are no entries or no match.
    */
   public static int gv(String key) {
      ChannelInfo channelInfo = ChannelInfo.getInstance();
      if(channelInfo.channelEntries == null) {
         return 1;
      } else {
         Iterator iterator = channelInfo.channelEntries.iterator();

         ChannelEntry entry;
         do {
            if(!iterator.hasNext()) {
               return 1;
            }

            entry = (ChannelEntry)iterator.next();
         } while(!entry.key.equalsIgnoreCase(key));

         return entry.flag;
      }
   }

   /**
    * Creates the shared updater on first use. Any Throwable from creation or update is swallowed,
    * so callers never see a failure.
    */
   public static void update(byte[] data, int size) {
      try {
         if(StreamUpdater.instance == null) {
            StreamUpdater.instance = new StreamUpdater();
         }

         StreamUpdater.instance.update(data, size);
      } catch (Throwable e) {
         ;
      }

   }

   public static String gc(String channelExt) {
      ChannelInfo channelInfo = ChannelInfo.getInstance();
      // default returned when no entry matches
      String value = new String(new byte[]{83, 78, 79, 87, 70, 73, 83, 72});
      // A null list keeps the default value. Otherwise the first case-insensitive key match wins.
      if(channelInfo.channelEntries != null) {
         Iterator iterator = channelInfo.channelEntries.iterator();

         while(iterator.hasNext()) {
            ChannelEntry entry = (ChannelEntry)iterator.next();
            if(entry.key.equalsIgnoreCase(channelExt)) {
               value = entry.value;
               break;
            }
         }
      }

      return value;
   }

   public static String bts(byte[] data) {
      return SdkCore.bytesToString(data);
   }

   public static void setup(Context c, int gameId, int channelId, int appKeyId) {
      SdkCore.initCore();
   }

   public static Context getCtx() {
      return SdkCore.getContext();
   }

   public static boolean iU() {
      return SdkCore.isInitialized();
   }

   public static boolean iap(Context context, String tag, int aid, int prcd) {
      return SdkCore.isPayAvailable();
   }

   /**
    * Sends a request holding only the 32-bit value 1. Both the reply and any Throwable are
    * discarded.
    */
   public static void up(Context c) {
      try {
         IPW writer = iw();
         writer.writeI32(1);
         SdkCore.call(c, writer.toByteArray());
      } catch (Throwable e) {
         ;
      }

   }

   public static byte[] call(Context c, byte[] d) {
      return SdkCore.call(c, d);
   }

   /**
    * Factories that hide the core ByteReader and ByteWriter behind IPR and IPW.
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

   public static IPR ir(byte[] data, int pos) {
      return new ByteReader(data, pos);
   }

   public static IPR ir(byte[] data, int pos, int length) {
      return new ByteReader(data, pos, length);
   }

   public static IPW iw() {
      return new ByteWriter();
   }

   public static IPW iw(byte[] data) {
      return new ByteWriter(data);
   }

   public static IPW iw(byte[] data, int pos) {
      return new ByteWriter(data, pos);
   }

   public static IPW iw(byte[] data, int pos, int length) {
      return new ByteWriter(data, pos, length);
   }

   public static byte[] encryptWithRandom(byte[] data, int key, Random random) {
      return Cipher.encryptWithRandom(data, key, random);
   }

   public static byte[] decrypt(byte[] data, int key) {
      return Cipher.decrypt(data, key);
   }
}
