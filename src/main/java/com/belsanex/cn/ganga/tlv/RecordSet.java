/*
 * Result of RecordDecoder.decode. items keeps decoded records in input order, and itemsById maps
 * each record's messageType to the last such record. getItem looks one up and gives null when none
 * matches.
 */
package com.belsanex.cn.ganga.tlv;

import android.util.SparseArray;

import com.belsanex.cn.ganga.protocol.PacketBase;

import java.util.LinkedList;
import java.util.List;

public final class RecordSet {
    List items = new LinkedList();
    SparseArray itemsById = new SparseArray();

    public final PacketBase getItem(int id) {
        return (PacketBase)this.itemsById.get(id);
    }
}
