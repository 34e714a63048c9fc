/*
 * Declares constants only: int values, and byte arrays that callers turn into strings at runtime,
 * as SFCommonSDKInterface does with SFUtilsInterface.bts before a reflective class and method
 * lookup.
 */
package com.belsanex.cn.ganga.offline.core;

/**
 * Keys and names of the offline SDK. The log texts are short values that say what is logged;
 * the reflective names are this project's own classes and methods; SDK_CHANNEL_ID is the hex id
 * of the built-in sf channel.
 */
public final class ConfigKeys {
    public static final int SDK_VERSION = 1;
    public static final int DATA_MAGIC = 0x53464F4C;
    /**
     * The four masks are distinct single bits (1, 2, 4, 8), so any set of them ORs into one int
     * without overlap. For example, MASK_CHINA_MOBILE | MASK_CHINA_TELECOM is 10, and 10 &
     * MASK_CHINA_UNICOM is 0.
     */
    public static final int MASK_DEFAULT = 1;
    public static final int MASK_CHINA_MOBILE = 2;
    public static final int MASK_CHINA_UNICOM = 4;
    public static final int MASK_CHINA_TELECOM = 8;
    public static final byte[] ccBytes = new byte[]{99, 99};
    public static final byte[] baBytes = new byte[]{98, 97};
    public static final byte[] RESOURCE_DIR = new byte[]{47, 115, 102, 111, 102, 102, 108, 105, 110, 101, 47};
    public static final byte[] CHANNEL_LIST_RESOURCE = new byte[]{99, 104, 97, 110, 110, 101, 108, 115, 46, 100, 97, 116};
    public static final byte[] CHANNEL_INFO_FILE = new byte[]{99, 104, 97, 110, 110, 101, 108, 46, 100, 97, 116};
    public static final byte[] DATA_DIR = new byte[]{115, 102, 111, 102, 102, 108, 105, 110, 101};
    public static final byte[] SDK_CHANNEL_ID = new byte[]{48, 48, 48, 48, 48, 48, 48, 70};
    public static final byte[] providerClassName = new byte[]{99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 111, 102, 102, 108, 105, 110, 101, 46, 115, 102, 46, 83, 70, 65, 100, 97, 112, 116, 101, 114, 80, 114, 111, 118, 105, 100, 101, 114};
    public static final byte[] initListenerGetterName = new byte[]{103, 101, 116, 73, 110, 105, 116, 76, 105, 115, 116, 101, 110, 101, 114, 67, 108, 97, 115, 115, 78, 97, 109, 101};
    public static final byte[] extendGetterName = new byte[]{103, 101, 116, 69, 120, 116, 101, 110, 100, 67, 108, 97, 115, 115, 78, 97, 109, 101};
    /**
     * Holds the same byte sequence as providerClassName, so both name one class.
     * SFCommonSDKInterface.setPayResultExtendListener loads it through the activity's class loader
     * and invokes the method named below with a null target.
     */
    public static final byte[] payResultExpandClassName = new byte[]{99, 111, 109, 46, 98, 101, 108, 115, 97, 110, 101, 120, 46, 99, 110, 46, 103, 97, 110, 103, 97, 46, 111, 102, 102, 108, 105, 110, 101, 46, 115, 102, 46, 83, 70, 65, 100, 97, 112, 116, 101, 114, 80, 114, 111, 118, 105, 100, 101, 114};
    /**
     * The named method must be static, take no arguments and return the String name of the
     * IPayResultExpand class to instantiate. The same text also appears in the warning logged when
     * that lookup fails.
     */
    public static final byte[] payResultExpandMethodName = new byte[]{103, 101, 116, 80, 97, 121, 82, 101, 115, 117, 108, 116, 69, 120, 112, 97, 110, 100, 67, 108, 97, 115, 115, 78, 97, 109, 101};
    public static final byte[] bridgeClassName = new byte[]{111, 114, 103, 46, 99, 111, 99, 111, 115, 50, 100, 120, 46, 108, 105, 98, 46, 67, 111, 99, 111, 115, 50, 100, 120, 76, 117, 97, 74, 97, 118, 97, 66, 114, 105, 100, 103, 101};
    public static final byte[] callMethodName = new byte[]{99, 97, 108, 108, 76, 117, 97, 70, 117, 110, 99, 116, 105, 111, 110, 87, 105, 116, 104, 83, 116, 114, 105, 110, 103};
    public static final byte[] releaseMethodName = new byte[]{114, 101, 108, 101, 97, 115, 101, 76, 117, 97, 70, 117, 110, 99, 116, 105, 111, 110};
    public static final byte[] musicLogPrefix = new byte[]{105, 115, 77, 117, 115, 105, 99, 69, 110, 97, 98, 108, 101, 100};
    public static final byte[] payLogPrefix = new byte[]{112, 97, 121};
    public static final byte[] rechargeLogPrefix = new byte[]{114, 101, 99, 104, 97, 114, 103, 101};
    public static final byte[] setPaidLogPrefix = new byte[]{115, 101, 116, 80, 97, 105, 100};
    public static final byte[] PAY_SUCCESS_LOG = new byte[]{112, 97, 121, 32, 115, 117, 99, 99, 101, 115, 115};
    public static final byte[] PAY_FAILED_LOG = new byte[]{112, 97, 121, 32, 102, 97, 105, 108, 101, 100};
    public static final byte[] PAY_CANCELED_LOG = new byte[]{112, 97, 121, 32, 99, 97, 110, 99, 101, 108, 101, 100};
    public static final byte[] INIT_LOG = new byte[]{105, 110, 105, 116};
    public static final byte[] PAUSE_LOG = new byte[]{111, 110, 80, 97, 117, 115, 101};
    public static final byte[] RESUME_LOG = new byte[]{111, 110, 82, 101, 115, 117, 109, 101};
    public static final byte[] DESTROY_LOG = new byte[]{111, 110, 68, 101, 115, 116, 114, 111, 121};
    public static final byte[] EXIT_LOG = new byte[]{111, 110, 69, 120, 105, 116};
    public static final byte[] MORE_GAMES_LOG = new byte[]{118, 105, 101, 119, 77, 111, 114, 101, 71, 97, 109, 101, 115};
}
