/*
 * Picks the channel key and the adapter class name, and caches each in the singleton once found.
 * The channel list is read once from a bundled resource, and the channel-info record from a file
 * in the private data dir. Both are decoded with ByteScrambler (minTail 7) and must begin with
 * DATA_MAGIC. resolveChannel sorts the list by type and picks an entry by SIM operator mask.
 * resolveAdapterName and isSdkChannel compare the stored extraLong with the SDK channel id or with
 * each entry's channelId, and when nothing resolves the key comes from ChannelBridge.getSafeName.
 */
package com.belsanex.cn.ganga.offline.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.belsanex.cn.ganga.offline.channel.ChannelInfo;
import com.belsanex.cn.ganga.offline.channel.ChannelBridge;
import com.belsanex.cn.ganga.offline.sf.SFChannelAdapterAHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChannelResolver {


    /**
     * Raw list of ChannelInfo, null until first loaded. Once it is non-null, loadChannelIndex
     * returns true without reading again.
     */
    public List channels;

    /**
     * Replaced by each loadChannelInfo call that finds the file.
     */
    public ChannelBridge channelInfo;

    private static ChannelResolver instance;

    public static ChannelResolver getInstance() {
        if (instance == null) {
            instance = new ChannelResolver();
        }
        return instance;
    }

    private ChannelResolver() {
    }


    /**
     * Once set it is returned at once, so a SIM change after the first call does not change the
     * result.
     */
    private String cachedChannel = null;

    public String channelId = null;


    public final String resolveChannel(Context context) {

        if (cachedChannel != null) {
            return cachedChannel;
        }

        try {

            if (loadChannelIndex()) {
                ChannelInfo matched = null;
                if ((channels != null) && (channels.size() != 0)) {
                    // The sort order decides which entry wins both the mask match and the fallback
                    // to entry 0.
                    if (channels.size() > 1) {
                        Collections.sort(channels, new ChannelOrderComparator(this));
                    }
                    if (channels.size() != 1) {
                        // Pick the operator of the first ready SIM slot
                        int bitMask = (ConfigKeys.MASK_DEFAULT);
                        // getSimState2 returns SIM_STATE_READY for "READY". Slot 0 is preferred
                        // over slot 1.
                        if (DeviceUtils.getSimState2(context, 0) == TelephonyManager.SIM_STATE_READY) {
                            String op0 = DeviceUtils.getSimOperator2(context, 0);
                            bitMask = operatorMask(op0);
                        } else if (DeviceUtils.getSimState2(context, 1) == TelephonyManager.SIM_STATE_READY) {
                            String op1 = DeviceUtils.getSimOperator2(context, 1);
                            bitMask = operatorMask(op1);
                        }
                        // Takes the first entry, in type order, whose mode shares a bit with the
                        // mask.
                        for (Iterator it = channels.iterator(); it.hasNext(); ) {
                            ChannelInfo entry = (ChannelInfo) it.next();
                            if ((entry.mode & bitMask) != 0) {
                                matched = entry.copy();
                                break;
                            }
                        }
                        if (matched == null) {
                            // If no mode matches, the entry with the lowest type is used.
                            matched = ((ChannelInfo) channels.get(0)).copy();
                        }
                    } else {
                        matched = ((ChannelInfo) channels.get(0)).copy();
                    }
                }
                if (matched != null) {
                    cachedChannel = matched.key;
                }
            }
        } catch (Throwable ignored) {

        }
        // A failed load, an empty list or any exception falls through to getSafeName.
        if (cachedChannel == null) {
            cachedChannel = ChannelBridge.getSafeName(context);
        }
        return cachedChannel;
    }

    private String cachedAdapterName = null;

    /**
     * Order of choice: a stored extraLong equal to the SDK channel id maps to SFChannelAdapterAHelper.
     * Otherwise the list entry whose channelId equals extraLong gives its key. Otherwise the resolved
     * channel is used. resolveChannel runs first so channels is loaded.
     */
    public final String resolveAdapterName(Context context) {
        if (cachedAdapterName != null) {
            return cachedAdapterName;
        }
        String fallback = resolveChannel(context);
        // channels is non-null only if the earlier resolveChannel call loaded it. loadChannelInfo
        // rereads the file on each call until a name is cached.
        if (loadChannelInfo() && (channels != null)) {
            // The SDK_CHANNEL_ID bytes are made into a String and then turned into a long by
            // ChannelBridge.parseHexId.
            long sdkChannelId = ChannelBridge.parseHexId(new String(ConfigKeys.SDK_CHANNEL_ID));
            if (channelInfo.extraLong == sdkChannelId) {
                cachedAdapterName = SFChannelAdapterAHelper.class.getCanonicalName();
            } else {
                for (Iterator it = channels.iterator(); it.hasNext(); ) {
                    ChannelInfo ch = (ChannelInfo) it.next();
                    if (channelInfo.extraLong == ch.channelId) {
                        cachedAdapterName = ch.key;
                        break;
                    }
                }

            }
        }
        if (cachedAdapterName == null) {
            cachedAdapterName = fallback;
        }
        return cachedAdapterName;
    }


    /**
     * True only when the stored extraLong equals the SDK channel id and the channel list has at least
     * one entry. Any exception gives false.
     */
    public final boolean isSdkChannel(Context context) {
        try {
            if (loadChannelInfo() && (channels != null)) {
                long sdkChannelId = ChannelBridge.parseHexId(new String(ConfigKeys.SDK_CHANNEL_ID));
                for (Iterator it = channels.iterator(); it.hasNext(); ) {
                    it.next();
                    if (channelInfo.extraLong == sdkChannelId) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable t) {
            return false;
        }
    }


    /**
     * Matches the five-digit operator code against fixed lists. A null or unlisted code gives
     * MASK_DEFAULT.
     */
    private int operatorMask(String simOp) {
        if ((simOp != null) && ((simOp.equals("46000")) || (simOp.equals("46002")) || (simOp.equals("46007")))) {
            return ConfigKeys.MASK_CHINA_MOBILE;
        }
        if ((simOp != null) && ((simOp.equals("46001")) || (simOp.equals("46006")))) {
            return ConfigKeys.MASK_CHINA_UNICOM;
        }
        if ((simOp != null) && ((simOp.equals("46003")) || (simOp.equals("46005")))) {
            return ConfigKeys.MASK_CHINA_TELECOM;
        }
        return ConfigKeys.MASK_DEFAULT;
    }

    private boolean loadChannelIndex() {
        if (channels != null) {
            return true;
        }
        InputStream is = null;
        boolean ok = false;
        try {
            ok = false;
            // The path joins two config byte arrays. A missing resource makes getResourceAsStream
            // return null, so is.read throws, which is caught and gives false.
            String resName = new String(ConfigKeys.RESOURCE_DIR) + new String(ConfigKeys.CHANNEL_LIST_RESOURCE);
            is = ConfigKeys.class.getResourceAsStream(resName);
            ByteOutput bo = new ByteOutput();
            byte[] buf = new byte[2048];
            int len = 0;
            // Reads until -1 and collects the whole resource before decoding.
            while ((len = is.read(buf, 0, buf.length)) >= 0) {
                bo.write(buf, 0, len);
            }
            ok = parseChannelList(bo.toByteArray());
        } catch (Throwable t) {
            ok = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                    is = null;
                }
            } catch (Throwable e) {
            }
        }
        return ok;
    }

    public final boolean loadChannelInfo() {
        boolean ok = false;
        FileInputStream fis = null;
        try {
            File f = new File(DeviceUtils.getPrivateDir(), new String(ConfigKeys.CHANNEL_INFO_FILE));
            if (!f.exists()) {
                // A missing file returns false and leaves channelInfo unchanged.
                return false;

            }
            fis = new FileInputStream(f);
            byte[] buf = new byte[(int) (f.length())];
            fis.read(buf);
            ok = parseChannelInfo(buf);
        } catch (Throwable t) {
            ok = false;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
            } catch (Throwable e) {
            }
        }
        return ok;
    }

    private boolean parseChannelInfo(byte[] data) {

        boolean ok = false;
        try {
            channelInfo = new ChannelBridge();
            byte[] decoded = ByteScrambler.decode(data, 7);
            ByteReader reader = new ByteReader(decoded);
            // Layout: magic i32, extraLong i64, extraInt i8, all big-endian. Reads past the end yield 0
            // with the reader's bad flag set, and that flag is not consulted here.
            int magic = reader.readI32();
            if (magic != ConfigKeys.DATA_MAGIC) {
                ok = false;
                return ok;
            }
            channelInfo.extraLong = reader.readI64();
            channelInfo.extraInt = reader.readI8();
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        return ok;
    }

    private boolean parseChannelList(byte[] data) {
        boolean ok = false;
        try {
            channels = new ArrayList();
            byte[] decoded = ByteScrambler.decode(data, 7);
            ByteReader reader = new ByteReader(decoded);
            int magic = reader.readI32();
            if (magic != ConfigKeys.DATA_MAGIC) {
                // On a magic mismatch the method returns false and channels stays an empty list.
                return false;
            }
            // The count is signed 16-bit, so a negative count adds no entries. Each entry is two
            // 2-byte-length strings, an i64 channelId, u16 type, u16 mode and i32 status. Reads
            // past the end give zeros and empty strings rather than exceptions.
            int count = reader.readI16();
            for (int i = 0; i < count; i++) {
                ChannelInfo entry = new ChannelInfo();
                entry.key = reader.readUTF8AsStringWithLength(2);
                entry.value = reader.readUTF8AsStringWithLength(2);
                entry.channelId = reader.readI64();
                entry.type = reader.readU16();
                entry.mode = reader.readU16();
                entry.status = reader.readI32();
                channels.add(entry);
            }
            ok = true;
        } catch (Throwable t) {
            ok = false;
        }
        return ok;
    }
}
