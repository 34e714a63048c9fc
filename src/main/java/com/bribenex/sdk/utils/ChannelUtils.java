/*
 * Maps channel id strings to channel names through a fixed table filled once when the class loads.
 * getChannel() is the only lookup, and getInstance() returns a lazily created singleton with no
 * state of its own.
 */
package com.bribenex.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class ChannelUtils {
	private static ChannelUtils instance;
	/**
	 * Keys are digit strings, mostly between 1000 and 1078 plus 2000 and 2010, with gaps such as
	 * 1044 to 1047. Lookups are exact string matches, so "01000" or " 1000" find nothing.
	 */
	private static final Map<String, String> CHANNEL_MAP = new HashMap<String, String>();
	
	static{
		CHANNEL_MAP.put("1000", "HUAQING");
		CHANNEL_MAP.put("1001", "QIHOO");
		CHANNEL_MAP.put("1002", "XIAOMI");
		CHANNEL_MAP.put("1003", "BAIDU");
		CHANNEL_MAP.put("1004", "SOGOU");
		CHANNEL_MAP.put("1005", "WANDOUJIA");
		CHANNEL_MAP.put("1006", "UC");
		CHANNEL_MAP.put("1007", "HUAWEI");
		CHANNEL_MAP.put("1008", "LENOVO");
		CHANNEL_MAP.put("1009", "OPPO");
		CHANNEL_MAP.put("1010", "GIONEE");
		CHANNEL_MAP.put("1011", "COOLPAD");
		CHANNEL_MAP.put("1012", "VIVO");
		CHANNEL_MAP.put("1013", "MEIZU");
		CHANNEL_MAP.put("1014", "HTC");
		CHANNEL_MAP.put("1015","YOUKU");
		CHANNEL_MAP.put("1016","PPS");
		CHANNEL_MAP.put("1017","ANZHI");
		CHANNEL_MAP.put("1018","PIPAW");
		CHANNEL_MAP.put("1019","APPCHINA");
		CHANNEL_MAP.put("1020","DANG");
		CHANNEL_MAP.put("1021","MUZHIWAN");
		CHANNEL_MAP.put("2000","KUAIFA");
		CHANNEL_MAP.put("1022","ITOOLS");
		CHANNEL_MAP.put("1023","Nduo");
		CHANNEL_MAP.put("1024","4399");
		CHANNEL_MAP.put("1025","YOUMI");
		CHANNEL_MAP.put("1026","MUMAYI");
		CHANNEL_MAP.put("1027","JIFENG");
		CHANNEL_MAP.put("1028","YONGLONG");
		CHANNEL_MAP.put("1029","YOUYOU");
		CHANNEL_MAP.put("1030","SINA");
		CHANNEL_MAP.put("1031","KUGOU");
		CHANNEL_MAP.put("1032","XUNLEI");
		CHANNEL_MAP.put("1033","PPTV");
		CHANNEL_MAP.put("1034","KUWO");
		CHANNEL_MAP.put("1035","BAOFENG");
		CHANNEL_MAP.put("1036","LETV");
		CHANNEL_MAP.put("1037","UUCUN");
		CHANNEL_MAP.put("1038","KAOPU");
		CHANNEL_MAP.put("1039","ZHUOYI");
		CHANNEL_MAP.put("1040","PAOJIAO");
		CHANNEL_MAP.put("1041","XXZHUSHOU");
		CHANNEL_MAP.put("1042","GOOGLE");
		CHANNEL_MAP.put("1043","TENCENT");
		CHANNEL_MAP.put("1048","SAMSUNG");
		CHANNEL_MAP.put("1049","DOUYU");
		CHANNEL_MAP.put("1050","JRTT");
		CHANNEL_MAP.put("1051","NUBIA");
		CHANNEL_MAP.put("1060","YESHEN");
		CHANNEL_MAP.put("2010","YIJIE");
		CHANNEL_MAP.put("1077","HANFENG");
		CHANNEL_MAP.put("1078","YAOWANG");
		CHANNEL_MAP.put("1072","57k");
	}
	
	private ChannelUtils(){
		
	}
	
	public static ChannelUtils getInstance(){
		if(null == instance){
			instance = new ChannelUtils();
		}
		return instance;
	}
	
	/**
	 * Null or empty input returns "", while an id missing from the table returns null, so callers
	 * see two different empty results. Example: "1000" yields the value stored by the first put,
	 * and "9999" yields null.
	 */
	public String getChannel(String channelId){
		if(null != channelId && !"".equals(channelId)){
			return CHANNEL_MAP.get(channelId);
		}
		return "";
	}
}
