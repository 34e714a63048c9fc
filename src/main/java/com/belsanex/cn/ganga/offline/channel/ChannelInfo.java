/*
 * Plain mutable record of one channel entry: two strings, an id and three int codes. copy() builds
 * an independent ChannelInfo with identical field values.
 */
package com.belsanex.cn.ganga.offline.channel;

public final class ChannelInfo {
	public String key;
	public String value;
	public long channelId;
	public int type;
	public int mode;
	public int status;

	public final ChannelInfo copy() {
		ChannelInfo info = new ChannelInfo();
		info.key = this.key;
		info.value = this.value;
		info.channelId = this.channelId;
		info.type = this.type;
		info.mode = this.mode;
		info.status = this.status;
		return info;
	}

	@Override
	public final Object clone() {
		return this.copy();
	}
}
