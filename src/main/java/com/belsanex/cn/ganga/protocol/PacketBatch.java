/*
 * Result of one parse: messages keeps arrival order, while messagesByType keeps one per type, a
 * later duplicate replacing the earlier.
 */
package com.belsanex.cn.ganga.protocol;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

public final class PacketBatch {
	List messages = new LinkedList();

	SparseArray messagesByType = new SparseArray();

	public PacketBatch() {
	}

	/**
	 * Returns null when no message of this type was parsed.
	 */
	public final PacketBase getMessage(int messageType) {
		return (PacketBase) this.messagesByType.get(messageType);
	}
}
