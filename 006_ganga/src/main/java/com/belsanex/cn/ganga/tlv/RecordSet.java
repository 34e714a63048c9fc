package com.belsanex.cn.ganga.tlv;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

public final class RecordSet {
    List items = new LinkedList();
    SparseArray itemsById = new SparseArray();

    /**
     * Returns the last decoded record of this type, or null when there was none.
     */
    public final Record getItem(int id) {
        return (Record)this.itemsById.get(id);
    }
}
